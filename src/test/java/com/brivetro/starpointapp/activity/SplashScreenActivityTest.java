package com.brivetro.starpointapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.manager.ProfileManager;
import com.brivetro.starpointapp.manager.UserRegistrationManager;
import com.brivetro.starpointapp.model.UserRegistrationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/** The older launcher, opened from a push message: the SIM's registration decides the screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void startBackend() {
        // Each test gets a fresh backend, stopped again after it, so no state carries between
        // tests.
        backend = StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop(backend);
    }

    /** The SIM registered on this phone as UserRegisterActivity stores it after a successful registration. */
    private void registered(String credentialKey, String imsi) {
        UserRegistrationManager.addRegisteredUser(app, new UserRegistrationModel(credentialKey, imsi));
    }

    private Activity splash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    @Test
    public void aPushMessageOpensTheSplashWhichSendsASimWithoutRegistrationToRegister() {
        // The operator code is the IMSI's first five digits: "41302" + "9876543210". With no
        // registration stored for this IMSI, the splash leads to registration.
        Host.phone("41302", "413029876543210");
        Activity splash = Host.openPush("New offers near you");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification shown carries the push text. Opening that notification is what started
        // the splash.
        assertEquals("New offers near you", shadowOf(shadowOf(notifications).getAllNotifications().get(0))
                .getContentText());
        assertTrue(splash instanceof SplashScreenActivity);
        assertTrue(Host.next(splash) instanceof UserRegisterActivity);
    }

    @Test
    public void aRegisteredDialogCustomerReachesTheMainMenu() {
        Host.phone("41302", "413021234567890");
        // The stored registration matches the phone's IMSI, which is what lets the splash skip
        // registration.
        registered("5f1c2a9e7b6d4c3f8a0e1d2b3c4a5f6e", "413021234567890");
        assertTrue(Host.next(splash()) instanceof MainMenuActivity);
        // Reaching the menu also fills the app's mobile number and the four selected schemas.
        assertEquals("0771234567", app.getMobileNumber());
        assertEquals(4, ProfileManager.getUserSelectedSchemas(app).size());
    }

    @Test
    public void aRegisteredSubscriberOfAnotherNetworkReachesTheOtherMainMenu() {
        Host.phone("41305", "413054567890123");
        registered("9a8b7c6d5e4f30211203f4e5d6c7b8a9", "413054567890123");
        // Only the operator code differs from the case above, and it alone picks the other menu.
        assertTrue(Host.next(splash()) instanceof NonDialogMainMenuActivity);
    }

    @Test
    public void theSplashStopsWithItsMessageForAForeignSimNoLocationOrNoNetwork() {
        // An operator code the splash does not accept stops it before any screen is started.
        Host.phone("40410", "404101234567890");
        Activity splash = splash();
        assertTrue(Host.dialog().contains(app.getString(R.string.out_of_country_user)));
        assertNull(shadowOf(splash).getNextStartedActivity());

        Host.phone("41302", "413029876543210");
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        splash = splash();
        assertTrue(Host.dialog().contains(app.getString(R.string.location_provider_not_available)));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Nothing re-enables the location providers. This case has neither location nor network,
        // and the network message is the one shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = splash();
        assertTrue(Host.dialog().contains(app.getString(R.string.network_connection_not_available)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
