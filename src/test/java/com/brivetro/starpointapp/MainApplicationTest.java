package com.brivetro.starpointapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void aStartRestoresTheBalanceAndKeySavedBeforeIt() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        MyBalance saved = new MyBalance();
        saved.setCurrentBalance(1520.5);
        saved.setRedeemableBalance(1200.25);
        saved.setExpiredDate("2027-03-31");
        app.balance = saved;
        app.savedKey = "key-1";
        // Terminate then create stands in for the app being restarted in the same process.
        app.onTerminate();

        app.onCreate();

        // A different object with equal values shows the balance was rebuilt from what was kept,
        // not left over in the field.
        assertNotSame(saved, app.balance);
        assertEquals(1520.5, app.balance.getCurrentBalance(), 0);
        assertEquals(1200.25, app.balance.getRedeemableBalance(), 0);
        assertEquals("2027-03-31", app.balance.getExpiredDate());
        assertEquals("key-1", app.savedKey);
    }
}
