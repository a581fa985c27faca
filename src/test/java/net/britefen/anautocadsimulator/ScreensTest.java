/*
 * Checks the remaining screens one by one: the address each web view loads for the user and where
 * their drawer, bottom bar and dialog choices lead. It also covers screen-specific behavior such
 * as the launch screen's progress dialog, pull-to-refresh and exit prompt, and the options menu on
 * the features screen. Each screen starts with the fixed user's extras, and every check of an
 * opened screen consumes one started intent.
 */
package net.britefen.anautocadsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import net.britefen.anautocadsimulator.activity.About;
import net.britefen.anautocadsimulator.activity.Account;
import net.britefen.anautocadsimulator.activity.BriteFen;
import net.britefen.anautocadsimulator.activity.Dashboardd;
import net.britefen.anautocadsimulator.activity.Features;
import net.britefen.anautocadsimulator.activity.MainActivity;
import net.britefen.anautocadsimulator.activity.Purchase1;
import net.britefen.anautocadsimulator.activity.Questionnaire;
import net.britefen.anautocadsimulator.activity.Transactions;
import net.britefen.anautocadsimulator.activity.Updatetools;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class ScreensTest extends ScreenTestSupport {

    @Test
    public void launchShowsTheWebAppWithProgressRefreshAndExitPrompt() throws Exception {
        BriteFen launch = start(BriteFen.class);
        assertEquals("https://www.cadapp.example/app/cp/mob_login.php?user_id=1", loadedUrl(launch, R.id.web_view));
        // A dialog is already showing as soon as setup returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The refresh listener is read through reflection from the layout's private mListener
        // field and invoked directly, as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(launch.findViewById(R.id.swipeToRefresh))).onRefresh();
        // Exactly one reload shows that the refresh reached this web view.
        assertEquals(1, shadowOf((WebView) launch.findViewById(R.id.web_view)).getReloadInvocations());

        // Back does not finish the screen at once; it raises the exit prompt, and only the
        // prompt's positive button finishes it.
        launch.onBackPressed();
        assertFalse(launch.isFinishing());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void transactionsShowsTheUsersPageAndLogsOutToSignIn() {
        Transactions transactions = start(Transactions.class);
        // The transactions page is keyed on the id extra.
        assertEquals("https://www.app.example/app/cp/mobileviews/transactions.php?userID=1", loadedUrl(transactions, R.id.web_view11));
        drawer(transactions, R.id.nav_prof);
        assertUser(next(transactions), Account.class);
        drawer(transactions, R.id.nav_feat);
        assertUser(next(transactions), Features.class);
        bottomBar(transactions, R.id.nav_buy);
        assertUser(next(transactions), Purchase1.class);

        drawer(transactions, R.id.nav_log);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertOpens(next(transactions), MainActivity.class);
        assertTrue(transactions.isFinishing());
    }

    @Test
    public void featuresShowsItsPageDrawerBottomBarAndOptionsMenu() {
        Features features = start(Features.class);
        assertEquals("https://www.cadapp.example/app/cp/mfeatures.php", loadedUrl(features, R.id.web_view11));
        drawer(features, R.id.nav_trans);
        assertUser(next(features), Transactions.class);
        drawer(features, R.id.nav_pdf);
        assertUser(next(features), Updatetools.class);
        bottomBar(features, R.id.nav_launch);
        assertUser(next(features), BriteFen.class);
        // Checks only that the toolbar menu holds the settings item, not what that item does.
        assertNotNull(((Toolbar) features.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings));
    }

    @Test
    public void updatedToolsShowsTheUsersPdfAndReturnsToTheDashboardAfterAPrompt() {
        Updatetools tools = start(Updatetools.class);
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://www.app.example/app/cp/tools.pdf?user_id=1",
                loadedUrl(tools, R.id.pdf));
        bottomBar(tools, R.id.nav_launch);
        assertUser(next(tools), BriteFen.class);
        bottomBar(tools, R.id.nav_dash);
        // The dashboard item asks first in a dialog, so nothing starts until it is confirmed.
        assertNull(next(tools));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertUser(next(tools), Dashboardd.class);
    }

    @Test
    public void aboutOpens() {
        // Checks only that the screen starts and stays open.
        assertFalse(start(About.class).isFinishing());
    }

    @Test
    public void questionnaireShowsTheForm() {
        // The questionnaire is started with the user's extras, but only its loaded address is
        // checked.
        assertEquals("https://forms.example/form", loadedUrl(start(Questionnaire.class), R.id.web_view1));
    }
}
