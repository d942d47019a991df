/*
 * Runs the one-time-pin step of mobile sign-in. It takes the number, keep-login flag and
 * instruction text from the launching intent, prefills any pin the app already holds, and posts
 * the entered pin to the verify endpoint with the stored pre-token. A successful verify saves the
 * number, token and logged-in flag and opens the home page, while an expired token returns the
 * user to sign-in. Resend posts the number to the login endpoint, whose reply replaces the
 * pre-token, and verifyOtp reads that pre-token only when it is called.
 */
package com.brivetro.starpointapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.api.v2.Responses.ResultMobileLogin;
import com.brivetro.starpointapp.api.v2.Responses.ResultVerifyOTP;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.appevents.AppEventsLogger;

import custom.CustomButton;
import custom.CustomEditText;
import custom.CustomTextView;

import org.json.JSONObject;

public class VerifyPinActivity extends NetworkChangeActivity {

    private CustomTextView instructionsText;
    private CustomEditText pinInput;
    private CustomButton resendButton;
    private String mobileNum;
    private String pin;
    /**
     * Filled in by validatePin and shown by onClick when validation fails.
     */
    private String pinError = "";
    /**
     * Set only after a successful verify, so a later press of btn_done goes straight home instead
     * of verifying again.
     */
    private boolean loginCompleted = false;
    private boolean keepLogin = false;
    private String message = "";

    /**
     * Trims the field into pin, which verifyOtp sends, and length is the only check: "12345"
     * passes, "123" or "1234567" gets the valid-pin message, and a blank field gets the
     * provide-pin message and loses focus.
     */
    private boolean validatePin() {
        pin = pinInput.getText().toString().trim();
        if (pin == null || pin.length() == 0) {
            pinInput.clearFocus();
            pinError = "Please Provide the received pin.";
            return false;
        }
        if (pin.length() < 4 || pin.length() > 6) {
            pinError = "Please Provide a valid pin.";
            return false;
        }
        pinError = "";
        return true;
    }

    /**
     * Login reply handling: a success for an existing user only stores the new pre-token, a
     * success for an unknown user shows a dialog whose button goes back to sign-in, and any other
     * result shows its message in a plain dialog.
     */
    private void onMobileLoginResponse(ApiResponse response) {
        // A reply that arrives after the screen has started finishing is dropped, so no dialog is
        // raised on a closing activity.
        if (isFinishing())
            return;
        Result result = ResponseParser.parseMobileLogin(this, response);
        // The progress shown by requestOtp is dismissed before any branch runs, so every outcome
        // clears it.
        dismissProgress();
        if (result instanceof ResultMobileLogin) {
            ResultMobileLogin resultMobileLogin = (ResultMobileLogin) result;
            if (resultMobileLogin.isSuccess()) {
                if (resultMobileLogin.isUser_exist()) {
                    getApp().getPreferences().setPreToken(resultMobileLogin.getPre_token());
                } else {
                    DialogUtils.showSuccessDialogWithAction(this, getString(R.string.sorry), result.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(getApplicationContext(), SignInActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                }
                // Both success branches stop here so the generic failure dialog below is not shown
                // as well.
                return;
            }
        }
        DialogUtils.showSuccessDialog(this, getString(R.string.sorry), result.getMessage());
    }

    /**
     * Verify reply handling: success commits the login and leaves, an expired token sends the user
     * to sign-in after the dialog, and any other failure leaves the user here to correct the pin.
     */
    private void onVerifyOtpResponse(ApiResponse response) {
        if (isFinishing())
            return;

        ResultVerifyOTP result = ResponseParser.parseVerifyOTP(this, response);
        dismissProgress();
        if (result.isSuccess()) {
            // Clearing the held code stops onCreate from prefilling a used pin the next time this
            // screen opens.
            getApp().receivedOtp = "";
            loginCompleted = true;
            getApp().mobileNumber = mobileNum;
            getApp().getPreferences().setMobileNumber(mobileNum);
            getApp().getPreferences().setToken(result.getToken());
            getApp().getPreferences().setLoggedIn(true);
            Intent i = new Intent(getApplicationContext(), HomePageActivity.class);
            // The home page is told this is not a first launch.
            i.putExtra("firstTime", false);
            startActivity(i);
            finish();
        } else if (result.isTokenExpired()) {
            DialogUtils.showSuccessDialogWithAction(this, getString(R.string.sorry), result.getMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(getApplicationContext(), SignInActivity.class);
                    startActivity(i);
                    finish();
                }
            });
        } else {
            DialogUtils.showSuccessDialog(this, getString(R.string.sorry), result.getMessage());
        }
    }

    /**
     * Asks the server to send a new code to mobileNum; the reply is handled by
     * onMobileLoginResponse, which stores the fresh pre-token.
     */
    private void requestOtp() {
        try {
            ApiRequest request = new ApiRequest("https://api.example/api/customer_app/v2/mobileLogin", ApiRequest.HttpMethod.POST);
            JSONObject loginData = new JSONObject();
            loginData.put("msisdn", mobileNum);
            loginData.put("device_id", getApp().getPreferences().getDeviceId());
            request.setJsonBody(loginData);
            ApiCall apiCall = new ApiCall(this, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    onMobileLoginResponse(response);
                }
            });
            apiCall.execute();
            // Any failure while building the request lands in the catch before the progress dialog
            // is shown.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(this, getString(R.string.sorry), getString(R.string.sww));
        }
    }

    /**
     * Depends on validatePin having run first, because it sends the pin field rather than reading
     * the input box.
     */
    private synchronized void verifyOtp() {
        try {
            ApiRequest request = new ApiRequest("https://api.example/api/customer_app/v2/verifyMobileLogin", ApiRequest.HttpMethod.POST);
            // The bearer value is whatever pre-token is stored now, so a verify sent before a
            // resend reply arrives still carries the earlier pre-token.
            HttpHeader header = new HttpHeader("Authorization", "Bearer " + getApp().getPreferences().getPreToken());
            request.addHeader(header);
            JSONObject loginData = new JSONObject();
            loginData.put("msisdn", mobileNum);
            loginData.put("device_id", getApp().getPreferences().getDeviceId());
            loginData.put("code", pin);
            // keep_login comes from the keep_me extra and defaults to false.
            loginData.put("keep_login", keepLogin);
            request.setJsonBody(loginData);
            ApiCall apiCall = new ApiCall(getApplicationContext(), request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    onVerifyOtpResponse(response);
                }
            });
            apiCall.execute();
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(this, getString(R.string.sorry), getString(R.string.sww));
        }
    }

    /**
     * Click dispatcher for the wrong-number, resend and done buttons; other view ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonWrongNo:
                Intent i = new Intent(getApplicationContext(), SignInActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.buttonResend:
                // The field is emptied so a code from the previous request is not submitted by
                // mistake.
                pinInput.setText("");
                requestOtp();
                break;
            case R.id.btn_done:
                Intent intent;
                // Before login, btn_done validates and verifies; after a successful verify, it
                // only reopens the home page.
                if (!loginCompleted) {
                    if (validatePin()) {
                        verifyOtp();
                    } else {
                        DialogUtils.showSuccessDialog(this, getString(R.string.error), pinError);
                    }
                } else {
                    intent = new Intent(getApplicationContext(), HomePageActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pin);
        initProgressDialog(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(toolbar);
        // The toolbar back arrow just closes this screen, without opening sign-in as the
        // wrong-number button does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerifyPinActivity.this.finish();
            }
        });
        CustomTextView mobileNumText = (CustomTextView) findViewById(R.id.textMobileNum);
        instructionsText = (CustomTextView) findViewById(R.id.textInstructions);
        pinInput = (CustomEditText) findViewById(R.id.userPinCode);
        resendButton = (CustomButton) findViewById(R.id.buttonResend);
        Intent intent = getIntent();
        // mobileNum is used unchecked below by startsWith, so the launching intent has to supply
        // it.
        mobileNum = intent.getStringExtra("mobileNum");
        keepLogin=intent.getBooleanExtra("keep_me",false);
        message = intent.getStringExtra("message");
        instructionsText.setText(message);
        // Prefills a code the app is already holding, so the user only has to press done.
        if (!getApp().receivedOtp.isEmpty() && getApp().receivedOtp.length() > 0) {
            pinInput.setText(getApp().receivedOtp);
        }
        // The resend option is only offered for numbers starting with 76 or 77
        if (!(mobileNum.startsWith("76") || mobileNum.startsWith("77"))) {
            resendButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the container and done button here lets onResume animate them in again on every
        // return.
        findViewById(R.id.verify_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_done).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(VerifyPinActivity.class.getSimpleName());
        getApp().trackScreen(this, VerifyPinActivity.class.getSimpleName());
        // Both views become visible and start animating 110 ms after resume, with the container
        // sliding down and the button zooming in over 800 ms each.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.verify_container).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown).duration(800).playOn(findViewById(R.id.verify_container));
            }
        }, 110);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.btn_done).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn).duration(800).playOn(findViewById(R.id.btn_done));
            }
        }, 110);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
