package com.brivetro.starpointapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.model.MenuNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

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

    private static String description(Activity details) {
        return shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadData().data;
    }

    @Test
    public void theOffersTileListsEveryOfferAndARowOpensItsDetails() {
        Activity home = Host.open(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        home.findViewById(R.id.btn_offers).performClick();
        Activity offers = Host.next(home);
        Host.waitFor(offers, "15% off dinner");
        RecyclerView list = offers.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        Host.tapRow(list, 1);
        Activity details = Host.next(offers);
        assertEquals(Arrays.asList("Offer", "Free pastry"), Host.texts(details.getWindow().getDecorView()));
        assertEquals("A free pastry with any large coffee.", description(details));
        ImageView image = details.findViewById(R.id.img);
        Wait.until(() -> image.getDrawable() != null);
    }

    @Test
    public void offersByTypeAndMerchantOpenTheMerchantsOffersAndTheirDetails() {
        Activity types = Host.open(new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class)
                .putExtra("level", 0).putExtra("content", new MenuNode()));
        Host.waitFor(types, "Discounts (2)");
        Host.tapRow(types.findViewById(R.id.recyclerView), 0);
        Activity ways = Host.next(types);
        assertEquals(Arrays.asList("Discounts", "By Category", "By Merchant"), Host.waitFor(ways, "By Merchant"));
        Host.tapRow(ways.findViewById(R.id.recyclerView), 1);
        Activity merchants = Host.next(ways);
        assertEquals(Arrays.asList("By Merchant", "Spice Garden Restaurant (1)", "Bean There Cafe (1)"),
                Host.waitFor(merchants, "Bean There Cafe (1)"));
        Host.tapRow(merchants.findViewById(R.id.recyclerView), 0);
        Activity seasonal = Host.next(merchants);
        assertEquals(Arrays.asList("Spice Garden Restaurant", "15% off dinner"), Host.waitFor(seasonal, "15% off dinner"));
        Host.tapRow(seasonal.findViewById(R.id.recycler_view), 0);
        Activity details = Host.next(seasonal);
        assertEquals("15% off the total bill for dinner on weekdays.", description(details));

        // the merchant's offers as the third level lists them
        Activity offers = Host.open(new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class)
                .putExtra("level", 3).putExtra("content", seasonal.getIntent().getSerializableExtra("content")));
        Host.tapRow(offers.findViewById(R.id.recyclerView), 0);
        assertEquals("15% off the total bill for dinner on weekdays.", description(Host.next(offers)));
    }
}
