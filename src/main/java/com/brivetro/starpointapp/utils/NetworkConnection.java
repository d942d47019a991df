package com.brivetro.starpointapp.utils;

import android.content.Context;
import android.widget.Toast;

import com.brivetro.starpointapp.R;

/**
 * The check made before a game is played.
 */
public class NetworkConnection {

    /** Whether the device is connected; when it is not, the user is told. */
    public static boolean checkUserMobileConnection(Context context) {
        if (SubscriberUtil.isNetworkAvailable(context)) {
            return true;
        }
        Toast.makeText(context, R.string.network_connection_not_available, Toast.LENGTH_LONG).show();
        return false;
    }
}
