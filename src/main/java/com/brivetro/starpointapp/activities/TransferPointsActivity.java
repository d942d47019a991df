/*
 * Runs a screen that moves points from one account type to another. The user picks a source in one
 * spinner and a destination in a second spinner. Their codes are joined as "FROM2TO", and that
 * string selects one of six routes. The route drives three steps in order: updateFormForRoute
 * shapes the form, validateAndTransfer checks input and builds msg, and proceedWithSelectedOption
 * acts on the choice. Only the starCode-to-starCode route posts a transfer to the server. The
 * other routes show text instructions or offer the phone dialer. selectedFromItem, selectedToItem,
 * selectedOption, mobileNo, value, msg and secondTNC are shared fields that carry state between
 * these steps, and the lifecycle methods register the contacts callback, refresh the balance and
 * animate the inputs in and out.
 */
package com.brivetro.starpointapp.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.BalanceChecker;
import com.brivetro.starpointapp.api.ResponceObjects.DonationItem;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog.ConfirmationListener;
import com.brivetro.starpointapp.model.NameValue;
import com.brivetro.starpointapp.transactions.ContactAdapter;
import com.brivetro.starpointapp.transactions.DonationSpinnerAdapter;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.DecimalDigitsInputFilter;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import custom.CustomAutoCompleteTextView;
import custom.CustomEditText;
import custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements the contacts-loaded callback so recipient suggestions can be attached, the item-click
 * listener that receives a picked suggestion, and the floating-button click that returns home.
 */
public class TransferPointsActivity extends NetworkChangeActivity implements MainApplication.ContactsUpdateListener,
        AdapterView.OnItemClickListener, NetworkChangeActivity.OnFabClickListener {


    private CustomTextView totalPointsText, descText;
    private CustomTextView balanceText1, balanceText2;
    private Spinner transferFromSpinner, transferToSpinner;
    private CustomAutoCompleteTextView inputMobile;
    private CustomEditText inputPoint;
    private LinearLayout accNoContainer;
    private LinearLayout noPointsContainer;

    /**
     * Index 0 of each list is a placeholder whose isAnItem() is false. Spinner positions index
     * these lists directly, so list order must match what the adapters show.
     */
    private List<DonationItem> mainDonationList, subDonationList;
    private DonationSpinnerAdapter mainSpinnerAdapter, subSpinnerAdapter;

    private ContactAdapter contactAdapter;

    /**
     * Created lazily by scheduleDelayedRefresh and kept so that onPause can remove a pending post
     * of the same runnable.
     */
    private Runnable sleepRunnable;
    private Handler handler;

    /**
     * Account codes of the current source and destination; an empty string means nothing is chosen
     * yet.
     */
    private String selectedToItem = "";
    private String selectedFromItem = "";

    /**
     * Display names mirror the codes; they are read only by the back and up handlers, to decide
     * whether the form is untouched.
     */
    private String selectedToItemToShow = "";
    private String selectedFromItemToShow = "";
    /**
     * Holds the route string, e.g. starCode "STAR" plus hsbcCode "HSBC" gives "STAR2HSBC";
     * proceedWithSelectedOption empties it after dispatch.
     */
    private String selectedOption = "";
    /**
     * Confirmation text built by validateAndTransfer and read later by showConfirmDialog,
     * confirmCallCenterDial and confirmDialAndLog, so it must be set before any of them runs.
     */
    private String msg = "";

    String starCode = "STAR";
    String hsbcCode = "HSBC";
    String flysmileCode = "FLYSMILE";
    String amexCode = "AMEX";

    /**
     * Counts calls to loadContactsIfPermitted; onResume schedules contact loading only while this
     * is still 0.
     */
    private int calledTime = 0;


    /**
     * mobileNo holds the recipient field text, normalized in place by validatePhoneNumber for
     * route 0 and sent as-is in the request body.
     */
    private String mobileNo = "";
    private String amount = "";
    private String message = "";
    /**
     * Parsed amount, rounded by validateAndTransfer and then read by sendTransferRequest.
     */
    private double value = 0;
    /**
     * True for routes 4 and 5, whose form hides both input containers, so validateAndTransfer
     * skips reading recipient and amount.
     */
    private boolean secondTNC = false;

    /**
     * Maps the route string to the same 0 to 5 indexes used in updateFormForRoute and
     * validateAndTransfer, then runs that route's action; any other string leaves -1 and nothing
     * happens.
     */
    private void proceedWithSelectedOption() {
        int selected = -1;
        switch (selectedOption) {
            case "STAR2STAR":
                selected = 0;
                break;
            case "STAR2HSBC":
                selected = 1;
                break;
            case "STAR2FLYSMILE":
                selected = 2;
                break;
            case "STAR2AMEX":
                selected = 3;
                break;
            case "AMEX2STAR":
                selected = 4;
                break;
            case "HSBC2STAR":
                selected = 5;
                break;
        }

        switch (selected) {
            case 0:
                // Route 0 is the only route that contacts the server; routes 1 to 3 only show
                // instructions and routes 4 and 5 offer the dialer.
                sendTransferRequest();
                break;
            case 1:
                showHsbcInstructions();

                break;
            case 2:
                showFlysmileInstructions();
                break;
            case 3:
                showAmexInstructions();
                break;
            case 4:
                confirmCallCenterDial();
                break;

            case 5:
                confirmDialAndLog();
                break;

        }
        // Cleared after dispatch; validateAndTransfer rebuilds it from the spinner codes before it
        // is read again.
        selectedOption = "";

    }

    /**
     * Fetches the balance asynchronously. On success the display is redrawn from app.balance, an
     * expired token opens the invalid-token dialog, and other failures leave the display
     * unchanged.
     */
    private void refreshBalance() {
        BalanceChecker balanceChecker = new BalanceChecker(app,
                new BalanceChecker.Callback() {
                    @Override
                    public void onFailed(int status_code_mife,
                                         String status_detail_mife) {

                    }

                    @Override
                    public void onSuccess() {
                        refreshPointsDisplay();
                    }

                    @Override
                    public void onTokenExpired(String status_detail_mife) {
                        showTokenInvalidDialog();
                    }
                });
        balanceChecker.getBalance();
    }

    /**
     * INVISIBLE rather than GONE keeps the views' space in the layout; onStart makes both visible
     * again with an animation.
     */
    private void hideTransferInputs() {
        findViewById(R.id.transfer_points_input_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_transfer).setVisibility(View.INVISIBLE);

    }


    private void setupSpinners() {
        mainDonationList = new ArrayList<>();
        subDonationList = new ArrayList<>();
        // Placeholders come first so that position 0 means no choice and clears the selection
        // fields.
        mainDonationList.add(new DonationItem(getString(R.string.trans_from), false));
        subDonationList.add(new DonationItem(getString(R.string.trans_to), false));
        // Sources offered are starCode, hsbcCode and amexCode; the destinations available for each
        // are set in updateToOptions.
        mainDonationList.add(new DonationItem(getString(R.string.my_str_pts), starCode, true));
        mainDonationList.add(new DonationItem(getString(R.string.hsbc), hsbcCode, true));
        mainDonationList.add(new DonationItem(getString(R.string.amex), amexCode, true));
        transferFromSpinner = (Spinner) findViewById(R.id.transferFromSpinner);
        transferToSpinner = (Spinner) findViewById(R.id.transferToSpinner);
        mainSpinnerAdapter = new DonationSpinnerAdapter(this, mainDonationList);
        subSpinnerAdapter = new DonationSpinnerAdapter(this, subDonationList);
        transferFromSpinner.setAdapter(mainSpinnerAdapter);
        transferToSpinner.setAdapter(subSpinnerAdapter);

        transferFromSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onItemSelected(
                            AdapterView<?> arg0,
                            View view, int pos, long arg3) {
                        // pos is taken straight from the spinner, so it indexes mainDonationList,
                        // which the adapter is built on.
                        DonationItem mainDonation = mainDonationList.get(pos);

                        if (mainDonation.isAnItem()) {

                            selectedFromItem = String.valueOf(mainDonation
                                    .getDonationCounterAlias());
                            selectedFromItemToShow = String
                                    .valueOf(mainDonation
                                            .getDonationDisplayName());


                            // Returns the destination spinner to its placeholder so a destination
                            // picked for the old source is not left on screen.
                            transferToSpinner.setSelection(0);
                            updateToOptions();
                            updateFormForRoute();
                            // Runs after updateFormForRoute, so anything that call showed is
                            // hidden again; the account and amount fields reappear only when a
                            // destination is picked.
                            accNoContainer.setVisibility(View.GONE);
                            noPointsContainer.setVisibility(View.GONE);
                        } else {
                            // Choosing the source placeholder clears the destination as well,
                            // because a destination only has meaning for a chosen source.
                            selectedFromItem = "";
                            selectedFromItemToShow = "";
                            selectedToItem = "";
                            selectedToItemToShow = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        selectedFromItem = "";
                        selectedFromItemToShow = "";
                        selectedToItem = "";
                        selectedToItemToShow = "";
                    }
                });

        transferToSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onItemSelected(
                            AdapterView<?> arg0,
                            View view, int pos, long arg3) {
                        DonationItem subDonation = subDonationList.get(pos);

                        if (subDonation.isAnItem()) {

                            selectedToItem = String.valueOf(subDonation
                                    .getDonationCounterAlias());
                            selectedToItemToShow = String
                                    .valueOf(subDonation
                                            .getDonationDisplayName());


                            // Recomputes the route whenever a real destination is picked; picking
                            // the placeholder only clears the destination fields.
                            updateFormForRoute();
                        } else {
                            selectedToItem = "";
                            selectedToItemToShow = "";

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        selectedToItem = "";
                        selectedToItemToShow = "";
                    }
                });
    }

    /**
     * Rebuilds the destination list in place. The adapter was created on this same list object, so
     * notifyDataSetChanged is enough to redraw it. For example, source starCode yields the
     * placeholder plus four destinations, amexCode or hsbcCode yields the placeholder plus
     * starCode only, and an empty source yields the placeholder alone.
     */
    private void updateToOptions() {


        subDonationList.clear();
        subDonationList.add(new DonationItem(getString(R.string.trans_to), false));

        if (selectedFromItem.equalsIgnoreCase(starCode)) {
            subDonationList.add(new DonationItem(getString(R.string.oth_str_accs), starCode, true));
            subDonationList.add(new DonationItem(getString(R.string.hsbc), hsbcCode, true));
            subDonationList.add(new DonationItem(getString(R.string.amex), amexCode, true));
            subDonationList.add(new DonationItem(getString(R.string.flys), flysmileCode, true));
        } else if (selectedFromItem.equalsIgnoreCase(amexCode)) {
            subDonationList.add(new DonationItem(getString(R.string.str_pts), starCode, true));
        }

        // The three codes are distinct, so at most one of these branches adds entries.
        if (selectedFromItem.equalsIgnoreCase(hsbcCode)) {
            subDonationList.add(new DonationItem(getString(R.string.str_pts), starCode, true));
        }


        subSpinnerAdapter.notifyDataSetChanged();

    }

    private void setupHelpOverlay() {

        RelativeLayout circle = (RelativeLayout) findViewById(R.id.circle);
        CustomTextView helpText = (CustomTextView) findViewById(R.id.helpText);

        final ImageView imageView = (ImageView) findViewById(R.id.close_btn_help);
        RelativeLayout helpBtn = (RelativeLayout) findViewById(R.id.show_btn_help);

        final RelativeLayout blurBack = (RelativeLayout) findViewById(R.id.blurBack);
        // Opening the help overlay shows the dimmed backdrop and hides the floating button. The
        // circle, close icon and text animate in over 1000, 1100 and 1200 ms.
        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blurBack.setVisibility(View.VISIBLE);

                fab.hide();

                circle.animate().scaleX(1).scaleY(1).setInterpolator(new BounceInterpolator()).setDuration(1000);

                imageView.animate().alpha(1).setInterpolator(new LinearInterpolator()).setDuration(1100);

                helpText.animate().alpha(1).setInterpolator(new LinearInterpolator()).setDuration(1200);
            }
        });

        // Closing fades the icon in 500 ms and the text in 600 ms, and shrinks the circle over
        // 1000 ms.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.animate().alpha(0).setInterpolator(new LinearInterpolator()).setDuration(500);

                helpText.animate().alpha(0).setInterpolator(new LinearInterpolator()).setDuration(600);

                circle.animate().scaleX(0).scaleY(0).setInterpolator(new BounceInterpolator()).setDuration(1000).withEndAction(new Runnable() {
                    @Override
                    public void run() {

                    }
                });


                // The button and backdrop are restored at once, without waiting for the shrink
                // animation to end.
                fab.show();

                blurBack.setVisibility(View.GONE);
            }
        });

        helpText.setText(R.string.help_transfer);

    }


    /**
     * Each call posts the shared runnable one second ahead, and that run opens the
     * another-transfer prompt. The handler and runnable are created once, so onPause can cancel
     * them by reference.
     */
    private void scheduleDelayedRefresh() {
        if (handler == null || sleepRunnable == null) {
            handler = new Handler();
            sleepRunnable = new Runnable() {

                @Override
                public void run() {
                    showAnotherTransferPrompt();
                }
            };

        }
        handler.postDelayed(sleepRunnable, 1000);
    }

    private void showConfirmDialog() {
        // The dialog copies msg when it is built, so msg must already hold the prompt from
        // validateAndTransfer.
        Dialog dialog = new ConfirmTransferDialog(TransferPointsActivity.this, msg);
        // The window background is made transparent so that only the dialog layout's own drawing
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }


    private void showAnotherTransferPrompt() {
        // Guards the delayed post from scheduleDelayedRefresh, which can fire while the activity
        // is closing.
        if (isFinishing()) {
            return;
        }
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();

        confirmationDialog.setMessage(getString(R.string.need_another_transfer));
        confirmationDialog.setButtonLabels("Yes", "No");
        confirmationDialog.cancelable = true;
        // "Yes" only closes the dialog and leaves the cleared form for a new transfer, while "No"
        // closes the activity.
        confirmationDialog.setListener(new ConfirmationListener() {

            @Override
            public void onProceed() {
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        confirmationDialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
    }

    /**
     * Sets the form for the current route. For example, source "STAR" with destination "AMEX"
     * gives "STAR2AMEX", which is index 3. While no destination is chosen the string is like
     * "STAR2", so the default branch returns with the description still hidden.
     */
    private void updateFormForRoute() {
        descText.setVisibility(View.GONE);
        // Kept in selectedOption, which validateAndTransfer rebuilds the same way before use.
        selectedOption = selectedFromItem + "2" + selectedToItem;

        int selected = -1;
        switch (selectedOption) {
            case "STAR2STAR":
                selected = 0;
                break;
            case "STAR2HSBC":
                selected = 1;
                break;
            case "STAR2FLYSMILE":
                selected = 2;
                break;
            case "STAR2AMEX":
                selected = 3;
                break;
            case "AMEX2STAR":
                selected = 4;
                break;
            case "HSBC2STAR":
                selected = 5;
                break;
        }
        switch (selected) {
            case 0:
                accNoContainer.setVisibility(View.VISIBLE);
                noPointsContainer.setVisibility(View.VISIBLE);
                // Routes 0 to 3 read both recipient and amount, so secondTNC is false and both
                // containers are shown; each one clears the recipient text and sets the hint and
                // keyboard type it needs.
                secondTNC = false;
                inputMobile.setText("");
                inputMobile.setHint("To Number");
                inputMobile.setInputType(InputType.TYPE_CLASS_PHONE);
                descText.setText("Account/mobile number should be within the same NIC");

                break;

            case 1:

                accNoContainer.setVisibility(View.VISIBLE);
                noPointsContainer.setVisibility(View.VISIBLE);
                secondTNC = false;
                inputMobile.setText("");
                inputMobile.setHint("Credit Card Number");

                inputMobile.setInputType(InputType.TYPE_CLASS_TEXT);
                descText.setText("Star Points to HSBC Rewards conversion ratio is 1:1.\nMinimum transferable amount is 100 Star Points.");

                break;

            case 2:
                accNoContainer.setVisibility(View.VISIBLE);
                noPointsContainer.setVisibility(View.VISIBLE);
                secondTNC = false;
                inputMobile.setText("");
                inputMobile.setHint("Membership Number");

                inputMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
                descText.setText("Star Points to FlySmiles conversion ratio is 2:1.\nMinimum transferable amount is 1000 Star Points.");

                break;

            case 3:
                accNoContainer.setVisibility(View.VISIBLE);
                noPointsContainer.setVisibility(View.VISIBLE);


                secondTNC = false;
                inputMobile.setText("");
                inputMobile.setHint("NIC Number");

                inputMobile.setInputType(InputType.TYPE_CLASS_TEXT);
                descText.setText("Star Points to AMEX Membership Rewards conversion ratio is 1:3. Minimum transferable amount is 100 Star Points.");

                break;
            case 4:
                // Routes 4 and 5 need no typed input: both containers are hidden and secondTNC is
                // set to true, so validation skips the inputs and goes straight to the route's
                // confirmation.
                accNoContainer.setVisibility(View.GONE);
                inputMobile.setText("");
                noPointsContainer.setVisibility(View.GONE);
                secondTNC = true;

                inputMobile.setHint("NIC Number");

                inputMobile.setInputType(InputType.TYPE_CLASS_TEXT);
                String msg4 = getString(R.string.amex_transfer_msg);
                descText.setText(msg4);
                break;

            case 5:
                accNoContainer.setVisibility(View.GONE);
                inputMobile.setText("");
                noPointsContainer.setVisibility(View.GONE);
                secondTNC = true;

                inputMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputMobile.setHint("Credit Card Number");
                descText.setText("HSBC Rewards to Star Points conversion ratio is 3:1. Minimum transferable amount is 100 Rewards Points.");

                break;
            default:
                return;
        }
        // Reached only for a matched route, because the default case returns first.
        descText.setVisibility(View.VISIBLE);
    }

    /**
     * Animates the headline total and writes app.balance into the two balance text views;
     * refreshBalance calls this again once fresh data arrives.
     */
    private synchronized void refreshPointsDisplay() {

        animateBalance(totalPointsText);

        AmountUtils.displayBalance(this, balanceText1, balanceText2,
                app.balance);
    }


    /**
     * Route 4 action. It shows msg from validateAndTransfer and, on proceed, opens the dialer with
     * the number filled in. ACTION_DIAL does not place the call, so no call permission is needed.
     */
    private void confirmCallCenterDial() {

        ConfirmationDialog confirmationDialog = new ConfirmationDialog();

        confirmationDialog.setMessage(msg);
        confirmationDialog
                .setTitle(getString(R.string.prompt_transfer));
        confirmationDialog.setProceedText(getString(R.string.confirm));
        confirmationDialog.setButtonLabels(
                getString(R.string.proceed),
                getString(R.string.cancel));
        confirmationDialog.setListener(new ConfirmationListener() {

            @Override
            public void onProceed() {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:0114414141"));
                startActivity(callIntent);

            }

            @Override
            public void onCancel() {

            }
        });

        confirmationDialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
    }

    /**
     * Route 5 action, the same flow as confirmCallCenterDial with its own number. It also logs a
     * success event once the dialer is launched; any exception while building or showing the
     * dialog is swallowed.
     */
    private void confirmDialAndLog() {
        try {

            ConfirmationDialog confirmationDialog = new ConfirmationDialog();

            confirmationDialog.setMessage(msg);
            confirmationDialog
                    .setTitle(getString(R.string.prompt_transfer));
            confirmationDialog.setProceedText(getString(R.string.confirm));
            confirmationDialog.setButtonLabels(
                    getString(R.string.proceed),
                    getString(R.string.cancel));
            confirmationDialog.setListener(new ConfirmationListener() {

                @Override
                public void onProceed() {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:0114472242"));
                    startActivity(callIntent);
                    app.logEvent("STARPOINTS_TRANSFER_POINTS", "TRANSFER_POINTS_PAGE", "SUCCESS");


                }

                @Override
                public void onCancel() {

                }
            });
            confirmationDialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
        } catch (Exception e) {
        }
    }

    /**
     * Route 0 action. It posts a transfer to the server with the session's bearer token. The reply
     * arrives in handleTransferResponse through the listener.
     */
    private void sendTransferRequest() {

        try {

            ApiRequest apiRequest = new ApiRequest("https://rewards-api.example/api/customer_app/v2/points/transfer",
                    ApiRequest.HttpMethod.POST);
            apiRequest.addHeader(new HttpHeader("Authorization", "Bearer " + app.getSession().getToken()));

            JSONObject body = new JSONObject();
            // toSubscriberValue carries mobileNo, which validatePhoneNumber has already reduced to
            // nine digits starting with 7.
            body.put("toSubscriberType", "MOBILE");
            body.put("toSubscriberValue", mobileNo);
            // Locale.US fixes a dot as the decimal separator on every device, so a value of 150.5
            // is sent as "150.50".
            body.put("amount", String.format(Locale.US, "%.2f", value));
            apiRequest.setJsonBody(body);

            new ApiCall(getApplicationContext(), apiRequest, new ResponseListener() {

                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleTransferResponse(apiResponse);
                }
            }).execute();

            // The progress indicator is shown only after execute() is called; if building the
            // request throws, no progress appears and the stack trace is printed.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Route 3 action. It shows typed instructions only and sends nothing. "OK" closes the activity
     * and "Cancel" keeps it.
     */
    private void showAmexInstructions() {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setMessage("Type Amex[space]NIC No[space]amount and send to 141.");
        dialog.setTitle("Alert");
        dialog.setProceedText(getString(R.string.confirm));
        dialog.setButtonLabels(getString(R.string.ok), getString(R.string.cancel));
        dialog.setListener(new ConfirmationListener() {
            @Override
            public void onProceed() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
    }

    /**
     * Route 2 action, with the same dialog pattern as showAmexInstructions and its own instruction
     * text.
     */
    private void showFlysmileInstructions() {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setMessage("Type Fliy[space]FlySmiLe membership number[space]Point amount and send to 141.");
        dialog.setTitle("Alert");
        dialog.setProceedText(getString(R.string.confirm));
        dialog.setButtonLabels(getString(R.string.ok), getString(R.string.cancel));
        dialog.setListener(new ConfirmationListener() {
            @Override
            public void onProceed() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
    }

    /**
     * Route 1 action, with the same dialog pattern and its own instruction text.
     */
    private void showHsbcInstructions() {
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setMessage("Type HSBC[space]credit card number[space]amount and send to 141.");
        dialog.setTitle("Alert");
        dialog.setProceedText(getString(R.string.confirm));
        dialog.setButtonLabels(getString(R.string.ok), getString(R.string.cancel));
        dialog.setListener(new ConfirmationListener() {
            @Override
            public void onProceed() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
    }


    /**
     * Normalizes mobileNo in place and returns whether it is a local mobile number. message is set
     * for the caller to show on failure. Example: "077 123 4567" loses its leading 0, then its
     * spaces, giving "771234567", which is nine digits starting with 7 and passes.
     */
    private boolean validatePhoneNumber() {

        // Only one leading 0 is removed, and it is removed before separators are stripped. No
        // country prefix is removed here, unlike onItemClick, so "+94771234567" becomes 11 digits
        // and is rejected.
        if (mobileNo.startsWith("0")) {
            mobileNo = mobileNo.substring(1);
        }

        mobileNo = mobileNo.replace(" ", "");
        mobileNo = mobileNo.replace("(", "");
        mobileNo = mobileNo.replace(")", "");
        mobileNo = mobileNo.replace("+", "");
        mobileNo = mobileNo.replace("-", "");

        if (mobileNo.length() != 9) {
            message = "Please Provide a valid Phone Number.";
            return false;
        } else if (!mobileNo.startsWith("7")) {
            message = "Please Provide a valid Phone Number.";
            return false;
        } else {

            try {

                // parseLong rejects any character left over after stripping, such as letters or
                // dots.
                long n = Long
                        .parseLong(mobileNo);
                if (n <= 0) {

                    message = "Please Provide a valid Phone Number.";
                    return false;
                }

            } catch (Exception e) {
                message = "Please Provide a valid Phone Number.";
                return false;
            }

            // The platform phone pattern is a final format check on the cleaned digits.
            if (Patterns.PHONE.matcher(mobileNo).matches()) {

                message = "";
                return true;
            } else {
                message = "Please Provide a valid Phone Number.";

                return false;
            }
        }
    }

    /**
     * Runs when the transfer button is pressed. It applies checks from general to route-specific
     * and shows an error dialog and stops at the first failure. When every check passes it sets
     * msg and either opens the confirm dialog (routes 0 to 3) or dispatches directly (routes 4 and
     * 5).
     */
    private void validateAndTransfer() {
        int selected = -1;
        // Built first because the empty-recipient checks below choose their message by route.
        selectedOption = selectedFromItem + "2" + selectedToItem;

        // A zero redeemable balance stops every route, including routes 4 and 5 that never read an
        // amount.
        if (app.balance.getRedeemableBalance() == 0) {
            DialogUtils
                    .showSuccessDialog(
                            this,
                            getString(R.string.error),
                            getString(R.string.no_enough_points_transfer));
            return;
        }

        // Placeholder selections leave these fields empty, so this requires a real source and then
        // a real destination.
        if (selectedFromItem == null || selectedFromItem.isEmpty()) {
            DialogUtils
                    .showSuccessDialog(
                            this,
                            getString(R.string.error),
                            getString(R.string.select_an_account_transfer));
            return;
        }
        if (selectedToItem == null || selectedToItem.isEmpty()) {
            DialogUtils.showSuccessDialog(this, getString(R.string.error),
                    getString(R.string.select_an_account_receive));

            return;
        }

        if (!secondTNC) {

            // Read only for routes whose form shows the recipient field; each route gets its own
            // empty-field message below.
            mobileNo = inputMobile.getText().toString().trim();

            if (selectedOption.equalsIgnoreCase("STAR2STAR")) {
                if (mobileNo == null || mobileNo.length() == 0) {
                    inputMobile.requestFocus();
                    DialogUtils
                            .showSuccessDialog(
                                    this,
                                    getString(R.string.error),
                                    "Please enter the recipient's mobile number & Points amount that you wish to transfer");
                    return;
                }
            } else if (selectedOption.equalsIgnoreCase("STAR2FLYSMILE")) {
                if (mobileNo == null || mobileNo.length() == 0) {
                    inputMobile.requestFocus();
                    DialogUtils
                            .showSuccessDialog(
                                    this,
                                    getString(R.string.error),
                                    getString(R.string.err_msg_flysmile));

                    return;
                }

            } else if (selectedOption.equalsIgnoreCase("STAR2HSBC")) {
                if (mobileNo == null || mobileNo.length() == 0) {
                    inputMobile.requestFocus();
                    DialogUtils
                            .showSuccessDialog(
                                    this,
                                    getString(R.string.error),
                                    "Please enter the Credit Card number & amount to continue");


                    return;
                }

            } else if (selectedOption.equalsIgnoreCase("STAR2AMEX")) {

                if (mobileNo == null || mobileNo.length() == 0) {
                    inputMobile.requestFocus();
                    DialogUtils
                            .showSuccessDialog(
                                    this,
                                    getString(R.string.error),
                                    "Please enter a valid NIC number & value to continue ");

                    return;
                }

            } else {
                if (mobileNo == null || mobileNo.length() == 0) {
                    inputMobile.requestFocus();
                    DialogUtils.showSuccessDialog(this,
                            getString(R.string.error),
                            getString(R.string.err_msg_account));
                    return;
                }
            }


            amount = inputPoint.getText().toString()
                    .trim();

            // Rejects an empty amount, an unparsable amount, and any amount below 0.01.
            if (amount == null || amount.isEmpty()) {
                inputPoint.requestFocus();
                DialogUtils
                        .showSuccessDialog(
                                this,
                                getString(R.string.error),
                                getString(R.string.select_a_valid_amount_transfer));
                return;
            }

            try {
                value = Double
                        .parseDouble(amount);
            } catch (NumberFormatException e) {
                inputPoint.requestFocus();
                DialogUtils
                        .showSuccessDialog(
                                this,
                                getString(R.string.error),
                                getString(R.string.select_a_valid_amount_transfer));
                return;
            }
            if (value < 0.01) {
                DialogUtils
                        .showSuccessDialog(
                                this,
                                getString(R.string.error),
                                getString(R.string.select_a_valid_amount_transfer));
                return;
            }
            // Caps the amount at the redeemable balance. The route checks below instead compare
            // against the current balance.
            if (value > app.balance.getRedeemableBalance()) {
                DialogUtils
                        .showSuccessDialog(
                                this,
                                getString(R.string.error),
                                getString(R.string.insufficient_balance));
                return;
            }
        }

        selected = -1;

        switch (selectedOption) {
            case "STAR2STAR":
                selected = 0;
                break;
            case "STAR2HSBC":
                selected = 1;
                break;
            case "STAR2FLYSMILE":
                selected = 2;
                break;
            case "STAR2AMEX":
                selected = 3;

                break;
            case "AMEX2STAR":
                selected = 4;
                break;
            case "HSBC2STAR":
                selected = 5;
                break;
        }

        // Route-specific minimums and reserves. Routes 1 and 3 need at least 100 and route 2 at
        // least 1000. Afterwards the current balance must keep 100 (routes 1 and 2) or 200 (route
        // 3). For example, a current balance of 250 with value 100 on route 3 leaves 150, which is
        // below 200, so the insufficient-balance error is shown.
        switch (selected) {
            case 0:
                // Route 0 validates the recipient as a phone number, and validatePhoneNumber
                // rewrites mobileNo in place.
                if (!validatePhoneNumber()) {
                    DialogUtils.showSuccessDialog(this, getString(R.string.error),
                            message);
                    return;
                }

                break;

            case 1:
                if (value < 100) {
                    DialogUtils.showSuccessDialog(this,
                            getString(R.string.error),
                            getString(R.string.min_amount_err, "100"));
                    return;
                }
                if ((app.balance
                        .getCurrentBalance() - value) < 100) {
                    DialogUtils
                            .showSuccessDialog(
                                    this,
                                    getString(R.string.error),
                                    getString(R.string.insufficient_balance));
                    return;
                }

                break;

            case 2:
                if (value < 1000) {
                    DialogUtils.showSuccessDialog(this,
                            getString(R.string.error),
                            getString(R.string.min_amount_err, "1000"));
                    return;
                }
                if ((app.balance
                        .getCurrentBalance() - value) < 100) {
                    DialogUtils
                            .showSuccessDialog(
                                    this,
                                    getString(R.string.error),
                                    getString(R.string.insufficient_balance));
                    return;
                }
                break;

            case 3:
                if (value < 100) {
                    DialogUtils.showSuccessDialog(this,
                            getString(R.string.error),
                            getString(R.string.min_amount_err, "100"));
                    return;
                }
                if ((app.balance
                        .getCurrentBalance() - value) < 200) {
                    DialogUtils
                            .showSuccessDialog(
                                    this,
                                    getString(R.string.error),
                                    getString(R.string.insufficient_balance));
                    return;
                }
                break;
            case 4:
                // These minimums apply only when secondTNC is false, while updateFormForRoute sets
                // it to true for routes 4 and 5.
                if (!secondTNC) {
                    if (value < 3000) {
                        DialogUtils.showSuccessDialog(this,
                                getString(R.string.error),
                                getString(R.string.min_amount_err, "3000"));
                        return;
                    }
                }
                break;

            case 5:
                if (!secondTNC) {
                    if (value < 100) {
                        DialogUtils.showSuccessDialog(this,
                                getString(R.string.error),
                                getString(R.string.min_amount_err, "100"));
                        return;
                    }
                }
                break;

        }
        // Rounded before the prompt is built, so the shown and sent amounts both use the rounded
        // value.
        value = AmountUtils
                .roundAmount(value);

        selected = -1;

        switch (selectedOption) {
            case "STAR2STAR":
                selected = 0;
                break;
            case "STAR2HSBC":
                selected = 1;
                break;
            case "STAR2FLYSMILE":
                selected = 2;
                break;
            case "STAR2AMEX":
                selected = 3;
                break;
            case "AMEX2STAR":
                selected = 4;
                break;
            case "HSBC2STAR":
                selected = 5;
                break;
        }
        switch (selected) {
            case 0:
                // Routes 0 to 3 share one prompt built from the amount and recipient; this "%.2f"
                // uses the default locale, unlike the request body.
                msg = getString(
                        R.string.transfer_new_prompt, String.format("%.2f", value),
                        mobileNo);
                break;

            case 1:
                msg = getString(
                        R.string.transfer_new_prompt, String.format("%.2f", value),
                        mobileNo);
                break;

            case 2:
                msg = getString(
                        R.string.transfer_new_prompt, String.format("%.2f", value),
                        mobileNo);
                break;

            case 3:
                msg = getString(
                        R.string.transfer_new_prompt, String.format("%.2f", value),
                        mobileNo);

                break;
            case 4:
                // Routes 4 and 5 skip ConfirmTransferDialog, and the dialog opened by
                // proceedWithSelectedOption shows this msg instead.
                msg = getString(R.string.transfer_msg_amex);
                proceedWithSelectedOption();
                return;
            case 5:
                msg = getString(R.string.transfer_msg_hsbc);
                proceedWithSelectedOption();
                return;
            default:
                return;

        }

        // Reached only for routes 0 to 3; the dialog's "Yes" button calls
        // proceedWithSelectedOption.
        showConfirmDialog();

    }

    /**
     * Handles the reply to sendTransferRequest. On success it clears the inputs, reloads the
     * balance and asks about another transfer one second later. An expired token opens the
     * invalid-token dialog. Other errors show a message and reload the balance.
     */
    private void handleTransferResponse(ApiResponse apiResponse) {
        // Skips all UI work once the activity is closing.
        if (isFinishing()) {
            return;
        }
        Result result = ResponseParser.parseTransfer(TransferPointsActivity.this, apiResponse);
        dismissProgress();

        if (result.isSuccess()) {
            clearInputs();
            refreshBalance();
            scheduleDelayedRefresh();

        } else if (result.isTokenExpired()) {
            showTokenInvalidDialog();
        } else {
            // Status 236 shows the server message alone, while every other code is shown together
            // with its message.
            if (result.getStatus_code_mife() == 236) {
                DialogUtils.showErrorMessage(TransferPointsActivity.this, result.getMessage());
            } else {
                DialogUtils.showStatusError(TransferPointsActivity.this, result.getStatus_code_mife(), result.getMessage());
            }
            refreshBalance();
        }
    }

    /**
     * Requests the permission in either branch, because the rationale branch shows no explanation
     * first. If the permission is already granted and code is 301, contacts load at once;
     * otherwise the answer arrives in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestContactsPermission(String Permission, Integer code) {

        // Checking if permission is not granted
        if (ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Permission)) {

                ActivityCompat.requestPermissions(
                        this, new String[]{
                                Permission}, code);
            }

            else {

                ActivityCompat.requestPermissions(
                        this, new String[]{
                                Permission}, code);
            }
        } else if (301 == code) {
            app.loadContacts();
        }

    }

    public static void buildNoNetworkDialog(Context context) {
    }

    /**
     * Before Android 6.0, permissions are granted at install time, so the check is treated as
     * passed.
     */
    private boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int res = ContextCompat.checkSelfPermission(this, permission);
            return (res == PackageManager.PERMISSION_GRANTED);
        } else {
            return true;
        }
    }

    private void loadContactsIfPermitted() {

        // Counted before the permission check, so onResume schedules this at most until the first
        // call has run.
        calledTime++;
        if (hasPermission(Manifest.permission.READ_CONTACTS)) {
            app.loadContacts();
        } else {
            requestContactsPermission(Manifest.permission.READ_CONTACTS,
                    301);
        }
    }

    /**
     * Sets the cached contacts as suggestions for the recipient field.
     * <p>
     * This runs on UIThread.
     */
    @Override
    public void onContactsLoaded() {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Does nothing while contacts are null or empty. Otherwise it attaches the
                // suggestions and sets this activity as the click listener, so a picked contact
                // goes through onItemClick.
                if (null!=app.contacts &&app.contacts.size() > 0) {
                    try {
                        contactAdapter = new ContactAdapter(
                                TransferPointsActivity.this
                                        .getApplication(),
                                app.contacts);
                        inputMobile
                                .setAdapter(contactAdapter);
                        inputMobile.setOnItemClickListener(TransferPointsActivity.this);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onFabClick() {
        // The floating button leaves for the home page without the unsaved-data check.
        goToHomePage();
    }

    @Override
    public void onBackPressed() {
        // The local amount hides the field of the same name; only trimmed field text is compared.
        String tempMobile = inputMobile.getText().toString().trim();
        String amount = inputPoint.getText().toString().trim();
        // The screen closes at once only when all four selection fields and both inputs are empty.
        // Otherwise leaving must be confirmed.
        if (selectedFromItem.equals("") && selectedFromItemToShow.equals("") && selectedToItem.equals("") && selectedToItemToShow.equals("") && tempMobile.equals("") && amount.equals("")) {
            finish();
        } else {
            ConfirmationDialog confirmationDialog = new ConfirmationDialog();
            confirmationDialog
                    .setMessage("The data you have entered may not be saved,are you sure you want to leave?");

            confirmationDialog.setProceedText(getString(R.string.confirm));
            confirmationDialog.setButtonLabels(
                    getString(R.string.yes_confirmation),
                    getString(R.string.no_confirmation));
            confirmationDialog
                    .setListener(new ConfirmationListener() {

                        @Override
                        public void onProceed() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

            confirmationDialog.show(getSupportFragmentManager(),
                    "ConfirmationDialogFragment");
        }
    }

    /**
     * An inner, non-static class, so the "Yes" button can reach the activity's
     * proceedWithSelectedOption and its selectedOption.
     */
    public class ConfirmTransferDialog extends Dialog implements
            android.view.View.OnClickListener {

        public Button yes, no;
        private CustomTextView desTextView;
        /**
         * The message is captured at construction and written into the layout in onCreate.
         */
        private String msg = "";

        public ConfirmTransferDialog(Activity a, String msg) {
            super(a);
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonYes:
                    dismiss();
                    // The dialog closes before dispatching. selectedOption still holds the route
                    // built by validateAndTransfer.
                    proceedWithSelectedOption();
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
            // Must come before setContentView, as the platform requires window features to be
            // requested before content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.alert_transfer);
            yes = (Button) findViewById(R.id.buttonYes);
            no = (Button) findViewById(R.id.buttonNo);
            yes.setOnClickListener(this);
            no.setOnClickListener(this);
            desTextView = (CustomTextView) findViewById(R.id.textMsg);

            desTextView.setText(msg);

        }
    }

    /**
     * Only the transfer button is handled here; every other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_transfer:
                validateAndTransfer();
                break;
            default:
                break;
        }
    }

    /**
     * Binds all views, including the containers, description and inputs used by the spinner
     * listeners, before hideTransferInputs and setupSpinners run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_points);
        initProgressDialog(this);
        setupFab();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(toolbar);
        // Applies the same unsaved-data check as onBackPressed to the toolbar's up arrow.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String tempMobile = inputMobile.getText().toString().trim();
                String amount = inputPoint.getText().toString().trim();
                if (selectedFromItem.equals("") && selectedFromItemToShow.equals("") && selectedToItem.equals("") && selectedToItemToShow.equals("") && tempMobile.equals("") && amount.equals("")) {
                    finish();
                } else {
                    ConfirmationDialog confirmationDialog = new ConfirmationDialog();
                    confirmationDialog
                            .setMessage("The data you have entered may not be saved,are you sure you want to leave?");

                    confirmationDialog.setProceedText(getString(R.string.confirm));
                    confirmationDialog.setButtonLabels(
                            getString(R.string.yes_confirmation),
                            getString(R.string.no_confirmation));
                    confirmationDialog
                            .setListener(new ConfirmationListener() {

                                @Override
                                public void onProceed() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });

                    confirmationDialog.show(getSupportFragmentManager(),
                            "ConfirmationDialogFragment");
                }
            }
        });

        totalPointsText = (CustomTextView) findViewById(R.id.totalPoints);
        descText = (CustomTextView) findViewById(R.id.textDesc);
        balanceText1 = (CustomTextView) findViewById(R.id.homeText1);
        balanceText2 = (CustomTextView) findViewById(R.id.homeText2);


        String token = app.appData;
        // setup input fields
        inputPoint = (CustomEditText) findViewById(R.id.sendingPointAmount);
        inputPoint.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});
        inputMobile = (CustomAutoCompleteTextView) findViewById(R.id.input_subscriber);


        inputMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The IME "next" action moves focus to the amount field; returning true consumes
                // the event.
                if (i == EditorInfo.IME_ACTION_NEXT) {

                    inputPoint.requestFocus();
                    return true;
                }
                return false;
            }
        });
        noPointsContainer = (LinearLayout) findViewById(R.id.no_points_container);

        accNoContainer = (LinearLayout) findViewById(R.id.acc_no_container);

        // Both containers start hidden and are shown by updateFormForRoute once a full route is
        // selected.
        accNoContainer.setVisibility(View.GONE);
        noPointsContainer.setVisibility(View.GONE);

        // set screen to invisible before animation starts
        hideTransferInputs();
        setupSpinners();
        setupHelpOverlay();
    }

    /**
     * Normalizes a picked contact and writes it into the recipient field. Separators are stripped,
     * then the digits are checked, then prefixes "0094", "94" and a single "0" are removed in that
     * order, and the result must be nine digits starting with 7. For example, "+94 77 123 4567"
     * becomes "94771234567", then "771234567", which is accepted.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        NameValue s = (NameValue) adapterView.getAdapter()
                .getItem(position);
        String mobile = s.getValue();

        mobile = mobile.replace(" ", "");
        mobile = mobile.replace("(", "");
        mobile = mobile.replace(")", "");
        mobile = mobile.replace("+", "");
        mobile = mobile.replace("-", "");


        try {

            long n = Long
                    .parseLong(mobile);
            if (n <= 0) {

                DialogUtils
                        .showSuccessDialog(
                                TransferPointsActivity.this,
                                getString(R.string.error),
                                "Please enter valid mobile number to continue");
                return;
            }
        } catch (Exception e) {
            DialogUtils
                    .showSuccessDialog(
                            TransferPointsActivity.this,
                            getString(R.string.error),
                            "Please enter valid mobile number to continue");
            return;
        }
        // "0094" is checked first because a number in that form does not start with "94".
        if (mobile.startsWith("0094")) {
            mobile = mobile.substring(4);
        }
        if (mobile.startsWith("94")) {
            mobile = mobile.substring(2);
        }
        if (mobile.startsWith("0")) {
            mobile = mobile.substring(1);
        }
        if (mobile.length() != 9) {

            DialogUtils.showSuccessDialog(
                            TransferPointsActivity.this,
                            getString(R.string.error),
                            "Please enter valid mobile number to continue");
            return;
        }
        if (!mobile.startsWith("7")) {


            DialogUtils
                    .showSuccessDialog(
                            TransferPointsActivity.this,
                            getString(R.string.error),
                            "Please enter valid mobile number to continue");
            return;
        }

        // Only a number that passed every check replaces the field text; on failure an error is
        // shown and the text is left as is.
        inputMobile.setText(mobile);


    }

    @Override
    protected void onPause() {

        super.onPause();
        buildNoNetworkDialog(this
                .getApplication());
        // Cancels a pending another-transfer prompt so it cannot fire while the activity is
        // paused.
        if (handler != null && sleepRunnable != null) {
            handler.removeCallbacks(sleepRunnable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        // 301 is the code that loadContactsIfPermitted passes when requesting. The loaded contacts
        // reach onContactsLoaded through the callback registered in onStart.
        if (requestCode == 301) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                app.loadContacts();
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(
                TransferPointsActivity.class.getSimpleName());
        app.trackScreen(this,
                TransferPointsActivity.class.getSimpleName());
        app.logEvent("STARPOINTS_TRANSFER_POINTS", "TRANSFER_POINTS_PAGE", "ENTERED");
        // Shows the cached balance immediately, then asks the server for a fresh one.
        refreshPointsDisplay();
        refreshBalance();

        // Contact loading is delayed by 1100 ms and scheduled only until loadContactsIfPermitted
        // has run once.
        if (calledTime < 1) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadContactsIfPermitted();
                }
            }, 1100L);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and cleared in onStop, so contact results are delivered only while the
        // screen is started.
        app.setContactsCallback(this);
        // After 110 ms, reveals the input container and transfer button that hideTransferInputs
        // made invisible, each with an 800 ms entrance animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.transfer_points_input_container).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInDown).duration(800).playOn(findViewById(R.id.transfer_points_input_container));
            }
        }, 110);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.btn_transfer).setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn).duration(800).playOn(findViewById(R.id.btn_transfer));
            }
        }, 110);


    }

    @Override
    public void onStop() {

        super.onStop();
        app.setContactsCallback(null);
        // Hides the inputs again so the next onStart replays their entrance animations.
        hideTransferInputs();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured only when focus arrives, after layout, so the root size is non-zero. The size
        // is stored in the base class's parentHeight and parentWidth before restoreFab runs.
        if (hasFocus) {
            View rootContainer = findViewById(R.id.rootContainer);
            parentHeight = rootContainer.getHeight();
            parentWidth = rootContainer.getWidth();
            restoreFab
                    ();
        }
    }

    /**
     * Called after a successful transfer so the next transfer starts from empty fields; the
     * spinner selections are kept.
     */
    public void clearInputs() {
        inputMobile.setText("");
        inputPoint.setText("");

    }

}
