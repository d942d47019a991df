package com.brivetro.starpointapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.fragments.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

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

    public static List<String> shown(Activity screen) {
        return Host.texts(screen.getWindow().getDecorView());
    }

    /** Taps an entry of the home page's drawer. */
    public static void drawer(Activity home, int entry) {
        home.findViewById(R.id.nav_view).findViewById(entry).performClick();
    }

    /**
     * Sent to the backend as another client would, so the app sees it only when it loads again.
     */
    private void transfer(int points) throws Exception {
        StandIn.request(backend, "points/transfer", app.getSession().getToken(),
                "{\"toSubscriberValue\":\"0772345678\",\"amount\":\"" + points + "\"}");
    }

    @Test
    public void homeShowsTheBackendsBalanceAndTheNewOneWhenTheUserComesBack() throws Exception {
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        // One more second of delayed main-looper work runs after the wait, so values shown late
        // are final before they are read.
        Wait.until(() -> shown(home.get()).contains("Redeemable: 2,350.00 points"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The expected expiry is 75 days after today, in the dd/MM/yyyy form the screen uses.
        String expiry = LocalDate.now().plusDays(75).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertTrue(shown(home.get()).containsAll(Arrays.asList("2500.00", "120.00 points expire on " + expiry)));

        // Leaving and coming back reloads: the 100-point transfer made meanwhile takes 2500.00 to
        // 2400.00 and redeemable 2,350.00 to 2,250.00.
        home.pause().stop();
        transfer(100);
        home.restart().resume();
        Wait.until(() -> shown(home.get()).contains("Redeemable: 2,250.00 points"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(home.get()).contains("2400.00"));
    }

    @Test
    public void eachTileOpensItsScreen() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        int[] tiles = {R.id.btn_redeem, R.id.btn_donate, R.id.btn_transfer, R.id.btn_merchant, R.id.btn_offers,
                R.id.btn_qr, R.id.btn_games};
        List<Class<?>> screens = Arrays.asList(RedeemPointsActivity.class, DonatePointsActivity.class,
                TransferPointsActivity.class, MerchantsTypesListActivity.class, OffersNewActivity.class,
                QrScannerActivity.class, GamesListActivity.class);
        for (int i = 0; i < tiles.length; i++) {
            // tiles and screens must stay in the same order; getNextStartedActivity removes each
            // start so the next round checks only its own.
            home.findViewById(R.id.fragmentHolder).findViewById(tiles[i]).performClick();
            assertEquals(screens.get(i).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theDrawersTransactionsListsEarnAndBurnNewestFirst() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        drawer(home, R.id.btn_transactions);
        Wait.until(() -> shown(home).contains("Your recent 5 transactions"));
        List<String> texts = shown(home);
        // Each transaction fills five texts (date, time, merchant, bill, points): rows 0 to 4 are
        // the newest and rows 5 to 9 the one before. The trailing space is part of the shown text.
        List<String> rows = texts.subList(texts.indexOf("Your recent 5 transactions") + 1, texts.size());
        assertEquals(Arrays.asList("FreshMart Supermarket", "Bill number: FM-20431", "150.00 point(s) earned ",
                "Spice Garden Restaurant", "Bill number: SG-88210", "200.00 point(s) redeemed "),
                Arrays.asList(rows.get(2), rows.get(3), rows.get(4), rows.get(7), rows.get(8), rows.get(9)));
        // US month names keep the expected date independent of the JVM's default locale.
        String day = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US).format(LocalDate.now().minusDays(2));
        assertEquals(day, rows.get(0));
        // The time depends on the clock, so only its shape is checked; the actual text is the
        // failure message.
        assertTrue(rows.get(1), rows.get(1).matches("\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void theHistoryStopsAtTwentyAndAnEmptyOneShowsNoItemsEachTimeItIsOpened() throws Exception {
        // The five transactions shown before plus 16 transfers make 21, one more than the list
        // keeps.
        for (int i = 0; i < 16; i++) {
            transfer(1);
        }
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        drawer(home, R.id.btn_transactions);
        Wait.until(() -> shown(home).contains("Your recent 20 transactions"));
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(20, list.getAdapter().getItemCount());

        // Signing in a second subscriber with no history replaces the session used by the next
        // screen.
        StandIn.signIn(backend, "754567890");
        HomePageActivity empty = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        drawer(empty, R.id.btn_transactions);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening it a second time must show the empty message again, not only on the first load.
        drawer(empty, R.id.btn_transactions); // opened again from the drawer
        Wait.until(() -> shown(empty).contains(app.getString(R.string.no_items)));
    }

    @Test
    public void backClosesTheDrawerThenShowsHomeAndASecondBackWithinTheIntervalLeaves() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        // Opened without animation, but closing slides, so settle has to play the frames.
        drawerLayout.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        settle(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));

        drawer(home, R.id.btn_transactions);
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder) instanceof HomeFragment);
        // A back press from a drawer page returns to home without the exit toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        home.onBackPressed();
        assertEquals("Tap Again to Exit.", ShadowToast.getTextOfLatestToast());
        // After 6 s the interval has passed, so the next back shows the toast again; only a second
        // back within the interval finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Plays the drawer's slide to its end, as the device's frames would. */
    private static void settle(DrawerLayout drawerLayout) {
        // 60 frames of 16 ms is about 0.96 s; computeScroll moves the drawer's slide one step per
        // frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
    }
}
