/*
 * Persists the app's small state in the private preferences file "starpoint". The getters return a
 * default when a key is absent, and the setters write through put, which applies each change on
 * its own. The session values and the sign-in flags are cleared separately, by clearUser and
 * clearLogin. The balance is kept as four strings and rebuilt into a new MyBalance on every read.
 * hideKeyboard is static and does not touch the stored state.
 */
package com.brivetro.starpointapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;

import java.util.Locale;
import java.util.UUID;

/**
 * The app's store on SharedPreferences: the signed-in session, the sign-in state, the terms state and the saved
 * balance. MainApplication hands it out as its session, preferences and user preferences.
 */
public class KeyboardUtils {

    /**
     * These are the preference keys; renaming one leaves the value already stored under the old
     * name unreachable.
     */
    private static final String MOBILE_NUMBER = "mobile_number";
    private static final String TOKEN = "token";
    private static final String PRE_TOKEN = "pre_token";
    private static final String DEVICE_ID = "device_id";
    private static final String LOGGED_IN = "logged_in";
    private static final String KEEP_SIGNED_IN = "keep_signed_in";
    private static final String PIN_VERIFIED = "pin_verified";
    private static final String FIRST_RUN = "first_run";
    private static final String TERMS_PENDING = "terms_pending";
    private static final String PUSH_TOKEN = "push_token";
    private static final String SAVED_KEY = "saved_key";
    private static final String CURRENT_BALANCE = "current_balance";
    private static final String REDEEMABLE_BALANCE = "redeemable_balance";
    private static final String EXPIRED_AMOUNT = "expired_amount";
    private static final String EXPIRED_DATE = "expired_date";

    private final SharedPreferences preferences;

    public KeyboardUtils(Context context) {
        // Every instance opens the same file, so each one sees the others' writes.
        preferences = context.getSharedPreferences("starpoint", Context.MODE_PRIVATE);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the call
        // does nothing.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background; each put is a
        // separate edit.
        preferences.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getMobileNumber() {
        // An absent key reads as an empty string, as with the other string getters.
        return preferences.getString(MOBILE_NUMBER, "");
    }

    public void setMobileNumber(String mobileNumber) {
        put(MOBILE_NUMBER, mobileNumber);
    }

    public String getToken() {
        return preferences.getString(TOKEN, "");
    }

    public void setToken(String token) {
        put(TOKEN, token);
    }

    public String getPreToken() {
        return preferences.getString(PRE_TOKEN, "");
    }

    public void setPreToken(String preToken) {
        put(PRE_TOKEN, preToken);
    }

    public String getDeviceId() {
        String deviceId = preferences.getString(DEVICE_ID, "");
        // The id is generated on first read and then kept until the file is cleared, so every
        // later call returns the same UUID.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            put(DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    public void setKeepSignedIn(Boolean keepSignedIn) {
        // This call unboxes the Boolean, so a null argument throws NullPointerException.
        put(KEEP_SIGNED_IN, keepSignedIn);
    }

    public void setPinVerified(boolean pinVerified) {
        put(PIN_VERIFIED, pinVerified);
    }

    public void setLoggedIn(boolean loggedIn) {
        put(LOGGED_IN, loggedIn);
    }

    public boolean isLoggedOut() {
        // A flag that was never set reads as logged out.
        return !preferences.getBoolean(LOGGED_IN, false);
    }

    /**
     * A saved session is a signed-in one.
     */
    public void save() {
        setLoggedIn(true);
    }

    public void clearUser() {
        // Only the mobile number and the pre-token are removed; the token, device id and balance
        // stay.
        preferences.edit().remove(MOBILE_NUMBER).remove(PRE_TOKEN).apply();
    }

    public void clearLogin() {
        // The removed flags read back as their defaults, so isLoggedOut becomes true.
        preferences.edit().remove(LOGGED_IN).remove(PIN_VERIFIED).remove(KEEP_SIGNED_IN).apply();
    }

    public boolean isTermsRequired() {
        // A fresh install reads true until setTermsPending(false) is called.
        return preferences.getBoolean(TERMS_PENDING, true);
    }

    public boolean isTermsDeclined() {
        // Reads the same terms-pending flag as isTermsRequired.
        return isTermsRequired();
    }

    public boolean isTermsNotAccepted() {
        // Reads the first-run flag, which is true until setFirstRun(false) is called.
        return preferences.getBoolean(FIRST_RUN, true);
    }

    public void setFirstRun(boolean firstRun) {
        put(FIRST_RUN, firstRun);
    }

    public void setTermsPending(boolean termsPending) {
        put(TERMS_PENDING, termsPending);
    }

    public String getLanguage() {
        // Taken from the device locale on each call; nothing is stored.
        return Locale.getDefault().getLanguage();
    }

    public void setPushToken(String pushToken) {
        put(PUSH_TOKEN, pushToken);
    }

    public String getSavedKey() {
        return preferences.getString(SAVED_KEY, "");
    }

    public void setSavedKey(String savedKey) {
        put(SAVED_KEY, savedKey);
    }

    public MyBalance getMyBalance() {
        MyBalance balance = new MyBalance();
        // Amounts are stored as strings. A missing key parses as 0.0, and a stored "1234.5" comes
        // back as 1234.5.
        balance.setCurrentBalance(Double.parseDouble(preferences.getString(CURRENT_BALANCE, "0")));
        balance.setRedeemableBalance(Double.parseDouble(preferences.getString(REDEEMABLE_BALANCE, "0")));
        balance.setExpiredAmount(Double.parseDouble(preferences.getString(EXPIRED_AMOUNT, "0")));
        balance.setExpiredDate(preferences.getString(EXPIRED_DATE, ""));
        return balance;
    }

    public void setMyBalance(MyBalance balance) {
        // All four values go into a single edit and are applied together.
        preferences.edit()
                .putString(CURRENT_BALANCE, String.valueOf(balance.getCurrentBalance()))
                .putString(REDEEMABLE_BALANCE, String.valueOf(balance.getRedeemableBalance()))
                .putString(EXPIRED_AMOUNT, String.valueOf(balance.getExpiredAmount()))
                .putString(EXPIRED_DATE, balance.getExpiredDate())
                .apply();
    }
}
