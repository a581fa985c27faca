/*
 * Maps the call name to its form field names and URL-encodes the values into a form POST to the
 * server base plus the call name. The reply is read and parsed as JSON off the main thread.
 * onPostExecute then uses the method field that doInBackground stored. It ignores the
 * token-removal answer, opens the dashboard with the user's fields after a successful login, and
 * otherwise shows a toast. A failure anywhere along the way arrives as a null result.
 */
package net.britefen.anautocadsimulator.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.britefen.anautocadsimulator.activity.Dashboardd;

/**
 * Posts one of the app's calls to its server in the background and hands the answer back on the
 * main thread. The first value names the call, the others are its values in this order:
 * "login" (email, password), "updateUser" (email, username, newPassword, userId, oldPassword) and
 * "userTokenRemove" (userId, token).
 */
public class BackgroundTask extends AsyncTask<String, Void, JSONObject> {

    // The system property britefen.server points the app at another server, such as a test one.
    static final String SERVER_URL = "https://www.app.example/app/cp/";

    /**
     * Keys copied from the login answer's user object into the dashboard intent as string extras;
     * a key the answer lacks becomes an empty string through optString.
     */
    static final String[] USER_EXTRAS = {"id", "fname", "lname", "username", "email", "token_balance"};

    private final Context context;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards, so the
     * answer is handled according to the call that was sent.
     */
    private String method;

    public BackgroundTask(Context context) {
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        method = params[0];
        String[] names;
        switch (method) {
            case "login":
                names = new String[]{"email", "password"};
                break;
            case "updateUser":
                names = new String[]{"email", "username", "newPassword", "userId", "oldPassword"};
                break;
            case "userTokenRemove":
                names = new String[]{"userId", "token"};
                break;
            // An unknown call name sends nothing and returns null, which onPostExecute reports as
            // an unreachable server.
            default:
                return null;
        }
        try {
            StringBuilder body = new StringBuilder();
            // Values pair with names by position, so the caller must pass one value per name after
            // the call name. Encoding keeps separators inside a value: a password p&q is sent as
            // password=p%26q and cannot split into two fields.
            for (int i = 0; i < names.length; i++) {
                if (i > 0) body.append('&');
                body.append(names[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            // The call name is appended directly to the base, so the base must end with a slash
            // for login to reach a path like .../cp/login.
            URL url = new URL(System.getProperty("britefen.server", SERVER_URL) + method);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // HttpURLConnection throws an IOException here for an error status such as 404 or 500,
            // so such replies end up as null rather than as a parsed message.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) answer.write(buffer, 0, n);
            } finally {
                connection.disconnect();
            }
            return new JSONObject(answer.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            // Network, read and JSON parse failures all collapse to the same null, so the screen
            // cannot tell them apart.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // Token removal has no visible outcome, so its failure shows nothing either.
        if ("userTokenRemove".equals(method)) {
            return;
        }
        if (result == null) {
            Toast.makeText(context, "Error, could not reach the server, please try again", Toast.LENGTH_LONG).show();
        } else if ("login".equals(method) && result.optBoolean("success")) {
            JSONObject user = result.optJSONObject("user");
            Intent intent = new Intent(context, Dashboardd.class);
            for (String key : USER_EXTRAS) {
                intent.putExtra(key, user.optString(key));
            }
            context.startActivity(intent);
        } else {
            // Covers a login without success as well as every updateUser answer, showing the
            // server's message field, which is empty if the field is absent.
            Toast.makeText(context, result.optString("message"), Toast.LENGTH_LONG).show();
        }
    }
}
