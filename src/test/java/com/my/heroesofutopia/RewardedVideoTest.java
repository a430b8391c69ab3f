/*
 * Checks the rewarded-video bridge in EvoSupersonicCpp on a freshly started game. After a plain
 * start the IronSource path plays one video, and a second show reports an error. After init with
 * UNITY mediation, a finished video rewards and a skipped one reports false. Each test clears
 * NativeCalls before starting the game, and idle() runs posted callbacks before the recorded
 * native calls are read.
 */
package com.my.heroesofutopia;

import static com.my.heroesofutopia.AppJobsTest.idle;
import static com.my.heroesofutopia.AppJobsTest.logged;
import static org.junit.Assert.*;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FlavorConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rewarded video through IronSource and Unity Ads, with no MRGS content (serviceInit never runs here). */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    private AppActivity game;

    @Before
    public void startGame() {
        NativeCalls.clear();
        game = AppJobsTest.startGame(null).get();
    }

    @Test
    public void ironSourceVideoRewardsOnceThenReportsTheError() throws Exception {
        // The dynamic user ID logged for IronSource must equal the advertising ID.
        // AdvertisingIdClient keeps that ID in SharedPreferences, so this read gives the same UUID
        // that the game used.
        String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(game).getId();
        assertTrue(logged("IronSource", "setDynamicUserId(" + advertisingId + ")"));
        assertTrue(EvoSupersonicCpp.isVideoAdAvailable());
        EvoSupersonicCpp.showVideoAd();
        idle();
        assertArrayEquals(new Object[] {true}, NativeCalls.last("onVideoAdEnded"));

        // IronSource allows one video per init here, so availability is false after the first show
        // and the second show fails with code 509.
        assertFalse(EvoSupersonicCpp.isVideoAdAvailable());
        EvoSupersonicCpp.showVideoAd();
        idle();
        assertArrayEquals(new Object[] {509, "No video available"}, NativeCalls.last("onVideoAdError"));
        assertEquals(1, NativeCalls.count("onVideoAdEnded"));
    }

    @Test
    public void unityVideoRewardsUnlessSkipped() {
        EvoSupersonicCpp.init(game, FlavorConfig.MEDIATION_TYPE.UNITY);
        idle();
        assertTrue(EvoSupersonicCpp.isVideoAdAvailable());
        EvoSupersonicCpp.showVideoAd();
        idle();
        assertArrayEquals(new Object[] {true}, NativeCalls.last("onVideoAdEnded"));

        UnityAdsListener listener = new UnityAdsListener();
        // Completing with the flag true and then hiding makes the latest onVideoAdEnded carry
        // false instead of true.
        listener.onVideoCompleted("rewardedVideo", true);
        listener.onHide();
        idle();
        assertArrayEquals(new Object[] {false}, NativeCalls.last("onVideoAdEnded"));
    }
}
