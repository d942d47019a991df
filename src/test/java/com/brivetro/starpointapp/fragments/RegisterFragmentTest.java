package com.brivetro.starpointapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.activities.HomePageActivity;
import com.brivetro.starpointapp.activities.SignInActivity;
import com.brivetro.starpointapp.services.EmailSubscribeService;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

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

    /** Signs in with a number the backend does not know and takes the welcome dialog to the Register page. */
    private Activity registerPage(String mobile) {
        Activity signIn = Host.open(new Intent(app, SignInActivity.class));
        ((EditText) signIn.findViewById(R.id.inputMobile)).setText(mobile);
        signIn.findViewById(R.id.checkBox).performClick();
        signIn.findViewById(R.id.btn_ok).performClick();
        assertTrue(Host.dialog().contains("Welcome to Reward Club! Please follow the steps to register with Reward Club"));
        Host.click(R.id.buttonOk);
        assertEquals(1, ((ViewPager) signIn.findViewById(R.id.vpPager)).getCurrentItem());
        assertEquals("0" + mobile, ((EditText) signIn.findViewById(R.id.signup_input_mobile)).getText().toString());
        return signIn;
    }

    private static void fill(Activity page, String nic, String mobile, String email) {
        ((EditText) page.findViewById(R.id.signup_input_nic)).setText(nic);
        ((EditText) page.findViewById(R.id.signup_input_mobile)).setText(mobile);
        ((EditText) page.findViewById(R.id.signup_input_email)).setText(email);
    }

    private static CharSequence error(Activity page, int layout) {
        return ((TextInputLayout) page.findViewById(layout)).getError();
    }

    private static void enterPin(String pin) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputPIN)).setText(pin);
        Host.click(R.id.buttonOk);
    }

    @Test
    public void aNewNumberRegistersWithTheSmsPinAndReachesHome() {
        Activity page = registerPage("779876543");
        ((EditText) page.findViewById(R.id.signup_input_name)).setText("Nimal Perera");
        fill(page, "901234567V", "0779876543", "nimal@example.com");
        page.findViewById(R.id.switchEmail).performClick();
        page.findViewById(R.id.switchSMS).performClick();
        page.findViewById(R.id.btn_register).performClick();
        assertEquals(Arrays.asList("Customer Authentication", "Enter the 4-digit PIN sent to 0779876543 by SMS.", "[PIN]",
                "Cancel", "OK"), Host.dialog());
        enterPin(backend.lastSms("779876543").split(" ")[0]);
        assertTrue(Host.dialog().contains(app.getString(R.string.profile_creation_successful)));
        assertFalse(app.getSession().isLoggedOut());
        assertEquals("779876543", app.getSession().getMobileNumber());
        Intent subscription = shadowOf(app).getNextStartedService();
        Bundle extras = subscription.getExtras();
        assertEquals(Arrays.asList(app.getSession().getToken(), "779876543", true, true, "nimal@example.com"),
                Arrays.asList(extras.getString("token"), extras.getString("mobile_number"),
                        extras.getBoolean("sms_subscribe"), extras.getBoolean("email_subscribe"), extras.getString("email")));
        Robolectric.buildIntentService(EmailSubscribeService.class, subscription).create().handleIntent();
        Host.click(R.id.buttonOk);
        Activity welcome = Host.next(page);
        welcome.findViewById(R.id.buttonGo).performClick();
        assertTrue(Host.next(welcome) instanceof HomePageActivity);
    }

    @Test
    public void theRegisterPageMarksABadFieldAndThePinDialogAnEmptyOrWrongPin() {
        Activity page = registerPage("768765432");
        fill(page, "", "0768765432", "");
        page.findViewById(R.id.btn_register).performClick();
        assertEquals(app.getString(R.string.err_msg_nic), error(page, R.id.signup_input_layout_nic));
        fill(page, "901234567V", "0868765432", "");
        page.findViewById(R.id.btn_register).performClick();
        assertEquals("Please enter a valid mobile number to continue", error(page, R.id.signup_input_layout_mobile));
        fill(page, "901234567V", "0768765432", "nimal@example");
        page.findViewById(R.id.btn_register).performClick();
        assertEquals(app.getString(R.string.err_msg_email), error(page, R.id.signup_input_layout_email));
        assertNull(backend.lastSms("768765432"));

        fill(page, "901234567V", "0768765432", "");
        page.findViewById(R.id.btn_register).performClick();
        Host.dialog();
        enterPin("");
        assertEquals("Please enter a valid pin code.",
                ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.inputPIN)).getError().toString());
        page = Host.turn(page); // the device turns: the PIN dialog closes, and registering again asks anew
        assertFalse(Host.holdsDialog(page));
        page.findViewById(R.id.btn_register).performClick();
        Host.dialog();
        enterPin("00000");
        assertEquals(Arrays.asList("Sorry", "The PIN you entered is incorrect. Please check the SMS and try again.", "OK"),
                Host.dialog());
        assertTrue(app.getSession().isLoggedOut());
    }
}
