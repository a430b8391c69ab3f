/*
 * Bridges native game code to the MRGS service library: static entry points called from native
 * code forward billing, push, support, user, ad and analytics requests into the library, and
 * delegate objects send library results back through the native methods declared near the end.
 * Setup happens in serviceInit, which runs on the main thread. It installs the game's thread
 * helper, initializes the service with its push, support and advertising parts, and then replays
 * activity start and stop events buffered before it finished. Most entry points move to the main
 * thread through invokeUiThreadIfNeeded, while every call into native code goes through
 * threadHelper. The shared static state is the initialized flag, the lifecycle buffer, the thread
 * helper and the fullscreen advertising object.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.my.heroesofutopia.EvoSupersonicCpp;
import com.my.heroesofutopia.GameThreadHelper;
import com.my.heroesofutopia.UtilsCpp;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.FlavorConfig;

import ru.pelraro.mrgservice.advertising.MRGSAdvert;
import ru.pelraro.mrgservice.gc.MRGSGameCenter;

public class MRGServiceCpp {
    /**
     * Copy of a purchase item that adds a numeric price and a currency code read from the item's
     * dictionary; lists of these, not the plain items, are what onLoadProductsDidFinished
     * receives.
     */
    public static class MRGSPurchaseItemCpp extends MRGSPurchaseItem {
        public MRGSPurchaseItemCpp(MRGSPurchaseItem item) {
            sku = item.sku;
            price = item.price;
            title = item.title;
            type = item.type;
            description = item.description;
            dictionary = item.dictionary;
            transactionId = item.transactionId;
            resultCode = item.resultCode;

            // The dictionary may be null or may lack the key; either case leaves priceAmount null.
            Object priceAmount = item.dictionary != null ?
                item.dictionary.get("price_amount_micros") : null;

            // The amount is stored in millionths of the currency unit, so it is divided by one
            // million: 4990000 becomes 4.99. A missing amount gives 0.0, while a non-numeric
            // string throws NumberFormatException out of the constructor and out of the billing
            // callback's runnable that calls it.
            priceValue = (priceAmount != null ? Double.parseDouble(priceAmount.toString()) : 0) / 1000000.0;

            Object currencyObj = item.dictionary != null ?
                    item.dictionary.get("price_currency_code") : null;

            // A missing currency becomes the empty string, so native code never sees null here.
            currencyCode = currencyObj != null ? currencyObj.toString() : "";
        }

        /**
         * Private and without getters in this class; set only by the constructor.
         */
        private double priceValue;
        private String currencyCode;
    }

    /**
     * Becomes true only at the end of the main-thread setup in serviceInit; onStart and onStop
     * read it to choose between forwarding an event and buffering it.
     */
    private static boolean mIsInitialized = false;
    /**
     * Collects start and stop events that arrive before initialization so serviceInit can replay
     * them in arrival order.
     */
    private static final MRGSLifecycleBuffer mLifecycleBuffer = new MRGSLifecycleBuffer();

    // lifecycle events are buffered until the service is initialized
    static {
        // Runs at class load, so buffering is already on before any onStart or onStop call can
        // reach the buffer.
        mLifecycleBuffer.enableBuffer(true);
    }

    /**
     * Lets the game choose the thread on which calls into native code run.
     */
    public static interface ThreadHelper {
        void runOnNecessaryThread(Runnable callback);
    }

    /**
     * The default runs the callback at once on the calling thread; serviceInit replaces it with
     * the game's helper, so callbacks that fire before that run on whatever thread the library
     * used.
     */
    public static ThreadHelper threadHelper = new ThreadHelper() {
        @Override
        public void runOnNecessaryThread(Runnable callback) {
            callback.run();
        }
    };

    public static void serviceInit() {
        // The flag is set only inside the posted runnable, so this guards against calls after
        // setup has finished, not against a second call made while the first setup is still
        // queued.
        if (mIsInitialized) {
            return;
        }

        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                // The helper is swapped in before the activity check, so even when setup stops
                // early, later callbacks already go through the game's helper.
                threadHelper = GameThreadHelper.getInstance().getMRGSHelper();
                // Without an activity, setup stops before the flag is set, so a later serviceInit
                // call can try again and lifecycle events keep being buffered meanwhile.
                if (GameThreadHelper.getInstance().gameActivity() == null) {
                    return;
                }

                MRGSDevice.useOldUDIDMethod();

                // Uses the five-argument init, which also leaves the billing delegate unset for
                // unpaid builds.
                MRGServiceCpp.init(GameThreadHelper.getInstance().gameActivity(),
                                   FlavorConfig.MRGS_APP_ID, FlavorConfig.MRGS_SECRET_KEY,
                                   FlavorConfig.MRGS_OPTIONS, FlavorConfig.MRGS_SDK_OPTIONS);

                MRGServiceCpp.initPush();
                MRGServiceCpp.initLocalPush();
                MRGServiceCpp.initMyComSupport();

                // The fullscreen ad object is created and given both delegates here; admanLoadData
                // and admanOpen call methods on this field.
                mrgsAdvertising = MRGSAdvertisingFactory.createMRGSAdvertising(false);
                mrgsAdvertising.setLoadDelegate(mrgsAdvertisingLoadDelegate);
                mrgsAdvertising.setShowDelegate(mrgsAdvertisingShowDelegate);
                EvoSupersonicCpp.initMRGSAdvertising();

                // Uploads any saved Lua error log as an exception report and removes the file.
                sendLuaErrorToMrgs(GameThreadHelper.getInstance().gameActivity());

                // Buffering is turned off and the flag set before the replay, so the replayed
                // onStart and onStop calls take the initialized branch rather than being buffered
                // again.
                mLifecycleBuffer.enableBuffer(false);
                mIsInitialized = true;

                // Replayed in buffered order; each replayed start also creates an advertising
                // instance for that activity.
                for(MRGSLifecycleBuffer.Event event : mLifecycleBuffer.getBufferedEvents()) {
                    switch (event.type) {
                        case ON_START:
                            onStart(event.activity);
                            break;

                        case ON_STOP:
                            onStop(event.activity);
                            break;
                    }
                }
                // Cleared after the loop so the same events are not replayed by a later setup.
                mLifecycleBuffer.clearBuffer();
            }
        });
    }

    private static final String LOG_TAG = "[JAVA] MRGSCpp.log";

    /**
     * Unlike the five-argument init, this variant sets the billing delegate without checking for
     * an unpaid build.
     */
    private static void init(Context context, String appId, String secretKey) {
        MRGService.service(context, mServerDataDelegate, appId, secretKey);
        MRGSBilling.instance().setDelegate(mBillingDelegate);
    }

    /**
     * Reports the showcase as loaded at once with alreadyLoaded false, then registers a delegate
     * that reports it again with true whenever the game center signals new content.
     */
    public static void initGameCenter() {
        threadHelper.runOnNecessaryThread(new Runnable() {
            @Override
            public void run() {
                onAdmanLoadComplete(ADMAN_SHOWCASE, false);
            }
        });

        MRGSGameCenter.getInstance().setNewContentDelegate(new MRGSGameCenter.MRGSGameCenterNewContentDelegate() {
            @Override
            public void onNewGCContent() {
                threadHelper.runOnNecessaryThread(new Runnable() {
                    @Override
                    public void run() {
                        onAdmanLoadComplete(ADMAN_SHOWCASE, true);
                    }
                });
            }
        });
    }

    public static void openGameCenter() {
        // Opens on the service's current activity, not on the game activity used during setup.
        Activity activity = MRGService.instance().getCurrentActivity();
        MRGSGameCenter.getInstance().open(activity);
    }

    /**
     * Reads a file from app-private storage line by line, ending every line with a newline,
     * including the last one. It returns null when the file does not exist or a read throws
     * IOException, and an empty string for an empty file.
     */
    private static String getLogContent(Context context, String filename) {
        if (!context.getFileStreamPath(filename).exists()) {
            return null;
        }

        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(filename)));
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = in.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }

            in.close();
            return sb.toString();

        } catch (IOException e) {
            Log.e("HOU", "Cannot read file '" + filename + "'", e);
        }

        return null;
    }

    /**
     * Sends the log text as a handled exception with thread name LuaException, then deletes the
     * file so the same log is not sent twice. A missing or empty file sends nothing, and an empty
     * file stays on disk.
     */
    private static void sendLuaErrorToMrgs(Context context) {
        final String LUA_LOG = "lua_error.log";
        String errStr = getLogContent(context, LUA_LOG);

        if (!TextUtils.isEmpty(errStr)) {

            Log.d("EVO", "sendLuaErrorToMrgs");
            MRGService.sendHandleException(errStr, "LuaException");
            context.getFileStreamPath(LUA_LOG).delete();

        }

    }

    public static void onStart(final Activity activity) {
        // Before initialization the activity is only recorded; afterwards it goes to the service
        // and a fresh advertising instance is created for it.
        if (mIsInitialized) {
            MRGService.instance().onStart(activity);
            createAdvertising(activity);
        } else {
            mLifecycleBuffer.onStart(activity);
        }
    }

    public static void onStop(final Activity activity) {
        // Follows the same buffering rule as onStart but creates no advertising instance.
        if (mIsInitialized) {
            MRGService.instance().onStop(activity);
        } else {
            mLifecycleBuffer.onStop(activity);
        }
    }

    private static void init(Context context, String appId, String secretKey, Bundle options, Bundle sdkOptions) {
        MRGService.service(context, mServerDataDelegate, appId, secretKey, options, sdkOptions);

        // Unpaid builds get no billing delegate, so billing results from the library are not
        // forwarded to native code for them.
        if (!UtilsCpp.isUnpaidBuild()) {
            MRGSBilling.instance().setDelegate(mBillingDelegate);
        }
    }

    private static void initPush() {
        // The same PushDelegate instance serves both remote and local notifications; its isLocal
        // argument tells them apart.
        MRGSPushNotifications.getInstance().initPushNotifications(PushDelegate.instance());
    }

    private static void initLocalPush() {
        MRGSLocalPushService.setDelegate(PushDelegate.instance());
    }

    private static void initMyComSupport() {
        // Ticket check results reach native code through this listener as
        // onMyComSupportTicketResponse.
        MRGSMyComSupport.setTicketListener(new MyComSupportTicketListener());
    }

    public static void getProductsInfo(final ArrayList<String> skuList) {
        Log.v(LOG_TAG, String.format("getProductsInfo(%s)", skuList));
        // The request runs on the main thread; unpaid builds skip it entirely.
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                if (!UtilsCpp.isUnpaidBuild()) {
                    MRGSBilling.instance().getProductsInfo(skuList);
                }
            }
        });
    }

    public static void buyItem(final String sku) {
        Log.v(LOG_TAG, String.format("buyItem(%s)", sku));
        // Unlike getProductsInfo, this does not check for an unpaid build.
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                MRGSBilling.instance().buyItem(sku);
            }
        });
    }

    public static void restoreTransaction() {
        Log.v(LOG_TAG, String.format("restoreTransaction()"));
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                MRGSBilling.instance().restoreTransaction();
            }
        });
    }

    public static void closePayment(final String productId, final String transactionId) {
        Log.v(LOG_TAG, String.format("closePayment(%s, %s)", productId, transactionId));
        // Builds a minimal item holding only the sku and transaction id. Unlike the buy and
        // restore calls, this runs on the calling thread.
        MRGSPurchaseItem item = new MRGSPurchaseItem();
        item.sku = productId;
        item.transactionId = transactionId;
        MRGSBilling.instance().closePayment(item);
    }

    // samsung specific
    public static void addSamsungProductPrice(final String productID, final String priceString, final double priceFloat) {
        Log.v(LOG_TAG, String.format("addSamsungProductPrice(%s, %s, %f)", productID, priceString, priceFloat));
        // Records a product's display price string and numeric price on the calling thread.
        MRGSSamsungPrice.instance().addProductPrice(productID, priceString, priceFloat);
    }
    // samsung specific

    public static void addLocalPush(final MRGSPushNotification local) {
        // local.getJson() is called for the log line, so local must not be null.
        Log.v(LOG_TAG, String.format("addLocalPush(%s)", local.getJson()));
        MRGSLocalPushService.addLocalPush(local);
    }

    public static void removeLocalPush(final int localID) {
        Log.v(LOG_TAG, String.format("removeLocalPush(%d)", localID));
        MRGSLocalPushService.removeLocalPush(localID);
    }

    public static MRGSPushNotification getLocalPush(final int localID) {
        Log.v(LOG_TAG, String.format("getLocalPush(%d)", localID));
        return MRGSLocalPushService.getLocalPush(localID);
    }

    public static List<MRGSPushNotification> getAllLocalPushes() {
        Log.v(LOG_TAG, String.format("getAllLocalPushes()"));
        // Copies the library list into a typed list by casting each element; an element that is
        // not a notification would throw ClassCastException.
        MRGSList mrgsList = MRGSLocalPushService.getAllLocalPushes();
        List<MRGSPushNotification> result = new ArrayList<MRGSPushNotification>(mrgsList.size());
        for(int i = 0, size = mrgsList.size(); i < size; ++i) {
            result.add((MRGSPushNotification)mrgsList.get(i));
        }
        return result;
    }

    /**
     * Type codes shared with native code: the adman entry points take them, and the ad callbacks
     * report them back.
     */
    private static final int ADMAN_SHOWCASE = 1;
    private static final int ADMAN_FULLSCREEN_BANNER = 2;

    public static void admanLoadData(final int type) {
        Log.v(LOG_TAG, String.format("admanLoadData(%d)", type));
        // Showcase loading goes through initGameCenter and fullscreen through the ad object, while
        // EvoSupersonicCpp.loadContent runs for every code, including unknown ones.
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                if (type == ADMAN_SHOWCASE) {
                    initGameCenter();
                } else if (type == ADMAN_FULLSCREEN_BANNER) {
                    mrgsAdvertising.loadContent();
                }

                EvoSupersonicCpp.loadContent(); // Supersonic
            }
        });
    }

    public static void admanOpen(final int type) {
        Log.v(LOG_TAG, String.format("admanOpen(%d)", type));
        // Unknown type codes do nothing.
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                if (type == ADMAN_SHOWCASE) {
                    openGameCenter();
                } else if (type == ADMAN_FULLSCREEN_BANNER) {
                    mrgsAdvertising.showContent();
                }
            }
        });
    }

    public static void admanClose(final int type) {
        Log.v(LOG_TAG, String.format("admanClose(%d)", type));
        // Only the fullscreen code is handled; the showcase and any other code are ignored.
        // getAdvertising creates an instance on the current activity if none exists yet.
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                switch (type) {

                    case ADMAN_FULLSCREEN_BANNER:
                        getAdvertising().closeFullscreen();
                        break;
                }
            }
        });
    }

    public static void admanRelease(final int type) {
        Log.v(LOG_TAG, String.format("admanRelease(%d)", type));
        // As in admanClose, only the fullscreen code has an effect.
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case ADMAN_FULLSCREEN_BANNER:
                        getAdvertising().releaseFullscreen();
                        break;
                }
            }
        });
    }

    public static void admanSetTitle(final String title) {
        Log.v(LOG_TAG, String.format("admanSetTitle()"));
        // The title goes to whichever instance getAdvertising returns, creating one if needed.
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                getAdvertising().setShowcaseTitle(title);
            }
        });
    }

    // flurry
    public static void flurryEvent(final String eventID) {
        // All four event methods here only log their arguments and send nothing.
        Log.v(LOG_TAG, String.format("flurryEvent('%s')", eventID));
    }

    public static void flurryEvent(final String eventID, final Map<String, String> map) {
        Log.v(LOG_TAG, String.format("flurryEvent('%s', %s)", eventID, map));
    }

    public static void flurryEventStart(final String eventID, final Map<String, String> map) {
        Log.v(LOG_TAG, String.format("flurryEventStart('%s', %s)", eventID, map));
    }

    public static void flurryEventStop(final String eventID, final Map<String, String> map) {
        Log.v(LOG_TAG, String.format("flurryEventStop('%s', %s)", eventID, map));
    }

    //== GA ==================================================================
    public static void sendGAEvent(final String category, final String action, final String label, final long value) {
        // The four GA methods likewise only log.
        Log.v(LOG_TAG, String.format("sendGAEvent('%s', '%s', '%s', %d)", category, action, label, value));
    }

    public static void sendGAScreen(final String screenName) {
        Log.v(LOG_TAG, String.format("sendGAScreen('%s')", screenName));
    }

    public static void sendGASocEvent(final String network, final String action, final String target) {
        Log.v(LOG_TAG, String.format("sendGASocEvent('%s', '%s', '%s')", network, action, target));
    }

    public static void sendGATimings(final String category, final long interval, final String name, final String label) {
        Log.v(LOG_TAG, String.format("sendGATimings('%s', %d, '%s', '%s'", category, interval, name, label));
    }
    //== GA ==================================================================


    //== AppsFlyer ==================================================================
    public static void sendAFEvent(final String name, final String value) {
        Log.v(LOG_TAG, String.format("sendAFEvent('%s', '%s')", name, value));
        // The single value is sent under the key param1.
        MRGSMap params = new MRGSMap();
        params.put("param1", value);
        MRGSAnalytics.getInstance().getAppsFlyer().sendEvent(name, params);
    }
    //== AppsFlyer ==================================================================

    public static void sendHandleException(String exceptionName, String threadName){
        // A null or empty thread name selects the one-argument report.
        if (threadName == null || threadName.length() == 0) {
            Log.v(LOG_TAG, String.format("sendHandleException('%s')", exceptionName));
            MRGService.sendHandleException(exceptionName);
        } else {
            Log.v(LOG_TAG, String.format("sendHandleException('%s', '%s')", exceptionName, threadName));
            MRGService.sendHandleException(exceptionName, threadName);
        }
    }

    // cheaters
    public static void markUserAsCheater(int cheaterId, int cheaterClass, String comment) {
        // A null or empty comment selects the two-argument call without a comment.
        if (comment == null || comment.length() == 0) {
            Log.v(LOG_TAG, String.format("markUserAsCheater(%d, %d)", cheaterId, cheaterClass));
            MRGSUsers.instance().markUserAsCheater(cheaterId, cheaterClass);
        } else {
            Log.v(LOG_TAG, String.format("markUserAsCheater(%d, %d, '%s')",
                                         cheaterId, cheaterClass, comment));
            MRGSUsers.instance().markUserAsCheater(cheaterId, cheaterClass, comment);
        }
    }

    // myCom
    public static void openMyComSupport(final String secret) {
        Log.v(LOG_TAG, "openMyComSupport");
        // Shows a fullscreen support dialog on the service's current activity;
        // MyComSupportListener forwards its errors and its closing to native code.
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                Activity activity = MRGService.instance().getCurrentActivity();
                MRGSMyComSupportDialog supportDialog = new MRGSMyComSupportDialog(activity, secret, false);
                supportDialog.setListener(new MyComSupportListener());
                supportDialog.setFullscreen(true);
                supportDialog.show();
            }
        });
    }

    public static void openMyComSupport(final String secret, final String category, final String text) {
        Log.v(LOG_TAG, "openMyComSupport");
        // Same dialog as the one-argument variant, but prefilled with a category and text.
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                Activity activity = MRGService.instance().getCurrentActivity();
                MRGSMyComSupportDialog supportDialog = new MRGSMyComSupportDialog(activity, secret, false);
                supportDialog.setListener(new MyComSupportListener());
                supportDialog.setFullscreen(true);
                supportDialog.setCategory(category);
                supportDialog.setText(text);
                supportDialog.show();
            }
        });
    }

    public static void checkMyComSupportTickets(int delay) {
        Log.v(LOG_TAG, String.format("checkMyComSupportTickets(%d)", delay));
        // delay is given in seconds and converted to milliseconds, so 5 becomes 5000; values above
        // about 2147483 overflow int.
        MRGSMyComSupport.checkTicketsWithDelay(MRGService.getAppContext(), delay * 1000);
    }

    // auth
    public static boolean isAuthorized() {
        Log.v(LOG_TAG, "isAuthorized");
        String userId = MRGSUsers.instance().getCurrentUserId();
        // Authorized means the library holds a non-empty current user id.
        return userId != null && userId.length() > 0;
    }

    public static String getLastAuthorizedUserId() {
        Log.v(LOG_TAG, "getAuthorizedUserId");
        // всегда возвращает null
        return null;
    }

    public static void registerNewUser(String userId) {
        Log.v(LOG_TAG, String.format("registerNewUser('%s')", userId));
        // Sets the id and tracks a registration on the calling thread, whereas authUser sets the
        // id and tracks a login on the main thread.
        MRGSUsers.instance().setUserId(userId);
        MRGSMyTracker.getInstance().trackRegistrationEvent();
    }

    public static void removeCurrentUser() {
        Log.v(LOG_TAG, "removeCurrentUser");
        MRGSUsers.instance().logoutCurrentUser();
    }

    public static void authUser(final String userId) {
        Log.v(LOG_TAG, String.format("authUser('%s')", userId));
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                MRGSUsers.instance().setUserId(userId);
                MRGSMyTracker.getInstance().trackLoginEvent();
            }
        });
    }

    private static void invokeUiThreadIfNeeded(Runnable action) {
        // Runs the action inline on the main thread and otherwise posts it to the main looper;
        // when posted, the caller returns before the action runs.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    private static final MRGSServerData.MRGSServerDataDelegate mServerDataDelegate =
            new MRGSServerData.MRGSServerDataDelegate() {
        @Override
        public void loadServerDataDidFinished(MRGSMap serverData) {
            Log.v(LOG_TAG, "loadServerDataDidFinished");
            // The map is converted to JSON on the library's callback thread, so only a string
            // crosses into the runnable and then into native code.
            final String serverDataJson = MRGSJson.stringWithMap(serverData);
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onLoadServerDataDidFinished(serverDataJson);
                }
            });
        }

        @Override
        public void loadPromoBannersDidFinished(MRGSMap promoBannersData) {
            Log.v(LOG_TAG, "loadPromoBannersDidFinished");
            // Same pattern as server data: convert first, then forward the string through
            // threadHelper.
            final String promoBannersDataJson = MRGSJson.stringWithMap(promoBannersData);
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onLoadPromoBannersDidFinished(promoBannersDataJson);
                }
            });
        }
    };

    private static final MRGSBillingDelegate mBillingDelegate = new MRGSBillingDelegate() {
        @Override
        public void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> products) {
            // A null product list becomes an empty one, so native code still receives a callback
            // with an empty list.
            final ArrayList<MRGSPurchaseItem> mrgsPurchaseItems = products == null ? new ArrayList<MRGSPurchaseItem>() : products;
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    // The conversion into MRGSPurchaseItemCpp runs inside the runnable, on the
                    // thread threadHelper picks.
                    ArrayList<MRGSPurchaseItemCpp> mrgsPurchaseItemCppArray = new ArrayList<MRGSPurchaseItemCpp>(mrgsPurchaseItems.size());
                    for (MRGSPurchaseItem item : mrgsPurchaseItems) {
                        mrgsPurchaseItemCppArray.add(new MRGSPurchaseItemCpp(item));
                    }
                    onLoadProductsDidFinished(mrgsPurchaseItemCppArray);
                }
            });
        }

        @Override
        public void purchaseComplete(MRGSBilling billing, final MRGSPurchaseItem purchaseItem, final String answerDataJson) {
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onPurchaseComplete(purchaseItem.sku, purchaseItem.transactionId, answerDataJson);
                }
            });
        }

        // Pending purchases are not forwarded; native code hears only of completion or failure.
        @Override
        public void purchaseIsPending(MRGSBilling billing, MRGSPurchaseItem item) {}

        @Override
        public void purchaseFail(MRGSBilling billing, final MRGSPurchaseItem purchaseItem, final String answerDataJson) {
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    // A null item reaches native code as a null sku.
                    onPurchaseFail(purchaseItem != null ? purchaseItem.sku : null, answerDataJson);
                }
            });
        }
    };

    private static class MyComSupportTicketListener implements MRGSMyComSupport.TicketListener {
        @Override
        public void onTicketResponse(final boolean hasAnswers) {
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onMyComSupportTicketResponse(hasAnswers);
                }
            });
        }
    };

    private static class MyComSupportListener implements MRGSMyComSupportDialog.MyComListener {
        @Override
        public boolean onMyComSupportError(final Exception e) {
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exception message crosses into native code, and getMessage may
                    // return null.
                    MRGServiceCpp.onMyComSupportError(e.getMessage());
                }
            });
            // Returns true after scheduling the forward; the forward has not necessarily run yet.
            return true;
        }

        @Override
        public void onMyComSupportClose() {
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    MRGServiceCpp.onMyComSupportClose();
                }
            });
        }
    };

    // callbacks into native code
    // load data
    private static native void onLoadServerDataDidFinished(String serverDataJson);
    private static native void onLoadPromoBannersDidFinished(String promoBannersDataJson);

    // billing
    private static native void onLoadProductsDidFinished(List<MRGSPurchaseItemCpp> products);
    private static native void onPurchaseComplete(String sku, String transactionId, String answerDataJson);
    private static native void onPurchaseFail(String sku, String answerDataJson);

    // ad banner
    private static native void onAdmanLoadComplete(int type, boolean alreadyLoaded);
    /**
     * Within this class, fullscreen events report ADMAN_FULLSCREEN_BANNER and only initGameCenter
     * reports ADMAN_SHOWCASE.
     */
    private static native void onAdmanViewComplete(int type);
    private static native void onAdmanNoAd(int type);

    // notification
    private static native void onClickOnNotification(int messageID, String message, String pushObject, boolean isLocal);
    /**
     * isLocal separates local pushes from server pushes, both of which arrive through
     * PushDelegate.
     */
    private static native void onReceivedNotification(int messageID, String message, String pushObject, boolean isLocal);

    // myCom support
    private static native void onMyComSupportTicketResponse(boolean hasAnswers);
    private static native void onMyComSupportError(String error);
    private static native void onMyComSupportClose();

    // AdManager (MRGS)
    private static class AdmanDelegate implements MRGSAdvertising.LoadDelegate {
        /**
         * Lazily created singleton; instance() is synchronized, so concurrent first calls get one
         * shared object.
         */
        private static AdmanDelegate mInstance = null;

        static synchronized AdmanDelegate instance() {
            if (mInstance == null) {
                mInstance = new AdmanDelegate();
            }
            return mInstance;
        }

        @Override
        public void onLoadComplete(MRGSAdvertising.AdvertisingType type, final boolean alreadyLoaded, List<NativeAppwallBanner> ads) {
            Log.v(LOG_TAG, String.format("AdmanDelegate.onLoadComplete(%s, %s)", type, alreadyLoaded));
            // Only FULLSCREEN events are forwarded; any other advertising type leaves the switch
            // without a callback.
            switch (type) {
                case FULLSCREEN:
                    threadHelper.runOnNecessaryThread(new Runnable() {
                        @Override
                        public void run() {
                            onAdmanLoadComplete(ADMAN_FULLSCREEN_BANNER, alreadyLoaded);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onViewComplete(MRGSAdvertising.AdvertisingType type) {
            Log.v(LOG_TAG, String.format("AdmanDelegate.onViewComplete(%s)", type));
            // As in onLoadComplete, only FULLSCREEN views reach native code.
            switch (type) {
                case FULLSCREEN:
                    threadHelper.runOnNecessaryThread(new Runnable() {
                        @Override
                        public void run() {
                            onAdmanViewComplete(ADMAN_FULLSCREEN_BANNER);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onVideoComplete(MRGSAdvertising.AdvertisingType type) {

        }

        @Override
        public void onNoAd(MRGSAdvertising.AdvertisingType type) {
            Log.v(LOG_TAG, String.format("AdmanDelegate.onNoAd(%s)", type));
            // Only FULLSCREEN no-ad events reach native code, mapped to ADMAN_FULLSCREEN_BANNER.
            switch (type) {
                case FULLSCREEN:
                    threadHelper.runOnNecessaryThread(new Runnable() {
                        @Override
                        public void run() {
                            onAdmanNoAd(ADMAN_FULLSCREEN_BANNER);
                        }
                    });
                    break;
            }
        }
    }

    // pushes
    private static class PushDelegate implements MRGSPushNotificationHandler.MRGSPushNotificationDelegate {
        /**
         * Single shared instance, so initPush and initLocalPush register the same object.
         */
        private static PushDelegate mInstance = null;

        static synchronized PushDelegate instance() {
            if (mInstance == null) {
                mInstance = new PushDelegate();
            }
            return mInstance;
        }

        @Override
        public void clickOnNotification(final int messageID, final String message, final String pushObject, final boolean isLocal) {
            // The log line shows local or server depending on isLocal.
            Log.v(LOG_TAG, String.format("PushDelegate.clickOnNotification(%d, '%s', '%s', %s)",
                                         messageID, message, pushObject, isLocal ? "local" : "server"));
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onClickOnNotification(messageID, message, pushObject, isLocal);
                }
            });
        }

        @Override
        public void receivedNotification(final int messageID, final String message, final String pushObject, final boolean isLocal) {
            Log.v(LOG_TAG, String.format("PushDelegate.receivedNotification(%d, '%s', '%s', %s)",
                                         messageID, message, pushObject, isLocal ? "local" : "server"));
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onReceivedNotification(messageID, message, pushObject, isLocal);
                }
            });
        }
    };

    //================================================================================================================
    // MRGS Advertising
    private static     MRGSAdvert mrgsAdvertising;

    //--------------------------
    private static final MRGSAdvert.LoadDelegate mrgsAdvertisingLoadDelegate = new MRGSAdvert.LoadDelegate() {
        @Override
        public void onAdvertisingLoaded() {
            // A successful load reports the fullscreen type with alreadyLoaded false, matching how
            // admanLoadData expects completion.
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onAdmanLoadComplete(ADMAN_FULLSCREEN_BANNER, false);
                }
            });
        }

        // Load errors send nothing to native code.
        @Override
        public void onAdvertisingLoadingError() {

        }
    };

    private static final MRGSAdvert.ShowDelegate mrgsAdvertisingShowDelegate = new MRGSAdvert.ShowDelegate() {
        @Override
        public void onAdvertisingFinished(boolean success) {
            // success is not passed on, so native code gets the same view-complete event whether
            // or not the ad finished successfully.
            threadHelper.runOnNecessaryThread(new Runnable() {
                @Override
                public void run() {
                    onAdmanViewComplete(ADMAN_FULLSCREEN_BANNER);
                }
            });
        }
    };
    //================================================================================================================


    public static void createAdvertising(Activity activity){
        // The new instance is not kept in a field; getAdvertising later looks it up through
        // getLastInstance.
        MRGSAdvertising advertising = MRGSAdvertising.createInstance(activity);
        advertising.setShowcaseHideStatusBar(true);
        advertising.setFullscreenHideStatusBar(true);
    }

    private static MRGSAdvertising getAdvertising() {
        // If no instance exists yet, one is created on the service's current activity with the
        // same status-bar settings as createAdvertising, so close, release and title calls made
        // before any onStart still have an instance to use.
        MRGSAdvertising advertising = MRGSAdvertising.getLastInstance();
        if (advertising == null) {
            advertising = MRGSAdvertising.createInstance(MRGService.instance().getCurrentActivity());
            advertising.setShowcaseHideStatusBar(true);
            advertising.setFullscreenHideStatusBar(true);
        }
        return advertising;
    }
}
