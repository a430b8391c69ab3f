// Stand-in for MRGS myTracker events: only logged.
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSMyTracker {
    private static final MRGSMyTracker sInstance = new MRGSMyTracker();

    public static MRGSMyTracker getInstance() { return sInstance; }
    public void trackRegistrationEvent() { Log.i("MRGSMyTracker", "trackRegistrationEvent()"); }
    public void trackLoginEvent() { Log.i("MRGSMyTracker", "trackLoginEvent()"); }
}
