/*
 * Main signed-in screen: a navigation drawer, a bottom bar and a WebView that loads the user's
 * dashboard page, keyed by the user ID from the launching intent. onCreate copies the intent's ID,
 * names, email and token balance into fields. Most screens opened from here receive those fields
 * back as extras. Several destinations open only when checkInternet reports a network. A progress
 * dialog shown in onCreate stays up until the WebView reports full progress or a load error.
 * Logging out calls BackgroundTask, clears the stored preferences, and closes this activity along
 * with those below it in the task.
 */
package net.britefen.anautocadsimulator.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import net.britefen.anautocadsimulator.R;
import net.britefen.anautocadsimulator.utils.BackgroundTask;
import net.britefen.anautocadsimulator.utils.Converter;

public class Dashboardd extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    static final int REQUEST_CODE = 1;
    Button btntrial;
    Button launchon;
    Button logout;
    public ImageView imageView;
    public DrawerLayout drawer;
    Context context;
    Converter converter;
    /**
     * First- and last-name extras; FirstName and LastName below hold the same values and are the
     * ones buyemtokens forwards.
     */
    public String FName = null;
    Button vimeo;
    Button feedback;
    public String LName = null;
    String UserName = null;
    String Email = null;
    String userId = null;
    Dialog myDialog;
    Button btnOK;
    TextView fnameTextView;
    TextView tokenTextView;
    private Typeface typeface;
    private WebView britefen;
    SweetAlertDialog loadingDialog;


    // bottom nav bar code
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Handles the bottom bar. Fields such as UserId are read when an item is tapped, not when
        // this listener is created, so by then they hold the values set in onCreate. Returning
        // false in every case keeps the tapped item from being shown as selected.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_launch:
                    if (checkInternet(Dashboardd.this)) {

                        Intent intent = new Intent(Dashboardd.this, BriteFen.class);
                        intent.putExtra("id", UserId);
                        intent.putExtra("fname", FName);
                        intent.putExtra("lname", LName);
                        intent.putExtra("username", UserName);
                        intent.putExtra("email", Email);
                        intent.putExtra("token_balance", Token);
                        startActivity(intent);

                    } else {
                        Toast.makeText(Dashboardd.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }

                    return false;
                case R.id.nav_buy:
                    Intent i = new Intent(Dashboardd.this, Purchase1.class);
                    i.putExtra("id", UserId);
                    i.putExtra("fname", FName);
                    i.putExtra("lname", LName);
                    i.putExtra("username", UserName);
                    i.putExtra("email", Email);
                    i.putExtra("token_balance", Token);
                    startActivity(i);
                    return false;


            }
            return false;
        }
    };

    /**
     * UserId and userId are both set from the 'id' extra; loadWeb builds its URL from userId,
     * while outgoing intents use UserId.
     */
    String UserId = null;
    String FirstName = null;
    String LastName = null;
    String UserNAme = null;
    String EMail = null;
    static final int DRAWER_DELAY = 200;
    /**
     * Token balance extra as received, forwarded as a string without parsing.
     */
    String Token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardd);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Shown each time onCreate runs, including after the drawer's refresh action restarts the
        // activity.
        Toast toast1 = Toast.makeText(getApplicationContext(), "Welcome this is your dashboard , click menu icon to access more features", Toast.LENGTH_LONG);
        toast1.setGravity(Gravity.CENTER, 0, 0);
        toast1.show();

        // The toggle ties the drawer to the toolbar's menu icon, and syncState draws that icon in
        // its current open or closed state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // set navigation item selection
        final NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list makes the menu icons draw in their own colours instead of the theme
        // tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks launch as the highlighted drawer item when the screen opens.
        navigationView.setCheckedItem(R.id.nav_launch);

        // bottom nav bar code
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setItemIconTintList(null);

        userId = getIntent().getStringExtra("id");
        FirstName = getIntent().getStringExtra("fname");
        LastName = getIntent().getStringExtra("lname");
        UserNAme = getIntent().getStringExtra("username");
        EMail = getIntent().getStringExtra("email");

        UserId = getIntent().getStringExtra("id");
        FName = getIntent().getStringExtra("fname");
        LName = getIntent().getStringExtra("lname");
        UserName = getIntent().getStringExtra("username");
        Email = getIntent().getStringExtra("email");
        Token = getIntent().getStringExtra("token_balance");

        //Sweet alert
        loadingDialog = new SweetAlertDialog(Dashboardd.this, SweetAlertDialog.PROGRESS_TYPE);
        // The dialog can be cancelled with back but not by touching outside it; otherwise the
        // WebView callbacks dismiss it on full progress or on an error.
        loadingDialog.setTitleText("Loading Dashboard...");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        // loadingDialog must already exist before this call, because the WebView callbacks set up
        // inside use it.
        loadWeb();

    }

    /**
     * Enables JavaScript, DOM storage and the web database, and fits the page to the screen width
     * with a wide viewport plus overview mode. It then loads the dashboard page with the user ID
     * appended as a query parameter. If userId is null, the URL ends in 'userid=null', since
     * string concatenation writes null as text.
     */
    private void loadWeb() {
        britefen = findViewById(R.id.dashweb);
        britefen.getSettings().setDomStorageEnabled(true);
        britefen.getSettings().setLoadWithOverviewMode(true);
        britefen.getSettings().setAllowFileAccess(true);
        britefen.getSettings().setUseWideViewPort(true);
        britefen.getSettings().setJavaScriptEnabled(true);
        britefen.getSettings().setDatabaseEnabled(true);
        britefen.getSettings().getAllowContentAccess();
        britefen.getSettings().getAllowUniversalAccessFromFileURLs();
        String url = "https://www.app.example/app/cp/mobiledashboard.php?userid=" + userId;
        britefen.loadUrl(url);
        britefen.setWebViewClient(new WebViewClient());
        britefen.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Progress arrives as a value from 0 to 100, and each update rewrites the dialog title.
        // For example, 45 gives 'Loading Dashboard  45%', and the dialog closes once 100 is
        // reached.
        britefen.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                loadingDialog.setTitleText("Loading Dashboard  " + String.valueOf(progress) + "%");

                if (progress >= 100) {
                    loadingDialog.dismiss();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                loadErrorPage(view);

            }

        });


        // This client replaces the plain one set above. On a load error it closes the progress
        // dialog and loads the bundled error page from the app's assets.
        britefen.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingDialog.dismiss();
                britefen.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    /**
     * Blanks the view with about:blank, renders a short inline HTML string with no base URL, then
     * invalidates the view so it redraws.
     */
    private void loadErrorPage(WebView view) {
        if (britefen != null) {
            britefen.loadUrl("about:blank");
            britefen.loadDataWithBaseURL(null,
                    "its icon",
                    "text/html", "UTF-8", null);

            britefen.invalidate();

        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is shut does it leave the screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated options menu appear in the toolbar.
        getMenuInflater().inflate(R.menu.dashboardd, menu);
        return true;
    }

    /**
     * Handles drawer items. Each case starts an external app through a system intent, starts an
     * in-app screen with the identity extras plus token balance, or acts on this screen.
     * Transactions, launch, features, the tools screen and refresh run only after checkInternet
     * succeeds; profile, about and buy do not check. Every path ends by closing the drawer and
     * returning true, so the item shows as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.nav_phone:
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent dial = new Intent(Intent.ACTION_DIAL);
                dial.setData(Uri.parse("tel:+15555550100"));
                startActivity(dial);
                break;

            case R.id.nav_email:
                // The chooser lets the user pick a mail app, with the recipient and subject
                // already filled in.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/email");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                startActivity(Intent.createChooser(intent, "Send Feedback:"));

                break;

            case R.id.nav_trans:
                if (checkInternet(this)) {

                    Intent intent3 = new Intent(Dashboardd.this, Transactions.class);
                    intent3.putExtra("id", UserId);
                    intent3.putExtra("fname", FName);
                    intent3.putExtra("lname", LName);
                    intent3.putExtra("username", UserName);
                    intent3.putExtra("email", Email);
                    intent3.putExtra("token_balance", Token);
                    startActivity(intent3);

                } else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.nav_launch:
                if (checkInternet(this)) {

                    Intent intent2 = new Intent(Dashboardd.this, BriteFen.class);
                    intent2.putExtra("id", UserId);
                    intent2.putExtra("fname", FName);
                    intent2.putExtra("lname", LName);
                    intent2.putExtra("username", UserName);
                    intent2.putExtra("email", Email);
                    intent2.putExtra("token_balance", Token);
                    startActivity(intent2);

                } else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.nav_log:
                logoutt();
                break;

            case R.id.nav_about:
                // About gets no extras, since it only shows a static layout.
                Intent i = new Intent(this, About.class);
                startActivity(i);
                break;

            case R.id.nav_buy:
                // Reaches the same screen as the bottom bar's buy item, but through buyemtokens.
                buyemtokens();
                break;

            case R.id.nav_feat:
                if (checkInternet(this)) {
                    Intent i2 = new Intent(this, Features.class);
                    i2.putExtra("id", UserId);
                    i2.putExtra("fname", FName);
                    i2.putExtra("lname", LName);
                    i2.putExtra("username", UserName);
                    i2.putExtra("email", Email);
                    i2.putExtra("token_balance", Token);
                    startActivity(i2);

                } else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.nav_tweet:
                // Opens a social-media page in whatever app handles the link.
                Intent twitterIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/ExampleCompany"));
                startActivity(twitterIntent);
                break;

            case R.id.nav_face:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/ExampleCompany/"));
                startActivity(browserIntent);
                break;

            case R.id.nav_ref:
                if (checkInternet(this)) {

                    //refresh activity
                    Toast toast = Toast.makeText(getApplicationContext(), "Dashboard Refreshed", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // Refresh restarts the activity with its own intent, so all extras carry over.
                    // finish runs first so the old instance does not stay under the new one, and
                    // the zero transitions hide the close and open animations so the restart looks
                    // like an in-place reload.
                    finish();
                    overridePendingTransition(0, 0);
                    startActivity(getIntent());
                    overridePendingTransition(0, 0);

                } else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.nav_insta:
                Intent instaIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/example_company/"));
                startActivity(instaIntent);
                break;

            case R.id.nav_pdf:
                if (checkInternet(this)) {
                    Intent i3 = new Intent(this, Updatetools.class);
                    i3.putExtra("id", UserId);
                    i3.putExtra("fname", FName);
                    i3.putExtra("lname", LName);
                    i3.putExtra("username", UserName);
                    i3.putExtra("email", Email);
                    i3.putExtra("token_balance", Token);
                    startActivity(i3);

                } else {
                    Toast.makeText(this, "Error, check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.nav_prof:
                // Not checked for connectivity here; Account checks the network itself when
                // saving.
                Intent i4 = new Intent(this, Account.class);
                i4.putExtra("id", UserId);
                i4.putExtra("fname", FName);
                i4.putExtra("lname", LName);
                i4.putExtra("username", UserName);
                i4.putExtra("email", Email);
                i4.putExtra("token_balance", Token);
                startActivity(i4);
                break;
        }
        // Runs after every case, including refresh, which has already finished the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returns true only when an active network exists and is connected or still connecting; a null
     * from getActiveNetworkInfo means no active network and gives false.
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

    /**
     * Uses FirstName, LastName, UserNAme and EMail, which hold the same extras as FName and the
     * others. The intent is built from the application context but started from this activity.
     */
    public void buyemtokens() {

        Intent intent1 = new Intent(getApplicationContext(), Purchase1.class);
        intent1.putExtra("id", UserId);
        intent1.putExtra("fname", FirstName);
        intent1.putExtra("lname", LastName);
        intent1.putExtra("username", UserNAme);
        intent1.putExtra("email", EMail);
        intent1.putExtra("token_balance", Token);

        startActivity(intent1);
    }

    /**
     * Asks for confirmation with three choices: yes logs out, the neutral button opens the
     * questionnaire, and no, with its null listener, only dismisses the dialog.
     */
    public void logoutt() {

        new AlertDialog.Builder(this)
                .setMessage("Logout of BriteFen?")
                .setIcon(android.R.drawable.ic_dialog_alert)

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Passes the action name, the user ID and an empty string to
                        // BackgroundTask before any local state is cleared.
                        new BackgroundTask(Dashboardd.this).execute("userTokenRemove", UserId, "");

                        SharedPreferences preferences = getSharedPreferences("PREF_NAME", MODE_PRIVATE);
                        // commit writes the cleared preferences synchronously, so they are gone
                        // before finishAffinity closes this activity and the ones below it in the
                        // task.
                        preferences.edit().clear().commit();
                        finishAffinity();

                    }
                })
                .setNeutralButton("Questionnaire", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Dashboardd.this, Questionnaire.class);
                        startActivity(intent);
                        // The dashboard finishes after the questionnaire starts, so going back
                        // from the questionnaire does not return here.
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();

    }

}
