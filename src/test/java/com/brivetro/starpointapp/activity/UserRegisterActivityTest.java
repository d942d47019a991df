package com.brivetro.starpointapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brivetro.starpointapp.GCMIntentService;
import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import standin.Backend;

/** Registration on the older screens: a SIM without a registration is sent here by the splash. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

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

    private Activity register(String operator, String imsi) {
        Host.phone(operator, imsi);
        // A SIM with no registration is led by the splash to this form, so each test enters
        // through the splash.
        return Host.next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    private static void submit(Activity form, String mobile, String nic, String name, String address) {
        ((EditText) form.findViewById(R.id.mobileNumber)).setText(mobile);
        ((EditText) form.findViewById(R.id.nicNumber)).setText(nic);
        ((EditText) form.findViewById(R.id.userName)).setText(name);
        ((EditText) form.findViewById(R.id.userAddress)).setText(address);
        form.findViewById(R.id.submitinfobtn).performClick();
        // Runs what the click posted to the main thread before the test looks at the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void shown(Activity form, int view) {
        // Polls, because the view turns visible only after the backend's answer arrives.
        Wait.until(() -> form.findViewById(view).getVisibility() == View.VISIBLE);
    }

    /** The SMS as the phone network delivers it: an SMS-DELIVER PDU (sender 141, UCS-2 text). */
    private static void deliverSms(String text) throws Exception {
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The last header byte is the text's byte count, two per UTF-16 character: a 10-character
        // text gives 20. It is a single byte, so the text must stay short enough for its count to
        // fit.
        pdu.write(new byte[] {0, 4, 3, (byte) 0x81, 0x41, (byte) 0xF1, 0, 8, 0x52, 0x10, 0x11, 0x21, 0x43, 0, 0,
                (byte) body.length});
        pdu.write(body);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
    }

    @Test
    public void aDialogNumberIsRegisteredWithThePinFromTheSmsAndTheNextStartReachesTheMainMenu() throws Exception {
        Activity form = register("41302", "413029876543210");
        submit(form, "0779876543", "901234567v", "Amal Silva", "1 Main Street, Colombo");
        assertTrue(Host.waitFor(form, "Please wait for the PIN sent to you by SMS").contains("Verifying your mobile number"));
        // The backend keeps the SMS under the number without its leading 0: 0779876543 becomes
        // 779876543.
        Wait.until(() -> backend.lastSms("779876543") != null);
        // The SMS text reaches the app unchanged, and the app takes the PIN from it.
        deliverSms(backend.lastSms("779876543"));
        assertTrue(Host.waitFor(form, app.getString(R.string.label_welcome_detail)).contains("Register"));

        // the app registers its push id with its server, as the GCM host answers the registration
        Intent gcm = shadowOf(app).getNextStartedService();
        // Services the app started earlier come first in the queue and are skipped until the push
        // service's intent is reached.
        while (!gcm.getComponent().getClassName().equals(GCMIntentService.class.getName())) {
            gcm = shadowOf(app).getNextStartedService();
        }
        // Robolectric does not run a started service by itself, so the service is built here and
        // handed its intent.
        Robolectric.buildIntentService(GCMIntentService.class, gcm).create().handleIntent();
        assertEquals(GCMRegistrar.getRegistrationId(app), backend.pushId("356938035643809"));

        form.findViewById(R.id.return_home_btn).performClick();
        // Two hops: the screen the button starts in turn starts the main menu.
        assertTrue(Host.next(Host.next(form)) instanceof MainMenuActivity);
        assertEquals("0779876543", app.getMobileNumber());
    }

    @Test
    public void aNumberOfAnotherNetworkAnswersTheBackendsQuestionAndATryAfterAWrongAnswer() {
        // This operator code gets a question from the backend instead of an SMS PIN.
        Activity form = register("41301", "413011112222333");
        submit(form, "0754567890", "887766554V", "Sunil Jayasinghe", "3 Temple Lane, Galle");
        shown(form, R.id.enter_question_layout);
        assertTrue(Host.texts(form.getWindow().getDecorView())
                .contains("Please enter your date of birth (dd-MM-yyyy) as registered with Star Points."));
        ((EditText) form.findViewById(R.id.questionAnswer)).setText("01-01-1990");
        form.findViewById(R.id.questioncontinueBtn).performClick();
        Host.waitFor(form, "The answer is incorrect. Please try again.");

        form.findViewById(R.id.register_retry_btn).performClick();
        Activity again = Host.next(form);
        // The NIC's trailing letter is accepted in either case: "V" above, "v" here.
        submit(again, "0754567890", "887766554v", "Sunil Jayasinghe", "3 Temple Lane, Galle");
        shown(again, R.id.enter_question_layout);
        ((EditText) again.findViewById(R.id.questionAnswer)).setText("09-01-1988");
        again.findViewById(R.id.questioncontinueBtn).performClick();
        Host.waitFor(again, app.getString(R.string.label_welcome_detail));
        again.findViewById(R.id.return_home_btn).performClick();
        assertTrue(Host.next(Host.next(again)) instanceof NonDialogMainMenuActivity);
    }

    @Test
    public void theFormNamesAnEmptyFieldABadMobileOrNicAndATooLongNameOrAddress() {
        Activity form = register("41302", "413029876543210");
        // A 9-digit mobile and an 8-digit NIC are refused. A 21-character name is too long, while
        // 16 characters pass. A 26-character address is too long, while 22 characters pass.
        String[][] cases = { // the field that is wrong, the form, the message
                {"0", "", "901234567v", "Amal", "Colombo", "This field is required."},
                {"0", "077987654", "901234567v", "Amal", "Colombo", "Invalid mobile number"},
                {"1", "0779876543", "90123456v", "Amal", "Colombo", "Invalid NIC number"},
                {"1", "0779876543", "901234567,", "Amal", "Colombo", "Invalid NIC number"},
                {"2", "0779876543", "901234567v", "", "Colombo", "This field is required."},
                {"2", "0779876543", "901234567v", "Amal Silva Perera Jr.", "Colombo", "Invalid user name"},
                {"3", "0779876543", "901234567v", "Amal", "", "Invalid user address"}, // its TextRule comes first
                {"3", "0779876543", "901234567v", "Amal", "No 1, Main Street, Colombo", "Invalid user address"}};
        int[] fields = {R.id.mobileNumber, R.id.nicNumber, R.id.userName, R.id.userAddress};
        for (String[] c : cases) {
            // A fresh form for each case, so an error set by the previous case cannot remain.
            form = Host.open(new Intent(form, UserRegisterActivity.class));
            submit(form, c[1], c[2], c[3], c[4]);
            for (int field = 0; field < fields.length; field++) {
                CharSequence error = ((EditText) form.findViewById(fields[field])).getError();
                // Only the field named by the case carries an error, and every other field must
                // have none.
                assertEquals(field == Integer.parseInt(c[0]) ? c[5] : null, error == null ? null : error.toString());
            }
        }
        assertTrue(form.findViewById(R.id.registrationBody).getVisibility() == View.VISIBLE);
        // No case got past the form, so no PIN SMS was sent.
        assertEquals(null, backend.lastSms("779876543"));
    }
}
