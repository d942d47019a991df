package com.brivetro.starpointapp.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.activity.MerchantDirectoryActivityTest;
import com.brivetro.starpointapp.activity.SplashScreenActivity;
import com.brivetro.starpointapp.activity.UserMessageActivity;
import com.brivetro.starpointapp.manager.UserLocationManager;
import com.brivetro.starpointapp.manager.UserRegistrationManager;
import com.brivetro.starpointapp.model.UserRegistrationModel;
import com.brivetro.starpointapp.utils.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Backend;

/** The coupon games of the older screens: a registered Dialog subscriber near the merchants in Colombo plays them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GamesTest.FileImageDecoder.class)
public class GamesTest {

    /** The host decodes an image file shown by its URI (Robolectric 4.18 has no shadow of this SDK 35 entry). */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[16384], src);
        }
    }

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void registeredPhoneInColombo() {
        backend = StandIn.start();
        Host.phone("41302", "413021234567890");
        UserRegistrationManager.addRegisteredUser(app, new UserRegistrationModel("5f1c2a9e7b6d4c3f8a0e1d2b3c4a5f6e",
                "413021234567890"));
        UserLocationManager.addLocation(app, 79.853, 6.9022);
    }

    @After
    public void stopBackend() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
        StandIn.stop(backend);
    }

    /** The games list, opened from the main menu's option menu after the splash. */
    private Activity games() {
        Activity menu = Host.next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        menu.findViewById(R.id.optionGames).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity games = Host.next(menu);
        Wait.until(() -> games.findViewById(R.id.gameViewLayout).getVisibility() == View.VISIBLE);
        return games;
    }

    /** The row of the game of that title in the list. */
    private static View row(Activity games, String title) {
        ListView list = games.findViewById(R.id.gamesListView);
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Host.texts(row).contains(title)) {
                return row;
            }
        }
        throw new AssertionError("no game " + title);
    }

    /** Taps Play on the game in the list and follows the AR screen, past its how-to-play message, to the game. */
    private Activity play(String title) {
        Activity games = games();
        row(games, title).findViewById(R.id.play).performClick();
        Activity targets = Host.next(games);
        return ok(targets, Host.next(targets));
    }

    /** Taps OK on the AR screen's how-to-play message: it closes, and the AR screen opens the game screen. */
    private static Activity ok(Activity targets, Activity message) {
        assertTrue(targets instanceof ImageTargets && message instanceof UserMessageActivity);
        message.findViewById(R.id.usermsgbtn).performClick();
        assertTrue(message.isFinishing());
        shadowOf(targets).receiveResult(message.getIntent(), Activity.RESULT_CANCELED, null);
        return Host.next(targets);
    }

    /** Time passes on the device, in small steps, until the condition holds; the windows shown are drawn. */
    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private List<String> popup() {
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        return Host.texts(shadowOf(app).getLatestPopupWindow().getContentView());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theGamesNearbyShowHowToPlayAndGiftsAndPlayDownloadsTheSceneAndOpensItsGame() {
        Activity games = games();
        assertTrue(Host.texts(row(games, "Lucky Wheel at Urban Threads")).contains("Spin the wheels for 15% off."));
        assertTrue(Host.texts(row(games, "Star Slots at FreshMart")).contains("Stop three stars, win a voucher."));
        View scratch = row(games, "Scratch & Win at Bean There");
        assertTrue(((TextView) scratch.findViewById(R.id.eventTitleTextView)).getTextSize() > 0);
        scratch.findViewById(R.id.how_to_play).performClick();
        assertEquals(Arrays.asList("How to play", "X", "Point your camera at the Bean There logo, then scratch the "
                + "silver panel with your finger to reveal your prize."), popup());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        scratch.findViewById(R.id.game_gift).performClick();
        assertEquals(Arrays.asList("Gifts", "X", "A free large cappuccino at Bean There Cafe"), popup());

        scratch.findViewById(R.id.play).performClick();
        String dataset = FileUtil.getFullFilePath(".starpoint/dataset/");
        assertTrue(new File(dataset, "beanthere.xml").isFile() && new File(dataset, "beanthere.dat").isFile());
        Activity targets = Host.next(games);
        Activity message = Host.next(targets);
        assertEquals("Point your camera at the Bean There logo, then scratch the silver panel with your finger to "
                + "reveal your prize.", text(message, R.id.userMessageText));
        assertTrue(ok(targets, message) instanceof Scratch_GameActivity);
    }

    @Test
    public void aRefreshedListGivesTheMapOneMarkerAGame() {
        Activity games = games();
        games.findViewById(R.id.bottomRefreshBtn).performClick();
        assertTrue(games.findViewById(R.id.game_progressbar_layout).isShown());
        Wait.until(() -> !games.findViewById(R.id.game_progressbar_layout).isShown());
        games.findViewById(R.id.bottomMapViewBtn).performClick();
        assertEquals(Arrays.asList("Lucky Wheel at Urban Threads at 6.911,79.851",
                "Scratch & Win at Bean There at 6.879,79.856", "Star Slots at FreshMart at 6.8721,79.8899"),
                MerchantDirectoryActivityTest.markers(Host.next(games), R.id.locationMapView));
    }

    @Test
    public void playIsRefusedForANewerGameVersionAndWithoutStorage() throws Exception {
        Activity games = games();
        row(games, "Lucky Wheel at Urban Threads").findViewById(R.id.play).performClick();
        assertTrue(Host.dialog().contains(app.getString(R.string.incompatible_game_version)));
        Host.click(android.R.id.button1);

        File storage = app.getExternalFilesDir(null);
        assertTrue(storage.renameTo(new File(storage.getPath() + ".gone")) && storage.createNewFile());
        row(games, "Scratch & Win at Bean There").findViewById(R.id.play).performClick();
        assertTrue(Host.dialog().contains(app.getString(R.string.memory_unavailable)));
        assertNull(shadowOf(games).getNextStartedActivity());
    }

    @Test
    public void theSlotStopsItsFlippersAndShowsTheRewardForAWinAndThanksForALoss() {
        String[] shown = new String[2];
        for (int round = 0; round < 2; round++) {
            Activity menu = play("Star Slots at FreshMart");
            assertTrue(menu instanceof SMSimpleGameActivity);
            menu.findViewById(R.id.bPlay).performClick();
            // the device shows the slot's window (its flippers turn only in a shown window): Robolectric on request
            System.setProperty("robolectric.areWindowsMarkedVisible", "true");
            Activity slot = Host.next(menu);
            System.clearProperty("robolectric.areWindowsMarkedVisible");
            assertEquals("Playing ...", text(slot, R.id.txtGameStatus));
            until(() -> !text(slot, R.id.txtGameStatus).equals("Playing ..."));
            shown[round] = text(slot, R.id.txtGameStatus);
        }
        assertEquals("Congratulations! You won A Rs. 250 FreshMart shopping voucher. Your voucher code will be sent to "
                + "you by SMS.", shown[0]);
        assertTrue(backend.lastSms("771234567").startsWith("Congratulations! You won A Rs. 250 FreshMart"));
        assertEquals("Thanks for playing! Try again later.", shown[1]);

        Activity games = games();
        row(games, "Star Slots at FreshMart").findViewById(R.id.play).performClick();
        assertEquals("You have played all chances for today. Try again tomorow!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scratchingAcrossTheCardRevealsTheRewardAndSendsThePlayStatus() {
        Activity game = play("Scratch & Win at Bean There");
        View card = ((ViewGroup) game.findViewById(R.id.llPlayground)).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 175, Bitmap.Config.ARGB_8888));
        card.draw(canvas);
        StringBuilder reward = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            reward.append(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertEquals("Congratulations! You won A free large cappuccino at Bean There Cafe. Your voucher code will be "
                + "sent to you by SMS.", reward.toString());

        float middle = 87 * card.getResources().getDisplayMetrics().density;
        for (int x = 0; x < 40; x++) {
            if (x == 10) {
                assertNull(backend.lastSms("771234567"));
            }
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 * x, middle, 0));
        }
        assertTrue(backend.lastSms("771234567").startsWith("Congratulations! You won A free large cappuccino"));
    }

    /** Scene 303 needs app version 3.0.0, so this app's list refuses it: the wheels open as ImageTargets opens them. */
    @Test
    public void theThreeWheelsSpinToTheWinMessageOrTheThanks() {
        String[] shown = new String[2];
        for (int round = 0; round < 2; round++) {
            MyDealsGameObject game = new MyDealsGameObject("303", "2003", "0771234567", "356938035643809",
                    "413021234567890", "urbanthreads_logo");
            game.setWinLossStatus(round == 0 && game.isWinnigChance_v2());
            Activity wheels = Host.open(new Intent(app, SM3DActivity.class).putExtra("gameobj", game)
                    .putExtra("arSceneId", "303").putExtra("eventId", "2003"));
            wheels.findViewById(R.id.btn_mix).performClick();
            assertEquals("Playing...", text(wheels, R.id.pwd_status));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
            shown[round] = text(wheels, R.id.pwd_status);
        }
        assertEquals("Congratulations! You won 15% off your next purchase at Urban Threads. Your voucher code will be "
                + "sent to you by SMS.", shown[0]);
        assertEquals("Thanks for playing! Try again later.", shown[1]);
    }
}
