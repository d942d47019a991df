package com.brivetro.starpointapp.fragments;

import static com.brivetro.starpointapp.activities.HomePageActivityTest.drawer;
import static com.brivetro.starpointapp.activities.HomePageActivityTest.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.activities.HomePageActivity;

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
public class ProfileFragmentTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(backend, "771234567");
    }

    @After
    public void stopBackend() {
        StandIn.stop(backend);
    }

    /**
     * The wait ends only once profile_nic has text, meaning the profile came back from the
     * backend, not just that the view was inflated.
     */
    private static HomePageActivity profile() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        drawer(home, R.id.btn_profile);
        Wait.until(() -> home.findViewById(R.id.profile_nic) != null
                && ((TextView) home.findViewById(R.id.profile_nic)).length() > 0);
        return home;
    }

    /** Whether a dialog showing the text is up (the progress dialog of the reload may be over it). */
    private static boolean showing(String text) {
        // isShowing leaves out dialogs already dismissed, which getShownDialogs still returns.
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void theProfileShowsWhatTheBackendHoldsAndSavesAnEdit() {
        HomePageActivity home = profile();
        // These are the values the backend holds; the birth date shows day first, separated by
        // dashes.
        assertTrue(shown(home).containsAll(Arrays.asList("Nimal Perera", "851234567V", "nimal.perera@mail.example",
                "14-03-1985", "Male")));

        ((TextView) home.findViewById(R.id.profile_name)).setText("Nimal A. Perera");
        ((TextView) home.findViewById(R.id.profile_email)).setText("nimal@work.example");
        home.findViewById(R.id.datePicker).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based: 6 is July, so after the reload the month reads 07.
        picker.updateDate(1985, 6, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback write the date field before saving.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) home.findViewById(R.id.profile_gender)).setSelection(2);
        home.findViewById(R.id.btn_save_profile).performClick();
        Wait.until(() -> showing("Your profile was updated."));

        // profile() builds a new home and reloads from the backend, so this proves the save, not
        // just the edited fields.
        assertTrue(shown(profile()).containsAll(Arrays.asList("Nimal A. Perera", "851234567V", "nimal@work.example",
                "05-07-1985", "Female")));
    }

    @Test
    public void aRefusedUpdateShowsTheBackendsMessageAndAnExpiredSessionTheTokenDialog() {
        HomePageActivity home = profile();
        ((TextView) home.findViewById(R.id.profile_email)).setText("nimal-at-work");
        home.findViewById(R.id.btn_save_profile).performClick();
        Wait.until(() -> showing("Please enter a valid email address."));

        // On the same screen, once the session expires, the next save gets the token dialog
        // instead of a refusal.
        backend.expireSessions("771234567");
        home.findViewById(R.id.btn_save_profile).performClick();
        Wait.until(() -> showing(app.getString(R.string.token_invalid)));
    }
}
