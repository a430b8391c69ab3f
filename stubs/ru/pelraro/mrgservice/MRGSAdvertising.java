// Stand-in for MRGS banner ads (no ads): instances only log what they are asked.
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.util.Log;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.List;

public class MRGSAdvertising {
    private static final String TAG = "MRGSAdvertising";
    private static MRGSAdvertising sLastInstance;

    public enum AdvertisingType {
        FULLSCREEN
    }

    public interface LoadDelegate {
        void onLoadComplete(AdvertisingType type, boolean alreadyLoaded, List<NativeAppwallBanner> ads);
        void onViewComplete(AdvertisingType type);
        void onVideoComplete(AdvertisingType type);
        void onNoAd(AdvertisingType type);
    }

    /**
     * No ads are loaded or shown: no LoadDelegate is ever called, and each method only logs.
     */
    public static MRGSAdvertising createInstance(Activity activity) {
        Log.i(TAG, "createInstance(" + activity + ")");
        sLastInstance = new MRGSAdvertising();
        return sLastInstance;
    }

    public static MRGSAdvertising getLastInstance() { return sLastInstance; }
    public void setShowcaseHideStatusBar(boolean hide) { Log.i(TAG, "setShowcaseHideStatusBar(" + hide + ")"); }
    public void setFullscreenHideStatusBar(boolean hide) { Log.i(TAG, "setFullscreenHideStatusBar(" + hide + ")"); }
    public void closeFullscreen() { Log.i(TAG, "closeFullscreen()"); }
    public void releaseFullscreen() { Log.i(TAG, "releaseFullscreen()"); }
    public void setShowcaseTitle(String title) { Log.i(TAG, "setShowcaseTitle('" + title + "')"); }
}
