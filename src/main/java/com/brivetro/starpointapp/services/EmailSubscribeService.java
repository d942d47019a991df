/*
 * Sends a customer's SMS and email subscription choices to the rewards backend from the
 * IntentService worker thread. Each queued intent carries its values as extras. onHandleIntent
 * copies those extras into fields, then subscribe builds an authorized JSON POST from the fields
 * alone. The server reply is not read.
 */
package com.brivetro.starpointapp.services;

import android.app.IntentService;
import android.content.Intent;

import app.network.ApiRequest;
import app.network.ApiCall;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import org.json.JSONObject;

public class EmailSubscribeService extends IntentService {


    /**
     * These fields last as long as the service instance. An intent that lacks an extra reuses the
     * value left by an earlier intent on the same instance, or the default set here.
     */
    private String mobileNumber = "";
    private String email = "";
    private boolean smsSubscribe = false;
    private boolean emailSubscribe = false;
    private String token = "";


    public EmailSubscribeService() {
        super("EmailSubscribeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent.hasExtra("mobile_number")) {
            mobileNumber = intent.getExtras().getString("mobile_number");
        }

        if (intent.hasExtra("email")) {
            email = intent.getExtras().getString("email");
        }

        if (intent.hasExtra("sms_subscribe")) {
            smsSubscribe = intent.getExtras().getBoolean("sms_subscribe");
        }

        if (intent.hasExtra("email_subscribe")) {
            emailSubscribe = intent.getExtras().getBoolean("email_subscribe");
        }

        if (intent.hasExtra("token")) {
            token = intent.getExtras().getString("token");
        }
        // Called only after every extra is read, because subscribe builds the request from the
        // fields and not from the intent.
        subscribe();

    }

    private void subscribe() {
        try {


            String url = "https://rewards.example/api/customer_app/v2/subscribeToStarPoints";
            ApiRequest request = new ApiRequest(url, ApiRequest.HttpMethod.POST);
            // The token goes out as a Bearer Authorization header; an absent extra sends "Bearer "
            // with nothing after it.
            request.addHeader(new HttpHeader("Authorization", "Bearer " + token));

            JSONObject object = new JSONObject();
            object.put("mobile_number", mobileNumber);

            // Flags are sent as 1 or 0, not as JSON booleans.
            if (smsSubscribe) {

                object.put("sms_subscribe", 1);
            } else {

                object.put("sms_subscribe", 0);
            }

            // The address is sent only when email subscribing is on. For example, email_subscribe
            // false with an email extra present still posts email "".
            if (emailSubscribe) {

                object.put("email_subscribe", 1);
                object.put("email", email);
            } else {

                object.put("email_subscribe", 0);
                object.put("email", "");
            }

            request.setJsonBody(object);


            ApiCall apiCall = new ApiCall(getApplicationContext(), request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {

                }
            });
            apiCall.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
