/*
 * Lets the user build a batch of point redemptions, each with a service type, an account number
 * and an amount, and submit the batch in one POST request. Items added through AddItemDialog go
 * into the shared items list that PayBulkAdapter shows. The pay button then runs confirmPayment,
 * ConfirmDialog and submitTransactionRequest in that order, and handleResponse replaces the list
 * with the per-item results the server sends back. The isSubmitSuccess flag records whether the
 * list holds results or items still waiting to be paid. That flag decides what the pay button,
 * addItemToList and the back key do. BalanceChecker refreshes the balance shown on screen and the
 * balance that validation reads.
 */
package com.brivetro.starpointapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.BalanceChecker;
import com.brivetro.starpointapp.api.ResponceObjects.DonationItem;
import com.brivetro.starpointapp.api.ResponceObjects.RedeemArrayItem;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseRedeem;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.transactions.DonationSpinnerAdapter;
import com.brivetro.starpointapp.transactions.PayBulkAdapter;
import com.brivetro.starpointapp.transactions.listeners.EndlessScrollListener;
import com.brivetro.starpointapp.transactions.listeners.RecyclerTouchListener;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog;
import com.brivetro.starpointapp.utils.DecimalDigitsInputFilter;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;

import custom.CustomButton;
import custom.CustomEditText;
import custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayBulkActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {


    /**
     * Reads the same items list object this activity changes, so every change to items must be
     * followed by notifyDataSetChanged for the rows to update.
     */
    private PayBulkAdapter adapter;
    private RecyclerView recyclerView;
    private EndlessScrollListener endlessScrollListener;

    private CustomTextView totalPointsText;
    private LinearLayout payingToContainer;
    private RelativeLayout initialLayout;
    private CustomButton payButton;

    AddItemDialog addItemDialog;
    private JSONObject redemtionJson;
    private JSONArray richArray;

    /**
     * Holds either items that have not been paid yet (request items) or the results from the last
     * submit, and isSubmitSuccess tells which; both clear-and-fill paths keep the same list object
     * so the adapter's reference stays valid.
     */
    private ArrayList<RedeemArrayItem> items = new ArrayList<>();
    /**
     * Becomes true when a submit response comes back with at least one result row, and false again
     * once a new item starts a fresh batch in addItemToList.
     */
    private boolean isSubmitSuccess = false;
    /**
     * Created once on the first successful submit and reused after that; onPause removes any
     * pending post so the follow-up dialog does not appear while the screen is paused.
     */
    private Handler handler;
    private Runnable runnable;


    @Override
    public void onFabClick() {
        // Sets the reload flag before leaving so the home screen refreshes its data when it opens.
        app.reloadHome = true;
        goToHomePage();
    }

    /**
     * Fetches the balance again and redraws the points total when the fetch succeeds; a failed
     * fetch is ignored and the old figure stays, while an expired token shows the invalid-session
     * dialog.
     */
    private void switchObserver() {
        BalanceChecker balanceChecker = new BalanceChecker(app, new BalanceChecker.Callback() {
            @Override
            public void onFailed(int statusCode, String message) {

            }

            @Override
            public void onSuccess() {
                updateBalance();
            }

            @Override
            public void onTokenExpired(String message) {
                showTokenInvalidDialog();
            }
        });
        balanceChecker.getBalance();
    }

    private void initNetworkObserver() {

        // Sets up the list, its row-tap handling and its scroll listener, all backed by the shared
        // items list.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new PayBulkAdapter(items);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position can be out of range if the list changed between the touch and this
                // callback, and the catch turns that into a no-op.
                try {
                    RedeemArrayItem item = items.get(position);
                    // Only result rows from a submit open a dialog with their outcome and
                    // description; rows the user added locally are request items, so tapping them
                    // does nothing.
                    if (!item.isAnRequestItem()) {
                        DialogUtils.showSuccessDialog(PayBulkActivity.this, item.isSuccess() ? getString(R.string.successful) : getString(R.string.error), item.getDescription());

                    }
                } catch (Exception ignored) {

                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        endlessScrollListener = new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int totalItemsCount, int lastVisibleItem, RecyclerView view) {

            }
        };

        recyclerView.addOnScrollListener(endlessScrollListener);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Sends every entry in items as one request and shows progress until handleResponse runs; the
     * session token goes in a Bearer header.
     */
    private void submitTransactionRequest() {
        try {
            ApiRequest mRequest = new ApiRequest("https://rewards-api.example/api/customer_app/v2/points/redeem", ApiRequest.HttpMethod.POST);
            mRequest.addHeader(new HttpHeader("Authorization", "Bearer " + app.getSession().getToken()));
            JSONObject jsonObject = new JSONObject();
            richArray = new JSONArray();
            // Each entry gets a new JSON object; the redemtionJson and richArray fields are simply
            // overwritten on each call and are not read anywhere else.
            for (RedeemArrayItem item : items) {
                redemtionJson = new JSONObject();
                redemtionJson.put("mobile", item.getMobile());
                // Locale.US keeps a dot as the decimal separator whatever the device locale, so
                // 12.5 points is sent as "12.50".
                redemtionJson.put("noOfPoints", String.format(Locale.US, "%.2f", item.getNoOfPoints()));
                redemtionJson.put("billValue", String.format(Locale.US, "%.2f", item.getNoOfPoints()));
                // The alias is the code of the service type picked in the dialog spinner.
                redemtionJson.put("domainID", item.getAlias());
                richArray.put(redemtionJson);
            }

            jsonObject.put("redemption_data", richArray);
            mRequest.setJsonBody(jsonObject);

            // 120 * 1000 ms gives the request a two-minute timeout, which leaves room for a batch
            // of several redemptions.
            mRequest.setTimeouts(120 * 1000);
            ApiCall mApiCall = new ApiCall(app, mRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleResponse(response);

                }
            });
            mApiCall.execute();

            // Progress starts after execute is called, and handleResponse dismisses it.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the JSON or the request shows a generic error, and no
            // progress dialog is started.
            DialogUtils.showSuccessDialog(PayBulkActivity.this, getString(R.string.error), getString(R.string.sww));

        }
    }


    /**
     * Runs two seconds after a successful submit through the handler, so the isFinishing guard
     * stops it from showing a dialog on a screen that is closing.
     */
    private void showConfirmDialog() {
        if (isFinishing()) return;

        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setMessage(getString(R.string.need_another_redeems));
        dialog.setButtonLabels("Yes","No");
        dialog.cancelable = true;
        dialog.setListener(new ConfirmationDialog.ConfirmationListener() {
            @Override
            public void onProceed() {
                // "Yes" leads to the home page and "No" closes this screen, so either answer
                // leaves the batch view.
                goToHomePage();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");

    }


    /**
     * Redraws the points total from the app's balance; it is called from onResume and from the
     * balance callback.
     */
    private synchronized void updateBalance() {
        animateBalance(totalPointsText);
    }

    private void handleResponse(ApiResponse response) {
        // The response can arrive after the user has left, and the guard stops dialogs and list
        // changes on a screen that is closing.
        if (isFinishing()) return;
        ResponseRedeem redeem = ResponseParser.parseRedeem(this, response);
        dismissProgress();
        // A successful response with an empty result list only dismisses the progress dialog, and
        // the unpaid items stay as they were.
        if (redeem.isSuccess()) {

            if (redeem.getRedeems().size() > 0) {
                // The local request items are replaced by the server's result rows, so tapping a
                // row now shows its outcome.
                items.clear();
                items.addAll(redeem.getRedeems());
                adapter.notifyDataSetChanged();
                isSubmitSuccess = true;

                // Ask about further redemptions once the results have been shown for a moment
                if (handler == null || runnable == null) {
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            showConfirmDialog();
                        }
                    };
                }
                // The same runnable is posted again on each later successful submit, two seconds
                // after the results appear.
                handler.postDelayed(runnable, 2 * 1000);

            }
        } else {
            // On failure the list is not cleared unless the server returned result rows; with no
            // rows the user keeps the items and sees the server message.
            if (redeem.isTokenExpired()) {
                showTokenInvalidDialog();
            } else {
                if (redeem.getRedeems().size() > 0) {
                    items.clear();
                    items.addAll(redeem.getRedeems());
                    adapter.notifyDataSetChanged();
                    isSubmitSuccess = true;
                } else {
                    DialogUtils.showSuccessDialog(PayBulkActivity.this, getString(R.string.error), redeem.getMessage());
                }
                // After a failure the balance is fetched again, since some items may have gone
                // through; the expired-token path skips this.
                switchObserver();
            }
        }


    }


    /**
     * The two add buttons always open the item dialog; the pay button either confirms the current
     * batch or, once results are showing, opens the dialog to start a new batch.
     */
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                addItemDialog = new AddItemDialog(this);
                addItemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                addItemDialog.show();
                break;
            case R.id.add_item_2:
                addItemDialog = new AddItemDialog(this);
                addItemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                addItemDialog.show();
                break;
            case R.id.btn_pay:
                if (!isSubmitSuccess) {
                    confirmPayment();
                } else {
                    addItemDialog = new AddItemDialog(this);
                    addItemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    addItemDialog.show();
                }
                break;
        }
    }


    /**
     * Adding an item after a submit clears the result rows first, so results and new request items
     * never share the list. The first item added also swaps the empty-state layout for the list
     * container and shows the pay button.
     */
    private void addItemToList(RedeemArrayItem item) {

        // A finished batch is replaced by the new one
        if (isSubmitSuccess) {
            items.clear();
            isSubmitSuccess = false;
        }

        items.add(item);
        adapter.notifyDataSetChanged();

        if (payingToContainer.getVisibility() == View.GONE) {
            payingToContainer.setVisibility(View.VISIBLE);
            initialLayout.setVisibility(View.GONE);

        }

        if (payButton.getVisibility() == View.GONE) {
            payButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A dialog that collects one redemption item and, when it validates, hands the item to
     * addItemToList on the enclosing activity.
     */
    public class AddItemDialog extends Dialog implements View.OnClickListener {
        public Activity activity;
        public CustomButton yesButton;
        private CustomEditText accountEditText;
        public CustomButton noButton;
        private CustomEditText amountEditText;
        private RedeemArrayItem item;
        private String accountMumber, amount;
        private CustomTextView errorTxt;
        private String error = "";

        /**
         * Keeps the value from the last successful parse until a later parse replaces it.
         */
        private double amountDouble = 0d;

        private List<DonationItem> sectorsList;
        private DonationSpinnerAdapter donationSpinnerAdapter;
        private Spinner sectorSpinner;
        /**
         * Empty until a real service type is picked, and validate treats an empty alias as a
         * missing field.
         */
        private String alias = "";

        public AddItemDialog(Activity a) {
            super(a);
            this.activity = a;
        }

        /**
         * The first entry is a "Type" placeholder whose flag is false, so leaving it selected
         * clears alias; the other three entries each supply a code that becomes the item's alias.
         */
        private void initSpinner() {
            sectorsList = new ArrayList<>();
            sectorsList.add(new DonationItem("Type", false));

            sectorsList.add(new DonationItem("Northwind Mobile/Mobile Broadband", "GSM", true));
            sectorsList.add(new DonationItem("Northwind Home Broadband/Fixed Line", "DBN", true));
            sectorsList.add(new DonationItem("Northwind Television", "DTV", true));

            sectorSpinner = (Spinner) findViewById(R.id.itemTypeSpinner);

            donationSpinnerAdapter = new DonationSpinnerAdapter(activity, sectorsList);

            sectorSpinner.setAdapter(donationSpinnerAdapter);

            // Spinner item selection Listener
            sectorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    if (sectorsList.get(position).isAnItem()) {
                        alias = String.valueOf(sectorsList.get(position).getDonationCounterAlias());
                    } else {
                        alias = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    alias = "";
                }
            });
        }

        /**
         * The checks run in order, and the first failure in the chain sets the message: zero
         * redeemable balance, then no type, then no account, then no amount. Only in the last
         * branch can a parse error and a range error both be added. For example, "0.005" parses
         * but is under 0.01, so it gives invalid_amount, and 150 against a balance of 100 gives
         * insufficient_balance. Valid means the error string stayed empty.
         */
        private boolean validate() {

            error = "";
            accountMumber = accountEditText.getText().toString().trim();
            amount = amountEditText.getText().toString().trim();

            // Reads the app-wide balance that switchObserver keeps up to date.
            if (PayBulkActivity.this.app.balance.getRedeemableBalance() == 0d){
                error += getString(R.string.no_enough_points_redeem) + "\n";
            }else if (TextUtils.isEmpty(alias)) {
                error += getString(R.string.fill_all_fields) + "\n";
            } else if (TextUtils.isEmpty(accountMumber)) {
                error += getString(R.string.fill_all_fields) + "\n";
            } else if (TextUtils.isEmpty(amount)) {
                error += getString(R.string.fill_all_fields) + "\n";
            } else {
                try {
                    amountDouble = Double.parseDouble(amount);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    error += getString(R.string.invalid_number) + "\n";
                }

                if (amountDouble < 0.01) {
                    error += getString(R.string.invalid_amount) + "\n";
                }else if (amountDouble > app.balance.getRedeemableBalance()){
                    error += getString(R.string.insufficient_balance) + "\n";
                }
            }
            return error.length() <= 0;

        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.alert_pay_bulk_add_item);
            yesButton = (CustomButton) findViewById(R.id.buttonYes);
            noButton = (CustomButton) findViewById(R.id.buttonNo);

            accountEditText = (CustomEditText) findViewById(R.id.input_account);
            amountEditText = (CustomEditText) findViewById(R.id.input_amount);

            // The amount field gets a DecimalDigitsInputFilter built with 2.
            amountEditText.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});


            errorTxt = (CustomTextView) findViewById(R.id.errorTxt);

            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);

            initSpinner();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A valid entry falls through to the buttonNo case and reaches dismiss; an invalid
                // one shows the error and returns early, so the dialog stays open for correction.
                case R.id.buttonYes:
                    if (validate()) {
                        errorTxt.setVisibility(View.GONE);
                        errorTxt.setText(error);

                        item = new RedeemArrayItem();
                        item.setMobile(accountMumber);
                        // Marked as a request item so that tapping its row in the list does not
                        // open an outcome dialog.
                        item.setNoOfPoints(Math.abs(amountDouble));
                        item.setAnRequestItem(true);
                        item.setAlias(alias);
                        addItemToList(item);
                    } else {
                        errorTxt.setVisibility(View.VISIBLE);
                        errorTxt.setText(error);
                        error = "";
                        return;
                    }
                case R.id.buttonNo:
                    break;
                // Clicks from any other view neither add an item nor close the dialog.
                default:
                    return;
            }
            dismiss();
        }
    }


    /**
     * A yes/no dialog showing the payment summary built by confirmPayment; yes starts the submit.
     */
    public class ConfirmDialog extends Dialog implements View.OnClickListener {
        public Button yesButton;
        public Button noButton;
        private CustomTextView msgTxt;
        private String msg;


        public ConfirmDialog(Activity a, String msg) {
            super(a);
            this.msg = msg;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.alert_pay_bulk);
            yesButton = (Button) findViewById(R.id.buttonYes);
            noButton = (Button) findViewById(R.id.buttonNo);
            msgTxt = (CustomTextView) findViewById(R.id.msgTxt);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);

            // With an empty message, the text from the layout stays in place.
            if (!TextUtils.isEmpty(msg)) msgTxt.setText(msg);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Yes submits and then falls through to the buttonNo break, so both buttons close
                // the dialog; any other view id returns without closing it.
                case R.id.buttonYes:
                    submitTransactionRequest();
                case R.id.buttonNo:
                    break;
                default:
                    return;
            }
            dismiss();
        }
    }


    /**
     * Rejects the payment when the redeemable balance is zero or the list is empty. Otherwise it
     * shows the confirmation dialog, and that dialog makes the request.
     */
    private boolean confirmPayment() {

        if (app.balance.getRedeemableBalance() == 0d) {
            DialogUtils.showSuccessDialog(PayBulkActivity.this, getString(R.string.sorry), getString(R.string.no_enough_points_redeem));
            return false;
        } else if (items.size() == 0) {
            DialogUtils.showSuccessDialog(PayBulkActivity.this, getString(R.string.error), getString(R.string.add_payments));
            return false;
        } else {
            double totoalAmount = 0d;
            for (RedeemArrayItem item : items) {
                totoalAmount += item.getNoOfPoints();
            }

            // The total must be strictly below the redeemable balance. With a balance of 100,
            // items of 40 and 60 total 100 and are rejected, while 40 and 59.99 pass.
            if (totoalAmount >= app.balance.getRedeemableBalance()) {
                DialogUtils.showSuccessDialog(PayBulkActivity.this, getString(R.string.error), getString(R.string.insufficient_balance));
                return false;
            }

            // Items of 40 and 59.99 give "Are you sure you want to pay 2 item(s) of worth 99.99
            // Points?".
            String msg = "Are you sure you want to pay " + items.size() + " item(s) of worth " + String.format("%.2f", totoalAmount) + " Points?";
            ConfirmDialog confirmDialog = new ConfirmDialog(PayBulkActivity.this, msg);
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmDialog.show();

            return true;
        }
    }

    /**
     * Goes straight to the superclass back handling, so the unpaid-items check in onBackPressed is
     * not run again.
     */
    private void goBack() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Ask before leaving with items that have not been paid yet
        if (items.size() > 0 && !isSubmitSuccess) {
            ConfirmationDialog dialog = new ConfirmationDialog();
            dialog.setMessage(getString(R.string.exit_paybulk));
            dialog.setProceedText(getString(R.string.confirm));
            dialog.setButtonLabels(getString(R.string.proceed), getString(R.string.cancel));
            dialog.setListener(new ConfirmationDialog.ConfirmationListener() {
                // This callback does nothing, so the screen stays open with its items; the
                // onCancel callback is the one that leaves.
                @Override
                public void onProceed() {

                }

                @Override
                public void onCancel() {
                    goBack();
                }
            });
            dialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty-state layout starts visible while the list container and pay button start
        // hidden, and addItemToList reverses both when the first item is added.
        setContentView(R.layout.activity_pay_bulk);
        initProgressDialog(PayBulkActivity.this);
        setupFab();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        setBackNavigationIcon(toolbar);

        // The toolbar arrow goes through onBackPressed, so it asks the same unpaid-items question
        // as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        totalPointsText = (CustomTextView) findViewById(R.id.totalPoints);

        payingToContainer = (LinearLayout) findViewById(R.id.containerPayingTo);
        initialLayout = (RelativeLayout) findViewById(R.id.initialLayout);
        initialLayout.setVisibility(View.VISIBLE);

        payButton = (CustomButton) findViewById(R.id.btn_pay);

        payingToContainer.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);

        initNetworkObserver();

    }


    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null && runnable != null) handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the screen view each time it comes to the foreground.
        AppEventsLogger.newLogger(PayBulkActivity.this).logEvent(PayBulkActivity.class.getSimpleName());
        app.trackScreen(this, PayBulkActivity.class.getSimpleName());
        // Draws the balance already held first, then fetches a fresh one, which redraws it when it
        // arrives.
        updateBalance();
        switchObserver();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The size is read only when focus is gained, and the root view has been laid out by then,
        // so the height and width are real. They are stored in the inherited fields before the FAB
        // is restored.
        if (hasFocus) {
            View view = findViewById(R.id.rootContainer);
            parentHeight = view.getHeight();
            parentWidth = view.getWidth();
            restoreFab();
        }
    }
}
