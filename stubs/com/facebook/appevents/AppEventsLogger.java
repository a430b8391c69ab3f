// Stand-in for the Facebook app events logger (no network): each event goes to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        Log.i(TAG, "newLogger");
        return new AppEventsLogger();
    }

    public static void activateApp(Context context, String appId) {
        Log.i(TAG, "activateApp(" + appId + ")");
    }

    public static void deactivateApp(Context context, String appId) {
        Log.i(TAG, "deactivateApp(" + appId + ")");
    }

    public void logEvent(String name) { Log.i(TAG, "logEvent(" + name + ")"); }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent(" + name + ", " + str(params) + ")");
    }

    public void logEvent(String name, double valueToSum, Bundle params) {
        Log.i(TAG, "logEvent(" + name + ", " + valueToSum + ", " + str(params) + ")");
    }

    /**
     * Unlike the SDK, which queues events for upload, events here are only logged, with parameters
     * printed sorted by key.
     */
    private static String str(Bundle b) {
        TreeMap<String, Object> m = new TreeMap<String, Object>();
        if (b != null) {
            for (String k : b.keySet()) {
                m.put(k, b.get(k));
            }
        }
        return m.toString();
    }
}
