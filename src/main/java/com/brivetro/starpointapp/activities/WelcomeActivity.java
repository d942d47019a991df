/*
 * Shows the welcome screen: its image box, two titles and go button start hidden and are hidden
 * again on every pause, then each resume fades them back in with staggered durations. Any click
 * routed to onClick opens the home page with firstTime set to false and closes this screen.
 */
package com.brivetro.starpointapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.appevents.AppEventsLogger;

import custom.CustomButton;
import custom.CustomTextView;

public class WelcomeActivity extends NetworkChangeActivity {

    private RelativeLayout imageBox;
    private CustomTextView titleOne;
    private CustomTextView titleTwo;
    private CustomButton goButton;

    /**
     * Ignores which view was clicked, so every view that calls it leads to the home page.
     */
    public void onClick(View view) {
        Intent i = new Intent(getApplicationContext(), HomePageActivity.class);
        i.putExtra("firstTime", false);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        imageBox = (RelativeLayout) findViewById(R.id.imgBox);
        titleOne = (CustomTextView) findViewById(R.id.title1);
        titleTwo = (CustomTextView) findViewById(R.id.title2);
        goButton = (CustomButton) findViewById(R.id.buttonGo);
        // All four views start invisible, so the first resume fades them in from nothing rather
        // than showing them at once.
        imageBox.setVisibility(View.INVISIBLE);
        titleOne.setVisibility(View.INVISIBLE);
        titleTwo.setVisibility(View.INVISIBLE);
        goButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding again on pause lets the fade replay each time the screen comes back.
        imageBox.setVisibility(View.INVISIBLE);
        titleOne.setVisibility(View.INVISIBLE);
        titleTwo.setVisibility(View.INVISIBLE);
        goButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(WelcomeActivity.class.getSimpleName());
        getApp().trackScreen(this, WelcomeActivity.class.getSimpleName());
        // The four posts run one after another in the next pass of the looper, so the fades start
        // together and differ only in length: the image is fully shown after 500 ms, and the
        // titles and the button after 1000, 1500 and 2000 ms.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                imageBox.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(500).playOn(imageBox);
            }
        });
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                titleOne.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(1000).playOn(titleOne);
            }
        });
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                titleTwo.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(1500).playOn(titleTwo);
            }
        });
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                goButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).duration(2000).playOn(goButton);
            }
        });
    }
}
