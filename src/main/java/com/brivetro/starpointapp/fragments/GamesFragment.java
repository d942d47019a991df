/*
 * Lists two fixed game tiles and, on a tap, runs a two-step server exchange before opening the
 * game in a web view. A tap stores the tile in selectedGame and calls requestGameToken. Its
 * handler passes the returned token to loadGame, which sends the token with the selected game's
 * code. The second handler stores the returned link on selectedGame and starts WebGameActivity
 * with it. The progress dialog is shown while a request is in flight and also serves as the busy
 * flag that blocks new taps.
 */
package com.brivetro.starpointapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.WebGameActivity;
import com.brivetro.starpointapp.api.v2.API;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.model.StatusMessage;
import com.brivetro.starpointapp.transactions.WebGalleryAdapter;
import com.brivetro.starpointapp.transactions.listeners.EndlessScrollListener;
import com.brivetro.starpointapp.transactions.listeners.RecyclerTouchListener;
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

public class GamesFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EndlessScrollListener scrollListener;
    /**
     * The adapter is given this list by reference, so it must be filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<StatusMessage> games = new ArrayList<>();
    private WebGalleryAdapter adapter;
    /**
     * The tile last tapped. It is set before requestGameToken because loadGame reads its code and
     * handleLoadGameResponse writes the link into it.
     */
    private StatusMessage selectedGame;

    private void handleLoadGameResponse(ApiResponse apiResponse) {
        // A reply can arrive after the fragment is detached, and without an activity getString and
        // the dialogs would fail, so the reply is dropped.
        if (!isAdded()) {
            return;
        }
        hideProgressDialog();
        if (apiResponse.isSuccessful()) {
            JSONObject object = null;
            try {
                // The expected body is {"result": {"success": true, "data": {"link": ...}}}. When
                // success is false, result.message is shown if present. If result or success is
                // absent, nothing is shown beyond hiding the progress dialog.
                object = new JSONObject(apiResponse.getBody());
                if (object.has("result") && !object.isNull("result")) {
                    JSONObject result = object.getJSONObject("result");
                    if (result.has("success") && !result.isNull("success")) {
                        boolean success = result.getBoolean("success");
                        if (success) {
                            if (result.has("data") && !result.isNull("data")) {
                                JSONObject data = result.getJSONObject("data");
                                if (data.has("link") && !data.isNull("link")) {
                                    String token = data.getString("link");
                                    // The link is stored on the selected game and then read back
                                    // as the webUrl extra for WebGameActivity.
                                    selectedGame.setDetail(token);
                                    //opening web view to start game
                                    try {
                                        Intent intent = new Intent(getActivity(), WebGameActivity.class);
                                        intent.putExtra("webUrl", selectedGame.getDetail());
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        // Any failure launching the activity ends in the generic
                                        // unknown-error dialog instead of propagating.
                                        DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.unknown_error));
                                    }
                                } else {
                                    DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.unknown_error));
                                }
                            } else {
                                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.unknown_error));
                            }
                        } else {
                            if (result.has("message") && !result.isNull("message")) {
                                String message = result.getString("message");
                                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), message);
                            } else {
                                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.unknown_error));
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
                // Malformed JSON, or a field of the wrong type, lands here and shows the generic
                // error.
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.unknown_error));
            }
        } else {
            // Unsuccessful replies go through ResponseParser. An expired session goes to
            // handleTokenExpired; any other error shows the parsed message.
            Result result = ResponseParser.parseError(application.getBaseContext(), apiResponse);
            if (result.isTokenExpired()) {
                handleTokenExpired();
            } else {
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getMessage());
            }
        }
    }

    private void handleTokenResponse(ApiResponse apiResponse) {
        if (!isAdded()) {
            return;
        }
        // The dialog is hidden before parsing; on success, loadGame shows it again for the second
        // request.
        hideProgressDialog();
        if (apiResponse.isSuccessful()) {
            JSONObject object = null;
            try {
                object = new JSONObject(apiResponse.getBody());
                if (object.has("result") && !object.isNull("result")) {
                    JSONObject result = object.getJSONObject("result");
                    if (result.has("success") && !result.isNull("success")) {
                        boolean success = result.getBoolean("success");
                        if (success) {
                            if (result.has("data") && !result.isNull("data")) {
                                JSONObject data = result.getJSONObject("data");
                                if (data.has("token") && !data.isNull("token")) {
                                    String token = data.getString("token");
                                    // This is the second step: data.token is forwarded to
                                    // loadGame. The other branches mirror handleLoadGameResponse.
                                    loadGame(token);
                                } else {
                                    DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.unknown_error));
                                }
                            } else {
                                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.unknown_error));
                            }
                        } else {
                            if (result.has("message") && !result.isNull("message")) {
                                String message = result.getString("message");
                                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), message);
                            } else {
                                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.unknown_error));
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), getString(R.string.unknown_error));
            }
        } else {
            Result result = ResponseParser.parseError(application.getBaseContext(), apiResponse);
            if (result.isTokenExpired()) {
                handleTokenExpired();
            } else {
                DialogUtils.showSuccessDialog(getActivity(), getString(R.string.error), result.getMessage());
            }
        }
    }


    private void setupRecyclerView() {
        // This needs the inflated view, so it may only run from onActivityCreated or later, after
        // onCreateView has returned the layout.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        adapter = new WebGalleryAdapter(games);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A showing progress dialog means a request is in flight. Ignoring taps then keeps
                // selectedGame from changing under a pending loadGame.
                if (!progressDialog.isShowing()) {
                    selectedGame = games.get(position);
                    requestGameToken();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // onLoadMore is empty, so scrolling to the end loads nothing and the list stays at the
        // tiles added in onActivityCreated.
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int itemsCount, RecyclerView view) {
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs an app event on every resume and a screen view under the class's simple name;
        // screen tracking is skipped when no activity is attached.
        AppEventsLogger.newLogger(getActivity()).logEvent(GamesFragment.class.getSimpleName());
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            application.trackScreen(fragmentActivity, GamesFragment.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_games, container, false);
        applyFont(view, getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run before any tap can reach onItemClick, which reads
        // progressDialog.isShowing().
        createProgressDialog(getActivity());

        setupRecyclerView();
        // The list is cleared first so that a repeated onActivityCreated does not duplicate the
        // two tiles.
        games.clear();
        // Each tile has an empty middle field and a drawable-scheme image string. Both are added
        // before a single notifyDataSetChanged redraw.
        games.add(new StatusMessage(3, "", "drawable://2131165364"));
        games.add(new StatusMessage(4, "", "drawable://2131165361"));
        adapter.notifyDataSetChanged();
    }

    /**
     * The second request POSTs the mobile number, the token from requestGameToken and
     * selectedGame's code. It sends the session bearer token and the three shared game headers,
     * and the reply goes to handleLoadGameResponse.
     */
    public void loadGame(String token) {
        try {
            //request method
            ApiRequest apiRequest = new ApiRequest("https://rewards.example/api/customer_app/games/loadGame", ApiRequest.HttpMethod.POST);

            //request header
            apiRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getToken()));
            apiRequest.addHeader(API.GAMES_HEADER_1);
            apiRequest.addHeader(API.GAMES_HEADER_2);
            apiRequest.addHeader(API.GAMES_HEADER_3);

            //request payload
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile_number", application.mobileNumber);
            jsonObject.put("token", token);
            // selectedGame must already be set here; it is assigned only in onItemClick.
            jsonObject.put("game_id", selectedGame.getCode());
            apiRequest.setJsonBody(jsonObject);

            //api call
            ApiCall apiCall = new ApiCall(getActivity(), apiRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleLoadGameResponse(apiResponse);
                }
            });
            apiCall.execute();
            // The dialog is shown after execute, so if building or executing the request throws,
            // no dialog is left open and taps stay enabled.
            showProgressDialog();

        } catch (Exception e) {
            // This catches a JSONException from put and any error starting the call; the user sees
            // the generic sorry dialog.
            e.printStackTrace();
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }

    }

    /**
     * The first request POSTs only the mobile number, with the same headers as loadGame;
     * handleTokenResponse continues the chain.
     */
    public void requestGameToken() {
        try {
            //request method
            ApiRequest apiRequest = new ApiRequest("https://rewards.example/api/customer_app/games/getToken", ApiRequest.HttpMethod.POST);

            //request header
            apiRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getToken()));
            apiRequest.addHeader(API.GAMES_HEADER_1);
            apiRequest.addHeader(API.GAMES_HEADER_2);
            apiRequest.addHeader(API.GAMES_HEADER_3);

            //request payload
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile_number", application.mobileNumber);
            apiRequest.setJsonBody(jsonObject);
            //api call
            ApiCall apiCall = new ApiCall(getActivity(), apiRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    handleTokenResponse(apiResponse);
                }
            });
            apiCall.execute();
            // This dialog is also the busy flag that onItemClick checks.
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(getActivity(), getString(R.string.sorry), getString(R.string.sww));
        }
    }

}
