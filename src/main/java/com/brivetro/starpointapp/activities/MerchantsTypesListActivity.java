/*
 * Shows a two-row merchant menu. The first row loads MerchantCategoryFragment at the root category
 * level into the placeholder and adds it to the back stack. The second opens
 * MerchantSearchListActivity. The fragment can change the toolbar title through the TitleListener
 * callback, and the toolbar's back arrow pops that fragment before finishing the activity.
 */
package com.brivetro.starpointapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.fragments.MerchantCategoryFragment;
import com.brivetro.starpointapp.model.ListItem;
import com.brivetro.starpointapp.transactions.MerchantTypeAdapter;
import com.brivetro.starpointapp.transactions.listeners.RecyclerTouchListener;

import com.facebook.appevents.AppEventsLogger;

import custom.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class MerchantsTypesListActivity extends NetworkChangeActivity implements MerchantCategoryFragment.TitleListener, NetworkChangeActivity.OnFabClickListener {
    private CustomTextView titleView;
    /**
     * Shared with the adapter: showListTypes refills this same list in place and notifies, so the
     * list object must not be replaced.
     */
    private List<ListItem> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private MerchantTypeAdapter listAdapter;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_types_list);

        initProgressDialog(this);
        setupFab();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        titleView = (CustomTextView) findViewById(R.id.toolbar_title);
        setToolbarTitle("Merchants");

        // setupTypeList has to run first, because showListTypes calls notifyDataSetChanged on the
        // adapter it creates.
        setupTypeList();
        showListTypes();
    }

    /**
     * TitleListener callback from MerchantCategoryFragment; a null title leaves the toolbar text
     * unchanged.
     */
    @Override
    public void setTitle(String title) {
        setToolbarTitle(title);
    }

    public void setToolbarTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(MerchantsTypesListActivity.class.getSimpleName());
        app.trackScreen(this, MerchantsTypesListActivity.class.getSimpleName());
    }

    /**
     * Row order matters: onItemClick treats position 0 as categories and 1 as search, so
     * reordering these items means changing that handler too.
     */
    private void showListTypes(){
        items.clear();
        ListItem item = new ListItem(0, "List by category", "List by category", 0);
        items.add(item);
        item = new ListItem(1, "Search merchant", "Search merchant", 0);
        items.add(item);
        listAdapter.notifyDataSetChanged();
    }

    private void setupTypeList(){
        setToolbarTitle("Merchants");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        listAdapter = new MerchantTypeAdapter(items);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Opens the top category level: the flags mark it as root rather than child or
                // node, with id 1 and title "Categories". addToBackStack lets goBack pop it, and
                // commitAllowingStateLoss lets the commit proceed even after state has been saved.
                if (position == 0) {
                    Fragment frg = new MerchantCategoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "category");
                    bundle.putBoolean("root_level_category", true);
                    bundle.putBoolean("child_level_category", false);
                    bundle.putBoolean("node_level_category", false);
                    bundle.putString("displayName", "Categories");
                    bundle.putInt("itemID", 1);
                    frg.setArguments(bundle);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.placeholder, frg);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                } else if (position == 1) {
                    startActivity(new Intent(getApplicationContext(), MerchantSearchListActivity.class));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                //DO NOTHING
            }
        }));
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onFabClick() {
        goToHomePage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //set app height and width to draw according to size.
        if (hasFocus) {
            View rootContainer = findViewById(R.id.rootContainer);
            parentHeight = rootContainer.getHeight();
            parentWidth = rootContainer.getWidth();
            restoreFab();
        }
    }

    /**
     * Pops one back-stack entry when there is one, so the back arrow first leaves the category
     * fragment. Only with an empty stack does it finish the activity.
     */
    private void goBack(){
        FragmentManager fm= getSupportFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
