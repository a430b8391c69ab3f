// Stand-in for an MRGS fullscreen / rewarded ad: loading always gets content; showing ends as watched.
package ru.pelraro.mrgservice.advertising;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MRGSAdvert {
    public interface LoadDelegate {
        void onAdvertisingLoaded();
        void onAdvertisingLoadingError();
    }

    public interface ShowDelegate {
        void onAdvertisingFinished(boolean success);
    }

    private final boolean mRewarded;
    private volatile boolean mHasContent;
    private LoadDelegate mLoadDelegate;
    private ShowDelegate mShowDelegate;

    public MRGSAdvert(boolean rewarded) { mRewarded = rewarded; }
    public void setLoadDelegate(LoadDelegate delegate) { mLoadDelegate = delegate; }
    public void setShowDelegate(ShowDelegate delegate) { mShowDelegate = delegate; }
    public boolean canShowContent() { return mHasContent; }

    public void loadContent() {
        Log.i("MRGSAdvert", "loadContent() rewarded=" + mRewarded);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mHasContent = true;
                if (mLoadDelegate != null) {
                    mLoadDelegate.onAdvertisingLoaded();
                }
            }
        });
    }

    public void showContent() {
        Log.i("MRGSAdvert", "showContent() rewarded=" + mRewarded + (mHasContent ? "" : ": no content"));
        if (!mHasContent) {
            return;
        }
        mHasContent = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mShowDelegate != null) {
                    mShowDelegate.onAdvertisingFinished(true);
                }
            }
        });
    }
}
