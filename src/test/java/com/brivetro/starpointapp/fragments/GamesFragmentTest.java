package com.brivetro.starpointapp.fragments;

import static com.brivetro.starpointapp.activities.HomePageActivityTest.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.activities.GamesListActivity;
import com.brivetro.starpointapp.activities.HomePageActivity;
import com.brivetro.starpointapp.activities.WebGameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Backend;

/**
 * Each test starts its own backend with a signed-in number and stops it afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesFragmentTest {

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

    /** Opens the games from the home page's drawer and taps the game in the given row. */
    private static HomePageActivity playGame(int row) {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        drawer(home, R.id.btn_games);
        // Idling lets the fragment transaction and the games request finish before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        drawer(home, R.id.btn_games); // opened again from the drawer
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = home.getSupportFragmentManager().getFragments();
        // The games list is the last fragment in the manager after the second open, and its root
        // view is the RecyclerView.
        RecyclerView games = (RecyclerView) shown.get(shown.size() - 1).getView();
        View game = games.getChildAt(row);
        // A tap is a DOWN then an UP, 50 ms apart, at a point 10 px inside the row's top-left
        // corner. It is sent to the list so its touch handling finds the row under that point.
        long now = SystemClock.uptimeMillis();
        float x = game.getX() + 10, y = game.getY() + 10;
        games.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        games.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return home;
    }

    /** The game screen got the link the backend gave for the game, and loads it. */
    private static void assertPlaysTheBackendsLink(Activity web) {
        String link = web.getIntent().getStringExtra("webUrl");
        // Only this fixed prefix of the link is checked; the rest of the token is not.
        assertTrue(link, link.startsWith("https://games.starpoints.example/star-catcher/index.html?token=GT"));
        // The WebView must load the extra unchanged.
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aGameFromTheDrawerOpensTheLinkTheBackendGives() {
        assertPlaysTheBackendsLink(Host.next(playGame(1)));
    }

    @Test
    public void homesGamesTileListsTheGamesAndARowOpensItsGame() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The tile is looked up inside fragmentHolder because the drawer item uses the same id,
        // btn_games.
        home.findViewById(R.id.fragmentHolder).findViewById(R.id.btn_games).performClick();
        Activity list = Host.next(home);
        assertTrue(list instanceof GamesListActivity);
        RecyclerView games = list.findViewById(R.id.recycler_view);
        // The backend lists two games.
        assertEquals(2, games.getAdapter().getItemCount());
        Host.tapRow(games, 1);
        assertPlaysTheBackendsLink(Host.next(list));
    }

    @Test
    public void anExpiredSessionShowsTheTokenDialogAndAGameWithoutALinkClosesWithItsError() {
        // The session expires before the games request, so that request comes back expired.
        backend.expireSessions("771234567");
        playGame(0);
        Wait.until(() -> Host.dialog().contains(app.getString(R.string.token_invalid)));

        // Opened with no "webUrl" extra, the game screen shows game_data_err, and its OK finishes
        // the activity.
        WebGameActivity web = Robolectric.buildActivity(WebGameActivity.class).setup().get();
        assertTrue(Host.dialog().contains(app.getString(R.string.game_data_err)));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(web.isFinishing());
    }
}
