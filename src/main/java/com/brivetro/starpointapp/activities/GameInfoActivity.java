/*
 * Shows a web page whose address arrives in the launching intent's "webUrl" extra, inside a
 * WebView with JavaScript enabled. onCreate reads the extra and, when it is missing or empty,
 * shows an error dialog whose action finishes the screen. onStart loads the page each time the
 * activity becomes visible. GameWebViewClient shows progress while pages load and keeps followed
 * links in the same view.
 */
package com.brivetro.starpointapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;

public class GameInfoActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {
    private WebView webView;
    private String webUrl;

    @Override
    public void onFabClick() {
        goToHomePage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_info);
        initProgressDialog(this);
        setupFab();
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // A missing or empty extra does not stop setup; webUrl stays null or empty, so onStart
        // skips loading while the error dialog is up.
        if (intent != null && intent.hasExtra("webUrl")) {
            webUrl = intent.getStringExtra("webUrl");
            if (webUrl == null || webUrl.isEmpty()) {
                showGameDataError();
            }
        } else {
            showGameDataError();
        }
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new GameWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Overview mode with a wide viewport fits the page's layout width to the screen, and zoom
        // controls stay off.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(GameInfoActivity.class.getSimpleName());
        app.trackScreen(this, GameInfoActivity.class.getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here means the page is fetched again whenever the activity returns from being
        // stopped.
        if (webUrl != null && !webUrl.isEmpty()) {
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View view = findViewById(R.id.rootContainer);
            parentHeight = view.getHeight();
            parentWidth = view.getWidth();
            restoreFab();
        }
    }

    private void showGameDataError() {
        DialogUtils.showSuccessDialogWithAction(this, getString(R.string.error), getString(R.string.game_data_err),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    /**
     * Pairs page events with the base class's progress dialog: started shows it, finished
     * dismisses it.
     */
    public class GameWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            showProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
