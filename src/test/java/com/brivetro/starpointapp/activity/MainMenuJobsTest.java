package com.brivetro.starpointapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.manager.UserRegistrationManager;
import com.brivetro.starpointapp.model.UserRegistrationModel;
import com.brivetro.starpointapp.utils.LocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

/** The older main menus and what their tiles open: my points, redeem (old) and the points transfer hub. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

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

    /** The main menu the splash opens for a SIM registered on this phone (seed: 771234567, Dialog + Club Vision). */
    private Activity menu(String operator, String imsi, String credentialKey) {
        // The menu depends on the SIM. It is registered under its IMSI with a credential key
        // before the splash runs, and the splash picks the menu from it.
        Host.phone(operator, imsi);
        UserRegistrationManager.addRegisteredUser(app, new UserRegistrationModel(credentialKey, imsi));
        return Host.next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    private Activity dialogMenu() {
        return menu("41302", "413021234567890", "5f1b92ac38a9090d5d82fd39fc7f828c");
    }

    /** Moves the carousel by its arrow, and gives the names of the tiles it shows. */
    private static List<String> move(Activity menu, int arrow, int times) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            menu.findViewById(arrow).performClick();
            // 300 ms of main looper time lets the carousel settle before the front tile's name is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            names.add(((TextView) menu.findViewById(R.id.btnNameText)).getText().toString());
        }
        return names;
    }

    private static Activity tap(Activity screen, int view) {
        screen.findViewById(view).performClick();
        return Host.next(screen);
    }

    private static void enter(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String balance(Activity myPoints) {
        // Waits until the loading bar is no longer visible, so the balance text read is the one
        // the backend returned.
        Wait.until(() -> myPoints.findViewById(R.id.pointLoadingProgressBar).getVisibility() != View.VISIBLE);
        return ((TextView) myPoints.findViewById(R.id.StarPointsBalance)).getText().toString();
    }

    private static void redeem(Activity screen, String points) {
        enter(screen, R.id.numberfoPointstoRedeemNum, points);
        screen.findViewById(R.id.redeemPointsBtn).performClick();
        // Likewise, the result panels are read only once the redeem progress bar has gone.
        Wait.until(() -> screen.findViewById(R.id.pointRedeemingProgressBar).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theCarouselMovesRightAndLeftThroughItsTilesWithClubVisionForAMember() {
        Activity menu = dialogMenu();
        // Six moves right from My Points. The last two names match because the carousel stops at
        // its end and does not wrap.
        assertEquals(Arrays.asList("Redeem Points", "Merchant Directory", "Vouchers & Offers", "Club Vision Offers",
                "Points Transfer", "Points Transfer"), move(menu, R.id.rightNav, 6));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.pointtransfer).getVisibility());
        // Moving left retraces the same order back to My Points, and the tile in front is the one
        // made visible.
        assertEquals(Arrays.asList("Club Vision Offers", "Vouchers & Offers"), move(menu, R.id.leftNav, 2));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.offers).getVisibility());
        assertEquals(Arrays.asList("Merchant Directory", "Redeem Points", "My Points"), move(menu, R.id.leftNav, 3));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.myPoints).getVisibility());
    }

    @Test
    public void anotherNetworksMenuHasNoClubVisionAndRefusesRedeemAndTransfer() {
        Activity menu = menu("41305", "413054567890123", "9a1ea643898cd9fb54f98d9ee3ab8e2e");
        assertTrue(menu instanceof NonDialogMainMenuActivity);
        // Without the extra offers tile the row is one shorter, so five moves reach the end.
        assertEquals(Arrays.asList("Redeem Points", "Merchant Directory", "Vouchers & Offers", "Points Transfer",
                "Points Transfer"), move(menu, R.id.rightNav, 5));
        menu.findViewById(R.id.pointtransfer).performClick();
        assertEquals("Dialog customers only", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Three moves left from the end bring Redeem Points to the front.
        move(menu, R.id.leftNav, 3);
        menu.findViewById(R.id.redeemPoints).performClick();
        assertEquals("Dialog customers only", ShadowToast.getTextOfLatestToast());
        // Both tiles only show the toast, and no screen starts.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void backOnTheMenuAsksBeforeLeaving() {
        Activity menu = dialogMenu();
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.dialog().contains(app.getString(R.string.exit_message)));
        // button2 is the dialog's negative button: the menu stays and the dialog closes. Below,
        // button1 confirms, the menu finishes and the location service is stopped.
        Host.click(android.R.id.button2);
        assertTrue(!menu.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());

        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.click(android.R.id.button1);
        assertTrue(menu.isFinishing());
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void myPointsShowsTheBalanceTheBackendHolds() {
        assertEquals("2500.00", balance(tap(dialogMenu(), R.id.myPoints)));
    }

    @Test
    public void redeemTakesThePointsShowsTheSuccessPanelAndTheBalanceIsLower() {
        Activity menu = dialogMenu();
        // One move right brings Redeem Points to the front before it is tapped.
        move(menu, R.id.rightNav, 1);
        Activity screen = tap(menu, R.id.redeemPoints);
        redeem(screen, "500");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.redeemPointsSuccess).getVisibility());
        assertTrue(Host.texts(screen.getWindow().getDecorView()).contains("Your points were redeemed."));

        screen.findViewById(R.id.optionMyPoints).performClick();
        // Half a second of looper time lets the switch to My Points happen before the next screen
        // is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 2500.00 less the 500 redeemed leaves 2000.00.
        assertEquals("2000.00", balance(Host.next(screen)));
    }

    @Test
    public void redeemRefusesEmptyInputAndMorePointsThanRedeemableAndMyPointsSaysWhenTheServerFails() {
        Activity menu = dialogMenu();
        move(menu, R.id.rightNav, 1);
        Activity screen = tap(menu, R.id.redeemPoints);
        // Pressed with the field still empty.
        screen.findViewById(R.id.redeemPointsBtn).performClick();
        assertEquals("Point count cannot be empty", ShadowToast.getTextOfLatestToast());
        // 5000 is above the 2500 balance, so the error panel shows instead of the success panel.
        redeem(screen, "5000");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.redeemPointsError).getVisibility());
        // One move back to My Points. With the backend stopped, the balance request fails and the
        // server error toast shows once loading ends.
        move(menu, R.id.leftNav, 1);

        backend.stop();
        balance(tap(menu, R.id.myPoints));
        assertEquals(app.getString(R.string.starpoint_server_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTransferHubSendsFlySmileAndHsbcTransfersBySmsTo141AndDialsForHsbcToStarPoints() {
        Activity menu = dialogMenu();
        move(menu, R.id.rightNav, 5);
        Activity hub = tap(menu, R.id.pointtransfer);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        Activity flySmile = tap(hub, R.id.starPtoFlySmileOption);
        enter(flySmile, R.id.flySmileMemNumEditText, "FS123456");
        enter(flySmile, R.id.flySmilestarPointTransferEditText, "1000");
        flySmile.findViewById(R.id.flySmileTransferBtn).performClick();
        // Transfers go by SMS to 141 as a keyword, the member or card number and the points,
        // separated by single spaces.
        assertEquals("141", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("FLY FS123456 1000", sms.getLastSentTextMessageParams().getText());
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());

        Activity hsbc = tap(hub, R.id.starPtoHSBCRewardsOption);
        enter(hsbc, R.id.creditCardNumEditText, "4111111111111111");
        enter(hsbc, R.id.starPointTransferEditText, "100");
        hsbc.findViewById(R.id.hsbcCreditTransferBtn).performClick();
        assertEquals("141", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("HSBC 4111111111111111 100", sms.getLastSentTextMessageParams().getText());

        // The transfer back into Star Points starts a call directly rather than opening the
        // dialer.
        hub.findViewById(R.id.hsbcRewardstoStarPOption).performClick();
        Intent call = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:0115550100"), call.getData());
    }

    @Test
    public void flySmileAndHsbcSendNothingWithoutBothFieldsOrBelowTheirMinimum() {
        // Opens the transfer hub straight from the menu, without going through the carousel.
        Activity hub = Host.open(new Intent(dialogMenu(), PointTransferActivity.class));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        Object[][] cases = { // screen, its two fields and button, the entries, the message
                {R.id.starPtoFlySmileOption, R.id.flySmileMemNumEditText, R.id.flySmilestarPointTransferEditText,
                        R.id.flySmileTransferBtn, "FS123456", "999", "You can transfer 1000 points or above"},
                {R.id.starPtoHSBCRewardsOption, R.id.creditCardNumEditText, R.id.starPointTransferEditText,
                        R.id.hsbcCreditTransferBtn, "4111111111111111", "99", "You can transfer 100 Points or above"}};
        for (Object[] c : cases) {
            Activity screen = tap(hub, (Integer) c[0]);
            // Three entries per screen: first field empty, second field empty, and both filled but
            // one under the minimum (999 against 1000, 99 against 100).
            for (String[] entries : new String[][] {{"", "5000"}, {(String) c[4], ""}, {(String) c[4], (String) c[5]}}) {
                enter(screen, (Integer) c[1], entries[0]);
                enter(screen, (Integer) c[2], entries[1]);
                screen.findViewById((Integer) c[3]).performClick();
                // Only the under-minimum entry gets the minimum message. The two entries with a
                // blank field get the missing-field message.
                assertEquals(entries[1].equals(c[5]) ? c[6] : "Both fields are required",
                        ShadowToast.getTextOfLatestToast());
            }
        }
        // None of the six presses sent an SMS.
        assertNull(sms.getLastSentTextMessageParams());
    }
}
