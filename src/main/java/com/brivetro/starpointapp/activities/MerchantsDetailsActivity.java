/*
 * Shows one merchant branch. onCreate reads an Amounts object from the launching intent's "Branch"
 * extra to get the branch id. Each onResume calls loadBranch, which fetches the branch by id with
 * the session's bearer token and hands the reply to handleBranchResponse. That handler parses the
 * body into the shared branchDetails field, fills the logo, rating, name, address and comment
 * count, stores the phone number, then refreshes the call and directions buttons through
 * updateContactButtons and readBranchLocation. The rating and comment dialogs call
 * loadBranch(false) when dismissed, so the screen refreshes without a progress dialog.
 */
package com.brivetro.starpointapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.JSONParser;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog;
import com.brivetro.starpointapp.dialogs.RatingDialog;
import com.brivetro.starpointapp.fragments.MerchantCommentFragment;
import com.brivetro.starpointapp.model.Amounts;
import com.brivetro.starpointapp.model.UserProfile;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.DialogUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import custom.CustomTextView;
import custom.MessageHelper;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import org.json.JSONObject;

import com.facebook.appevents.AppEventsLogger;

public class MerchantsDetailsActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener{

    /**
     * Set from the parsed branch's email field in handleBranchResponse; null until the first
     * successful load, which the dial handler checks before building a tel: URI.
     */
    private String phoneNumber;
    /**
     * Parsed by readBranchLocation from the branch's city and address strings; they stay 0.0 until
     * a parse succeeds and feed the geo URI built for the directions button.
     */
    private double latitude;
    private double longitude;

    /**
     * Last parsed branch reply; null until a successful response, and the directions click tests
     * this before building a map link.
     */
    private UserProfile branchDetails;

    private ScrollView scrollView;
    private RatingBar ratingBar;
    private ImageView logoView;
    private CustomTextView nameView;
    private CustomTextView addressView;
    private CustomTextView descriptionView;
    private CustomTextView commentsView;
    private CustomTextView ratingText;

    /**
     * Taken from the intent's Amounts extra and used in the fetch URL and in both dialogs; stays 0
     * if the extra could not be read.
     */
    private int branchId;
    private Amounts branch;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_details);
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
        logoView = (ImageView) findViewById(R.id.ivLogo);
        ratingText = (CustomTextView) findViewById(R.id.tvRating);
        nameView = (CustomTextView) findViewById(R.id.tvName);
        addressView = (CustomTextView) findViewById(R.id.tvAddress);
        commentsView = (CustomTextView) findViewById(R.id.txtComments);
        descriptionView = (CustomTextView) findViewById(R.id.tvDescription);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Kept hidden until handleBranchResponse handles a successful reply, so the empty layout
        // is never shown first.
        scrollView.setVisibility(View.GONE);

        setupRatingBar();

        // If the extras are missing or "Branch" is not an Amounts, the catch shows an error dialog
        // and branchId stays 0; onResume still issues a fetch with that id.
        try {
            branch = (Amounts) getIntent().getExtras().getSerializable("Branch");
            branchId = branch.getId();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(MerchantsDetailsActivity.this, getString(R.string.error),
                    getString(R.string.sww));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume(){
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(MerchantsDetailsActivity.class.getSimpleName());
        app.trackScreen(this, MerchantsDetailsActivity.class.getSimpleName());
        // Runs on every resume, including the first one after onCreate, and shows the progress
        // dialog while the fetch is in flight.
        loadBranch(true);
    }

    /**
     * Latitude comes from the city field and longitude from the address field. The directions
     * button is shown (setDirectionVisible(false)) only when both are non-empty and parse as
     * doubles; a null branch, an empty field or a NumberFormatException hides it. Example: city
     * "6.9" and address "79.8" give latitude 6.9, longitude 79.8 and a visible button.
     */
    private void readBranchLocation() {
        if (branchDetails != null && !TextUtils.isEmpty(branchDetails.getCity()) && !TextUtils.isEmpty(branchDetails.getAddress())) {
            try {
                latitude = Double.parseDouble(branchDetails.getCity());
                // If latitude parses but this line throws, latitude keeps its new value while the
                // button is hidden.
                longitude = Double.parseDouble(branchDetails.getAddress());
                setDirectionVisible(false);
            } catch (NumberFormatException ignore) {
                setDirectionVisible(true);
            }
        } else {
            setDirectionVisible(true);
        }

    }

    /**
     * Tints the three layers of the bar's progress drawable: layers 0 and 1 grey, layer 2 orchid.
     * API 23 and up wraps each layer with DrawableCompat, API 21–22 calls setTint directly, and
     * older versions apply an SRC_ATOP colour filter.
     */
    private void setupRatingBar() {
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DrawableCompat.setTint(DrawableCompat.wrap(layerDrawable.getDrawable(1)), ContextCompat.getColor(getApplicationContext(), R.color.ash_grey));
            DrawableCompat.setTint(DrawableCompat.wrap(layerDrawable.getDrawable(2)), ContextCompat.getColor(getApplicationContext(), R.color.medium_orchid));
            DrawableCompat.setTint(DrawableCompat.wrap(layerDrawable.getDrawable(0)), ContextCompat.getColor(getApplicationContext(), R.color.ash_grey));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layerDrawable.getDrawable(1).setTint(ContextCompat.getColor(getApplicationContext(), R.color.ash_grey));
            layerDrawable.getDrawable(2).setTint(ContextCompat.getColor(getApplicationContext(), R.color.medium_orchid));
            layerDrawable.getDrawable(0).setTint(ContextCompat.getColor(getApplicationContext(), R.color.ash_grey));
        } else {
            layerDrawable.getDrawable(1).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.ash_grey), PorterDuff.Mode.SRC_ATOP);
            layerDrawable.getDrawable(2).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.medium_orchid), PorterDuff.Mode.SRC_ATOP);
            layerDrawable.getDrawable(0).setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.ash_grey), PorterDuff.Mode.SRC_ATOP);
        }

        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down opens the rating dialog; returning false leaves the touch
                // unconsumed, so the bar still receives it.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    showRatingDialog();
                }
                return false;
            }
        });
    }

    /**
     * Called after each successful load. The call button shows only when AmountUtils.isValid
     * accepts the stored number; the directions button is then refreshed.
     */
    private void updateContactButtons() {
        if (AmountUtils.isValid(phoneNumber)) {
            findViewById(R.id.btCall).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btCall).setVisibility(View.GONE);
        }
        readBranchLocation();
    }

    /**
     * Removes any fragment tagged "fragment_edit_name" before showing a new RatingDialog with the
     * mobile number, branch id and session token. Dismissal reloads the branch without a progress
     * dialog; a submitted rating shows the returned message.
     */
    private void showRatingDialog(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment oldFragment = fragmentManager.findFragmentByTag("fragment_edit_name");
        if(oldFragment != null){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(oldFragment);
            transaction.commit();
        }

        RatingDialog dialog = new RatingDialog();
        dialog.setMobileNumber(app.mobileNumber);
        dialog.setBranchId(branchId);
        dialog.token = getApp().getSession().getToken();
        dialog.setRatingListener(new RatingDialog.RatingListener() {

            @Override
            public void onDismissed() {
                loadBranch(false);
            }

            @Override
            public void onRatingSubmitted(String message) {
                MessageHelper.showMessage(MerchantsDetailsActivity.this, message);
            }

        });
        dialog.show(fragmentManager, "");
    }

    /**
     * Builds a GET request for branchId with a bearer Authorization header and runs it through
     * ApiCall, whose listener forwards the reply to handleBranchResponse. showDialog is true from
     * onResume and false after a dialog closes.
     */
    public void loadBranch(boolean showDialog) {
        try {
            String url = "https://rewards.example/api/customer_app/v2/getBranchById/" + branchId;
            ApiRequest request = new ApiRequest(url, ApiRequest.HttpMethod.GET);
            request.addHeader(new HttpHeader("Authorization", "Bearer " + app.getSession().getToken()));

            new ApiCall(this, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleBranchResponse(response);
                }
            }).execute();

            // The progress dialog appears after execute() is called; handleBranchResponse
            // dismisses it whatever the outcome.
            if (showDialog) {
                showProgress();
            }
        } catch (Exception e) {
            // Any exception while building or starting the request shows a generic error instead
            // of crashing the screen.
            e.printStackTrace();
            DialogUtils.showSuccessDialog(MerchantsDetailsActivity.this, getString(R.string.sorry),
                    getString(R.string.sww));
        }
    }

    @Override
    public void onFabClick() {
        goToHomePage();
    }

    /**
     * Dispatches on the clicked view's id. Ratings opens the rating dialog, comments opens
     * MerchantCommentFragment, call asks for confirmation before dialing, and directions opens a
     * map link. Any fragment tagged "fragment_edit_name" is removed first.
     */
    public void onClick(View view) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment oldFragment = fm.findFragmentByTag("fragment_edit_name");
        if(oldFragment != null){
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(oldFragment);
            transaction.commit();
        }

        switch (view.getId()) {
            case R.id.btRatings:
                showRatingDialog();
                break;
            case R.id.btComments:
                MerchantCommentFragment dialog = new MerchantCommentFragment();
                dialog.setMobileNumber(app.mobileNumber);
                dialog.setBranchId(branchId);
                dialog.Token = getApp().getSession().getToken();
                // As with the rating dialog, dismissal reloads the branch without a progress
                // dialog so the comment count stays current.
                dialog.setDismissListener(new MerchantCommentFragment.DismissListener() {
                    @Override
                    public void onDismissed() {
                        loadBranch(false);
                    }
                });
                dialog.show(fm, "");
                break;
            case R.id.btCall:
                ConfirmationDialog confirmationDialog = new ConfirmationDialog();
                confirmationDialog.setMessage(getString(R.string.ask_call_branch));
                confirmationDialog.setProceedText(getString(R.string.confirm));
                confirmationDialog.setButtonLabels(getString(R.string.proceed), getString(R.string.cancel));
                confirmationDialog.setListener(new ConfirmationDialog.ConfirmationListener() {
                    @Override
                    public void onProceed() {
                        if (phoneNumber != null) {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call, so no call permission is involved.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + phoneNumber));
                            startActivity(callIntent);
                        }
                    }

                    @Override
                    public void onCancel() {
                        //DO NOTHING
                    }
                });
                confirmationDialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
                break;
            case R.id.btDirection:
                try {
                    // A null branchDetails means no successful load yet, so a "directions
                    // unavailable" message is shown instead.
                    if (branchDetails != null) {
                        String label = branchDetails.getTitle();
                        // Example: latitude 6.9, longitude 79.8 and title "Main" give
                        // "geo:6.9,79.8?q=" plus the encoded "6.9,79.8(Main)" and "&z=16" as the
                        // zoom level.
                        String uriBegin = "geo:" + latitude + "," + longitude;
                        String query = latitude + "," + longitude + "(" + label + ")";
                        String encodedQuery = Uri.encode(query);
                        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
                        Uri uri = Uri.parse(uriString);
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        DialogUtils.showSuccessDialog(MerchantsDetailsActivity.this, getString(R.string.sorry),
                                getString(R.string.directions_unavailable));
                    }
                } catch (Exception e) {
                    // Reached, for instance, when startActivity throws ActivityNotFoundException
                    // because no installed app handles geo URIs.
                    e.printStackTrace();
                    DialogUtils.showSuccessDialog(MerchantsDetailsActivity.this, getString(R.string.sorry),
                            getString(R.string.sww));
                }
                break;
        }
    }

    /**
     * Dismisses progress first for both outcomes. On success it parses the body into branchDetails
     * and maps model fields onto views: balance to the rating bar, code to the rating text, points
     * to the comment count, title to the name, phone to the address view and email to phoneNumber.
     * On failure an expired token opens the token dialog; other errors show the server message.
     */
    private void handleBranchResponse(ApiResponse response) {
        dismissProgress();
        if (response.isSuccessful()) {
            try {
                branchDetails = JSONParser.parseBranchDetails(new JSONObject(response.getBody()));
                // The logo URL comes from the settings key; on failure or cancellation a bundled
                // drawable is shown instead.
                ImageLoader.getInstance().displayImage(branchDetails.getSettings().getKey(), logoView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        ImageLoader.getInstance().displayImage("drawable://2131165281", logoView);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        ImageLoader.getInstance().displayImage("drawable://2131165281", logoView);
                    }
                });
                ratingBar.setRating(branchDetails.getBalance());
                ratingText.setText(branchDetails.getCode());
                commentsView.setText("Comments (" + branchDetails.getPoints() + ")");
                nameView.setText(branchDetails.getTitle());
                addressView.setText(branchDetails.getPhone());
                descriptionView.setText("Test data");
                phoneNumber = branchDetails.getEmail();
                updateContactButtons();
            } catch (Exception e) {
                // Any parse or display error shows a generic message; the finally block still
                // reveals the scroll view, with whatever fields were filled before the error.
                e.printStackTrace();
                DialogUtils.showSuccessDialog(MerchantsDetailsActivity.this, getString(R.string.error),
                        getString(R.string.sww));
            } finally {
                scrollView.setVisibility(View.VISIBLE);
            }
        } else {
            Result result = ResponseParser.parseError(app.getBaseContext(), response);
            if (result.isTokenExpired()) {
                showTokenInvalidDialog();
            } else {
                DialogUtils.showSuccessDialog(MerchantsDetailsActivity.this, getString(R.string.error),
                        result.getMessage());
            }
        }
    }

    /**
     * Inverted flag: true hides the directions button and false shows it.
     */
    private void setDirectionVisible(boolean visible) {
        findViewById(R.id.btDirection).setVisibility(visible ? View.GONE : View.VISIBLE);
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
