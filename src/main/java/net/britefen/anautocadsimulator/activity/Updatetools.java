/*
 * Displays a tools PDF fetched from the server for the current user, rendered inside a WebView
 * through an external embedded document viewer, with a progress dialog while it loads. onCreate
 * reads the user extras into fields, shows a back-key hint toast and the dialog, then calls
 * loadWeb. The bottom bar offers a return to the dashboard behind a confirmation dialog, and a
 * BriteFen launch. Both require a network according to checkInternet, and each forwards the stored
 * values under the keys they arrived with.
 */
package net.britefen.anautocadsimulator.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import net.britefen.anautocadsimulator.R;

public class Updatetools extends AppCompatActivity {

    /**
     * Assigned only in loadWeb, which is why loadErrorPage checks it for null.
     */
    private WebView pdftools;
    /**
     * userId, FName, LName, UserName, Email and Token are the values forwarded to the screens
     * opened from the bottom bar.
     */
    String userId = null;
    String FirstName = null;
    String LastName = null;
    String UserNAme = null;
    String EMail = null;
    public String FName = null;
    public String LName = null;
    String UserName = null;
    String Email = null;
    String Token = null;

    SweetAlertDialog loadingDialog;

    /**
     * Both items first pass checkInternet; returning false leaves the tapped item unselected in
     * the bar.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_dash:
                    if (!(checkInternet(Updatetools.this))) {
                        Toast.makeText(Updatetools.this,"Error encountered, please check your internet connection and try again",Toast.LENGTH_LONG).show();
                    }else{
                        // Yes opens Dashboardd with the stored values but does not finish this
                        // activity, so pressing back from the dashboard returns here; No only
                        // dismisses the dialog.
                        new AlertDialog.Builder(Updatetools.this)
                                .setTitle("Exit?")
                                .setMessage("This action takes you back to your Dashboard.Select cancel and  press back key to go back to previous screen")
                                .setNegativeButton(android.R.string.no,null)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0, int arg1) {
                                        Intent intent = new Intent(Updatetools.this, Dashboardd.class);
                                        intent.putExtra("id", userId);
                                        intent.putExtra("fname",FName);
                                        intent.putExtra("lname",LName);
                                        intent.putExtra("username",UserName);
                                        intent.putExtra("email",Email);
                                        intent.putExtra("token_balance",Token);
                                        startActivity(intent);

                                    }
                                }).create().show();
                    }

                    break;
                case R.id.nav_launch:
                    if (!(checkInternet(Updatetools.this))) {
                        Toast.makeText(Updatetools.this,"Error encountered, please check your internet connection and try again",Toast.LENGTH_LONG).show();

                    }else{
                        Intent launch = new Intent(Updatetools.this, BriteFen.class);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatetools);

        // Shown centred for the long duration, before any view setup, to point the user to the
        // back key.
        Toast t = Toast.makeText(getApplicationContext(), "Press phone back key to go back to previous screen.", Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setItemIconTintList(null);

        userId = getIntent().getStringExtra("id");
        FirstName =getIntent().getStringExtra("fname");
        LastName=getIntent().getStringExtra("lname");
        UserNAme=getIntent().getStringExtra("username");
        EMail=getIntent().getStringExtra("email");
        FName =getIntent().getStringExtra("fname");
        LName=getIntent().getStringExtra("lname");
        UserName=getIntent().getStringExtra("username");
        Email=getIntent().getStringExtra("email");
        Token=getIntent().getStringExtra("token_balance");
        // Created and shown before loadWeb so that progress callbacks always find it; the back key
        // cancels it, touches outside do not.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Loading PDF.....");

        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        loadWeb();
    }

    /**
     * Applies the WebView settings and builds the PDF address from the "id" extra, read again from
     * the Intent. It then loads that address through the document viewer and attaches the progress
     * and error clients.
     */
    private void loadWeb() {
        pdftools = findViewById(R.id.pdf);
        pdftools.getSettings().setDomStorageEnabled(true);
        pdftools.getSettings().setLoadWithOverviewMode(true);
        pdftools.getSettings().setAllowFileAccess(true);
        pdftools.getSettings().setUseWideViewPort(true);
        pdftools.getSettings().setBuiltInZoomControls(true);
        pdftools.getSettings().setJavaScriptEnabled(true);
        pdftools.getSettings().setDatabaseEnabled(true);
        pdftools.getSettings().getAllowContentAccess();
        pdftools.getSettings().getAllowUniversalAccessFromFileURLs();

        // A missing "id" extra becomes the text null in the query through string concatenation.
        String TARGET_URL = "https://www.app.example/app/cp/tools.pdf?" +
                "user_id=" + getIntent().getStringExtra("id");
        // The PDF address is appended as-is after url=, so its own ?user_id=... part is read as
        // part of that parameter's value.
        String url = "https://docs.google.com/gview?embedded=true&url="+ TARGET_URL;
        pdftools.loadUrl(url);

        // The WebViewClient set below replaces this one; only the last client assigned receives
        // callbacks.
        pdftools.setWebViewClient(new WebViewClient());
        pdftools.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        pdftools.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // For example, progress 60 shows "Updated Tools 60% Loading"; the dialog closes
                // once progress reaches 100.
                loadingDialog.setTitleText("Updated Tools " + String.valueOf(progress)+"% Loading");
                if (progress >= 100) {
                    loadingDialog.dismiss();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                loadErrorPage(view);
            }
        });

        // A load error closes the dialog and swaps in the error page bundled in the app assets.
        pdftools.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadingDialog.dismiss();
                pdftools.loadUrl("file:///android_asset/error.html");
            }
        });
    }

    /**
     * A network that is only connecting also passes, so true does not guarantee the PDF request
     * succeeds.
     */
    public boolean checkInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        //Check if wifi or mobile network is available or not. If any of them is
        //available or connected then it will return true, otherwise false;
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Blanks the view, then loads the inline HTML with no base URL; it does nothing until loadWeb
     * has assigned pdftools.
     */
    private void loadErrorPage(WebView view) {
        if (pdftools != null) {
            pdftools.loadUrl("about:blank");
            String errorHtml = "its icon";
            pdftools.loadDataWithBaseURL(null,errorHtml, "text/html", "UTF-8", null);
            pdftools.invalidate();
        }
    }

    /**
     * Keeps the default behaviour, which finishes this screen and returns to the one that opened
     * it, as the toast in onCreate tells the user.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();}
}
