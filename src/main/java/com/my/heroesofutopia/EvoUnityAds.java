/*
 * Thin static wrapper over the Unity Ads SDK, used by EvoSupersonicCpp when the Unity mediation
 * type is chosen. init registers one shared UnityAdsListener, each resume hands the SDK the
 * activity now in front, availability is read straight from UnityAds.canShow, and show is moved
 * onto the main thread.
 */
package com.my.heroesofutopia;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.ads.android.UnityAds;

public class EvoUnityAds {

    private static final String LOG_TAG = "EvoUnityAds";
    private static final UnityAdsListener mUnityAdsListener = new UnityAdsListener();

    public static void init(final Activity activity) {
        Log.v(LOG_TAG, "EvoUnityAds.init");
        UnityAds.init(activity, "1007055", mUnityAdsListener);
    }

    public static void onActivityResume(final Activity activity) {
        Log.v(LOG_TAG, "EvoUnityAds.onActivityResume");
        UnityAds.changeActivity(activity);
    }

    public static boolean isVideoAdAvailable() {
        final boolean canShow = UnityAds.canShow();
        Log.v(LOG_TAG, "EvoUnityAds.isVideoAdAvailable " + canShow);
        return canShow;
    }

    public static void showVideoAd() {
        Log.v(LOG_TAG, "EvoUnityAds.showVideoAd");
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                UnityAds.show();
            }
        });
    }

    /**
     * Uses the same main-thread dispatch as EvoSupersonicCpp: the task runs inline on the main
     * thread and is posted to the main looper from any other thread.
     */
    private static void invokeUiThreadIfNeeded(final Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
