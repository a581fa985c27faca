/*
 * Hosts a payment form for a user inside an embedded browser, wrapped in the app's navigation
 * drawer and bottom bar. onCreate reads the user's details from the launching intent into fields,
 * shows a progress dialog and calls loadWeb, which builds the form address from the user id.
 * Browser callbacks then update or dismiss that same dialog. Both navigation listeners reuse the
 * stored user fields to start other screens, and most of them first check for a network connection
 * with checkInternet.
 */
package net.britefen.anautocadsimulator.purchase.pesapal;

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
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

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
 * Acts as its own drawer listener, so onNavigationItemSelected below receives side-menu taps,
 * while bottom-bar taps go to a separate listener object.
 */
public class Pesapalmonth extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Shared between onCreate, which shows it, and the browser callbacks, which rewrite its title
     * as the page loads and dismiss it when loading ends or fails.
     */
    SweetAlertDialog loadingDialog;
    /**
     * Holds the token_balance extra from the launching intent, so it may be null; it is passed on
     * unchanged to every screen that receives the user's details.
     */
    String Token=null;
    String FirstName=null;
    String LastName=null;
    String UserNAme=null;
    String EMail=null;
    private WebView britefen;
    /**
     * The id extra; it is used both in the payment form's query string and as the id extra sent to
     * other screens.
     */
    String UserId;
    String FName;
    String LName;
    String UserName;
    String Email;
    Converter converter;
    /**
     * The order matters: the layout must be set before any findViewById call, and loadingDialog
     * must exist before loadWeb, because the progress callback writes to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypalmonth);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setItemIconTintList(null);


        //take values from login intent then parse them to account ,update tools

        UserId=getIntent().getStringExtra("id");
        // getStringExtra returns null for any key the caller did not supply; these values are
        // stored and forwarded without being checked.
        FName=getIntent().getStringExtra("fname");
        LName=getIntent().getStringExtra("lname");
        UserName=getIntent().getStringExtra("username");
        Email=getIntent().getStringExtra("email");
        Token=getIntent().getStringExtra("token_balance");

        Toast message = Toast.makeText(getApplicationContext(),
                "press back key to return to previous view", Toast.LENGTH_LONG);
        message.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        message.show();

        // The back key can cancel the dialog, but touches outside it cannot, so a stray tap does
        // not hide the spinner during loading.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading Paypal...");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // Starts the page load only after the dialog is showing, so the first progress update has
        // a visible dialog to update.
        loadWeb();
    }

    /**
     * Configures the embedded browser, starts loading the form, and then attaches the clients that
     * report progress and handle failures. JavaScript, DOM storage and database storage are
     * enabled because many web forms need them to run.
     */
    private  void loadWeb() {
        britefen = findViewById(R.id.webmonthly);
        britefen.getSettings().setDomStorageEnabled(true);
        britefen.getSettings().setLoadWithOverviewMode(true);
        britefen.getSettings().setJavaScriptEnabled(true);
        britefen.getSettings().setDatabaseEnabled(true);
        // The user id is joined to the address as plain text. If the id extra was missing, Java
        // string concatenation inserts the literal word null.
        String url = "https://www.vendor.example/app/cp/pesapal/pesapalform.php?du=30&userId=" + UserId;

        britefen.loadUrl(url);
        britefen.setWebViewClient(new WebViewClient());
        britefen.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Reports loading progress through the shared dialog. For example, a progress of 45 sets
        // the title to "Loading Pesapal... 45%", and any value of 100 or more dismisses the
        // dialog.
        britefen.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loadingDialog.setTitleText("Loading Pesapal... " + String.valueOf(newProgress) +"%");
                if (newProgress >= 100) {
                    loadingDialog.dismiss();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                final String TAG = "WEB_VIEW_TEST";
                Log.i(TAG,"error code:" + errorCode);
                loadErrorPage(view);
            }
        });

        // A WebView holds only one WebViewClient, so this one replaces the plain client set
        // earlier. Links continue to open inside the WebView instead of an external browser, and
        // load failures are handled here.
        britefen.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Dismisses the dialog first so that the spinner does not stay over the local
                // error page.
                loadingDialog.dismiss();
                britefen.loadUrl("file:///android_asset/error.html");
            }
        });

    }

    /**
     * Works on the activity's britefen field, not on the view passed in, and does nothing if that
     * field has not been assigned yet. It loads about:blank to clear the current page, then writes
     * a short HTML string in its place.
     */
    private void loadErrorPage(WebView newWebView) {
        if (britefen != null){
            britefen.loadUrl("about:blank");
            britefen.loadDataWithBaseURL(null, "its icon", "text/html", "UTF-8", null);
            britefen.invalidate();
        }
    }

    /**
     * While the drawer is open, the back key only closes it. Otherwise the default handling
     * finishes this screen and returns to the previous one, which is what the toast in onCreate
     * tells the user.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network, for example in airplane mode, getActiveNetworkInfo returns null and the
     * method returns false. It reports only the state of the link, not whether any server can be
     * reached.
     */
    public boolean checkInternet(Context ctx){

        ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();

        return (info != null && info.isConnectedOrConnecting());
    }

    /**
     * Handles the two bottom-bar items. Each one starts its screen with the same six user extras
     * when a connection exists, and shows a toast when it does not. Returning true marks the tap
     * as handled. Any other id returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {

                // In the bottom bar this id opens the dashboard screen. The drawer's case with the
                // same id opens the purchase screen instead.
                case R.id.nav_buy:
                    if(checkInternet(Pesapalmonth.this) == true){
                        Intent frontPage = new Intent(Pesapalmonth.this,Dashboardd.class);
                        frontPage.putExtra("id", UserId);
                        frontPage.putExtra("fname", FName);
                        frontPage.putExtra("lname", LName);
                        frontPage.putExtra("username", UserName);
                        frontPage.putExtra("email", Email);
                        frontPage.putExtra("token_balance", Token);
                        startActivity(frontPage);
                    }else {
                        Toast.makeText(Pesapalmonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }

                    return true;
                case R.id.nav_launch:
                    if(checkInternet(Pesapalmonth.this) == true)
                    {Intent launch = new Intent(Pesapalmonth.this,BriteFen.class);
                        launch.putExtra("id", UserId);
                        launch.putExtra("fname", FName);
                        launch.putExtra("lname", LName);
                        launch.putExtra("username", UserName);
                        launch.putExtra("email", Email);
                        launch.putExtra("token_balance", Token);
                        startActivity(launch);}else{
                        Toast.makeText(Pesapalmonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }

                    return true;
            }
            return false;
        }
    };
    /**
     * Side-menu handler. Cases that end in break fall through to the drawer-closing code at the
     * end. Cases that return true skip that code, so the drawer stays open behind the screen they
     * start.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {

            case R.id.nav_home:
                if (checkInternet(this) == true) {
                    Intent frontPage = new Intent(this, Dashboardd.class);
                    frontPage.putExtra("id", UserId);
                    frontPage.putExtra("fname", FName);
                    frontPage.putExtra("lname", LName);
                    frontPage.putExtra("username", UserName);
                    frontPage.putExtra("email", Email);
                    frontPage.putExtra("token_balance", Token);
                    startActivity(frontPage);
                } else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                return true;

            // Asks for confirmation before leaving. Choosing yes starts MainActivity with no
            // extras and finishes this screen, so back does not return here. Choosing no, with a
            // null listener, only dismisses the dialog.
            case R.id.nav_log:
                new AlertDialog.Builder(this)
                        .setMessage("Logout of BriteFen?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent in = new Intent(Pesapalmonth.this, MainActivity.class);
                                startActivity(in);
                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                return true;

            // This id opens the tools-update screen. It is gated on connectivity like the other
            // screens that receive user data.
            case R.id.nav_pdf:
                if (checkInternet(this) == true) {
                    Intent tools = new Intent(this, Updatetools.class);
                    tools.putExtra("id", UserId);
                    tools.putExtra("fname", FName);
                    tools.putExtra("lname", LName);
                    tools.putExtra("username", UserName);
                    tools.putExtra("email", Email);
                    tools.putExtra("token_balance", Token);
                    startActivity(tools);
                } else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;

            // Passes no user extras and skips the connectivity check.
            case R.id.nav_about:
                Intent aboutIntent = new Intent(this, About.class);
                startActivity(aboutIntent);
                break;

            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed and the user still has to place the call.
            case R.id.nav_phone:
                String phoneNumber = "+15550100000";

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+phoneNumber));
                startActivity(intent);

                break;

            // Sends through whatever app the user picks in the system chooser, with the recipient
            // and subject already filled in. Nothing is sent until the user confirms in that app.
            case R.id.nav_email:
                Intent iFeedback = new Intent();
                iFeedback.setAction(Intent.ACTION_SEND);
                iFeedback.setType("text/email");
                iFeedback.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@vendor.example" });
                iFeedback.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                startActivity(Intent.createChooser(iFeedback, "Send Feedback:"));

                break;

            // The three social-page cases open a web address with ACTION_VIEW and return true
            // directly.
            case R.id.nav_face:
                String url = "https://www.facebook.com/ExampleVendor/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;

            case R.id.nav_insta:
                String instaUrl = "https://www.instagram.com/example_vendor/";
                Intent insta = new Intent(Intent.ACTION_VIEW);
                insta.setData(Uri.parse(instaUrl));
                startActivity(insta);
                return true;
            case R.id.nav_tweet:
                String twitterUrl = "https://twitter.com/ExampleVendor";
                Intent tw = new Intent(Intent.ACTION_VIEW);
                tw.setData(Uri.parse(twitterUrl));
                startActivity(tw);
                return true;
            case R.id.nav_trans:
                if (checkInternet(this) == true) {
                    Intent transactions = new Intent(this, Transactions.class);
                    transactions.putExtra("id", UserId);
                    transactions.putExtra("fname", FName);
                    transactions.putExtra("lname", LName);
                    transactions.putExtra("username", UserName);
                    transactions.putExtra("email", Email);
                    transactions.putExtra("token_balance", Token);
                    startActivity(transactions);
                } else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.nav_buy:
                if (checkInternet(this) == true) {
                    Intent buy = new Intent(this, Purchase1.class);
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
                break;

            // Same flow as the bottom bar's launch item, but the offline toast tells the user to
            // use the back key.
            case R.id.nav_launch:
                if (checkInternet(this) == true) {
                    Intent launch = new Intent(this, BriteFen.class);
                    launch.putExtra("id", UserId);
                    launch.putExtra("fname", FName);
                    launch.putExtra("lname", LName);
                    launch.putExtra("username", UserName);
                    launch.putExtra("email", Email);
                    launch.putExtra("token_balance", Token);
                    startActivity(launch);
                } else {
                    Toast.makeText(this, "Error, internet not available. Use back key to go back", Toast.LENGTH_LONG).show();
                }
                return true;

            // Opens the account screen with full user details but without checking connectivity
            // first.
            case R.id.nav_prof:
                Intent accIntent = new Intent(this, Account.class);
                accIntent.putExtra("id", UserId);
                accIntent.putExtra("fname", FName);
                accIntent.putExtra("lname", LName);
                accIntent.putExtra("username", UserName);
                accIntent.putExtra("email", Email);
                accIntent.putExtra("token_balance", Token);
                startActivity(accIntent);
                break;
            case R.id.nav_feat:
                if (checkInternet(this) == true) {
                    Intent featIntent = new Intent(this, Features.class);
                    featIntent.putExtra("id", UserId);
                    featIntent.putExtra("fname", FName);
                    featIntent.putExtra("lname", LName);
                    featIntent.putExtra("username", UserName);
                    featIntent.putExtra("email", Email);
                    featIntent.putExtra("token_balance", Token);
                    startActivity(featIntent);
                } else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;
        }

        // Reached only by cases that end in break or by ids with no matching case. Returning false
        // tells the navigation view not to show the tapped item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }
}
