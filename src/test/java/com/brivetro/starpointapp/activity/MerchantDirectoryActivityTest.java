package com.brivetro.starpointapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.arbrowser.MixView;
import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.utils.LocationService;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;

/** The older merchant directory (opened with no extras from every option menu), a merchant's detail, maps and AR. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDirectoryActivityTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private Backend backend;

    /** The phone stands in Colombo 01 with GPS on; the location service takes the fix, as after the splash. */
    @Before
    public void inColombo() {
        // Sets the SIM, then a GPS fix in Colombo 01, and starts the location service once so it
        // holds that fix. The distances and directions below are measured from it.
        backend = StandIn.start();
        Host.phone("41302", "413021234567890");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(6.9271);
        here.setLongitude(79.8612);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 0);
    }

    @After
    public void stopBackend() {
        StandIn.stop(backend);
    }

    private Activity directory() {
        return Host.open(new Intent(app, MerchantDirectoryActivity.class));
    }

    /** The markers the map screen shows (the map stand-in keeps them), as "title at lat,lng". */
    public static List<String> markers(Activity map, int fragment) {
        List<String> markers = new ArrayList<>();
        for (MarkerOptions m : ((SupportMapFragment) ((FragmentActivity) map).getSupportFragmentManager()
                .findFragmentById(fragment)).getMap().getMarkers()) {
            markers.add(m.getTitle() + " at " + m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        return markers;
    }

    @Test
    public void theDirectoryListsMerchantsNearestFirstAndFollowsTheChosenCategoriesASearchAndRefresh() {
        Activity directory = directory();
        // The first eight texts are the title, the search hint, then name, description and
        // distance for the two nearest merchants: 2 + 2 × 3 = 8. Nearest comes first, so 1.4Km
        // comes before 2.1Km.
        assertEquals(Arrays.asList("Merchant Directory", "[Search merchants]", "Island Getaways",
                "Hotel stays and round tours across the island, payable with Star Points.", "1.4Km", "Urban Threads",
                "Casual and office wear for men and women.", "2.1Km"),
                Host.waitFor(directory, "2.1Km").subList(0, 8));

        directory.findViewById(R.id.selectCategoryBtn).performClick();
        Activity categories = Host.next(directory);
        categories.findViewById(R.id.foodAndBevLayout).performClick();
        categories.findViewById(R.id.categoryFilterBtn).performClick();
        // Robolectric does not hand the category screen's result back on its own, so it is
        // delivered to the directory here.
        shadowOf(directory).receiveResult(categories.getIntent(), shadowOf(categories).getResultCode(),
                shadowOf(categories).getResultIntent());
        List<String> food = Host.waitFor(directory, "Bean There Cafe");
        // Indexes 2 and 5 are names and 4 and 7 are distances: both food merchants, nearer first.
        assertEquals(Arrays.asList("Spice Garden Restaurant", "2.9Km", "Bean There Cafe", "5.4Km"),
                Arrays.asList(food.get(2), food.get(4), food.get(5), food.get(7)));

        EditText search = directory.findViewById(R.id.searchEditText);
        // The upper-case query still finds the one match, and the list holds five texts: title,
        // query, name, description and distance.
        search.setText("FRESH");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Merchant Directory", "FRESH", "FreshMart Supermarket",
                "Groceries, fresh produce and household goods. Double points on weekends.", "6.9Km"),
                Host.waitFor(directory, "FreshMart Supermarket"));

        // Emptying the search and refreshing gives back the food list, so the chosen category
        // outlasts the search.
        search.setText("");
        directory.findViewById(R.id.merDirRefreshBtn).performClick();
        assertEquals(food, Host.waitFor(directory, "Bean There Cafe"));
    }

    @Test
    public void aMerchantOpensItsDetailWhichCallsItsNearestOutletAndShowsItOnTheMap() {
        Activity directory = directory();
        Host.waitFor(directory, "Island Getaways");
        // The first row is the nearest merchant.
        shadowOf((ListView) directory.findViewById(R.id.merchantListView)).performItemClick(0);
        Activity detail = Host.next(directory);
        List<String> shown = Host.texts(detail.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("Island Getaways",
                "Hotel stays and round tours across the island, payable with Star Points.", "9 Flower Road, Colombo 07")));

        detail.findViewById(R.id.detailCallBtn).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // A dial screen, not a direct call, with the outlet's number.
        assertEquals(Intent.ACTION_DIAL + " tel:0115566778", dial.getAction() + " " + dial.getData());

        detail.findViewById(R.id.detailMapBtn).performClick();
        Activity map = Host.next(detail);
        // The detail map shows only this merchant, at its nearest outlet.
        assertEquals(Arrays.asList("Island Getaways at 6.9147,79.8612"), markers(map, R.id.locationMapView));
        map.findViewById(R.id.bottomListViewBtn).performClick();
        assertTrue(map.isFinishing());
        assertTrue(Host.next(map) instanceof MerchantDirectoryActivity);
    }

    @Test
    public void theMapAndTheArViewShowEveryMerchantListedAtItsNearestOutlet() {
        Activity directory = directory();
        Host.waitFor(directory, "Island Getaways");
        directory.findViewById(R.id.merDirMapBtn).performClick();
        Activity map = Host.next(directory);
        List<String> places = Arrays.asList("Island Getaways at 6.9147,79.8612",
                "Urban Threads at 6.911,79.851", "Spice Garden Restaurant at 6.9022,79.853",
                "Bean There Cafe at 6.879,79.856", "FreshMart Supermarket at 6.8721,79.8899");
        // One marker per listed merchant, in list order, each at its nearest outlet.
        assertEquals(places, markers(map, R.id.locationMapView));

        map.findViewById(R.id.bottomArViewBtn).performClick();
        Activity ar = Host.next(map);
        assertTrue(ar instanceof MixView);
        // Each AR label is name and address on two lines, with five labels for the five merchants.
        assertEquals("Island Getaways\n9 Flower Road, Colombo 07", Host.texts(ar.getWindow().getDecorView()).get(0));
        assertEquals(5, Host.texts(ar.getWindow().getDecorView()).size());

        directory.findViewById(R.id.merDiaArViewBtn).performClick();
        // The directory's own AR button gives the same labels as the one on the map.
        assertEquals(Host.texts(ar.getWindow().getDecorView()), Host.texts(Host.next(directory).getWindow().getDecorView()));
    }

    @Test
    public void theLocationMapOfAnOfferShowsItsAddressAndOpensDirectionsFromThePhone() {
        LocationModel place = new LocationModel();
        place.setOfferName("Avurudu Feast");
        place.setLocationLatitude(6.9022);
        place.setLocationLongitude(79.853);
        Activity map = Host.open(new Intent(app, LocationMapViewActivity.class).putExtra("map_title", "Voucher")
                .putExtra("merchant_address", "101 Galle Road, Colombo 03")
                .putExtra("Nearest_Locaiton_List", new ArrayList<>(Arrays.asList(place)))
                .putExtra("latitude_dest", 6.9022).putExtra("longitude_dest", 79.853));
        assertTrue(Host.texts(map.getWindow().getDecorView()).containsAll(Arrays.asList("Voucher",
                "101 Galle Road, Colombo 03")));
        assertEquals(Arrays.asList("Avurudu Feast at 6.9022,79.853"), markers(map, R.id.deallocationMapView));
        map.findViewById(R.id.mapViewDirectionBtn).performClick();
        // Directions start at the phone's fix (saddr) and end at the latitude and longitude passed
        // in (daddr).
        assertEquals("http://maps.google.com/maps?saddr=6.9271,79.8612&daddr=6.9022,79.853",
                shadowOf(map).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSearchWithoutMatchNoNumberToCallAndNoServerEachSaySo() {
        Activity directory = directory();
        Host.waitFor(directory, "Island Getaways");
        EditText search = directory.findViewById(R.id.searchEditText);
        search.setText("Pizza");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match shows the not-found toast and leaves the list empty.
        Wait.until(() -> app.getString(R.string.merchants_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) directory.findViewById(R.id.merchantListView)).getCount());

        // The extras carry no phone number, so tapping call starts nothing.
        Activity detail = Host.open(new Intent(app, MerchantDetailActivity.class).putExtra("merchantId", "105")
                .putExtra("merchantName", "Island Getaways").putExtra("merchantDescription", "Round tours")
                .putExtra("merchantAddress", "9 Flower Road, Colombo 07"));
        Host.tap(detail.findViewById(R.id.detailCallBtn), 1, 1);
        assertNull(shadowOf(detail).getNextStartedActivity());

        // With the backend stopped, opening the directory ends in the connection error toast.
        backend.stop();
        directory();
        Wait.until(() -> app.getString(R.string.server_connection_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
