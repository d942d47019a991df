/*
 * Shows the terms and conditions page in a WebView and animates its views in each time the
 * fragment resumes. onActivityCreated sets the URL and configures the WebView with
 * TermsWebViewClient, whose page start and finish callbacks show and hide the progress dialog.
 * onResume animates the views in and loads the page, and onPause hides the views again.
 */
package com.brivetro.starpointapp.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.brivetro.starpointapp.R;
import com.facebook.appevents.AppEventsLogger;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class TermsFragment extends BaseFragment {

    private WebView webView;
    private String termsUrl;

    @Override
    public void onPause() {
        super.onPause();
        hideTermsViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(getActivity()).logEvent(TermsFragment.class.getSimpleName());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            application.trackScreen(activity, TermsFragment.class.getSimpleName());
        }
        animateTermsIn();
        // The page reloads on every resume, which shows the progress dialog again until loading
        // finishes.
        webView.loadUrl(termsUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_terms, container, false);
        applyFont(v, getActivity());
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createProgressDialog(getActivity());

        // Set here so that it is ready when onResume loads it.
        termsUrl = "https://loyalty.example/star_point_tc/index.html";

        this.webView = (WebView) getView().findViewById(R.id.webview);
        this.webView.setWebViewClient(new TermsWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setLoadsImagesAutomatically(true);

        this.webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Links tapped inside the page open in this same WebView, because it loads the URL itself and
     * returns true.
     */
    public class TermsWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Hides the container and the icon so that the next animateTermsIn starts from an invisible
     * state.
     */
    public void hideTermsViews() {
        getView().findViewById(R.id.tc_container).setVisibility(View.INVISIBLE);
        getView().findViewById(R.id.tc_icon).setVisibility(View.INVISIBLE);
    }

    /**
     * Both reveals use the same 110 ms delay, so the container slides in and the icon bounces in
     * together.
     */
    public void animateTermsIn() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().findViewById(R.id.tc_container).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown).duration(800).playOn(getView().findViewById(R.id.tc_container));
            }
        }, 110L);

        h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().findViewById(R.id.tc_icon).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceIn).duration(800).playOn(getView().findViewById(R.id.tc_icon));
            }
        }, 110L);
    }
}
