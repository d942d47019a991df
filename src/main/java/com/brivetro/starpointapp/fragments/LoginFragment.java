/*
 * Collects and checks a mobile number on a login page, enforces a terms-agreement checkbox, and
 * posts the number with the device id to a mobile-login endpoint. On success for an existing user
 * it stores a pre-token and login flags in preferences and opens the PIN verification screen. For
 * a new user it shows a welcome dialog, passes the number to the host activity through
 * MobileNumberListener and moves the host ViewPager forward. keepSignedIn and termsAccepted are
 * set in bindViews and by the checkbox, then read at submit and on response. The entry animation
 * plays only when the fragment is both visible (setUserVisibleHint) and resumed
 * (onResume/onPause), tracked in isVisibleToUser and isResumed.
 */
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

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.TermsConditionActivity;
import com.brivetro.starpointapp.activities.VerifyPinActivity;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.api.v2.Responses.ResultMobileLogin;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.brivetro.starpointapp.utils.KeyboardUtils;
import com.facebook.appevents.AppEventsLogger;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import custom.CustomEditText;
import custom.CustomTextView;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment {

    /**
     * Holds the trimmed input, which the text watcher updates as the user types; after a passing
     * validation it is the normalized form, nine characters starting with 7 with any single
     * leading 0 removed.
     */
    private String mobileNumber;
    private CustomTextView termsText;
    private MobileNumberListener mobileListener;
    private CustomEditText mobileInput;
    private LinearLayout termsContainer;
    /**
     * Set by validateMobileNumber and shown by onSubmitClicked when validation fails; reset to
     * empty on success.
     */
    private String errorMessage = "";
    /**
     * The checkbox listener always sets these two flags to opposite values; termsAccepted gates
     * the login request and keepSignedIn is saved to preferences after a successful login.
     */
    private Boolean keepSignedIn = false, termsAccepted = false;
    private CheckBox termsCheckBox;
    /**
     * Both flags must be true for updateInputAnimation to play the entry animation.
     */
    boolean isVisibleToUser;
    boolean isResumed;

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        updateInputAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(getActivity()).logEvent(LoginFragment.class.getSimpleName());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            application.trackScreen(activity, LoginFragment.class.getSimpleName());
        }
        // Set after tracking so the following updateInputAnimation sees the fragment as resumed
        // and can animate the inputs if it is also visible.
        isResumed = true;
        updateInputAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // The host activity must implement MobileNumberListener, otherwise this cast throws
        // ClassCastException when the view is created.
        mobileListener = (MobileNumberListener) getActivity();
        applyFont(rootView, getActivity());
        return rootView;
    }

    /**
     * Walks the view tree recursively, giving every view that is not an EditText a touch listener
     * that hides the keyboard and clears focus from mobileInput; returning false lets the touch
     * continue to the view's own handling.
     */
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

        // ViewGroups get the listener themselves and then pass it down to each child, so the whole
        // layout under the root is covered.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupHideKeyboard(innerView, activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress dialog is created before the views are bound so that showProgressDialog in
        // requestMobileLogin has a dialog to show.
        createProgressDialog(getActivity());
        bindViews(getView());
    }

    private void bindViews(View view) {

        setupHideKeyboard((ViewGroup) getView().findViewById(R.id.activity_sign_in), getActivity());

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

        int textsize = getMainApplication().getPreferences().getMobileNumber().length();
        String savedNumber = getMainApplication().getPreferences().getMobileNumber();

        // Prefills the number saved by the terms link; a successful login clears it to an empty
        // string.
        mobileInput.setText(savedNumber);

        // When terms are not required the container is hidden and the terms are treated as
        // accepted, so submit goes straight to the request.
        if (getMainApplication().getPreferences().isTermsRequired()) {
            termsContainer.setVisibility(View.VISIBLE);
        } else {
            termsContainer.setVisibility(View.GONE);
            keepSignedIn = false;
            termsAccepted = true;
        }

        // If terms are still marked not accepted the box is unchecked and termsAccepted keeps its
        // current value; for example with terms required it stays false from initialization, so
        // submit shows the terms alert.
        if (getMainApplication().getPreferences().isTermsNotAccepted()) {
            termsCheckBox.setChecked(false);
        } else {
            termsCheckBox.setChecked(true);
            termsAccepted = !getMainApplication().getPreferences().isTermsDeclined();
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
                // Keeps mobileNumber in step with the field and drops focus once the field is
                // emptied.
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

    /**
     * Validation runs first so that application.mobileNumber receives the normalized number even
     * when the terms check then blocks the request.
     */
    private void onSubmitClicked() {
        if (validateMobileNumber()) {

            application.mobileNumber = mobileNumber;

            if (!termsAccepted) {
                errorMessage = "Please agree to terms and conditions";
                DialogUtils.showSuccessDialog(getActivity(), "Alert", errorMessage);
            } else {
                requestMobileLogin();
            }

        } else {
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), errorMessage);
        }
    }

    private boolean validateMobileNumber() {

        mobileNumber = mobileInput.getText().toString().trim();

        if (mobileNumber == null || mobileNumber.length() == 0) {
            mobileInput.clearFocus();
            errorMessage = "Invalid number. Please enter the valid mobile number to continue";
            return false;
        }

        // Only one leading zero is stripped: "0771234567" becomes "771234567" and passes, while
        // "00771234567" becomes "0771234567", which is ten characters and fails the length check.
        if (mobileNumber.startsWith("0")) {
            mobileNumber = mobileNumber.substring(1);
        }

        // Numbers with a country prefix such as "+94771234567" fail here because they are longer
        // than nine characters.
        if (mobileNumber.length() != 9) {
            errorMessage = "Invalid number. Please enter the valid mobile number to continue";
            return false;
        }
        if (!mobileNumber.startsWith("7")) {
            errorMessage = "Invalid number. Please enter the valid mobile number to continue";
            return false;
        }

        // Final check that the nine characters form a phone-shaped string, rejecting input like
        // "7abcdefgh" that passed the length and first-digit checks.
        if (!Patterns.PHONE.matcher(mobileNumber).matches()) {
            errorMessage = "Invalid number. Please enter the valid mobile number to continue";
            return false;
        }

        errorMessage = "";
        return true;
    }

    private void setupTermsLink() {
        SpannableString ss = new SpannableString(getString(R.string.terms_and_conditions_new));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.orange_peel));
            }

            public void onClick(View view) {
                // Saves the typed number before leaving so bindViews can prefill it the next time
                // the view is built.
                getMainApplication().getPreferences().setMobileNumber(mobileInput.getText().toString().trim());
                Intent intent = new Intent(getActivity(), TermsConditionActivity.class);
                startActivity(intent);
            }
        };
        // Only the text from offset 23 to the end is clickable; the string resource must be at
        // least 23 characters long or setSpan throws IndexOutOfBoundsException.
        ss.setSpan(clickableSpan, 23, getString(R.string.terms_and_conditions_new).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setText(ss, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps on the TextView.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void requestMobileLogin() {

        try {
            ApiRequest request = new ApiRequest("https://rewards-app.example/api/customer_app/v2/mobileLogin",
                    ApiRequest.HttpMethod.POST);

            JSONObject body = new JSONObject();
            // Sends the normalized nine-digit number produced by validateMobileNumber.
            body.put("msisdn", mobileNumber);
            body.put("device_id", getMainApplication().getPreferences().getDeviceId());

            request.setJsonBody(body);

            ApiCall apiCall = new ApiCall(getActivity(), request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleLoginResponse(response);
                }
            });
            apiCall.execute();
            // The dialog is shown after the call starts and hidden in handleLoginResponse; any
            // exception while building or starting the request shows a generic error dialog
            // instead.
            showProgressDialog();

        } catch (Exception e) {
            e.printStackTrace();

            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }
    }

    private void handleLoginResponse(ApiResponse response) {
        // The response can arrive after the fragment is detached, when getActivity and getString
        // would not be usable, so it is dropped.
        if (!isAdded())
            return;
        Result result = ResponseParser.parseMobileLogin(getActivity(), response);
        hideProgressDialog();

        // Any result that is not a mobile-login result is treated as an error and its message is
        // shown.
        if (result instanceof ResultMobileLogin) {
            ResultMobileLogin loginResult = (ResultMobileLogin) result;
            if (loginResult.isSuccess()) {

                if (loginResult.isUser_exist()) {

                    // Stores the pre-token and the keep-signed-in choice, marks the session as not
                    // logged in and PIN not verified, and clears the saved number so the PIN
                    // screen starts a fresh verification.
                    getMainApplication().getPreferences().setPreToken(loginResult.getPre_token());
                    getMainApplication().getPreferences().setKeepSignedIn(keepSignedIn);
                    getMainApplication().getPreferences().setLoggedIn(false);
                    getMainApplication().getPreferences().setPinVerified(false);
                    getMainApplication().getPreferences().setMobileNumber("");

                    openVerifyPin(loginResult.getMessage());
                } else {
                    showWelcomeDialog();
                }
            } else {
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getMessage());
            }
        } else {
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getMessage());
        }
    }

    private void openVerifyPin(String message) {

        // Clears the number set at submit; the PIN screen receives it through the intent extra
        // instead, with keep_me always true.
        application.mobileNumber = "";

        Intent intent = new Intent(getActivity(), VerifyPinActivity.class);
        intent.putExtra("mobileNum", mobileNumber);
        intent.putExtra("message", message);
        intent.putExtra("keep_me", true);
        startActivity(intent);
        // Finishing the host activity keeps the back button from returning to this login page.
        getActivity().finish();
    }

    private void showWelcomeDialog() {

        application.mobileNumber = "";

        // The dialog has an empty title; its button hands the number to the host activity and then
        // advances the pager by one page to the registration steps.
        DialogUtils.showSuccessDialogWithAction(getActivity(), "", "Welcome to Reward Club! Please follow the steps to register with Reward Club",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mobileListener.onMobileNumberSet(mobileNumber);
                        ViewPager viewPager = getActivity().findViewById(R.id.vpPager);
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Reads the real resumed state because the visibility hint can arrive before or after
        // onResume.
        isResumed = isResumed();
        updateInputAnimation();
    }

    /**
     * When visible and resumed it posts two runnables 110 ms later that reveal the input container
     * with a 600 ms slide-down and the submit button with a 600 ms zoom-in; when resumed but not
     * visible both are set INVISIBLE, keeping their layout space, so they animate in again next
     * time.
     */
    public void updateInputAnimation() {
        if (isVisibleToUser && isResumed) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout loginInputLayout = (LinearLayout) getView().findViewById(R.id.login_input_container);
                    loginInputLayout.setVisibility(View.VISIBLE);

                    YoYo.with(Techniques.SlideInDown).duration(600).playOn(loginInputLayout);
                }
            }, 110);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getView().findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.ZoomIn).duration(600).playOn(getView().findViewById(R.id.btn_ok));
                }
            }, 110);
        } else if (!isVisibleToUser && isResumed) {
            getView().findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.login_input_container).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Implemented by the host activity, which receives the normalized number when a new user
     * continues to registration.
     */
    public interface MobileNumberListener {
        void onMobileNumberSet(String mobile);
    }
}
