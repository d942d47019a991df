/*
 * Hides the soft keyboard when the user touches anything that is not a text field. Attaching walks
 * the view tree once, from the activity content view or from a given root. It puts a touch
 * listener on every view that is not an EditText. The helper is kept alive only by those
 * listeners.
 */
package com.brivetro.starpointapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHider {

    private Context context;

    private KeyboardHider(Context context) {
        this.context = context;
        // The context must be an Activity, or this cast throws.
        View decorView = ((Activity) context).getWindow().getDecorView();
        View contentView = decorView.findViewById(android.R.id.content);

        setupTouchListeners(contentView);
    }

    private KeyboardHider(Context context, View rootView) {
        this.context = context;

        setupTouchListeners(rootView);
    }

    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus is null; that exception, like any other here,
            // is ignored.
            inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    public static void attach(Context ctx) {
        new KeyboardHider(ctx);
    }

    public static void attachToView(Context ctx, View rootView) {
        new KeyboardHider(ctx, rootView);
    }

    /**
     * Replaces any existing OnTouchListener on each covered view; views added after attach are not
     * covered.
     */
    private void setupTouchListeners(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // reach the view.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupTouchListeners(innerView);
            }
        }
    }

}
