package com.brivetro.starpointapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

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

    /** Types the number, ticks the terms box when asked to, and presses Sign In. */
    private static void submit(Activity signIn, String mobile, boolean tickTerms) {
        ((EditText) signIn.findViewById(R.id.inputMobile)).setText(mobile);
        if (tickTerms) {
            signIn.findViewById(R.id.checkBox).performClick();
        }
        signIn.findViewById(R.id.btn_ok).performClick();
    }

    private static void enterPin(Activity verify, String pin) {
        ((EditText) verify.findViewById(R.id.userPinCode)).setText(pin);
        verify.findViewById(R.id.btn_done).performClick();
    }

    private Activity verifyPage() {
        Activity signIn = Host.open(new Intent(app, SignInActivity.class));
        submit(signIn, "0771234567", true);
        return Host.next(signIn);
    }

    @Test
    public void aMemberSignsInWithTheCodeFromTheSmsAndReachesHome() {
        Activity verify = verifyPage();
        assertTrue(Host.texts(verify.getWindow().getDecorView())
                .contains("Enter the 6-digit verification code sent to 0771234567 by SMS."));
        enterPin(verify, backend.lastSms("771234567").split(" ")[0]);
        assertTrue(Host.next(verify) instanceof HomePageActivity);
        assertFalse(app.getSession().isLoggedOut());
        assertEquals("771234567", app.getSession().getMobileNumber());
        assertFalse(app.getSession().getToken().isEmpty());
    }

    @Test
    public void aBadNumberOrUntickedTermsIsRefusedOnThePage() {
        Activity signIn = Host.open(new Intent(app, SignInActivity.class));
        for (String mobile : new String[]{"", "07712345", "0671234567"}) {
            submit(signIn, mobile, false);
            assertEquals(Arrays.asList("Error", "Invalid number. Please enter the valid mobile number to continue", "OK"),
                    Host.dialog());
            Host.click(R.id.buttonOk);
        }
        submit(signIn, "0771234567", false);
        assertEquals(Arrays.asList("Alert", "Please agree to terms and conditions", "OK"), Host.dialog());
        assertNull(shadowOf(signIn).peekNextStartedActivity());
        assertNull(backend.lastSms("771234567"));
    }

    @Test
    public void thePinPageRefusesAMissingShortOrWrongPinResendsAndGoesBackForAWrongNumber() {
        Activity verify = verifyPage();
        String[][] cases = {{"", "Error", "Please Provide the received pin."}, {"12", "Error", "Please Provide a valid pin."},
                {"00000", "Sorry", "The verification code is incorrect. Please check the SMS and try again."}};
        for (String[] pin : cases) {
            enterPin(verify, pin[0]);
            assertEquals(Arrays.asList(pin[1], pin[2], "OK"), Host.dialog());
            Host.click(R.id.buttonOk);
        }
        String preToken = app.getSession().getPreToken();
        verify.findViewById(R.id.buttonResend).performClick();
        Wait.until(() -> !preToken.equals(app.getSession().getPreToken()));
        assertFalse(verify.isFinishing());
        verify.findViewById(R.id.buttonWrongNo).performClick();
        assertTrue(Host.next(verify) instanceof SignInActivity);
    }

    @Test
    public void theTermsLinkOpensTheTermsAndOkReturnsToSignInWithThemAccepted() {
        Activity signIn = Host.open(new Intent(app, SignInActivity.class));
        ((EditText) signIn.findViewById(R.id.inputMobile)).setText("0771234567");
        TextView link = signIn.findViewById(R.id.tv8);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Activity terms = Host.next(signIn);
        assertEquals("https://loyalty.example/star_point_tc/first.html",
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        terms.findViewById(R.id.btn_ok).performClick();
        Activity again = Host.next(terms);
        assertTrue(terms.isFinishing());
        assertEquals("0771234567", ((EditText) again.findViewById(R.id.inputMobile)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.terms_condtion_view).getVisibility());
        again.findViewById(R.id.btn_ok).performClick();
        assertTrue(Host.next(again) instanceof VerifyPinActivity);
    }

    @Test
    public void logOutEndsTheSessionAndALaterStartGoesToSignIn() throws Exception {
        StandIn.signIn(backend, "771234567");
        Activity home = Host.open(new Intent(app, HomePageActivity.class));
        home.findViewById(R.id.btn_logout).performClick();
        assertTrue(Host.dialog().contains(app.getString(R.string.conf_logout)));
        // the device turns: the question it could no longer answer closes, and asked again it is answered
        home = Host.turn(home);
        assertFalse(Host.holdsDialog(home));
        home.findViewById(R.id.btn_logout).performClick();
        assertTrue(Host.dialog().contains(app.getString(R.string.conf_logout)));
        Host.click(R.id.buttonProceed);
        assertTrue(Host.next(home) instanceof SignInActivity);
        assertEquals("You have signed out of Star Points.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSession().isLoggedOut());
        assertEquals("", app.getSession().getToken());
        assertTrue(Host.next(Host.startSplash()) instanceof SignInActivity);
    }

    @Test
    public void anExpiredTokenShowsTheTokenDialogAndLeadsToSignIn() throws Exception {
        StandIn.signIn(backend, "771234567");
        backend.expireSessions("771234567");
        Activity home = Host.open(new Intent(app, HomePageActivity.class));
        assertEquals(Arrays.asList("Sorry", app.getString(R.string.token_invalid), "OK"), Host.dialog());
        assertTrue(app.getSession().isLoggedOut());
        Host.click(R.id.buttonOk);
        Intent signIn = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, signIn.getFlags());
        assertTrue(Host.open(signIn) instanceof SignInActivity);
    }
}
