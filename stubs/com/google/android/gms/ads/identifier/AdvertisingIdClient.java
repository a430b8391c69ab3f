// Stand-in for the Google advertising ID client: a UUID made once, kept in SharedPreferences.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AdvertisingIdClient {
    /**
     * Unlike Play services, this may run on the main thread and invents a UUID.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences p = context.getSharedPreferences("AdvertisingIdClient", Context.MODE_PRIVATE);
        String id = p.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString("id", id).commit();
        }
        Log.i("AdvertisingIdClient", "getAdvertisingIdInfo -> " + id);
        return new Info(id);
    }

    public static class Info {
        private final String mId;

        Info(String id) { mId = id; }
        public String getId() { return mId; }
    }
}
