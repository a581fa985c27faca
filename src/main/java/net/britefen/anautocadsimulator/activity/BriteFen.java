/*
 * Shows a web page inside a WebView, sending the user id from the launching intent as a query
 * parameter. onCreate shows a progress dialog, and loadWeb then sets up the WebView and its
 * clients. The progress callback updates that dialog and dismisses it at 100%, and the
 * page-finished callback stops the swipe-to-refresh spinner. Pulling down reloads the current
 * page, and Back asks for confirmation before leaving.
 */
package net.britefen.anautocadsimulator.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pedant.SweetAlert.SweetAlertDialog;

import net.britefen.anautocadsimulator.R;

public class BriteFen extends AppCompatActivity {

    /**
     * The single WebView for this screen, assigned in onCreate before loadWeb uses it.
     */
    private WebView britefen;

    SweetAlertDialog loadingDialog;

    public SwipeRefreshLayout swipeLayout;

    Dialog myDialog;

    /**
     * Filled from the "id" extra; if the extra is absent it stays null and string concatenation
     * puts the text null into the query.
     */
    String userId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_britefen);

        myDialog = new Dialog(this);

        britefen = findViewById(R.id.web_view);

        userId = getIntent().getStringExtra("id");

        // This title is replaced a few lines below and then on every progress update.
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading your transactions...");
        loadingDialog.getProgressHelper().getProgress();

        loadingDialog.setCancelable(true);
        // Back can cancel the dialog, but a touch outside it cannot.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setTitleText("BriteFen Loading");
        // Shown before loadWeb starts the load, so the progress callback updates a dialog that is
        // already visible.
        loadingDialog.show();

        // The page-finished callback set in loadWeb uses swipeLayout, which is assigned only
        // below; WebView callbacks arrive on the UI thread after onCreate returns, so the field is
        // set by then.
        loadWeb();

        swipeLayout = findViewById(R.id.swipeToRefresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by the pull is cleared when onPageFinished fires for the
                // reloaded page.
                britefen.reload();
            }
        });
    }

    private void loadWeb(){

        // These settings are applied before loadUrl so the first load already runs with
        // JavaScript, DOM and database storage, wide viewport, overview zoom and file access.
        britefen.getSettings().setDomStorageEnabled(true);
        britefen.getSettings().setLoadWithOverviewMode(true);
        britefen.getSettings().setAllowFileAccess(true);
        britefen.getSettings().setUseWideViewPort(true);
        britefen.getSettings().setBuiltInZoomControls(true);
        britefen.getSettings().setJavaScriptEnabled(true);
        britefen.getSettings().setDatabaseEnabled(true);
        britefen.getSettings().getAllowContentAccess();
        britefen.getSettings().getAllowUniversalAccessFromFileURLs();

        // The id is appended as is, without URL encoding; for id 42 the query ends in user_id=42.
        String url = "https://www.cadapp.example/app/cp/mob_login.php?user_id="+userId;

        britefen.loadUrl(url);
        britefen.setWebViewClient(new WebViewClient());
        britefen.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        //Sweet Alert Loading Initialization
        britefen.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                loadingDialog.getProgressHelper().setProgress(progress);
                loadingDialog.setTitleText("BriteFen Loading "+String.valueOf(progress)+"% ");
                // At progress 40 the title reads "BriteFen Loading 40% ", and at 100 the dialog is
                // dismissed.
                if (progress >= 100) {
                    loadingDialog.dismiss();
                }
            }

        });

        // This client replaces the plain one set just above, so its error and page-finished
        // handlers are the ones in effect.
        britefen.setWebViewClient(new WebViewClient(){
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load is replaced by the error page bundled in the app's assets.
                britefen.loadUrl("file:///android_asset/error.html");
            }
            public void onPageFinished(WebView view, String url) {
                swipeLayout.setRefreshing(false);
            }
        });

    }

    private void loadErrorPage(WebView webView) {
        if(britefen != null){
            britefen.loadUrl("about:blank");
            britefen.loadDataWithBaseURL(null, "its icon", "text/html", "UTF-8", null);
            britefen.invalidate();
        }
    }

    @Override
    public void onBackPressed() {
        // The negative button has no listener and only closes the dialog, so the screen stays
        // open.
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Calls the superclass handler, which performs the default Back behaviour
                        // and finishes the activity.
                        BriteFen.super.onBackPressed();
                    }
                }).create().show();
    }

}
