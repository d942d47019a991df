package com.brivetro.starpointapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until what a background call posts back has arrived. */
public final class Wait {

    public static void until(BooleanSupplier condition) {
        // A 15 s wall-clock limit; each round idles the main looper, then sleeps 10 ms so
        // background threads can move on.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs what was posted together with the result, such as the screen update
        // after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
