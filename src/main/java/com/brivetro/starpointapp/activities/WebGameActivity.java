/*
 * Shows a web game in a full-screen WebView whose address comes from the launching intent's
 * "webUrl" extra. onCreate reads the extra and configures the view, and onStart loads the address
 * only while the view has no page yet. A missing or empty address brings up an error dialog that
 * closes the activity. The nested client shows a progress dialog while a page loads and keeps
 * followed links inside the same view. The floating button sets the app's reloadHome flag and goes
 * to the home page.
 */
package com.brivetro.starpointapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;

public class WebGameActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {

    private String webUrl;
    private WebView webView;

    /**
     * The dialog's button finishes the activity, so the user is not left on an empty game screen.
     */
    private void showGameDataError() {
        DialogUtils.showSuccessDialogWithAction(this, getString(R.string.error), getString(R.string.game_data_err), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WebGameActivity.this.finish();
            }
        });
    }

    @Override
    public void onFabClick() {
        getApp().reloadHome = true;
        goToHomePage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_game);
        initProgressDialog(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setupFab();
        Intent intent = getIntent();
        // A missing extra and a null or empty value both lead to the dialog. Setup below still
        // runs, but onStart loads nothing because webUrl stays null or empty.
        if (intent != null && intent.hasExtra("webUrl")) {
            webUrl = intent.getStringExtra("webUrl");
            if (webUrl == null || webUrl.isEmpty())
                showGameDataError();
        } else {
            showGameDataError();
        }
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new GameWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);  // enable javascript
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(WebGameActivity.class.getSimpleName());
        getApp().trackScreen(this, WebGameActivity.class.getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // getUrl stays null until a load has begun, so coming back after onStop keeps the current
        // game page instead of reloading it.
        if (webUrl != null && !webUrl.isEmpty() && webView.getUrl() == null)
            webView.loadUrl(webUrl);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View parentView = findViewById(R.id.rootContainer);
            // Sizes are read once the window has focus, when layout has given the container real
            // dimensions, and are stored in inherited fields before restoreFab runs.
            parentHeight = parentView.getHeight();
            parentWidth = parentView.getWidth();
            restoreFab();
        }
    }

    // WebView custom client
    public class GameWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps every navigation inside this WebView
            // rather than passing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
