/*
 * Lets a customer give a star rating to one branch and sends it to the loyalty backend. Callers
 * set the token, branch id, mobile number and listener before showing it. onActivityCreated then
 * asks the server for the user's earlier rating and prefills the bar with it. The proceed button
 * posts the chosen value and shows the spinner until handleSubmitResponse hides it, passes the
 * server message to the RatingListener and dismisses. In both reply handlers an expired token
 * dismisses the dialog and hands over to AmountUtils.handleTokenExpired, and a dismissal calls
 * onDismissed when a listener is set.
 */
package com.brivetro.starpointapp.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.brivetro.starpointapp.utils.KeyboardHider;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import custom.CustomButton;

import org.json.JSONObject;

public class RatingDialog extends DialogFragment {
    /**
     * Sent as a bearer token on both requests; it is public, so callers assign it directly before
     * showing the dialog.
     */
    public String token = "";
    /**
     * Stays -1 until setBranchId is called, and is sent as is in both request bodies.
     */
    private int branchId = -1;

    private ProgressBar progressBar;
    private RatingBar ratingBar;

    /**
     * Holds the value that submitRating sends; ratingSelected guards the proceed button, so
     * nothing is posted until the user has moved the bar or a stored rating was loaded.
     */
    private float selectedRating = 0;
    private boolean ratingSelected = false;

    private String mobileNumber;
    private RatingListener ratingListener;

    public interface RatingListener {
        void onDismissed();
        void onRatingSubmitted(String message);
    }

    /**
     * Builds the JSON body from the branch, the given rating and the mobile number, queues the
     * POST and then shows the spinner; an exception while building is printed and the spinner
     * stays hidden.
     */
    private synchronized void submitRating(float selectedRating) {
        try {
            ApiRequest apiRequest = new ApiRequest("https://loyalty.example/" +
                    "api/customer_app/v2/addBranchRating", ApiRequest.HttpMethod.POST);

            apiRequest.addHeader(new HttpHeader("Authorization", "Bearer " + token));

            JSONObject body = new JSONObject();
            body.put("branch_id", branchId);
            body.put("rating", selectedRating);
            body.put("mobile_number", mobileNumber);

            apiRequest.setJsonBody(body);

            ApiCall apiCall = new ApiCall(getActivity(), apiRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    // handleSubmitResponse hides the spinner again, whatever the outcome.
                    handleSubmitResponse(apiResponse);
                }
            });
            apiCall.execute();

            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a successful reply of the form result.success = true with result.data.rating prefills
     * the bar; any other successful reply leaves it at zero, and the user must pick a star. A body
     * that fails to parse closes the dialog with a generic error.
     */
    private void handleRatingResponse(ApiResponse apiResponse) {
        if (apiResponse.isSuccessful()) {
            try {
                JSONObject response = new JSONObject(apiResponse.getBody());

                if (response.has("result") && !response.isNull("result")) {
                    JSONObject result = response.getJSONObject("result");
                    if (result.has("success") && !result.isNull("success")) {
                        boolean success = result.getBoolean("success");

                        if (success) {
                            if (result.has("data") && !result.isNull("data")) {
                                JSONObject data = result.getJSONObject("data");
                                if (data.has("rating") && !data.isNull("rating")) {
                                    // The flags are set here because setRating called from code
                                    // reaches the change listener with fromUser false, which would
                                    // not mark the rating as chosen; for example, a stored 4.0
                                    // shows four stars and can be resubmitted unchanged.
                                    float rating = (float) data.getDouble("rating");
                                    ratingBar.setRating(rating);

                                    selectedRating = rating;
                                    ratingSelected = true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.sww));
            }
        } else {
            // Without an activity there is no context to parse with or to show anything in, so the
            // reply is dropped. For this lookup, an error other than an expired token leaves the
            // dialog open with an empty bar.
            if (getActivity() == null) {
                return;
            }
            Result result = ResponseParser.parseError(getActivity().getBaseContext(), apiResponse);
            boolean tokenExpired = result.isTokenExpired();
            if (tokenExpired) {
                dismiss();
                AmountUtils.handleTokenExpired(getActivity(), true);
            }
        }
    }

    private void handleSubmitResponse(ApiResponse apiResponse) {
        // Hidden first, so that every path below ends with the spinner gone.
        hideProgress();

        if (apiResponse.isSuccessful()) {
            try {
                JSONObject response = new JSONObject(apiResponse.getBody());

                if (response.has("result") && !response.isNull("result")) {
                    JSONObject result = response.getJSONObject("result");
                    if (result.has("success") && !result.isNull("success")) {
                        boolean success = result.getBoolean("success");

                        // Without a message the dialog is left open
                        if (success) {
                            if (result.has("message") && !result.isNull("message")) {
                                String message = result.getString("message");

                                if (ratingListener != null) {
                                    ratingListener.onRatingSubmitted(message);
                                }
                            } else {
                                return;
                            }
                        } else {
                            if (result.has("message") && !result.isNull("message")) {
                                String message = result.getString("message");
                                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), message);
                            } else {
                                return;
                            }
                        }

                        // Reached only when result.success exists and a message came with it;
                        // replies without result or success fall through and leave the dialog
                        // open.
                        dismiss();
                    }
                }
            } catch (Exception e) {
                // A body that fails to parse shows the generic error and closes the dialog.
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.sww));
                dismiss();
            }
        } else {
            if (getActivity() == null) {
                return;
            }
            // Unlike the lookup, a failed submit always closes the dialog, then either hands over
            // to the expired-token flow or shows the server's error message.
            Result result = ResponseParser.parseError(getActivity().getBaseContext(), apiResponse);
            boolean tokenExpired = result.isTokenExpired();
            dismiss();
            if (tokenExpired) {
                AmountUtils.handleTokenExpired(getActivity(), true);
            } else {
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getMessage());
            }
        }
    }

    /**
     * Asks for the user's stored rating for this branch; no spinner is shown, and
     * handleRatingResponse fills the bar if the server returns a rating.
     */
    private synchronized void fetchUserRating() {
        try {
            ApiRequest apiRequest = new ApiRequest("https://loyalty.example/" +
                    "api/customer_app/v2/getUserRating", ApiRequest.HttpMethod.POST);

            apiRequest.addHeader(new HttpHeader("Authorization", "Bearer " + token));

            JSONObject body = new JSONObject();
            body.put("branch_id", branchId);
            body.put("mobile_number", mobileNumber);

            apiRequest.setJsonBody(body);

            ApiCall apiCall = new ApiCall(getActivity(), apiRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleRatingResponse(apiResponse);
                }
            });

            apiCall.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recreated by the system (the screen turned), it no longer holds its branch, session and listener
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.dialog_fragment_add_ratings, viewGroup, false);

        KeyboardHider.attachToView(getActivity(), view);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Unlike ConfirmationDialog, a tap outside always closes this dialog, and that closing
        // still reports onDismissed.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CustomButton proceedButton = (CustomButton) view.findViewById(R.id.buttonProceed);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen rating, an error dialog is shown and nothing is sent.
                if (ratingSelected) {
                    submitRating(selectedRating);
                } else {
                    DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.rating_err));
                }
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

        // A RatingBar's progress drawable is a LayerDrawable whose layers 0, 1 and 2 are the
        // background, the secondary progress and the progress: empty and partial stars turn grey
        // and filled stars orange.
        LayerDrawable dBar = (LayerDrawable) ratingBar.getProgressDrawable();

        // Three tinting routes by API level: DrawableCompat wrapping from M, plain setTint from
        // Lollipop, and below that a SRC_ATOP colour filter, where setTint is not available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Drawable d = DrawableCompat.wrap(dBar.getDrawable(1));
            DrawableCompat.setTint(d, ContextCompat.getColor(getActivity(), R.color.ash_grey));

            d = DrawableCompat.wrap(dBar.getDrawable(2));
            DrawableCompat.setTint(d, ContextCompat.getColor(getActivity(), R.color.orange_peel));

            d = DrawableCompat.wrap(dBar.getDrawable(0));
            DrawableCompat.setTint(d, ContextCompat.getColor(getActivity(), R.color.ash_grey));
        } else {
            Drawable progress = dBar.getDrawable(1);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progress.setTint(ContextCompat.getColor(getActivity(), R.color.ash_grey));

                progress = dBar.getDrawable(2);
                progress.setTint(ContextCompat.getColor(getActivity(), R.color.orange_peel));

                progress = dBar.getDrawable(0);
                progress.setTint(ContextCompat.getColor(getActivity(), R.color.ash_grey));
            } else {

                progress.setColorFilter(ContextCompat.getColor(getActivity(), R.color.ash_grey), PorterDuff.Mode.SRC_ATOP);

                progress = dBar.getDrawable(2);
                progress.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orange_peel), PorterDuff.Mode.SRC_ATOP);

                progress = dBar.getDrawable(0);
                progress.setColorFilter(ContextCompat.getColor(getActivity(), R.color.ash_grey), PorterDuff.Mode.SRC_ATOP);
            }
        }


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // b is true only for changes made by the user, so the programmatic setRating in
                // handleRatingResponse does not pass through here.
                if (b) {
                    ratingSelected = true;
                    selectedRating = v;
                }
            }
        });

        return view;
    }

    public void setRatingListener(RatingListener listener) {
        ratingListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so progressBar already exists for the spinner drawable, and
        // ratingBar exists before the lookup's reply can set it.
        SpriteContainer progressDrawable = new DoubleBounce();
        progressDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.purple_heart));
        progressBar.setIndeterminateDrawable(progressDrawable);

        fetchUserRating();
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called for every way the dialog closes, including a tap outside and the dismiss calls
        // above; the listener hears it before the fragment's own dismiss handling.
        if (ratingListener != null) {
            ratingListener.onDismissed();
        }

        super.onDismiss(dialog);
    }
}
