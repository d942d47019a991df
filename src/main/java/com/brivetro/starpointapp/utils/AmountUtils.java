/*
 * Static helpers that the screens call for formatting and checks; the class keeps no state besides
 * the credential arrays. Numbers are formatted with Locale.US, so separators stay the same
 * whatever the device language is. The balance helpers read MyBalance, and handleTokenExpired
 * needs the activity to be a BaseActivity.
 */
package com.brivetro.starpointapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import androidx.fragment.app.FragmentActivity;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.BaseActivity;
import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import custom.CustomTextView;

/**
 * Amounts, ratings, dates and phone numbers as the screens show them, and the client credentials.
 */
public class AmountUtils {

    public static final char[] clientSecret = "starpoint-android-client".toCharArray();
    public static final char[] GAME_KEY = "starpoint-games".toCharArray();
    public static final char[] GAME_SECRET = "starpoint-games-secret".toCharArray();

    /**
     * Points are kept to the cent, halves rounded up.
     */
    public static double roundAmount(double amount) {
        // BigDecimal.valueOf starts from the shortest decimal text of the double, so 2.345 rounds
        // to 2.35 instead of dropping to 2.34 on its binary value.
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static String formatBalance(Context context, MyBalance balance) {
        // Grouped, with two decimals: 1234.5 becomes "1,234.50".
        return String.format(Locale.US, "%,.2f", balance.getRedeemableBalance());
    }

    /**
     * The redeemable points, and the points that expire next with their date.
     */
    public static void displayBalance(Context context, CustomTextView redeemable, CustomTextView expiring,
                                      MyBalance balance) {
        redeemable.setText(context.getString(R.string.redeemable_points, formatBalance(context, balance)));
        // With no expiry date there is nothing expiring, so the line is left blank rather than
        // showing an empty date.
        expiring.setText(balance.getExpiredDate().isEmpty() ? "" : context.getString(R.string.expiring_points,
                String.format(Locale.US, "%,.2f", balance.getExpiredAmount()), balance.getExpiredDate()));
    }

    /**
     * An expired token ends the session: the screen's token dialog leads to sign-in.
     */
    public static void handleTokenExpired(FragmentActivity activity, boolean notifyUser) {
        // The cast requires a BaseActivity; any other FragmentActivity throws ClassCastException.
        // When notifyUser is false, nothing happens.
        if (notifyUser) {
            ((BaseActivity) activity).showTokenInvalidDialog();
        }
    }

    public static String formatRating(float rating) {
        // One decimal place: 3.96 shows as "4.0".
        return String.format(Locale.US, "%.1f", rating);
    }

    public static String formatDate(Date date) {
        // A new formatter is made on each call, because SimpleDateFormat instances are not
        // thread-safe.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date);
    }

    public static String formatTime(Date date) {
        // A 12-hour clock with an AM/PM marker.
        return new SimpleDateFormat("hh:mm a", Locale.US).format(date);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is null, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNotEmpty(String value) {
        // Null, empty and all-blank strings all count as empty.
        return value != null && !value.trim().isEmpty();
    }

    /**
     * A phone number that can be dialled.
     */
    public static boolean isValid(String phoneNumber) {
        // The number is trimmed before it is matched against Android's PHONE pattern, so
        // surrounding spaces are accepted.
        return isNotEmpty(phoneNumber) && Patterns.PHONE.matcher(phoneNumber.trim()).matches();
    }
}
