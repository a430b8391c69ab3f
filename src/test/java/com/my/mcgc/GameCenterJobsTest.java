/*
 * Drives the MCGameCenterCpp bridge functions under Robolectric and reads what they hand to native
 * code through NativeCalls. Results arrive only after the main looper runs, so idle(call) runs it
 * and returns the arguments of the latest recorded call of that name. Sessions are opened with
 * params or as a guest. Achievements are reported and read back as global progress. Saves go
 * through commit, update and force commit, and a second plain commit of the same name gives a
 * conflict. Every test starts with an empty NativeCalls record.
 */
package com.my.mcgc;

import static com.my.mcgc.MCGameCenterCpp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.my.heroesofutopia.NativeCalls;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCenterJobsTest {
    @Before
    public void clear() { NativeCalls.clear(); }

    /**
     * Only the latest call is returned, so a test that fires several callbacks with the same name
     * sees just the last one.
     */
    static Object[] idle(String call) {
        shadowOf(Looper.getMainLooper()).idle();
        return NativeCalls.last(call);
    }

    static SaveCpp save(String name, String desc, String data) {
        SaveCpp s = new SaveCpp();
        s.name = name;
        s.description = desc;
        s.data = data;
        return s;
    }

    static void auth(String user, int cb) {
        MCGCAuthParams p = new MCGCAuthParams();
        p.userId = user;
        p.token = "t";
        sessionOpenWithParams(p, cb);
    }

    /**
     * A save callback is recorded as (save, error, callback id). The error slot must be null for a
     * success.
     */
    static void assertSave(Object[] call, String name, String desc, String data, int cb) {
        SaveCpp s = (SaveCpp) call[0];
        assertEquals(Arrays.asList(name, desc, data, null, cb), Arrays.asList(s.name, s.description, s.data, call[1], call[2]));
    }

    /**
     * Loads global achievement progress, asserts that no error came back, and flattens each entry
     * to "id=percent", for example "a1=40" after reporting 40 for a1.
     */
    static List<String> progress() {
        achievementLoadGlobalProgress();
        Object[] a = idle("onAchievementGlobalProgress");
        assertNull(a[1]);
        return ((List<MCGCAchievementGlobalProgress>) a[0]).stream().map(p -> p.achievementId + "=" + p.percent).toList();
    }

    @Test
    public void sessionWithParamsAuthorizesUntilClosed() {
        auth("u1", 7);
        assertArrayEquals(new Object[] {null, 7}, idle("onSessionAuthorized"));
        assertTrue(sessionIsValid());
        assertEquals("u1", sessionPlayer().id);
        sessionClose(false);
        assertFalse(sessionIsValid());
    }

    @Test
    public void sessionBadParamsGuestAndClearance() {
        // An empty user ID makes authorization fail with an MCGCException, and the callback id 8
        // is still returned.
        auth("", 8);
        Object[] a = idle("onSessionAuthorized");
        assertTrue(a[0] instanceof MCGCException);
        assertEquals(8, a[1]);
        sessionOpen();
        assertTrue(sessionIsValid());
        assertEquals("guest", sessionPlayer().id);
        // After sessionClose(true) the player is gone as well as the session.
        sessionClose(true);
        assertFalse(sessionIsValid());
        assertNull(sessionPlayer());
    }

    @Test
    public void reportedAchievementInGlobalProgress() {
        achievementReport("a1", 40);
        assertTrue(progress().contains("a1=40"));
    }

    @Test
    public void emptyAchievementIdReportsNothing() {
        achievementReport("", 10);
        // No entry may carry the percent 10, since an empty ID names no achievement.
        assertFalse(progress().contains("=10"));
    }

    @Test
    public void saveCommitAndUpdate() {
        sessionOpen();
        saveCommit(save("s1", "d", "x"), 1);
        assertSave(idle("onSaveCommitted"), "s1", "d", "x", 1);
        saveUpdate("s1", 2);
        assertSave(idle("onSaveUpdated"), "s1", "d", "x", 2);
    }

    @Test
    public void staleCommitConflictsAndForceCommitWins() {
        sessionOpen();
        saveCommit(save("s2", "d", "x"), 1);
        // A second commit of s2 with no update in between is rejected. The latest onSaveCommitted
        // carries the conflict and callback id 3.
        saveCommit(save("s2", "d2", "y"), 3);
        Object[] a = idle("onSaveCommitted");
        assertTrue(a[1] instanceof MCGCSaveConflictException);
        assertEquals(3, a[2]);
        // A force commit overwrites the save, and the later update reads back the forced
        // description and data.
        saveForceCommit(save("s2", "d3", "z"), 4);
        assertSave(idle("onSaveForceCommitted"), "s2", "d3", "z", 4);
        saveUpdate("s2", 5);
        assertSave(idle("onSaveUpdated"), "s2", "d3", "z", 5);
    }

    @Test
    public void commitWithoutSessionFails() {
        sessionOpen();
        sessionClose(false);
        saveCommit(save("s3", "d", "x"), 6);
        Object[] a = idle("onSaveCommitted");
        // A commit after the session closes yields no save, an MCGCException in the error slot,
        // and the callback id 6.
        assertArrayEquals(new Object[] {null, a[1], 6}, a);
        assertTrue(a[1] instanceof MCGCException);
    }
}
