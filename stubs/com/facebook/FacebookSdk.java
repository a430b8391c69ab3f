// Stand-in for the Facebook SDK entry point (no network): logs the call.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) { Log.i("FacebookSdk", "sdkInitialize"); }
}
