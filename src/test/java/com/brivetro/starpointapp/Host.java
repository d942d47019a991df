package com.brivetro.starpointapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.starpointapp.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Plays the Android host's part where Robolectric does not: media, and opening the screens the app starts. */
public final class Host {

    /** Starts the launcher; the device reads the splash video's size and plays it to its end. */
    public static SplashActivity startSplash() {
        for (String video : new String[]{"2131623936", "2131623937"}) {
            DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse("android.resource://com.brivetro.starpointapp/" + video));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.videoView);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return splash;
    }

    /** The phone the older screens read: a SIM of the operator (MCC + MNC) and subscriber id (IMSI), GPS on. */
    public static void phone(String operator, String imsi) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setNetworkOperator(operator);
        sim.setSubscriberId(imsi);
        sim.setDeviceId("356938035643809");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Delivers a push message as the GCM host would, and opens the screen of the notification it shows. */
    public static Activity openPush(String message) {
        GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
        service.onMessage(service, new Intent().putExtra("message", message));
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        return open(shadowOf(shadowOf(notifications).getNotification(GCMIntentService.NOTIFICATION_ID).contentIntent)
                .getSavedIntent());
    }

    /** Waits for the activity to start another screen, and opens it as the system would. */
    public static Activity next(Activity from) {
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The device turns: the system recreates the screen; the new one, once it has settled. */
    public static <T extends Activity> T turn(T screen) {
        ActivityController<T> controller = ReflectionHelpers.getField(shadowOf(screen), "controller");
        T turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        return turned;
    }

    /** Whether the screen still holds a dialog fragment. */
    public static boolean holdsDialog(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof DialogFragment);
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Touches the view at (x, y) as a finger would: down, then up. */
    public static void tap(View view, float x, float y) {
        touch(view, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The touch of a tap, before the main thread has run what it posted (the click). */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the middle of a row of a list. */
    public static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** Waits until the screen shows the text, and gives all it shows. */
    public static List<String> waitFor(Activity screen, String text) {
        Wait.until(() -> texts(screen.getWindow().getDecorView()).contains(text));
        return texts(screen.getWindow().getDecorView());
    }

    /** Waits for a dialog other than the progress dialog to be showing and gives its texts. */
    public static List<String> dialog() {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Waits for a dialog and clicks its button of that id, as the user would. */
    public static void click(int button) {
        dialog();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a user sees in the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            texts.add("[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** What the screen shows: the activity, its texts, a dialog over it and the last toast. */
    public static String describe(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName())
                .append(activity.isFinishing() ? " (finishing)" : "").append('\n')
                .append("  texts: ").append(texts(activity.getWindow().getDecorView())).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("  dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            screen.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return screen.toString();
    }
}
