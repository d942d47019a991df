/*
 * Shows the games screen with the base activity's floating button, which leads to the home page,
 * and a transparent toolbar whose navigation icon closes the screen. Each resume logs the class
 * name as a Facebook app event and as a tracked screen.
 */
package com.brivetro.starpointapp.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.facebook.appevents.AppEventsLogger;

public class GamesListActivity extends NetworkChangeActivity implements NetworkChangeActivity.OnFabClickListener {


    @Override
    public void onFabClick() {
        goToHomePage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_games);
        initProgressDialog(this);
        setupFab();
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setBackNavigationIcon(mToolbar);
        // The navigation click calls finish() directly instead of going through onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(GamesListActivity.class.getSimpleName());
        app.trackScreen(this, GamesListActivity.class.getSimpleName());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have no measured size in onCreate, so the size is read once focus arrives and
        // layout has run. The root size goes into the inherited parent fields before restoreFab is
        // called, and losing focus leaves the stored size unchanged.
        if (hasFocus) {
            View view = findViewById(R.id.rootContainer);
            parentHeight = view.getHeight();
            parentWidth = view.getWidth();
            restoreFab();
        }
    }

}
