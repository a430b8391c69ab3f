// Stand-in for MRGS server pushes (none arrive): a test plays one through getDelegate().
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSPushNotifications {
    private static final MRGSPushNotifications sInstance = new MRGSPushNotifications();
    private MRGSPushNotificationHandler.MRGSPushNotificationDelegate mDelegate;

    public static MRGSPushNotifications getInstance() { return sInstance; }
    public MRGSPushNotificationHandler.MRGSPushNotificationDelegate getDelegate() { return mDelegate; }

    /**
     * No server registration happens; the delegate is only stored.
     */
    public void initPushNotifications(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
        Log.i("MRGSPushNotifications", "initPushNotifications()");
        mDelegate = delegate;
    }
}
