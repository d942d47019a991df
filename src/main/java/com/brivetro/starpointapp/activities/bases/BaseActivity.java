/*
 * Gives the activities that extend this class shared behavior. Each start, back press and finish
 * plays a slide transition. A loading dialog is shown or dismissed only when its current state
 * differs. When the token is rejected, the stored session is wiped and the user is sent back to
 * sign-in. The application object is cached in onCreate, and getApp falls back to the singleton
 * while it is still null.
 */
package com.brivetro.starpointapp.activities.bases;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.SignInActivity;
import com.brivetro.starpointapp.api.ResponceObjects.MyBalance;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.brivetro.starpointapp.utils.KeyboardHider;

import custom.LoadingDialog;

public class BaseActivity extends AppCompatActivity {
    protected MainApplication app;
    protected LoadingDialog progressDialog;

    /**
     * Must run before showProgress or dismissProgress have any effect, because both skip a null
     * dialog.
     */
    protected void initProgressDialog(Context context) {
        progressDialog = new LoadingDialog(context);
        KeyboardHider.attach(context);
    }

    /**
     * Returns the same toolbar so the call can be chained.
     */
    protected Toolbar setBackNavigationIcon(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.back_white);
        toolbar.setNavigationContentDescription(R.string.label_back);
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the app's application class is MainApplication; any other class throws
        // ClassCastException here.
        app = (MainApplication) getApplication();
    }

    //slideInAnimation
    protected void applySlideInAnimation() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    //slideOutAnimation
    protected void applySlideOutAnimation() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after the super call so it applies to the exit that call
        // just began.
        applySlideOutAnimation();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start from a subclass slides in, including the sign-in redirect below.
        applySlideInAnimation();
    }

    @Override
    public void finish() {
        super.finish();
        applySlideOutAnimation();
    }

    public void showTokenInvalidDialog() {
        // The session is cleared at once, before the user answers the dialog.
        this.clearUserSession();
        DialogUtils.showSuccessDialogWithAction(this, getString(R.string.sorry), getString(R.string.token_invalid),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent newIntent = new Intent(BaseActivity.this,
                                SignInActivity.class);
                        // CLEAR_TASK with NEW_TASK empties the task, so back cannot return to the
                        // signed-out user's screens.
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(newIntent);
                    }
                });
    }

    protected void clearUserSession() {
        this.getApp().getUserPreferences().clearUser();
        this.getApp().getUserPreferences().clearLogin();
        // Both the stored token and the in-memory copy are blanked, and the balance is reset to an
        // empty MyBalance.
        this.getApp().getUserPreferences().setToken("");
        this.getApp().token = "";
        this.getApp().getUserPreferences().setMyBalance(new MyBalance());
    }

    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Falls back to the singleton if this is called before onCreate has set app.
     */
    protected synchronized MainApplication getApp() {
        if (app == null) {
            app = MainApplication.getInstance();
        }
        return app;
    }
}
