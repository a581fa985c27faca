/*
 * Shows a payment web page in a WebView for the signed-in user, with a side drawer and a bottom
 * bar for leaving it. onCreate reads six string extras (id, fname, lname, username, email,
 * token_balance) from the launching intent into fields, shows a progress dialog and then calls
 * loadWeb, which requests the page with the user id in its query string. The WebChromeClient
 * rewrites the dialog title as the page loads and dismisses it at full progress, while the
 * WebViewClient switches to a bundled error page on failure. Both navigation listeners pass the
 * same six extras on to the next screen, and most destinations first check for a network
 * connection.
 */
package net.britefen.anautocadsimulator.purchase.paypal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.Field;

import cn.pedant.SweetAlert.SweetAlertDialog;

import net.britefen.anautocadsimulator.R;
import net.britefen.anautocadsimulator.activity.About;
import net.britefen.anautocadsimulator.activity.Account;
import net.britefen.anautocadsimulator.activity.Dashboardd;
import net.britefen.anautocadsimulator.activity.BriteFen;
import net.britefen.anautocadsimulator.activity.Features;
import net.britefen.anautocadsimulator.activity.MainActivity;
import net.britefen.anautocadsimulator.activity.Purchase1;
import net.britefen.anautocadsimulator.activity.Transactions;
import net.britefen.anautocadsimulator.activity.Updatetools;
import net.britefen.anautocadsimulator.utils.Converter;

/**
 * The activity is its own drawer listener; the bottom bar uses a separate anonymous listener held
 * in a field.
 */
public class Paypalyearly extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the token_balance extra; it is read in onCreate and passed on unchanged with every
     * forwarded intent.
     */
    String Token = null;
    String FirstName = null;
    String LastName = null;
    String UserNAme = null;
    String EMail = null;
    Converter converter;
    private WebView britefen;
    /**
     * Created in onCreate before loadWeb runs; both web clients reference it, so it must exist
     * before any load callback fires.
     */
    SweetAlertDialog loadingDialog;
    /**
     * Filled from the launching intent in onCreate; getStringExtra yields null for a missing key,
     * and that null is forwarded as is to later screens.
     */
    String UserId, FName, LName, UserName, Email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply the toolbar, drawer_layout, nav_view, navigation and webyear ids,
        // because findViewById returns null for an absent id and the calls on the result would
        // then throw.
        setContentView(R.layout.activity_paypalyearly);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list makes the drawer draw its menu icons in their own colours instead of
        // one uniform tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Same as for the drawer: the bottom bar icons keep their own colours.
        navigation.setItemIconTintList(null);

        // These must be read before loadWeb, since the URL is built from UserId.
        UserId = getIntent().getStringExtra("id");
        FName = getIntent().getStringExtra("fname");
        LName = getIntent().getStringExtra("lname");
        UserName = getIntent().getStringExtra("username");
        Email = getIntent().getStringExtra("email");
        Token = getIntent().getStringExtra("token_balance");

        Toast toast = Toast.makeText(getApplicationContext(), "To go to previous page click on navigation icon", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();

        // The dialog title is later overwritten with a percentage by the chrome client's progress
        // callback.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading Paypal...");
        // The back key may dismiss the dialog but taps outside it are ignored; dismissing it does
        // not stop the page load.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // Runs after the dialog is shown, so the first progress callback finds it already on
        // screen.
        loadWeb();

    }


    /**
     * The boolean returned tells BottomNavigationView whether to mark the tapped item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                // Opens Dashboardd, then the break falls through to the final return false, so the
                // bar does not highlight this item.
                case R.id.nav_buy:
                    // Navigates only when checkInternet reports a connection; otherwise a long
                    // toast appears and this screen stays.
                    if (checkInternet(Paypalyearly.this)) {

                        Intent dashboard = new Intent(Paypalyearly.this, Dashboardd.class);
                        dashboard.putExtra("id", UserId);
                        dashboard.putExtra("fname", FName);
                        dashboard.putExtra("lname", LName);
                        dashboard.putExtra("username", UserName);
                        dashboard.putExtra("email", Email);
                        dashboard.putExtra("token_balance", Token);
                        startActivity(dashboard);

                    } else {
                        Toast.makeText(Paypalyearly.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.nav_launch:
                    if (checkInternet(Paypalyearly.this)) {

                        Intent launch = new Intent(Paypalyearly.this, BriteFen.class);
                        launch.putExtra("id", UserId);
                        launch.putExtra("fname", FName);
                        launch.putExtra("lname", LName);
                        launch.putExtra("username", UserName);
                        launch.putExtra("email", Email);
                        launch.putExtra("token_balance", Token);
                        startActivity(launch);

                    } else {
                        Toast.makeText(Paypalyearly.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }
                    // Unlike nav_buy, this returns true, so the bar highlights the launch item.
                    return true;

            }
            // Any unhandled item id, and nav_buy after its break, ends here.
            return false;
        }
    };


    private void loadWeb() {
        britefen = findViewById(R.id.webyear);

        // DOM storage, database storage and JavaScript are all switched on for the payment page.
        britefen.getSettings().setDomStorageEnabled(true);
        britefen.getSettings().setLoadWithOverviewMode(true);

        britefen.getSettings().setJavaScriptEnabled(true);
        britefen.getSettings().setDatabaseEnabled(true);

        // The query string carries fixed _cmd and du values plus the user id; a null UserId is
        // concatenated as the text "null".
        String url = "https://www.company.example/app/cp/paypal/buymobile.php?_cmd=40&du=365&userID=" + UserId;

        // loadUrl only starts the load; its callbacks arrive later on the main thread, so they
        // reach the clients installed further down in this method.
        britefen.loadUrl(url);
        // A WebView holds one WebViewClient at a time, so the client set below replaces this one.
        britefen.setWebViewClient(new WebViewClient());

        // Scrollbars are drawn over the content at the view's edge, taking no layout width.
        britefen.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        britefen.setWebChromeClient(new WebChromeClient() {

            // shows the load progress in the dialog title
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, a progress value of 42 sets the title to "Loading Paypal. 42%".
                loadingDialog.setTitleText("Loading Paypal. " + String.valueOf(newProgress) + "%");
                // Progress is reported from 0 to 100, so this branch is taken once a load reports
                // completion.
                if (newProgress >= 100) {

                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();

                        }
                    };
                    thread.start();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                loadErrorPage(view);
            }


        });

        // Overrides the four-argument onReceivedError form, through which WebView reports errors
        // loading the main page; it closes the dialog so it does not stay over the error page.
        britefen.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                loadingDialog.dismiss();
                britefen.loadUrl("file:///android_asset/error.html");
            }
        });


    }

    private void loadErrorPage(WebView webView) {
        if (britefen != null) {
            britefen.loadUrl("about:blank");
            britefen.loadDataWithBaseURL(null, "its icon", "text/html", "UTF-8", null);
            britefen.invalidate();
        }

    }

    @Override
    public void onBackPressed() {


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the first back press; only with it closed does back leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("deprecation")
    public boolean checkInternet(Context context) {
        // Uses the context passed in rather than the activity, so any Context can be given.
        ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connect.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network;
        // isConnectedOrConnecting is also true for a link still being set up, so true does not
        // promise traffic can flow yet.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }


    /**
     * Drawer listener; returning true shows the item as selected, false leaves no item selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Returns true straight after starting Dashboardd, so the drawer close at the end of this
        // method is skipped for this item.
        if (id == R.id.nav_home) {

            if (checkInternet(Paypalyearly.this)) {

                Intent dashboard = new Intent(Paypalyearly.this, Dashboardd.class);
                dashboard.putExtra("id", UserId);
                dashboard.putExtra("fname", FName);
                dashboard.putExtra("lname", LName);
                dashboard.putExtra("username", UserName);
                dashboard.putExtra("email", Email);
                dashboard.putExtra("token_balance", Token);
                startActivity(dashboard);

            } else {
                Toast.makeText(Paypalyearly.this, "Error, internet not available. Use back key to go back", Toast.LENGTH_LONG).show();
            }
            return true;


        } else if (id == R.id.nav_prof) {

            // The profile screen opens without a network check, unlike its neighbours.
            Intent profile = new Intent(Paypalyearly.this, Account.class);
            profile.putExtra("id", UserId);
            profile.putExtra("fname", FName);
            profile.putExtra("lname", LName);
            profile.putExtra("username", UserName);
            profile.putExtra("email", Email);
            profile.putExtra("token_balance", Token);
            startActivity(profile);


        } else if (id == R.id.nav_buy) {


            if (checkInternet(Paypalyearly.this)) {

                // The drawer's buy item opens Purchase1, while the bottom bar's nav_buy opens
                // Dashboardd.
                Intent buy = new Intent(Paypalyearly.this, Purchase1.class);
                buy.putExtra("id", UserId);
                buy.putExtra("fname", FName);
                buy.putExtra("lname", LName);
                buy.putExtra("username", UserName);
                buy.putExtra("email", Email);
                buy.putExtra("token_balance", Token);
                startActivity(buy);

            } else {
                Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.nav_launch) {




            if (checkInternet(Paypalyearly.this)) {

                Intent launch = new Intent(Paypalyearly.this, BriteFen.class);
                launch.putExtra("id", UserId);
                launch.putExtra("fname", FName);
                launch.putExtra("lname", LName);
                launch.putExtra("username", UserName);
                launch.putExtra("email", Email);
                launch.putExtra("token_balance", Token);
                startActivity(launch);

            } else {
                Toast.makeText(Paypalyearly.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.nav_trans) {

            if (checkInternet(Paypalyearly.this)) {

                Intent transactions = new Intent(Paypalyearly.this, Transactions.class);
                transactions.putExtra("id", UserId);
                transactions.putExtra("fname", FName);
                transactions.putExtra("lname", LName);
                transactions.putExtra("username", UserName);
                transactions.putExtra("email", Email);
                transactions.putExtra("token_balance", Token);
                startActivity(transactions);

            } else {
                Toast.makeText(Paypalyearly.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
            }


        } else if (id == R.id.nav_pdf) {

            if (checkInternet(Paypalyearly.this)) {

                Intent tools = new Intent(Paypalyearly.this, Updatetools.class);
                tools.putExtra("id", UserId);
                tools.putExtra("fname", FName);
                tools.putExtra("lname", LName);
                tools.putExtra("username", UserName);
                tools.putExtra("email", Email);
                tools.putExtra("token_balance", Token);
                startActivity(tools);

            } else {
                Toast.makeText(Paypalyearly.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.nav_feat) {

            if (checkInternet(Paypalyearly.this)) {

                Intent features = new Intent(Paypalyearly.this, Features.class);
                features.putExtra("id", UserId);
                features.putExtra("fname", FName);
                features.putExtra("lname", LName);
                features.putExtra("username", UserName);
                features.putExtra("email", Email);
                features.putExtra("token_balance", Token);
                startActivity(features);

            } else {
                Toast.makeText(Paypalyearly.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.nav_about) {

            // About is started with no extras.
            Intent about = new Intent(Paypalyearly.this, About.class);
            startActivity(about);

        } else if (id == R.id.nav_email) {

            // ACTION_SEND with a chooser lets the user pick the app; EXTRA_EMAIL takes an array of
            // addresses, here one support address.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/email");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));

        } else if (id == R.id.nav_insta) {

            // Each of the three social links returns true right after starting a view intent, so
            // the drawer stays open and the item shows as selected.
            String url = "https://www.instagram.com/example_company/";
            Intent insta = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(insta);
            return true;

        } else if (id == R.id.nav_phone) {


            // ACTION_DIAL only opens the dialer with the number filled in; no call is placed, so
            // no call permission is needed.
            Intent call = new Intent(Intent.ACTION_DIAL);
            call.setData(Uri.parse("tel:+15550100000"));
            startActivity(call);


        } else if (id == R.id.nav_face) {

            String url = "https://www.facebook.com/ExampleCompany/";
            Intent face = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(face);
            return true;

        } else if (id == R.id.nav_tweet) {

            String url = "https://twitter.com/ExampleCompany";
            Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(twitter);
            return true;

        } else if (id == R.id.nav_log) {


            // The negative button has a null listener, so No just dismisses the dialog and leaves
            // this screen as it is.
            new AlertDialog.Builder(this)
                    .setMessage("Logout of BriteFen?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Yes starts MainActivity without any extras and finishes this
                            // activity, so back from the next screen does not return here.
                            Intent login = new Intent(Paypalyearly.this, MainActivity.class);
                            startActivity(login);
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
            // Returns at once while the dialog is still showing, skipping the drawer close below.
            return true;

        }


        // Reached by the profile, buy, launch, transactions, pdf, features, about, email and phone
        // items and by any unknown id; the drawer closes and false leaves no item marked as
        // selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    private void setDimButtons(boolean dim) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float brightness = dim ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        try {
            Field buttonBrightness = params.getClass().getField("buttonBrightness");
            buttonBrightness.set(params, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
        window.setAttributes(params);
    }

}
