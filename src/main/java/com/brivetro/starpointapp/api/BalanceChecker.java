/*
 * Fetches the session's points balance over HTTP and reports the outcome through a callback.
 * getBalance sends an authorized GET request whose listener passes the response to
 * onBalanceDownloadComplete, which parses it into a MyBalance, reformats its expiry date, stores
 * it on the shared application object and then signals the callback. Both constructor arguments
 * must be non-null.
 */
package com.brivetro.starpointapp.api;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;
import com.brivetro.starpointapp.api.v2.ResponseParser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BalanceChecker {

    /**
     * The session token is read from this shared object, and the parsed balance is written back to
     * its balance field.
     */
    private MainApplication application;
    private Callback callback;


    public BalanceChecker(MainApplication application, Callback callback) {
        this.application = application;
        this.callback = callback;
    }

    /**
     * Reorders month/day/year text into day/month/year; if parsing throws ParseException, the
     * empty initial value is returned. SimpleDateFormat is lenient by default, so an out-of-range
     * month such as 13 rolls over into January of the following year instead of failing.
     */
    private static String convertDate(String date){
        String formattedDate = "";
        try{
            DateFormat formatter ;

            formatter = new SimpleDateFormat("MM/dd/yyyy");
            Date date2 = formatter.parse(date);

            formatter = new SimpleDateFormat("dd/MM/yyyy");
            formattedDate = formatter.format(date2);
        }catch (ParseException e){}

        return formattedDate;
    }

    private static String convertExpDate(String date){
        String formattedDate = "";
        try{
            DateFormat formatter ;

            formatter = new SimpleDateFormat("MM/dd/yyyy");
            Date date2 = formatter.parse(date);

            formatter = new SimpleDateFormat("dd.MM.yyyy");
            formattedDate = formatter.format(date2);
        }catch (ParseException e){}

        return formattedDate;
    }

    private void onBalanceDownloadComplete(ApiResponse response) {
        MyBalance myBalance = ResponseParser.parseMyBalance(application.getBaseContext(), response);
        if (myBalance.isSuccess()) {
            myBalance.setExpiredDate(convertDate(myBalance.getExpiredDate()));
            application.balance = myBalance;
            callback.onSuccess();
        } else {
            // The token-expired check comes first and returns, so that case never also reaches
            // onFailed.
            if (myBalance.isTokenExpired()) {
                callback.onTokenExpired(myBalance.getMessage());
                return;
            }

            callback.onFailed(myBalance.getStatus(), myBalance.getErrorDesc());
        }

    }

    public void getBalance() {
        try {
            ApiRequest apiRequest = new ApiRequest("https://loyalty.example/api/customer_app/v2/points/balance", ApiRequest.HttpMethod.GET);
            apiRequest.addHeader(new HttpHeader("Authorization", "Bearer " + application.getSession().getToken()));
            ApiCall apiCall = new ApiCall(application, apiRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    onBalanceDownloadComplete(response);

                }
            });
            apiCall.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public interface Callback {
        void onFailed(int code, String description);

        void onSuccess();

        void onTokenExpired(String description);
    }
}
