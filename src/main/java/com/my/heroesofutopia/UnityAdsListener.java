/*
 * Unity Ads listener that records whether the last video was watched to the end. When the ad is
 * hidden, it reports that result to native code on the game thread through
 * SupersonicRewardedVideoListener.onVideoAdEnded. Only the completed and hide callbacks affect
 * state; the rest only log.
 */
package com.my.heroesofutopia;

import android.util.Log;

import com.unity3d.ads.android.IUnityAdsListener;

public class UnityAdsListener implements IUnityAdsListener {
    private static final String LOG_TAG = "EvoUnityAds";
    private boolean _reward = false;

    @Override
    public void onHide() {
        Log.v(LOG_TAG, "onHide");
        GameThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SupersonicRewardedVideoListener.onVideoAdEnded(_reward);
                // Resetting after the report stops a later video that ends without a completed
                // callback from inheriting this reward.
                _reward = false;
            }
        });
    }

    @Override
    public void onShow() {
        Log.v(LOG_TAG, "onShow");
    }

    @Override
    public void onVideoStarted() {
        Log.v(LOG_TAG, "onVideoStart");
    }

    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
        Log.v(LOG_TAG, "onVideoCompleted " + skipped);
        _reward = !skipped;
    }

    @Override
    public void onFetchCompleted() {
        Log.v(LOG_TAG, "onFetchCompleted");
    }

    @Override
    public void onFetchFailed() {
        Log.v(LOG_TAG, "onFetchFailed");
    }
}
