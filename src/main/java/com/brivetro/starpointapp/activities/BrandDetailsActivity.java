/*
 * Shows one merchant's profile: logo, rating, name and description, plus buttons to call the
 * merchant, list its outlets or see its seasonal offers. onCreate binds the views, hides the
 * scroll view, tints the rating bar and reads the merchant id and logo URL from the intent. Each
 * onResume calls loadBrandDetails, and its reply goes to handleBrandDetailsResponse. That handler
 * stores the parsed OfferBundle in brandDetails and the number in phoneNumber, fills the views and
 * reveals the content. onClick depends on those two fields, and the outlets button passes the same
 * id and logo on to BranchesActivity.
 */
package com.brivetro.starpointapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.JSONParser;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog;
import com.brivetro.starpointapp.model.OfferBundle;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;

import custom.CustomTextView;
import custom.MessageHelper;

import org.json.JSONObject;

/**
 * Shows the details of a merchant.
 */
public class BrandDetailsActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {

    private ImageView logoView;
    private RatingBar ratingBar;
    private CustomTextView ratingText;
    private CustomTextView nameText;
    private CustomTextView descriptionText;
    /**
     * Null until the first successful reply is parsed. The offers button reads it, so a tap before
     * then throws inside onClick and is caught there.
     */
    private OfferBundle brandDetails;
    /**
     * Taken from brandDetails.getTitle(); it decides whether the call button is shown and is also
     * the number that gets dialled.
     */
    private String phoneNumber;
    private ScrollView scrollView;
    /**
     * Read from the "itemID" extra in onCreate; it is used in the request path and forwarded to
     * the outlets screen, and stays 0 when the extras are missing.
     */
    private int merchantId;
    private String logoUrl;

    /**
     * Fill data into components
     *
     * @param apiResponse response from api
     */
    private void handleBrandDetailsResponse(ApiResponse apiResponse) {
        // The reply can arrive after the user has left. Returning early avoids touching the views
        // of a finishing activity, though it also skips dismissProgress.
        if (isFinishing())
            return;
        dismissProgress();

        if (apiResponse.isSuccessful()) {
            try {

                JSONObject object = new JSONObject(apiResponse.getBody());
                brandDetails = JSONParser.parseBrandDetails(object);

                // The getTerms() value is used as the logo image URL. A failed or cancelled load
                // falls back to a fixed drawable image.
                ImageLoader.getInstance().displayImage(brandDetails.getTerms(), logoView,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                ImageLoader.getInstance().displayImage("drawable://2131165281", logoView);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                ImageLoader.getInstance().displayImage("drawable://2131165281", logoView);
                            }
                        });
                // Values map to views as the parser fills them: getDiscount() gives the star
                // rating, getDescription() the rating text, getOfferId() the name and getExpiry()
                // the description text.
                ratingBar.setRating(brandDetails.getDiscount());
                ratingText.setText(brandDetails.getDescription());
                nameText.setText(brandDetails.getOfferId());
                descriptionText.setText(brandDetails.getExpiry());

                phoneNumber = brandDetails.getTitle();
                // The call button appears only when AmountUtils.isValid accepts the number.
                if (AmountUtils.isValid(phoneNumber)) {
                    findViewById(R.id.btCall).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btCall).setVisibility(View.GONE);
                }
                // The offers button is hidden when the offer list is empty; onClick checks the
                // size again before opening the offers screen.
                if (brandDetails.getOffers().size() > 0) {
                    ((RelativeLayout) findViewById(R.id.btOffers)).setVisibility(View.VISIBLE);
                } else {
                    ((RelativeLayout) findViewById(R.id.btOffers)).setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();

                DialogUtils.showSuccessDialog(BrandDetailsActivity.this,
                        getString(R.string.error), getString(R.string.sww));
            } finally {
                // Runs whether or not parsing worked, so after any successful reply the scroll
                // view hidden in onCreate becomes visible.
                scrollView.setVisibility(View.VISIBLE);
            }
        } else if (ResponseParser.parseError(app.getBaseContext(), apiResponse).isTokenExpired()) {
            showTokenInvalidDialog();
        }
    }


    /*
     * Tints the rating bar and shows a hint when it is touched
     */
    private void setupRatingBar() {
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);

        // Set color
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // API 23 and above tint through DrawableCompat wrappers, API 21 and 22 call setTint
        // directly, and older releases use an SRC_ATOP colour filter with the same colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(1)),
                    ContextCompat.getColor(getApplicationContext(), R.color.ash_grey)); // Secondary progress star
            DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)),
                    ContextCompat.getColor(getApplicationContext(), R.color.medium_orchid));
            DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(0)),
                    ContextCompat.getColor(getApplicationContext(), R.color.ash_grey)); // Background star
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stars.getDrawable(1).setTint(ContextCompat.getColor(getApplicationContext(), R.color.ash_grey)); // Secondary progress star
            stars.getDrawable(2).setTint(ContextCompat.getColor(getApplicationContext(), R.color.medium_orchid));
            stars.getDrawable(0).setTint(ContextCompat.getColor(getApplicationContext(), R.color.ash_grey)); // Background star
        } else {
            stars.getDrawable(1).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.ash_grey),
                    PorterDuff.Mode.SRC_ATOP); // Secondary progress star
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.medium_orchid),
                    PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.ash_grey),
                    PorterDuff.Mode.SRC_ATOP); // Background star
        }

        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    MessageHelper.showMessage(BrandDetailsActivity.this,
                            "Click Outlets to provide your ratings.");
                // Returning false leaves the touch unconsumed, so the bar still handles it after
                // the hint is shown.
                return false;
            }
        });

        // ratingText must already be bound when this runs, which is why onCreate finds it before
        // calling setupRatingBar.
        ratingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHelper.showMessage(BrandDetailsActivity.this,
                        "Click Outlets to provide your ratings.");
            }
        });
    }

    @Override
    public void onFabClick() {
        goToHomePage();
    }

    public void onClick(View view) {
        // Dispatches on view id to the call, outlets and offers buttons; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.btCall:

                ConfirmationDialog dialog = new ConfirmationDialog();
                dialog.setMessage(getString(R.string.ask_call_merchant));
                dialog.setProceedText(getString(R.string.confirm));
                dialog.setButtonLabels(getString(R.string.proceed), getString(R.string.cancel));
                dialog.setListener(new ConfirmationDialog.ConfirmationListener() {
                    @Override
                    public void onProceed() {

                        // ACTION_DIAL only opens the dialer with the number filled in. When
                        // phoneNumber is null, proceeding does nothing.
                        if (phoneNumber != null) {
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + phoneNumber));
                            startActivity(callIntent);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
                break;
            case R.id.btOutlets:
                // The extras use the "itemID" and "logo" keys that BranchesActivity reads in its
                // onCreate, so the two screens must keep those keys the same.
                Intent mIntent = new Intent(getApplicationContext(), BranchesActivity.class);
                mIntent.putExtra("itemID", merchantId);
                mIntent.putExtra("logo", logoUrl);
                startActivity(mIntent);
                break;
            case R.id.btOffers:
                try {
                    if (brandDetails.getOffers().size() > 0) {
                        Intent intent = new Intent(this, SeasonalOffersActivity.class);
                        // The whole details object is passed to SeasonalOffersActivity under the
                        // "arr" key.
                        intent.putExtra("arr", brandDetails);
                        startActivity(intent);
                    } else {
                        DialogUtils.showSuccessDialog(BrandDetailsActivity.this,
                                getString(R.string.sorry), "No Seasonal Offers at this moment.");
                    }
                } catch (Exception e) {
                    // A null brandDetails, when no reply has been parsed yet, ends up here and is
                    // only logged.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_details);

        initProgressDialog(this);
        setupFab();

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Additional components
        logoView = (ImageView) findViewById(R.id.ivLogo);
        ratingText = (CustomTextView) findViewById(R.id.tvRating);
        nameText = (CustomTextView) findViewById(R.id.tvName);
        descriptionText = (CustomTextView) findViewById(R.id.tvDescription);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The content stays hidden until handleBrandDetailsResponse has something to show.
        scrollView.setVisibility(View.GONE);

        setupRatingBar();
        try {
            Intent intent = getIntent();
            // getExtras() is null when no extras were sent, which lands in the catch with
            // merchantId still 0; a missing key also yields 0.
            merchantId = intent.getExtras().getInt("itemID");

            logoUrl = intent.getStringExtra("logo");
        } catch (Exception e) {
            e.printStackTrace();
            // Handle Bundle data errors

            DialogUtils.showSuccessDialog(BrandDetailsActivity.this,
                    getString(R.string.error), getString(R.string.sww));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(BrandDetailsActivity.class.getSimpleName());
        app.trackScreen(this, BrandDetailsActivity.class.getSimpleName());
        // Details are fetched again on every resume, so the screen refreshes when the user returns
        // from the outlets or offers screens.
        loadBrandDetails();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View view = findViewById(R.id.rootContainer);
            // View sizes are known only after layout, so the root container's size is captured
            // once the window has focus, before restoreFab runs.
            parentHeight = view.getHeight();
            parentWidth = view.getWidth();

            restoreFab();
        }
    }

    /**
     * Requests the details of the merchant.
     */
    public void loadBrandDetails() {
        try {

            // The merchant id is appended to the path, and the session token is sent in a Bearer
            // Authorization header.
            ApiRequest request = new ApiRequest("https://api.loyalty.example/api/customer_app/v2/getMerchantById/" + merchantId, ApiRequest.HttpMethod.GET);
            request.addHeader(new HttpHeader("Authorization", "Bearer " + app.getSession().getToken()));

            ApiCall call = new ApiCall(BrandDetailsActivity.this, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleBrandDetailsResponse(apiResponse);
                }
            });
            call.execute();
            // handleBrandDetailsResponse dismisses this indicator, unless the activity is already
            // finishing when the reply arrives.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            // If building or starting the request throws, the content stays hidden and a generic
            // error is shown.
            DialogUtils.showSuccessDialog(BrandDetailsActivity.this,
                    getString(R.string.sorry), getString(R.string.sww));
        }
    }

}
