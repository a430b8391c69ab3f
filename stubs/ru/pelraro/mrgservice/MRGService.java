// Stand-in for the MRGS core service (no server): app context, server-data delegate, current activity.
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class MRGService {
    private static Context sAppContext;
    private static MRGService sInstance;
    private final MRGSServerData.MRGSServerDataDelegate mDelegate;
    private Activity mActivity;

    private MRGService(MRGSServerData.MRGSServerDataDelegate delegate) { mDelegate = delegate; }

    public static void setAppContext(Context context) { sAppContext = context; }
    public static Context getAppContext() { return sAppContext; }
    public static MRGService instance() { return sInstance; }
    public MRGSServerData.MRGSServerDataDelegate getServerDataDelegate() { return mDelegate; }
    public Activity getCurrentActivity() { return mActivity; }

    public static void service(Context context, MRGSServerData.MRGSServerDataDelegate delegate, String appId, String secret) {
        service(context, delegate, appId, secret, null, null);
    }

    public static void service(Context context, MRGSServerData.MRGSServerDataDelegate delegate, String appId,
                               String secret, Bundle options, Bundle sdkOptions) {
        Log.i("MRGService", "service(" + appId + ", '" + secret + "', " + options + ", " + sdkOptions + ")");
        sInstance = new MRGService(delegate);
    }

    public void onStart(Activity activity) {
        Log.i("MRGService", "onStart(" + activity + ")");
        mActivity = activity;
    }

    public void onStop(Activity activity) {
        Log.i("MRGService", "onStop(" + activity + ")");
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    public static void sendHandleException(String exception) {
        Log.i("MRGService", "sendHandleException('" + exception + "')");
    }

    public static void sendHandleException(String exception, String threadName) {
        Log.i("MRGService", "sendHandleException('" + exception + "', '" + threadName + "')");
    }
}
