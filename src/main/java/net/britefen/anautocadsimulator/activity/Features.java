/*
 * Dashboard screen with a features web page, a navigation drawer and a bottom navigation bar.
 * onCreate stores the user's id, names, username, email and token balance from the launching
 * intent. The purchase, account, transactions, tools and web-launch entries forward these values
 * under the same extra keys. The transactions, tools and launch entries first call checkInternet
 * and show a toast when offline. A loading dialog shown in onCreate is dismissed when page
 * progress reaches 100 or when a load error replaces the page with a bundled error page.
 */
package net.britefen.anautocadsimulator.activity;

import android.content.Context;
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

public class Features extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Shown in onCreate and dismissed by the WebView callbacks installed in loadWeb.
     */
    SweetAlertDialog loadingDialog;

    private WebView features;

    /**
     * Copied from the launching intent in onCreate and passed on unchanged to the screens opened
     * from the menus; each is null if its extra was not supplied.
     */
    String userId, FName, LName, UserName, Email, Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_features);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list lets the drawer icons keep their own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        userId = getIntent().getStringExtra("id");
        FName = getIntent().getStringExtra("fname");
        LName = getIntent().getStringExtra("lname");
        UserName = getIntent().getStringExtra("username");
        Email = getIntent().getStringExtra("email");
        Token = getIntent().getStringExtra("token_balance");

        // The dialog is shown before loadWeb starts the request, so the progress updates have a
        // visible dialog to retitle.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading Dashboard...");
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        BottomNavigationView navi = findViewById(R.id.navigation);
        navi.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // As in the drawer, a null tint list keeps the original icon colours.
        navi.setItemIconTintList(null);

        loadWeb();

    }

    /**
     * Only purchase and launch are handled in the bottom bar; any other item falls through and
     * does nothing.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            switch (item.getItemId()) {

                case R.id.nav_buy:

                    // Purchase opens without a connectivity check, unlike the launch entry below.
                    Intent intent = new Intent(Features.this, Purchase1.class);
                    intent.putExtra("id", userId);
                    intent.putExtra("fname", FName);
                    intent.putExtra("lname", LName);
                    intent.putExtra("username", UserName);
                    intent.putExtra("email", Email);
                    intent.putExtra("token_balance", Token);
                    startActivity(intent);
                    break;

                case R.id.nav_launch:

                    // Launch is attempted only when checkInternet reports an active connection;
                    // otherwise a long toast explains the failure.
                    if(checkInternet(Features.this) == true){

                        Intent intent4 = new Intent(Features.this, BriteFen.class);

                        intent4.putExtra("id", userId);
                        intent4.putExtra("fname", FName);
                        intent4.putExtra("lname", LName);
                        intent4.putExtra("username", UserName);
                        intent4.putExtra("email", Email);
                        intent4.putExtra("token_balance", Token);
                        startActivity(intent4);
                    }
                    else{

                        Toast.makeText(Features.this, "Error encountered, " +
                                "please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }

                    break;
            }
            // Returning false tells the bottom bar not to show the tapped item as selected.
            return false;
        }
    };

    private void loadWeb(){

        // The WebView is looked up here, not in onCreate, so features stays null until loadWeb
        // runs.
        features = findViewById(R.id.web_view11);

        // These settings come before loadUrl so the first request already has JavaScript, storage,
        // wide-viewport, zoom and file access.
        features.getSettings().setDomStorageEnabled(true);
        features.getSettings().setLoadWithOverviewMode(true);
        features.getSettings().setAllowFileAccess(true);
        features.getSettings().setUseWideViewPort(true);
        features.getSettings().setBuiltInZoomControls(true);
        features.getSettings().setJavaScriptEnabled(true);
        features.getSettings().setDatabaseEnabled(true);
        features.getSettings().getAllowContentAccess();
        features.getSettings().getAllowUniversalAccessFromFileURLs();

        // Unlike the launch screen, this page is requested with no user parameters.
        String url = "https://www.cadapp.example/app/cp/mfeatures.php";

        features.loadUrl(url);
        features.setWebViewClient(new WebViewClient());
        features.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        //Sweet Alert Loading Initialization
        features.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // For progress 60 the title reads "Loading features... 60%"; at 100 the dialog is
                // dismissed.
                loadingDialog.setTitleText("Loading features... "+String.valueOf(progress)+"%");
                if (progress >= 100) {
                    loadingDialog.dismiss();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                loadErrorPage(view);
            }

        });

        // This client replaces the plain one set above and, on a load error, closes the loading
        // dialog before showing the bundled error page.
        features.setWebViewClient(new WebViewClient(){
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingDialog.dismiss();
                features.loadUrl("file:///android_asset/error.html");
            }
        });

    }

    /**
     * Navigates to a blank page, then loads a short inline HTML string and forces a redraw; it
     * does nothing while features is still null.
     */
    private void loadErrorPage(WebView webView) {
        if(features != null){
            features.loadUrl("about:blank");
            features.loadDataWithBaseURL(null, "its icon", "text/html", "UTF-8", null);
            features.invalidate();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When the drawer is open, Back only closes it; the screen is left only when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.features, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id){

            case R.id.nav_trans:
                // Transactions needs a connection; offline, the user gets a toast and stays here.
                if(checkInternet(Features.this) == true){
                    Intent intent1 = new Intent(Features.this, Transactions.class);

                    intent1.putExtra("id", userId);
                    intent1.putExtra("fname", FName);
                    intent1.putExtra("lname", LName);
                    intent1.putExtra("username", UserName);
                    intent1.putExtra("email", Email);
                    intent1.putExtra("token_balance", Token);
                    startActivity(intent1);
                }
                else{
                    Toast.makeText(Features.this, "Error encountered, " +
                            "please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.nav_buy:
                // Purchase, like profile below, opens without a connectivity check.
                Intent intent = new Intent(Features.this, Purchase1.class);
                intent.putExtra("id", userId);
                intent.putExtra("fname", FName);
                intent.putExtra("lname", LName);
                intent.putExtra("username", UserName);
                intent.putExtra("email", Email);
                intent.putExtra("token_balance", Token);
                startActivity(intent);

                break;

            case R.id.nav_prof:
                Intent intent2 = new Intent(Features.this, Account.class);
                intent2.putExtra("id", userId);
                intent2.putExtra("fname", FName);
                intent2.putExtra("lname", LName);
                intent2.putExtra("username", UserName);
                intent2.putExtra("email", Email);
                intent2.putExtra("token_balance", Token);
                startActivity(intent2);

                break;

            case R.id.nav_about:

                // About receives none of the user extras.
                startActivity(new Intent(this, About.class));

                break;

            case R.id.nav_pdf:
                // The tools screen is opened only when a connection is reported; its offline toast
                // wording differs slightly from the others.
                if(checkInternet(Features.this) == true){

                    Intent intent3 = new Intent(Features.this, Updatetools.class);
                    intent3.putExtra("id", userId);
                    intent3.putExtra("fname", FName);
                    intent3.putExtra("lname", LName);
                    intent3.putExtra("username", UserName);
                    intent3.putExtra("email", Email);
                    intent3.putExtra("token_balance", Token);
                    startActivity(intent3);
                }
                else {
                    Toast.makeText(this, "Error, check your internet " +
                            "connection and try again", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.nav_launch:

                if(checkInternet(Features.this) == true){

                    Intent intent4 = new Intent(Features.this, BriteFen.class);

                    intent4.putExtra("id", userId);
                    intent4.putExtra("fname", FName);
                    intent4.putExtra("lname", LName);
                    intent4.putExtra("username", UserName);
                    intent4.putExtra("email", Email);
                    intent4.putExtra("token_balance", Token);
                    startActivity(intent4);
                }
                else{
                    Toast.makeText(Features.this, "Error encountered, " +
                            "please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.nav_phone:

                // ACTION_DIAL opens the dialer with the number filled in and lets the user place
                // the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:+15555550100"));
                startActivity(callIntent);

                break;

            case R.id.nav_face:

                // The social entries here and below open profile pages with ACTION_VIEW, which the
                // system hands to a browser or a matching app.
                Intent intent5 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplevendor/"));
                startActivity(intent5);

                break;

            case R.id.nav_tweet:

                Intent intent6 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplevendor"));
                startActivity(intent6);

                break;


            case R.id.nav_insta:

                Intent intent7 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplevendor/"));
                startActivity(intent7);

                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped drawer item as selected.
        return true;
    }

    /**
     * Returns true when an active network exists and is connected or still connecting; with no
     * network, for example in airplane mode, getActiveNetworkInfo gives null and the result is
     * false. A connecting state also counts, so true does not guarantee a later request will
     * succeed.
     */
    public boolean checkInternet(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connec.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
