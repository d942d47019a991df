/*
 * Shows one seasonal offer taken from the launching intent's "content" extra: its name as the
 * title, its HTML description in a WebView and its image, under a fixed "Offer" toolbar title.
 * When the image loads, its bitmap is also given to a zoomable view inside a full-size layout.
 * Tapping the small image toggles that layout open and closed, with isZoomed tracking which state
 * is current.
 */
package com.brivetro.starpointapp.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.ResponceObjects.SeasonalOffer;

import com.facebook.appevents.AppEventsLogger;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import custom.CustomTextView;
import custom.ScaleImageView;

public class OfferDetailsActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {

    private RelativeLayout fullImageLayout;
    private SeasonalOffer seasonalOffer;
    private ImageView imageView;
    private CustomTextView titleView;
    private WebView webView;
    private CustomTextView toolbarTitleView;
    private ScaleImageView zoomImageView;

    private SeasonalOffer offer;

    /**
     * These defaults remain when "fromMerchant" is present but false: the screen then shows an
     * empty title, an empty description and the placeholder image.
     */
    private String offerName = "";
    private String offerDescription = "";
    private String toolbarTitle = "Offer";
    private String imageUrl = "";

    /**
     * hasImage is true only when the offer gave a non-empty image URL, so the placeholder never
     * gets the toggle listener on load.
     */
    private boolean isZoomed = false;
    private boolean hasImage = false;

    private View.OnClickListener imageClickListener;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        initProgressDialog(this);
        setupFab();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //UI
        fullImageLayout = (RelativeLayout) findViewById(R.id.fullImgLay);
        imageView = (ImageView) findViewById(R.id.img);
        zoomImageView = (ScaleImageView) findViewById(R.id.zoomImg);
        titleView = (CustomTextView) findViewById(R.id.tvTitle);
        CustomTextView descriptionView = (CustomTextView) findViewById(R.id.tvDescription);
        toolbarTitleView = (CustomTextView) findViewById(R.id.toolbar_title);

        imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isZoomed){
                    closeFullImage();
                }else{
                    openFullImage();
                }
            }
        };

        // Both branches read the same "content" extra into different fields; a false
        // "fromMerchant" skips reading it at all.
        if (getIntent().hasExtra("fromMerchant")) {
            if (getIntent().getExtras().getBoolean("fromMerchant")) {
                offer = (SeasonalOffer)getIntent().getExtras().get("content");
                offerName = offer.getName();
                offerDescription = offer.getDesc();
                imageUrl = offer.getImg();
            }
        } else {
            seasonalOffer = (SeasonalOffer) getIntent().getExtras().get("content");
            offerName = seasonalOffer.getName();
            offerDescription = seasonalOffer.getDesc();
            imageUrl = seasonalOffer.getImg();
        }

        titleView.setText(offerName);
        toolbarTitleView.setText(toolbarTitle);
        // A null or empty URL switches to a bundled placeholder and marks the offer as having no
        // image.
        if (imageUrl == null || imageUrl.isEmpty()) {
            hasImage = false;
            imageUrl = "drawable://2131165443";
        } else {
            hasImage = true;
        }
        loadImage(imageUrl);

        webView = (WebView) findViewById(R.id.webview);
        // The description is loaded as HTML with caching off, so the WebView fetches any
        // referenced content fresh on every open.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadData(offerDescription, "text/html", "UTF-8");
    }

    /**
     * Any view routed to this handler closes the full-size image.
     */
    public void onClick(View view) {
        closeFullImage();
    }

    @Override
    protected void onResume(){
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(OfferDetailsActivity.class.getSimpleName());
        app.trackScreen(this, OfferDetailsActivity.class.getSimpleName());
    }

    /**
     * On success the bitmap is copied into the zoom view, and the toggle listener is attached only
     * for a real image. On failure or cancellation the placeholder is shown and the listener
     * removed, so a failed image cannot open the full view.
     */
    private void loadImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                zoomImageView.setImageBitmap(bitmap);
                if (hasImage) {
                    imageView.setOnClickListener(imageClickListener);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ImageLoader.getInstance().displayImage("drawable://2131165443", imageView);
                imageView.setOnClickListener(null);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                ImageLoader.getInstance().displayImage("drawable://2131165443", imageView);
                imageView.setOnClickListener(null);
            }
        });
    }

    /**
     * Hides the full-size layout and re-attaches the toggle listener to the small image.
     */
    private void closeFullImage() {
        fullImageLayout.setVisibility(View.GONE);
        imageView.setOnClickListener(imageClickListener);
        isZoomed = false;
    }

    /**
     * The small image's listener is detached while the full view is open, so closing goes through
     * onClick.
     */
    private void openFullImage(){
        fullImageLayout.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(null);
        isZoomed = true;
    }

    @Override
    public void onFabClick() {
        // Unlike the other two screens' FAB handlers, this one sets the app's reloadHome flag
        // before going home.
        app.reloadHome = true;
        goToHomePage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //set app height and width to draw according to size.
        if (hasFocus) {
            View rootContainer = findViewById(R.id.rootContainer);
            parentHeight = rootContainer.getHeight();
            parentWidth = rootContainer.getWidth();
            restoreFab();
        }
    }

}
