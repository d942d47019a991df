/*
 * Runs one screen of a drill-down offer browser, where the integer "level" from the launch intent
 * decides what the list shows and where a tap leads. onCreate reads the launching MenuNode and the
 * level, then either shows a plain description or builds the RecyclerView, whose setup dispatches
 * to the loader for that level. Levels 0 and 2 send authorized API calls whose responses one
 * shared handler parses into MenuNodes appended to the adapter's list. Level 1 adds two fixed
 * choices, and level 3 lists the children carried in the launching node. Taps open this screen one
 * level deeper or a detail screen, and the offer type tapped at level 0 is kept on the application
 * object for the level 2 request.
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
import com.brivetro.starpointapp.transactions.OfferListAdapter;
import com.brivetro.starpointapp.transactions.listeners.EndlessScrollListener;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;

import custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {

    private RecyclerView recyclerView;
    /**
     * Passed to the adapter at construction; handleResponse and showOfferLevels append to this
     * same list and then call notifyDataSetChanged, so the list must not be replaced by a new one.
     */
    private List<MenuNode> offers = new ArrayList<>();
    private OfferListAdapter adapter;
    /**
     * Node passed in the "content" extra: its icon becomes the toolbar title, its label the level
     * 4 description, its level picks the endpoint at level 2 and its children fill the list at
     * level 3.
     */
    private MenuNode offer;
    private CustomTextView descriptionView;
    private CustomTextView titleView;
    private MainApplication app;
    private EndlessScrollListener scrollListener;
    /**
     * Replaced in onCreate; Bundle.getInt yields 0 when no "level" extra is present, so a launch
     * without it starts at the offer types.
     */
    private int level = -1;



    private void setupRecyclerView() {
        adapter = new OfferListAdapter(offers);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {


            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        adapter.setOnOfferClickListener(clickListener);
        recyclerView.setAdapter(adapter);

        // Runs last, after the adapter is attached, so the notifyDataSetChanged calls made by the
        // loaders reach a bound adapter.
        loadLevelContent();
    }

    // level 0: offer types, 1: category/merchant choice, 2: grouped offers, 3: offers of the chosen group
    private void loadLevelContent() {
        // Any level outside 0 to 3 leaves the list empty and sends no request.
        switch (level) {
            case 0:
                loadOfferTypes();
                break;
            case 1:
                showOfferLevels();
                break;
            case 2:
                loadOffers();
                break;
            case 3:
                adapter.setItems(offer.getChildren());
                break;
            default:
                break;
        }
    }

    public void loadOffers() {
        try {
            // A launching node whose level is 1 (the "By Category" choice) uses the categories
            // endpoint; any other value uses the merchants endpoint.
            ApiRequest request = new ApiRequest(offer.getLevel() == 1
                    ? "https://rewards.example/api/customer_app/v2/getAvailableOffersByCategories"
                    : "https://rewards.example/api/customer_app/v2/getAvailableOffersByMerchants", ApiRequest.HttpMethod.POST);
            request.addHeader(new HttpHeader("Authorization","Bearer " + app.getSession().getToken()));

            JSONObject params = new JSONObject();
            // The selected offer type's level holds the "id" that handleResponse parsed at level
            // 0, so that tap must have happened before this request.
            params.put("offer_type_id",app.getSelectedOfferType().getLevel());
            request.setJsonBody(params);

            new ApiCall(app, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleResponse(response);
                }
            }).execute();

            // The dialog shown here is dismissed at the start of handleResponse.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(this, getString(R.string.sorry), getString(R.string.sww));
        }
    }

    private void handleResponse(ApiResponse response) {
        // Shared by the level 0 and level 2 loaders; both responses carry a result.data array of
        // items.
        dismissProgress();
        if (response.isSuccessful()) {
            try {

                JSONObject object = new JSONObject(response.getBody());
                JSONObject objResult = object.getJSONObject("result");
                JSONArray array = objResult.getJSONArray("data");

                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.getJSONObject(i);
                        MenuNode item = new MenuNode();
                        // The id comes from "id" when present, otherwise from "merchant_id"; if
                        // neither exists getInt throws and the catch below shows the generic
                        // error.
                        item.setLevel(itemObj.getInt(itemObj.has("id") ? "id" : "merchant_id"));

                        String label = itemObj.getString("name");
                        // The bare name is kept in the icon field, which later screens use as
                        // their title and the level 3 tap uses as the offer name.
                        item.setIcon(label);

                        if (itemObj.has("offer_count")) {
                            // Example: name "Food" with offer_count 5 gives the code "Food (5)"
                            // and depth 5; without offer_count the code is just "Food".
                            label += " (" + itemObj.getString("offer_count") + ")";
                            item.setDepth(itemObj.getInt("offer_count"));
                        }
                        item.setCode(label);

                        // Only level 2 responses keep the nested offers, which become this item's
                        // children and are passed on when the item is tapped.
                        if (level == 2 && itemObj.has("offers")) {
                            // This local list shadows the field, so nested offers go into the
                            // item's children, not the screen list.
                            List<MenuNode> offers = new ArrayList<>();
                            JSONArray offersArray = itemObj.getJSONArray("offers");

                            for (int j = 0; j < offersArray.length(); j++) {
                                JSONObject offerObj = offersArray.getJSONObject(j);
                                MenuNode offer = new MenuNode();

                                // Each field is copied only when present and non-null: id to
                                // level, name to icon, description to label, offer_type_id to sort
                                // order, merchant_id to position, start and end dates to tag and
                                // title, image to url.
                                if (offerObj.has("id") && !offerObj.isNull("id"))
                                    offer.setLevel(offerObj.getInt("id"));

                                if (offerObj.has("name") && !offerObj.isNull("name"))
                                    offer.setIcon(offerObj.getString("name"));

                                if (offerObj.has("description") && !offerObj.isNull("description"))
                                    offer.setLabel(offerObj.getString("description"));

                                if (offerObj.has("offer_type_id") && !offerObj.isNull("offer_type_id"))
                                    offer.setSortOrder(offerObj.getInt("offer_type_id"));

                                if (offerObj.has("merchant_id") && !offerObj.isNull("merchant_id"))
                                    offer.setPosition(offerObj.getInt("merchant_id"));

                                if (offerObj.has("start_date") && !offerObj.isNull("start_date"))
                                    offer.setTag(offerObj.getString("start_date"));

                                if (offerObj.has("end_date") && !offerObj.isNull("end_date"))
                                    offer.setTitle(offerObj.getString("end_date"));

                                if (offerObj.has("offer_image") && !offerObj.isNull("offer_image"))
                                    offer.setUrl(offerObj.getString("offer_image"));

                                offers.add(offer);
                            }

                            item.setChildren(offers);
                        }

                        offers.add(item);
                    }
                } else {
                    // An empty data array adds nothing and only tells the user there are no items.
                    DialogUtils.showSuccessDialog(this, getString(R.string.sorry), getString(R.string.no_items));
                }

                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showSuccessDialog(this, getString(R.string.sorry), getString(R.string.sww));
            }

        } else {
            // A failed response is parsed for its error: an expired token gets the token dialog,
            // anything else shows the server's message.
            Result result = ResponseParser.parseError(app.getBaseContext(), response);
            if (result.isTokenExpired()) {
                showTokenInvalidDialog();
            } else
                DialogUtils.showSuccessDialog(this, getString(R.string.error), result.getMessage());

        }
    }

    /**
     * The action depends on this screen's level, not on the tapped node.
     */
    private OfferListAdapter.OnOfferClickListener clickListener = new OfferListAdapter.OnOfferClickListener() {
        @Override
        public void onOfferClick(MenuNode item) {
            try {

                if (level == 3) {
                    // Name, description and image are read from the icon, label and url fields,
                    // matching the mapping used when nested offers are parsed.
                    SeasonalOffer content = new SeasonalOffer();
                    content.setName(item.getIcon());
                    content.setDesc(item.getLabel());
                    content.setImg(item.getUrl());
                    Intent intent = new Intent(OffersActivity.this, OfferDetailsActivity.class);
                    intent.putExtra("content", content);
                    startActivity(intent);
                } else if (level == 2) {
                    // The group node goes with its children, which handleResponse filled from its
                    // nested offers.
                    Intent intent = new Intent(OffersActivity.this, SeasonalOffersActivity.class);
                    intent.putExtra("content", item);
                    startActivity(intent);
                } else {
                    // Levels 0, 1 and any other value not handled above open this screen again one
                    // level deeper with the tapped node as its content.
                    Intent intent = new Intent(OffersActivity.this, OffersActivity.class);
                    intent.putExtra("level", level + 1);
                    intent.putExtra("content", item);
                    startActivity(intent);
                    if (level == 0) {
                        // At level 0 the tapped node is an offer type; loadOffers at level 2 reads
                        // its id back from the application object.
                        app.setSelectedOfferType(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onFabClick() {
        // The floating button always leads to the home page, whatever the level.
        goToHomePage();
    }

    public void loadOfferTypes() {
        try {
            // Plain GET with only the bearer token; its response goes through the same
            // handleResponse as the level 2 request.
            ApiRequest request = new ApiRequest("https://rewards.example/api/customer_app/v2/getAvailableOfferTypes", ApiRequest.HttpMethod.GET);
            request.addHeader(new HttpHeader("Authorization","Bearer " + app.getSession().getToken()));

            new ApiCall(app, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleResponse(response);
                }
            }).execute();

            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(this, getString(R.string.sorry), getString(R.string.sww));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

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
        // The launching intent must carry extras with a "content" MenuNode; without them this line
        // fails before anything is shown.
        offer = (MenuNode) getIntent().getExtras().get("content");

        level = getIntent().getExtras().getInt("level");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        if (offer.getIcon() != null) {
            titleView.setText(offer.getIcon());
        }

        // Level 4 shows only the node's description text, with no list and no request.
        if (level == 4) {
            descriptionView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            descriptionView.setText(offer.getLabel());
        } else {
            descriptionView.setVisibility(View.GONE);
            // Every other level builds the list, which also starts that level's loading.
            setupRecyclerView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume logs the screen name both to the Facebook event logger and to the
        // application's own screen tracking.
        AppEventsLogger.newLogger(this).logEvent(OffersActivity.class.getSimpleName());
        app.trackScreen(this, OffersActivity.class.getSimpleName());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Sizes are read only once the window has focus and the root has been laid out, and
            // are stored in the inherited fields before restoreFab runs.
            final View root = findViewById(R.id.rootContainer);
            parentHeight = root.getHeight();
            parentWidth = root.getWidth();
            restoreFab();
        }
    }

    /**
     * Adds two fixed choices with no request; tapping one opens level 2 with that node, whose
     * level 1 or 2 picks the categories or merchants endpoint.
     */
    public void showOfferLevels() {
        offers.add(new MenuNode(1, "By Category"));
        offers.add(new MenuNode(2, "By Merchant"));
        adapter.notifyDataSetChanged();
    }
}
