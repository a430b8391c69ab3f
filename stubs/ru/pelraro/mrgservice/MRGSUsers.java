// Stand-in for MRGS users: the current user id lives in memory only.
package ru.pelraro.mrgservice;

import android.util.Log;

public class MRGSUsers {
    private static final MRGSUsers sInstance = new MRGSUsers();
    private volatile String mUserId;

    public static MRGSUsers instance() { return sInstance; }
    public String getCurrentUserId() { return mUserId; }

    public void setUserId(String userId) {
        Log.i("MRGSUsers", "setUserId('" + userId + "')");
        mUserId = userId;
    }

    public void logoutCurrentUser() {
        Log.i("MRGSUsers", "logoutCurrentUser()");
        mUserId = null;
    }

    public void markUserAsCheater(int cheaterId, int cheaterClass) {
        Log.i("MRGSUsers", "markUserAsCheater(" + cheaterId + ", " + cheaterClass + ")");
    }

    public void markUserAsCheater(int cheaterId, int cheaterClass, String comment) {
        Log.i("MRGSUsers", "markUserAsCheater(" + cheaterId + ", " + cheaterClass + ", '" + comment + "')");
    }
}
