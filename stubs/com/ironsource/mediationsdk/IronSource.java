// Stand-in for the IronSource ads SDK (no network): one rewarded video per init, callbacks posted.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {
    private static RewardedVideoListener sListener;
    private static boolean sAvailable;

    public enum AD_UNIT { REWARDED_VIDEO }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sListener = listener;
    }

    /**
     * Unlike the SDK, init makes no request and never checks the key: availability becomes true on
     * the next main-looper pass.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        log("init(" + appKey + ", " + Arrays.toString(units) + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sAvailable = true;
                if (sListener != null) {
                    sListener.onRewardedVideoAvailabilityChanged(true);
                }
            }
        });
    }

    public static void setDynamicUserId(String id) { log("setDynamicUserId(" + id + ")"); }
    public static void setLogListener(LogListener listener) { log("setLogListener"); }
    public static void onResume(Activity activity) { log("onResume"); }
    public static void onPause(Activity activity) { log("onPause"); }
    public static void setConsent(boolean consent) { log("setConsent(" + consent + ")"); }

    /**
     * Unlike the SDK, at most one video plays per init, and all playback callbacks run together in
     * one posted task.
     */
    public static void showRewardedVideo() {
        final boolean play = sAvailable;
        sAvailable = false;
        log(play ? "showRewardedVideo" : "showRewardedVideo: no video");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener l = sListener;
                if (l == null) {
                    return;
                }
                if (!play) {
                    l.onRewardedVideoAdShowFailed(new IronSourceError(509, "No video available"));
                    return;
                }
                l.onRewardedVideoAvailabilityChanged(false);
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoAdStarted();
                l.onRewardedVideoAdEnded();
                l.onRewardedVideoAdRewarded(new Placement());
                l.onRewardedVideoAdClosed();
            }
        });
    }

    private static void log(String s) { Log.i("IronSource", s); }
}
