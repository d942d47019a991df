/*
 * Lets the signed-in user donate redeemable points to a foundation picked from a list the server
 * supplies. On resume it animates the input area into view, draws the cached balance, refreshes
 * the balance and fetches the foundation list into the spinner, whose selection fills
 * donationAlias and donationName. Tapping donate checks the typed amount against the redeemable
 * balance, then a DonateDialog asks for confirmation and its yes button posts the donation. A
 * successful response clears the form, refreshes the balance and, one second later, asks whether
 * to donate again. Leaving with entered data first asks the user to confirm.
 */
package com.brivetro.starpointapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.BalanceChecker;
import com.brivetro.starpointapp.api.ResponceObjects.DonationItem;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.api.v2.Responses.ResultDonationList;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog;
import com.brivetro.starpointapp.transactions.DonationSpinnerAdapter;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.DecimalDigitsInputFilter;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import custom.CustomEditText;
import custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class DonatePointsActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {
    private CustomTextView totalPointsText;
    private CustomEditText amountInput;
    private CustomTextView homeText1, homeText2;
    private DonationSpinnerAdapter donationAdapter;
    /**
     * Alias is sent to the server and name appears in the confirmation message. Both stay empty
     * until a real list entry is selected, and the leave checks treat empty as nothing chosen.
     */
    private String donationAlias = "", donationName = "";

    private Spinner itemSpinner;
    /**
     * Same list instance the adapter holds, so it is changed in place and redrawn with
     * notifyDataSetChanged; position 0 is always a placeholder entry built with false.
     */
    private List<DonationItem> donationItems;

    /**
     * Created on the first successful donation and then reused, so onPause can cancel exactly the
     * runnable that was posted.
     */
    private Handler donationHandler;
    private Runnable donationDoneRunnable;
    /**
     * Set by the donate tap and rounded after validation; donatePoints reads it later, so the
     * value confirmed in the dialog is the value sent.
     */
    private double donationAmount = 0.00;

    @Override
    public void onFabClick() {
        goToHomePage();
    }

    @Override
    public void onBackPressed() {
        // Leaving is immediate only when the trimmed amount is empty and no foundation is
        // selected; any input routes through the confirmation dialog instead.
        if (amountInput.getText().toString().trim().equals("") && donationAlias.equals("") && donationName.equals("")) {
            finish();
        } else {
            ConfirmationDialog mConfirmFragment = new ConfirmationDialog();
            mConfirmFragment.setMessage("The data you have entered may not be saved,are you sure you want to leave?");
            mConfirmFragment.setProceedText(getString(R.string.confirm));
            mConfirmFragment.setButtonLabels(getString(R.string.yes_confirmation), getString(R.string.no_confirmation));
            mConfirmFragment.setListener(new ConfirmationDialog.ConfirmationListener() {
                @Override
                public void onProceed() {
                    finish();
                }

                // Declining leaves the user on the screen with the input untouched.
                @Override
                public void onCancel() {

                }
            });
            mConfirmFragment.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
        }
    }

    /**
     * Custom confirmation dialog showing the prepared message. Being an inner class, its yes
     * button calls the activity's donatePoints, which reads the already validated donationAmount
     * and donationAlias.
     */
    public class DonateDialog extends Dialog implements android.view.View.OnClickListener {

        public Button yesButton, noButton;
        private String message = "";
        private CustomTextView messageText;

        public DonateDialog(Activity a, String message) {
            super(a);
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // Both buttons dismiss the dialog, but only yes starts the donation request.
            switch (v.getId()) {
                case R.id.buttonYes:
                    dismiss();
                    donatePoints();
                    break;
                case R.id.buttonNo:
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because window features cannot be requested once
            // content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.alert_donate);
            yesButton = (Button) findViewById(R.id.buttonYes);
            noButton = (Button) findViewById(R.id.buttonNo);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            messageText = (CustomTextView) findViewById(R.id.textMsg);
            messageText.setText(message);
        }
    }

    /**
     * Checks run in order: zero redeemable balance, no foundation selected, empty amount,
     * unparsable amount, amount below 0.01, then amount above the redeemable balance. The first
     * failing check shows an error dialog and nothing else happens. Example: with a balance of 50
     * and input 12.5, every check passes and the message shows 12.50.
     */
    public void onClick(View v) {
        String tmpAmount;
        switch (v.getId()) {
            case R.id.btn_donate:
                if (app.balance.getRedeemableBalance() == 0.00) {
                    DialogUtils.showSuccessDialog(this, getString(R.string.error), getString(R.string.no_enough_points_donate));
                } else if (donationAlias == null || donationAlias.isEmpty()) {
                    DialogUtils.showSuccessDialog(this, getString(R.string.error), getString(R.string.select_a_foundation));
                } else {
                    tmpAmount = amountInput.getText().toString().trim();
                    if (tmpAmount == null || tmpAmount.isEmpty()) {
                        DialogUtils.showSuccessDialog(this, getString(R.string.error), "Please enter the Point(s) amount that you wish to donate");
                    } else {
                        try {
                            // A NumberFormatException shows invalid_number and returns before any
                            // range check or dialog.
                            donationAmount = Double.parseDouble(tmpAmount);
                        } catch (NumberFormatException npe) {
                            npe.printStackTrace();
                            DialogUtils.showSuccessDialog(this, getString(R.string.error), getString(R.string.invalid_number));
                            return;
                        }
                        // The 0.01 floor rejects zero and negatives. The balance comparison uses
                        // the value before rounding.
                        if (donationAmount < 0.01) {
                            DialogUtils.showSuccessDialog(this, getString(R.string.error), getString(R.string.invalid_amount));
                        } else if (donationAmount > app.balance.getRedeemableBalance()) {
                            DialogUtils.showSuccessDialog(this, getString(R.string.error), getString(R.string.insufficient_acc_balance));
                        } else {
                            donationAmount = AmountUtils.roundAmount(donationAmount);
                            // Formats with the default locale, so the shown amount may use a local
                            // decimal separator; the request body formats separately with
                            // Locale.US.
                            String amt = String.format("%.2f", donationAmount);
                            String dialogMessage = getString(R.string.donation_msg, amt, donationName);

                            Dialog dialog = new DonateDialog(this, dialogMessage);
                            // A transparent window background stops the default dialog frame from
                            // showing around the alert_donate layout.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_points);
        // Set up before onResume starts the requests that call showProgress.
        initProgressDialog(this);
        setupFab();
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(mToolbar);
        // Toolbar back uses the same rule as onBackPressed: finish when nothing is entered,
        // otherwise ask first.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountInput.getText().toString().trim().equals("") && donationAlias.equals("") && donationName.equals("")) {
                    finish();
                } else {
                    ConfirmationDialog mConfirmFragment = new ConfirmationDialog();
                    mConfirmFragment.setMessage("The data you have entered may not be saved,are you sure you want to leave?");
                    mConfirmFragment.setProceedText(getString(R.string.confirm));
                    mConfirmFragment.setButtonLabels(getString(R.string.yes_confirmation), getString(R.string.no_confirmation));
                    mConfirmFragment.setListener(new ConfirmationDialog.ConfirmationListener() {
                        @Override
                        public void onProceed() {
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    mConfirmFragment.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
                }
            }
        });

        totalPointsText = (CustomTextView) findViewById(R.id.totalPoints);
        homeText1 = (CustomTextView) findViewById(R.id.homeText1);
        homeText2 = (CustomTextView) findViewById(R.id.homeText2);

        amountInput = (CustomEditText) findViewById(R.id.input_amount);
        // setFilters replaces any filters the layout declared with this single decimal-digits
        // filter.
        amountInput.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});

        // Hidden here and again in onPause, so the delayed reveal in onResume can animate them in
        // each time the screen comes back.
        findViewById(R.id.donate_input_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_donate).setVisibility(View.INVISIBLE);
        setupDonationSpinner();
        setupHelpOverlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        findViewById(R.id.donate_input_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_donate).setVisibility(View.INVISIBLE);
        // Cancels a pending donate-again prompt. onResume does not post it again, so a donation
        // that finishes just before pausing shows no prompt.
        if (donationHandler != null && donationDoneRunnable != null) {
            donationHandler.removeCallbacks(donationDoneRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen analytics and the donation-entered event are recorded on every resume, not only
        // the first.
        AppEventsLogger.newLogger(this).logEvent(DonatePointsActivity.class.getSimpleName());
        app.trackScreen(this, DonatePointsActivity.class.getSimpleName());
        app.logEvent("STARPOINTS_DONATION", "DONATION", "ENTERED");

        // Both reveals run after 110 ms on the main thread; each view is made visible before its
        // 800 ms slide or zoom animation plays.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                findViewById(R.id.donate_input_container).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown)
                        .duration(800)
                        .playOn(findViewById(R.id.donate_input_container));
            }
        }, 110);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                findViewById(R.id.btn_donate).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn)
                        .duration(800)
                        .playOn(findViewById(R.id.btn_donate));

            }
        }, 110);

        // Draws the cached balance at once, then requests a fresh balance (redrawn on success) and
        // reloads the foundation list; every resume repeats both requests.
        updateBalanceViews();
        refreshBalance();
        loadDonationList();
    }

    /**
     * Called from onResume and from the balance callback; animates the total and passes
     * app.balance to AmountUtils for the two home texts.
     */
    private synchronized void updateBalanceViews() {
        animateBalance(totalPointsText);
        AmountUtils.displayBalance(this, homeText1, homeText2, app.balance);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View view = findViewById(R.id.rootContainer);
            parentHeight = view.getHeight();
            parentWidth = view.getWidth();
            restoreFab();
        }
    }

    /**
     * Builds an authorised POST whose JSON body holds donationAlias and the amount at two decimals
     * in Locale.US. For example, 12.5 is sent as "12.50". The reply goes to onDonateResponse. Any
     * exception while building the body or request shows the generic sww error, and no progress
     * appears.
     */
    private void donatePoints() {
        try {
            ApiRequest request = new ApiRequest("https://api.rewards.example/api/customer_app/v2/points/donate",
                    ApiRequest.HttpMethod.POST);
            request.addHeader(new HttpHeader("Authorization", "Bearer " + app.getSession().getToken()));
            JSONObject body = new JSONObject();
            body.put("donationAlias", donationAlias);
            body.put("amount", String.format(Locale.US, "%.2f", donationAmount));
            request.setJsonBody(body);
            ApiCall call = new ApiCall(app, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    onDonateResponse(response);
                }
            });
            call.execute();
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(this, getString(R.string.error), getString(R.string.sww));
        }
    }

    /**
     * Fetches the foundation list with the same bearer header; onDonationListReceived fills the
     * spinner from the reply.
     */
    private void loadDonationList() {
        try {
            String url = "https://api.rewards.example/api/customer_app/v2/points/donationList";
            ApiRequest request = new ApiRequest(url, ApiRequest.HttpMethod.GET);
            request.addHeader(new HttpHeader("Authorization", "Bearer " + app.getSession().getToken()));
            ApiCall call = new ApiCall(this, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    onDonationListReceived(response);
                }
            });
            call.execute();
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(this, getString(R.string.error), getString(R.string.sww));
        }
    }

    /**
     * Starts the spinner with only the placeholder so it works before the list arrives. Any entry
     * whose isAnItem is false clears both alias and name, as does having nothing selected.
     */
    private void setupDonationSpinner() {
        donationItems = new ArrayList<>();
        DonationItem defaultItem = new DonationItem("Select", false);
        donationItems.add(defaultItem);
        itemSpinner = findViewById(R.id.itemTypeSpinner);
        donationAdapter = new DonationSpinnerAdapter(this, donationItems);
        itemSpinner.setAdapter(donationAdapter);

        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v,
                                       int position, long id) {
                if (donationItems.get(position).isAnItem()) {
                    // String.valueOf turns a null value into the text "null", so these fields
                    // never hold null for the equals checks elsewhere.
                    donationAlias = String.valueOf(donationItems.get(position).getDonationCounterAlias());
                    donationName = String.valueOf(donationItems.get(position).getDonationDisplayName());
                } else {
                    donationAlias = "";
                    donationName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                donationAlias = "";
                donationName = "";
            }
        });
    }

    /**
     * Skipped once the activity is finishing. A successful, non-empty list replaces everything
     * with a "Donate To" header followed by the items. A successful empty list keeps the current
     * entries. An expired token shows the token dialog, and other failures show the server's
     * message.
     */
    private void onDonationListReceived(ApiResponse apiResponse) {
        if (isFinishing()) {
            return;
        }
        ResultDonationList result = ResponseParser.parseDonationList(this, apiResponse);
        dismissProgress();
        if (result.isSuccess()) {
            if(result.getItems().size() > 0){
                donationItems.clear();
                donationItems.add(new DonationItem("Donate To", false));
                donationItems.addAll(result.getItems());
                donationAdapter.notifyDataSetChanged();
            }
        } else if (result.isTokenExpired()) {
            showTokenInvalidDialog();
        } else {
            DialogUtils.showSuccessDialog(this, getString(R.string.sorry), result.getMessage());
        }
    }

    /**
     * Ignored if the activity is finishing. Progress is dismissed only after parsing, whatever the
     * outcome.
     */
    private void onDonateResponse(ApiResponse apiResponse) {
        if (isFinishing()) {
            return;
        }

        Result result = ResponseParser.parseDonate(this, apiResponse);
        dismissProgress();
        if (result.isSuccess()) {
            // Resets the form: clears the amount and selects position 0, the placeholder the
            // spinner listener treats as no foundation.
            amountInput.setText("");
            itemSpinner.setSelection(0);
            refreshBalance();

            // Built once and reused, so every later donation posts the same runnable instance that
            // onPause removes.
            if (donationHandler == null || donationDoneRunnable == null) {
                donationHandler = new Handler();
                donationDoneRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showAnotherDonationPrompt();
                        app.logEvent("STARPOINTS_DONATION", "DONATION", "SUCCESS");
                    }
                };
            }
            // The 1000 ms delay lets the success state settle before the donate-again prompt
            // appears and the success event is logged.
            donationHandler.postDelayed(donationDoneRunnable, 1000);
        } else if (result.isTokenExpired()) {
            showTokenInvalidDialog();
        } else {
            // Other failures show the status code and message, then refresh the balance in case it
            // changed on the server.
            DialogUtils.showStatusError(this, result.getStatus_code_mife(), result.getMessage());
            refreshBalance();
        }
    }

    /**
     * Success redraws the balance views and an expired token shows the token dialog; any other
     * failure leaves the display unchanged.
     */
    private void refreshBalance() {
        new BalanceChecker(app, new BalanceChecker.Callback() {
            @Override
            public void onSuccess() {
                updateBalanceViews();
            }

            @Override
            public void onFailed(int code, String message) {

            }

            @Override
            public void onTokenExpired(String message) {
                showTokenInvalidDialog();
            }
        }).getBalance();
    }

    /**
     * Does nothing while finishing. Answering no returns to the home page; yes only closes the
     * dialog and leaves the cleared form ready for another donation.
     */
    private void showAnotherDonationPrompt() {
        if (!isFinishing()) {
            ConfirmationDialog dialogFragment = new ConfirmationDialog();
            dialogFragment.setMessage(getString(R.string.need_another_donation));
            dialogFragment.setButtonLabels("Yes", "No");
            dialogFragment.cancelable = true;
            dialogFragment.setListener(new ConfirmationDialog.ConfirmationListener() {
                @Override
                public void onCancel() {
                    goToHomePage();
                }

                @Override
                public void onProceed() {
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
        }
    }

    /**
     * The show button dims the background, shows the FAB, bounces the circle to full size and
     * fades in the close button and text over slightly staggered durations. The close button runs
     * the reverse animations but hides the background and FAB at once, without waiting for them to
     * finish.
     */
    private void setupHelpOverlay() {
        final RelativeLayout circle = (RelativeLayout) findViewById(R.id.circle);
        final CustomTextView helpText = (CustomTextView) findViewById(R.id.helpText);
        final ImageView closeButton = (ImageView) findViewById(R.id.close_btn_help);
        RelativeLayout showButton = (RelativeLayout) findViewById(R.id.show_btn_help);
        final RelativeLayout blurBack = (RelativeLayout) findViewById(R.id.blurBack);


        showButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                blurBack.setVisibility(View.VISIBLE);
                fab.show();
                // ViewPropertyAnimator starts on its own on the next frame, so no explicit start
                // call is needed.
                circle.animate().scaleX(1).scaleY(1).setInterpolator(new BounceInterpolator())
                        .setDuration(1000);

                closeButton.animate().alpha(1f).setInterpolator(new LinearInterpolator())
                        .setDuration(1100);
                helpText.animate().alpha(1f).setInterpolator(new LinearInterpolator())
                        .setDuration(1200);

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeButton.animate().alpha(0f).setInterpolator(new LinearInterpolator())
                        .setDuration(500);

                helpText.animate().alpha(0f).setInterpolator(new LinearInterpolator())
                        .setDuration(600);

                circle.animate().scaleX(0).scaleY(0).setInterpolator(new BounceInterpolator())
                        .setDuration(1000)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                fab.hide();
                blurBack.setVisibility(View.GONE);
            }
        });

        helpText.setText(R.string.help_donate);
    }
}
