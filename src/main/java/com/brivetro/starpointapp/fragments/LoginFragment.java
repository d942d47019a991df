package com.brivetro.starpointapp.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.TermsConditionActivity;
import com.brivetro.starpointapp.activities.VerifyPinActivity;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.api.v2.Responses.ResultMobileLogin;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.brivetro.starpointapp.utils.KeyboardUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import custom.CustomEditText;
import custom.CustomTextView;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment {

    private String mobileNumber;
    private CustomTextView termsText;
    private MobileNumberListener mobileListener;
    private CustomEditText mobileInput;
    private LinearLayout termsContainer;
    private String errorMessage = "";
    private Boolean keepSignedIn = false, termsAccepted = false;
    private CheckBox termsCheckBox;
    boolean isVisibleToUser;
    boolean isResumed;

    @Override
    public void S() {
        super.S();
        isResumed = false;
        updateInputAnimation();
    }

    @Override
    public void T() {
        super.T();
        com.facebook.c0.g.b(d()).a(LoginFragment.class.getSimpleName());
        b.j.a.e_2 activity = d();
        if (activity != null) {
            session.logScreen(activity, LoginFragment.class.getSimpleName());
        }
        isResumed = true;
        updateInputAnimation();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        mobileListener = (MobileNumberListener) d();
        applyFont(rootView, d());
        return rootView;
    }

    public void setupHideKeyboard(View view, final Activity activity) {

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtils.hideKeyboard(activity);
                    mobileInput.clearFocus();
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupHideKeyboard(innerView, activity);
            }
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        createProgressDialog(d());
        bindViews(C());
    }

    private void bindViews(View view) {

        setupHideKeyboard((ViewGroup) C().findViewById(R.id.activity_sign_in), d());

        Button submitButton = view.findViewById(R.id.btn_ok);
        termsContainer = view.findViewById(R.id.terms_condtion_view);
        mobileInput = view.findViewById(R.id.inputMobile);
        termsCheckBox = view.findViewById(R.id.checkBox);
        termsText = view.findViewById(R.id.tv8);

        setupTermsLink();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });

        int textsize = getApp().getPreferences().getMobileNumber().length();
        String savedNumber = getApp().getPreferences().getMobileNumber();

        mobileInput.setText(savedNumber);

        if (getApp().getPreferences().isTermsRequired()) {
            termsContainer.setVisibility(View.VISIBLE);
        } else {
            termsContainer.setVisibility(View.GONE);
            keepSignedIn = false;
            termsAccepted = true;
        }

        if (getApp().getPreferences().isTermsNotAccepted()) {
            termsCheckBox.setChecked(false);
        } else {
            termsCheckBox.setChecked(true);
            termsAccepted = !getApp().getPreferences().isTermsDeclined();
        }

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mobileNumber = mobileInput.getText().toString().trim();
                if (mobileNumber == null || mobileNumber.length() == 0) {
                    mobileInput.clearFocus();
                }
            }
        });

        termsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (termsCheckBox.isChecked()) {
                    keepSignedIn = false;
                    termsAccepted = true;
                } else {
                    keepSignedIn = true;
                    termsAccepted = false;
                }
            }
        });

    }

    private void onSubmitClicked() {
        if (validateMobileNumber()) {

            session.mobileNumber = mobileNumber;

            if (!termsAccepted) {
                errorMessage = "Please agree to terms and conditions";
                DialogUtils.showSuccessDialog(d(), "Alert", errorMessage);
            } else {
                requestMobileLogin();
            }

        } else {
            DialogUtils.showSuccessDialog(d(), a(R.string.error), errorMessage);
        }
    }

    private boolean validateMobileNumber() {

        mobileNumber = mobileInput.getText().toString().trim();

        if (mobileNumber == null || mobileNumber.length() == 0) {
            mobileInput.clearFocus();
            errorMessage = "Invalid number. Please enter the valid mobile number to continue";
            return false;
        }

        if (mobileNumber.startsWith("0")) {
            mobileNumber = mobileNumber.substring(1);
        }

        if (mobileNumber.length() != 9) {
            errorMessage = "Invalid number. Please enter the valid mobile number to continue";
            return false;
        }
        if (!mobileNumber.startsWith("7")) {
            errorMessage = "Invalid number. Please enter the valid mobile number to continue";
            return false;
        }

        if (!Patterns.PHONE.matcher(mobileNumber).matches()) {
            errorMessage = "Invalid number. Please enter the valid mobile number to continue";
            return false;
        }

        errorMessage = "";
        return true;
    }

    private void setupTermsLink() {
        SpannableString ss = new SpannableString(a(R.string.terms_and_conditions_new));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(u().getColor(R.color.orange_peel));
            }

            public void onClick(View view) {
                getApp().getPreferences().setMobileNumber(mobileInput.getText().toString().trim());
                Intent intent = new Intent(d(), TermsConditionActivity.class);
                a(intent);
            }
        };
        ss.setSpan(clickableSpan, 23, a(R.string.terms_and_conditions_new).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(ss, TextView.BufferType.SPANNABLE);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void requestMobileLogin() {

        try {
            c.b.a.a.e_2 request = new c.b.a.a.e_2("https://rewards-app.example/api/customer_app/v2/mobileLogin",
                    c.b.a.a.e_2.b_2.POST);

            JSONObject body = new JSONObject();
            body.put("msisdn", mobileNumber);
            body.put("device_id", getApp().getPreferences().getDeviceId());

            request.a(body);

            c.b.a.a.g apiCall = new c.b.a.a.g(d(), request, new c.b.a.a.j.a_2() {
                @Override
                public void onResponseReceive(c.b.a.a.f_2 response) {
                    handleLoginResponse(response);
                }
            });
            apiCall.b();
            showProgress();

        } catch (Exception e) {
            e.printStackTrace();

            DialogUtils.showSuccessDialog(d(), a(R.string.sorry), a(R.string.sww));
        }
    }

    private void handleLoginResponse(c.b.a.a.f_2 response) {
        if (!F())
            return;
        Result result = ResponseParser.parseMobileLogin(d(), response);
        hideProgress();

        if (result instanceof ResultMobileLogin) {
            ResultMobileLogin loginResult = (ResultMobileLogin) result;
            if (loginResult.isSuccess()) {

                if (loginResult.isUser_exist()) {

                    getApp().getPreferences().setPreToken(loginResult.getPre_token());
                    getApp().getPreferences().setKeepSignedIn(keepSignedIn);
                    getApp().getPreferences().setLoggedIn(false);
                    getApp().getPreferences().setPinVerified(false);
                    getApp().getPreferences().setMobileNumber("");

                    openVerifyPin(loginResult.getMessage());
                } else {
                    showWelcomeDialog();
                }
            } else {
                DialogUtils.showSuccessDialog(d(), a(R.string.error), result.getMessage());
            }
        } else {
            DialogUtils.showSuccessDialog(d(), a(R.string.error), result.getMessage());
        }
    }

    private void openVerifyPin(String message) {

        session.mobileNumber = "";

        Intent intent = new Intent(d(), VerifyPinActivity.class);
        intent.putExtra("mobileNum", mobileNumber);
        intent.putExtra("message", message);
        intent.putExtra("keep_me", true);
        a(intent);
        d().finish();
    }

    private void showWelcomeDialog() {

        session.mobileNumber = "";

        DialogUtils.showSuccessDialogWithAction(d(), "", "Welcome to Reward Club! Please follow the steps to register with Reward Club",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mobileListener.onMobileNumberSet(mobileNumber);
                        ViewPager viewPager = d().findViewById(R.id.vpPager);
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });
    }

    @Override
    public void i(boolean isVisibleToUser) {
        super.i(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        isResumed = K();
        updateInputAnimation();
    }

    public void updateInputAnimation() {
        if (isVisibleToUser && isResumed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout loginInputLayout = (LinearLayout) C().findViewById(R.id.login_input_container);
                    loginInputLayout.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.SlideInDown).duration(600).playOn(loginInputLayout);
                }
            }, 110);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    C().findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.ZoomIn).duration(600).playOn(C().findViewById(R.id.btn_ok));
                }
            }, 110);
        } else if (!isVisibleToUser && isResumed) {
            C().findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
            C().findViewById(R.id.login_input_container).setVisibility(View.INVISIBLE);
        }
    }

    public interface MobileNumberListener {
        void onMobileNumberSet(String mobile);
    }
}
