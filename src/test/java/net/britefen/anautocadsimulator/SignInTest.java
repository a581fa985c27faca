/*
 * Tests the sign-in screen under Robolectric. Each test launches MainActivity, types an email and
 * password and clicks login through signIn, then checks the latest toast and whether an activity
 * was opened. The server, idle, next, goOffline and the assertion helpers come from
 * ScreenTestSupport. Later steps rely on earlier ones within a test: going offline or stopping the
 * server happens between launch and sign-in.
 */
package net.britefen.anautocadsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import net.britefen.anautocadsimulator.activity.Dashboardd;
import net.britefen.anautocadsimulator.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ScreenTestSupport {

    private MainActivity launch() {
        // Starts MainActivity from the package's launch intent, the intent a launcher would use,
        // and setup() drives it through create, start and resume.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Package-private and static, so other test classes in this package can sign in without an
     * instance of this test.
     */
    static void signIn(MainActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        idle();
    }

    @Test
    public void sampleUserSignsInAndSeesTheDashboard() {
        MainActivity activity = launch();
        signIn(activity, "amina@example.com", "secret12");

        Intent opened = next(activity);
        assertUser(opened, Dashboardd.class);
        // The dashboard is built from the intent that sign-in produced, so it gets whatever that
        // intent carries.
        Dashboardd dashboard = Robolectric.buildActivity(Dashboardd.class, opened).setup().get();
        // Only prints the loaded page; nothing here is asserted, so the test passes whatever the
        // dashboard shows.
        System.out.println("Dashboard of " + dashboard.FName + ": " + loadedUrl(dashboard, R.id.dashweb));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndOpensNothing() {
        MainActivity activity = launch();
        signIn(activity, "amina@example.com", "wrong-password");

        // This is the text AppServer's login call returns for an unknown email or a wrong
        // password.
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }

    @Test
    public void emptyFieldOrNoNetworkSendsNothing() {
        MainActivity activity = launch();
        // An empty password gives the screen's own message, which differs from the two network
        // errors asserted below.
        signIn(activity, "amina@example.com", "");
        assertEquals("Please enter your email and password", ShadowToast.getTextOfLatestToast());

        // Goes offline only after the first toast has been checked, so each message is tied to its
        // own attempt.
        goOffline();
        signIn(activity, "amina@example.com", "secret12");
        assertEquals("Error, please check your internet connection and try again", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }

    @Test
    public void unreachableServerIsReported() {
        MainActivity activity = launch();
        // Stopping the server while the network stays up must give a different toast from the
        // offline case in the test above.
        server.stop();
        signIn(activity, "amina@example.com", "secret12");

        assertEquals("Error, could not reach the server, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }
}
