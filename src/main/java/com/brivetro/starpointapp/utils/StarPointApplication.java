package com.brivetro.starpointapp.utils;

import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application as the older screens know it (they cast getApplication() to this class; MainApplication extends
 * it): the SIM and device identity, the subscriber found for it, the last known position and the analytics calls.
 */
public class StarPointApplication extends MultiDexApplication {

    private String IMSI;
    private String IMEI;
    private String MCC;
    private String MNC;
    private String mobileNumber;
    private String userValidationPin;
    private double latitude;
    private double longitude;
    private boolean clubVisionUser;
    private boolean dialogCustomer;
    private boolean gameButtonClicked;
    private boolean aroundMe;
    private double aroundMeLatitude;
    private double aroundMeLongitude;
    private ImageLoader arViewImageLoader;

    public String getIMSI() {
        return IMSI;
    }

    public void setIMSI(String IMSI) {
        this.IMSI = IMSI;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getMCC() {
        return MCC;
    }

    public void setMCC(String MCC) {
        this.MCC = MCC;
    }

    public String getMNC() {
        return MNC;
    }

    public void setMNC(String MNC) {
        this.MNC = MNC;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /** The registration PIN taken from an incoming SMS (SMSListener); null until one came. */
    public String getUserValidationPin() {
        return userValidationPin;
    }

    public void setUserValidationPin(String userValidationPin) {
        this.userValidationPin = userValidationPin;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean getIsClubVisionUser() {
        return clubVisionUser;
    }

    public void setClubVisionUser(boolean clubVisionUser) {
        this.clubVisionUser = clubVisionUser;
    }

    public boolean isDialogCustomer() {
        return dialogCustomer;
    }

    public void setDialogCustomer(boolean dialogCustomer) {
        this.dialogCustomer = dialogCustomer;
    }

    /** Set while a game's play button is being handled, so that a second tap is ignored. */
    public boolean isGameButtonClicked() {
        return gameButtonClicked;
    }

    public void setGameButtonClicked(boolean gameButtonClicked) {
        this.gameButtonClicked = gameButtonClicked;
    }

    /** Whether offers are looked up around a chosen place ({@link #getAroundMeLatitude()}) instead of the device's. */
    public boolean isAroundMe() {
        return aroundMe;
    }

    public double getAroundMeLatitude() {
        return aroundMeLatitude;
    }

    public double getAroundMeLongitude() {
        return aroundMeLongitude;
    }

    /** The loader of the offer and merchant list images. */
    public ImageLoader getArViewImageLoader() {
        if (arViewImageLoader == null) {
            arViewImageLoader = new ImageLoader();
        }
        return arViewImageLoader;
    }

    /** Reports a screen view to the app's analytics. */
    public void sendScreenViewGA(String screen) {
        Bundle params = new Bundle();
        params.putString("screen_name", screen);
        FirebaseAnalytics.getInstance(this).logEvent("screen_view", params);
    }

    /** Reports a user action of a category to the app's analytics. */
    public void sendGAEvent(String category, String action) {
        Bundle params = new Bundle();
        params.putString("action", action);
        FirebaseAnalytics.getInstance(this).logEvent(category, params);
    }
}
