/*
 * Drives the account form through the shared helpers against the local test server. For each save
 * it checks both the toast produced and the user record the server then holds. Each test starts
 * the form with the fixed user's extras, and the first test confirms that the username and email
 * fields start from them.
 */
package net.britefen.anautocadsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import net.britefen.anautocadsimulator.activity.Account;
import net.britefen.anautocadsimulator.activity.Dashboardd;
import net.britefen.anautocadsimulator.activity.MainActivity;
import net.britefen.anautocadsimulator.activity.Transactions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ScreenTestSupport {

    /**
     * Assigned by each test before save is called, because save finds the form's views through it.
     */
    private Account account;

    /**
     * Fills all five fields, taps save, and runs the main looper so that the server answer's toast
     * is posted, then returns the latest toast text. An empty argument leaves that field blank.
     */
    private String save(String username, String email, String oldPassword, String newPassword, String confirmPassword) {
        ((TextView) account.findViewById(R.id.editTextUsername)).setText(username);
        ((TextView) account.findViewById(R.id.editTextUserEmail)).setText(email);
        ((TextView) account.findViewById(R.id.editTextUserOldPassword)).setText(oldPassword);
        ((TextView) account.findViewById(R.id.editTextUserNewPassword)).setText(newPassword);
        ((TextView) account.findViewById(R.id.editTextUserConfirmPassword)).setText(confirmPassword);
        account.findViewById(R.id.saveButton).performClick();
        // Without idling, the task's result stays queued on the main looper and the toast read
        // next would be a stale one.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newPasswordIsSavedOnTheServerAndOnlyItSignsIn() {
        account = start(Account.class);
        assertEquals("aotieno", ((TextView) account.findViewById(R.id.editTextUsername)).getText().toString());
        assertEquals("amina@example.com", ((TextView) account.findViewById(R.id.editTextUserEmail)).getText().toString());

        // The old password given here is the stored one, as wrongOldPasswordChangesNothing
        // asserts, so all three changes are expected to be saved.
        assertEquals("Your details were updated", save("amina_o", "amina.o@example.com", "secret12", "newpass99", "newpass99"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sign-in with the old password must open nothing, which shows that the password was
        // replaced and not kept alongside the new one.
        SignInTest.signIn(main, "amina.o@example.com", "secret12");
        assertNull(next(main));
        SignInTest.signIn(main, "amina.o@example.com", "newpass99");
        Intent dashboard = next(main);
        assertOpens(dashboard, Dashboardd.class);
        // The dashboard's username comes from the server's login answer, so it reflects the rename
        // made above.
        assertEquals("amina_o", dashboard.getStringExtra("username"));
    }

    @Test
    public void wrongOldPasswordChangesNothing() {
        account = start(Account.class);
        assertEquals("Your old password is wrong, nothing was changed",
                save("amina_o", "amina.o@example.com", "not-mine", "newpass99", "newpass99"));
        // All three stored values are checked, so writing any one of them before the password
        // check would fail here.
        assertEquals("aotieno", server.user("1").get("username"));
        assertEquals("amina@example.com", server.user("1").get("email"));
        assertEquals("secret12", server.user("1").get("password"));
    }

    @Test
    public void withoutPasswordsOnlyUsernameAndEmailChange() {
        account = start(Account.class);
        // Blank password fields mean no password change, so only username and email are written.
        assertEquals("Your details were updated", save("amina_o", "amina.o@example.com", "", "", ""));
        assertEquals("amina_o", server.user("1").get("username"));
        assertEquals("amina.o@example.com", server.user("1").get("email"));
        assertEquals("secret12", server.user("1").get("password"));
    }

    @Test
    public void formRulesStopBadInputBeforeTheServer() {
        account = start(Account.class);
        // The cases run in sequence on one form, but each save overwrites all five fields, so no
        // input carries over from the previous case.
        assertEquals("Invalid Email Address format, please try again", save("amina_o", "amina@example", "", "", ""));
        assertEquals("Error, Password and Confirm Password don't match", save("amina_o", "amina@example.com", "secret12", "newpass99", "newpass98"));
        assertEquals("Error, password should be atleast 6 characters", save("amina_o", "amina@example.com", "secret12", "abc", "abc"));
        assertEquals("To change password, enter new password and confirm password", save("amina_o", "amina@example.com", "secret12", "", "newpass99"));
        assertEquals("An error occurred, please try again", save("amina_o", "amina@example.com", "", "newpass99", "newpass99"));
        // With no active network even valid input stops at the connectivity check.
        goOffline();
        assertEquals("Error, please check your internet connection and try again", save("amina_o", "amina@example.com", "", "", ""));
        // The username is still the original after all six saves, so none of them reached the
        // stored record.
        assertEquals("aotieno", server.user("1").get("username"));
    }

    @Test
    public void cancelReturnsToTheDashboardAndTheLinkOpensTransactions() {
        account = start(Account.class);
        account.findViewById(R.id.cancelButton).performClick();
        // Cancel passes the user's extras on to the dashboard; only id and username are checked
        // here.
        Intent dashboard = next(account);
        assertOpens(dashboard, Dashboardd.class);
        assertEquals("1", dashboard.getStringExtra("id"));
        assertEquals("aotieno", dashboard.getStringExtra("username"));

        account.findViewById(R.id.textUserTransactions).performClick();
        // next consumes the intents in the order they were started, so this returns the
        // transactions intent and not the dashboard intent from cancel.
        Intent transactions = next(account);
        assertOpens(transactions, Transactions.class);
        assertEquals("1", transactions.getStringExtra("id"));
    }
}
