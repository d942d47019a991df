package com.brivetro.starpointapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.j.a.d_2;
import b.j.a.o;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.BrandDetailsActivity;
import com.brivetro.starpointapp.api.JSONParser;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseMerchantCategoryChildList;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.model.ListItem;
import com.brivetro.starpointapp.transactions.MerchantTypeAdapter;
import com.brivetro.starpointapp.transactions.listeners.RecyclerTouchListener;
import com.brivetro.starpointapp.utils.AnalyticsConstants;
import com.brivetro.starpointapp.utils.DialogUtils;
import lib.network.http.client.ApiCall;
import lib.network.http.client.ApiRequest;
import lib.network.http.client.ApiResponse;
import lib.network.http.client.HttpHeader;
import lib.network.http.client.listeners.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MerchantCategoryFragment extends BaseFragment {

    private MerchantTypeAdapter adapter;
    private List<ListItem> items = new ArrayList<>();
    private TitleListener listener;
    private RecyclerView recyclerView;

    private boolean rootLevelCategory = false;
    private boolean childLevelCategory = false;
    private boolean nodeLevelCategory = false;
    private int itemId = 0;
    private String displayName = "";

    private void handleChildCategoriesResponse(ApiResponse response) {
        if (!F()) return;

        hideProgressDialog();
        if (response.isSuccessful()) {
            try {
                ResponseMerchantCategoryChildList subCategories = JSONParser.parseCategoryChildList(new JSONObject(response.getBody()));

                items.clear();
                if (subCategories.getArrayList().size() > 0) {
                    items.addAll(subCategories.getArrayList());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    DialogUtils.showAlert(d(), a(R.string.sorry), a(R.string.no_items));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showAlert(d(), a(R.string.error), a(R.string.sww));
            }
        } else {
            Result result = ResponseParser.parseError(application.getBaseContext(), response);
            if (result.isTokenExpired()) handleTokenExpired();
            else DialogUtils.showAlert(d(), a(R.string.error), result.getMessage());
        }
    }

    private void handleRootCategoriesResponse(ApiResponse response) {
        if (!F()) return;

        hideProgressDialog();
        if (response.isSuccessful()) {
            try {
                ResponseMerchantCategoryChildList rootCategories = JSONParser.parseCategoryRootList(new JSONObject(response.getBody()));

                items.clear();
                if (rootCategories.getArrayList().size() > 0) {
                    items.addAll(rootCategories.getArrayList());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    DialogUtils.showAlert(d(), a(R.string.sorry), a(R.string.no_items));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showAlert(d(), a(R.string.error), a(R.string.sww));
            }
        } else {
            Result result = ResponseParser.parseError(application.getBaseContext(), response);
            if (result.isTokenExpired()) handleTokenExpired();
            else DialogUtils.showAlert(d(), a(R.string.error), result.getMessage());
        }
    }

    private void handleNodeCategoriesResponse(ApiResponse response) {
        if (!F()) return;
        hideProgressDialog();
        if (response.isSuccessful()) {
            try {
                logEvent(AnalyticsConstants.TAG, "node_res: " + response);
                ResponseMerchantCategoryChildList rootCategories = JSONParser.parseCategoryNodeList(new JSONObject(response.getBody()));

                items.clear();
                if (rootCategories.getArrayList().size() > 0) {
                    items.addAll(rootCategories.getArrayList());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    DialogUtils.showAlert(d(), a(R.string.sorry), a(R.string.no_items));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showAlert(d(), a(R.string.error), a(R.string.sww));
            }
        } else {
            Result result = ResponseParser.parseError(application.getBaseContext(), response);
            if (result.isTokenExpired()) handleTokenExpired();
            else DialogUtils.showAlert(d(), a(R.string.error), result.getMessage());
        }
    }

    private void setupRecyclerView() {
        recyclerView = C().findViewById(R.id.recyclerView);
        adapter = new MerchantTypeAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(d());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(d(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                ListItem listItem = items.get(position);

                //check whether it's still categories (if there are sub-categories)
                if (listItem.getCount() > 0) {
                    try {
                        d_2 fragment = new MerchantCategoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "category");
                        bundle.putBoolean("root_level_category", false);
                        bundle.putBoolean("child_level_category", true);
                        bundle.putBoolean("node_level_category", false);
                        bundle.putString("displayName", listItem.getName());
                        bundle.putInt("itemID", listItem.getId());
                        fragment.m(bundle);

                        o fragmentTransaction = p().a();
                        fragmentTransaction.a(((ViewGroup) (C().getParent())).getId(), fragment);
                        fragmentTransaction.a((String) null);
                        fragmentTransaction.a();

                    } catch (Exception e) {
                        DialogUtils.showAlert(d(), a(R.string.error), a(R.string.sww));
                    }

                } else {
                    if (listItem.getType().equals("category")) {
                        logEvent(AnalyticsConstants.TAG, "going to load nodes/merchant: ");
                        try {
                            d_2 fragment = new MerchantCategoryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "merchant");
                            bundle.putBoolean("root_level_category", false);
                            bundle.putBoolean("child_level_category", true);
                            bundle.putBoolean("node_level_category", true);
                            bundle.putString("displayName", listItem.getName());
                            bundle.putInt("itemID", listItem.getId());
                            fragment.m(bundle);

                            o fragmentTransaction = p().a();
                            fragmentTransaction.a(((ViewGroup) (C().getParent())).getId(), fragment);
                            fragmentTransaction.a((String) null);
                            fragmentTransaction.a();

                        } catch (Exception e) {
                            DialogUtils.showAlert(d(), a(R.string.error), a(R.string.sww));
                        }

                    } else if (listItem.getType().equals("merchant")) {
                        //merchants or brands
                        logEvent(AnalyticsConstants.TAG, "going to load branches: ");
                        Intent intent = new Intent(d(), BrandDetailsActivity.class);
                        intent.putExtra("itemID", listItem.getId());
                        intent.putExtra("logo", listItem.getKey());
                        d().startActivity(intent);

                    } else if (listItem.getType().equals("branch")) {
                        //branches
                        DialogUtils.showAlert(d(), a(R.string.error), "Branch item");

                    } else {
                        DialogUtils.showAlert(d(), a(R.string.error), a(R.string.sww));
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void R() {
        super.R();
        if (rootLevelCategory) listener.setTitle("Merchants");
    }

    @Override
    public void T() {
        super.T();

        com.facebook.c0.g.b(d()).a(
                MerchantCategoryFragment.class.getSimpleName()
        );

        //Record the current screen name
        b.j.a.e_2 activity = d();
        if (activity != null) {
            application.trackScreen(activity, MerchantCategoryFragment.class.getSimpleName());
        }

        listener.setTitle(displayName);
    }

    @Override
    public View a(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_merchant, container, false);

        displayName = i().getString("displayName");
        rootLevelCategory = i().getBoolean("root_level_category");
        childLevelCategory = i().getBoolean("child_level_category");
        nodeLevelCategory = i().getBoolean("node_level_category");
        itemId = i().getInt("itemID");
        i().getString("type");
        return v;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        listener = (TitleListener) d();
        createProgressDialog(d());
        setupRecyclerView();

        //requests and load items by category stage
        if (rootLevelCategory) {
            logEvent(AnalyticsConstants.TAG, "root_level_category");
            loadRootCategories();
        }
        if (childLevelCategory) {
            if (nodeLevelCategory) {
                logEvent(AnalyticsConstants.TAG, "node_level_category");
                loadNodeCategories();
            } else {
                logEvent(AnalyticsConstants.TAG, "child_level_category");
                loadChildCategories();
            }
        }
    }

    public void loadChildCategories() {
        try {
            String url = "https://rewards-api.example/api/customer_app/v2/getActiveChildCategories/" + String.valueOf(itemId);
            ApiRequest subCategoriesRequest = new ApiRequest(url, ApiRequest.HttpMethod.GET);
            subCategoriesRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getAccessToken()));

            ApiCall subCategoriesCall = new ApiCall(d(), subCategoriesRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleChildCategoriesResponse(apiResponse);
                }
            });
            subCategoriesCall.execute();
            showProgressDialog();

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showAlert(d(), a(R.string.sorry), a(R.string.sww));
        }
    }

    public void loadRootCategories() {
        try {
            ApiRequest rootCategoriesRequest = new ApiRequest("https://rewards-api.example/api/customer_app/v2/getSortedActiveMerchantCategories", ApiRequest.HttpMethod.POST);
            rootCategoriesRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getAccessToken()));
            JSONObject postParams = new JSONObject();
            postParams.put("level", "0");
            rootCategoriesRequest.setBody(postParams);
            ApiCall rootCategoriesCall = new ApiCall(d(), rootCategoriesRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleRootCategoriesResponse(apiResponse);
                }
            });
            rootCategoriesCall.execute();
            showProgressDialog();

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showAlert(d(), a(R.string.sorry), a(R.string.sww));
        }
    }

    public void loadNodeCategories() {
        try {
            logEvent(AnalyticsConstants.TAG, "node api calling: ");
            ApiRequest nodeCategoriesRequest = new ApiRequest("https://rewards-api.example/api/customer_app/v2/getSortedActiveMerchantsByCategoryId", ApiRequest.HttpMethod.POST);
            nodeCategoriesRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getAccessToken()));
            JSONObject postParams = new JSONObject();
            postParams.put("category_id", itemId);
            postParams.put("display_medium_mobile", "1");

            nodeCategoriesRequest.setBody(postParams);
            ApiCall nodeCategoriesCall = new ApiCall(d(), nodeCategoriesRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleNodeCategoriesResponse(apiResponse);
                }
            });
            nodeCategoriesCall.execute();
            showProgressDialog();

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showAlert(d(), a(R.string.sorry), a(R.string.sww));
        }
    }

    public interface TitleListener {
        void setTitle(String title);
    }
}
