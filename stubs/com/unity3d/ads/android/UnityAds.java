// Stand-in for the Unity Ads SDK (no network): one video per init, callbacks posted.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
    private static IUnityAdsListener sListener;
    private static boolean sHasVideo;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        Log.i("UnityAds", "init(" + gameId + ")");
        sListener = listener;
        // Unlike the Unity Ads SDK, which fetches ads over the network and can call onFetchFailed,
        // this stub always reports a video as ready.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sHasVideo = true;
                sListener.onFetchCompleted();
            }
        });
    }

    public static boolean canShow() { return sHasVideo; }
    public static void changeActivity(Activity activity) { Log.i("UnityAds", "changeActivity"); }

    public static void show() {
        Log.i("UnityAds", sHasVideo ? "show" : "show: no video");
        if (!sHasVideo) { return; }
        sHasVideo = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sListener.onShow();
                sListener.onVideoStarted();
                sListener.onVideoCompleted("rewardedVideo", false);
                sListener.onHide();
            }
        });
    }
}
