/*
 * Base class for the app's fragments, offering shared helpers for a loading dialog, the toolbar
 * back icon, hiding the soft keyboard and an animated balance label. onActivityCreated caches the
 * application instance that animateBalance later reads, so balance animation needs that callback
 * to have run first. previousValue, targetValue and currentValue carry state between
 * animateBalance calls, so each animation starts where the last one ended.
 */
package com.brivetro.starpointapp.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.BaseActivity;
import com.brivetro.starpointapp.utils.KeyboardHider;

import custom.LoadingDialog;

import java.text.DecimalFormat;

public class BaseFragment extends Fragment {

    /**
     * Null until createProgressDialog runs; showProgressDialog and hideProgressDialog do nothing
     * while it is null.
     */
    public ProgressDialog progressDialog;
    public MainApplication application;
    /**
     * Start value of the next balance animation, updated only when an animation ends or is
     * cancelled.
     */
    public float previousValue = 0.0F;
    public float targetValue = 0.0F;
    public float currentValue;
    /**
     * Always two decimals with at least one integer digit, e.g. 0.5 becomes "0.50" and 12 becomes
     * "12.00".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    protected void createProgressDialog(Context context) {
        progressDialog = new LoadingDialog(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the application field here, before any balance animation reads it.
        getMainApplication();
    }

    protected Toolbar styleToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.back_white);
        toolbar.setNavigationContentDescription(R.string.label_back);
        return toolbar;
    }


    /**
     * Looks the instance up once and reuses the cached value on later calls.
     */
    protected synchronized MainApplication getMainApplication() {
        if (application == null) {
            application = MainApplication.getInstance();
        }
        return application;
    }

    /**
     * Only attaches KeyboardHider to the given root view; the font is not touched here.
     */
    protected void applyFont(View rootView, Context context) {
        KeyboardHider.attachToView(context, rootView);
    }

    protected void handleTokenExpired() {
        ((BaseActivity) getActivity()).showTokenInvalidDialog();
    }

    public void logEvent(String label, String message) {

    }


    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        // No view holds focus, so there is no window token to hide the keyboard from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void animateBalance(final TextView textView) {
        // Balance is read when the call is made, so later changes need another call.
        targetValue = (float) application.balance.getCurrentBalance();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(previousValue, targetValue);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Reads the animated float back by parsing its string form.
                currentValue = Float.valueOf(animation.getAnimatedValue().toString());
                textView.setText(decimalFormat.format(currentValue));
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Example: counting from 0 to 12.5 over 1000 ms sets previousValue to 12.5, so the
                // next call starts from 12.50.
                previousValue = targetValue;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                previousValue = targetValue;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();

    }
}
