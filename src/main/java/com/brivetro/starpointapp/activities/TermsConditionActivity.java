/*
 * Shows terms and conditions in a WebView, with an animated container, icon and OK button around
 * it. The "fromMain" intent extra chooses the mode: when true the action button is hidden, the
 * full terms page loads and the OK button never appears; otherwise the first-run page loads and OK
 * clears two flags on the KeyboardUtils helper and opens sign-in. The WebView client keeps every
 * link inside this view and shows or dismisses the progress dialog for each page load. onPause
 * hides the animated views so that onResume can replay their entrance.
 */
package com.brivetro.starpointapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.facebook.appevents.AppEventsLogger;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class TermsConditionActivity
        extends NetworkChangeActivity {
    private WebView webView;
    private com.brivetro.starpointapp.utils.KeyboardUtils keyboardUtils;
    private String pageUrl;
    private boolean fromMain = false;

    /**
     * Only btn_ok acts. Both flags are cleared before sign-in starts, and finish() removes this
     * screen from the back stack.
     */
    public void onClick(View view) {
        if (view.getId() != R.id.btn_ok) {
            return;
        }
        this.keyboardUtils.setFirstRun(false);
        this.keyboardUtils.setTermsPending(false);
        startActivity(new Intent(getApplicationContext(), SignInActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_terms_condition);
        initProgressDialog(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.keyboardUtils = new com.brivetro.starpointapp.utils.KeyboardUtils(this);
        Intent intent = getIntent();
        // A null intent is treated like an absent extra: the first-run page loads and fromMain
        // stays false.
        if (intent != null) {
            this.fromMain = intent.getBooleanExtra("fromMain", false);
            if (this.fromMain) {

                findViewById(R.id.t_c_action_btn).setVisibility(View.GONE);
                this.pageUrl = "https://loyalty.example/star_point_tc/index.html";
            } else {
                this.pageUrl = "https://loyalty.example/star_point_tc/first.html";
            }
        } else {
            this.pageUrl = "https://loyalty.example/star_point_tc/first.html";
            this.fromMain = false;
        }
        this.webView = (WebView) findViewById(R.id.webview);
        this.webView.setWebViewClient(new TermsWebViewClient());
        // JavaScript is enabled, and the wide viewport with overview mode lets the page fit the
        // screen width.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.loadUrl(this.pageUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideTerms();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(TermsConditionActivity.class.getSimpleName());
        app.trackScreen(this, TermsConditionActivity.class.getSimpleName());
        showTerms();
    }

    /**
     * INVISIBLE keeps the views' layout space, so they reappear without shifting the page; runs on
     * every pause.
     */
    public void hideTerms() {
        findViewById(R.id.tc_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
        findViewById(R.id.tc_icon).setVisibility(View.INVISIBLE);
    }

    public void showTerms() {
        // The container and icon each become visible 110 ms after resume and animate for 800 ms;
        // the OK button is posted with no delay, and only when fromMain is false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tc_container).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown).duration(800).playOn(findViewById(R.id.tc_container));
            }
        }, 110);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.tc_icon).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceIn).duration(800).playOn(findViewById(R.id.tc_icon));
            }
        }, 110);
        if (!this.fromMain) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.ZoomIn).duration(800).playOn(findViewById(R.id.btn_ok));
                }
            });
        }
    }

    public class TermsWebViewClient
            extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Paired with showProgress in onPageStarted, so the dialog stays open for each page
            // load, including links opened inside the view.
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            showProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every URL is loaded into this same WebView, and returning true stops the system from
            // handing it to an external app.
            webView.loadUrl(url);
            return true;
        }
    }
}
