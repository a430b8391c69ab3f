/*
 * Broadcast receiver that forwards each network status broadcast to native code, ignoring the
 * intent contents. The native call goes through GameThreadHelper, so it runs on the game thread,
 * or waits until a game activity is attached.
 */
package com.my.heroesofutopia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkStatusReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = NetworkStatusReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(LOG_TAG, "onReceive");
        GameThreadHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onNetworkStatusChanged();
            }
        });
    }

    public native void onNetworkStatusChanged();
}
