/*
 * Shared rewarded-video listener that tracks ad availability and whether the current video earned
 * a reward, then reports the outcome to native code on the game thread. Opening a video clears the
 * reward flag, and the reward callback sets it. Closing queues onVideoAdEnded, which reads the
 * flag when that task runs. A show failure clears the flag and queues onVideoAdError instead.
 * EvoSupersonicCpp drives the same sequence for MRGS videos, and UnityAdsListener reuses the
 * static onVideoAdEnded.
 */
package com.my.heroesofutopia;

import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class SupersonicRewardedVideoListener implements RewardedVideoListener {
    private static final String LOG_TAG = "EvoSupersonic";

    /**
     * Set only by availability callbacks, so it stays false until the first one arrives.
     */
    private boolean mVideoAvailable;
    private boolean mNeedReward = false;

    public boolean isVideoAvailable() {
        return mVideoAvailable;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.v(LOG_TAG, "onRewardedVideoAdOpened");
        mNeedReward = false;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.v(LOG_TAG, String.format("onRewardedVideoAdClosed. Need reward = %s", mNeedReward));
        GameThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onVideoAdEnded(mNeedReward);
            }
        });
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        mVideoAvailable = available;
        Log.v(LOG_TAG, String.format("onVideoAvailabilityChanged(%s)", available ? "true" : false));
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Log.v(LOG_TAG, "onVideoStart");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.v(LOG_TAG, "onVideoEnd");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Log.v(LOG_TAG, "onRewardedVideoAdRewarded");
        mNeedReward = true;
    }

    /**
     * The error's code and message are read inside the queued task and passed to native code as an
     * int and a String.
     */
    @Override
    public void onRewardedVideoAdShowFailed(final IronSourceError supersonicError) {
        Log.v(LOG_TAG, String.format("onRewardedVideoShowFail(%s)", supersonicError));
        mNeedReward = false;
        GameThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onVideoAdError(supersonicError.getErrorCode(), supersonicError.getErrorMessage());
            }
        });
    }

    /**
     * Both are implemented in native code, and every caller in these files invokes them through
     * GameThreadHelper.
     */
    public static native void onVideoAdEnded(boolean reward);
    public static native void onVideoAdError(int code, String message);

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {}
}
