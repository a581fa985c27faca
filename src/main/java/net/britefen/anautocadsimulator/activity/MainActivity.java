/*
 * Reads the email and password from the sign-in form when the button is tapped, and hands them to
 * a BackgroundTask as a login call only when both are non-empty after trimming and the device
 * reports a network. Otherwise it shows a toast and stays on the form. The checks run in that
 * order, so an empty field is reported even when the device is offline.
 */
package net.britefen.anautocadsimulator.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import net.britefen.anautocadsimulator.R;
import net.britefen.anautocadsimulator.utils.BackgroundTask;

/**
 * The launcher: signs the user in on the app's server, and BackgroundTask then opens Dashboardd
 * with the user's details.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Looked up once in onCreate, which must run before any tap because the click listener reads
     * both fields.
     */
    private EditText textEmail, textPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        textEmail = findViewById(R.id.editTextEmail);
        textPassword = findViewById(R.id.editTextPassword);
        Button btnLogin = findViewById(R.id.buttonLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = textEmail.getText().toString().trim();
                String password = textPassword.getText().toString().trim();

                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please enter your email and password", Toast.LENGTH_LONG).show();
                } else if (!checkInternet(MainActivity.this)) {
                    Toast.makeText(MainActivity.this, "Error, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                } else {
                    // The call name comes first and its values follow in the order BackgroundTask
                    // maps them for login. This activity becomes the context the task shows toasts
                    // on and starts the next screen from.
                    new BackgroundTask(MainActivity.this).execute("login", email, password);
                }
            }
        });
    }

    public boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as offline, and a network that is still connecting counts
        // as online.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
