/*
 * Shows a flat list of all available offers for the parent MenuNode and level passed in the
 * launching Intent. onCreate reads the Intent, then either shows the parent's description (level
 * 4) or calls loadOffers. handleResponse parses the response into SeasonalOffer objects and shows
 * them through a new adapter. Tapping an offer opens its details screen.
 */
package com.brivetro.starpointapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.ResponceObjects.SeasonalOffer;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.model.MenuNode;
import com.brivetro.starpointapp.transactions.SeasonalOfferAdapter;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;

import custom.CustomTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersNewActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener, SeasonalOfferAdapter.SeasonalOfferClickListener {

    private RecyclerView recyclerView;
    private CustomTextView descriptionView;
    private CustomTextView titleView;
    private MenuNode offer;
    private MainApplication app;
    private int level = -1;

    /**
     * Created anew by each successful response and null until then.
     */
    private ArrayList<SeasonalOffer> offers;

    /**
     * Builds a fresh layout manager and adapter over the current offers list each time, replacing
     * any adapter already set.
     */
    private void setupOfferList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        SeasonalOfferAdapter adapter = new SeasonalOfferAdapter(getApplicationContext(), offers, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each entry of result.data becomes a SeasonalOffer, and every field is required;
     * offer_type_id, merchant_id and status are read as strings and parsed to int.
     */
    private void handleResponse(ApiResponse response) {
        dismissProgress();
        if (response.isSuccessful()) {
            try {
                JSONObject object = new JSONObject(response.getBody());
                JSONObject objResult = object.getJSONObject("result");
                JSONArray array = objResult.getJSONArray("data");

                // With an empty data array the loop never runs, so no adapter is set and no dialog
                // is shown.
                int jsonObjLen = array.length();

                offers = new ArrayList<>();

                for (int i = 0; i < jsonObjLen; i++) {
                    JSONObject jobj = array.getJSONObject(i);

                    SeasonalOffer seasonalOffer = new SeasonalOffer();
                    seasonalOffer.setId( jobj.getInt("id"));
                    seasonalOffer.setName(jobj.getString("name"));
                    seasonalOffer.setDesc(jobj.getString("description"));
                    seasonalOffer.setOfferTypeId(Integer.parseInt(jobj.getString("offer_type_id")));
                    seasonalOffer.setMercId(Integer.parseInt(jobj.getString("merchant_id")));
                    seasonalOffer.setStDate(jobj.getString("start_date"));
                    seasonalOffer.setEndDate(jobj.getString("end_date"));
                    seasonalOffer.setStatus(Integer.parseInt(jobj.getString("status")));
                    seasonalOffer.setCrDate(jobj.getString("created_at"));
                    seasonalOffer.setUpDate(jobj.getString("updated_at"));
                    seasonalOffer.setImg(jobj.getString("offer_image"));

                    offers.add(seasonalOffer);

                    // Runs once per entry and rebuilds the adapter, so the list in place after the
                    // loop holds every parsed offer.
                    setupOfferList();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtils.showSuccessDialog(this, getString(R.string.sorry), getString(R.string.sww));
            }

        } else {
            // An expired token shows the re-login dialog, and any other failure shows the server's
            // message.
            Result result = ResponseParser.parseError(app.getBaseContext(), response);
            if(result.isTokenExpired()) {
                showTokenInvalidDialog();
            }  else
                DialogUtils.showSuccessDialog(this, getString(R.string.error), result.getMessage());

        }
    }

    @Override
    public void onOfferClick(int position, SeasonalOffer offer) {
        Intent intent = new Intent(this, OfferDetailsActivity.class);
        intent.putExtra("content", offer);
        startActivity(intent);
    }

    @Override
    public void onFabClick() {
        goToHomePage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_new);

        initProgressDialog(this);
        setupFab();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        setBackNavigationIcon(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        app = (MainApplication) getApplication();

        descriptionView = (CustomTextView) findViewById(R.id.tvDescription);
        titleView = (CustomTextView) findViewById(R.id.toolbar_title);
        // The parent node sets the title and, at level 4, the description; the level extra reads
        // as 0 when absent.
        offer = (MenuNode) getIntent().getExtras().get("content");

        level = getIntent().getExtras().getInt("level");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        if (offer.getIcon() != null) {
            titleView.setText(offer.getIcon());
        }

        // Level 4 shows only the parent's label and skips the request entirely.
        if (level == 4) {
            descriptionView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            descriptionView.setText(offer.getLabel());
        } else {
            descriptionView.setVisibility(View.GONE);
            loadOffers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged on every resume, including returns from the details screen.
        AppEventsLogger.newLogger(this).logEvent(OffersNewActivity.class.getSimpleName());
        app.trackScreen(this, OffersNewActivity.class.getSimpleName());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Sizes are read once the window has focus because views have been measured by then,
            // unlike in onCreate.
            final View root = findViewById(R.id.rootContainer);
            parentHeight = root.getHeight();
            parentWidth = root.getWidth();
            restoreFab();
        }
    }

    /**
     * Fetches every available offer with a GET and no body, authorised by the session's bearer
     * token; nothing from the parent node or level is sent.
     */
    public void loadOffers() {
        try {
            ApiRequest request = new ApiRequest("https://rewards.example/api/customer_app/v2/getAllAvailableOffers", ApiRequest.HttpMethod.GET);
            request.addHeader(new HttpHeader("Authorization","Bearer " + app.getSession().getToken()));

            new ApiCall(app, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleResponse(response);
                }
            }).execute();

            // handleResponse dismisses this dialog first, whatever the outcome.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(this, getString(R.string.sorry), getString(R.string.sww));
        }
    }
}
