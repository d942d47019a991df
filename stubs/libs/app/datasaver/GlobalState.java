/*
 * Stand-in for the crash-report SDK's entry point (a reporting service that can't be had here): no report is sent.
 */
package app.datasaver;

import android.content.Context;

public final class GlobalState {

    public static void init(Context context, String apiKey) {
    }
}
