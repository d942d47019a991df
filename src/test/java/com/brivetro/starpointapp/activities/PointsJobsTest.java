package com.brivetro.starpointapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.utils.StatusMessageDatabase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.Backend;

/** The jobs that move points, entered as Home opens their screens (no extras). */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private Backend backend;
    private Activity screen;

    @Before
    public void signIn() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(backend, "771234567");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @After
    public void stopBackend() {
        StandIn.stop(backend);
    }

    @Test
    public void redeemPaysABillAndOffersAnother() throws Exception {
        open(RedeemPointsActivity.class, "Redeemable: 2,350.00 points");
        choose(R.id.itemTypeSpinner, 1);
        type(R.id.input_account, "0771234567");
        type(R.id.input_amount, "100");
        tap(R.id.btn_redeem);
        sees("Are you sure you want to redeem 100.00 Points for account 0771234567?");
        tap(R.id.buttonYes);
        sees("100.00 Star Points were redeemed for the Mobile & Mobile Broadband bill of 0771234567.");
        tap(R.id.buttonOk);
        sees("Your redemption was successful. Do you want to make another redemption?");
        tap(R.id.buttonProceed);
        sees("Redeemable: 2,250.00 points");
        backendShows(app.getSession().getToken(), 2250, "BURN 100.00 Mobile & Mobile Broadband bill");
    }

    @Test
    public void redeemRefusesWhatItsRulesForbidAsksBeforeLeavingAndSendsAnExpiredSessionToSignIn() throws Exception {
        open(RedeemPointsActivity.class, "Redeemable: 2,350.00 points");
        refused(R.id.btn_redeem, "Please fill in all the fields.");
        choose(R.id.itemTypeSpinner, 3);
        refused(R.id.btn_redeem, "Please fill in all the fields.");
        type(R.id.input_account, "TV-5501");
        refused(R.id.btn_redeem, "Please fill in all the fields.");
        type(R.id.input_amount, ".");
        refused(R.id.btn_redeem, "Please enter a valid number.");
        type(R.id.input_amount, "0");
        refused(R.id.btn_redeem, "Please enter a valid amount.");
        type(R.id.input_amount, "2350.01");
        refused(R.id.btn_redeem, "Your account balance is not sufficient for this amount.");
        screen.onBackPressed();
        sees("The data you have entered may not be saved,are you sure you want to leave?");
        tap(R.id.buttonCancel);
        assertFalse(screen.isFinishing());

        type(R.id.input_amount, "50");
        tap(R.id.btn_redeem);
        backend.expireSessions("771234567");
        tap(R.id.buttonYes);
        sees(app.getString(R.string.token_invalid));
        tap(R.id.buttonOk);
        assertTrue(Host.next(screen) instanceof SignInActivity);
    }

    @Test
    public void payBulkPaysEveryItemInOneCallAndMarksEachRowAsTheBackendAnswers() throws Exception {
        ActivityController<RedeemPointsActivity> redeem = Robolectric.buildActivity(RedeemPointsActivity.class).setup();
        screen = redeem.get();
        sees("Redeemable: 2,350.00 points");
        tap(R.id.btn_pay_bulk);
        screen = Host.next(screen);
        addItem(1, "0771234567", "2000");
        addItem(3, "TV-5501", "300");
        tap(R.id.btn_pay);
        sees("Are you sure you want to pay 2 item(s) of worth 2300.00 Points?");
        redeemElsewhere(); // so the backend cannot cover the second item
        tap(R.id.buttonYes);
        sees("Your payments were successful. Do you want to make more payments?");
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.img_s).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.img_f).getVisibility());
        tap(R.id.buttonCancel);
        assertTrue(screen.isFinishing());
        screen = redeem.pause().resume().get(); // back on Redeem
        sees("Redeemable: 250.00 points");
        backendShows(app.getSession().getToken(), 250, "BURN 2000.00 Mobile & Mobile Broadband bill",
                "BURN 100.00 Television bill");
    }

    @Test
    public void payBulkRefusesBadItemsInlineAndPaymentsItCannotCover() {
        open(PayBulkActivity.class, "2500.00");
        tap(R.id.btn_add);
        tap(R.id.buttonYes);
        sees("Please fill in all the fields.");
        choose(R.id.itemTypeSpinner, 2);
        type(R.id.input_account, "0112345678");
        type(R.id.input_amount, "0");
        tap(R.id.buttonYes);
        sees("Please enter a valid amount.");
        type(R.id.input_amount, ".");
        tap(R.id.buttonYes);
        sees("Please enter a valid number.");
        type(R.id.input_amount, "2400");
        tap(R.id.buttonYes);
        sees("Your Points balance is not sufficient.");
        type(R.id.input_amount, "2000");
        tap(R.id.buttonYes);
        addItem(2, "0112345679", "350");
        refused(R.id.btn_pay, "Your Points balance is not sufficient.");
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        rows.getChildAt(1).findViewById(R.id.remove).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.getChildAt(0).findViewById(R.id.remove).performClick();
        refused(R.id.btn_pay, "Please add at least one payment.");
    }

    @Test
    public void donateGivesPointsToACharityOfTheListAndOffersAnother() throws Exception {
        open(DonatePointsActivity.class, "Donate To");
        choose(R.id.itemTypeSpinner, 2);
        type(R.id.input_amount, "150");
        tap(R.id.btn_donate);
        sees("Are you sure you want to donate 150.00 Points to Children's Hospital Fund?");
        tap(R.id.buttonYes);
        sees("Thank you for your donation. Do you want to make another donation?");
        sees("Redeemable: 2,200.00 points");
        backendShows(app.getSession().getToken(), 2200, "BURN 150.00 Children's Hospital Fund");
    }

    @Test
    public void donateRefusesWhatItsRulesForbidAndShowsTheStoredMessageOfARefusal() throws Exception {
        Host.startSplash();
        Wait.until(() -> !StatusMessageDatabase.getInstance(app).getStatusMessage(233).isEmpty());
        open(DonatePointsActivity.class, "Donate To");
        refused(R.id.btn_donate, "Please select a foundation.");
        choose(R.id.itemTypeSpinner, 1);
        refused(R.id.btn_donate, "Please enter the Point(s) amount that you wish to donate");
        type(R.id.input_amount, ".");
        refused(R.id.btn_donate, "Please enter a valid number.");
        type(R.id.input_amount, "0");
        refused(R.id.btn_donate, "Please enter a valid amount.");
        type(R.id.input_amount, "2350.5");
        refused(R.id.btn_donate, "Your account balance is not sufficient for this amount.");
        type(R.id.input_amount, "2300");
        tap(R.id.btn_donate);
        redeemElsewhere();
        tap(R.id.buttonYes);
        sees("You do not have enough redeemable Star Points for this transaction.");
    }

    @Test
    public void transferSendsPointsToAContactsStarPointsNumber() throws Exception {
        StandIn.signIn(backend, "772345678");
        String recipient = app.getSession().getToken();
        StandIn.signIn(backend, "771234567");
        open(TransferPointsActivity.class, "Redeemable: 2,350.00 points");
        choose(R.id.transferFromSpinner, 1);
        choose(R.id.transferToSpinner, 1);
        pickContact("Kumari");
        assertEquals("772345678", ((TextView) view(R.id.input_subscriber)).getText().toString());
        type(R.id.sendingPointAmount, "250");
        tap(R.id.btn_transfer);
        sees("Are you sure you want to transfer 250.00 Points to 772345678?");
        tap(R.id.buttonYes);
        sees("Your transfer was successful. Do you want to make another transfer?");
        sees("Redeemable: 2,100.00 points");
        backendShows(app.getSession().getToken(), 2100, "BURN 250.00 Points transfer to 0772345678");
        backendShows(recipient, 1050.50, "EARN 250.00 Points transfer from 0771234567");
    }

    @Test
    public void transferRefusesWhatItsRulesForbidAndLeavesTheOtherRoutesToSmsOrTheCallCentre() throws Exception {
        open(TransferPointsActivity.class, "Redeemable: 2,350.00 points");
        refused(R.id.btn_transfer, "Please select an account to transfer from.");
        choose(R.id.transferFromSpinner, 1);
        refused(R.id.btn_transfer, "Please select an account to receive the Points.");
        choose(R.id.transferToSpinner, 1);
        refused(R.id.btn_transfer, "Please enter the recipient's mobile number & Points amount that you wish to transfer");
        pickContact("Office");
        sees("Please enter valid mobile number to continue");
        tap(R.id.buttonOk);
        type(R.id.input_subscriber, "0112345678");
        type(R.id.sendingPointAmount, "10");
        refused(R.id.btn_transfer, "Please Provide a valid Phone Number.");
        type(R.id.input_subscriber, "0779876543");
        type(R.id.sendingPointAmount, "0");
        refused(R.id.btn_transfer, "Please enter a valid Points amount to transfer.");
        type(R.id.sendingPointAmount, "2400");
        refused(R.id.btn_transfer, "Your Points balance is not sufficient.");
        type(R.id.sendingPointAmount, "10");
        tap(R.id.btn_transfer);
        tap(R.id.buttonYes);
        sees("The number 0779876543 is not registered with Star Points, so it cannot receive points.");
        tap(R.id.buttonOk);

        choose(R.id.transferToSpinner, 2);
        type(R.id.input_subscriber, "4000123412341234");
        type(R.id.sendingPointAmount, "50");
        refused(R.id.btn_transfer, "The minimum transferable amount is 100 Points.");
        type(R.id.sendingPointAmount, "150");
        tap(R.id.btn_transfer);
        tap(R.id.buttonYes);
        sees("Type HSBC[space]credit card number[space]amount and send to 141.");
        tap(R.id.buttonProceed);
        assertTrue(screen.isFinishing());

        open(TransferPointsActivity.class, "Redeemable: 2,350.00 points");
        choose(R.id.transferFromSpinner, 3);
        choose(R.id.transferToSpinner, 1);
        tap(R.id.btn_transfer);
        sees("please call the AMEX call centre");
        tap(R.id.buttonProceed);
        assertEquals("tel:0114414141", shadowOf(screen).getNextStartedActivity().getDataString());
        backendShows(app.getSession().getToken(), 2350);
    }

    @Test
    public void payByQrBurnsPointsAtTheScannedMerchantAndScansAgainOnYes() throws Exception {
        openScanner();
        scan("SPQR-1001-C1");
        assertNull(camera().getBarcodeView().getCameraInstance());
        sees("Spice Garden Restaurant");
        type(R.id.et_amount, "75.50");
        View proceed = view(R.id.buttonProceed);
        Host.touch(proceed, 1, 1);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the click sends the payment
        Host.touch(proceed, 1, 1); // a second tap before the answer pays nothing more
        sees("Your payment was successful. Do you want to scan another QR code?");
        tap(R.id.buttonProceed);
        assertNotNull(camera().getBarcodeView().getCameraInstance());
        scan("SPQR-1004-C1");
        sees("FreshMart Supermarket");
        sees("2,274.50");
        backendShows(app.getSession().getToken(), 2274.50, "BURN 75.50 Spice Garden Restaurant");
    }

    @Test
    public void payByQrRefusesAnUnknownCodeAndBadAmountsAndClosesOnNo() throws Exception {
        openScanner();
        scan("SPQR-9999-C9");
        sees("This QR code is not a valid Star Points merchant code.");
        tap(R.id.buttonOk);
        assertNotNull(camera().getBarcodeView().getCameraInstance());
        scan("SPQR-1003-C1");
        sees("2,350.00");
        screen = Host.turn(screen); // the device turns: the payment closes, and the code is scanned again
        assertFalse(Host.holdsDialog(screen));
        scan("SPQR-1003-C1");
        sees("2,350.00");
        refused(R.id.buttonProceed, "Please enter a valid amount to pay.", false);
        type(R.id.et_amount, "2350.01");
        refused(R.id.buttonProceed, "Your account balance is not sufficient for this amount.", false);
        type(R.id.et_amount, "10");
        tap(R.id.buttonProceed);
        sees("Do you want to scan another QR code?");
        tap(R.id.buttonCancel);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNoRedeemablePointsEachJobRefusesAtOnce() throws Exception {
        StandIn.signIn(backend, "754567890");
        open(RedeemPointsActivity.class, "Redeemable: 0.00 points");
        refused(R.id.btn_redeem, "You do not have enough Points to redeem.");
        open(PayBulkActivity.class, "0.00");
        tap(R.id.btn_add);
        refused(R.id.buttonYes, "You do not have enough Points to redeem.", false);
        open(DonatePointsActivity.class, "Donate To");
        refused(R.id.btn_donate, "You do not have enough Points to donate.");
        open(TransferPointsActivity.class, "Redeemable: 0.00 points");
        refused(R.id.btn_transfer, "You do not have enough Points to transfer.");
        openScanner();
        scan("SPQR-1001-C1");
        sees("Spice Garden Restaurant");
        refused(R.id.buttonProceed, "You do not have enough Points to redeem.", false);
    }

    // -- the user's side: screens, dialogs, contacts and the camera as the host gives them

    private void open(Class<? extends Activity> type, String shows) {
        screen = Host.open(new Intent(app, type));
        sees(shows);
    }

    /** Opens the scanner on a device with a back camera, the camera permission granted. */
    private void openScanner() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen = Host.open(new Intent(app, QrScannerActivity.class));
    }

    private void waitFor(BooleanSupplier condition) {
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Waits, as time passes, until the screen or the dialog over it shows the text. */
    private void sees(String text) {
        waitFor(() -> Host.describe(screen).contains(text));
    }

    /** The view of the dialog showing over the screen, else of the screen. */
    private View view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : screen.findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void choose(int id, int position) {
        ((Spinner) view(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void refused(int button, String message) {
        refused(button, message, true);
    }

    /** Taps the button and sees the refusal, then closes the error dialog (an inline error stays). */
    private void refused(int button, String message, boolean dialog) {
        tap(button);
        sees(message);
        if (dialog) {
            tap(R.id.buttonOk);
        }
    }

    private void addItem(int type, String account, String amount) {
        tap(screen.findViewById(R.id.btn_add).isShown() ? R.id.btn_add : R.id.add_item_2);
        choose(R.id.itemTypeSpinner, type);
        type(R.id.input_account, account);
        type(R.id.input_amount, amount);
        tap(R.id.buttonYes);
        sees(account);
    }

    /** Types part of a contact's name in the recipient field and picks the suggestion from the drop-down. */
    private void pickContact(String name) {
        AutoCompleteTextView field = screen.findViewById(R.id.input_subscriber);
        waitFor(() -> field.getAdapter() != null);
        field.requestFocus();
        field.setText(name);
        waitFor(() -> field.getAdapter().getCount() == 1);
        field.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        field.setListSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        field.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone book of the device: the contacts provider as the host serves it, READ_CONTACTS granted. */
    public static class PhoneBook extends ContentProvider {
        private static final String[][] CONTACTS = {{"1", "Kumari Silva", "+94 77 234-5678"}, {"2", "Office", "(011) 2345678"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean phones = uri.getPath().contains("phones");
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{"contact_id", "data1"}
                    : new String[]{"_id", "display_name", "has_phone_number"});
            for (String[] contact : CONTACTS) {
                if (!phones) {
                    cursor.addRow(new Object[]{contact[0], contact[1], "1"});
                } else if (contact[0].equals(args[0])) {
                    cursor.addRow(new Object[]{contact[0], contact[2]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private DecoratedBarcodeView camera() {
        return screen.findViewById(R.id.cameraPreview);
    }

    /** The camera decodes a QR code: the scanner's decode callback receives it. */
    private void scan(String code) throws Exception {
        Field callback = QrScannerActivity.class.getDeclaredField("barcodeCallback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(screen)).barcodeResult(
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
    }

    // -- the backend's side

    /** Meanwhile the subscriber redeems 100 points on another device. */
    private void redeemElsewhere() throws Exception {
        StandIn.request(backend, "points/redeem", app.getSession().getToken(),
                "{\"redemption_data\":[{\"mobile\":\"TV-7\",\"noOfPoints\":\"100\",\"domainID\":\"DTV\"}]}");
    }

    private static JSONObject data(JSONObject answer) throws Exception {
        return answer.getJSONObject("result").getJSONObject("data");
    }

    /** The subscriber's redeemable balance and newest transactions as the backend holds them. */
    private void backendShows(String token, double redeemable, String... newest) throws Exception {
        assertEquals(redeemable, data(StandIn.request(backend, "points/balance", token, null))
                .getDouble("redeemableBalance"), 0.001);
        JSONArray list = data(StandIn.request(backend, "profile/transactions", token, "{\"listSize\":3}"))
                .getJSONArray("transactionDetails");
        for (int i = 0; i < newest.length; i++) {
            JSONObject t = list.getJSONObject(i);
            assertEquals(newest[i], t.getString("transactionType") + " "
                    + String.format(Locale.US, "%.2f", t.getDouble("amount")) + " " + t.getString("merchant"));
        }
    }
}
