/*
 * A base activity that covers the screen with a dialog while no network is connected, and that
 * also offers a balance count-up animation and a draggable floating action button. onCreate
 * prepares the dialog builder, retry runnable and handler, then registers a receiver for
 * connectivity broadcasts. onResume and the receiver check for any connected network and call
 * showNoNetworkDialog, which creates the dialog on first need and reshows it afterwards. The Retry
 * button shows a searching panel and rechecks five seconds later, while Exit moves to
 * FinishActivity in a cleared task. The fab's touch listener keeps its drag state in shared fields
 * and saves the released position in app, so restoreFab can put the fab back.
 */
package com.brivetro.starpointapp.activities.bases;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;
import com.github.ybq.android.spinkit.style.Pulse;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.HomePageActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import custom.CustomButton;

import java.text.DecimalFormat;

public class NetworkChangeActivity extends BaseActivity {
    /**
     * Created with the instance, so onCreate registers and onDestroy unregisters this same
     * receiver.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Null until first needed. It is reset to null after Exit, after a successful recheck and in
     * onResume when connected, so the next loss of network builds a new dialog.
     */
    private AlertDialog noNetworkDialog;
    protected FloatingActionButton fab;
    private AlertDialog.Builder dialogBuilder;
    /**
     * These point into the most recently inflated dialog layout and are reassigned on each build.
     */
    private LinearLayout detailBox, searchingBox;
    /**
     * Two fixed decimals with at least one integer digit, so 12.5 formats as "12.50" and 0 as
     * "0.00".
     */
    public DecimalFormat balanceFormat = new DecimalFormat("#0.00");
    public DecimalFormat balanceFormat1 = new DecimalFormat("0.0");
    /**
     * Where the next balance animation starts. It becomes targetBalance when an animation ends or
     * is cancelled.
     */
    public float startBalance = 0;
    public float animatedBalance;
    public float targetBalance = 0;
    private Handler handler;
    private Runnable retryRunnable;
    private OnFabClickListener fabClickListener;

    /**
     * Zero means the parent size is unknown. A drag is clamped to the parent only when both values
     * are positive.
     */
    protected int parentHeight = 0;
    protected int parentWidth = 0;
    protected int viewHeight;
    protected int viewWidth;

    /**
     * Absolute distance of the current touch from the ACTION_DOWN point, in raw screen pixels.
     */
    protected float dragDeltaX;
    protected float dragDeltaY;
    /**
     * View position minus the raw touch position at ACTION_DOWN, so the fab keeps the same offset
     * under the finger while it moves.
     */
    protected float touchOffsetX;
    protected float touchOffsetY;

    protected float downRawX;
    protected float downRawY;
    /**
     * Set to 0 on ACTION_DOWN and to 2 once dragging. A release while it is still 0 counts as a
     * click.
     */
    protected int dragState;

    // Declaration for move variable
    protected boolean dragging = false;
    /**
     * Raw pixels. A 30 px wiggle stays a tap, but a 60 px move on either axis starts a drag.
     */
    protected float dragThreshold = 50f;

    /**
     * Exceptions are printed and swallowed, so callers such as the receiver and onResume carry on
     * even if showing the dialog fails.
     */
    private void showNoNetworkDialog() {
        dismissProgress();
        try {
            if (noNetworkDialog == null) {
                if (!isFinishing()) {
                    buildNoNetworkDialog(NetworkChangeActivity.this);
                    noNetworkDialog = dialogBuilder.create();
                    // The no-title feature must be requested before show() for it to take effect.
                    noNetworkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    noNetworkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    noNetworkDialog.show();
                    // Resets the dialog to its detail panel in case a retry left it on the
                    // searching panel.
                    searchingBox.setVisibility(View.GONE);
                    detailBox.setVisibility(View.VISIBLE);
                }
            } else {
                // Skipped when the dialog is already up or the activity is finishing, so repeated
                // broadcasts do not stack dialogs.
                if (!noNetworkDialog.isShowing() && !isFinishing()) {
                    searchingBox.setVisibility(View.GONE);
                    detailBox.setVisibility(View.VISIBLE);
                    noNetworkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    noNetworkDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED. It returns false when
     * the service or the array is null, or when no entry is connected.
     */
    protected boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stores the builder in dialogBuilder for showNoNetworkDialog to create from. It returns
     * without building anything when the context is a finishing activity.
     */
    private void buildNoNetworkDialog(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        // Three pulsing dots, tinted purple, shown in the searching panel while a retry waits.
        final SpriteContainer d = new DotsProgressDrawable();
        d.setColor(ContextCompat.getColor(NetworkChangeActivity.this, R.color.purple_heart));

        dialogBuilder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.alert_no_network, null);
        dialogBuilder.setView(view);
        // Not cancelable, so back and outside taps do nothing. Only Exit, a successful recheck or
        // onResume with a network removes it.
        dialogBuilder.setCancelable(false);

        Button buttonRetry = (CustomButton) view.findViewById(R.id.buttonRetry);
        Button buttonExit = (CustomButton) view.findViewById(R.id.buttonExit);
        detailBox = (LinearLayout) view.findViewById(R.id.detailBox);
        searchingBox = (LinearLayout) view.findViewById(R.id.searchingBox);

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(d);

        // Switches to the searching panel and rechecks after 5000 ms. If posting fails, it goes
        // straight back to the detail panel.
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailBox.setVisibility(View.GONE);
                searchingBox.setVisibility(View.VISIBLE);
                try {
                    handler.postDelayed(retryRunnable, 5000);
                } catch (Exception e) {
                    searchingBox.setVisibility(View.GONE);
                    detailBox.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tears the dialog down and clears the reference before leaving for FinishActivity.
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchingBox.setVisibility(View.GONE);
                detailBox.setVisibility(View.VISIBLE);
                noNetworkDialog.cancel();
                noNetworkDialog.dismiss();
                noNetworkDialog = null;
                goToFinishActivity();
            }
        });

        // The runnable and handler are created once and reused across rebuilds. The first build
        // runs from onCreate, so new Handler() binds to that thread's looper.
        if (retryRunnable == null) {
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        try {
                            searchingBox.setVisibility(View.GONE);
                            detailBox.setVisibility(View.VISIBLE);
                            // While the dialog is still up, showNoNetworkDialog leaves it in place
                            // (its isShowing check fails), and the line above has already restored
                            // the detail panel. So a failed retry simply returns to the Retry/Exit
                            // view.
                            if (!isNetworkConnected(getApplicationContext())) {
                                showNoNetworkDialog();
                            } else {
                                noNetworkDialog.cancel();
                                noNetworkDialog.dismiss();
                                noNetworkDialog = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }

        if (handler == null) {
            handler = new Handler();
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK drops every activity in the task, leaving FinishActivity alone, and
     * this activity also finishes itself.
     */
    private void goToFinishActivity() {
        Intent intent = new Intent(this, FinishActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        NetworkChangeActivity.this.finish();
    }

    /**
     * Listens for connectivity broadcasts from onCreate until onDestroy, so it also fires while
     * the activity is paused or stopped.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    private void unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the builder, handler and retry runnable before any broadcast can arrive. The
        // dialog itself is only created when showNoNetworkDialog first runs.
        buildNoNetworkDialog(this);
        registerConnectivityReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on every resume. When connected, it dismisses any dialog and drops the
        // reference so a later loss starts fresh.
        if (!isNetworkConnected(getApplicationContext())) {
            showNoNetworkDialog();
        } else {
            if (noNetworkDialog != null) {
                if (noNetworkDialog.isShowing())
                    noNetworkDialog.dismiss();
            }
            noNetworkDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Dismissing the dialog here avoids leaking its
        // window after the activity is gone.
        unregisterConnectivityReceiver();
        if (noNetworkDialog != null) {
            noNetworkDialog.dismiss();
            noNetworkDialog = null;
        }
    }

    /**
     * Reacts only to losing the network. Regaining it does not close the dialog, which is left to
     * Retry or onResume.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isNetworkConnected(context)) {
                showNoNetworkDialog();
            }
        }
    }

    /**
     * setupFab casts the activity to this type, so any subclass that calls setupFab must implement
     * it.
     */
    public interface OnFabClickListener {
        void onFabClick();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a HomePageActivity already in the back stack. If starting
     * it throws, it retries in a new cleared task.
     */
    protected void goToHomePage() {
        try {
            Intent newIntent = new Intent(NetworkChangeActivity.this, HomePageActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
            );
            startActivity(newIntent);
            finish();
        } catch (Exception er) {
            er.printStackTrace();
            Intent newIntent = new Intent(NetworkChangeActivity.this, HomePageActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(newIntent);
            finish();
        }
    }

    /**
     * A three-dot indeterminate drawable made of Pulse sprites.
     */
    class DotsProgressDrawable extends SpriteContainer {
        @Override
        public Sprite[] onCreateChild() {
            return new Sprite[]{
                    new Pulse(),
                    new Pulse(),
                    new Pulse()
            };
        }

        @Override
        public void onChildCreated(Sprite... animations) {
            int delay = 0;
            for (Sprite animation : animations) {
                // The compound assignment staggers the starts, giving delays of 300, 600 and 900
                // ms.
                animation.setAnimationDelay(delay += 300);
            }
        }
    }

    //Display Balance text from model
    public void animateBalance(final TextView balance) {
        // Counts from startBalance to the current balance in app over 1000 ms. For example, from 0
        // to 25.5 the text runs from "0.00" to "25.50", and the next call starts from 25.5.
        targetBalance = (float) app.balance.getCurrentBalance();
        ValueAnimator animator = ValueAnimator.ofFloat(startBalance, targetBalance);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float, parsed here through its string form.
                animatedBalance = Float.valueOf(animation.getAnimatedValue().toString());
                balance.setText(balanceFormat.format(animatedBalance));
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startBalance = targetBalance;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                startBalance = targetBalance;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Does nothing until setupFab has set fab. The position is only restored after a previous
     * release has saved one.
     */
    protected void restoreFab() {
        if (fab != null) {
            fab.setVisibility(View.VISIBLE);
            if (app.hasSavedFabPosition) {
                fab.setY(app.offsetY);
                fab.setX(app.offsetX);
            }
        }
    }

    /**
     * The cast throws ClassCastException when the subclass does not implement OnFabClickListener.
     */
    protected void setupFab() {
        // Default click behaviour in activity if we wish to override
        fabClickListener = (OnFabClickListener) this;
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.VISIBLE);
        fab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The masked action ignores pointer index bits, so the cases below also match for
                // multi-touch events.
                final int action = event.getActionMasked();

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // Records the offset and the down point, and dragState 0 marks a possible
                        // click.
                        touchOffsetX = view.getX() - event.getRawX();
                        touchOffsetY = view.getY() - event.getRawY();
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        dragState = 0;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // Calculate touch movement position difference from raw
                        dragDeltaX = Math.abs(downRawX - event.getRawX());
                        dragDeltaY = Math.abs(downRawY - event.getRawY());

                        viewWidth = view.getWidth();
                        viewHeight = view.getHeight();

                        // Once past the threshold, dragging stays true until release, so the fab
                        // keeps following even if the finger comes back near its start.
                        if ((dragDeltaX > dragThreshold) || (dragDeltaY > dragThreshold) || dragging) {
                            dragging = true;
                            // Clamp example with parentWidth 1000 and viewWidth 100: newX -20 pegs
                            // to 0, 450 is used as is and 950 pegs to 900. Y works the same way.
                            float newX = event.getRawX() + touchOffsetX;
                            float newY = event.getRawY() + touchOffsetY;

                            // Boundary detection only if the parent size is known
                            if ((parentWidth > 0) && (parentHeight > 0)) {
                                // Left edge
                                if (newX <= 0) {
                                    // Too far left so peg to left edge
                                    view.setX(0);
                                } else if (newX < (parentWidth - viewWidth)) {
                                    // Set X to input position
                                    view.setX(newX);
                                } else {
                                    // Too far right so peg to right edge
                                    view.setX(parentWidth - viewWidth);
                                }

                                // Top edge
                                if (newY <= 0) {
                                    view.setY(0);
                                } else if (newY < (parentHeight - viewHeight)) {
                                    // Set Y to input position
                                    view.setY(newY);
                                } else {
                                    view.setY(parentHeight - viewHeight);
                                }
                            } else {
                                // Ignore boundaries
                                view.setY(event.getRawY() + touchOffsetY);
                                // Without a known parent size, the fab follows the finger
                                // unclamped and can leave the visible area.
                                view.setX(event.getRawX() + touchOffsetX);
                            }
                        }
                        // Marks the gesture as a drag so the release below does not fire a click.
                        if (dragging) {
                            dragState = 2; // moving
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        // Saved on every release, taps included, so restoreFab always gets the
                        // latest spot.
                        app.offsetX = view.getX();
                        app.offsetY = view.getY();
                        app.hasSavedFabPosition = true;
                        dragging = false;

                        // A release with no drag counts as a click and goes to the listener, which
                        // is the activity itself.
                        if (dragState == 0) // no movement made
                        {
                            if (fabClickListener != null)
                                fabClickListener.onFabClick();
                        }
                        break;
                    }
                    default: {
                        // Other actions, such as cancel, are not consumed.
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
