/*
 * Tests the social bridge: Facebook app events through AppEventsLogger, gift and request calls to
 * a Graph endpoint, and the conversion of Facebook and Google+ profiles into MCSFbUser and
 * MCSGooglePlusUser. Before each test, a local HttpServer on a free port answers as the Graph API.
 * MCSFacebook.mGraphUrl is pointed at it, a current access token "t" is set, and every request is
 * recorded in reqs as method, path and body. Network results come back on other threads, so await
 * polls the main looper until the named native call appears. The server is stopped after each
 * test.
 */
package com.my.mcsocial;

import static com.my.mcsocial.FBAppEventsCpp.*;
import static com.my.mcsocial.FacebookHelper.TIMEOUT_ERROR_CODE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.facebook.AccessToken;
import com.google.android.gms.plus.model.people.Person;
import com.my.heroesofutopia.NativeCalls;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    HttpServer server;
    /**
     * Synchronized because the server adds entries on its own dispatcher thread while the test
     * thread reads the list.
     */
    final List<String> reqs = Collections.synchronizedList(new ArrayList<>());

    /** Starts the game activity, as the game does before it calls the bridge. */
    static void game() {
        Robolectric.buildActivity(AppActivity.class).setup();
        NativeCalls.clear();
    }

    /**
     * Polls up to 500 times, parking 10 ms and running the main looper each round. It therefore
     * waits about five seconds before returning null, and returns at once if the call is already
     * recorded.
     */
    static Object[] await(String call) {
        for (int i = 0; NativeCalls.last(call) == null && i < 500; i++) {
            LockSupport.parkNanos(10000000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return NativeCalls.last(call);
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            String m = x.getRequestMethod(), path = x.getRequestURI().toString();
            reqs.add(m + " " + path + " " + new String(x.getRequestBody().readAllBytes()));
            // A POST answers with a request id built from the second path segment, so
            // "/v2.2/22/apprequests" splits to ["", "v2.2", "22", "apprequests"] and gives
            // {"request":"r22"}. Every other method gets the plain text "body".
            byte[] b = (m.equals("POST") ? "{\"request\":\"r" + path.split("/")[2] + "\"}" : "body").getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        // Port 0 above let the system choose a free port, which is read back here for the Graph
        // base URL.
        MCSFacebook.mGraphUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AccessToken.setCurrentAccessToken(new AccessToken("t"));
    }

    @After
    public void stop() { server.stop(0); }

    static List<String> events() {
        return ShadowLog.getLogsForTag("AppEventsLogger").stream().map(i -> i.msg).toList();
    }

    /**
     * Sends one gift request with fixed title, message and object ID to the comma-separated user
     * IDs.
     */
    static void gift(String users, int callbackId) {
        MCSocialCpp.sendGift(new MCSOpenGraphRequest(Map.of("title", "T", "message", "M", "objectId", "o", "userIds", users)), callbackId);
    }

    @Test
    public void appEventsLifecycleAndPurchase() {
        Activity a = new Activity();
        onActivityCreate(a);
        onActivityStart(a);
        onActivityStop(a);
        purchaseCompleted();
        // Create makes the logger, start activates and stop deactivates the app with its
        // configured ID, and a purchase logs the purchase event.
        assertEquals(List.of("newLogger", "activateApp(facebook-app-id)", "deactivateApp(facebook-app-id)",
                "logEvent(fb_mobile_purchase)"), events());
    }

    @Test
    public void customEventParams() {
        onActivityCreate(new Activity());
        Map<String, String> s = Map.of("a", "s", "z", "s");
        Map<String, Integer> i = Map.of("a", 3);
        // String and integer maps merge into one parameter set. With s = {a=s, z=s} and i = {a=3},
        // the integer wins for key a, giving {a=3, z=s}. Null maps give {}.
        customEvent("e", s, i);
        customEvent("n", null, null);
        customEvent("v", 9.5, s, i);
        assertEquals(List.of("newLogger", "logEvent(e, {a=3, z=s})", "logEvent(n, {})", "logEvent(v, 9.5, {a=3, z=s})"),
                events());
    }

    @Test
    public void checkGiftsReturnsServerBody() {
        game();
        MCSocialCpp.checkGifts(1);
        assertArrayEquals(new Object[] {"body", null, 1}, await("onGiftsChecked"));
        // A GET sends the token in the query and an empty body, so the recorded line ends with a
        // space.
        assertEquals(List.of("GET /v2.2/me/apprequests?access_token=t "), reqs);
    }

    @Test
    public void sendGiftToEachRecipientAndDeleteRequest() {
        game();
        gift("11,22", 2);
        // One POST goes to each recipient in order. The returned gift carries the request id from
        // the last response, r22, with callback id 2.
        Object[] a = await("onGiftSent");
        assertEquals(List.of("r22", 2), List.of(((MCSGift) a[0]).requestId(), a[2]));
        assertNull(a[1]);
        MCSocialCpp.deleteRequest("r9", 3);
        assertArrayEquals(new Object[] {"r9", null, 3}, await("onRequestDeleted"));
        String form = "/apprequests title=T&message=M&object_id=o&action_type=send&access_token=t";
        // The form body keeps a fixed field order, and objectId is sent as object_id with
        // action_type=send added.
        assertEquals(List.of("POST /v2.2/11" + form, "POST /v2.2/22" + form, "DELETE /v2.2/r9?access_token=t "), reqs);
    }

    @Test
    public void notLoggedInOrUnreachable() {
        game();
        // With no current token, each of the three calls fails with MCSNotLoggedInException and no
        // result. The loop expects callback ids 4, 5 and 6 in call order.
        AccessToken.setCurrentAccessToken(null);
        MCSocialCpp.checkGifts(4);
        gift("11", 5);
        MCSocialCpp.deleteRequest("r1", 6);
        List<String> calls = List.of("onGiftsChecked", "onGiftSent", "onRequestDeleted");
        for (int i = 0; i < calls.size(); i++) {
            Object[] a = await(calls.get(i));
            assertNull(a[0]);
            assertTrue(a[1] instanceof MCSNotLoggedInException);
            assertEquals(4 + i, a[2]);
        }
        AccessToken.setCurrentAccessToken(new AccessToken("t"));
        // Nothing listens on port 1 on loopback, and the failed request is reported with
        // TIMEOUT_ERROR_CODE.
        MCSFacebook.mGraphUrl = "http://127.0.0.1:1/";
        // Cleared so that await cannot return the earlier not-logged-in onGiftsChecked.
        NativeCalls.clear();
        MCSocialCpp.checkGifts(7);
        assertEquals(TIMEOUT_ERROR_CODE, ((MCSocialException) await("onGiftsChecked")[1]).errorCode());
    }

    static MCSFbUser fb(String json) throws Exception {
        return MCSFbUser.fromGraphUser(new JSONObject(json));
    }

    @Test
    public void fbUserFromGraph() throws Exception {
        // The Graph birthday reads as month/day/year, so 07/15/1990 gives day 15, month 7 and year
        // 1990.
        MCSFbUser u = fb("{id:'7',name:'Ann Lee',gender:'female',birthday:'07/15/1990',location:{name:'Oslo'}}");
        MCSDate d = u.birthDate();
        assertEquals(List.of("7", "Ann Lee", "female", "Oslo", 15, 7, 1990),
                List.of(u.userId(), u.displayName(), u.gender(), u.location(), d.day(), d.month(), d.year()));
        assertEquals("https://graph.facebook.com/7/picture?width=50&height=60", u.getAvatarUrl(50, 60));
        // Users compare equal by ID alone: a user with only id 7 equals the full profile.
        assertEquals(u, fb("{id:'7'}"));
    }

    /**
     * Returns a yyyy-MM-dd date 30 years back, shifted by the given number of days. +1 gives a
     * birthday still to come this year, and -1 one that has just passed.
     */
    static String birthday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -30);
        c.add(Calendar.DATE, days);
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    @Test
    public void profileRules() throws Exception {
        // A birthday with no year gives year 0 and age 0. A user with no id gets an empty avatar
        // URL and is not even equal to itself.
        MCSFbUser f = fb("{id:'8',birthday:'02/29'}"), n = fb("{name:'X'}");
        MCSDate d = f.birthDate();
        assertEquals(List.of(29, 2, 0, 0, ""), List.of(d.day(), d.month(), d.year(), f.age(), n.getAvatarUrl(9, 9)));
        assertNotEquals(n, n);
        assertNotEquals(f, n);

        Person p = new Person();
        p.gender = Person.Gender.OTHER;
        // Born 30 years ago tomorrow, the person is still 29. The birthday(-1) case below gives
        // 30.
        p.birthday = birthday(1);
        // Location comes out as C here, even though A is primary too.
        p.placesLived = List.of(new Person.PlacesLived(true, "A"), new Person.PlacesLived(false, "B"),
                new Person.PlacesLived(true, "C"));
        // The sz value in the image URL is replaced by the requested width, 80, and the height 90
        // plays no part.
        p.image = new Person.Image("http://i/p.jpg?sz=50");
        p.nickname = "nick";
        MCSGooglePlusUser g = MCSGooglePlusUser.fromPerson(p);
        assertEquals(List.of("other", "C", "http://i/p.jpg?sz=80", 29, "nick"),
                List.of(g.gender(), g.location(), g.getAvatarUrl(80, 90), g.age(), g.displayName()));
        p.birthday = birthday(-1);
        // Once a name is set, the display name is given plus family name, no longer the nickname.
        p.name = new Person.Name("Ann", "Lee", null);
        g = MCSGooglePlusUser.fromPerson(p);
        assertEquals(30, g.age());
        assertEquals("Ann Lee", g.displayName());
        p.name.familyName = null;
        // Without a family name only the given name remains, and an empty Person falls back to "No
        // Name".
        assertEquals("Ann", MCSGooglePlusUser.fromPerson(p).displayName());
        assertEquals("No Name", MCSGooglePlusUser.fromPerson(new Person()).displayName());
    }
}
