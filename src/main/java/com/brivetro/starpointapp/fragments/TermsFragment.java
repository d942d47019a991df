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

import com.brivetro.starpointapp.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class TermsFragment extends BaseFragment {

    private WebView webView;
    private String termsUrl;

    @Override
    public void S() {
        super.S();
        hideTermsViews();
    }

    @Override
    public void T() {
        super.T();
        com.facebook.c0.g.b(d()).a(TermsFragment.class.getSimpleName());
        b.j.a.e_2 activity = d();
        if (activity != null) {
            application.trackScreen(activity, TermsFragment.class.getSimpleName());
        }
        animateTermsIn();
        webView.loadUrl(termsUrl);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_terms, container, false);
        applyFont(v, d());
        return v;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        createProgressDialog(d());

        termsUrl = "https://loyalty.example/star_point_tc/index.html";

        this.webView = (WebView) C().findViewById(R.id.webview);
        this.webView.setWebViewClient(new TermsWebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setLoadsImagesAutomatically(true);

        this.webView.setWebChromeClient(new WebChromeClient());
    }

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

    public void hideTermsViews() {
        C().findViewById(R.id.tc_container).setVisibility(View.INVISIBLE);
        C().findViewById(R.id.tc_icon).setVisibility(View.INVISIBLE);
    }

    public void animateTermsIn() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                C().findViewById(R.id.tc_container).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown).duration(800).playOn(C().findViewById(R.id.tc_container));
            }
        }, 110L);

        h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                C().findViewById(R.id.tc_icon).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceIn).duration(800).playOn(C().findViewById(R.id.tc_icon));
            }
        }, 110L);
    }
}
