/*
 * Shows a web form in a WebView inside the app. onCreate stores the six user extras from the
 * launching intent in public fields and then loads the page. After each page finishes, a script
 * hides the page's first element with class container. On a load error, a bundled error page
 * replaces the content. Back closes the screen.
 */
package net.britefen.anautocadsimulator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.britefen.anautocadsimulator.R;

public class Questionnaire extends AppCompatActivity {
public String id,
              fname,
              lname,
              username,
              email,
              token_balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);

        id = getIntent().getStringExtra("id");
        fname = getIntent().getStringExtra("fname");
        lname = getIntent().getStringExtra("lname");
        username = getIntent().getStringExtra("username");
        email = getIntent().getStringExtra("email");
        token_balance = getIntent().getStringExtra("token_balance");
        loadWeb();
    }

    /**
     * The page load is started before JavaScript is enabled and before the custom client is
     * attached.
     */
    private void loadWeb()
    {

        final WebView myWebView = findViewById(R.id.web_view1);
        WebSettings webSetting = myWebView.getSettings();
        String url = "https://forms.example/form";
        myWebView.loadUrl(url);
        webSetting.setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every finished load, including the bundled error page. If the
                // page has no element with class container, the script fails inside the page and
                // nothing changes on screen.
                myWebView.loadUrl("javascript:(function() { " +
                        "var head = document.getElementsByClassName('container')[0].style.display='none'; " +
                        "})()");}
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older error callback covers main-page failures such as no connection, and
                // shows the local error.html asset instead.
                myWebView.loadUrl("file:///android_asset/error.html");
            }});

    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
