/*
 * Covers the purchase flow. Each of the chooser's three payment buttons asks in a dialog, then
 * opens either that provider's plan list or its policy page. Each plan list has two entries, and
 * the test checks the payment address each plan page loads. It also covers the offline guard on a
 * plan list and the drawer and bottom bar routes of the purchase and plan screens. The plan helper
 * chains two screens, starting each page from the intent its list actually sent.
 */
package net.britefen.anautocadsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import net.britefen.anautocadsimulator.activity.Dashboardd;
import net.britefen.anautocadsimulator.activity.MainActivity;
import net.britefen.anautocadsimulator.activity.Purchase1;
import net.britefen.anautocadsimulator.activity.Updatetools;
import net.britefen.anautocadsimulator.purchase.Mpesa;
import net.britefen.anautocadsimulator.purchase.Paypal1;
import net.britefen.anautocadsimulator.purchase.Pesapal1;
import net.britefen.anautocadsimulator.purchase.mpesa.Mpesamonth;
import net.britefen.anautocadsimulator.purchase.mpesa.Mpesayear;
import net.britefen.anautocadsimulator.purchase.paypal.Paypalmonth;
import net.britefen.anautocadsimulator.purchase.paypal.Paypalyearly;
import net.britefen.anautocadsimulator.purchase.pesapal.Pesapalmonth;
import net.britefen.anautocadsimulator.purchase.pesapal.Pesapalyearly;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends ScreenTestSupport {

    @Test
    public void eachPaymentButtonAsksFirstThenOpensItsPlansOrItsPolicy() {
        Purchase1 purchase = start(Purchase1.class);
        // Each row holds a button id, the screen that the dialog's yes opens, and the address that
        // its no opens.
        Object[][] buttons = {
                {R.id.paypal, Paypal1.class, "https://www.paypal.com/ke/webapps/mpp/paypal-safety-and-security"},
                {R.id.pesapal, Pesapal1.class, "https://www.pesapal.com/security"},
                {R.id.googlepayl, Mpesa.class, "https://www.mpesa.in/portal/pdf/privacy_policy.pdf"}};
        for (Object[] button : buttons) {
            purchase.findViewById((Integer) button[0]).performClick();
            // The tap alone starts nothing; it only raises the dialog.
            assertNull(next(purchase));
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            assertUser(next(purchase), (Class<?>) button[1]);

            // The second tap raises a new dialog, which clickDialogButton finds as the latest one.
            purchase.findViewById((Integer) button[0]).performClick();
            clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
            assertView(next(purchase), (String) button[2]);
        }
    }

    /** Picks a plan from the list screen, opens it as Android would and returns its page's address. */
    private static String plan(Class<? extends Activity> list, int position, Class<? extends Activity> page, int webViewId) {
        Activity activity = start(list);
        ListView plans = activity.findViewById(R.id.listview);
        // Positions are zero-based: 0 opens the 30-day page and 1 the 365-day page.
        shadowOf(plans).performItemClick(position);
        Intent opened = next(activity);
        assertUser(opened, page);
        // The page is set up from the intent the list sent rather than from withUser, so the user
        // id in the address proves the list passed it on.
        return loadedUrl(Robolectric.buildActivity(page, opened).setup().get(), webViewId);
    }

    @Test
    public void paypalPlansShowThePaymentPageFor30Or365DaysForTheUser() {
        // The month and year pages differ in duration, 30 against 365, and in the id of their web
        // view.
        assertEquals("https://www.shop.example/app/cp/paypal/buymobile.php?_cmd=39&du=30&userID=1",
                plan(Paypal1.class, 0, Paypalmonth.class, R.id.webmonthly));
        assertEquals("https://www.company.example/app/cp/paypal/buymobile.php?_cmd=40&du=365&userID=1",
                plan(Paypal1.class, 1, Paypalyearly.class, R.id.webyear));
    }

    @Test
    public void pesapalPlansShowThePaymentPageFor30Or365DaysForTheUser() {
        assertEquals("https://www.vendor.example/app/cp/pesapal/pesapalform.php?du=30&userId=1",
                plan(Pesapal1.class, 0, Pesapalmonth.class, R.id.webmonthly));
        assertEquals("https://www.cad-vendor.example/app/cp/pesapal/pesapalform.php?du=365&userId=1",
                plan(Pesapal1.class, 1, Pesapalyearly.class, R.id.webyear));
    }

    @Test
    public void mpesaPlansShowThePaymentPageFor30Or365DaysForTheUser() {
        assertEquals("https://pay.example/app/cp/payments/payprocess.php?du=30&userID=1",
                plan(Mpesa.class, 0, Mpesamonth.class, R.id.pesamon));
        assertEquals("https://pay.example/app/cp/payments/payprocess.php?_cmd=40&du=365&userID=1",
                plan(Mpesa.class, 1, Mpesayear.class, R.id.pesayea));
    }

    @Test
    public void offlinePlanListShowsItsToastAndOpensNothing() {
        Activity paypal = start(Paypal1.class);
        goOffline();
        // Item 0 would open the monthly page when online; offline it must only toast.
        shadowOf((ListView) paypal.findViewById(R.id.listview)).performItemClick(0);
        assertEquals("Error, check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        assertNull(next(paypal));
    }

    @Test
    public void drawerRoutesPassOnAllOfTheUsersDetails() {
        // Each row holds the starting screen, the drawer item and the expected screen, and every
        // route must carry all six extras.
        Object[][] routes = {
                {Purchase1.class, R.id.nav_pdf, Updatetools.class},
                {Paypalmonth.class, R.id.nav_buy, Purchase1.class},
                {Paypalmonth.class, R.id.nav_pdf, Updatetools.class},
                {Paypalyearly.class, R.id.nav_buy, Purchase1.class},
                {Paypalyearly.class, R.id.nav_pdf, Updatetools.class},
                {Pesapalmonth.class, R.id.nav_buy, Purchase1.class},
                {Pesapalmonth.class, R.id.nav_pdf, Updatetools.class},
                {Pesapalyearly.class, R.id.nav_buy, Purchase1.class},
                {Pesapalyearly.class, R.id.nav_pdf, Updatetools.class}};
        for (Object[] route : routes) {
            // The cast from the untyped table cannot be checked at compile time, so its warning is
            // suppressed.
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<? extends Activity>) route[0]);
            drawer(screen, (Integer) route[1]);
            assertUser(next(screen), (Class<?>) route[2]);
        }
    }

    @Test
    public void planPageBottomBarLeadsToTheDashboardAndTheDrawerLogsOut() {
        Activity page = start(Pesapalyearly.class);
        // On a plan page the bottom bar's buy item leads to the dashboard, whereas on the
        // dashboard the same item leads to the purchase screen.
        bottomBar(page, R.id.nav_buy);
        assertUser(next(page), Dashboardd.class);

        drawer(page, R.id.nav_log);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming logout from a plan page returns to sign-in and finishes the page.
        assertOpens(next(page), MainActivity.class);
        assertTrue(page.isFinishing());
    }
}
