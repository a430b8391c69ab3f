// Stand-in for MRGS device info: the old OpenUDID is a random UUID made once.
package ru.pelraro.mrgservice;

import android.util.Log;

import java.util.UUID;

public class MRGSDevice {
    private static final MRGSDevice sInstance = new MRGSDevice();
    private final String mUdid = UUID.randomUUID().toString();

    public static void useOldUDIDMethod() { Log.i("MRGSDevice", "useOldUDIDMethod()"); }
    public static MRGSDevice instance() { return sInstance; }
    public String getOpenUDIDOld() { return mUdid; }
}
