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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import custom.CustomButton;
import custom.CustomEditText;
import custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MerchantCommentFragment extends b.j.a.c_2 {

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

    private int anonymousValue;
    private String mobileNumber;
    private Boolean anonymousSelected;
    public String Token = "";
    private int branchId = -1;
    private String commentText = "";
    private String name;

    @Override
    public void R() {
        super.R();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant_comment, container, false);

        KeyboardHider.attachToView(d(), rootView);
        commentsRecycler = rootView.findViewById(R.id.recycler_view);

        i0().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        i0().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView closeView = rootView.findViewById(R.id.dismiss);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h0();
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

        userTypes = new ArrayList<>();
        userTypes.add(new Comment(0, "Anonymous", true));
        userTypes.add(new Comment(1, "Nickname", true));

        userTypeSpinner = rootView.findViewById(R.id.spinnercommentusertype);
        userTypeAdapter = new CommentSpinnerAdapter(d(), userTypes);
        userTypeSpinner.setAdapter(userTypeAdapter);

        userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Comment userType = userTypes.get(position);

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
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        c.c.a.a.a.b.e_2 drawable = new c.c.a.a.a.c.a_2();
        drawable.b(b.g.d.a_2.a(d(), R.color.purple_heart));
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

        if (branchId < 1) {
            DialogUtils.showSuccessDialog(d(), a(R.string.error), "Comments not available");
            submitButton.setEnabled(false);
            return;
        }
        try {
            String path = "https://rewards-app.example/api/customer_app/v2/getCommentsByBranchId/" + branchId;
            final c.b.a.a.e_2 request = new c.b.a.a.e_2(path, c.b.a.a.e_2.b_2.GET);
            request.a(new c.b.a.a.c_2("Authorization", "Bearer " + Token));

            c.b.a.a.g apiCall = new c.b.a.a.g(d(), request, new c.b.a.a.j.a_2() {
                @Override
                public void onResponseReceive(c.b.a.a.f_2 response) {
                    handleCommentsResponse(response);
                }
            });
            apiCall.b();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(d(), a(R.string.sorry), a(R.string.sww));
        }
    }

    private void handleCommentsResponse(c.b.a.a.f_2 response) {
        if (response.e()) {
            try {

                JSONObject jsonObject = new JSONObject(response.b());
                comments = JSONParser.parseResponseMerchantBranchCommentList(jsonObject);
                progressBar.setVisibility(View.GONE);

                if (comments.size() == 0) {
                    noCommentsText.setVisibility(View.VISIBLE);
                } else {
                    noCommentsText.setVisibility(View.GONE);
                }

                commentAdapter = new MerchantCommentAdapter(comments, d());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(d());
                commentsRecycler.setLayoutManager(mLayoutManager);
                commentsRecycler.setAdapter(commentAdapter);
                commentAdapter.c();
                commentsRecycler.h(comments.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else  if (response.c() == 404) {
            progressBar.setVisibility(View.GONE);
            noCommentsText.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            Result result = ResponseParser.parseError(d().getBaseContext(), response);
            if (result.isTokenExpired()) {
                h0();
                AmountUtils.handleTokenExpired(d(), true);
            } else {
                DialogUtils.showSuccessDialog(d(), a(R.string.error), result.getMessage());
            }
        }
    }

    private synchronized void submitComment() {

        submitButton.setEnabled(false);

        try {
            String path = "https://rewards-app.example/api/customer_app/v2/createComment";
            final c.b.a.a.e_2 request = new c.b.a.a.e_2(path, c.b.a.a.e_2.b_2.POST);
            request.a(new c.b.a.a.c_2("Authorization", "Bearer " + Token));

            JSONObject params = new JSONObject();
            params.put("branch_id", branchId);
            params.put("is_anonymous", anonymousValue);
            params.put("name", name);
            params.put("mobile_number", mobileNumber);
            params.put("comment", commentText);

            request.a(params);

            c.b.a.a.g apiCall = new c.b.a.a.g(d(), request, new c.b.a.a.j.a_2() {
                @Override
                public void onResponseReceive(c.b.a.a.f_2 response) {
                    handleCommentResponse(response);
                }
            });
            apiCall.b();

        } catch (Exception e) {
            e.printStackTrace();
            submitButton.setEnabled(true);
            DialogUtils.showSuccessDialog(d(), a(R.string.sorry), a(R.string.sww));
        }
    }

    private void handleCommentResponse(c.b.a.a.f_2 response) {
        submitButton.setEnabled(true);

        if (response.e()) {

            try {
                JSONObject jsonObject = new JSONObject(response.b());
                if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                    JSONObject result = jsonObject.getJSONObject("result");
                    if (result.has("success") && !result.isNull("success")) {

                        boolean success = result.getBoolean("success");

                        if (success) {
                            if (result.has("message") && !result.isNull("message")) {
                                commentInput.setText("");
                                h0();
                            }
                        } else {
                            if (result.has("message") && !result.isNull("message")) {
                                DialogUtils.showSuccessDialog(d(), a(R.string.error), result.getString("message"));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showSuccessDialog(d(), a(R.string.error), a(R.string.sww));
            }

        } else {

            Result result = ResponseParser.parseError(d().getBaseContext(), response);

            if (result.isTokenExpired()) {
                h0();
                AmountUtils.handleTokenExpired(d(), true);
            } else {
                DialogUtils.showSuccessDialog(d(), a(R.string.error), result.getMessage());
            }
        }
    }


    private void validateComment() {

        commentText = commentInput.getText().toString().trim();

        if (!anonymousSelected) {
            name = nicknameInput.getText().toString().trim();
            if (commentText.length() > 0 && name.length() > 0) {
                submitComment();
            } else {

                if (name.length() > 0) {
                    DialogUtils.showSuccessDialog(d(), a(R.string.comment_merchant), a(R.string.enter_the_comment));
                } else if (commentText.length() < 1) {
                    DialogUtils.showSuccessDialog(d(), a(R.string.comment_merchant), a(R.string.enter_the_user_and_comment));
                } else {
                    DialogUtils.showSuccessDialog(d(), a(R.string.comment_merchant), a(R.string.enter_the_user));
                }
            }
        } else {
            name = "anonymous";
            if (commentText.length() > 0) {
                submitComment();
            } else {
                DialogUtils.showSuccessDialog(d(), a(R.string.comment_merchant), a(R.string.enter_the_comment));
            }
        }


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    public interface DismissListener {
        void onDismissed();
    }
}
