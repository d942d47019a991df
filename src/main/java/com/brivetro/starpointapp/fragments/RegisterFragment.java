/*
 * Collects a new customer's NIC, mobile number and optional name and email, checks them, and
 * registers the customer in two server calls. onRegisterClicked validates the input,
 * submitRegistration posts the details, and handleRegisterResponse either asks for a PIN through
 * PinInputDialogFragment or commits straight away through commitRegister. handleCommitResponse
 * saves the mobile number and token in the session, starts EmailSubscribeService with the switch
 * choices and opens WelcomeActivity. The mobileNumber, transactionNumber and registration fields
 * carry state between these steps, so the commit depends on validateMobile and the register
 * response having run first. The inputs animate in only while the fragment is both visible to the
 * user and resumed.
 */
package com.brivetro.starpointapp.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.WelcomeActivity;
import com.brivetro.starpointapp.api.ResponceObjects.ResultCustomerPin;
import com.brivetro.starpointapp.api.ResponceObjects.ResultRegistration;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.services.EmailSubscribeService;
import com.brivetro.starpointapp.utils.AnalyticsConstants;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.textfield.TextInputLayout;

import custom.CustomButton;
import custom.CustomEditText;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import org.json.JSONObject;

public class RegisterFragment extends BaseFragment {

    private CustomEditText nameInput;
    private CustomEditText mobileInput;
    private CustomEditText emailInput;
    private CustomEditText nicInput;

    /**
     * animateInputs reveals the inputs only when both flags are true. setUserVisibleHint sets both
     * flags, and onResume and onPause set resumed.
     */
    private boolean userVisible = false;
    private boolean resumed = false;
    private TextInputLayout nameLayout;
    private TextInputLayout nicLayout;
    private TextInputLayout mobileLayout;
    private TextInputLayout emailLayout;
    /**
     * The vibrator gives a brief buzz on each failed validation.
     */
    private Vibrator v;
    private Animation shakeAnimation;

    private String errorMessage = "";
    /**
     * The reference number from a successful register response, sent as referenceNumber in the
     * commit request.
     */
    private String transactionNumber = "";
    private String pinMessage = "";

    private PinInputDialogFragment pinDialog;
    /**
     * Kept from the register response because commitRegister reads its pre-token for the
     * Authorization header.
     */
    private ResultRegistration registration;

    /**
     * The email subscription switch is enabled only while the email field holds a valid address.
     * Its checked state decides email_subscribe and whether the address is passed to the subscribe
     * service.
     */
    private SwitchCompat emailSwitch;
    private SwitchCompat smsSwitch;

    /**
     * The response is ignored once the fragment is detached, because the dialogs need its activity
     * and resources. If registration succeeds with a reference number, it commits at once when the
     * server reports no PIN and otherwise asks for one. A success without a number, or any
     * failure, shows an error dialog.
     */
    private void handleRegisterResponse(ApiResponse response) {
        if (!isAdded()) return;
        registration = ResponseParser.parseRegister(getActivity(), response);
        hideProgressDialog();
        if (registration.isSuccess()) {
            transactionNumber = registration.getTransactionNumber();
            if (transactionNumber != null) {
                if (!registration.isPinAvailable()) {
                    // There is no PIN step here, so the commit goes out with a fixed literal code
                    // instead of one the user entered.
                    commitRegister("XXXX");
                } else {
                    showPinDialog(registration.getPinQuestion());
                }
            } else {
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
            }
        } else {
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), registration.getMessage());
        }
    }

    /**
     * The keyboard is forced visible only if the view actually took focus.
     */
    private void showKeyboard(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * On success the session is saved with the mobile number and the returned token before the
     * subscribe service starts, because startSubscribeService reads the token back from the
     * session. The saved number is the one without its leading 0, as set by validateMobile.
     */
    private void handleCommitResponse(ApiResponse response) {
        if (!isAdded()) return;
        ResultCustomerPin res = ResponseParser.parseCommitRegister(getActivity(), response);
        hideProgressDialog();
        if (res.isSuccess()) {


            getMainApplication().pendingValue = "";
            getMainApplication().mobileNumber = mobileNumber;
            getMainApplication().getSession().setMobileNumber(mobileNumber);
            getMainApplication().getSession().setToken(res.getToken());
            getMainApplication().getSession().save();

            startSubscribeService();
            // WelcomeActivity opens with firstTime set to true, and this activity finishes, only
            // after the user dismisses the success dialog.
            DialogUtils.showSuccessDialogWithAction(getActivity(), getString(R.string.successful), getString(R.string.profile_creation_successful), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent splash = new Intent(getActivity(), WelcomeActivity.class);
                    splash.putExtra("firstTime", true);
                    RegisterFragment.this.startActivity(splash);
                    getActivity().finish();
                }
            });

        } else {
            res.isTokenExpired();
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), res.getMessage());
        }
    }

    /**
     * Must run before any click or validation, since every handler uses the views, animation and
     * vibrator found here. The parameter v shadows the vibrator field, so the field is assigned
     * through this.v.
     */
    private void bindViews(View v) {

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        this.v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        nameLayout = v.findViewById(R.id.signup_input_layout_name);
        nicLayout = v.findViewById(R.id.signup_input_layout_nic);
        mobileLayout = v.findViewById(R.id.signup_input_layout_mobile);
        emailLayout = v.findViewById(R.id.signup_input_layout_email);

        nameInput = (CustomEditText) v.findViewById(R.id.signup_input_name);
        nicInput = (CustomEditText) v.findViewById(R.id.signup_input_nic);
        mobileInput = (CustomEditText) v.findViewById(R.id.signup_input_mobile);
        emailInput = (CustomEditText) v.findViewById(R.id.signup_input_email);

        emailSwitch = (SwitchCompat) v.findViewById(R.id.switchEmail);
        smsSwitch = (SwitchCompat) v.findViewById(R.id.switchSMS);

        CustomButton register = (CustomButton) v.findViewById(R.id.btn_register);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterClicked();
            }
        });
        // Keeps the email switch in step with the field. An empty or invalid address disables and
        // unchecks the switch, so email subscription can't be chosen without a valid address.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String email = emailInput.getText().toString().trim();
                if (!TextUtils.isEmpty(email) && isValidEmail(email)) {
                    emailSwitch.setEnabled(true);
                } else {
                    emailSwitch.setEnabled(false);
                    emailSwitch.setChecked(false);
                }
            }
        });
    }

    /**
     * Returns true only for a non-empty string that matches the platform's email address pattern.
     */
    private synchronized boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Second step: posts the code, the reference number and mobile number with keep_login true,
     * authorised by the pre-token from the register response. The reply goes to
     * handleCommitResponse. An exception while building the request is only printed, and no dialog
     * is shown.
     */
    private void commitRegister(String code) {
        try {
            ApiRequest apiRequest = new ApiRequest("https://loyalty.example/api/customer_app/v2/registerCommit", ApiRequest.HttpMethod.POST);
            apiRequest.addHeader(new HttpHeader("Authorization", "Bearer " + registration.getPre_token()));
            JSONObject json = new JSONObject();
            json.put("customerPin", code);
            json.put("referenceNumber", transactionNumber);
            json.put("msisdn", mobileNumber);
            json.put("device_id", getMainApplication().getSession().getDeviceId());
            json.put("keep_login", true);
            apiRequest.setJsonBody(json);
            ApiCall call = new ApiCall(getActivity(), apiRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleCommitResponse(apiResponse);
                }
            });
            call.execute();
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the pin_code_msg string when the server sends no question. Cancelling moves
     * the enclosing ViewPager back one page, and an entered numeric code goes straight to
     * commitRegister.
     */
    private void showPinDialog(String message) {

        this.pinMessage = message;

        if (this.pinMessage == null || this.pinMessage.isEmpty()) {
            this.pinMessage = getResources().getString(R.string.pin_code_msg);
        }

        pinDialog = new PinInputDialogFragment();
        pinDialog.setTitleAndMessage("Customer Authentication",  pinMessage);
        pinDialog.setNumericOnly(true);
        pinDialog.setListener(new PinInputDialogFragment.PinInputListener() {
            @Override public void onCancel() {
                RegisterFragment.this.logEvent(AnalyticsConstants.EVENT_TAG, "cancel: ");
                ViewPager viewPager = getActivity().findViewById(R.id.vpPager);
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
            @Override
            public void onPinEntered(String code) {
                RegisterFragment.this.logEvent(AnalyticsConstants.EVENT_TAG, "code received");
                commitRegister(code);
            }
        });
        pinDialog.show(getFragmentManager(), "PinDialogFragment");
    }

    /**
     * validateMobile sets this to the entered number without its leading 0. It is then reused as
     * subscriberValue, msisdn, the session number and the subscribe extra.
     */
    private String mobileNumber;

    /**
     * Accepts exactly ten characters that start with 07 and also match the platform phone pattern.
     * For example, 0771234567 passes and mobileNumber becomes 771234567. Any other input sets the
     * field error, returns false and leaves mobileNumber as the raw trimmed text.
     */
    private boolean validateMobile() {
        mobileNumber = mobileInput.getText().toString().trim();
        if (mobileNumber == null || mobileNumber.length() == 0) {
            mobileInput.clearFocus();
        }
        if (mobileNumber == null || mobileNumber.length() != 10 || !mobileNumber.startsWith("07")) {
            errorMessage = "Please enter a valid mobile number to continue";
            mobileLayout.setError(errorMessage);
            return false;
        } else if (!Patterns.PHONE.matcher(mobileNumber).matches()) {
            errorMessage = "Please enter a valid mobile number to continue";
            mobileLayout.setError(errorMessage);
            return false;
        } else {
            errorMessage = "";
            mobileNumber = mobileNumber.substring(1);
            mobileLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Only checks that the NIC is not empty; its format is not checked.
     */
    private boolean validateNic() {

        String nic = nicInput.getText().toString().trim();

        if (nic.isEmpty()) {
            errorMessage = getString(R.string.err_msg_nic);
            nicLayout.setError(getString(R.string.err_msg_nic));
            return false;
        }

        nicLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * First step: posts the mobile number, NIC and device id, with fixed address and
     * identificationType values. Name and email go out as empty strings when left blank. The reply
     * goes to handleRegisterResponse, and a failure while building the request shows a generic
     * error dialog.
     */
    private void submitRegistration() {
        try {
            ApiRequest registerRequest = new ApiRequest("https://loyalty.example/api/customer_app/v2/register", ApiRequest.HttpMethod.POST);
            JSONObject json = new JSONObject();
            json.put("subscriberValue", mobileNumber);

            String name = nameInput.getText().toString().trim();
            if (!name.isEmpty()) {
                json.put("cxName", name);
            } else {
                json.put("cxName","");
            }
            json.put("address","POS");
            json.put("identificationType","NIC");
            json.put("identificationValue",nicInput.getText().toString().trim());

            String email = emailInput.getText().toString().trim();
            if (!TextUtils.isEmpty(email)) {
                json.put("email", email);
            } else {
                json.put("email", "");
            }
            json.put("device_id", getMainApplication().getSession().getDeviceId());
            registerRequest.setJsonBody(json);
            ApiCall call = new ApiCall(getActivity(), registerRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleRegisterResponse(apiResponse);
                }
            });
            call.execute();
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }
    }

    /**
     * Checks NIC, then mobile, then email, and stops at the first failure with a shake and a 120
     * ms vibration on that field. An email is required when the email switch is on; otherwise it
     * is optional but must be valid if typed. validateMobile must pass before submitRegistration
     * runs, because it sets mobileNumber.
     */
    private void onRegisterClicked() {
        errorMessage = "";

        if (!validateNic()) {
            nicInput.setAnimation(shakeAnimation);
            nicInput.startAnimation(shakeAnimation);
            v.vibrate(120);
            return;
        }

        if (!validateMobile()) {
            mobileInput.setAnimation(shakeAnimation);
            mobileInput.startAnimation(shakeAnimation);
            v.vibrate(120);
            return;
        }

        String email = emailInput.getText().toString().trim();
        if (emailSwitch.isChecked()) {
            if(TextUtils.isEmpty(email)) {
                errorMessage = getString(R.string.err_msg_email);
                emailLayout.setError(getString(R.string.err_msg_email));
                showKeyboard(emailInput);
                emailInput.setAnimation(shakeAnimation);
                emailInput.startAnimation(shakeAnimation);
                v.vibrate(120);
                return;
            } else if (!isValidEmail(email)) {
                errorMessage = getString(R.string.err_msg_email);
                emailLayout.setError(getString(R.string.err_msg_email));
                showKeyboard(emailInput);
                emailInput.setAnimation(shakeAnimation);
                emailInput.startAnimation(shakeAnimation);
                v.vibrate(120);
                return;
            }
            emailLayout.setErrorEnabled(false);
        } else if (!TextUtils.isEmpty(email) && !isValidEmail(email)) {
            errorMessage = getString(R.string.err_msg_email);
            emailLayout.setError(getString(R.string.err_msg_email));
            showKeyboard(emailInput);
            emailInput.setAnimation(shakeAnimation);
            emailInput.startAnimation(shakeAnimation);
            v.vibrate(120);
            return;
        }

        errorMessage = "";
        nameLayout.setErrorEnabled(false);
        emailLayout.setErrorEnabled(false);

        submitRegistration();
    }

    /**
     * Passes the session token, the mobile number and both switch states. The email address is
     * sent only when email subscription is checked; otherwise an empty string is sent.
     */
    private void startSubscribeService() {
        Intent subscribeIntent = new Intent(getActivity(), EmailSubscribeService.class);
        subscribeIntent.putExtra("token", application.getSession().getToken());
        subscribeIntent.putExtra("mobile_number", mobileNumber);
        if (smsSwitch.isChecked()) {
            subscribeIntent.putExtra("sms_subscribe", true);
        } else {
            subscribeIntent.putExtra("sms_subscribe", false);
        }
        String email = "";
        if (emailSwitch.isChecked()) {
            subscribeIntent.putExtra("email_subscribe", true);
            email = emailInput.getText().toString().trim();
        } else {
            subscribeIntent.putExtra("email_subscribe", false);
        }
        subscribeIntent.putExtra("email", email);
        getActivity().startService(subscribeIntent);
    }

    /**
     * Because resumed is cleared first, neither branch of animateInputs runs here, so the inputs
     * keep their current visibility.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        animateInputs();
    }

    /**
     * After logging the screen, resumed is set so animateInputs can reveal the inputs if the page
     * is also visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(getActivity()).logEvent(RegisterFragment.class.getSimpleName());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            application.trackScreen(activity, RegisterFragment.class.getSimpleName());
        }
        resumed = true;
        animateInputs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar_notification_details);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        styleToolbar(toolbar);
        // The navigation button jumps the enclosing ViewPager to its first page instead of going
        // back one page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewPager viewPager = getActivity().findViewById(R.id.vpPager);
                viewPager.setCurrentItem(0);
            }
        });

        bindViews(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress dialog is created here, and the request methods show and hide it
        // afterwards.
        createProgressDialog(getActivity());
    }

    /**
     * Expects the number without its leading 0 and adds the 0 back. Does nothing if the view
     * hasn't been created yet.
     */
    public void setMobileNumber(String mobileNumber) {
        if (mobileInput != null)
            mobileInput.setText("0" + mobileNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Records whether the fragment is visible to the user and updates the input animation.
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // isResumed is read here because the hint can arrive either before or after onResume.
        resumed = isResumed();
        animateInputs();
    }

    /**
     * animate in animation for editText fields before displaying then
     */
    public void animateInputs() {
        // When the page is visible and resumed, both the container and the register button are
        // revealed after 110 ms. When it is resumed but hidden, both are made invisible so that
        // the next reveal animates in from hidden.
        if (userVisible && resumed) {
            final LinearLayout container = (LinearLayout) getView().findViewById(R.id.register_input_container);

            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInDown).duration(800).playOn(container);
                }
            }, 110L);

            Handler h2 = new Handler();
            h2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getView().findViewById(R.id.btn_register).setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.ZoomIn).duration(600).playOn(getView().findViewById(R.id.btn_register));
                }
            }, 110L);

        } else if (!userVisible && resumed) {
            getView().findViewById(R.id.btn_register).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.register_input_container).setVisibility(View.INVISIBLE);
        }
    }
}
