/*
 * Shows a vertical list of offers and opens a detail screen for the one tapped. The list comes
 * from the launching intent: an OfferBundle under "arr", or a MenuNode under "content" whose
 * children are turned into offers. onCreate must fill offers before setupRecycler, because the
 * adapter is given that list object. If neither extra is present, the list is never set up.
 */
package com.brivetro.starpointapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.ResponceObjects.SeasonalOffer;
import com.brivetro.starpointapp.model.MenuNode;
import com.brivetro.starpointapp.model.OfferBundle;
import com.brivetro.starpointapp.transactions.SeasonalOfferImageAdapter;
import com.brivetro.starpointapp.transactions.listeners.RecyclerTouchListener;
import com.facebook.appevents.AppEventsLogger;

import custom.CustomTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeasonalOffersActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {

    private RecyclerView recyclerView;
    private SeasonalOfferImageAdapter oadapter;
    /**
     * Replaced in onCreate before the adapter is built; the click handler reads offers by position
     * from the same list the adapter shows.
     */
    private ArrayList<SeasonalOffer> offers = new ArrayList<>();
    private CustomTextView title;

    private void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        oadapter = new SeasonalOfferImageAdapter(offers);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // A tap sends the offer at that position to the detail screen with fromMerchant set to
        // true; long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent startSeasonalOffersActivityIntent = new Intent(SeasonalOffersActivity.this, OfferDetailsActivity.class);
                startSeasonalOffersActivityIntent.putExtra("content", (Serializable) offers.get(position));
                startSeasonalOffersActivityIntent.putExtra("fromMerchant", true);
                SeasonalOffersActivity.this.startActivity(startSeasonalOffersActivityIntent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        recyclerView.setAdapter(oadapter);
    }

    @Override
    public void onFabClick() {
        goToHomePage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seasonal_offers);
        initProgressDialog(this);

        setupFab();

        title = (CustomTextView) findViewById(R.id.toolbar_title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent i = getIntent();
        // An "arr" bundle takes priority when both extras exist; only the "content" path changes
        // the toolbar title.
        if (i.hasExtra("arr")) {
            OfferBundle offerBundle = (OfferBundle) i.getSerializableExtra("arr");
            offers = offerBundle.getOffers();
        } else if (i.hasExtra("content")) {
            MenuNode node = (MenuNode) i.getSerializableExtra("content");
            title.setText(node.getIcon());
            offers = new ArrayList<>();
            List<MenuNode> list = node.getChildren();
            // Each child maps its icon to the name, its label to the description and its url to
            // the image; a null or empty child list leaves an empty offers list.
            if (list!=null && list.size()>0) {
                for (int n=0; n<list.size(); n++) {
                    SeasonalOffer offer = new SeasonalOffer();
                    offer.setName(list.get(n).getIcon());
                    offer.setDesc(list.get(n).getLabel());
                    offer.setImg(list.get(n).getUrl());
                    offers.add(offer);
                }
            }

        } else {
            // Returning here skips setupRecycler, so the screen opens with no adapter attached.
            return;
        }
        setupRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(SeasonalOffersActivity.class.getSimpleName());
        app.trackScreen(this, SeasonalOffersActivity.class.getSimpleName());
    }

    /**
     * After focus arrives, the laid-out root container's size is stored in the base fields before
     * the floating button is restored.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View rootView = findViewById(R.id.rootContainer);
            parentHeight = rootView.getHeight();
            parentWidth = rootView.getWidth();
            restoreFab();
        }
    }
}
