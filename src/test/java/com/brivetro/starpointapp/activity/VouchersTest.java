package com.brivetro.starpointapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.arbrowser.MixView;
import com.brivetro.starpointapp.manager.UserLocationManager;
import com.brivetro.starpointapp.manager.UserRegistrationManager;
import com.brivetro.starpointapp.model.OfferModel;
import com.brivetro.starpointapp.model.UserRegistrationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.Backend;

/** Vouchers and Club Vision offers near the user, an offer's detail, and buying its voucher for oneself or as a gift. */
@RunWith(RobolectricTestRunner.class)
public class VouchersTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private Backend backend;

    /** A registered Dialog and Club Vision SIM (0771234567), last seen at Colombo 03. */
    @Before
    public void startBackend() {
        backend = StandIn.start();
        Host.phone("41302", "413021234567890");
        UserRegistrationManager.addRegisteredUser(app, new UserRegistrationModel("5f1c2a9e7b6d4c3f8a0e1d2b3c4a5f6e",
                "413021234567890"));
        UserLocationManager.addLocation(app, 79.853, 6.9022);
    }

    @After
    public void stopBackend() {
        StandIn.stop(backend);
    }

    /** The list screen of the main menu's tile, once its first page has come. */
    private Activity list(int tile) {
        Activity menu = Host.next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        menu.findViewById(tile).performClick();
        Activity list = Host.next(menu);
        Wait.until(() -> list.findViewById(R.id.listViewHolder).isShown());
        return list;
    }

    private static List<String> titles(Activity list) {
        ListView rows = list.findViewById(R.id.offersListView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount() - rows.getFooterViewsCount(); i++) {
            titles.add(((OfferModel) rows.getItemAtPosition(i)).getOfferTitle());
        }
        return titles;
    }

    private static String lastRow(ListView rows) {
        return ((TextView) rows.getAdapter().getView(rows.getCount() - 1, null, rows)).getText().toString();
    }

    private static Activity open(Activity list, String offer) {
        ListView rows = list.findViewById(R.id.offersListView);
        rows.performItemClick(null, titles(list).indexOf(offer), 0);
        return Host.next(list);
    }

    /** The offer's buy button: the payment options, once they have come. */
    private static Activity payment(Activity detail) {
        detail.findViewById(R.id.offerVouBuyBtn).performClick();
        Activity payment = Host.next(detail);
        Wait.until(() -> payment.findViewById(R.id.selectPaymentOptionLayout).isShown());
        return payment;
    }

    /** The voucher's payment option: the purchase option screen it leads to. */
    private Activity buy(String offer, int option) {
        Activity payment = payment(open(list(R.id.offers), offer));
        payment.findViewById(option).performClick();
        return Host.next(payment);
    }

    /** Ticks both boxes and continues: what it then starts. */
    private static Intent confirm(Activity confirmation) {
        confirmation.findViewById(R.id.acceptTermCondition).performClick();
        confirmation.findViewById(R.id.proceedwithTransaction).performClick();
        confirmation.findViewById(R.id.confirmationContinueBtn).performClick();
        Wait.until(() -> shadowOf(confirmation).peekNextStartedActivity() != null);
        return shadowOf(confirmation).getNextStartedActivity();
    }

    /** Fills the gift form; the date and time through their pickers, as the user picks them. */
    private static void gift(Activity gift, int daysAhead, String recipient, String message, String sender) {
        Calendar day = day(daysAhead);
        gift.findViewById(R.id.deliveryDateEditText).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        Host.click(android.R.id.button1);
        gift.findViewById(R.id.deliveryTimeEditText).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(18, 30);
        Host.click(android.R.id.button1);
        ((EditText) gift.findViewById(R.id.receptNumberEditText)).setText(recipient);
        ((EditText) gift.findViewById(R.id.personalMessageEditText)).setText(message);
        ((EditText) gift.findViewById(R.id.senderNameEditText)).setText(sender);
    }

    private static Calendar day(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        return day;
    }

    private static String date(int daysAhead) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day(daysAhead).getTime());
    }

    @Test
    public void theVouchersListShowsTheOffersNearTheUserToItsEndAndOpensAnOffer() {
        Activity list = list(R.id.offers);
        List<String> offers = Arrays.asList("Dinner for two at Spice Garden", "Weekend denim sale",
                "Lucky Wheel at Urban Threads", "Hill country round tour", "Free pastry with any large coffee",
                "Scratch & Win at Bean There", "Rs. 500 FreshMart shopping voucher", "Star Slots at FreshMart");
        assertEquals(offers, titles(list));

        ListView rows = list.findViewById(R.id.offersListView);
        View denim = rows.getAdapter().getView(offers.indexOf("Weekend denim sale"), null, rows);
        // an offer without a thumbnail shows the default image
        assertNotNull(((BitmapDrawable) ((ImageView) denim.findViewById(R.id.dealImage)).getDrawable()).getBitmap());
        assertEquals("Loading more offers...", lastRow(rows));
        rows.scrollListBy(rows.getHeight());
        assertEquals("No more items", lastRow(rows));
        list.findViewById(R.id.bottomRefreshBtn).performClick();
        assertFalse(list.findViewById(R.id.listViewHolder).isShown());
        Wait.until(() -> list.findViewById(R.id.listViewHolder).isShown());
        assertEquals(offers, titles(list));

        list.findViewById(R.id.bottomMapBtn).performClick();
        Activity map = Host.next(list);
        assertTrue(map instanceof ViewMapActivity);
        assertEquals(8, ((List<?>) map.getIntent().getSerializableExtra("Nearest_Locaiton_List")).size());
        list.findViewById(R.id.bottomArViewBtn).performClick();
        Activity ar = Host.next(list);
        assertTrue(ar instanceof MixView);
        assertTrue(Host.texts(ar.getWindow().getDecorView()).contains("Weekend denim sale\nLiberty Plaza, Colombo 03"));

        Activity detail = open(list, "Dinner for two at Spice Garden");
        assertTrue(detail instanceof ViewDetailCouponsDealsActivity);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Dinner for two at Spice Garden", "101 Galle Road, Colombo 03", "Expires on " + date(60))));
        assertEquals("1500.00", detail.getIntent().getStringExtra("couponPrice"));
        assertEquals("1001", detail.getIntent().getStringExtra("merchantLocationid"));

        // the slider menu of the voucher offer's detail screen leads to the menu's screens
        Activity voucherDetail = Host.open(new Intent(app, DetailVoucherOfferActivity.class));
        voucherDetail.findViewById(R.id.optionMyPoints).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MyPointsActivity.class.getName(),
                shadowOf(voucherDetail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clubVisionOffersListTheMembersOffersAndOpenTheirDetail() {
        Activity list = list(R.id.clubVisionoffers);
        assertEquals(Arrays.asList("Club Vision: 25% off the buffet", "Club Vision: Rs. 1,000 Urban Threads voucher"),
                titles(list));
        Activity detail = open(list, "Club Vision: Rs. 1,000 Urban Threads voucher");
        assertTrue(detail instanceof ViewCVOffersDetailActivity);
        assertTrue(Host.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Club Vision Offer",
                "For Club Vision members, 300 points.", "Liberty Plaza, Colombo 03")));
        Activity payment = payment(detail);
        assertEquals(Arrays.asList("Select Payment Option", "Star Points"), Host.texts(payment.getWindow().getDecorView()));
        assertEquals("CV_OFFER", payment.getIntent().getStringExtra("baseActivity"));
    }

    @Test
    public void aVoucherBoughtForMyselfOnTheBillCompletesAndLeadsHome() {
        Activity purchase = buy("Dinner for two at Spice Garden", R.id.addToBillOption);
        purchase.findViewById(R.id.buyForMySelfOption).performClick();
        Activity confirmation = Host.next(purchase);
        confirmation.findViewById(R.id.confirmationContinueBtn).performClick();
        String tick = "Please accept the above conditions and confirm to proceed with the Transaction";
        assertTrue(Host.dialog().contains(tick));
        Host.click(android.R.id.button1);
        confirmation.findViewById(R.id.acceptTermCondition).performClick();
        confirmation.findViewById(R.id.confirmationContinueBtn).performClick();
        assertTrue(Host.dialog().contains(tick));
        Host.click(android.R.id.button1);
        confirmation.findViewById(R.id.acceptTermCondition).performClick();

        Activity complete = Host.open(confirm(confirmation));
        assertTrue(Host.texts(complete.getWindow().getDecorView()).contains("Your transaction is complete."));
        assertEquals("Rs. 1500.00 for Dinner for two at Spice Garden will be added to your Dialog bill.",
                backend.lastSms("771234567"));
        complete.findViewById(R.id.transCompHomeBtn).performClick();
        assertTrue(Host.next(complete) instanceof MainMenuActivity);
    }

    @Test
    public void aCardPurchaseOpensThePaymentPageForTheVouchersPrice() {
        Activity purchase = buy("Dinner for two at Spice Garden", R.id.creditDebitOption);
        purchase.findViewById(R.id.buyForMySelfOption).performClick();
        Activity confirmation = Host.next(purchase);
        Intent page = confirm(confirmation);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        String url = page.getDataString();
        assertTrue(url, url.startsWith("http://payments.example:8080/mydeals2/pgrequest.jsp?"));
        assertTrue(url, url.contains("&currency_code=144&amount=150000&merchant_reference_no=0771234567_CS"));
        assertTrue(url, url.matches(".*_pay_\\d{6}_TX\\d+&order_desc=A\\+three-course\\+dinner\\+for\\+two\\..*"));
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void aVoucherGiftedWithStarPointsIsBoughtForTheRecipient() {
        Activity purchase = buy("Dinner for two at Spice Garden", R.id.starPointsOption);
        purchase.findViewById(R.id.giftToSomeoneOption).performClick();
        Activity gift = Host.next(purchase);
        gift(gift, 7, "0772345678", "Happy birthday!", "Nimal");
        gift.findViewById(R.id.continueBtn).performClick();
        Activity complete = Host.open(confirm(Host.next(gift)));
        assertTrue(complete instanceof TransactionCompleteActivity);
        assertEquals("Your gift of Dinner for two at Spice Garden will be sent to 0772345678 on " + date(7) + " 18:30.",
                backend.lastSms("771234567"));
    }

    @Test
    public void theGiftFormRefusesEachInvalidEntryWithItsMessageAndTakesEachNumberForm() {
        Activity purchase = buy("Dinner for two at Spice Garden", R.id.starPointsOption);
        purchase.findViewById(R.id.giftToSomeoneOption).performClick();
        Activity gift = Host.next(purchase);
        String[][] cases = {
                {"", "7", "0772345678", "", "", "Please select a valid time and date."},
                {"x", "7", "0772345678", "", "", "Please enter a message for the recipient."},
                {"x", "7", "0772345678", "Hi", "", "Please enter the sender's name."},
                {"x", "61", "0772345678", "Hi", "Nimal", "Voucher expires on " + date(60) + ". Please select an earlier date."},
                {"x", "7", "0712345678", "Hi", "Nimal", app.getString(R.string.gift_invalid_recipient)},
                {"x", "-1", "0772345678", "Hi", "Nimal", app.getString(R.string.gift_invalid_date)}};
        for (String[] c : cases) {
            if (!c[0].isEmpty()) {
                gift(gift, Integer.parseInt(c[1]), c[2], c[3], c[4]);
            }
            gift.findViewById(R.id.continueBtn).performClick();
            assertTrue(c[5], Host.dialog().contains(c[5]));
            Host.click(android.R.id.button1);
            assertNull(shadowOf(gift).getNextStartedActivity());
        }
        for (String number : new String[] {"772345678", "0772345678", "94772345678", "+94772345678"}) {
            gift(gift, 7, number, "Hi", "Nimal");
            gift.findViewById(R.id.continueBtn).performClick();
            assertEquals(number, shadowOf(gift).getNextStartedActivity().getStringExtra("giftRecipient"));
        }
    }

    @Test
    public void aPaymentTheBackendRefusesStaysOnThePaymentOptions() {
        Activity payment = payment(open(list(R.id.offers), "Hill country round tour"));
        payment.findViewById(R.id.starPointsOption).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.network_connection_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }
}
