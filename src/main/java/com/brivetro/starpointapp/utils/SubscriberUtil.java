package com.brivetro.starpointapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The subscriber and the device's connection: the SIM's identity, Dialog numbers and the network.
 */
public class SubscriberUtil {

    /** Prefixes of Dialog mobile numbers (after the 0). */
    private static final String[] DIALOG_PREFIXES = {"77", "76", "74"};

    /** Whether the subscriber the splash found for this SIM is a Dialog customer. */
    public static boolean isDialogCustomer(Context context) {
        return ((StarPointApplication) context.getApplicationContext()).isDialogCustomer();
    }

    /** Whether the device has a network connection. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Whether the number (077XXXXXXX, 77XXXXXXX, 9477XXXXXXX or +9477XXXXXXX) is a Dialog mobile number. */
    public static boolean isValidDialogMobileNumber(String mobileNumber) {
        String number = getMobileNumberAs77XXXXXXX(mobileNumber);
        if (number == null || !number.matches("\\d{9}")) {
            return false;
        }
        for (String prefix : DIALOG_PREFIXES) {
            if (number.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The number without its leading 0, 94 or +94: 0771234567 gives 771234567. */
    public static String getMobileNumberAs77XXXXXXX(String mobileNumber) {
        if (mobileNumber == null) {
            return null;
        }
        String number = mobileNumber.trim();
        if (number.startsWith("+")) {
            number = number.substring(1);
        }
        if (number.length() == 11 && number.startsWith("94")) {
            return number.substring(2);
        }
        if (number.length() == 10 && number.startsWith("0")) {
            return number.substring(1);
        }
        return number;
    }

    /** The SIM's subscriber id (IMSI), or null when there is no SIM. */
    public static String getIMSI(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }
}
