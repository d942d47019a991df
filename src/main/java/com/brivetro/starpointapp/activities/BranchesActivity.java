/*
 * Shows a merchant's active branches in a list and turns taps on list rows into follow-up actions.
 * onCreate reads the merchant id and logo URL from the launching intent and builds the adapter.
 * Each onResume calls loadBranches, which sends an authorised GET and routes the reply to
 * handleBranchesResponse. That handler refills the branches list and notifies the adapter. The
 * adapter reports taps back through the MerchantSearchListener callbacks, and each callback looks
 * up the row's branch by position in the branches list to dial it, open a map, open its details or
 * leave a comment.
 */
package com.brivetro.starpointapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiResponse;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.JSONParser;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog;
import com.brivetro.starpointapp.fragments.MerchantCommentFragment;
import com.brivetro.starpointapp.model.Amounts;
import com.brivetro.starpointapp.transactions.MerchantSearchAdapter;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the branches of a merchant.
 */
public class BranchesActivity extends NetworkChangeActivity
        implements MerchantSearchAdapter.MerchantSearchListener, NetworkChangeActivity.OnFabClickListener {

    private RecyclerView recyclerView;
    private MerchantSearchAdapter branchesAdapter;
    /**
     * Backs the list and is refilled in place by handleBranchesResponse; all four tap callbacks
     * index it by adapter position, so its order must match the rows shown.
     */
    private List<Amounts> branches = new ArrayList<Amounts>();
    /**
     * Set by onCallClick before confirmCallBranch runs; the dialog's proceed callback reads it
     * later, after the user answers.
     */
    private Amounts selectedBranch;
    /**
     * Read from the "itemID" extra in onCreate and appended to the request path in loadBranches;
     * it stays 0 when the extras are missing.
     */
    private int merchantId;
    private String logoUrl;


    /**
     * Must run after onCreate has read logoUrl, because the adapter is given the logo URL only
     * once, here.
     */
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        branchesAdapter = new MerchantSearchAdapter(branches, getApplicationContext(), BranchesActivity.this);
        branchesAdapter.setImageUrl(logoUrl);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(branchesAdapter);
    }

    /**
     * Handle branches details response,
     *
     * @param apiResponse response from api
     */
    private void handleBranchesResponse(ApiResponse apiResponse) {
        // Hides the spinner that loadBranches showed, before any outcome is handled.
        dismissProgress();

        if (apiResponse.isSuccessful()) {
            try {
                // Clearing before parsing makes a reload replace the previous rows instead of
                // appending to them.
                branches.clear();
                JSONObject object = new JSONObject(apiResponse.getBody());
                branches.addAll(JSONParser.parseBranchesDetailsList(object));

                if (branches.size() > 0) {
                    branchesAdapter.notifyDataSetChanged();
                } else {
                    // An empty result still refreshes the list so old rows disappear, then tells
                    // the user nothing was found.
                    branchesAdapter.notifyDataSetChanged();
                    DialogUtils.showSuccessDialog(BranchesActivity.this,
                            getString(R.string.sorry), getString(R.string.no_items));
                }


            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showSuccessDialog(BranchesActivity.this,
                        getString(R.string.error), getString(R.string.sww));
            }
        } else if (ResponseParser.parseError(app.getBaseContext(), apiResponse).isTokenExpired()) {
            showTokenInvalidDialog();
        }
    }

    /*
     * Asks for confirmation before dialling the selected branch
     */
    private void confirmCallBranch() {
        if (selectedBranch == null)
            return;

        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setMessage(getString(R.string.ask_call_branch));
        dialog.setProceedText(getString(R.string.confirm));
        dialog.setButtonLabels(getString(R.string.proceed), getString(R.string.cancel));
        dialog.setListener(new ConfirmationDialog.ConfirmationListener() {
            @Override
            public void onProceed() {

                if (selectedBranch.getStatus() != null) {
                    // The getStatus() value is used as the number. ACTION_DIAL only opens the
                    // dialer with the number filled in, so no call starts without the user.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + selectedBranch.getStatus()));
                    startActivity(callIntent);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
    }

    @Override
    public void onCallClick(int position) {
        // The branch is stored first because the confirmation callback runs later and reads
        // selectedBranch, not the position.
        selectedBranch = branches.get(position);
        confirmCallBranch();
    }

    @Override
    public void onDirectionClick(int position) {
        Amounts rewardsMerchant = branches.get(position);
        if (rewardsMerchant != null) {
            try {
                // Builds a geo URI from getBalance() and getTotalAmount() as a coordinate pair.
                // For values 6.9 and 79.8 with currency X, the query label is 6.9,79.8(X),
                // URL-encoded, and z=16 sets the map zoom.
                String geoString = "geo:"
                        + rewardsMerchant.getBalance() + "," + rewardsMerchant.getTotalAmount();
                String currencyCode = rewardsMerchant.getCurrency();
                String merchantLabel = rewardsMerchant.getBalance() + "," + rewardsMerchant.getTotalAmount()
                        + "(" + currencyCode + ")";
                Uri gmmIntentUri = Uri.parse(geoString + "?q=" + Uri.encode(merchantLabel) + "&z=16");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);
            } catch (NumberFormatException e) {
                DialogUtils.showSuccessDialog(BranchesActivity.this,
                        getString(R.string.sorry), getString(R.string.directions_unavailable));
            } catch (Exception e) {
                DialogUtils.showSuccessDialog(BranchesActivity.this,
                        getString(R.string.sorry), getString(R.string.sww));
            }
        } else {
            DialogUtils.showSuccessDialog(BranchesActivity.this,
                    getString(R.string.sorry), getString(R.string.directions_unavailable));
        }
    }

    @Override
    public void onItemClick(int position) {
        try {
            Intent bdIntent = new Intent(getApplicationContext(), MerchantsDetailsActivity.class);
            Bundle bundle = new Bundle();
            // The whole branch object is passed under "Branch", and the logo URL is sent as a
            // separate extra.
            bundle.putSerializable("Branch", branches.get(position));
            bdIntent.putExtras(bundle);
            bdIntent.putExtra("logoUrl", logoUrl);
            startActivity(bdIntent);
        } catch (Exception e) {
        }
    }


    @Override
    public void onCommentClick(int position) {
        final Amounts merchants = branches.get(position);
        final MerchantCommentFragment fragment = new MerchantCommentFragment();
        fragment.setMobileNumber(app.mobileNumber);
        // The comment dialog is bound to this branch's id and to the signed-in user's mobile
        // number and session token.
        fragment.setBranchId(merchants.getId());
        fragment.Token = getApp().getSession().getToken();

        fragment.setDismissListener(
                new MerchantCommentFragment.DismissListener() {
                    @Override
                    public void onDismissed() {

                    }
                }
        );
        fragment.show(getSupportFragmentManager(), "MerchantCommentDialogFragment");
    }


    @Override
    public void onFabClick() {
        goToHomePage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches);

        initProgressDialog(this);
        setupFab();

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Additional components
        try {
            Intent intent = getIntent();
            // getExtras() is null when no extras were sent, which lands in the catch with
            // merchantId still 0; a missing key also yields 0.
            merchantId = intent.getExtras().getInt("itemID");

            logoUrl = intent.getStringExtra("logo");
        } catch (Exception e) {
            e.printStackTrace();
            // Handle Bundle data errors

            DialogUtils.showSuccessDialog(BranchesActivity.this,
                    getString(R.string.error), getString(R.string.sww));
        }

        setupRecyclerView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(BranchesActivity.class.getSimpleName());
        app.trackScreen(this, BranchesActivity.class.getSimpleName());
        // Reloading on every resume refreshes the list after the user returns from the details or
        // comment screens.
        loadBranches();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View view = findViewById(R.id.rootContainer);
            // View sizes are known only after layout, so the root container's size is captured
            // once the window has focus, before restoreFab runs.
            parentHeight = view.getHeight();
            parentWidth = view.getWidth();

            restoreFab();
        }
    }

    /**
     * Requests the active branches of the merchant.
     */
    public void loadBranches() {
        try {

            // The merchant id is appended to the path, and the session token is sent in a Bearer
            // Authorization header.
            ApiRequest request = new ApiRequest("https://api.loyalty.example/api/customer_app/v2/getActiveBranchesByMerchantId/" + merchantId, ApiRequest.HttpMethod.GET);
            request.addHeader(new HttpHeader("Authorization", "Bearer " + app.getSession().getToken()));

            ApiCall call = new ApiCall(BranchesActivity.this, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleBranchesResponse(apiResponse);
                }
            });
            call.execute();
            // handleBranchesResponse dismisses this indicator when the reply arrives.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            // If building or starting the request throws, the user sees a generic error instead of
            // a list.
            DialogUtils.showSuccessDialog(BranchesActivity.this,
                    getString(R.string.sorry), getString(R.string.sww));
        }
    }

}
