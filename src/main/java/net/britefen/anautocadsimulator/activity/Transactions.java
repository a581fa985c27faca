/*
 * Shows the signed-in user's transaction history in a WebView that loads a server page keyed by
 * the user id, with a progress dialog that tracks the load. onCreate reads six user extras (id,
 * fname, lname, username, email, token_balance) from the launching Intent into fields. Each screen
 * opened from the bottom bar or the navigation drawer that takes user data gets those values again
 * under the same keys. onCreate must read the extras and create loadingDialog before loadWeb runs,
 * because the URL uses userId and the page callbacks update the dialog. Some destinations are
 * guarded by checkInternet, and logout goes through a confirmation dialog.
 */
package net.britefen.anautocadsimulator.activity;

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
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import net.britefen.anautocadsimulator.R;

public class Transactions extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned only in loadWeb, which is why loadErrorPage checks it for null.
     */
    private WebView transactions;

    /**
     * Filled from the "id" extra in onCreate; it forms the query of the transactions URL and is
     * forwarded as "id" to each screen that takes user data.
     */
    String userId = null;
    String FirstName = null;
    String LastName = null;
    String UserNAme = null;
    String EMail = null;
    /**
     * FName, LName, UserName, Email and Token hold the extras read in onCreate and are the values
     * forwarded to other screens under the keys they arrived with.
     */
    String FName ;
    String LName;
    String UserName ;
    String Email;
    String Token ;

    /**
     * Shown in onCreate, then dismissed either by the progress callback at 100% or by the
     * WebViewClient on a load error.
     */
    SweetAlertDialog loadingDialog;

    /**
     * Handles the bottom bar; returning false means the tapped item is not shown as selected, so
     * the bar keeps its highlight while another screen opens.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                // Opens Purchase1 without a connectivity check, forwarding all six stored values.
                case R.id.nav_buy:
                    Intent in = new Intent(Transactions.this, Purchase1.class);
                    in.putExtra("id", userId);
                    in.putExtra("fname", FName);
                    in.putExtra("lname", LName);
                    in.putExtra("username", UserName);
                    in.putExtra("email", Email);
                    in.putExtra("token_balance", Token);
                    startActivity(in);
                    break;

                case R.id.nav_launch:
                    // Launching BriteFen is refused with a long toast when checkInternet finds no
                    // active or connecting network.
                    if (!(checkInternet(Transactions.this))) {
                        Toast.makeText(Transactions.this,"Error encountered, please check your internet connection and try again",Toast.LENGTH_LONG).show();

                    }else{
                        Intent launch = new Intent(Transactions.this, BriteFen.class);
                        launch.putExtra("id", userId);
                        launch.putExtra("fname",FName);
                        launch.putExtra("lname",LName);
                        launch.putExtra("username",UserName);
                        launch.putExtra("email",Email);
                        launch.putExtra("token_balance",Token);
                        startActivity(launch);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Sets up the drawer toggle and both navigation listeners and copies the user extras. It then
     * shows the loading dialog before starting the page load, so the first progress callback has a
     * dialog to update.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // syncState after adding the listener makes the toolbar icon match the drawer's current
        // open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colours instead of the theme tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setItemIconTintList(null);

        // Any extra missing from the launching Intent comes back null and is later forwarded as
        // null.
        userId = getIntent().getStringExtra("id");
        FName =getIntent().getStringExtra("fname");
        LName=getIntent().getStringExtra("lname");
        UserName=getIntent().getStringExtra("username");
        Email=getIntent().getStringExtra("email");
        Token=getIntent().getStringExtra("token_balance");

        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading your transactions...");
        // The back key can cancel the dialog but touching outside it cannot; cancelling only hides
        // the dialog, and the page keeps loading.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        loadWeb();
    }

    /**
     * Enables JavaScript, DOM storage, database, file access and a zoomable wide viewport, then
     * requests the transactions page for userId. It also attaches the clients that drive the
     * dialog and the error handling.
     */
    private void loadWeb() {
        transactions = findViewById(R.id.web_view11);
        transactions.getSettings().setDomStorageEnabled(true);
        transactions.getSettings().setLoadWithOverviewMode(true);
        transactions.getSettings().setAllowFileAccess(true);
        transactions.getSettings().setUseWideViewPort(true);
        transactions.getSettings().setBuiltInZoomControls(true);
        transactions.getSettings().setJavaScriptEnabled(true);
        transactions.getSettings().setDatabaseEnabled(true);
        transactions.getSettings().getAllowContentAccess();
        transactions.getSettings().getAllowUniversalAccessFromFileURLs();

        // String concatenation turns a null userId into the text null, so a missing "id" extra
        // requests userID=null.
        String TARGET_URL = "https://www.app.example/app/cp/mobileviews/transactions.php?userID=" + userId;
        transactions.loadUrl(TARGET_URL);

        // A WebView keeps only the last WebViewClient it is given, so the client set further down
        // replaces this plain one.
        transactions.setWebViewClient(new WebViewClient());
        transactions.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        transactions.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Each progress step rewrites the title; for example, progress 45 shows "Loading
                // your transactions... 45%". The dialog closes once progress reaches 100.
                loadingDialog.setTitleText("Loading your transactions... " + String.valueOf(progress)+"%");
                if (progress >= 100) {
                    loadingDialog.dismiss();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                loadErrorPage(view);
            }
        });

        // On a load error this closes the dialog and shows the error page bundled in the app
        // assets in place of the server page.
        transactions.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingDialog.dismiss();
                transactions.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    /**
     * Blanks the view first, then loads the inline HTML string with no base URL. It does nothing
     * until loadWeb has assigned transactions.
     */
    private void loadErrorPage(WebView view) {
        if (transactions != null) {
            transactions.loadUrl("about:blank");
            String errorHtml = "its icon";
            transactions.loadDataWithBaseURL(null,errorHtml, "text/html", "UTF-8", null);
            transactions.invalidate();
        }
    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does it leave the
     * screen.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.transactions, menu);
        return true;
    }

    /**
     * Each branch opens a screen, an external link, the mail chooser or the dialer, shows the
     * no-connection toast, or asks to log out. Afterwards the drawer is closed in every case, and
     * returning true marks the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_buy) {
            Intent in = new Intent(Transactions.this, Purchase1.class);
            in.putExtra("id", userId);
            in.putExtra("fname", FName);
            in.putExtra("lname", LName);
            in.putExtra("username", UserName);
            in.putExtra("email", Email);
            in.putExtra("token_balance", Token);
            startActivity(in);

        }  else if (id == R.id.nav_face) {
            // Social-media branches hand the URL to whichever app handles ACTION_VIEW; if no app
            // matches, startActivity throws ActivityNotFoundException.
            String url = "https://www.facebook.com/ExampleCompany/";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        } else if (id == R.id.nav_tweet) {
            String url = "https://twitter.com/ExampleCompany";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        } else if (id == R.id.nav_insta) {
            String url = "https://www.instagram.com/example_company/";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        } else if (id == R.id.nav_email) {
            // ACTION_SEND carries a recipient array and a subject and is wrapped in a chooser, so
            // the user picks the mail app each time.
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/email");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{"support@app.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback");
            startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));

        } else if (id == R.id.nav_about) {
            // About is the one in-app screen here that is started without the user extras.
            Intent about = new Intent(Transactions.this, About.class);
            startActivity(about);

        } else if (id == R.id.nav_prof) {
            Intent profile = new Intent(Transactions.this, Account.class);
            profile.putExtra("id", userId);
            profile.putExtra("fname",FName);
            profile.putExtra("lname",LName);
            profile.putExtra("username",UserName);
            profile.putExtra("email",Email);
            profile.putExtra("token_balance",Token);
            startActivity(profile);

        } else if (id == R.id.nav_log) {
            logoutt();

        } else if (id == R.id.nav_phone) {
            // ACTION_DIAL only pre-fills the number in the dialer; the user still places the call,
            // so no call permission is needed.
            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:+15550100000"));
            startActivity(dial);

        }else if (id == R.id.nav_pdf) {
            // nav_pdf and nav_feat use the same connectivity guard and toast as the bottom bar's
            // launch item.
            if (!(checkInternet(Transactions.this))) {
                Toast.makeText(Transactions.this,"Error encountered, please check your internet connection and try again",Toast.LENGTH_LONG).show();

            }else{
                Intent pdf = new Intent(Transactions.this, Updatetools.class);
                pdf.putExtra("id",userId);
                pdf.putExtra("fname",FName);
                pdf.putExtra("lname",LName);
                pdf.putExtra("username",UserName);
                pdf.putExtra("email",Email);
                pdf.putExtra("token_balance",Token);
                startActivity(pdf);
            }
        }else if (id == R.id.nav_feat) {
            if (!(checkInternet(Transactions.this))) {
                Toast.makeText(Transactions.this,"Error encountered, please check your internet connection and try again",Toast.LENGTH_LONG).show();

            }else{
                Intent features = new Intent(Transactions.this, Features.class);
                features.putExtra("id", userId);
                features.putExtra("fname",FName);
                features.putExtra("lname",LName);
                features.putExtra("username",UserName);
                features.putExtra("email",Email);
                features.putExtra("token_balance",Token);
                startActivity(features);
            }

        }else if (id == R.id.nav_launch) {
            Intent launch = new Intent(Transactions.this, BriteFen.class);
            launch.putExtra("id", userId);
            launch.putExtra("fname",FName);
            launch.putExtra("lname",LName);
            launch.putExtra("username",UserName);
            launch.putExtra("email",Email);
            launch.putExtra("token_balance",Token);
            startActivity(launch);

        }

        // Runs after every branch, including the toast and logout ones, so the drawer closes after
        // any tap.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * Asks the system ConnectivityManager for the active network; a network that is only
     * connecting also counts, so true does not promise the next request succeeds.
     */
    public boolean checkInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        //Check if wifi or mobile network is available or not. If any of them is
        //available or connected then it will return true, otherwise false;
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }
    /**
     * Yes starts MainActivity and finishes this screen; No has a null listener and just dismisses
     * the dialog.
     */
    public void logoutt() {
        new AlertDialog.Builder(this)
                .setMessage("Logout of BriteFen?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent login = new Intent(Transactions.this, MainActivity.class);
                        startActivity(login);
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
