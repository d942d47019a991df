/*
 * Shows a dialog that lists customer comments for one merchant branch and lets the user post a new
 * one, either anonymously or under a nickname. The host sets the branch id, the mobile number and
 * the public Token field before the dialog is shown. onActivityCreated then calls loadComments,
 * and handleCommentsResponse turns the GET result into a RecyclerView list or an empty-state text.
 * The submit button runs validateComment, which fills commentText and name before submitComment
 * posts them with the anonymity flag taken from the spinner. handleCommentResponse closes the
 * dialog on success; an expired token on either request dismisses the dialog and hands off to
 * AmountUtils.handleTokenExpired.
 */
package com.brivetro.starpointapp.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.api.JSONParser;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.model.CardInfo;
import com.brivetro.starpointapp.model.Comment;
import com.brivetro.starpointapp.transactions.CommentSpinnerAdapter;
import com.brivetro.starpointapp.transactions.MerchantCommentAdapter;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.KeyboardHider;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import custom.CustomButton;
import custom.CustomEditText;
import custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MerchantCommentFragment extends DialogFragment {

    private ProgressBar progressBar;
    private RecyclerView commentsRecycler;
    private CustomTextView noCommentsText;
    private CustomButton submitButton;
    private CustomEditText commentInput, nicknameInput;
    private MerchantCommentFragment.DismissListener dismissListener;
    private Spinner userTypeSpinner;
    private CommentSpinnerAdapter userTypeAdapter;
    private MerchantCommentAdapter commentAdapter;

    private List<CardInfo> comments;
    private List<Comment> userTypes;

    /**
     * Sent as is_anonymous. It is 1 when the Anonymous entry (id 0) is chosen and 0 for Nickname
     * (id 1), so it is the inverse of the spinner item's id.
     */
    private int anonymousValue;
    private String mobileNumber;
    /**
     * Set only by the spinner listener; validateComment reads it to choose between the nickname
     * checks and the anonymous checks.
     */
    private Boolean anonymousSelected;
    /**
     * Sent as a Bearer Authorization header on both requests. Left at its empty default, the
     * header is just "Bearer ".
     */
    public String Token = "";
    /**
     * Stays -1 until setBranchId is called; loadComments treats any value below 1 as no branch and
     * disables posting.
     */
    private int branchId = -1;
    /**
     * Both this and name are filled by validateComment right before submitComment reads them for
     * the POST body.
     */
    private String commentText = "";
    private String name;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant_comment, container, false);

        KeyboardHider.attachToView(getActivity(), rootView);
        commentsRecycler = rootView.findViewById(R.id.recycler_view);

        // The no-title feature has to be requested before the dialog's content is set, so it is
        // done here while the view is still being built. The transparent background lets the
        // layout's own shape show instead of the default dialog frame.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView closeView = rootView.findViewById(R.id.dismiss);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        noCommentsText = rootView.findViewById(R.id.txtNoComments);
        progressBar = rootView.findViewById(R.id.progressBar);
        submitButton = rootView.findViewById(R.id.buttonComment);
        commentInput = rootView.findViewById(R.id.inputET);
        nicknameInput = rootView.findViewById(R.id.inputnickname);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateComment();
            }
        });

        RatingBar ratingBar = rootView.findViewById(R.id.ratingBar);

        // Positions in this list line up with the ids 0 and 1 that the selection listener checks,
        // so adding or reordering entries changes which mode each spinner position selects.
        userTypes = new ArrayList<>();
        userTypes.add(new Comment(0, "Anonymous", true));
        userTypes.add(new Comment(1, "Nickname", true));

        userTypeSpinner = rootView.findViewById(R.id.spinnercommentusertype);
        userTypeAdapter = new CommentSpinnerAdapter(getActivity(), userTypes);
        userTypeSpinner.setAdapter(userTypeAdapter);

        userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Comment userType = userTypes.get(position);

                // A disabled entry leaves the previous mode in place, and so does an id other than
                // 0 or 1.
                if (userType.isEnabled()) {
                    if (userType.getId() == 1) {
                        anonymousValue = 0;
                        nicknameInput.setVisibility(View.VISIBLE);
                        anonymousSelected = false;
                    } else if (userType.getId() == 0) {
                        anonymousValue = 1;
                        nicknameInput.setVisibility(View.GONE);
                        anonymousSelected = true;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return rootView;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so progressBar and submitButton exist when loadComments
        // uses them. The branch id and Token must therefore be set before the dialog is shown.
        super.onActivityCreated(savedInstanceState);
        SpriteContainer drawable = new DoubleBounce();
        drawable.setColor(ContextCompat.getColor(getActivity(), R.color.purple_heart));
        progressBar.setIndeterminateDrawable(drawable);
        loadComments();
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void loadComments() {

        // The default -1, for example, stops here: an error dialog is shown and the submit button
        // is disabled, while the progress bar is left as it is.
        if (branchId < 1) {
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), "Comments not available");
            submitButton.setEnabled(false);
            return;
        }
        try {
            // The branch id is appended as the last path segment, so branch 42 requests
            // .../getCommentsByBranchId/42.
            String path = "https://rewards-app.example/api/customer_app/v2/getCommentsByBranchId/" + branchId;
            final ApiRequest request = new ApiRequest(path, ApiRequest.HttpMethod.GET);
            request.addHeader(new HttpHeader("Authorization", "Bearer " + Token));

            ApiCall apiCall = new ApiCall(getActivity(), request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleCommentsResponse(response);
                }
            });
            apiCall.execute();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }
    }

    /**
     * Called from the ApiCall listener with the GET result. A successful body is parsed by
     * JSONParser into CardInfo items, which replace the list and get a fresh adapter and layout
     * manager on each call; the list is then scrolled to its last item. A 404 is treated as a
     * branch with no comments rather than as an error.
     */
    private void handleCommentsResponse(ApiResponse response) {
        if (response.isSuccessful()) {
            try {

                JSONObject jsonObject = new JSONObject(response.getBody());
                comments = JSONParser.parseResponseMerchantBranchCommentList(jsonObject);
                progressBar.setVisibility(View.GONE);

                if (comments.size() == 0) {
                    noCommentsText.setVisibility(View.VISIBLE);
                } else {
                    noCommentsText.setVisibility(View.GONE);
                }

                commentAdapter = new MerchantCommentAdapter(comments, getActivity());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                commentsRecycler.setLayoutManager(mLayoutManager);
                commentsRecycler.setAdapter(commentAdapter);
                commentAdapter.notifyDataSetChanged();
                commentsRecycler.scrollToPosition(comments.size() - 1);
            } catch (Exception e) {
                // Parse failures are only logged. If parsing throws before the progress bar is
                // hidden, the progress bar stays visible.
                e.printStackTrace();
            }
        } else  if (response.getStatusCode() == 404) {
            progressBar.setVisibility(View.GONE);
            noCommentsText.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            // The fragment may be detached by the time the response arrives. Without an activity
            // there is no context for parsing the error or showing a dialog.
            if (getActivity() == null) {
                return;
            }
            Result result = ResponseParser.parseError(getActivity().getBaseContext(), response);
            // An expired token closes this dialog first and then passes the activity to
            // AmountUtils.handleTokenExpired.
            if (result.isTokenExpired()) {
                dismiss();
                AmountUtils.handleTokenExpired(getActivity(), true);
            } else {
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getMessage());
            }
        }
    }

    private synchronized void submitComment() {

        // Disabling the button first keeps repeated taps from sending the same comment again while
        // the request is in flight. handleCommentResponse or the catch block below turns it back
        // on.
        submitButton.setEnabled(false);

        try {
            String path = "https://rewards-app.example/api/customer_app/v2/createComment";
            final ApiRequest request = new ApiRequest(path, ApiRequest.HttpMethod.POST);
            request.addHeader(new HttpHeader("Authorization", "Bearer " + Token));

            // The body carries branch_id, is_anonymous (1 or 0 from the spinner), name (the
            // nickname or the literal "anonymous"), mobile_number as set by the host, and the
            // trimmed comment text.
            JSONObject params = new JSONObject();
            params.put("branch_id", branchId);
            params.put("is_anonymous", anonymousValue);
            params.put("name", name);
            params.put("mobile_number", mobileNumber);
            params.put("comment", commentText);

            request.setJsonBody(params);

            ApiCall apiCall = new ApiCall(getActivity(), request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleCommentResponse(response);
                }
            });
            apiCall.execute();

        } catch (Exception e) {
            e.printStackTrace();
            submitButton.setEnabled(true);
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }
    }

    private void handleCommentResponse(ApiResponse response) {
        // The button is re-enabled before any branch runs so the user can retry after an error; on
        // success the dialog is dismissed anyway.
        submitButton.setEnabled(true);

        if (response.isSuccessful()) {

            try {
                JSONObject jsonObject = new JSONObject(response.getBody());
                // Only a body shaped like {"result":{"success":...,"message":...}} has an effect.
                // A missing or null result, success or message leaves the dialog open with no
                // feedback.
                if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    if (result.has("success") && !result.isNull("success")) {

                        boolean success = result.getBoolean("success");

                        if (success) {
                            if (result.has("message") && !result.isNull("message")) {
                                // Success clears the input and closes the dialog, which in turn
                                // reaches the DismissListener through onDismiss.
                                commentInput.setText("");
                                dismiss();
                            }
                        } else {
                            if (result.has("message") && !result.isNull("message")) {
                                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getString("message"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.sww));
            }

        } else {

            if (getActivity() == null) {
                return;
            }
            Result result = ResponseParser.parseError(getActivity().getBaseContext(), response);

            if (result.isTokenExpired()) {
                dismiss();
                AmountUtils.handleTokenExpired(getActivity(), true);
            } else {
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getMessage());
            }
        }
    }


    /**
     * Reads the inputs into commentText and name, then either calls submitComment or shows a
     * prompt naming what is missing. In nickname mode both fields must be non-empty after
     * trimming. In anonymous mode only the comment is checked, and name becomes the fixed string
     * "anonymous".
     */
    private void validateComment() {

        commentText = commentInput.getText().toString().trim();

        if (!anonymousSelected) {
            name = nicknameInput.getText().toString().trim();
            if (commentText.length() > 0 && name.length() > 0) {
                submitComment();
            } else {

                // This branch is reached when at least one field is empty. A non-empty name means
                // the comment is missing; otherwise the name is empty and the comment decides
                // between asking for both or for the user only. For example, name "" and comment
                // "hi" give enter_the_user.
                if (name.length() > 0) {
                    DialogUtils.showSuccessDialog(getActivity(), getString(R.string.comment_merchant), getString(R.string.enter_the_comment));
                } else if (commentText.length() < 1) {
                    DialogUtils.showSuccessDialog(getActivity(), getString(R.string.comment_merchant), getString(R.string.enter_the_user_and_comment));
                } else {
                    DialogUtils.showSuccessDialog(getActivity(), getString(R.string.comment_merchant), getString(R.string.enter_the_user));
                }
            }
        } else {
            name = "anonymous";
            if (commentText.length() > 0) {
                submitComment();
            } else {
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.comment_merchant), getString(R.string.enter_the_comment));
            }
        }


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is optional. It is told about dismissals from the close button, a
        // successful post and token expiry before the base class finishes dismissing.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    /**
     * A callback the host registers through setDismissListener; onDismissed carries no information
     * about why the dialog closed.
     */
    public interface DismissListener {
        void onDismissed();
    }
}
