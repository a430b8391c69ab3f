/*
 * Forwards Facebook app-event logging: the activity lifecycle hooks activate and deactivate event
 * tracking for the configured app id, and the event methods log through one shared logger.
 * onActivityCreate must run before purchaseCompleted or customEvent, because that call is what
 * creates mLogger.
 */
package com.my.mcsocial;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

import org.cocos2dx.lua.FlavorConfig;

public class FBAppEventsCpp {
	private static AppEventsLogger mLogger;

	public static void onActivityCreate(Activity activity) {
		MCSFacebook.instance();
		mLogger = AppEventsLogger.newLogger(activity);
	}

	public static void onActivityStart(Activity activity) {
		 AppEventsLogger.activateApp(activity, FlavorConfig.FB_APP_ID);
	}

	public static void onActivityStop(Activity activity) {
		AppEventsLogger.deactivateApp(activity, FlavorConfig.FB_APP_ID);
	}

	public static void purchaseCompleted() {
		mLogger.logEvent("fb_mobile_purchase");
	}
	
	public static void customEvent(String eventName, Map<String, String> strParams,
			Map<String, Integer> intParams) {
		Bundle parameters = mapToBundle(strParams);
		// Integer params are merged after string params, so a key present in both maps ends up
		// with its integer value.
		parameters.putAll(mapToBundle(intParams));
		mLogger.logEvent(eventName, parameters);
	}
	
	public static void customEvent(String eventName, double valueToSum, Map<String, String> strParams,
			Map<String, Integer> intParams) {
		Bundle parameters = mapToBundle(strParams);
		parameters.putAll(mapToBundle(intParams));
		mLogger.logEvent(eventName, valueToSum, parameters);
	}

	private static Bundle mapToBundle(Map<String, ?> map) {
		Bundle bundle = new Bundle();
		if (map != null) {
			for (Map.Entry<String, ?> entry : map.entrySet()) {
				// Only Integer and String values are copied and any other value is skipped, while
				// a null map yields an empty Bundle.
				if (entry.getValue() instanceof Integer) {
					bundle.putInt(entry.getKey(), (Integer) entry.getValue());
				} else if (entry.getValue() instanceof String) {
					bundle.putString(entry.getKey(), (String) entry.getValue());
				}
			}
		}
		return bundle;
	}
}
