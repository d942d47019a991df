/*
 * A dialog that lets the user redeem points against a scanned merchant QR code. setMerchantDetails
 * supplies the merchant alias and QR code before the dialog is shown, and onActivityCreated then
 * wires the views. On confirm, the typed amount is checked against the application's redeemable
 * balance and sent as a bearer-authenticated POST. The parsed result goes to one of three
 * RedeemListener callbacks, and the dialog then closes. Closing resumes the host
 * QrScannerActivity's scanner unless reopenScanner is set.
 */
package com.brivetro.starpointapp.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.QrScannerActivity;
import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;
import com.brivetro.starpointapp.api.ResponceObjects.ResultSendQR;
import com.brivetro.starpointapp.api.ResponceObjects.ResultValidateQR;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.DecimalDigitsInputFilter;
import com.brivetro.starpointapp.utils.KeyboardHider;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import custom.CustomButton;
import custom.CustomEditText;
import custom.CustomTextView;

import org.json.JSONObject;

public class RedeemDialogFragment extends DialogFragment {
    private CustomButton confirmButton;
    private CustomButton cancelButton;
    private CustomTextView merchantTV;
    private CustomTextView redeemBalanceTV;
    private CustomTextView errorTV;
    private CustomEditText amountET;
    private MainApplication application;
    /**
     * Comes from the host activity in onAttach or from setListener. handleResponse and burnPoints
     * call it without a null check, so one of these must supply it before a request is sent.
     */
    private RedeemListener listener;
    private ProgressBar progressBar;
    private String merchantAlias = "";
    private String qrCode;
    /**
     * Set by validateAmount, rounded there, and sent as both noOfPoints and billValue.
     */
    private double amount;
    private String amountText;
    /**
     * Filled by validateAmount only when it returns false; the confirm handler shows it in
     * errorTV.
     */
    private String errorMessage = "";
    /**
     * When true, dismiss skips resumeScanner. onCancel resumes the scanner whatever its value.
     */
    public boolean reopenScanner = false;

    public interface RedeemListener {
        void onRedeemSuccess( String transactionReferance);
        void onRedeemError(String message);
        void onTokenExpired( String qr);
    }


    /**
     * Returns early if the fragment is detached, since parsing and the listener both need the
     * activity. A token-expired result passes its message through the parameter named qr.
     */
    private void handleResponse(ApiResponse response) {
        if (getActivity() == null) {
            return;
        }
        ResultSendQR result = ResponseParser.parseSendQRPayment(getActivity(), response);
        hideProgress();
        if (result.isSuccess()) {
            listener.onRedeemSuccess(result.getTransactionReferance());
        }else if(result.isTokenExpired()) {
            listener.onTokenExpired(result.getMessage());
        }else {
            listener.onRedeemError(result.getMessage());
        }
        // The dialog closes after every outcome, so the confirm button disabled on click is never
        // re-enabled here.
        dismiss();

    }



    /**
     * Runs from onActivityCreated, after onCreateView has inflated the layout these lookups read.
     */
    private void initViews(View view) {
        // caches the application instance used by validation and the request
        getMainApplication();
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        SpriteContainer indeterminateDrawable = new DoubleBounce();
        indeterminateDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.purple_heart));

        progressBar.setIndeterminateDrawable(indeterminateDrawable);
        // Must follow the progressBar lookup, because hideProgress dereferences that field.
        hideProgress();

        errorTV = (CustomTextView) view.findViewById(R.id.errorTV);
        confirmButton = (CustomButton)view.findViewById(R.id.buttonProceed);
        cancelButton = (CustomButton)view.findViewById(R.id.buttonCancel);
        merchantTV = (CustomTextView)view.findViewById(R.id.tv_merchant);
        amountET = (CustomEditText)view.findViewById(R.id.et_amount);
        redeemBalanceTV = (CustomTextView)view.findViewById(R.id.tv_redm_balance);

        // Restricts typing to what a DecimalDigitsInputFilter built with 2 allows, before
        // validateAmount parses the text.
        amountET.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateAmount()) {
                    errorMessage = "";
                    errorTV.setVisibility(View.GONE);
                    errorTV.setText("");

                    // Disabling blocks a second request while one is in flight. Only the exception
                    // path in burnPoints enables it again.
                    confirmButton.setEnabled(false);
                    burnPoints();
                }else{
                    errorTV.setText(errorMessage);
                    errorTV.setVisibility(View.VISIBLE);
                }
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Lazily caches the application on first use; it needs an attached activity at that moment.
     */
    private MainApplication getMainApplication() {
        if (application == null) {
            application = (MainApplication) getActivity().getApplication();
        }
        return application;
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the JSON body from qrCode and the validated amount, then hands the request to
     * ApiCall, whose listener passes the reply to handleResponse. If building or starting the
     * request throws, the button is re-enabled and an error is reported, but the dialog stays
     * open.
     */
    private void burnPoints() {
        try {

            ApiRequest httpRequest = new ApiRequest("https://loyalty.example/api/customer_app/v2/QR/burnPoints", ApiRequest.HttpMethod.POST);
            httpRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getToken()));


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("qrCode", qrCode);
            jsonObject.put("billNumber", "123");
            jsonObject.put("noOfPoints", amount );
            jsonObject.put("billValue", amount );

            httpRequest.setJsonBody(jsonObject);

            ApiCall httpRequestMaker = new ApiCall(application, httpRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleResponse(response);
                }
            });
            httpRequestMaker.execute();
            // Progress is shown only after execute returns without throwing, so a failed start
            // never leaves the spinner visible.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            confirmButton.setEnabled(true);
            listener.onRedeemError(getString(R.string.sww));
        }

    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Checks run in order, and the first failure sets errorMessage. Take a balance of 50: empty
     * input fails the text check, "abc" fails parsing, "0.004" fails the minimum, "60" fails the
     * balance check, and "12.5" passes and is rounded.
     */
    private boolean validateAmount() {
        // Nothing to redeem when the redeemable balance is zero
        if (application.balance.getRedeemableBalance() == 0) {
            errorMessage = getString(R.string.no_enough_points_redeem);
            return false;
        }

        // Check if payment is null or empty
        amountText = amountET.getText().toString().trim();
        if (amountText == null || amountText.isEmpty()) {
            errorMessage = getString(R.string.select_a_valid_amount_pay);
            return false;
        }

        // Check if payment is in a valid format
        try {
            // Double.parseDouble also accepts forms such as "1e1", which the later range checks
            // still bound.
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            errorMessage = getString(R.string.select_a_valid_amount_pay);
            return false;
        }

        // Check if payment is less than 0.01
        if (amount < 0.01) {
            errorMessage = getString(R.string.select_a_valid_amount_pay);
            return false;
        }

        // Check if payment is greater than balance
        if(amount > application.balance.getRedeemableBalance()){
            errorMessage = getString(R.string.insufficient_acc_balance);
            return false;
        }


        // Round the payment
        amount = AmountUtils.roundAmount(amount);

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }





    @Override
    public void onResume() {
        super.onResume();
        merchantTV.setText(merchantAlias);
        // Reads the application's cached balance, not the MyBalance passed to setMerchantDetails,
        // so this overwrites that earlier text.
        redeemBalanceTV.setText(AmountUtils.formatBalance(getActivity(), getMainApplication().balance));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recreated by the system (the screen turned), it no longer holds its merchant and QR code
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_qr_redeem, container, false);
        KeyboardHider.attachToView(getActivity(),view);
        // A window feature has to be requested before the dialog installs its content, which
        // happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity implements RedeemListener, it replaces any listener from
            // setListener. Otherwise the ClassCastException is printed and the field keeps its
            // earlier value.
            listener = (RedeemListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the values for burnPoints and onResume. The views are updated only if they already
     * exist; before initViews they are still null, and onResume fills them later.
     */
    public void setMerchantDetails(ResultValidateQR resultValidateQR, String qrCode, MyBalance myBalance) {
        this.merchantAlias = resultValidateQR.getMerchantAlias();
        this.qrCode = qrCode;
        if (merchantTV != null) merchantTV.setText(merchantAlias);
        if (redeemBalanceTV != null) redeemBalanceTV.setText(AmountUtils.formatBalance(getActivity(), myBalance));


    }

    public void setListener(RedeemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
    }

    /**
     * Casts the host to QrScannerActivity, so this dialog can only be hosted by that activity. It
     * also runs from handleResponse, the cancel button and onCreate.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!reopenScanner) {
            ((QrScannerActivity) getActivity()).resumeScanner();

        }
    }


    /**
     * Reached on back press, where dismiss is not called, so the scanner is resumed here instead.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((QrScannerActivity) getActivity()).resumeScanner();

    }



    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
