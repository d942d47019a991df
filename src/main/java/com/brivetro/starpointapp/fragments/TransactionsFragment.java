/*
 * Lists the customer's recent earn and burn point transactions. Each resume clears both lists and
 * sends two requests, one per transaction type, and each reply reaches handleTransactionList
 * separately. Each reply is added to allTransactions, which is re-sorted and cut down into
 * visibleTransactions, the list the adapter displays. The empty view, count label and list are
 * then shown or hidden according to what remains after transactions older than 90 days are
 * dropped.
 */
package com.brivetro.starpointapp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.BaseActivity;
import com.brivetro.starpointapp.api.ResponceObjects.ResponseTransactionList;
import com.brivetro.starpointapp.api.ResponceObjects.TransactionListItem;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.transactions.TransactionListAdapter;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import custom.CustomTextView;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;

public class TransactionsFragment extends BaseFragment {

    private View noItemsView;
    private View transactionsContainer;
    private View listContainer;
    private CustomTextView recentsLabel;
    private RecyclerView transactionList;
    private TransactionListAdapter transactionAdapter;
    /**
     * The adapter holds this same list, so the code only clears and refills it in place, never
     * replaces it, and then notifies the adapter.
     */
    private ArrayList<TransactionListItem> visibleTransactions = new ArrayList<>();
    /**
     * Collects the EARN and BURN replies together and is cleared on each resume.
     */
    private ArrayList<TransactionListItem> allTransactions = new ArrayList<>();

    /**
     * Because the EARN and BURN replies arrive separately, the second reply is merged with the
     * first. For example, 15 earns followed by 12 burns give 27 sorted items, and the first 20
     * become visible. A token-expired reply hands off to the activity's invalid-token dialog, and
     * any other failure shows the server's message.
     */
    private void handleTransactionList(ApiResponse response) {
        if (!isAdded()) return;
        ResponseTransactionList res = ResponseParser.parseTransactionList(getActivity(), response);
        hideProgressDialog();
        if (res.isSuccess()) {
            if (res.getItems().size() > 0) {
                allTransactions.addAll(res.getItems());
                Collections.sort(allTransactions);
                visibleTransactions.clear();
                // Keeps the first 20 items in the order defined by TransactionListItem's own
                // comparison.
                if (allTransactions.size() > 20) {
                    for (int i = 0; i < 20; i++) {
                        visibleTransactions.add(allTransactions.get(i));
                    }
                } else {
                    visibleTransactions.addAll(allTransactions);
                }
                // drop transactions older than 90 days
                Date now = new Date(System.currentTimeMillis());
                // Stepping i back after a removal keeps the next item from being skipped. Because
                // of Math.abs, items dated more than 90 days in the future are also removed. The
                // filter runs after the cut to 20, so fewer than 20 items may remain.
                for (int i = 0; i < visibleTransactions.size(); i++) {
                    long diffDays = Math.abs(now.getTime() - visibleTransactions.get(i).getDate().getTime()) / (24 * 60 * 60 * 1000);
                    if (diffDays > 90) {
                        visibleTransactions.remove(i);
                        i--;
                    }
                }

                transactionAdapter.notifyDataSetChanged();
            }

            // This also runs after an empty successful reply, so the views reflect whatever the
            // other type's reply left in the list.
            if (visibleTransactions.size() > 0) {
                noItemsView.setVisibility(View.GONE);
                // The label is filled in with the actual visible count rather than a fixed 20.
                recentsLabel.setText(getString(R.string.recent_twenty, new Object[]{String.valueOf(visibleTransactions.size())}));
                recentsLabel.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.VISIBLE);
            } else {
                noItemsView.setVisibility(View.VISIBLE);
                recentsLabel.setVisibility(View.GONE);
                listContainer.setVisibility(View.GONE);
            }
        } else if (res.isTokenExpired()) {
            ((BaseActivity) getActivity()).showTokenInvalidDialog();
        } else {
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), res.getMessage());
        }
    }

    private void bindViews(View v) {
        transactionsContainer = v.findViewById(R.id.transactions_container);
        noItemsView = v.findViewById(R.id.no_items);
        listContainer = v.findViewById(R.id.listContainer);
        recentsLabel = (CustomTextView) v.findViewById(R.id.recents);

        transactionList = (RecyclerView) v.findViewById(R.id.recycler_view);
        transactionAdapter = new TransactionListAdapter(visibleTransactions);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        transactionList.setLayoutManager(linearLayoutManager);
        transactionList.setAdapter(transactionAdapter);
    }

    /**
     * Posts one request for the given type using the session token, asking for up to 20 items. The
     * call is built with the application context, and the reply goes to handleTransactionList.
     */
    private synchronized void fetchTransactions(String type) {
        try {
            ApiRequest transactionsRequest = new ApiRequest("https://loyalty.example/api/customer_app/v2/profile/transactions", ApiRequest.HttpMethod.POST);
            transactionsRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getToken()));
            JSONObject json = new JSONObject();
            json.put("transactionType", type);
            json.put("queryBY", "SUBSCRIBER");
            json.put("listSize", "20");
            json.put("searchRange", "0");
            transactionsRequest.setJsonBody(json);
            ApiCall call = new ApiCall(application, transactionsRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleTransactionList(apiResponse);
                }
            });
            call.execute();
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the container and labels so that the next resume zooms in from hidden.
        transactionsContainer.setVisibility(View.INVISIBLE);
        noItemsView.setVisibility(View.GONE);
        recentsLabel.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(getActivity()).logEvent(TransactionsFragment.class.getSimpleName());
        FragmentActivity activity = getActivity();
        if (activity != null) {
            application.trackScreen(activity, TransactionsFragment.class.getSimpleName());
        }

        // Both lists are emptied before the two fetches, so each resume rebuilds from the new
        // replies instead of adding to the old ones.
        visibleTransactions.clear();
        allTransactions.clear();
        transactionAdapter.notifyDataSetChanged();

        fetchTransactions("EARN");
        fetchTransactions("BURN");

        // The container zooms in after 110 ms whether or not the replies have arrived.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                transactionsContainer.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn).duration(800).playOn(transactionsContainer);
            }
        }, 110L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transactions, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createProgressDialog(getActivity());
    }
}
