/*
 * Stand-in for the GCM client library's registrar (Google Cloud Messaging, shut down and not served by any
 * registry). The registration id and the "registered on the app's server" flag are kept in the app's preferences;
 * register() answers as the GCM host would, with a registration id delivered to the app's GCMIntentService.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString("regId", "");
    }

    static void setRegistrationId(Context context, String id) {
        preferences(context).edit().putString("regId", id).apply();
    }

    public static void register(Context context, String... senderIds) {
        deliver(context, new Intent(GCMBaseIntentService.REGISTRATION)
                .putExtra("registration_id", "standin-" + UUID.randomUUID()));
    }

    public static void unregister(Context context) {
        deliver(context, new Intent(GCMBaseIntentService.REGISTRATION).putExtra("unregistered", context.getPackageName()));
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean("onServer", flag).apply();
    }

    private static void deliver(Context context, Intent intent) {
        context.startService(intent.setClassName(context, context.getPackageName() + ".GCMIntentService"));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
