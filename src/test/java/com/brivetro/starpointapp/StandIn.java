package com.brivetro.starpointapp;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.Backend;

/** The stand-in backend for a test: started on a free port with the app pointed at it; sign-in as a precondition. */
public final class StandIn {

    public static Backend start() {
        // Port 0 gives the backend a free port; the app finds it through the starpoint.server
        // setting.
        Backend backend = Backend.start(0);
        System.setProperty("starpoint.server", backend.origin());
        return backend;
    }

    public static void stop(Backend backend) {
        // Cleared before stopping so the setting never points a later test at a stopped backend.
        System.clearProperty("starpoint.server");
        backend.stop();
    }

    /** Signs the subscriber in as VerifyPinActivity leaves the app: token stored, session logged in. */
    public static void signIn(Backend backend, String mobile) throws Exception {
        String device = "test-device";
        JSONObject login = request(backend, "mobileLogin", null,
                "{\"msisdn\":\"" + mobile + "\",\"device_id\":\"" + device + "\"}");
        String preToken = login.getJSONObject("result").getJSONObject("data").getString("pre_token");
        // The code is the first space-separated word of the last SMS the backend recorded for this
        // number, so mobileLogin must come first.
        String code = backend.lastSms(mobile).split(" ")[0];
        JSONObject verified = request(backend, "verifyMobileLogin", preToken, "{\"msisdn\":\"" + mobile
                + "\",\"device_id\":\"" + device + "\",\"code\":\"" + code + "\",\"keep_login\":true}");
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The session is set up the way the app leaves it after verification; later requests send
        // this token.
        app.mobileNumber = mobile;
        app.getSession().setMobileNumber(mobile);
        app.getSession().setToken(verified.getJSONObject("result").getJSONObject("data").getString("token"));
        app.getSession().setLoggedIn(true);
    }

    /** The backend's answer to a request (a GET when there is no body), as another client would send it. */
    public static JSONObject request(Backend backend, String path, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.origin()
                + "/api/customer_app/v2/" + path).openConnection();
        // No body means GET; output is enabled only when there is a body to write.
        connection.setRequestMethod(body == null ? "GET" : "POST");
        connection.setDoOutput(body != null);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException for a status of 400 or above, so a rejected request
        // fails the caller instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
