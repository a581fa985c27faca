/*
 * Shows a payment page for the current user in a WebView and offers a bottom bar that leads to two
 * other screens. onCreate first reads the user's id, names, email and token balance from the
 * launching Intent. It then shows a progress dialog and calls loadWeb, which builds the page
 * address from the id. As the page loads, the WebChromeClient updates the dialog's title and
 * closes it, while the WebViewClient closes it on an error and shows a page bundled with the app.
 * The bar's listener forwards the same six Intent values to whichever screen it starts.
 */
package net.britefen.anautocadsimulator.purchase.mpesa;

import android.content.Context;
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
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.Field;

import cn.pedant.SweetAlert.SweetAlertDialog;

import net.britefen.anautocadsimulator.R;
import net.britefen.anautocadsimulator.activity.Dashboardd;
import net.britefen.anautocadsimulator.activity.BriteFen;
import net.britefen.anautocadsimulator.utils.Converter;

public class Mpesamonth extends AppCompatActivity {

    /**
     * Holds the "token_balance" extra exactly as received, so it can be forwarded untouched to the
     * next screen.
     */
    String Token = null;

    private WebView britefen;
    Converter converter;
    /**
     * These identity fields are filled in onCreate and are null when an extra is absent; UserId is
     * also put into the page address.
     */
    String UserId;
    String FName;
    String LName;
    String UserName;
    String Email;

    String FirstName = null;
    String LastName = null;
    String UserNAme = null;
    String EMail = null;

    /**
     * The dialog is created and shown in onCreate before loadWeb runs, so the web callbacks that
     * update or dismiss it always find it set.
     */
    SweetAlertDialog loadingDialog;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Each item checks connectivity first; without a network it only shows a toast and starts
        // nothing. Any other item id falls through and returns false.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_buy:

                    if (checkInternet(Mpesamonth.this)) {
                        Intent intent = new Intent(Mpesamonth.this, Dashboardd.class);

                        intent.putExtra("id", UserId);
                        intent.putExtra("fname", FName);
                        intent.putExtra("lname", LName);
                        intent.putExtra("username", UserName);
                        intent.putExtra("email", Email);
                        intent.putExtra("token_balance", Token);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Mpesamonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }


                    // Returning false keeps the buy item from being shown as selected, even when
                    // the dashboard opens.
                    return false;
                case R.id.nav_launch:

                    if (checkInternet(Mpesamonth.this)) {
                        Intent intent1 = new Intent(Mpesamonth.this, BriteFen.class);

                        intent1.putExtra("id", UserId);
                        intent1.putExtra("fname", FName);
                        intent1.putExtra("lname", LName);
                        intent1.putExtra("username", UserName);
                        intent1.putExtra("email", Email);
                        intent1.putExtra("token_balance", Token);
                        startActivity(intent1);
                    } else {
                        Toast.makeText(Mpesamonth.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }

                    // Returning true marks the launch item as selected in the bar.
                    return true;

            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpesamonth2);


        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // With a null tint list the icons keep their own colours instead of the bar's tint.
        navigation.setItemIconTintList(null);

        Intent intent = getIntent();
        UserId = intent.getStringExtra("id");
        FName = intent.getStringExtra("fname");
        LName = intent.getStringExtra("lname");
        UserName = intent.getStringExtra("username");
        Email = intent.getStringExtra("email");
        Token = intent.getStringExtra("token_balance");

        //show a brief toast notification
        Toast toast = Toast.makeText(getApplicationContext(), "To go to previous page use back key to navigate", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();


        //implement progress dialog for webpage download
        loadingDialog = new SweetAlertDialog(Mpesamonth.this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading Paypal...");
        // The back key can cancel the dialog but a touch outside it cannot; cancelling only hides
        // the dialog and leaves the page loading.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        //show webview
        loadWeb();

    }

    /**
     * This must run after setContentView, since it looks up the WebView from that layout.
     */
    private void loadWeb() {
        britefen = findViewById(R.id.pesamon);
        britefen.getSettings().setDomStorageEnabled(true);
        // JavaScript, DOM storage and database storage are turned on for the page, and overview
        // mode zooms out so the page fits the screen width.
        britefen.getSettings().setLoadWithOverviewMode(true);
        britefen.getSettings().setJavaScriptEnabled(true);
        britefen.getSettings().setDatabaseEnabled(true);

        // For UserId "42" the query becomes du=30&userID=42; a missing id is joined in as the text
        // "null".
        String url = "https://pay.example/app/cp/payments/payprocess.php?du=30&userID=" + UserId;

        britefen.loadUrl(url);
        britefen.setWebViewClient(new WebViewClient());
        britefen.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        britefen.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100, so at 45 the title ends in "45%"; once it reaches
                // 100 the dialog is dismissed.
                loadingDialog.setTitleText("Loading Paypal. " + String.valueOf(progress) + "%");

                if (progress >= 100) {
                    loadingDialog.dismiss();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                loadErrorPage(view);
            }

        });

        // This client replaces the plain WebViewClient set above, so it is the one that handles
        // load errors.
        britefen.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On an error the dialog is closed first, so it does not stay on screen above the
                // error page loaded from the app's assets.
                loadingDialog.dismiss();
                britefen.loadUrl("file:///android_asset/error.html");
            }
        });

    }

    //replace the current page with a blank placeholder
    private void loadErrorPage(WebView view) {
        // britefen is only assigned in loadWeb, so this guards calls made before it.
        if (britefen != null) {
            britefen.loadUrl("about:blank");
            // The blank page is replaced with the literal HTML text, and invalidate asks for a
            // redraw.
            britefen.loadDataWithBaseURL(null, "its icon", "text/html", "UTF-8", null);
            britefen.invalidate();
        }
    }


    @Override
    public void onBackPressed() {
        // The screen closes at once, so pages opened inside the WebView are not stepped back
        // through.
        this.finish();
    }

    public boolean checkInternet(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
        // Gives true only when an active network exists and is connected or connecting; no active
        // network gives false.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    //buttonBrightness is set by reflection
    private void setDimButtons(boolean b) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // When b is true the override is set to off, and otherwise it is cleared to none.
        float brightnessValue = b ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        try {
            Field f = lp.getClass().getField("buttonBrightness");
            f.set(lp, brightnessValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setAttributes(lp);
    }
}
