/*
 * Shows the point-transfer screen, whose content panel slides sideways to reveal a navigation menu
 * underneath. Tapping the option button calls optionBtnClick, which animates the panel by 80% of
 * its width and stores the final bounds in animParams. onAnimationEnd then flips menuOut and moves
 * the panel to those bounds. While the menu is open, the three transfer options are made
 * unclickable. Menu entries close the menu first and open their target screen 400 ms later.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.PointTransferMgr;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields;
import com.brivetro.starpointapp.utils.StarPointApplication;

public class PointTransferActivity extends Activity implements Animation.AnimationListener{

	/**
	 * Menu view that sits behind the sliding panel; it is made visible before opening and hidden
	 * again once a closing animation ends.
	 */
	View optionMenu;
	/**
	 * Main content panel that is translated and then laid out at its new position.
	 */
	View app;
	/**
	 * Flipped only in onAnimationEnd, so during the 500 ms slide it still holds the state from
	 * before the tap.
	 */
	boolean menuOut = false;
	/**
	 * Final bounds of the panel for the current slide, written by optionBtnClick and read by
	 * layoutApp.
	 */
	AnimParams animParams = new AnimParams();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_transfer_screen);
		
		PointTransferMgr.InitGui(this);
		
		optionMenu = findViewById(R.id.sliderMenuOption);
		app = findViewById(R.id.pointTransferMain);
		// Attaches the click handlers to every entry in the slider menu.
		optionMenuBtnClick(optionMenu);
		
		ImageButton mapViewOptionBtn = (ImageButton) app.findViewById(R.id.appOptionBtn);
		mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				optionBtnClick();
		       }
		});
		
		
		RelativeLayout starPtoFlySmileOption = (RelativeLayout) app.findViewById(R.id.starPtoFlySmileOption);
		starPtoFlySmileOption.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(PointTransferActivity.this, FlySmileActivity.class);
				startActivity(intent);
			}
		});
		
		RelativeLayout starPtoHSBCRewardsOption = (RelativeLayout) app.findViewById(R.id.starPtoHSBCRewardsOption);
		starPtoHSBCRewardsOption.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(PointTransferActivity.this, HSBCRewardActivity.class);
				startActivity(intent);
			}
		});


		RelativeLayout hsbcRewardstoStarPOption = (RelativeLayout) app.findViewById(R.id.hsbcRewardstoStarPOption);
		hsbcRewardstoStarPOption.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// ACTION_CALL dials at once instead of opening the dialer, so it needs the call
				// permission; the analytics event is sent after the call is started.
				Intent callIntent = new Intent(Intent.ACTION_CALL); 
	            callIntent.setData(Uri.parse("tel:0115550100")); 
	            startActivity(callIntent);
				
				((StarPointApplication)getApplication()).sendGAEvent(GoogleAnalyticFields.GA_CATEGORY.POINT_TRANSFER.toString(),
						GoogleAnalyticFields.GA_EVENT.POINT_TRANSFER_HSBC_TO_STARPOINTS_BUTTON_CLICK.toString());
			}
		});


		
	}


	@Override
	protected void onStart() {
		super.onStart();
		
		((StarPointApplication)getApplication()).sendScreenViewGA(GoogleAnalyticFields.GA_SCREEN.POINTS_TRANSFER_SCREEN_LABEL.toString());
		
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.point_transfer, menu);
		return true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");
		
		// The state is toggled only here, so a tap during the animation reverses from the old
		// state.
		menuOut=!menuOut;
		
		// The menu is hidden only after the panel has fully slid back over it, so it does not
		// vanish while it is still exposed.
		if(!menuOut) 
			optionMenu.setVisibility(View.INVISIBLE);
			
		// setFillAfter only keeps the panel drawn at its end position, so it must be laid out
		// there for touches to land where it appears.
		layoutApp(menuOut);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		System.out.println("Animation Repeat");
	}

	@Override
	public void onAnimationStart(Animation animation) {
		System.out.println("Animation Start");
	}
	
	/**
	 * Slides the panel open or closed depending on menuOut. With a measured width of 1000, left is
	 * 800: opening moves it by +800 and stores bounds (800, 0, 1800, h), while closing moves it by
	 * -800 and stores (0, 0, 1000, h). Measured sizes are 0 before the first layout pass.
	 */
	public void optionBtnClick() {
		Animation anim;

		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		int left = (int) (app.getMeasuredWidth() * .8);

		RelativeLayout starPtoFlySmileOption = (RelativeLayout) app.findViewById(R.id.starPtoFlySmileOption);			
		RelativeLayout starPtoHSBCRewardsOption = (RelativeLayout) app.findViewById(R.id.starPtoHSBCRewardsOption);
		RelativeLayout hsbcRewardstoStarPOption = (RelativeLayout) app.findViewById(R.id.hsbcRewardstoStarPOption);
		
		if (!menuOut) {
			anim = new TranslateAnimation(0, left, 0, 0);
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(left, 0, left + w, h);
			
			// While open, the part of the panel still on screen must not react to taps on the
			// transfer options.
			starPtoFlySmileOption.setClickable(false);
			starPtoHSBCRewardsOption.setClickable(false);
			hsbcRewardstoStarPOption.setClickable(false);
			
		} else {
			anim = new TranslateAnimation(0, -left, 0, 0);
			animParams.init(0, 0, w, h);
			
			starPtoFlySmileOption.setClickable(true);
			starPtoHSBCRewardsOption.setClickable(true);
			hsbcRewardstoStarPOption.setClickable(true);
		}
		
		anim.setDuration(500);
		anim.setAnimationListener(this);
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}
	
	/**
	 * Applies the bounds stored by optionBtnClick, then clears the animation so its fill-after
	 * translation is not added on top of the new position. The menuOut parameter is not read.
	 */
	void layoutApp(boolean menuOut)
	{
		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();
	}
	
	public void optionMenuBtnClick(View v) {
		RelativeLayout optionMyPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {
			
			// Closes the menu first. The 400 ms delay lets most of the 500 ms slide play before
			// the next screen starts and this one finishes.
			public void onClick(final View v) {
				PointTransferActivity.this.optionBtnClick();
				// The Handler is created on the UI thread inside the click callback, so the
				// runnable also runs on the UI thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(), MyPointsActivity.class);
								v.getContext().startActivity(intent);
								
								PointTransferActivity.this.finish();
							}
				}, 400);
			}
		});	
		RelativeLayout optionRedeemPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionRedeemPoints);
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				PointTransferActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(), RedeemPointsActivity.class);
								v.getContext().startActivity(intent);
								
								PointTransferActivity.this.finish();
							}
						}, 400);
			}
		});	
		RelativeLayout optionMertcDir = (RelativeLayout) optionMenu.findViewById(R.id.optionMertcDir);
		optionMertcDir.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				PointTransferActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(), MerchantDirectoryActivity.class);
								v.getContext().startActivity(intent);
								
								PointTransferActivity.this.finish();
							}
						}, 400);
			}
		});	
		RelativeLayout optionVouOffer = (RelativeLayout) optionMenu.findViewById(R.id.optionVouOffer);
		optionVouOffer.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				PointTransferActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(), ViewVouchersOfferrsActivity.class);
								v.getContext().startActivity(intent);
								
								PointTransferActivity.this.finish();
							}
						}, 400);
			}
		});	
		RelativeLayout optionGames = (RelativeLayout) optionMenu.findViewById(R.id.optionGames);
		optionGames.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				PointTransferActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(), GamesActivity.class);
								v.getContext().startActivity(intent);
								
								PointTransferActivity.this.finish();
							}
						}, 400);
			}
		});	
		
		
		RelativeLayout optionPtsTrans = (RelativeLayout) optionMenu.findViewById(R.id.optionPtsTrans);
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				// This screen is already the point-transfer screen, so the entry only closes the
				// menu.
				PointTransferActivity.this.optionBtnClick();
			}
		});	
		
		RelativeLayout optionClubVisionOffers = (RelativeLayout) optionMenu.findViewById(R.id.optionCludVisionOffers);
		optionClubVisionOffers.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				PointTransferActivity.this.optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
							public void run() {
								Intent intent = new Intent(v.getContext(), ViewClubVisioinOffersActivity.class);
								v.getContext().startActivity(intent);
							}
						}, 400);
			}
		});	
		
	}
	
		
	
	
    /**
     * Back finishes the screen and returns true to consume the key; every other key goes to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
            	this.finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
    
	/**
	 * Plain holder for the rectangle that layoutApp applies to the panel.
	 */
	static class AnimParams
	{
		int left,right,top,bottom;
		
		/**
		 * Arguments come in the order left, top, right, bottom, matching View.layout.
		 */
		void init(int left, int top, int right, int bottom)
		{
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
	}
	
}
