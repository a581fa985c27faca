/*
 * Shows a payment form for the signed-in user inside an embedded WebView, with a progress dialog
 * that counts up while the page loads and a fallback page if loading fails. onCreate wires the
 * toolbar, side drawer and bottom bar, and copies the user's id, names, username, email and token
 * balance from the launching intent into fields. It then calls loadWeb, which relies on the
 * progress dialog already existing. Both navigation listeners read those fields, so most screens
 * they open receive the same six extras back, and most moves first pass checkInternet. Back closes
 * an open drawer before leaving the screen.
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
 * Serves as its own drawer item listener; the bottom bar uses the separate listener held in a
 * field below.
 */
public class Pesapalyearly extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned only in loadWeb, so it stays null until onCreate reaches that call; loadErrorPage
     * checks for this.
     */
    private WebView britefen;
    Converter converter;
    String Token = null;
    String FirstName = null;
    String LastName = null;
    String UserNAme = null;
    String EMail = null;
    /**
     * Filled from intent extras in onCreate; a missing extra leaves null, and that null is
     * forwarded unchanged to the next screen.
     */
    String UserId;
    String FName;
    String LName;
    String UserName;
    String Email;
    /**
     * Built and shown in onCreate, then closed by the progress callback at 100 percent or by the
     * page client's error handler.
     */
    SweetAlertDialog loadingDialog;
    /**
     * Returning true marks the tapped bottom item as selected even when the offline toast appears
     * instead of a new screen; unmatched ids return false and leave the selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_launch:
                    if (checkInternet(Pesapalyearly.this)){
                        Intent studio = new Intent(Pesapalyearly.this, BriteFen.class);
                        studio.putExtra("id", UserId);
                        studio.putExtra("fname", FName);
                        studio.putExtra("lname", LName);
                        studio.putExtra("username", UserName);
                        studio.putExtra("email",Email);
                        studio.putExtra("token_balance", Token);
                        startActivity(studio);
                    }else {
                        Toast.makeText(Pesapalyearly.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }

                    return true;

                // On the bottom bar this id opens the dashboard screen, whereas the drawer item
                // with the same id opens Purchase1.
                case R.id.nav_buy:

                    if (checkInternet(Pesapalyearly.this)){
                        Intent dash = new Intent(Pesapalyearly.this, Dashboardd.class);
                        dash.putExtra("id", UserId);
                        dash.putExtra("fname", FName);
                        dash.putExtra("lname", LName);
                        dash.putExtra("username", UserName);
                        dash.putExtra("email",Email);
                        dash.putExtra("token_balance", Token);
                        startActivity(dash);
                    }else {
                        Toast.makeText(Pesapalyearly.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }

                    return true;


            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypalyearly);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's menu icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps each menu icon's own colours instead of applying one uniform
        // tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setItemIconTintList(null);


        //Get data from the intent
        UserId = getIntent().getStringExtra("id");
        FName = getIntent().getStringExtra("fname");
        LName = getIntent().getStringExtra("lname");
        UserName = getIntent().getStringExtra("username");
        Email = getIntent().getStringExtra("email");
        Token = getIntent().getStringExtra("token_balance");


        // Shown once on entry, since back is the way out of the payment page and closes the drawer
        // first if it is open.
        Toast toast = Toast.makeText(getApplicationContext(), "press back key to return to previous view", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();

        // Must exist before loadWeb runs, because the progress callback retitles and dismisses
        // this dialog; built later, an early callback would find the field null.
        loadingDialog = new SweetAlertDialog(Pesapalyearly.this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setTitleText("Loading Paypal...");
        // The back key can cancel the dialog, but touches outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        loadWeb();
    }

    /**
     * Finds the WebView, enables DOM storage, overview mode, JavaScript and database storage,
     * starts the load, then attaches the progress and error clients.
     */
    private void loadWeb() {
        britefen = findViewById(R.id.webyear);
        britefen.getSettings().setDomStorageEnabled(true);
        britefen.getSettings().setLoadWithOverviewMode(true);
        britefen.getSettings().setJavaScriptEnabled(true);
        britefen.getSettings().setDatabaseEnabled(true);

        // The query carries du as the text 365 and userId as the stored id; string concatenation
        // turns a null UserId into the literal text null.
        String link = "https://www.cad-vendor.example/app/cp/pesapal/pesapalform.php?du="+365+"&userId="+UserId;

        britefen.loadUrl(link);
        // A WebView holds one page client at a time, so the client set further down replaces this
        // plain one.
        britefen.setWebViewClient(new WebViewClient());
        britefen.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


        // Progress runs from 0 to 100 while the page loads; the dialog title tracks it and the
        // dialog closes once it reaches 100.
        britefen.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // For example, a progress of 42 sets the title to "Loading Pesapal... 42%".
                loadingDialog.setTitleText("Loading Pesapal... " + String.valueOf(progress) + "%");
                if (progress >= 100){
                    loadingDialog.dismiss();
                }
            }

            // Logs the error code under a fixed tag, then hands the view to loadErrorPage for an
            // inline replacement page.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                loadErrorPage(view);
            }
        });

        // On a load error this client closes the progress dialog so it does not stay over the
        // result, then shows the error page bundled in the app's assets.
        britefen.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                loadingDialog.dismiss();
                britefen.loadUrl("file:///android_asset/error.html");
            }
        });
    }


    /**
     * Works on the britefen field and does nothing while it is null; it first loads about:blank,
     * then renders a short inline HTML string with no base URL, and invalidate asks for a redraw.
     */
    private void loadErrorPage(WebView view) {
        if (britefen != null) {
            britefen.loadUrl("about:blank");
            String errorPage = "its icon";
            britefen.loadDataWithBaseURL(null, errorPage, "text/html", "UTF-8", null);
            britefen.invalidate();
        }
    }

    @Override
    public void onBackPressed() {
        // Manage the drawer first
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // An open drawer takes the first back press; only when it is closed does back fall through
        // to the default behaviour, which leaves this screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    //Internet Connectivity Check
    public boolean checkInternet(Context con){
        // Asks the system connectivity service for the active network; this reflects local network
        // state only and does not contact any server.
        ConnectivityManager connectivityManager = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // Null means no active network; a connection still being set up also counts as online
        // here.
        return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();

    }

    /**
     * Cases that return true skip the drawer-closing code at the end; cases that break close the
     * drawer and return false, so the drawer does not mark the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id){
            case R.id.nav_home:
                // Same gate as the other items, but the offline message here points the user to
                // the back key.
                if (checkInternet(this)){
                    Intent dash = new Intent(Pesapalyearly.this, Dashboardd.class);
                    dash.putExtra("id", UserId);
                    dash.putExtra("fname", FName);
                    dash.putExtra("lname", LName);
                    dash.putExtra("username", UserName);
                    dash.putExtra("email",Email);
                    dash.putExtra("token_balance", Token);
                    startActivity(dash);
                }else {
                    Toast.makeText(Pesapalyearly.this, "Error, internet not available. Use back key to go back", Toast.LENGTH_LONG).show();
                }

                return true;
            case R.id.nav_buy:

                if (checkInternet(this)){
                    Intent buy = new Intent(this, Purchase1.class);
                    buy.putExtra("id", UserId);
                    buy.putExtra("fname", FName);
                    buy.putExtra("lname", LName);
                    buy.putExtra("username", UserName);
                    buy.putExtra("email", Email);
                    buy.putExtra("token_balance", Token);
                    startActivity(buy);
                }else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.nav_launch:
                if (checkInternet(this)){
                    Intent des = new Intent(this, BriteFen.class);
                    des.putExtra("id", UserId);
                    des.putExtra("fname", FName);
                    des.putExtra("lname", LName);
                    des.putExtra("username", UserName);
                    des.putExtra("email",Email);
                    des.putExtra("token_balance", Token);
                    startActivity(des);
                }else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.nav_feat:
                if (checkInternet(this)){
                    Intent fet = new Intent(this, Features.class);
                    fet.putExtra("id", UserId);
                    fet.putExtra("fname", FName);
                    fet.putExtra("lname", LName);
                    fet.putExtra("username", UserName);
                    fet.putExtra("email",Email);
                    fet.putExtra("token_balance", Token);
                    startActivity(fet);
                }else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.nav_log:


                // Asks for confirmation first; only the positive button acts, and the negative
                // button just dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("Logout of BriteFen?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                Intent exit = new Intent(Pesapalyearly.this, MainActivity.class);
                                startActivity(exit);
                                // finish removes this screen, so back from the main screen does
                                // not return to the payment page.
                                finish();


                            }})
                        .setNegativeButton(android.R.string.no, null).show();
                // Returns right away, leaving the drawer open behind the confirmation dialog.
                return true;


            case R.id.nav_pdf:

                if (checkInternet(this)){
                    Intent pdf = new Intent(this, Updatetools.class);
                    pdf.putExtra("id", UserId);
                    pdf.putExtra("fname", FName);
                    pdf.putExtra("lname", LName);
                    pdf.putExtra("username", UserName);
                    pdf.putExtra("email", Email);
                    pdf.putExtra("token_balance", Token);
                    startActivity(pdf);
                }else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.nav_trans:

                if (checkInternet(this)){
                    Intent tran = new Intent(this, Transactions.class);
                    tran.putExtra("id", UserId);
                    tran.putExtra("fname", FName);
                    tran.putExtra("lname", LName);
                    tran.putExtra("username", UserName);
                    tran.putExtra("email",Email);
                    tran.putExtra("token_balance", Token);
                    startActivity(tran);
                }else {
                    Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }

                break;
            // Opened with no connectivity check and no user extras.
            case R.id.nav_about:
                Intent abt = new Intent(this, About.class);
                startActivity(abt);
                break;
            // Passes the user extras but, unlike most items, skips the connectivity check.
            case R.id.nav_prof:

                Intent pro = new Intent(this, Account.class);
                pro.putExtra("id", UserId);
                pro.putExtra("fname", FName);
                pro.putExtra("lname", LName);
                pro.putExtra("username", UserName);
                pro.putExtra("email",Email);
                pro.putExtra("token_balance", Token);
                startActivity(pro);
                break;
            // These social links open in whatever app handles ACTION_VIEW for the address; they
            // return true, so the drawer stays open.
            case R.id.nav_tweet:

                Intent tweet = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplevendor"));
                startActivity(tweet);
                return true;
            case R.id.nav_face:

                Intent faceb = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplevendor/"));
                startActivity(faceb);
                return true;
            case R.id.nav_insta:

                Intent inst = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_vendor/"));
                startActivity(inst);
                return true;
            case R.id.nav_email:

                // Prefills the recipient and subject, and the chooser lets the user pick a mail
                // app each time instead of using a default.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/email");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                        "support@cad-vendor.example"
                });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));

                break;
            case R.id.nav_phone:

                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:+15555550100"));
                startActivity(call);

                break;

        }

        // Reached only by the cases that break, so the drawer closes after those items.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

}
