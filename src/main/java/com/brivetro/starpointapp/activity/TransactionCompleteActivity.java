/*
 * Shows the transaction-complete screen with a slide-out option menu and a home button that opens
 * the main menu and closes this screen. Tapping the option button slides the main view right by
 * 80% of its width to uncover the menu, or slides it back. When the slide ends, onAnimationEnd
 * flips menuOut and layoutApp moves the view to the bounds that optionBtnClick stored in
 * animParams.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.TransationCompleteMgr;

public class TransactionCompleteActivity extends Activity implements Animation.AnimationListener{

    View app;
    View optionMenu;
    /**
     * True while the menu is open. It flips only in onAnimationEnd, so during a slide it still
     * holds the state from before the slide.
     */
    boolean menuOut = false;
    /**
     * Bounds the main view takes once the current slide ends.
     */
    AnimParams animParams = new AnimParams();
    ImageButton transCompHomeBtn = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_complete_screen);
        TransationCompleteMgr.InitGui(this);

        optionMenu = findViewById(R.id.sliderMenuOption);
        app = findViewById(R.id.transactionCompleteMain);

        transCompHomeBtn = (ImageButton)findViewById(R.id.transCompHomeBtn);
        transCompHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(TransactionCompleteActivity.this, MainMenuActivity.class);
                startActivity(homeIntent);
                // Finishing after starting the main menu keeps this screen off the back stack.
                TransactionCompleteActivity.this.finish();
            }
        });

        ImageButton mapViewOptionBtn = (ImageButton)app.findViewById(R.id.appOptionBtn);
        mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionBtnClick();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean resp;
        switch(keyCode) {
            // Back closes the screen and returns true so the key is consumed. Other keys get the
            // default handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                resp = true;
                break;

            default:
                resp = super.onKeyDown(keyCode, event);
                break;
        }
        return resp;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.transaction_complete, menu);
        return true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        menuOut = !menuOut;
        if(!menuOut){
            // The menu is hidden only after the closing slide has ended, so it stays visible while
            // the view moves back over it.
            optionMenu.setVisibility(View.INVISIBLE);
        }
        layoutApp(menuOut);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public void optionBtnClick(){
        final int w = app.getMeasuredWidth(),
                h = app.getMeasuredHeight();

        // For example, a measured width of 1000 gives left 800. Opening then stores bounds (800,
        // 0, 1800, h), and closing stores (0, 0, 1000, h).
        final int left = (int) (app.getMeasuredWidth() * 0.8);

        Animation anim;
        if (!menuOut) {
            anim = new TranslateAnimation(0, left, 0, 0);
            optionMenu.setVisibility(View.VISIBLE);
            animParams.init( left, 0, left+w, h );
        } else {
            // The view is already laid out at left, so moving it by -left brings it back to x
            // zero.
            anim = new TranslateAnimation(0, -left, 0, 0);
            animParams.init( 0, 0, w, h );
        }

        anim.setDuration(500);
        anim.setAnimationListener(this);
        // Fill-after keeps the view drawn at the end of the slide until layoutApp moves it there.
        anim.setFillAfter(true);
        app.startAnimation(anim);
    }

    void layoutApp(boolean menuOut) {
        app.layout(animParams.left, animParams.top,
                animParams.right, animParams.bottom);
        // Clearing the kept translation stops it from being added on top of the new bounds.
        app.clearAnimation();
    }

    static class AnimParams {

        int left, top, right, bottom;

        void init( int left, int top, int right, int bottom ) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }
    }
}
