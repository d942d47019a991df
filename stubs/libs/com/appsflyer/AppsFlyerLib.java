/*
 * Stand-in for AppsFlyer install attribution (an ad-tracking service that can't be had here): tracking does nothing.
 */
package com.appsflyer;

import android.app.Application;

public final class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
    }
}
