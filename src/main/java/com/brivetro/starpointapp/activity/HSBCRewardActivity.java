/*
 * Shows a form that sends a point-transfer request by SMS, and hosts a sliding side menu for
 * moving to other screens. onCreate wires up the menu rows, the menu button and the transfer
 * button. The transfer handler checks both fields before it sends the text and logs an analytics
 * event. The menu slides by animating the main view sideways. When the animation ends, the view is
 * laid out at the bounds saved in animParams, so its real position matches where the animation
 * left it. menuOut is the one flag shared by the menu button, the menu rows and the animation
 * callback, and it flips only when an animation finishes.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.HSBCRewardMgr;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields;
import com.brivetro.starpointapp.utils.StarPointApplication;

public class HSBCRewardActivity extends Activity implements Animation.AnimationListener {

	View optionMenu;
	View app;
	/**
	 * True while the main view is shifted aside to reveal the menu. It flips in onAnimationEnd,
	 * not when the slide starts, so a second tap during the 500 ms animation still sees the old
	 * state.
	 */
	boolean menuOut = false;
	/**
	 * Bounds the main view takes once the current slide ends. optionBtnClick writes them before
	 * the animation starts, and layoutApp reads them after it ends.
	 */
	AnimParams animParams = new AnimParams();
	/**
	 * Holder for left, top, right and bottom; init takes them in that order, the same order
	 * View.layout uses.
	 */
	static class AnimParams {
		int left,right,top,bottom;
		void init(int l,int t,int r,int b) {
			left = l;
			right = r;
			top = t;
			bottom = b;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsbc_reward_screen);
		
		// Manager setup runs right after the layout is inflated, before any of the view lookups
		// below.
		HSBCRewardMgr.InitGui (this);
		optionMenu = findViewById (R.id.sliderMenuOption);
		app = findViewById (R.id.hsbcRewardMain);
		// Attaches listeners to each row of the side menu; the rows are looked up inside
		// optionMenu, so that field must be assigned first.
		optionMenuBtnClick(optionMenu);
		
		ImageButton mapViewOptionBtn = (ImageButton) app.findViewById(R.id.appOptionBtn);
		
		mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				optionBtnClick();
			}
			
		});
		
		EditText creditCardNumEditText = (EditText)app.findViewById(R.id.creditCardNumEditText);
		String creditCardNum = creditCardNumEditText.getText ().toString();
		
		EditText starPointTransferEditText = (EditText)app.findViewById(R.id.starPointTransferEditText);
		String starPointTransferedNum = starPointTransferEditText.getText().toString();
		
		ImageButton hsbcCreditTransferBtn = (ImageButton) app.findViewById(R.id.hsbcCreditTransferBtn);
		
		hsbcCreditTransferBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Checks run in order and stop at the first failure: empty card field, then empty
				// points field, then a points value shorter than three characters. The last check
				// counts characters, not value, so "99" is rejected and "100" is accepted.
				if (creditCardNumEditText.getText().toString().trim().length() == 0 ) {
					Toast.makeText(HSBCRewardActivity.this, "Both fields are required", Toast.LENGTH_SHORT).show();
				}else if (starPointTransferEditText.getText().toString().trim().length() == 0) {
					Toast.makeText(HSBCRewardActivity.this, "Both fields are required", Toast.LENGTH_SHORT).show();
				}else if (starPointTransferEditText.getText().toString().trim().length() < 3) {
					Toast.makeText(HSBCRewardActivity.this, "You can transfer 100 Points or above", Toast.LENGTH_SHORT).show();
				}else {
					// The text is "HSBC", the card field and the points field, separated by single
					// spaces and using the untrimmed field contents; for example, card 1234 and
					// points 500 give "HSBC 1234 500".
					String smsMessage = "HSBC "+ creditCardNumEditText.getText().toString() + " " + starPointTransferEditText.getText().toString();
					
					SmsManager smsManager = SmsManager.getDefault();
					// Sent with no sent or delivery intents, so the "Message sent" toast below
					// only means the send call returned.
					smsManager.sendTextMessage("141", null, smsMessage, null, null);
					
					Toast.makeText(HSBCRewardActivity.this, "Message sent", Toast.LENGTH_SHORT).show();
					((StarPointApplication)getApplication()).sendGAEvent(GoogleAnalyticFields.GA_CATEGORY.POINT_TRANSFER.toString(), GoogleAnalyticFields.GA_EVENT.POINT_TRANSFER_HSBC_BUTTON_CLICK.toString());
				}
				

			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.hsbcreward, menu);
		return true;
	}
	

	/**
	 * Runs once the slide finishes: flips menuOut, hides the menu only after a closing slide, then
	 * moves the view for real.
	 */
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");
		menuOut = !menuOut;
		if (!menuOut)
			optionMenu.setVisibility(View.INVISIBLE);
		layoutApp(menuOut);
		
	}

	public void onAnimationRepeat(Animation animation) {
		System.out.println("Animation Repeat");
		
	}

	public void onAnimationStart(Animation animation) {
		System.out.println("Animation Start");
		
	}
	/**
	 * Toggles the menu by sliding the main view 80% of its measured width, right to open and left
	 * to close. For a 1000 px wide view the slide is 800 px. Opening stores bounds 800..1800 and
	 * closing stores 0..1000, with top 0 and bottom at the measured height. It relies on measured
	 * sizes, so the view must already have been laid out.
	 */
	public void optionBtnClick() {
		int width = app.getMeasuredWidth();
		int height = app.getMeasuredHeight();
		
		int slidingMenuWidth = (int) (app.getMeasuredWidth() * 0.80);
		
		Animation anim;
		if (!menuOut) {
			anim = new TranslateAnimation(0, slidingMenuWidth, 0, 0);
			// The menu must be visible before the view slides off it; it is hidden again only in
			// onAnimationEnd after a closing slide.
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init (slidingMenuWidth, 0, slidingMenuWidth+width, height);
		}else {
			anim = new TranslateAnimation(0, -slidingMenuWidth, 0, 0);
			animParams.init (0, 0, width, height);
		}
		
		anim.setDuration(500);
		anim.setAnimationListener(HSBCRewardActivity.this);
		// fillAfter keeps the view drawn at the end position until layoutApp applies the real
		// bounds and clears the animation.
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}
	
	void layoutApp(boolean isMenuOut) {
		// The layout call comes before clearAnimation, so the view already sits at its final
		// bounds when the filled-after transform is removed.
		app.layout (animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation ();
	}
	
	/**
	 * Every row follows the same pattern: close the menu with optionBtnClick, then open the target
	 * screen after 400 ms. The My Points and Club Vision rows leave this screen on the back stack;
	 * the other rows call finish after starting their screen.
	 */
	public void optionMenuBtnClick(View view) {
		
		RelativeLayout optionMyPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionMyPoints);

		optionMyPoints.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				
				// The 400 ms delay lets most of the 500 ms closing slide play before the next
				// screen starts.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), MyPointsActivity.class);
						(v.getContext()).startActivity(intent);
						
					}
					
				}, 400);
			}
		});
		RelativeLayout optionRedeemPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionRedeemPoints);
		
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), RedeemPointsActivity.class);
						(v.getContext()).startActivity(intent);
						finish();
					}
				}, 400);
				
			}
		});
		
		RelativeLayout optionMertcDir = (RelativeLayout) optionMenu.findViewById(R.id.optionMertcDir);
		
		optionMertcDir.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), MerchantDirectoryActivity.class);
						(v.getContext()).startActivity(intent);
						finish();
					}
				}, 400);
				
			}
		});
		
		RelativeLayout optionVouOffer = (RelativeLayout) optionMenu.findViewById(R.id.optionVouOffer);
		
		optionVouOffer.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), ViewVouchersOfferrsActivity.class);
						(v.getContext()).startActivity(intent);
						finish();
					}	
				}, 400);
			}
		});
		
		RelativeLayout optionGames = (RelativeLayout) optionMenu.findViewById(R.id.optionGames);
		
		optionGames.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), GamesActivity.class);
						(v.getContext()).startActivity(intent);
						finish();
					}	
				}, 400);
				
			}
		});
		
		RelativeLayout optionPtsTrans = (RelativeLayout) optionMenu.findViewById(R.id.optionPtsTrans);
		
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), PointTransferActivity.class);
						(v.getContext()).startActivity(intent);
						finish();
					}	
				}, 400);
				
			}
		});
		
		
		RelativeLayout optionClubVisionOffers = (RelativeLayout) optionMenu.findViewById(R.id.optionCludVisionOffers);
		
		optionClubVisionOffers.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), ViewClubVisioinOffersActivity.class);
						(v.getContext()).startActivity(intent);
					}	
				}, 400);
				
			}
		});
		
	}
	
	/**
	 * Back finishes the screen directly and returns true, so the default key handling does not
	 * also run.
	 */
	@Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
		switch (keyCode) {
		
			case KeyEvent.KEYCODE_BACK :
				finish ();
				return true;
		}
		
		return super.onKeyDown(keyCode, event); 
	}
}
