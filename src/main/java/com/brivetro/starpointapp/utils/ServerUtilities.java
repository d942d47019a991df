package com.brivetro.starpointapp.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import app.network.ApiCall;
import okhttp3.HttpUrl;

/**
 * Tells the app's push server which GCM registration id this device has (and when it gave it up). Requests follow
 * the system property {@code starpoint.server} as {@link ApiCall} does.
 */
public final class ServerUtilities {

    private static final String TAG = "ServerUtilities";

    private static final String SERVER_URL = "http://soap.starpoint.example:8080/gcm";

    /** Registers the device's push id and IMEI; true when the server took it. */
    public static boolean register(Context context, String regId, String imei) {
        boolean registered = post(SERVER_URL + "/register", "regId=" + encode(regId) + "&imei=" + encode(imei));
        GCMRegistrar.setRegisteredOnServer(context, registered);
        return registered;
    }

    /** Tells the server the device no longer takes push messages. */
    public static void unregister(Context context, String regId) {
        post(SERVER_URL + "/unregister", "regId=" + encode(regId));
        GCMRegistrar.setRegisteredOnServer(context, false);
    }

    private static boolean post(String url, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) ApiCall.route(HttpUrl.parse(url)).url().openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            int status = http.getResponseCode();
            http.disconnect();
            return status == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            Log.e(TAG, "Push server not reached: " + url, e);
            return false;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
