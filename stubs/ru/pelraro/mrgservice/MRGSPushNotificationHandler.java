// Stand-in for MRGS push handler: only its delegate interface is used.
package ru.pelraro.mrgservice;

public class MRGSPushNotificationHandler {
    public interface MRGSPushNotificationDelegate {
        void clickOnNotification(int id, String message, String pushObject, boolean isLocal);
        void receivedNotification(int id, String message, String pushObject, boolean isLocal);
    }
}
