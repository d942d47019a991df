package com.brivetro.starpointapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class BalanceCheckerTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * Atomic, so a result set from whichever thread runs the callback is seen by the polling in
     * fetchBalance.
     */
    private final AtomicReference<String> outcome = new AtomicReference<>();
    private Backend backend;

    @Before
    public void startBackend() {
        backend = StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop(backend);
    }

    private void fetchBalance() {
        new BalanceChecker(app, new BalanceChecker.Callback() {
            @Override
            public void onFailed(int code, String description) {
                outcome.set("failed " + code);
            }

            @Override
            public void onSuccess() {
                outcome.set("success");
            }

            @Override
            public void onTokenExpired(String description) {
                outcome.set("expired: " + description);
            }
        }).getBalance();
        // Blocks until one of the three callbacks has reported.
        Wait.until(() -> outcome.get() != null);
    }

    @Test
    public void theBackendsBalanceOfTheSignedInSubscriberBecomesTheAppsBalance() throws Exception {
        StandIn.signIn(backend, "771234567");
        fetchBalance();
        assertEquals("success", outcome.get());
        // The app's balance takes both figures the backend holds for the signed-in subscriber.
        assertEquals(2500.0, app.balance.getCurrentBalance(), 0);
        assertEquals(2350.0, app.balance.getRedeemableBalance(), 0);
    }

    @Test
    public void aTokenTheBackendDoesNotKnowIsReportedAsExpired() {
        // A token the backend never issued.
        app.getSession().setToken("not-a-token");
        Object before = app.balance;
        fetchBalance();
        assertEquals("expired: Your session has expired. Please sign in again.", outcome.get());
        // A refused token leaves the balance object in place rather than replacing it.
        assertSame(before, app.balance);
    }
}
