/*
 * Robolectric tests of the app's startup jobs: service init, the agreement screen and its consent
 * extra, the game activity's wiring, the game-thread queue, network events, localization, asset
 * copying and JNI errors. Shared helpers start the game, run the main looper and search the
 * captured log; AdBannerTest imports idle and logged from here.
 */
package com.my.heroesofutopia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.my.mcsocial.MCSocialCpp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.MRGServiceCpp;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Posted work, including deferred game-thread and social runnables, runs only when the test
     * idles the main looper.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches the whole message exactly, not a substring.
     */
    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    /**
     * setup drives create, start and resume; a null intent means no consent extra reaches
     * AppActivity.
     */
    static ActivityController<AppActivity> startGame(Intent intent) {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, intent).setup();
        idle();
        return game;
    }

    private GdprActivity agreement(String language) {
        // The default locale is set before the activity is built, so the page text follows it.
        Locale.setDefault(new Locale(language));
        GdprActivity activity = Robolectric.buildActivity(GdprActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Clicks a button of the latest dialog, asserts the agreement finished, and returns the intent
     * it started, or null if none.
     */
    private Intent accept(GdprActivity activity, int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String page() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Before
    public void detachGame() {
        // Detaches whatever game activity an earlier test left attached, so each test starts with
        // no game and an empty call record.
        GameThreadHelper.getInstance().detachGameActivity(GameThreadHelper.getInstance().gameActivity());
        NativeCalls.clear();
    }

    @Test
    public void appStartInitsServicesAndLaunchesTheAgreement() {
        assertTrue(logged("FacebookSdk", "sdkInitialize"));
        assertSame(app, MRGService.getAppContext());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GdprActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void agreementInAnUnsupportedLanguageIsEnglishAndConsentGoesOnlyWithANewVersion() {
        // Locale xx has no page, so the English one is shown; declining still opens the game, with
        // consent false.
        GdprActivity first = agreement("xx");
        assertTrue(page().startsWith("Agreement"));
        Intent game = accept(first, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
        assertFalse(game.getBooleanExtra("CAN_COLLECT_EMAIL", true));
        startGame(game);
        assertTrue(logged("IronSource", "setConsent(false)"));

        // Once the version is accepted, the agreement closes at once and starts the game without
        // the consent extra.
        GdprActivity second = agreement("de");
        assertTrue(second.isFinishing());
        assertFalse(shadowOf(second).getNextStartedActivity().hasExtra("CAN_COLLECT_EMAIL"));
    }

    @Test
    public void olderAgreedVersionShowsTheUpdatePage() {
        // A stored version of 2 counts as an older acceptance, which brings up the update page in
        // German.
        app.getSharedPreferences("MRGSGDPR", 0).edit().putInt("version", 2).commit();
        GdprActivity activity = agreement("de");
        assertTrue(page().startsWith("Aktualisierte"));
        assertTrue(accept(activity, AlertDialog.BUTTON_POSITIVE).getBooleanExtra("CAN_COLLECT_EMAIL", false));
    }

    @Test
    public void agreementErrorClosesWithoutStartingTheGame() {
        GdprActivity activity = agreement("en");
        activity.errorShowingAgreement();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gameActivityJoinsTheGameThreadAndForwardsItsLifecycle() {
        ActivityController<AppActivity> game = startGame(null);
        List<String> ran = new ArrayList<>();
        // With the game attached, the social helper defers the runnable until the main looper
        // runs.
        MCSocialCpp.threadHelper.runOnNecessaryThread(() -> ran.add("social"));
        assertTrue(ran.isEmpty());
        idle();
        assertEquals(List.of("social"), ran);
        assertTrue(logged("AppEventsLogger", "activateApp(facebook-app-id)"));
        assertTrue(logged("IronSource", "onResume"));
        assertTrue(logged("IronSource", "init(supersonic-app-key, [REWARDED_VIDEO])"));

        // After serviceInit the started game is MRGS's current activity; stopping it clears that.
        MRGServiceCpp.serviceInit();
        assertSame(game.get(), MRGService.instance().getCurrentActivity());
        game.pause().stop();
        assertTrue(logged("IronSource", "onPause"));
        assertTrue(logged("AppEventsLogger", "deactivateApp(facebook-app-id)"));
        assertNull(MRGService.instance().getCurrentActivity());
    }

    @Test
    public void gameThreadQueuesUntilAttachedAndDropsOnDetach() {
        GameThreadHelper helper = GameThreadHelper.getInstance();
        List<String> ran = new ArrayList<>();
        // Work queued before any game exists runs once the first game attaches.
        helper.execute(() -> ran.add("early"));
        ActivityController<AppActivity> older = startGame(null);
        assertEquals(List.of("early"), ran);

        ActivityController<AppActivity> newer = startGame(null);
        // Destroying the older game leaves the newer one attached.
        older.destroy();
        assertSame(newer.get(), helper.gameActivity());
        newer.destroy();
        // Work queued after the last game was destroyed, followed by a detach call, never runs,
        // even when a new game starts.
        helper.execute(() -> ran.add("dropped"));
        helper.detachGameActivity(older.get());
        startGame(null);
        assertEquals(List.of("early"), ran);
    }

    @Test
    public void networkChangeBeforeTheGameReachesNativeAfter() {
        // The broadcast before the game produces no native call; starting the game then delivers
        // exactly one.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(0, NativeCalls.count("onNetworkStatusChanged"));
        startGame(null);
        assertEquals(1, NativeCalls.count("onNetworkStatusChanged"));
    }

    @Test
    public void localizationGivesTheStringOrTheMarkedKey() {
        assertEquals("Game", LocalizationCpp.localizableStringForKey("app_name"));
        // A missing key comes back wrapped in # signs.
        assertEquals("#no_such_key#", LocalizationCpp.localizableStringForKey("no_such_key"));
    }

    @Test
    public void assetCopyCopiesTheFolderOrReportsFalse() throws Exception {
        File to = new File(app.getFilesDir(), "a/b");
        // The missing parent folders a/b are created; a path under a regular file cannot be
        // created, so copyDir returns false.
        assertTrue(UtilsCpp.copyDir("gdpr", to.getPath()));
        assertTrue(new File(to, "gdpr_update_tr.html").length() > 0);
        File file = new File(app.getFilesDir(), "file");
        assertTrue(file.createNewFile());
        assertFalse(UtilsCpp.copyDir("gdpr", file.getPath() + "/to"));
    }

    @Test
    public void jniErrorIsRethrownOnTheUiThread() {
        Exception cause = new IllegalStateException("lua");
        try {
            // throwException must throw a JniException whose cause is the given exception itself.
            JniExceptionHelper.throwException(cause);
            fail();
        } catch (JniExceptionHelper.JniException e) {
            assertSame(cause, e.getCause());
        }
    }
}
