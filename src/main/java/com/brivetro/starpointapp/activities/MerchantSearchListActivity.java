/*
 * Shows merchants returned by a search endpoint and filters them on the device as the user types.
 * onCreate sets toolbar back navigation, wires a text watcher that passes the trimmed, lowercased
 * input to the adapter's filter, then builds the list and runs one search with an empty name.
 * handleSearchResponse parses the reply, refills the list and adapter, and shows dialogs for empty
 * results, parse errors, server errors and expired tokens. Tapping a row opens
 * BrandDetailsActivity with that row's id and key.
 */
package com.brivetro.starpointapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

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
import com.brivetro.starpointapp.api.JSONParser;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseMerchantCategoryChildList;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.model.ListItem;
import com.brivetro.starpointapp.transactions.FilterableMerchantTypeAdapter;
import com.brivetro.starpointapp.transactions.listeners.RecyclerTouchListener;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;

import custom.CustomEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MerchantSearchListActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {

    private FilterableMerchantTypeAdapter merchantAdapter;
    private RecyclerView recyclerView;
    /**
     * Given to the adapter's constructor and indexed by the tap listener; each successful reply
     * clears and refills it.
     */
    private List<ListItem> merchants = new ArrayList<>();
    /**
     * Disabled while a search request is in flight and enabled again when the reply arrives or the
     * request fails to start.
     */
    private ImageView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_search_list);
        initProgressDialog(this);
        setupFab();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This call must come first: setupMerchantList calls searchMerchants, which uses
        // searchButton, and searchButton is only assigned in setupSearchFilter.
        setupSearchFilter();
        setupMerchantList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(MerchantSearchListActivity.class.getSimpleName());
        this.app.trackScreen(this, MerchantSearchListActivity.class.getSimpleName());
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

    private void setupMerchantList() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        merchantAdapter = new FilterableMerchantTypeAdapter(merchants);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // The tap position is looked up in merchants, and each tap starts a new
        // BrandDetailsActivity.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ListItem item = merchants.get(position);
                Intent guideIntent = new Intent(MerchantSearchListActivity.this, BrandDetailsActivity.class);
                // BrandDetailsActivity receives the row's id under "itemID" and its key under
                // "logo".
                guideIntent.putExtra("itemID", item.getId());
                guideIntent.putExtra("logo", item.getKey());
                startActivity(guideIntent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        recyclerView.setAdapter(merchantAdapter);
        // The first load sends an empty commercial_name, so the list starts with whatever the
        // server returns for that.
        searchMerchants("");
    }

    private void setupSearchFilter() {
        CustomEditText customEditText = findViewById(R.id.search_input);
        searchButton = findViewById(R.id.btnSearch);

        customEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself, then trims and lowercases with the default locale, so "
                // Cafe " filters as "cafe".
                String text = customEditText.getText().toString().trim().toLowerCase(Locale.getDefault());
                merchantAdapter.filter(text);
            }
        });


    }

    /**
     * Synchronized on the activity; it disables the search button and posts {"commercial_name":
     * searchName} with the bearer token, and the reply goes to handleSearchResponse.
     */
    public synchronized void searchMerchants(String searchName) {
        searchButton.setEnabled(false);
        try {

            ApiRequest apiRequest = new ApiRequest("https://api.loyalty.example/api/customer_app/v2/searchMerchantsByCommercialName", ApiRequest.HttpMethod.POST);
            apiRequest.addHeader(new HttpHeader("Authorization", "Bearer " + this.app.getSession().getToken()));
            JSONObject requestBody = new JSONObject();
            requestBody.put("commercial_name", searchName);
            apiRequest.setJsonBody(requestBody);
            new ApiCall(this, apiRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    MerchantSearchListActivity.this.handleSearchResponse(apiResponse);
                }
            }).execute();

            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            searchButton.setEnabled(true);
            DialogUtils.showSuccessDialog(this, getString(R.string.sorry), getString(R.string.sww));
        }
    }

    private void handleSearchResponse(ApiResponse apiResponse) {
        // Progress is dismissed and the button enabled first, so this happens on every outcome,
        // including errors.
        dismissProgress();
        searchButton.setEnabled(true);
        if (apiResponse.isSuccessful()) {
            try {
                ResponseMerchantCategoryChildList response = JSONParser.parseMerchantSearch(new JSONObject(apiResponse.getBody()));
                // Old results are cleared first, so an empty reply leaves an empty list and a "no
                // items" dialog.
                merchants.clear();
                if (response.getArrayList().size() > 0) {
                    merchantAdapter.setItems(response.getArrayList());
                    merchants.addAll(response.getArrayList());
                    // Sorting uses ListItem's own ordering and applies to merchants after the
                    // adapter has been given the reply's list.
                    Collections.sort(this.merchants);
                    merchantAdapter.notifyDataSetChanged();
                } else {
                    merchantAdapter.notifyDataSetChanged();
                    DialogUtils.showSuccessDialog(this, getString(R.string.sorry), getString(R.string.no_items));
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showSuccessDialog(this, getString(R.string.error), getString(R.string.sww));
            }
        } else {
            Result result = ResponseParser.parseError(this.app.getBaseContext(), apiResponse);
            // An expired token gets its own dialog, and any other failure shows the parsed server
            // message.
            if (result.isTokenExpired()) {
                showTokenInvalidDialog();
            } else {
                DialogUtils.showSuccessDialog(this, getString(R.string.error), result.getMessage());
            }
        }
    }
    @Override
    public void onFabClick() {
        goToHomePage();
    }
}
