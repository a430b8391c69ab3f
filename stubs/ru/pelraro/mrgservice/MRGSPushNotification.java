// Stand-in for an MRGS (local) push; time is in System.currentTimeMillis() terms.
package ru.pelraro.mrgservice;

public class MRGSPushNotification {
    private final int mId;
    private final String mMessage;
    private final String mPushObject;
    private final long mTime;

    public MRGSPushNotification(int id, String message, String pushObject, long time) {
        mId = id;
        mMessage = message;
        mPushObject = pushObject;
        mTime = time;
    }

    public int getId() { return mId; }
    public String getMessage() { return mMessage; }
    public String getPushObject() { return mPushObject; }
    public long getTime() { return mTime; }

    public String getJson() {
        MRGSMap map = new MRGSMap();
        map.put("id", mId);
        map.put("message", mMessage);
        map.put("pushObject", mPushObject);
        map.put("time", mTime);
        return MRGSJson.stringWithMap(map);
    }
}
