package com.brivetro.starpointapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/**
 * The start command (README): the stand-in backend, then the launcher under Robolectric as a new user meets it;
 * prints each screen reached. With -Dstart=old, the older launcher, opened from a push message on a phone whose SIM
 * has no registration yet. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Backend backend = StandIn.start();
        try {
            Activity splash;
            // The phone is set up before the push so the older launcher finds its SIM and GPS when
            // it opens.
            if ("old".equals(System.getProperty("start"))) {
                Host.phone("41302", "413029876543210");
                splash = Host.openPush("Welcome to Star Points");
            } else {
                splash = Host.startSplash();
            }
            // Either a started screen or a dialog ends the wait; a dialog means the splash stopped
            // there.
            Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null
                    || ShadowDialog.getLatestDialog() != null);
            Activity screen = splash;
            System.out.println("\n== " + Host.describe(screen));
            // Follows each started screen until one starts none, printing each one along the way.
            while (shadowOf(screen).peekNextStartedActivity() != null) {
                screen = Host.next(screen);
                System.out.println("== " + Host.describe(screen));
            }
        } finally {
            // In finally so the setting is cleared and the backend stopped even when a wait times
            // out.
            StandIn.stop(backend);
        }
    }
}
