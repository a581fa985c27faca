/*
 * Lets a signed-in user edit their email, username and password. The user's ID, names and email
 * arrive as intent extras and prefill the form. The same values are passed on unchanged when this
 * screen opens the dashboard or the transactions list. updateUserDetails reads the form, requires
 * a network connection and a well-formed email, then checks the password fields and hands the
 * request to BackgroundTask. Every rejected case ends in a toast and sends nothing.
 */
package net.britefen.anautocadsimulator.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import net.britefen.anautocadsimulator.R;
import net.britefen.anautocadsimulator.utils.BackgroundTask;

public class Account extends AppCompatActivity {

    /**
     * Identity values copied from the launching intent; they are forwarded to the next screen as
     * received, not taken from the edited form.
     */
    String UserId;
    String FName;
    String LName;
    String UserName;
    String Email = "";

    private EditText textEmail, textOldPassword, textNewPassword, textConfirmPassword;

    // Strings to Store
    // Email, Password and Confirm Password.
    private String email, username, oldPassword, newPassword, confirmPassword;
    private TextView textUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);


        // EDIT USER CODE
        //user details
        UserId = getIntent().getStringExtra("id");
        FName = getIntent().getStringExtra("fname");
        LName = getIntent().getStringExtra("lname");
        UserName = getIntent().getStringExtra("username");
        Email = getIntent().getStringExtra("email");


        // Getting views from XML file
        // editTextUsername;
        textUser = findViewById(R.id.editTextUsername);
        textEmail = findViewById(R.id.editTextUserEmail);
        textOldPassword = findViewById(R.id.editTextUserOldPassword);
        textNewPassword = findViewById(R.id.editTextUserNewPassword);
        textConfirmPassword = findViewById(R.id.editTextUserConfirmPassword);

        //buttons
        Button cancelButton = findViewById(R.id.cancelButton);

        // Only username and email are prefilled; the password fields start empty, which
        // updateUserDetails reads as no password change.
        textUser.setText(UserName);
        textEmail.setText(Email);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh dashboard with the original extras rather than finishing this
                // screen, so this screen stays on the back stack beneath it.
                Intent intent = new Intent(Account.this, Dashboardd.class);
                intent.putExtra("id", UserId);
                intent.putExtra("fname", FName);
                intent.putExtra("lname", LName);
                intent.putExtra("username", UserName);
                intent.putExtra("email", Email);
                startActivity(intent);

            }
        });
        TextView mUserTransactions = findViewById(R.id.textUserTransactions);
        mUserTransactions.setOnClickListener(new View.OnClickListener() {

              @Override
            public void onClick(View v) {
                // The transactions screen opens only when a network is available or connecting.
                if (checkInternet(Account.this)) {

                    Intent intent = new Intent(Account.this, Transactions.class);
                    intent.putExtra("id", UserId);
                    intent.putExtra("fname", FName);
                    intent.putExtra("lname", LName);
                    intent.putExtra("username", UserName);
                    intent.putExtra("email", Email);
                    startActivity(intent);

                } else {
                    Toast.makeText(Account.this, "Error, please check your internet and try again", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    public void updateUserDetails(View view) {
        // Getting Email and Password from EditText fields
        username = textUser.getText().toString().trim();
        email = textEmail.getText().toString().trim();
        // Passwords are trimmed like the other fields, so leading or trailing spaces typed into a
        // password are not part of what is checked or sent.
        oldPassword = textOldPassword.getText().toString().trim();
        newPassword = textNewPassword.getText().toString().trim();
        confirmPassword = textConfirmPassword.getText().toString().trim();

        if (checkInternet(this)) {


            // Empty input is rejected here explicitly; the pattern would reject it anyway, since
            // it needs at least one character on each side of the @.
            if (email.isEmpty() || !emailValidation(email)) {
                Toast.makeText(Account.this, "Invalid Email Address format, please try again", Toast.LENGTH_LONG).show();
            } else {

                if (emailValidation(email)) {


                    // Without any password fields only the email and username are updated
                    if (oldPassword.isEmpty() && newPassword.isEmpty() && confirmPassword.isEmpty()) {
                        // Argument order is action, email, username, new password, user ID, old
                        // password; here the new-password slot holds the empty string.
                        new BackgroundTask(Account.this).execute("updateUser", email, username, "", UserId, oldPassword);
                    } else {
                        // Once any password field is filled, the checks run in order: old password
                        // present, both new fields present, the new fields match, then the new
                        // password passes passwordValidation. For example, old 'abc123', new
                        // 'xyz789' and confirm 'xyz78' fails the match check and shows the
                        // mismatch toast.
                        if (!oldPassword.isEmpty()) {
                            if (!newPassword.isEmpty() && !confirmPassword.isEmpty()) {
                                if (newPassword.equals(confirmPassword)) {
                                    if (passwordValidation(newPassword)) {
                                        new BackgroundTask(Account.this).execute("updateUser", email, username, newPassword, UserId, oldPassword);
                                    } else
                                        Toast.makeText(Account.this, "Error, password should be atleast 6 characters", Toast.LENGTH_LONG).show();

                                } else
                                    Toast.makeText(Account.this, "Error, Password and Confirm Password don't match", Toast.LENGTH_LONG).show();

                            } else
                                Toast.makeText(Account.this, "To change password, enter new password and confirm password", Toast.LENGTH_LONG).show();

                        } else
                            Toast.makeText(Account.this, "An error occurred, please try again", Toast.LENGTH_LONG).show();
                    }


                }
            }
        } else {
            Toast.makeText(Account.this, "Error, please check your internet connection and try again", Toast.LENGTH_LONG).show();
        }
    }

    private boolean emailValidation(String email) {
        // Pattern for email id validation
        Pattern p = Pattern.compile("^[a-zA-Z0-9_+&*-]+(?:\\." +
                "[a-zA-Z0-9_+&*-]+)*@" +
                "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                "A-Z]{2,7}$");

        // Match the Email
        if (email == null) return false;
        return p.matcher(email).matches();
    }

    /**
     * Requires at least six characters, each a letter, digit or one of #?!@$%^&*+, and matching is
     * case sensitive. For example, 'abc12' fails with only five characters, 'abc123' passes, and
     * 'abc 123' fails because a space is outside the allowed set.
     */
    private boolean passwordValidation(String password) {

        // Pattern for Password , Password is case sensitive
        Pattern p = Pattern.compile("^[a-zA-Z0-9#?!@$%^&*+]{6,}+$");

        // Match the Password
        if (password == null) return false;
        return p.matcher(password).matches();
    }

    /**
     * isConnectedOrConnecting is also true while a connection is still being set up.
     * getActiveNetworkInfo returns null when there is no active network, which gives false.
     */
    public boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if connected with internet
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {

            return true;

        } else {

            return false;
        }
    }

    public void onBackPressed() {

        super.onBackPressed();
    }

}
