/*
 * Each step takes its input from the one before. The launcher class comes from the package manager
 * and the game intent from the agreement activity, so a change in the manifest or in the agreement
 * flow shows up here.
 */
package com.my.heroesofutopia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.MRGServiceCpp;

/**
 * Starts the app as Android does: the launcher intent, the agreement accepted as a user would,
 * the game activity, then the game's first native call. Prints the Android log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void startsTheGame() throws Exception {
        // Prints the entries already logged before the test body ran.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        // From here on, every log entry goes straight to standard output.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // Fails unless the application running the test is an EvoApplication.
        assertTrue(context instanceof EvoApplication);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the launch intent instead of being named, and it must be
        // an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity gdpr = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The positive button accepts; the agreement must then finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gdpr.isFinishing());

        Intent game = shadowOf(gdpr).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, game).setup().get();

        // The game's first native call; once the looper idles, MRGS reports the game as the
        // current activity.
        MRGServiceCpp.serviceInit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity, MRGService.instance().getCurrentActivity());
    }
}
