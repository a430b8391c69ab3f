/*
 * Checks that MRGServiceCpp.serviceInit creates no service while only a plain Activity exists.
 * Once the game's AppActivity is up, the next init creates the service. It then replays the
 * lifecycle events seen so far and sends a stored Lua error log as an exception. The service
 * classes record their calls in the Android log, and logs() filters those by tag and message
 * prefix.
 */
package ru.pelraro.mrgservice;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MRGServiceInitTest {
    static List<String> logs(String tag, String prefix) {
        List<String> r = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) if (i.msg.startsWith(prefix)) r.add(i.msg);
        return r;
    }

    static void init() {
        MRGServiceCpp.serviceInit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initWaitsForGameActivityThenReplaysLifecycleAndSendsLuaLog() throws Exception {
        // A non-empty lua_error.log in the app's files directory must be sent and then deleted
        // once init succeeds.
        File f = RuntimeEnvironment.getApplication().getFileStreamPath("lua_error.log");
        Files.write(f.toPath(), "boom".getBytes());
        // This activity goes through start, pause and stop before any init, so its events must be
        // replayed later.
        Activity o = Robolectric.buildActivity(Activity.class).setup().pause().stop().get();
        init();
        assertNull(MRGService.instance());
        assertTrue(ShadowLog.getLogsForTag("MRGSAdvertising").isEmpty());

        Activity g = Robolectric.buildActivity(AppActivity.class).setup().get();
        init();
        // Events keep their order: the first activity's start and stop, then the game's start. An
        // advertising instance is created for each activity.
        assertEquals(asList("onStart(" + o + ")", "onStop(" + o + ")", "onStart(" + g + ")"), logs("MRGService", "on"));
        assertEquals(asList("createInstance(" + o + ")", "createInstance(" + g + ")"), logs("MRGSAdvertising", "create"));
        assertSame(g, MRGService.instance().getCurrentActivity());
        String sent = "sendHandleException('boom\n', 'LuaException')";
        assertEquals(asList(sent), logs("MRGService", "send"));
        assertFalse(f.exists());

        // as on a fresh start of the process: an empty log stays and is not sent
        ReflectionHelpers.setStaticField(MRGServiceCpp.class, "mIsInitialized", false);
        assertTrue(f.createNewFile());
        init();
        assertTrue(f.exists());
        // The send log still holds only the first report, so the empty file was not sent.
        assertEquals(asList(sent), logs("MRGService", "send"));
    }
}
