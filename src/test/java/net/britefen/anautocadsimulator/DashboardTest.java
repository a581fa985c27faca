/*
 * Checks the dashboard screen. It covers the page its web view loads for the user and where each
 * drawer and bottom bar item leads, with the user's six extras. It also covers both outcomes of
 * the logout dialog against the test server, the offline toasts and the contact links. Each next
 * call consumes one started intent, so every action is followed by one check of what it opened, or
 * null when it opened nothing.
 */
package net.britefen.anautocadsimulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import net.britefen.anautocadsimulator.activity.About;
import net.britefen.anautocadsimulator.activity.Account;
import net.britefen.anautocadsimulator.activity.BriteFen;
import net.britefen.anautocadsimulator.activity.Dashboardd;
import net.britefen.anautocadsimulator.activity.Features;
import net.britefen.anautocadsimulator.activity.Purchase1;
import net.britefen.anautocadsimulator.activity.Questionnaire;
import net.britefen.anautocadsimulator.activity.Transactions;
import net.britefen.anautocadsimulator.activity.Updatetools;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends ScreenTestSupport {

    @Test
    public void showsTheUsersDashboardAndPassesTheUserOnToEveryScreen() {
        Dashboardd dashboard = start(Dashboardd.class);
        // The address ends with the id extra, so a different user id changes the loaded page.
        assertEquals("https://www.app.example/app/cp/mobiledashboard.php?userid=1", loadedUrl(dashboard, R.id.dashweb));

        drawer(dashboard, R.id.nav_trans);
        assertUser(next(dashboard), Transactions.class);
        drawer(dashboard, R.id.nav_launch);
        assertUser(next(dashboard), BriteFen.class);
        drawer(dashboard, R.id.nav_feat);
        assertUser(next(dashboard), Features.class);
        drawer(dashboard, R.id.nav_pdf);
        assertUser(next(dashboard), Updatetools.class);
        drawer(dashboard, R.id.nav_prof);
        assertUser(next(dashboard), Account.class);
        drawer(dashboard, R.id.nav_about);
        // About is the only drawer destination checked with assertOpens alone, so it is not
        // required to carry the user's extras.
        assertOpens(next(dashboard), About.class);
        drawer(dashboard, R.id.nav_buy);
        assertUser(next(dashboard), Purchase1.class);

        bottomBar(dashboard, R.id.nav_buy);
        assertUser(next(dashboard), Purchase1.class);
        bottomBar(dashboard, R.id.nav_launch);
        assertUser(next(dashboard), BriteFen.class);

        // Refresh finishes this dashboard and starts a new one with the same six extras instead of
        // reloading in place.
        drawer(dashboard, R.id.nav_ref);
        assertTrue(dashboard.isFinishing());
        assertUser(next(dashboard), Dashboardd.class);
    }

    @Test
    public void logoutRemovesThePushTokenOnTheServerAndClosesTheApp() {
        // The stub data starts the user with a push token, so seeing it cleared below shows that
        // the removal call reached the server.
        assertEquals("sample-push-token-1", server.user("1").get("push_token"));
        Dashboardd dashboard = start(Dashboardd.class);
        // Seeds the id in the preferences file that logout is expected to empty; commit writes it
        // synchronously before the drawer action runs.
        dashboard.getSharedPreferences("PREF_NAME", Dashboardd.MODE_PRIVATE).edit().putString("id", "1").commit();

        drawer(dashboard, R.id.nav_log);
        // The positive button sends the token removal. The executor override runs its work at
        // once, and clickDialogButton idles the looper, so the server already holds the change on
        // the next line.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals("", server.user("1").get("push_token"));
        assertTrue(dashboard.getSharedPreferences("PREF_NAME", Dashboardd.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void logoutPromptOffersTheQuestionnaire() {
        Dashboardd dashboard = start(Dashboardd.class);
        drawer(dashboard, R.id.nav_log);
        // The neutral button opens the questionnaire, and the unchanged token shows that no
        // removal was sent.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL);

        assertOpens(next(dashboard), Questionnaire.class);
        assertTrue(dashboard.isFinishing());
        assertEquals("sample-push-token-1", server.user("1").get("push_token"));
    }

    @Test
    public void offlineEveryGuardedDestinationShowsItsToastAndOpensNothing() {
        Dashboardd dashboard = start(Dashboardd.class);
        goOffline();
        // These four items share one toast text, while the tools item below uses a different one,
        // and each must also start nothing.
        for (int item : new int[]{R.id.nav_trans, R.id.nav_launch, R.id.nav_feat, R.id.nav_ref}) {
            drawer(dashboard, item);
            assertEquals("Error encountered, please check your internet connection and try again", ShadowToast.getTextOfLatestToast());
            assertNull(next(dashboard));
        }
        drawer(dashboard, R.id.nav_pdf);
        assertEquals("Error, check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        // The bottom bar's launch item is guarded with the same text as the drawer's.
        bottomBar(dashboard, R.id.nav_launch);
        assertEquals("Error encountered, please check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        assertNull(next(dashboard));
        // A blocked refresh leaves the dashboard running, unlike the online refresh in the first
        // test.
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void contactLinksOpenTheDialerMailAndSocialPages() {
        Dashboardd dashboard = start(Dashboardd.class);

        drawer(dashboard, R.id.nav_phone);
        // ACTION_DIAL shows the number in the dialer without placing the call.
        Intent dial = next(dashboard);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15555550100", dial.getDataString());

        drawer(dashboard, R.id.nav_email);
        // The mail intent comes wrapped in a chooser, so the send intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = next(dashboard);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        drawer(dashboard, R.id.nav_tweet);
        assertView(next(dashboard), "https://twitter.com/ExampleCompany");
        drawer(dashboard, R.id.nav_face);
        assertView(next(dashboard), "https://www.facebook.com/ExampleCompany/");
        drawer(dashboard, R.id.nav_insta);
        assertView(next(dashboard), "https://www.instagram.com/example_company/");
    }
}
