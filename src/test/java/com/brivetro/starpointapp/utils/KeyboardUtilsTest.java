package com.brivetro.starpointapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivetro.starpointapp.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardUtilsTest {

    private final KeyboardUtils store = ((MainApplication) RuntimeEnvironment.getApplication()).getSession();

    @Test
    public void signInAndOutMoveTheSessionBetweenLoggedInAndOut() {
        assertTrue(store.isLoggedOut());
        store.setMobileNumber("771234567");
        store.setToken("t-1");
        store.save();
        assertFalse(new KeyboardUtils(RuntimeEnvironment.getApplication()).isLoggedOut());

        store.clearUser();
        store.clearLogin();
        assertTrue(store.isLoggedOut());
        assertEquals("", store.getMobileNumber());
    }

    @Test
    public void termsAreRequiredUntilAccepted() {
        assertTrue(store.isTermsRequired());
        assertTrue(store.isTermsNotAccepted());
        store.setFirstRun(false);
        store.setTermsPending(false);
        assertFalse(store.isTermsRequired());
        assertFalse(store.isTermsNotAccepted());
        assertFalse(store.isTermsDeclined());
    }

    @Test
    public void theDeviceKeepsOneId() {
        String id = store.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, new KeyboardUtils(RuntimeEnvironment.getApplication()).getDeviceId());
    }
}
