package com.brivetro.starpointapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.model.Amounts;
import com.brivetro.starpointapp.model.MenuNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        // Each test starts its own backend and signs in subscriber 771234567, so sessions expired
        // by one test do not carry into the next.
        backend = StandIn.start();
        StandIn.signIn(backend, "771234567");
    }

    @After
    public void stopBackend() {
        StandIn.stop(backend);
    }

    private Intent to(Class<? extends Activity> screen) {
        return new Intent(app, screen);
    }

    /** Taps a row of the category list on top (each level is a fragment over the last). */
    private static void tapCategory(FragmentActivity screen, int row) {
        List<Fragment> shown = screen.getSupportFragmentManager().getFragments();
        // The newest fragment is last in the manager's list. Its view must already exist, or
        // getView() returns null.
        Host.tapRow(shown.get(shown.size() - 1).getView().findViewById(R.id.recyclerView), row);
    }

    @Test
    public void byCategoryLeadsThroughChildCategoriesToAMerchantAndAnEmptyCategorySaysSo() {
        FragmentActivity screen = (FragmentActivity) Host.open(to(MerchantsTypesListActivity.class));
        // Row 0 of the types list browses by category. Row 1 opens the merchant search.
        Host.tapRow(screen.findViewById(R.id.recyclerView), 0);
        Host.waitFor(screen, "Travel & Leisure");
        tapCategory(screen, 0);
        Host.waitFor(screen, "Cafes & Bakeries");
        tapCategory(screen, 0);
        // On the level that lists merchants, the first text is the category's title,
        // "Restaurants".
        assertEquals("Restaurants", Host.waitFor(screen, "Spice Garden Restaurant").get(0));
        tapCategory(screen, 0);
        Activity brand = Host.next(screen);
        assertTrue(brand instanceof BrandDetailsActivity);
        Host.waitFor(brand, "Spice Garden Restaurant");

        // These back presses act on the category screen, not the brand screen. They pop the two
        // child levels, so the first level, titled "Categories", is on top again.
        screen.onBackPressed();
        screen.onBackPressed();
        assertEquals("Categories", Host.texts(screen.getWindow().getDecorView()).get(0));
        // Category row 3 has nothing under it, so the screen shows the "No items found." dialog
        // instead of opening a new level.
        tapCategory(screen, 3);
        assertEquals(Arrays.asList("Sorry", "No items found.", "OK"), Host.dialog());
    }

    @Test
    public void searchListsEveryMerchantSortedAndTypingFiltersThem() {
        Activity types = Host.open(to(MerchantsTypesListActivity.class));
        Host.tapRow(types.findViewById(R.id.recyclerView), 1);
        Activity search = Host.next(types);
        // The list is sorted by name, and its first entry is the search field's hint.
        assertEquals(Arrays.asList("[Search merchants]", "Bean There Cafe", "FreshMart Supermarket", "Island Getaways",
                "Spice Garden Restaurant", "Urban Threads"), Host.waitFor(search, "Urban Threads"));
        ((EditText) search.findViewById(R.id.search_input)).setText("gARden");
        // Filtering ignores case, so "gARden" still matches "Spice Garden Restaurant".
        assertEquals(Arrays.asList("gARden", "Spice Garden Restaurant"), Host.waitFor(search, "gARden"));
        Host.tapRow(search.findViewById(R.id.recycler_view), 0);
        Activity brand = Host.next(search);
        // The chosen row passes the merchant's id in the "itemID" extra; here 101 is Spice Garden
        // Restaurant.
        assertEquals(101, brand.getIntent().getIntExtra("itemID", 0));
        Host.waitFor(brand, "Spice Garden Restaurant");
    }

    @Test
    public void aBrandShowsItsDetailsCallsThroughTheDialerAndListsItsSeasonalOffers() {
        // Brand 101 has seasonal offers. Brand 102, opened at the end, has none, so its offers
        // button is hidden.
        Activity brand = Host.open(to(BrandDetailsActivity.class).putExtra("itemID", 101).putExtra("logo", ""));
        assertEquals(Arrays.asList("Spice Garden Restaurant", "4.3", "Sri Lankan and South Indian cuisine. Earn 5% of "
                + "your bill as Star Points and pay with points at any outlet.", "Call", "Outlets", "Seasonal Offers"),
                Host.waitFor(brand, "Seasonal Offers"));
        brand.findViewById(R.id.btCall).performClick();
        assertTrue(Host.dialog().contains(app.getString(R.string.ask_call_merchant)));
        Host.click(R.id.buttonProceed);
        Intent dial = shadowOf(brand).getNextStartedActivity();
        // The call only opens the dialer with the number filled in (ACTION_DIAL), which needs no
        // call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0112345678", dial.getDataString());

        brand.findViewById(R.id.btOffers).performClick();
        Host.waitFor(Host.next(brand), "Avurudu Feast");

        Activity noOffers = Host.open(to(BrandDetailsActivity.class).putExtra("itemID", 102).putExtra("logo", ""));
        Host.waitFor(noOffers, "Bean There Cafe");
        assertEquals(View.GONE, noOffers.findViewById(R.id.btOffers).getVisibility());
    }

    @Test
    public void outletsListTheBranchesWithCallDirectionAndCommentButtons() {
        Activity brand = Host.open(to(BrandDetailsActivity.class).putExtra("itemID", 101).putExtra("logo", ""));
        Host.waitFor(brand, "Outlets");
        brand.findViewById(R.id.btOutlets).performClick();
        Activity outlets = Host.next(brand);
        assertEquals(Arrays.asList("Spice Garden - Colombo 03", "101 Galle Road, Colombo 03", "4.3", "Comments(2)",
                "Spice Garden - Kandy", "22 Dalada Veediya, Kandy", "0.0", "Comments(0)"),
                Host.waitFor(outlets, "Comments(0)"));
        // Row 0 is taken from the layout manager, so it must already be laid out; the wait above
        // ensures the rows are bound.
        View row = ((RecyclerView) outlets.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(0);

        row.findViewById(R.id.ivCall).performClick();
        assertTrue(Host.dialog().contains(app.getString(R.string.ask_call_branch)));
        Host.click(R.id.buttonProceed);
        assertEquals("tel:0112345678", shadowOf(outlets).getNextStartedActivity().getDataString());

        row.findViewById(R.id.ivDirection).performClick();
        Intent map = shadowOf(outlets).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent centres on latitude 6.9022 and longitude 79.853. Its query is
        // "lat,lng(label)" with the comma written as %2C and the label's spaces as %20, at zoom
        // 16.
        assertEquals("geo:6.9022,79.853?q=6.9022%2C79.853(Spice%20Garden%20-%20Colombo%2003)&z=16", map.getDataString());

        row.findViewById(R.id.ivComment).performClick();
        assertTrue(Host.dialog().contains("Great kottu and quick service."));
    }

    @Test
    public void anExpiredSessionOnTheMerchantAndOfferScreensLeadsToSignIn() {
        // Every session of this subscriber is expired before any screen opens, so each screen's
        // first request is refused.
        backend.expireSessions("771234567");
        Amounts branch = new Amounts();
        branch.setId(1001);
        Intent[] screens = {
                to(MerchantSearchListActivity.class),
                to(BrandDetailsActivity.class).putExtra("itemID", 101).putExtra("logo", ""),
                to(BranchesActivity.class).putExtra("itemID", 101).putExtra("logo", ""),
                to(MerchantsDetailsActivity.class).putExtra("Branch", branch).putExtra("logoUrl", ""),
                to(OffersNewActivity.class).putExtra("level", 0).putExtra("content", new MenuNode()),
        };
        // Each screen shows the token dialog on its own. The dialogs are left open, and only the
        // last one is confirmed below.
        for (Intent intent : screens) {
            Host.open(intent);
            assertTrue(Host.dialog().contains(app.getString(R.string.token_invalid)));
        }
        Activity types = Host.open(to(MerchantsTypesListActivity.class));
        Host.tapRow(types.findViewById(R.id.recyclerView), 0);
        assertTrue(Host.dialog().contains(app.getString(R.string.token_invalid)));
        Host.click(R.id.buttonOk);
        // Confirming the token dialog opens sign-in and clears the session.
        assertTrue(Host.next(types) instanceof SignInActivity);
        assertTrue(app.getSession().isLoggedOut());
    }
}
