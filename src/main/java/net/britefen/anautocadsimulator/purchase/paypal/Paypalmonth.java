/*
 * Shows a payment web page inside an activity that also carries a navigation drawer and a bottom
 * navigation bar, and passes the user's details from screen to screen. onCreate reads six string
 * extras from the launching Intent into fields, wires both menus to their listeners, shows a
 * progress dialog and then calls loadWeb, which opens a page whose address ends with the user id.
 * The WebChromeClient updates and closes that dialog as the page loads, and the WebViewClient
 * swaps in a bundled error page when a load fails. Menu actions that open other screens of the
 * app, apart from About and the logout target, forward the same six extras under the same keys,
 * and most are started only after checkInternet reports a network.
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
 * Acts as the drawer's item listener itself, while the bottom bar uses the separate listener field
 * below, so the two menus can send the same item id to different screens.
 */
public class Paypalmonth extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set only in loadWeb, so loadErrorPage checks it for null before use.
     */
    private WebView britefen;
    Converter converter;
    SweetAlertDialog loadingDialog;
    /**
     * These six fields are filled from the launching Intent in onCreate and sent on unchanged with
     * every forwarding Intent; a missing extra stays null and is forwarded as null.
     */
    String UserId, FName, LName, UserName, Email, Token = null;

    /**
     * Bottom bar handler: here nav_buy opens Dashboardd, while the drawer's nav_buy opens
     * Purchase1.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // The return value tells the bottom bar whether to show the tapped item as selected;
            // nav_buy breaks out to return false, while nav_launch returns true.
            switch (item.getItemId()) {
                case R.id.nav_buy:
                    // Only starts the next screen when a network is active or connecting;
                    // otherwise a long toast is shown and the user stays on this page.
                    if (checkInternet(Paypalmonth.this)) {
                        Intent dashboard = new Intent(Paypalmonth.this, Dashboardd.class);
                        dashboard.putExtra("id", UserId);
                        dashboard.putExtra("fname", FName);
                        dashboard.putExtra("lname", LName);
                        dashboard.putExtra("username", UserName);
                        dashboard.putExtra("email", Email);
                        dashboard.putExtra("token_balance", Token);
                        startActivity(dashboard);
                    } else
                        Toast.makeText(Paypalmonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();

                    break;
                case R.id.nav_launch:
                    if (checkInternet(Paypalmonth.this)) {
                        Intent launch = new Intent(Paypalmonth.this, BriteFen.class);
                        launch.putExtra("id", UserId);
                        launch.putExtra("fname", FName);
                        launch.putExtra("lname", LName);
                        launch.putExtra("username", UserName);
                        launch.putExtra("email", Email);
                        launch.putExtra("token_balance", Token);
                        startActivity(launch);
                    } else
                        Toast.makeText(Paypalmonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    return true;
            }
            // Reached by nav_buy after its break and by any id not listed above.
            return false;
        }
    };

    String FirstName = null;
    String LastName = null;
    String UserNAme = null;
    String EMail = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold the toolbar, drawer_layout, nav_view, navigation and webmonthly
        // views, because each is looked up by id with no null check.
        setContentView(R.layout.activity_paypalmonth);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer, and syncState makes its icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colours instead of a shared tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

       BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setItemIconTintList(null);

        // These extras must be read before loadWeb runs, because the page address is built from
        // UserId.
        UserId = getIntent().getStringExtra("id");
        FName = getIntent().getStringExtra("fname");
        LName = getIntent().getStringExtra("lname");
        UserName = getIntent().getStringExtra("username");
        Email = getIntent().getStringExtra("email");
        Token = getIntent().getStringExtra("token_balance");

        Toast toast = Toast.makeText(getApplicationContext(), "To go to previous page use back key to navigate", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();

        // A progress dialog that stays up until the page reports 100 percent or an error; back can
        // cancel it, but a touch outside cannot.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setTitleText("Loading Paypal...");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
         // Called last, after loadingDialog exists, because the WebView callbacks update and
         // dismiss that dialog.
         loadWeb();

    }

    /**
     * The load is started before the clients are attached, and the plain WebViewClient set first
     * is replaced by the error-handling one further down, so the later client is the one in
     * effect.
     */
    private void loadWeb(){
        britefen = findViewById(R.id.webmonthly);
        // DOM storage, JavaScript and the database API are turned on so the page's scripts can run
        // and store data.
        britefen.getSettings().setDomStorageEnabled(true);
        britefen.getSettings().setLoadWithOverviewMode(true);
        britefen.getSettings().setJavaScriptEnabled(true);
        britefen.getSettings().setDatabaseEnabled(true);
        final String mainlink = "https://www.shop.example/app/cp/paypal/buymobile.php?_cmd=39&du=30&userID=";
        // Appends the user id as the last query value; because Java string concatenation turns
        // null into the text "null", a missing id gives an address ending in that word.
        britefen.loadUrl(mainlink + UserId);
        britefen.setWebViewClient(new WebViewClient());
        britefen.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The chrome client drives the progress dialog.
        britefen.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the percentage in the title, so a progress of 45 reads "Loading Paypal.
                // 45%".
                loadingDialog.setTitleText("Loading Paypal. "+String.valueOf(newProgress) + "%");
                // Uses >= so that a progress of 100 closes the dialog.
                if (newProgress >= 100) {
                    loadingDialog.dismiss();
                }
            }
            // On an error, logs the code and calls loadErrorPage to clear the view.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl)
            {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                loadErrorPage(view);
            }
        });
        // This client replaces the plain WebViewClient set above, so any error it receives closes
        // the dialog and shows the app's bundled error page in place of the remote one.
        britefen.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The dialog is dismissed here because a failed load would otherwise leave it
                // open.
                loadingDialog.dismiss();
                britefen.loadUrl("file:///android_asset/error.html");
            }
        });


    }
    /**
     * Clears the view first with a blank page and then writes a small inline HTML body, so the
     * failed page can't be seen behind the placeholder.
     */
    private void loadErrorPage(WebView view){
        if(null != this.britefen){
            //load blank page so that previous page
            // is not accessible
            // and yet we haven't killed the activity
            britefen.loadUrl("about:blank");
            //then show placeholder content so
            //that the page has an identity
            britefen.loadDataWithBaseURL(null, "its icon", "text/html",
                    "UTF-8", null);
            // Forces the view to redraw with the new content.
            britefen.invalidate();
        }
    }


    /**
     * Back first closes an open drawer; only when the drawer is shut does it go to the normal back
     * handling that leaves the activity.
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
     * Returns true when a default network exists and is either connected or still connecting, so a
     * network that is still coming up counts as available.
     */
    public boolean checkInternet(Context context) {

        ConnectivityManager check = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network, which the check
        // below treats as offline.
        NetworkInfo info = check.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
    /**
     * Branches that return true early (logout, home and the three social links) skip closing the
     * drawer at the end; all others close it and return false, so no item remains highlighted.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The drawer's nav_buy goes to Purchase1 with the user extras, unlike the bottom bar's
        // nav_buy.
        if (id == R.id.nav_buy) {
            if (checkInternet(Paypalmonth.this)) {
                Intent buy = new Intent(Paypalmonth.this, Purchase1.class);
                buy.putExtra("id", UserId);
                buy.putExtra("fname", FName);
                buy.putExtra("lname", LName);
                buy.putExtra("username", UserName);
                buy.putExtra("email", Email);
                buy.putExtra("token_balance", Token);
                startActivity(buy);
            } else
                Toast.makeText(Paypalmonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_about) {
            // About is opened with no extras and no network check.
            startActivity(new Intent(Paypalmonth.this, About.class));

        } else if (id == R.id.nav_prof) {
            // The profile screen gets the user extras but is opened without a network check.
            Intent profile = new Intent(Paypalmonth.this, Account.class);
            profile.putExtra("id", UserId);
            profile.putExtra("fname", FName);
            profile.putExtra("lname", LName);
            profile.putExtra("username", UserName);
            profile.putExtra("email", Email);
            profile.putExtra("token_balance", Token);
            startActivity(profile);
        } else if (id == R.id.nav_launch) {
            if (checkInternet(Paypalmonth.this)) {
                Intent launch = new Intent(Paypalmonth.this, BriteFen.class);
                launch.putExtra("id", UserId);
                launch.putExtra("fname", FName);
                launch.putExtra("lname", LName);
                launch.putExtra("username", UserName);
                launch.putExtra("email", Email);
                launch.putExtra("token_balance", Token);
                startActivity(launch);
            } else
                Toast.makeText(Paypalmonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();


        } else if (id == R.id.nav_trans) {
            if (checkInternet(Paypalmonth.this)) {
                Intent transactions = new Intent(Paypalmonth.this, Transactions.class);
                transactions.putExtra("id", UserId);
                transactions.putExtra("fname", FName);
                transactions.putExtra("lname", LName);
                transactions.putExtra("username", UserName);
                transactions.putExtra("email", Email);
                transactions.putExtra("token_balance", Token);
                startActivity(transactions);
            } else
                Toast.makeText(Paypalmonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_feat) {
            if (checkInternet(Paypalmonth.this)) {
                Intent features = new Intent(Paypalmonth.this, Features.class);
                features.putExtra("id", UserId);
                features.putExtra("fname", FName);
                features.putExtra("lname", LName);
                features.putExtra("username", UserName);
                features.putExtra("email", Email);
                features.putExtra("token_balance", Token);
                startActivity(features);
            } else
                Toast.makeText(Paypalmonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_log) {
            // Asks for confirmation; only the positive button logs out, and the negative button
            // has no listener so it just closes the dialog.
            new AlertDialog.Builder(Paypalmonth.this)
                    .setMessage("Logout of BriteFen?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent host = new Intent(Paypalmonth.this, MainActivity.class);
                            startActivity(host);
                            // Finishing this activity after starting MainActivity removes this
                            // page from the back stack.
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
            // Returns true at once so the drawer stays open behind the dialog.
            return true;
        } else if (id == R.id.nav_pdf) {
            if (checkInternet(Paypalmonth.this)) {
                Intent tools = new Intent(Paypalmonth.this, Updatetools.class);
                tools.putExtra("id", UserId);
                tools.putExtra("fname", FName);
                tools.putExtra("lname", LName);
                tools.putExtra("username", UserName);
                tools.putExtra("email", Email);
                tools.putExtra("token_balance", Token);
                startActivity(tools);
            } else
                Toast.makeText(Paypalmonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();

        } else if (id == R.id.nav_phone) {
            // ACTION_DIAL only fills in the number in the dialer; the user still has to place the
            // call.
            Intent i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:+15555550100"));
            startActivity(i);
        } else if (id == R.id.nav_email) {

            // Pre-fills the recipient and subject, and the chooser lets the user pick which app
            // sends the message.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/email");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@shop.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "Feedback");  // String subject
            startActivity(Intent.createChooser(i, "Send Feedback:"));

        } else if (id == R.id.nav_home) {
            // The offline toast here differs from the others by telling the user to go back.
            if (checkInternet(Paypalmonth.this)) {
               Intent dashboard = new Intent(Paypalmonth.this, Dashboardd.class);
                dashboard.putExtra("id", UserId);
                dashboard.putExtra("fname", FName);
                dashboard.putExtra("lname", LName);
                dashboard.putExtra("username", UserName);
                dashboard.putExtra("email", Email);
                dashboard.putExtra("token_balance", Token);
                startActivity(dashboard);
            } else
                Toast.makeText(Paypalmonth.this, "Error, internet not available. Use back key to go back", Toast.LENGTH_LONG).show();
            // Returns true whether or not the dashboard was opened, so the drawer is not closed.
            return true;

        } else if (id == R.id.nav_insta) {
            // Each social item opens its page in whatever app handles ACTION_VIEW for web
            // addresses and returns without closing the drawer.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_company/"));
            startActivity(browserIntent);
            return true;
        } else if (id == R.id.nav_face) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleCompany/"));
            startActivity(browserIntent);
            return true;
        } else if(id== R.id.nav_tweet){
            Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleCompany"));
            startActivity(twitter);
            return true;
        }
        // Reached by every branch that did not return early, and by ids not matched above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    // Sets the hardware button brightness through reflection
    private void setDimButtons(boolean screenBright){
        // Writes a value into the window attribute field named buttonBrightness by reflection, so
        // the field is looked up by name at run time.
        float screenBrightness;
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A true argument writes BRIGHTNESS_OVERRIDE_OFF (0) and a false argument writes
        // BRIGHTNESS_OVERRIDE_NONE (-1), which leaves the choice to the system.
        if(screenBright){
            screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
        } else {
            screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        Field buttonBrightness;
        try {
            // getField finds only public fields, so where the platform has no such field an
            // exception is thrown and caught below.
            buttonBrightness = layoutParams.getClass().getField("buttonBrightness");
            buttonBrightness.set(layoutParams, screenBrightness);
        } catch (Exception exception) {
            // A failed lookup or write is only printed; the method still goes on to apply the
            // attributes.
            exception.printStackTrace();
        }
        // The window only uses the changed attributes after they are passed back through
        // setAttributes.
        window.setAttributes(layoutParams);
    }
}
