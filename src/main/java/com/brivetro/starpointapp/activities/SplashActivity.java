/*
 * Plays a splash video, then runs a startup chain: integrity and network check, server version
 * check, download of status messages into a local store, and a token check that chooses the home
 * screen or sign-in. The chain starts from checkConnectivity, which runs when the video completes
 * or fails and from onResume whenever it does not need to start the video. Each network step shows
 * a progress dialog after queuing its call, and the matching handler dismisses it. The playback
 * position survives recreation through the "position" bundle key, and a pending offline retry is
 * cancelled in onPause.
 */
package com.brivetro.starpointapp.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.VideoView;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.BaseActivity;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.brivetro.starpointapp.utils.IntegrityChecker;
import com.facebook.appevents.AppEventsLogger;

import custom.MessageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity
        extends BaseActivity
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private VideoView videoView;
    /**
     * Milliseconds to seek to once the video is prepared; zero is the only value for which
     * onPrepared starts playback itself. Set from the saved bundle in onRestoreInstanceState.
     */
    private int seekPosition;
    /**
     * Set by both onCompletion and onError; while false, the pause, save, restore and resume paths
     * treat the video as still running.
     */
    private boolean videoCompleted = false;
    /**
     * Created lazily on the first offline result and reused afterwards, so the single instance
     * posted by Try again is also the one onPause removes.
     */
    private Runnable skipRunnable;
    private Handler handler;

    /**
     * finish() drops the splash from the back stack, so Back from sign-in does not return here.
     */
    private void launchSignIn() {
        startActivity(new Intent(getApplicationContext(), SignInActivity.class));
        finish();
    }

    /**
     * GET of the status-message list; the reply goes to handleErrorCodes, which continues to
     * routeNextScreen. If building or executing the call throws, the exception is only printed,
     * showProgress is skipped and the chain stops here.
     */
    private void fetchErrorCodes() {
        try {
            ApiRequest request = new ApiRequest("https://loyalty.example/api/customer_app/v2/getErrorCodes", ApiRequest.HttpMethod.GET);
            new ApiCall(this, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleErrorCodes(response);
                }
            }).execute();
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPlayStore() {
        try {
            // The market: scheme is tried first; if no activity can handle it, the same package id
            // is opened through the store's web address.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void routeNextScreen() {
        // A logged-out flag or a null or empty token goes straight to sign-in with no network
        // call; only a stored token is verified with the server.
        if (getApp().getSession().isLoggedOut() || TextUtils.isEmpty(getApp().getSession().getToken())) {
            launchSignIn();
        } else {
            validateToken();
        }
    }

    private void setupVideo() {
        this.videoView = (VideoView) findViewById(R.id.videoView);
        try {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Height divided by width; for example 2340x1080 gives about 2.17 and takes the first
            // branch, while 1920x1080 gives about 1.78 and takes the second.
            float f = ((float) displayMetrics.heightPixels) / ((float) displayMetrics.widthPixels);
            // Screens taller than 2:1 get the alternate splash video
            if (f > 2.0f) {
                this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131623937"));
            } else {
                this.videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131623936"));
            }
            // Logged at error level on every setup.
            Log.e("Aspect_ratio", "Aspect_ratio :" + f);
            this.videoView.requestFocus();
            // Seeks to seekPosition and starts playback only when it is zero; when resuming from a
            // saved position, playback comes from the start() call in onResume.
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    SplashActivity.this.videoView.seekTo(seekPosition);
                    if (seekPosition == 0) {
                        videoView.start();
                    }
                }
            });
            this.videoView.setOnCompletionListener(this);
            this.videoView.setOnErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored once the activity is finishing; any non-success result clears the stored session
     * before opening sign-in, so a rejected token is not reused on the next launch.
     */
    private void handleTokenCheck(ApiResponse response) {
        if (!isFinishing()) {
            Result result = ResponseParser.parseError(app.getBaseContext(), response);
            dismissProgress();
            if (result.isSuccess()) {
                openHome();
            } else {
                clearUserSession();
                launchSignIn();
            }
        }
    }

    private void handleErrorCodes(ApiResponse response) {
        // The dialog is dismissed before the finishing check, so it is closed even when the rest
        // is skipped.
        dismissProgress();
        if (!isFinishing()) {
            if (response.isSuccessful()) {
                try {
                    // Expects result.data to be an array whose entries each carry status_code and
                    // en; a parse error stops the loop, but entries saved before it are kept.
                    JSONArray jsonArray = new JSONObject(response.getBody()).getJSONObject("result").getJSONArray("data");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        com.brivetro.starpointapp.utils.StatusMessageDatabase.getInstance(this).saveStatusMessage(jsonObject.getInt("status_code"), jsonObject.getString("en"), "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Routing runs whether or not the download succeeded, so a failed status-message fetch
            // never blocks startup.
            routeNextScreen();
        }
    }

    private void handleVersionCheck(ApiResponse response) {
        dismissProgress();
        if (!isFinishing()) {
            if (response.isSuccessful()) {
                try {
                    // Decision table: update_available 1 with update_required 1 shows a dialog
                    // whose button opens the store and finishes; available 1 with required 0 shows
                    // a message and continues; any other available value continues. A failed
                    // request or a missing field shows an error whose action finishes the
                    // activity.
                    JSONObject jsonObject = new JSONObject(response.getBody()).getJSONObject("result").getJSONObject("data");
                    int updateAvailable = jsonObject.getInt("update_available");
                    int updateRequired = jsonObject.getInt("update_required");
                    if (updateAvailable == 1) {
                        if (updateRequired == 1) {
                            DialogUtils.showCustomDialog(this, false, "Update Required", "The latest Star Points App is now available. Update now to enjoy seamless services.", getString(R.string.update), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    openPlayStore();
                                    finish();
                                }
                            });
                        } else {
                            MessageHelper.showMessage(this, "The latest Star Points App is now available. Update now to enjoy seamless services.");
                            fetchErrorCodes();
                        }
                    } else {
                        fetchErrorCodes();
                    }
                } catch (Exception e) {
                    DialogUtils.showErrorMessageWithAction(this, getString(R.string.unknown_error), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            finish();
                        }
                    });
                }
            } else {
                DialogUtils.showErrorMessageWithAction(this, getString(R.string.unknown_error), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finish();
                    }
                });
            }
        }
    }

    private void checkAppVersion() {
        try {
            // Sends the installed versionName with client "android" as a JSON POST; the reply goes
            // to handleVersionCheck.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("client", "android");
            jsonObject.put("current_version", versionName);
            ApiRequest request = new ApiRequest("https://loyalty.example/api/customer_app/v2/checkVersion", ApiRequest.HttpMethod.POST);
            request.setJsonBody(jsonObject);
            new ApiCall(this, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleVersionCheck(response);
                }
            }).execute();
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkConnectivity() {
        // The integrity check runs before anything else; on failure the error dialog's action
        // finishes the activity, and no network request is made.
        if (!IntegrityChecker.isValid(this)) {
            DialogUtils.showErrorMessageWithAction(this, getString(R.string.integrity_check_failed), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    finish();
                }
            });
        } else if (!isFinishing()) {
            // Online leads to the version check; offline shows a dialog where Try again reruns
            // this method after a delay and Settings opens wireless settings and finishes.
            if (AmountUtils.isNetworkAvailable(this)) {
                checkAppVersion();
            } else {
                if (skipRunnable == null) {
                    this.skipRunnable = new Runnable() {
                        @Override
                        public void run() {
                            checkConnectivity();
                        }
                    };
                }
                if (handler == null) {
                    this.handler = new Handler();
                }
                ConfirmationDialog confirmationDialog = new ConfirmationDialog();
                confirmationDialog.setTitle(getString(R.string.error));
                confirmationDialog.setMessage(getString(R.string.no_internet_msg));
                confirmationDialog.setProceedText(getString(R.string.try_again));
                confirmationDialog.setCancelText(getString(R.string.settings));
                confirmationDialog.setListener(new ConfirmationDialog.ConfirmationListener() {
                    @Override
                    public void onCancel() {
                        startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                        finish();
                    }

                    @Override
                    public void onProceed() {
                        // Waits 3000 ms before calling checkConnectivity again; if connectivity is
                        // still missing, a new dialog is shown.
                        handler.postDelayed(skipRunnable, 3000);
                    }
                });
                confirmationDialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
            }
        }
    }

    private void openHome() {
        startActivity(new Intent(getApplicationContext(), HomePageActivity.class));
        finish();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.videoCompleted = true;
        checkConnectivity();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        initProgressDialog(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // selectVideoResource ends by calling setupVideo, which attaches the video and its
        // listeners.
        selectVideoResource();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.videoCompleted = true;
        checkConnectivity();
        // Returning true marks the error as handled, so the player does not also call onCompletion
        // and the chain is started once rather than twice.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a running, unfinished video is paused; the pending retry is also removed so
        // checkConnectivity does not fire while the activity is in the background.
        if (!videoCompleted) {
            VideoView currentVideo = this.videoView;
            if (currentVideo != null && currentVideo.isPlaying()) {
                this.videoView.pause();
            }
        }
        Handler currentHandler = this.handler;
        if (currentHandler != null && this.skipRunnable != null) {
            currentHandler.removeCallbacks(this.skipRunnable);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        VideoView currentVideo = this.videoView;
        if (currentVideo != null && !videoCompleted) {
            // Stored as well as applied, so if preparation finishes later onPrepared seeks to the
            // same point.
            this.seekPosition = bundle.getInt("position");
            currentVideo.seekTo(this.seekPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(SplashActivity.class.getSimpleName());
        app.trackScreen(this, SplashActivity.class.getSimpleName());
        // The video is started only when it is unfinished and not playing; in every other case
        // checkConnectivity runs, which resumes the chain when returning to this screen after the
        // video has ended.
        if (!videoCompleted) {
            VideoView currentVideo = this.videoView;
            if (currentVideo != null && !currentVideo.isPlaying()) {
                this.videoView.start();
                return;
            }
        }
        checkConnectivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        VideoView currentVideo = this.videoView;
        if (currentVideo != null && !videoCompleted) {
            // Saved under the same "position" key that onRestoreInstanceState reads.
            bundle.putInt("position", currentVideo.getCurrentPosition());
            this.videoView.pause();
        }
    }

    /**
     * GET with a Bearer header built from the session token; the call is given the application
     * object as its context, and the reply goes to handleTokenCheck.
     */
    public void validateToken() {
        try {
            ApiRequest request = new ApiRequest("https://loyalty.example/api/customer_app/v2/tokenCheck", ApiRequest.HttpMethod.GET);
            final HttpHeader authHeader = new HttpHeader("Authorization", "Bearer " + app.getSession().getToken());
            request.addHeader(authHeader);
            new ApiCall(this.app, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse response) {
                    handleTokenCheck(response);
                }
            }).execute();
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads metadata from the same resource that setupVideo uses in its non-tall branch, compares
     * the screen width with the value read into videoWidth, then hands off to setupVideo.
     */
    public void selectVideoResource() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/2131623936"));
        int videoWidth = Integer.valueOf(mediaMetadataRetriever.extractMetadata(18));
        Integer.valueOf(mediaMetadataRetriever.extractMetadata(19)).intValue();
        try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        // The scale factor is computed but not used further
        if (widthPixels > videoWidth) {
            int scale = widthPixels / videoWidth;
        } else {
            int scale = videoWidth / widthPixels;
        }
        setupVideo();
    }
}
