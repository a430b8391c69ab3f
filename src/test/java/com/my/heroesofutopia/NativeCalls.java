/*
 * Calls are kept in two parallel static lists, one of names and one of argument arrays at the same
 * index, so they persist across tests until clear. Each shadow method forwards to record with its
 * arguments in signature order, and tests read them back with last or count. All access to the
 * lists is synchronized, so recording from any thread is ordered with reads.
 */
package com.my.heroesofutopia;

import android.util.Log;

import com.my.mcgc.MCGCException;
import com.my.mcgc.MCGameCenterCpp;
import com.my.mcsocial.MCSGift;
import com.my.mcsocial.MCSocialCpp;
import com.my.mcsocial.MCSocialException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import ru.pelraro.mrgservice.MRGServiceCpp;

/**
 * Stands in for the game's native side: shadows of the project's native methods, each recording
 * its call with its arguments, so that a test asserts what the native side received.
 */
public class NativeCalls {
    /**
     * Index i of names and of arguments describes the same call; the two lists change only
     * together, under the class lock.
     */
    private static final List<String> names = new ArrayList<>();
    private static final List<Object[]> arguments = new ArrayList<>();

    static synchronized void record(String name, Object... args) {
        // Also logs the call; for example, record("onAdmanLoadComplete", 2, false) writes
        // onAdmanLoadComplete[2, false] under the tag Native.
        Log.i("Native", name + Arrays.toString(args));
        names.add(name);
        arguments.add(args);
    }

    /** The arguments of the last call of that name, or null when there was none. */
    public static synchronized Object[] last(String name) {
        // lastIndexOf picks the most recent call, so for a name called twice this returns the
        // second call's arguments.
        int index = names.lastIndexOf(name);
        return index < 0 ? null : arguments.get(index);
    }

    public static synchronized int count(String name) {
        int count = 0;
        for (String called : names) {
            // Exact name match; for example, after two network events and one other call, count
            // returns 2.
            count += called.equals(name) ? 1 : 0;
        }
        return count;
    }

    /**
     * Empties both lists; the setup methods of AdBannerTest and AppJobsTest call it so earlier
     * calls don't leak in.
     */
    public static synchronized void clear() {
        names.clear();
        arguments.clear();
    }

    /**
     * Replaces the rewarded-video listener's native methods; AdBannerTest compares the recorded
     * ended flag against true or false.
     */
    @Implements(SupersonicRewardedVideoListener.class)
    public static class ShadowRewardedVideo {
        @Implementation
        protected static void onVideoAdEnded(boolean reward) {
            record("onVideoAdEnded", reward);
        }

        @Implementation
        protected static void onVideoAdError(int code, String message) {
            record("onVideoAdError", code, message);
        }
    }

    /**
     * Extends ShadowBroadcastReceiver so the receiver keeps its other shadowed behavior; this
     * instance method records the network changes that AppJobsTest counts.
     */
    @Implements(NetworkStatusReceiver.class)
    public static class ShadowNetworkStatus extends ShadowBroadcastReceiver {
        @Implementation
        protected void onNetworkStatusChanged() {
            record("onNetworkStatusChanged");
        }
    }

    /**
     * Shadows each native callback of MRGServiceCpp; AdBannerTest checks onAdmanLoadComplete and
     * onAdmanViewComplete.
     */
    @Implements(MRGServiceCpp.class)
    public static class ShadowMRGService {
        @Implementation
        protected static void onLoadServerDataDidFinished(String json) {
            record("onLoadServerDataDidFinished", json);
        }

        @Implementation
        protected static void onLoadPromoBannersDidFinished(String json) {
            record("onLoadPromoBannersDidFinished", json);
        }

        @Implementation
        protected static void onLoadProductsDidFinished(List<MRGServiceCpp.MRGSPurchaseItemCpp> products) {
            // The product list is recorded as a single argument that holds the same list
            // reference.
            record("onLoadProductsDidFinished", products);
        }

        @Implementation
        protected static void onPurchaseComplete(String sku, String transactionId, String answer) {
            record("onPurchaseComplete", sku, transactionId, answer);
        }

        @Implementation
        protected static void onPurchaseFail(String sku, String answer) {
            record("onPurchaseFail", sku, answer);
        }

        @Implementation
        protected static void onAdmanLoadComplete(int type, boolean alreadyLoaded) {
            record("onAdmanLoadComplete", type, alreadyLoaded);
        }

        @Implementation
        protected static void onAdmanViewComplete(int type) {
            record("onAdmanViewComplete", type);
        }

        /**
         * Click and receive carry the same four values: id, message, push payload and whether the
         * notification is local.
         */
        @Implementation
        protected static void onClickOnNotification(int id, String message, String pushObject, boolean isLocal) {
            record("onClickOnNotification", id, message, pushObject, isLocal);
        }

        @Implementation
        protected static void onReceivedNotification(int id, String message, String pushObject, boolean isLocal) {
            record("onReceivedNotification", id, message, pushObject, isLocal);
        }

        @Implementation
        protected static void onMyComSupportTicketResponse(boolean hasAnswers) {
            record("onMyComSupportTicketResponse", hasAnswers);
        }

        @Implementation
        protected static void onMyComSupportError(String error) {
            record("onMyComSupportError", error);
        }

        @Implementation
        protected static void onMyComSupportClose() {
            record("onMyComSupportClose");
        }
    }

    /**
     * Game-center callbacks record the save or progress list, the exception and, where present,
     * the callback id.
     */
    @Implements(MCGameCenterCpp.class)
    public static class ShadowGameCenter {
        @Implementation
        protected static void onSessionAuthorized(MCGCException exception, int callbackId) {
            record("onSessionAuthorized", exception, callbackId);
        }

        @Implementation
        protected static void onAchievementGlobalProgress(List<?> progresses, MCGCException exception) {
            record("onAchievementGlobalProgress", progresses, exception);
        }

        @Implementation
        protected static void onSaveCommitted(MCGameCenterCpp.SaveCpp save, MCGCException exception, int callbackId) {
            record("onSaveCommitted", save, exception, callbackId);
        }

        @Implementation
        protected static void onSaveForceCommitted(MCGameCenterCpp.SaveCpp save, MCGCException exception, int callbackId) {
            record("onSaveForceCommitted", save, exception, callbackId);
        }

        @Implementation
        protected static void onSaveUpdated(MCGameCenterCpp.SaveCpp save, MCGCException exception, int callbackId) {
            record("onSaveUpdated", save, exception, callbackId);
        }
    }

    /**
     * Receives what MCSocialCpp's *Native helpers deliver, so a test sees the value or the
     * exception and the callback id unchanged.
     */
    @Implements(MCSocialCpp.class)
    public static class ShadowSocial {
        @Implementation
        protected static void onGiftsChecked(String gifts, MCSocialException exception, int callbackId) {
            record("onGiftsChecked", gifts, exception, callbackId);
        }

        @Implementation
        protected static void onGiftSent(MCSGift gift, MCSocialException exception, int callbackId) {
            // gift is null on failure and the exception is null on success, as MCSocialCpp passes
            // them.
            record("onGiftSent", gift, exception, callbackId);
        }

        @Implementation
        protected static void onRequestDeleted(String requestId, MCSocialException exception, int callbackId) {
            record("onRequestDeleted", requestId, exception, callbackId);
        }
    }
}
