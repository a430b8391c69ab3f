/*
 * Drives the MRGServiceCpp bridge after a game activity has started and serviceInit has run.
 * Results are read from NativeCalls and from the log lines that the service classes write. The
 * tests cover billing, local notifications, analytics and cheat reports, support dialogs and
 * tickets, user authorization, and server data. Callbacks reach native code only when the main
 * looper runs, so idle(ms) runs it and moves the clock forward by ms for delayed work. NativeCalls
 * is cleared after setup, so only each test's own calls are counted.
 */
package ru.pelraro.mrgservice;

import static com.my.heroesofutopia.NativeCalls.count;
import static com.my.heroesofutopia.NativeCalls.last;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.mrgservice.MRGServiceCpp.*;

import android.app.AlertDialog;
import android.os.Looper;
import com.my.heroesofutopia.NativeCalls;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MRGServiceJobsTest {
    /**
     * idleFor moves the looper clock forward and runs every task due by then, so delayed work
     * fires only once enough time has been given.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /**
     * Returns the latest message for the tag, or null when the tag has none.
     */
    static String log(String tag) {
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag(tag);
        return l.isEmpty() ? null : l.get(l.size() - 1).msg;
    }

    /**
     * A null micros leaves the product with no price dictionary, as for product b below.
     */
    static MRGSPurchaseItem item(String sku, Object micros, String currency) {
        MRGSPurchaseItem i = new MRGSPurchaseItem();
        i.sku = sku;
        if (micros != null) {
            i.dictionary = new MRGSMap();
            i.dictionary.put("price_amount_micros", micros);
            i.dictionary.put("price_currency_code", currency);
        }
        return i;
    }

    @Before
    public void up() {
        Robolectric.buildActivity(AppActivity.class).setup();
        serviceInit();
        idle(0);
        NativeCalls.clear();
    }

    @Test
    public void billing() {
        MRGSBilling.instance().addProduct(item("a", 4990000L, "USD"));
        MRGSBilling.instance().addProduct(item("b", null, null));
        getProductsInfo(new ArrayList<>(asList("a", "b")));
        idle(0);
        List<?> p = (List<?>) last("onLoadProductsDidFinished")[0];
        // 4990000 micros give 4.99, the amount divided by one million.
        assertEquals(4.99, (double) ReflectionHelpers.getField(p.get(0), "priceValue"), 1e-9);
        assertEquals("USD", ReflectionHelpers.getField(p.get(0), "currencyCode"));
        // A product with no price data gets 0 and an empty currency code.
        assertEquals(0.0, (double) ReflectionHelpers.getField(p.get(1), "priceValue"), 0);
        assertEquals("", ReflectionHelpers.getField(p.get(1), "currencyCode"));
        MRGSBillingDelegate d = ReflectionHelpers.getField(MRGSBilling.instance(), "mDelegate");
        // A null product list from the billing delegate reaches native code as an empty list.
        d.loadProductsDidFinished(MRGSBilling.instance(), null);
        idle(0);
        assertEquals(asList(), last("onLoadProductsDidFinished")[0]);

        // Before setPaying(true) a purchase fails and reports the sku. Afterwards it completes
        // with the sku and a second value, which closePayment passes on.
        buyItem("a");
        idle(0);
        assertEquals("a", last("onPurchaseFail")[0]);
        MRGSBilling.instance().setPaying(true);
        buyItem("b");
        idle(0);
        Object[] c = last("onPurchaseComplete");
        assertEquals("b", c[0]);
        closePayment("b", (String) c[1]);
        assertEquals("closePayment(b, " + c[1] + ")", log("MRGSBilling"));
        restoreTransaction();
        idle(0);
        // Restoring transactions adds no second onPurchaseComplete here.
        assertEquals(1, count("onPurchaseComplete"));
        addSamsungProductPrice("s", "$1", 1.5);
        assertEquals("addProductPrice(s, $1, 1.5)", log("MRGSSamsungPrice"));
    }

    @Test
    public void notifications() {
        // The push is due 60000 ms ahead. Idling 59999 ms does not fire it, and the final
        // millisecond does, exactly once.
        long t = ShadowSystem.currentTimeMillis() + 60000;
        MRGSPushNotification p = new MRGSPushNotification(7, "m", "o", t);
        addLocalPush(p);
        addLocalPush(new MRGSPushNotification(8, "n", "o", t));
        assertSame(p, getLocalPush(7));
        assertEquals(2, getAllLocalPushes().size());
        removeLocalPush(8);
        assertNull(getLocalPush(8));
        assertEquals(asList(p), getAllLocalPushes());
        idle(59999);
        assertEquals(0, count("onReceivedNotification"));
        idle(1);
        // On delivery the last flag is true. A click sent through the delegate keeps the false it
        // was given.
        assertArrayEquals(new Object[] {7, "m", "o", true}, last("onReceivedNotification"));
        assertEquals(1, count("onReceivedNotification"));
        MRGSPushNotifications.getInstance().getDelegate().clickOnNotification(3, "c", "q", false);
        idle(0);
        assertArrayEquals(new Object[] {3, "c", "q", false}, last("onClickOnNotification"));
    }

    @Test
    public void reports() {
        sendAFEvent("ev", "7");
        assertEquals("AppsFlyer.sendEvent('ev', {param1=7})", log("MRGSAnalytics"));
        // An empty second argument is dropped from the report, and markUserAsCheater drops an
        // empty reason the same way.
        sendHandleException("e", "");
        assertEquals("sendHandleException('e')", log("MRGService"));
        sendHandleException("e", "t");
        assertEquals("sendHandleException('e', 't')", log("MRGService"));
        markUserAsCheater(1, 2, "");
        assertEquals("markUserAsCheater(1, 2)", log("MRGSUsers"));
        markUserAsCheater(1, 2, "x");
        assertEquals("markUserAsCheater(1, 2, 'x')", log("MRGSUsers"));
    }

    @Test
    public void support() {
        openMyComSupport("");
        idle(0);
        assertArrayEquals(new Object[] {"Empty secret"}, last("onMyComSupportError"));
        // The dialog message joins category and text with a newline. Only dismissing the dialog
        // reports onMyComSupportClose.
        openMyComSupport("s", "cat", "txt");
        idle(0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("cat\ntxt", shadowOf(d).getMessage().toString());
        assertEquals(0, count("onMyComSupportClose"));
        d.dismiss();
        idle(0);
        assertEquals(1, count("onMyComSupportClose"));
        checkMyComSupportTickets(5);
        // The ticket answer arrives after 5000 ms: nothing at 4999 ms, then false at 5000 ms.
        idle(4999);
        assertNull(last("onMyComSupportTicketResponse"));
        idle(1);
        assertArrayEquals(new Object[] {false}, last("onMyComSupportTicketResponse"));
    }

    @Test
    public void users() {
        assertFalse(isAuthorized());
        // Registering authorizes at once and logs a registration event. removeCurrentUser undoes
        // it, and authUser is checked after a looper pass.
        registerNewUser("u");
        assertTrue(isAuthorized());
        assertEquals("trackRegistrationEvent()", log("MRGSMyTracker"));
        removeCurrentUser();
        assertFalse(isAuthorized());
        authUser("v");
        idle(0);
        assertTrue(isAuthorized());
        assertEquals("trackLoginEvent()", log("MRGSMyTracker"));
    }

    @Test
    public void serverData() {
        MRGSMap m = new MRGSMap();
        m.put("k", 1);
        MRGService.instance().getServerDataDelegate().loadServerDataDidFinished(m);
        MRGService.instance().getServerDataDelegate().loadPromoBannersDidFinished(m);
        // Both delegate results are posted, so nothing is recorded before idle. The map reaches
        // native code as JSON text, {"k":1}.
        assertNull(last("onLoadServerDataDidFinished"));
        idle(0);
        assertArrayEquals(new Object[] {"{\"k\":1}"}, last("onLoadServerDataDidFinished"));
        assertArrayEquals(new Object[] {"{\"k\":1}"}, last("onLoadPromoBannersDidFinished"));
    }
}
