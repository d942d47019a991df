/*
 * Runs the screen where a user redeems points against an account of a chosen service type. The
 * spinner sets domainId; the redeem button's click handler checks the balance, the type, the
 * account and the amount, then opens RedeemConfirmDialog. Its yes button calls submitRedeem, which
 * posts the request; handleRedeemResponse then shows the result and schedules a prompt offering
 * another redeem. Balance display is shared through app.balance: refreshBalance shows the cached
 * value, and fetchBalance reloads it before refreshing. onPause hides the form and cancels any
 * pending prompt, and onResume animates the form back in.
 */
package com.brivetro.starpointapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brivetro.starpointapp.api.ResponceObjects.ResponseRedeem;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog;
import com.brivetro.starpointapp.transactions.DonationSpinnerAdapter;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.DecimalDigitsInputFilter;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import custom.CustomButton;
import custom.CustomEditText;
import custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedeemPointsActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {

    /**
     * Counter alias of the selected service type, or empty while the placeholder row is selected;
     * an empty value blocks redeeming and counts as "nothing entered" on back navigation.
     */
    private String domainId = "";
    /**
     * Account number captured by the redeem click handler after trimming; submitRedeem sends it
     * later, so it must be set before the confirm dialog opens.
     */
    private String mobile = "";
    private String amountText = "";

    private CustomTextView totalPointsText, firstHomeText, secondHomeText;
    private CustomEditText accountInput, amountInput;
    RelativeLayout rootLayout;
    Intent intent;

    private List<DonationItem> donationItems;
    private DonationSpinnerAdapter donationAdapter;
    private Spinner itemTypeSpinner;
    private JSONArray redeemData;
    /**
     * Parsed and rounded redeem amount set by the click handler's validation and read by
     * submitRedeem.
     */
    private double amount = 0;

    /**
     * Created lazily by scheduleRedeemPrompt together with pendingRunnable, and reused so onPause
     * can remove the same runnable.
     */
    private Handler handler3;
    private Runnable pendingRunnable;

    /**
     * Row 0 is a non-item placeholder whose selection clears domainId, so a type must be chosen
     * explicitly. The other rows carry the alias sent as domainID.
     */
    private void setupItemSpinner() {
        donationItems = new ArrayList<>();
        donationItems.add(new DonationItem("Type", false));
        donationItems.add(new DonationItem("Nova Mobile/Mobile Broadband", "GSM", true));
        donationItems.add(new DonationItem("Nova Home Broadband/Fixed Line", "DBN", true));
        donationItems.add(new DonationItem("Nova Television", "DTV", true));
        itemTypeSpinner = findViewById(R.id.itemTypeSpinner);
        donationAdapter = new DonationSpinnerAdapter(this, donationItems);
        itemTypeSpinner.setAdapter(donationAdapter);
        itemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes donationItems directly because the adapter was built from the
                // same list; for example, picking row 2 stores that row's alias.
                domainId = (donationItems.get(i).isAnItem()) ? String.valueOf(donationItems.get(i).getDonationCounterAlias()) : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                domainId = "";
            }
        });
    }

    /**
     * The show button fades in the help overlay over about one second and shows the floating
     * button. The close button reverses the animations, hides the floating button and removes the
     * dimmed backdrop at once.
     */
    private void setupHelp() {
        final RelativeLayout circle = findViewById(R.id.circle);
        final CustomTextView helpText = findViewById(R.id.helpText);
        final ImageView closeButton = findViewById(R.id.close_btn_help);
        final RelativeLayout showButton = findViewById(R.id.show_btn_help);
        final RelativeLayout blurBack = findViewById(R.id.blurBack);

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurBack.setVisibility(View.VISIBLE);
                fab.show();
                circle.animate().scaleX(1).scaleY(1).setInterpolator(new BounceInterpolator()).setDuration(1000);
                closeButton.animate().alpha(1).setInterpolator(new LinearInterpolator()).setDuration(1100);
                helpText.animate().alpha(1).setInterpolator(new LinearInterpolator()).setDuration(1200);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.animate().alpha(0).setInterpolator(new LinearInterpolator()).setDuration(500);
                helpText.animate().alpha(0).setInterpolator(new LinearInterpolator()).setDuration(600);
                circle.animate().scaleX(0).scaleY(0).setInterpolator(new BounceInterpolator()).setDuration(1000).withEndAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                fab.hide();
                blurBack.setVisibility(View.GONE);
            }
        });

        helpText.setText(R.string.help_redeem);
    }

    // Asks, one second after a successful redeem, whether the user wants another one.
    private void scheduleRedeemPrompt() {
        // The handler and runnable are built only once, so repeated successes reuse one runnable
        // instead of creating new ones.
        if (this. handler3 == null || this.pendingRunnable == null) {
            this. handler3 = new Handler();
            this.pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    showNeedAnotherRedeemDialog();
                }
            };
        }
        // The prompt runs one second later; onPause removes this runnable, so pausing within that
        // second cancels the prompt.
        this. handler3.postDelayed(this.pendingRunnable, 1000);
    }

    private void showNeedAnotherRedeemDialog() {
        // Skips the dialog when the activity is already finishing, because the delayed runnable
        // can fire after the user has left.
        if(isFinishing()) return;
        ConfirmationDialog confDialog = new ConfirmationDialog();
        confDialog.setMessage(getString(R.string.need_another_redeem));
        confDialog.setButtonLabels("Yes", "No");
        confDialog.cancelable = true;
        // No returns to the home page, while Yes stays on this screen and reloads the balance so
        // the next redeem is checked against fresh points.
        confDialog.setListener(new ConfirmationDialog.ConfirmationListener() {
            @Override
            public void onCancel() {
                goToHomePage();
            }

            @Override
            public void onProceed() {
                fetchBalance();
            }
        });
        confDialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
    }

    /**
     * Non-static inner dialog, so its yes button can call the outer submitRedeem directly.
     */
    public class RedeemConfirmDialog extends Dialog implements View.OnClickListener {

        public CustomButton yesButton;
        public CustomButton noButton;
        private CustomTextView messageText;
        private String message = "";

        public RedeemConfirmDialog(Activity a, String msg) {
            super(a);
            this.message = msg;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Yes submits and then falls through to the No case, so both buttons reach
                // dismiss(); ids of other views return without dismissing.
                case R.id.buttonYes:
                    submitRedeem();
                case R.id.buttonNo:
                    break;
                default:
                    return;
            }
            dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.alert_redeem);
            yesButton = (CustomButton) findViewById(R.id.buttonYes);
            noButton = (CustomButton) findViewById(R.id.buttonNo);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            messageText = (CustomTextView) findViewById(R.id.textMsg);
            messageText.setText(message);
        }
    }

    /**
     * Runs on the activity's monitor: first animates the points view, then writes the cached
     * app.balance into the two home text views.
     */
    private synchronized void refreshBalance() {
        animateBalance(totalPointsText);
        AmountUtils.displayBalance(this, firstHomeText, secondHomeText, app.balance);
    }

    /**
     * Parses the response, closes the progress shown by submitRedeem, then picks a path. Success
     * clears both inputs and shows the first redeem record's description when that record asks for
     * a message; either way it ends in scheduleRedeemPrompt. An expired token opens the session
     * dialog. Any other failure shows the first record's description, or the top-level message if
     * no record came back, and reloads the balance.
     */
    private void handleRedeemResponse(ApiResponse response) {
        // A response arriving after the user left is dropped, so no dialog is shown on a finishing
        // activity.
        if(isFinishing()) return;
        ResponseRedeem redeem = ResponseParser.parseRedeem(this, response);
        dismissProgress();
        if (redeem.isSuccess()) {
            amountInput.setText("");
            accountInput.setText("");
            if (redeem.getRedeems().size() > 0) {
                if (redeem.getRedeems().get(0).isShow_message()) {
                    DialogUtils.showSuccessDialogWithAction(this, "", redeem.getRedeems().get(0).getDescription(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            scheduleRedeemPrompt();
                        }
                    });
                } else {
                    scheduleRedeemPrompt();
                }
            } else {
                scheduleRedeemPrompt();
            }
        } else {
            if (redeem.isTokenExpired()) {
                showTokenInvalidDialog();
            } else {
                String title, msg;
                if (redeem.getRedeems().size() > 0) {
                    title = getString(R.string.error);
                    msg = redeem.getRedeems().get(0).getDescription();
                } else {
                    title = getString(R.string.error);
                    msg = redeem.getMessage();
                }
                DialogUtils.showSuccessDialog(this, title, msg);
                fetchBalance();
            }
        }
    }

    private void fetchBalance() {
        // Failures are ignored here, so the previously displayed balance stays on screen; only a
        // success repaints it.
        BalanceChecker balanceChecker = new BalanceChecker(app, new BalanceChecker.Callback() {
            @Override
            public void onFailed(int responseCode, String responseMsg) {

            }

            @Override
            public void onSuccess() {
                refreshBalance();
            }

            @Override
            public void onTokenExpired(String message) {
                showTokenInvalidDialog();
            }
        });
        balanceChecker.getBalance();
    }

    /**
     * Builds a body holding one redemption entry inside "redemption_data", with noOfPoints and
     * billValue both set to the amount. Locale.US forces a dot separator: for example, 12.5 is
     * sent as "12.50" even on a device using commas.
     */
    private void submitRedeem() {
        try {
            String url = "https://api.rewards.example/api/customer_app/v2/points/redeem";
            ApiRequest request = new ApiRequest(url, ApiRequest.HttpMethod.POST);
            request.addHeader(new HttpHeader("Authorization", "Bearer " + app.getSession().getToken()));
            JSONObject data = new JSONObject();
            // Rebuilt for each submit, so entries from an earlier redeem are never resent.
            redeemData = new JSONArray();
            JSONObject redeemData1 = new JSONObject();
            redeemData1.put("mobile", mobile);
            redeemData1.put("noOfPoints", String.format(Locale.US, "%.2f", amount));
            redeemData1.put("billValue", String.format(Locale.US, "%.2f", amount));
            redeemData1.put("domainID", domainId);
            redeemData.put(redeemData1);
            data.put("redemption_data", redeemData);
            request.setJsonBody(data);
            // Allows up to 120000 ms, two minutes, for the redeem call.
            request.setTimeouts(120000);
            new ApiCall(app, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleRedeemResponse(response);
                }
            }).execute();
            // Progress is shown after execute() is called, and handleRedeemResponse dismisses it.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(this, getString(R.string.error), getString(R.string.sww));
        }
    }

    @Override
    public void onFabClick() {
        goToHomePage();
    }

    @Override
    public void onBackPressed() {
        String amountValue = amountInput.getText().toString();
        String accValue = accountInput.getText().toString();
        // The form counts as untouched only when both inputs are empty and no type is chosen;
        // otherwise leaving needs confirmation, and cancelling keeps the user on the screen.
        if (amountValue.equals("") && accValue.equals("") && domainId.equals("")) {
            finish();
        } else {
            ConfirmationDialog confDialog = new ConfirmationDialog();
            confDialog.setMessage("The data you have entered may not be saved,are you sure you want to leave?");
            confDialog.setTitle(getString(R.string.confirm));
            confDialog.setButtonLabels(getString(R.string.yes_confirmation), getString(R.string.no_confirmation));

            confDialog.setListener(new ConfirmationDialog.ConfirmationListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onProceed() {
                    finish();
                }
            });
            confDialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay_bulk:
                startActivity(new Intent(getApplicationContext(), PayBulkActivity.class));
                break;
            case R.id.btn_redeem:
                Dialog mainDialog;
                String title = "";
                String message = "";

                // Checks run in a fixed order and stop at the first failure: zero redeemable
                // balance, no type, empty account, empty amount, an amount that does not parse, an
                // amount below 0.01, and an amount above the redeemable balance.
                if (app.balance.getRedeemableBalance() == 0) {
                    title = this.getString(R.string.error);
                    message = this.getString(R.string.no_enough_points_redeem);
                    DialogUtils.showSuccessDialog(this, title, message);
                    return;
                }

                if (domainId == null || domainId.isEmpty()) {
                    title = this.getString(R.string.error);
                    message = this.getString(R.string.fill_all_fields);
                    DialogUtils.showSuccessDialog(this, title, message);
                    return;
                }

                mobile = accountInput.getText().toString().trim();
                if (mobile == null || mobile.isEmpty()) {
                    title = this.getString(R.string.error);
                    message = this.getString(R.string.fill_all_fields);
                    DialogUtils.showSuccessDialog(this, title, message);
                    return;
                }

                amountText = amountInput.getText().toString().trim();
                if (amountText == null || amountText.isEmpty()) {
                    title = this.getString(R.string.error);
                    message = this.getString(R.string.fill_all_fields);
                    DialogUtils.showSuccessDialog(this, title, message);
                    return;
                }

                // Text such as "abc" or "." throws here and is reported as an invalid number
                // instead of crashing.
                try {
                    amount = Double.parseDouble(amountText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    title = this.getString(R.string.error);
                    message = this.getString(R.string.invalid_number);
                    DialogUtils.showSuccessDialog(this, title, message);
                    return;
                }

                // Catches zero and negative values; for example, "0.004" parses to 0.004 and is
                // rejected before the balance check.
                if (amount < 0.01) {
                    title = this.getString(R.string.error);
                    message = this.getString(R.string.invalid_amount);
                    DialogUtils.showSuccessDialog(this, title, message);
                    return;
                }

                if (amount > app.balance.getRedeemableBalance()) {
                    title = this.getString(R.string.error);
                    message = this.getString(R.string.insufficient_acc_balance);
                    DialogUtils.showSuccessDialog(this, title, message);
                    return;
                }

                // The amount is rounded only after validation, and the confirmation text shows it
                // with two decimals next to the account number.
                amount = AmountUtils.roundAmount(amount);
                message = this.getString(R.string.redeem_msg, String.format(Locale.US, "%.2f", amount), mobile);
                mainDialog = new RedeemConfirmDialog(this, message);

                // A transparent window background lets the custom layout's own shape show instead
                // of the default dialog frame.
                mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mainDialog.show();

                break;
        }
    }

    /**
     * Wires the views, the back handling, the help overlay and the type spinner. The input
     * container and redeem button start invisible, and onResume animates them in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_points);

        initProgressDialog(this);
        setupFab();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(toolbar);
        // Toolbar back uses the same unsaved-data rule as onBackPressed: it finishes at once only
        // when nothing has been entered.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amountValue = amountInput.getText().toString();
                String accValue = accountInput.getText().toString();
                if (amountValue.equals("") && accValue.equals("") && domainId.equals("")) {
                    finish();
                } else {
                    ConfirmationDialog confDialog = new ConfirmationDialog();
                    confDialog.setMessage("The data you have entered may not be saved,are you sure you want to leave?");
                    confDialog.setTitle(getString(R.string.confirm));
                    confDialog.setButtonLabels(getString(R.string.yes_confirmation), getString(R.string.no_confirmation));

                    confDialog.setListener(new ConfirmationDialog.ConfirmationListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onProceed() {
                            finish();
                        }
                    });
                    confDialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
                }
            }
        });

        totalPointsText = (CustomTextView) findViewById(R.id.totalPoints);
        firstHomeText = (CustomTextView) findViewById(R.id.homeText1);
        secondHomeText = (CustomTextView) findViewById(R.id.homeText2);
        accountInput = (CustomEditText) findViewById(R.id.input_account);
        amountInput = (CustomEditText) findViewById(R.id.input_amount);
        // The amount field gets DecimalDigitsInputFilter(2) as its only filter, so every amount
        // keystroke passes through it.
        amountInput.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(2)});

        findViewById(R.id.redeem_input_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_redeem).setVisibility(View.INVISIBLE);

        LinearLayout apiRetLay = (LinearLayout) findViewById(R.id.activity_sign_in);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            if (intent.hasExtra("mode")) {
                String mode = intent.getStringExtra("mode");
            }
        }
        setupHelp();
        setupItemSpinner();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding these here lets onResume play the entrance animations again each time the screen
        // returns.
        findViewById(R.id.redeem_input_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_redeem).setVisibility(View.INVISIBLE);
        // Cancels a pending redeem prompt so it cannot pop up on a paused screen.
        if (handler3 != null && pendingRunnable != null) {
            handler3.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(RedeemPointsActivity.class.getSimpleName());
        app.trackScreen(this, RedeemPointsActivity.class.getSimpleName());
        // Both views are revealed 110 ms after resume, then slide and zoom in over 800 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.redeem_input_container).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown).duration(800).playOn(findViewById(R.id.redeem_input_container));
            }
        }, 110);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.btn_redeem).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn).duration(800).playOn(findViewById(R.id.btn_redeem));
            }
        }, 110);
        // Shows the cached balance at once, then asks for a fresh one, which repaints the display
        // when it succeeds.
        refreshBalance();
        fetchBalance();
    }

    /**
     * Once the window has focus, the root container has been laid out, so its measured size is
     * stored in the base fields before restoreFab runs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            int rootHeight = rootLayout.getHeight();
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View rootView = findViewById(R.id.rootContainer);
            parentHeight = rootView.getHeight();
            parentWidth = rootView.getWidth();
            restoreFab();
        }
    }
}
