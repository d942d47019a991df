package com.brivetro.starpointapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.utils.StatusMessageDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import standin.Backend;

/**
 * Each test starts its own backend, so versions or expired sessions set here last only for that
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void startBackend() {
        backend = StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop(backend);
    }

    @Test
    public void anUpToDateAppStoresTheErrorCodesAndSendsANewUserToSignIn() {
        Activity next = Host.next(Host.startSplash());
        assertTrue(next instanceof SignInActivity);
        // The message for code 236 is read back from the database the splash fills, so the table
        // is stored by the time the next screen opens.
        assertEquals("The recipient mobile number is not registered with Star Points.",
                StatusMessageDatabase.getInstance(app).getStatusMessage(236));
    }

    @Test
    public void anOptionalUpdateIsOnlyAnnounced() {
        // With the two versions apart the splash still moves on. With both at 2.1.0 it stops at
        // the update dialog and starts nothing.
        backend.setVersions("2.1.0", "1.5.0");
        assertTrue(Host.next(Host.startSplash()) instanceof SignInActivity);
    }

    @Test
    public void aRequiredUpdateStopsAtTheUpdateDialog() {
        backend.setVersions("2.1.0", "2.1.0");
        Activity splash = Host.startSplash();
        assertTrue(Host.dialog().contains("Update Required"));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkTheSplashOffersToTryAgain() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.startSplash();
        assertTrue(Host.dialog().contains(app.getString(com.brivetro.starpointapp.R.string.no_internet_msg)));
    }

    @Test
    public void aDeviceThatShowsRootIsRefusedBeforeAnyCall() {
        // A test-keys tag alone is enough to fail. The check runs before any backend call, and no
        // next screen starts.
        ShadowBuild.setTags("release-keys,test-keys");
        Activity splash = Host.startSplash();
        assertTrue(Host.dialog().contains(app.getString(com.brivetro.starpointapp.R.string.integrity_check_failed)));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aStoredTokenTheBackendAcceptsOpensHome() throws Exception {
        StandIn.signIn(backend, "771234567");
        assertTrue(Host.next(Host.startSplash()) instanceof HomePageActivity);
    }

    @Test
    public void aStoredTokenTheBackendRefusesClearsTheSessionAndOpensSignIn() throws Exception {
        StandIn.signIn(backend, "771234567");
        // The token is still stored but the backend refuses it, so the splash must clear it before
        // opening sign-in.
        backend.expireSessions("771234567");
        assertTrue(Host.next(Host.startSplash()) instanceof SignInActivity);
        assertTrue(app.getSession().isLoggedOut());
        assertEquals("", app.getSession().getToken());
    }
}
