/*
 * Shows one level of a merchant category tree as a list and drills down by stacking new instances
 * of itself. The arguments read in onCreateView decide which request onActivityCreated starts:
 * root categories, child categories of itemID, or merchants under itemID. Each request's handler
 * refills the shared items list and refreshes the adapter. Tapping a row with a positive count
 * pushes a child-level fragment, a zero-count "category" row pushes a node-level one, and a
 * "merchant" row opens the brand details screen. The host activity is cast to TitleListener, which
 * gets this level's title on resume and the parent's title when the view is destroyed.
 */
package com.brivetro.starpointapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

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
import com.facebook.appevents.AppEventsLogger;
import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MerchantCategoryFragment extends BaseFragment {

    /**
     * Built in setupRecyclerView over the same items list, so the handlers only change items and
     * then call notifyDataSetChanged.
     */
    private MerchantTypeAdapter adapter;
    /**
     * Shared by the adapter and the row click listener, so a clicked position always indexes the
     * level most recently loaded.
     */
    private List<ListItem> items = new ArrayList<>();
    private TitleListener listener;
    private RecyclerView recyclerView;

    /**
     * Set from arguments in onCreateView; missing keys read as false, so a fragment without them
     * loads nothing.
     */
    private boolean rootLevelCategory = false;
    private boolean childLevelCategory = false;
    private boolean nodeLevelCategory = false;
    /**
     * Category id sent to the child and node requests; getInt gives 0 when the argument is
     * missing.
     */
    private int itemId = 0;
    /**
     * Title for this level, set on every resume and passed to each pushed fragment as its
     * parentDisplayName.
     */
    private String displayName = "";

    private void handleChildCategoriesResponse(ApiResponse response) {
        // The response can arrive after the fragment is detached, and getString or getActivity
        // would fail then, so it is dropped.
        if (!isAdded()) return;

        hideProgressDialog();
        if (response.isSuccessful()) {
            try {
                // Parsing comes before items.clear(), so a body that is not valid JSON leaves the
                // old rows in place and shows the generic error instead.
                ResponseMerchantCategoryChildList subCategories = JSONParser.parseCategoryChildList(new JSONObject(response.getBody()));

                items.clear();
                if (subCategories.getArrayList().size() > 0) {
                    items.addAll(subCategories.getArrayList());
                    adapter.notifyDataSetChanged();
                } else {
                    // The adapter is still notified so the cleared list is drawn empty behind the
                    // no-items dialog.
                    adapter.notifyDataSetChanged();
                    DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.no_items));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.sww));
            }
        } else {
            // For a failed response, parseError builds a Result; an expired token goes to
            // handleTokenExpired, and any other failure shows the server's message.
            Result result = ResponseParser.parseError(application.getBaseContext(), response);
            if (result.isTokenExpired()) handleTokenExpired();
            else DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getMessage());
        }
    }

    private void handleRootCategoriesResponse(ApiResponse response) {
        if (!isAdded()) return;

        hideProgressDialog();
        if (response.isSuccessful()) {
            try {
                // Same flow as the child handler, but the body is parsed as the root category
                // list.
                ResponseMerchantCategoryChildList rootCategories = JSONParser.parseCategoryRootList(new JSONObject(response.getBody()));

                items.clear();
                if (rootCategories.getArrayList().size() > 0) {
                    items.addAll(rootCategories.getArrayList());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.no_items));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.sww));
            }
        } else {
            Result result = ResponseParser.parseError(application.getBaseContext(), response);
            if (result.isTokenExpired()) handleTokenExpired();
            else DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getMessage());
        }
    }

    private void handleNodeCategoriesResponse(ApiResponse response) {
        if (!isAdded()) return;
        hideProgressDialog();
        if (response.isSuccessful()) {
            try {
                // Logs the response object's string form before parsing, as a trace of the node
                // call.
                logEvent(AnalyticsConstants.TAG, "node_res: " + response);
                ResponseMerchantCategoryChildList rootCategories = JSONParser.parseCategoryNodeList(new JSONObject(response.getBody()));

                items.clear();
                if (rootCategories.getArrayList().size() > 0) {
                    items.addAll(rootCategories.getArrayList());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.no_items));
                }

            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.sww));
            }
        } else {
            Result result = ResponseParser.parseError(application.getBaseContext(), response);
            if (result.isTokenExpired()) handleTokenExpired();
            else DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getMessage());
        }
    }

    private void setupRecyclerView() {
        // Needs getView() to be non-null, which is why it runs from onActivityCreated after
        // onCreateView has returned the view.
        recyclerView = getView().findViewById(R.id.recyclerView);
        adapter = new MerchantTypeAdapter(items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions come from the adapter over items, so the index matches the list as it
                // was last refilled.
                ListItem listItem = items.get(position);

                //check whether it's still categories (if there are sub-categories)
                if (listItem.getCount() > 0) {
                    try {
                        Fragment fragment = new MerchantCategoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "category");
                        bundle.putString("parentDisplayName", displayName);
                        // With child true and node false, the new fragment's onActivityCreated
                        // calls loadChildCategories for this row's id.
                        bundle.putBoolean("root_level_category", false);
                        bundle.putBoolean("child_level_category", true);
                        bundle.putBoolean("node_level_category", false);
                        bundle.putString("displayName", listItem.getName());
                        bundle.putInt("itemID", listItem.getId());
                        fragment.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        // Adds into the container that holds this fragment's view instead of
                        // replacing it, so this level stays underneath and shows again when Back
                        // pops the new one.
                        fragmentTransaction.add(((ViewGroup) (getView().getParent())).getId(), fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();

                    } catch (Exception e) {
                        // Any failure while building or committing the transaction ends in the
                        // generic error dialog, and no fragment is pushed.
                        DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.sww));
                    }

                } else {
                    // A zero-count category has no sub-categories, so the next level lists the
                    // merchants under it.
                    if (listItem.getType().equals("category")) {
                        logEvent(AnalyticsConstants.TAG, "going to load nodes/merchant: ");
                        try {
                            Fragment fragment = new MerchantCategoryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "merchant");
                            bundle.putString("parentDisplayName", displayName);
                            bundle.putBoolean("root_level_category", false);
                            bundle.putBoolean("child_level_category", true);
                            // Child and node both true makes the new fragment call
                            // loadNodeCategories.
                            bundle.putBoolean("node_level_category", true);
                            bundle.putString("displayName", listItem.getName());
                            bundle.putInt("itemID", listItem.getId());
                            fragment.setArguments(bundle);

                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.add(((ViewGroup) (getView().getParent())).getId(), fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();

                        } catch (Exception e) {
                            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.sww));
                        }

                    } else if (listItem.getType().equals("merchant")) {
                        //merchants or brands
                        logEvent(AnalyticsConstants.TAG, "going to load branches: ");
                        Intent intent = new Intent(getActivity(), BrandDetailsActivity.class);
                        intent.putExtra("itemID", listItem.getId());
                        // The row's key is passed to the brand screen under the "logo" extra,
                        // along with its id.
                        intent.putExtra("logo", listItem.getKey());
                        getActivity().startActivity(intent);

                    } else if (listItem.getType().equals("branch")) {
                        //branches
                        DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), "Branch item");

                    } else {
                        // Any type other than category, merchant or branch falls through to the
                        // generic error.
                        DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.sww));
                    }
                }
            }

            // Long presses do nothing.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs when this level is popped: the root level always restores "Merchants", and other
        // levels restore the title they were given by their parent. Without a parentDisplayName
        // the title is left unchanged.
        if (rootLevelCategory) listener.setTitle("Merchants");
        else if (getArguments() != null && getArguments().getString("parentDisplayName") != null)
            listener.setTitle(getArguments().getString("parentDisplayName"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs this screen's class name as a Facebook app event on every resume.
        AppEventsLogger.newLogger(getActivity()).logEvent(
                MerchantCategoryFragment.class.getSimpleName()
        );

        //Record the current screen name
        FragmentActivity activity = getActivity();
        if (activity != null) {
            application.trackScreen(activity, MerchantCategoryFragment.class.getSimpleName());
        }

        // Resetting the title on each resume restores this level's name when the user returns from
        // a pushed fragment or from the brand details activity.
        listener.setTitle(displayName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the view to the container.
        View v = inflater.inflate(R.layout.fragment_merchant, container, false);

        // Arguments must be set before the fragment is created; getArguments() returning null
        // would throw here.
        displayName = getArguments().getString("displayName");
        rootLevelCategory = getArguments().getBoolean("root_level_category");
        childLevelCategory = getArguments().getBoolean("child_level_category");
        nodeLevelCategory = getArguments().getBoolean("node_level_category");
        itemId = getArguments().getInt("itemID");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the host activity does not implement
        // TitleListener.
        listener = (TitleListener) getActivity();
        createProgressDialog(getActivity());
        // The progress dialog and the adapter must exist before any request starts, because every
        // response handler hides the dialog and notifies the adapter.
        setupRecyclerView();

        //requests and load items by category stage
        if (rootLevelCategory) {
            logEvent(AnalyticsConstants.TAG, "root_level_category");
            loadRootCategories();
        }
        if (childLevelCategory) {
            // The node flag only matters at child level: true loads merchants, false loads
            // sub-categories.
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
            // The category id is appended to the path of a GET request; itemId 0 gives a path
            // ending in "/0".
            String url = "https://rewards-api.example/api/customer_app/v2/getActiveChildCategories/" + String.valueOf(itemId);
            ApiRequest subCategoriesRequest = new ApiRequest(url, ApiRequest.HttpMethod.GET);
            subCategoriesRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getToken()));

            ApiCall subCategoriesCall = new ApiCall(getActivity(), subCategoriesRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleChildCategoriesResponse(apiResponse);
                }
            });
            // The call is started before the progress dialog is shown;
            // handleChildCategoriesResponse hides the dialog when the response arrives.
            subCategoriesCall.execute();
            showProgressDialog();

        } catch (Exception e) {
            // If building or starting the request throws, showProgressDialog is skipped, so no
            // spinner is left open.
            e.printStackTrace();
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }
    }

    public void loadRootCategories() {
        try {
            ApiRequest rootCategoriesRequest = new ApiRequest("https://rewards-api.example/api/customer_app/v2/getSortedActiveMerchantCategories", ApiRequest.HttpMethod.POST);
            rootCategoriesRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getToken()));
            JSONObject postParams = new JSONObject();
            // The level is sent as the string "0", not a number.
            postParams.put("level", "0");
            rootCategoriesRequest.setJsonBody(postParams);
            ApiCall rootCategoriesCall = new ApiCall(getActivity(), rootCategoriesRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleRootCategoriesResponse(apiResponse);
                }
            });
            rootCategoriesCall.execute();
            showProgressDialog();

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }
    }

    public void loadNodeCategories() {
        try {
            logEvent(AnalyticsConstants.TAG, "node api calling: ");
            ApiRequest nodeCategoriesRequest = new ApiRequest("https://rewards-api.example/api/customer_app/v2/getSortedActiveMerchantsByCategoryId", ApiRequest.HttpMethod.POST);
            nodeCategoriesRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getToken()));
            JSONObject postParams = new JSONObject();
            // category_id goes as an int, while display_medium_mobile goes as the string "1".
            postParams.put("category_id", itemId);
            postParams.put("display_medium_mobile", "1");

            nodeCategoriesRequest.setJsonBody(postParams);
            ApiCall nodeCategoriesCall = new ApiCall(getActivity(), nodeCategoriesRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleNodeCategoriesResponse(apiResponse);
                }
            });
            nodeCategoriesCall.execute();
            showProgressDialog();

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }
    }

    /**
     * Implemented by the host activity; it gets this level's title in onResume and the parent's
     * title in onDestroyView.
     */
    public interface TitleListener {
        void setTitle(String title);
    }
}
