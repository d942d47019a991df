package com.brivetro.starpointapp.activities.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.GamesListActivity;
import com.brivetro.starpointapp.activities.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeActivityTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private final ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void withTheNetworkGoneAScreenOffersRetryWhichRechecksAndExitWhichEndsTheTask() {
        // Kept so the same network can be given back later in the test.
        NetworkInfo wifi = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Activity screen = Robolectric.buildActivity(GamesListActivity.class).setup().get();
        assertTrue(Host.dialog().contains(app.getString(R.string.no_internet_msg)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonRetry).performClick();
        // Retry first shows the searching label. Idling the main looper 5 seconds lets the recheck
        // finish, and with no network the dialog returns.
        assertEquals(app.getString(R.string.label_searching_network), Host.dialog().get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Host.dialog().contains(app.getString(R.string.no_internet_msg)));

        // With the network back, one more retry closes the dialog.
        shadowOf(network).setActiveNetworkInfo(wifi);
        dialog.findViewById(R.id.buttonRetry).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());

        shadowOf(network).setActiveNetworkInfo(null);
        // Losing the network while the screen is open raises the dialog again through the
        // connectivity broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.dialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonExit).performClick();
        assertTrue(screen.isFinishing());
        Activity finish = Host.next(screen);
        assertTrue(finish instanceof FinishActivity);
        // Masked because other flags may be set. Both of these must be present so the finish
        // screen clears the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                finish.getIntent().getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(finish.isFinishing());
    }

    @Test
    public void aTapOnTheFabTakesTheScreenBackHome() {
        Activity screen = Robolectric.buildActivity(GamesListActivity.class).setup().get();
        View fab = screen.findViewById(R.id.fab);
        long now = SystemClock.uptimeMillis();
        // A press and release at the same point 50 ms apart, sent as touch events rather than
        // through performClick.
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(Host.next(screen) instanceof HomePageActivity);
        assertTrue(screen.isFinishing());
    }
}
