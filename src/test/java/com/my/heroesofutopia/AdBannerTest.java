/*
 * Drives the MRGS advert and adman entry points from a started game and checks, through
 * NativeCalls and the captured log, what reaches the native side.
 */
package com.my.heroesofutopia;

import static com.my.heroesofutopia.AppJobsTest.idle;
import static com.my.heroesofutopia.AppJobsTest.logged;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.mrgservice.MRGServiceCpp;
import ru.pelraro.mrgservice.advertising.MRGSAdvert;
import ru.pelraro.mrgservice.gc.MRGSGameCenter;

/** MRGS advertising: the fullscreen banner, the showcase and MRGS rewarded video. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Before
    public void startGame() {
        AppJobsTest.startGame(null);
        MRGServiceCpp.serviceInit();
        idle();
        // Clearing after startup leaves only the calls each test triggers.
        NativeCalls.clear();
    }

    @Test
    public void mrgsVideoIsPreferredAndRewardsOnlyWhenWatched() {
        // Reads the private static listener by reflection and ends an advert with false, which
        // must reach native as onVideoAdEnded(false).
        MRGSAdvert.ShowDelegate showListener = ReflectionHelpers.getStaticField(EvoSupersonicCpp.class, "mShowListener");
        showListener.onAdvertisingFinished(false);
        idle();
        assertArrayEquals(new Object[] {false}, NativeCalls.last("onVideoAdEnded"));

        // After adman type 2 loads, a video is available, and showVideoAd goes to MRGSAdvert
        // rather than IronSource and ends with reward true.
        MRGServiceCpp.admanLoadData(2);
        idle();
        assertTrue(EvoSupersonicCpp.isVideoAdAvailable());
        EvoSupersonicCpp.showVideoAd();
        idle();
        assertTrue(logged("MRGSAdvert", "showContent() rewarded=true"));
        assertFalse(logged("IronSource", "showRewardedVideo"));
        assertArrayEquals(new Object[] {true}, NativeCalls.last("onVideoAdEnded"));
    }

    @Test
    public void bannersReachNative() {
        MRGServiceCpp.admanLoadData(2);
        idle();
        // The arguments are the type and the already-loaded flag.
        assertArrayEquals(new Object[] {2, false}, NativeCalls.last("onAdmanLoadComplete"));
        MRGServiceCpp.admanOpen(2);
        idle();
        assertArrayEquals(new Object[] {2}, NativeCalls.last("onAdmanViewComplete"));

        MRGServiceCpp.admanLoadData(1);
        idle();
        assertArrayEquals(new Object[] {1, false}, NativeCalls.last("onAdmanLoadComplete"));
        // New game-center content reports type 1 again, now with the flag true.
        MRGSGameCenter.getInstance().getNewContentDelegate().onNewGCContent();
        idle();
        assertArrayEquals(new Object[] {1, true}, NativeCalls.last("onAdmanLoadComplete"));

        // Close, release and title produce no native call here, so only their log lines are
        // checked.
        MRGServiceCpp.admanClose(2);
        MRGServiceCpp.admanRelease(2);
        MRGServiceCpp.admanSetTitle("Shop");
        assertTrue(logged("MRGSAdvertising", "closeFullscreen()"));
        assertTrue(logged("MRGSAdvertising", "releaseFullscreen()"));
        assertTrue(logged("MRGSAdvertising", "setShowcaseTitle('Shop')"));
    }
}
