// Stand-in for MRGS analytics: AppsFlyer events are only logged (tag MRGSAnalytics).
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSAnalytics {
    private static final MRGSAnalytics sInstance = new MRGSAnalytics();
    private final AppsFlyer mAppsFlyer = new AppsFlyer();

    public static MRGSAnalytics getInstance() { return sInstance; }
    public AppsFlyer getAppsFlyer() { return mAppsFlyer; }

    public static class AppsFlyer {
        public void sendEvent(String name, MRGSMap params) {
            Log.i("MRGSAnalytics", "AppsFlyer.sendEvent('" + name + "', " + params + ")");
        }
    }
}
