/*
 * Gives every screen test a fresh local app server loaded from a CSV stub, points BackgroundTask
 * at it through the system property, and tears both down afterwards. Screens start with a fixed
 * user's six extras. The drawer, bottom bar and dialog helpers each idle the main looper
 * afterwards, so posted work and server answers land before the test asserts. next, assertOpens
 * and assertUser read and check the intents a screen started.
 */
package net.britefen.anautocadsimulator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;

import appserver.AppServer;

/** Starts screens as the app does, with the user's extras, and reads what they did. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {

    /**
     * KEYS match BackgroundTask.USER_EXTRAS in name and order, and USER holds each key's value at
     * the same index.
     */
    protected static final String[] KEYS = {"id", "fname", "lname", "username", "email", "token_balance"};
    protected static final String[] USER = {"1", "Amina", "Otieno", "aotieno", "amina@example.com", "25"};

    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(Paths.get("stubs/users.csv"));
        server.start();
        // BackgroundTask reads this property on every request, so it must be set before any screen
        // sends one.
        System.setProperty("britefen.server", server.url());
        // BackgroundTask's work runs at once; its answer still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property sends later requests back to the built-in base address.
        System.clearProperty("britefen.server");
    }

    protected static Intent withUser(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < KEYS.length; i++) intent.putExtra(KEYS[i], USER[i]);
        return intent;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup takes the activity through create, start, resume and visible, so its views and
        // first page load exist when it returns.
        return Robolectric.buildActivity(screen, withUser(screen)).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent next(Activity activity) {
        // Each call removes the intent it returns, so it yields null once every started screen has
        // been read.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The started screen is this one. */
    protected static void assertOpens(Intent intent, Class<?> screen) {
        // Only the component class is compared; the action, extras and flags are not.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The started screen is this one, with all six of the user's extras. */
    protected static void assertUser(Intent intent, Class<?> screen) {
        assertOpens(intent, screen);
        // The key serves as the failure message, so a wrong extra names its key.
        for (int i = 0; i < KEYS.length; i++) assertEquals(KEYS[i], USER[i], intent.getStringExtra(KEYS[i]));
    }

    protected static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    protected static String loadedUrl(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    protected static void drawer(Activity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Runs the menu item as a tap would, which reaches the activity's navigation listener
        // without opening the drawer.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected static void bottomBar(Activity activity, int itemId) {
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Selecting by id goes through the bar's own listener, as a tap would.
        navigation.setSelectedItemId(itemId);
        idle();
    }

    protected static void clickDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app's connectivity checks read as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
