// Stand-in for MRGS local pushes: kept by id, handed to the delegate on the main looper when due.
package ru.pelraro.mrgservice;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;

public class MRGSLocalPushService {
    private static final LinkedHashMap<Integer, MRGSPushNotification> sPushes = new LinkedHashMap<Integer, MRGSPushNotification>();
    private static MRGSPushNotificationHandler.MRGSPushNotificationDelegate sDelegate;

    public static void setDelegate(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) { sDelegate = delegate; }
    public static synchronized MRGSPushNotification getLocalPush(int id) { return sPushes.get(id); }

    public static synchronized MRGSList getAllLocalPushes() {
        MRGSList list = new MRGSList();
        list.addAll(sPushes.values());
        return list;
    }

    public static synchronized void removeLocalPush(int id) {
        Log.i("MRGSLocalPushService", "removeLocalPush(" + id + ")");
        sPushes.remove(id);
    }

    /**
     * No system notification is shown: when due, a main-looper post hands the push to the delegate
     * as received, and only while the process runs.
     */
    public static synchronized void addLocalPush(final MRGSPushNotification push) {
        Log.i("MRGSLocalPushService", "addLocalPush(" + push.getJson() + ")");
        sPushes.put(push.getId(), push);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A push removed or replaced before it is due is no longer kept, so it is not delivered.
                synchronized (MRGSLocalPushService.class) {
                    if (sPushes.get(push.getId()) != push) {
                        return;
                    }
                    sPushes.remove(push.getId());
                }
                if (sDelegate != null) {
                    sDelegate.receivedNotification(push.getId(), push.getMessage(), push.getPushObject(), true);
                }
            }
        }, Math.max(0, push.getTime() - System.currentTimeMillis()));
    }
}
