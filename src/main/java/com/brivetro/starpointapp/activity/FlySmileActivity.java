/*
 * Collects a member number and a point amount, checks them, and sends a transfer request as an
 * SMS, alongside the same sliding option menu used on the detail screen. The transfer button
 * builds the message from both fields and hands it to the platform SmsManager. It then shows a
 * toast and reports an analytics event through the application object. The option button calls
 * optionBtnClick to slide the main view by 80% of its width; onAnimationEnd then flips menuOut,
 * and layoutApp fixes the view at the bounds kept in animParams.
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
import com.brivetro.starpointapp.manager.gui.FlySmileMgr;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields;
import com.brivetro.starpointapp.utils.StarPointApplication;

/**
 * Listens to its own slide animations so it can finalise the layout when each one ends.
 */
public class FlySmileActivity extends Activity implements Animation.AnimationListener{
	View app;
	View optionMenu;



	static class AnimParams {
		int left;
		int right;
		int top;
		int bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
	}

	/**
	 * Flips in onAnimationEnd, so it reflects the last finished slide rather than one still in
	 * progress.
	 */
	boolean menuOut = false;
	AnimParams animParams = new AnimParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fly_smile_screen);
		FlySmileMgr.InitGui(this);

		optionMenu = findViewById(R.id.sliderMenuOption);
		app = findViewById(R.id.flySmileMain);

		// Sets the navigation listeners on each menu entry; optionMenu must already be found
		// before this call.
		optionMenuBtnClick(optionMenu);

		ImageButton mapViewOptionBtn = (ImageButton) app.findViewById(R.id.appOptionBtn);
		mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				optionBtnClick();

			}
		});

		// Declared final so the anonymous click listener below can read these fields.
		final EditText flySmileMemNumEditText = (EditText) app.findViewById(R.id.flySmileMemNumEditText);
		final EditText flySmilestarPointTransferEditText = (EditText) app.findViewById(R.id.flySmilestarPointTransferEditText);
		ImageButton flySmileTransferBtn = (ImageButton) app.findViewById(R.id.flySmileTransferBtn);
		flySmileTransferBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The checks run in order and stop at the first failure; a field holding only
				// spaces counts as empty because of trim.
				if (flySmileMemNumEditText.getText().toString().trim().length() == 0) {
					Toast.makeText(FlySmileActivity.this, "Both fields are required", Toast.LENGTH_SHORT).show();
				}else if (flySmilestarPointTransferEditText.getText().toString().trim().length() == 0) {
					Toast.makeText(FlySmileActivity.this, "Both fields are required", Toast.LENGTH_SHORT).show();
				}
				else if (flySmilestarPointTransferEditText.getText().toString().trim().length() < 4) {
					Toast.makeText(FlySmileActivity.this, "You can transfer 1000 points or above", Toast.LENGTH_SHORT).show();
				}
				else {

					// With member 12345 and points 1000, the text becomes "FLY 12345 1000".
					String message = "FLY"+" "+ flySmileMemNumEditText.getText().toString().trim()+" "+flySmilestarPointTransferEditText.getText().toString();
					SmsManager smsManager = SmsManager.getDefault();
					// The sent and delivery intents are null, so no result comes back, and the
					// toast below only confirms that the message was handed off.
					smsManager.sendTextMessage("141", null, message, null, null);  
					Toast.makeText(FlySmileActivity.this, "Message sent", Toast.LENGTH_SHORT).show();
					((StarPointApplication)getApplication()).sendGAEvent(
							GoogleAnalyticFields.GA_CATEGORY.POINT_TRANSFER.toString(),
							GoogleAnalyticFields.GA_EVENT.POINT_TRANSFER_FLY_SMILE_BUTTON_CLICK.toString()
							);


				}

			}
		});



	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fly_smile, menu);
		return true;
	}
	/**
	 * Hides the menu only after a closing slide, leaving it visible while the main view returns
	 * over it.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");


		menuOut = !menuOut;
		if(!menuOut){
			optionMenu.setVisibility(View.INVISIBLE);
		}
		layoutApp(menuOut);
	}

	public void onAnimationRepeat(Animation animation) {
		System.out.println("Animation Repeat");
	}

	public void onAnimationStart(Animation animation) {
		System.out.println("Animation Start");
	}

	/**
	 * Example: a 720 px wide view gives l = 576. Opening moves the view 0 to 576 and stores (576,
	 * 0, 1296, h); closing moves it back by 576 and stores (0, 0, 720, h). Sizes read as 0 before
	 * the first layout, so the view then does not move.
	 */
	public void optionBtnClick(){

		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		int l = (int) (app.getMeasuredWidth() * 0.8);

		Animation anim;

		if(!menuOut){
			anim = new TranslateAnimation( 0, l, 0, 0); 
			optionMenu.setVisibility(View.VISIBLE);

			animParams.init(l, 0, l + w, h);

		}else{

			anim = new TranslateAnimation( 0, -l, 0, 0); 

			animParams.init(0, 0, w, h);
		}

		anim.setDuration(500);
		anim.setAnimationListener(this);
		anim.setFillAfter(true);

		app.startAnimation(anim);
	}
	/**
	 * Applies the stored bounds, then clears the fill-after translation, which would otherwise add
	 * to the new position and double the offset.
	 */
	void layoutApp(boolean menuOut){

		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();

	}

	/**
	 * Each entry slides the menu and, after 400 ms, starts its screen and finishes this activity;
	 * that delay ends before the 500 ms slide does.
	 */
	public void optionMenuBtnClick(View view){



		RelativeLayout optionMyPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run() {
						Intent intent = new Intent(v.getContext(), MyPointsActivity.class);
						v.getContext().startActivity(intent);
						FlySmileActivity.this.finish();
					}
				},400);

			}
		});

		RelativeLayout optionRedeemPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionRedeemPoints);
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run() {
						Intent intent = new Intent(v.getContext(), RedeemPointsActivity.class);
						v.getContext().startActivity(intent);
						FlySmileActivity.this.finish();
					}
				},400);

			}
		});

		RelativeLayout optionMertcDir = (RelativeLayout) optionMenu.findViewById(R.id.optionMertcDir);

		optionMertcDir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				optionBtnClick();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run() {
						Intent intent = new Intent(v.getContext(), MerchantDirectoryActivity.class);
						v.getContext().startActivity(intent);
						FlySmileActivity.this.finish();
					}
				},400);

			}
		});
		RelativeLayout optionVouOffer = (RelativeLayout) optionMenu.findViewById(R.id.optionVouOffer);
		optionVouOffer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				optionBtnClick();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run() {
						Intent intent = new Intent(v.getContext(), ViewVouchersOfferrsActivity.class);
						v.getContext().startActivity(intent);
						FlySmileActivity.this.finish();
					}
				},400);

			}
		});

		RelativeLayout optionGames = (RelativeLayout) optionMenu.findViewById(R.id.optionGames);
		optionGames.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				optionBtnClick();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run() {
						Intent intent = new Intent(v.getContext(), GamesActivity.class);
						v.getContext().startActivity(intent);
						FlySmileActivity.this.finish();
					}
				},400);

			}
		});

		RelativeLayout optionPtsTrans = (RelativeLayout) optionMenu.findViewById(R.id.optionPtsTrans);
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				optionBtnClick();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run() {
						Intent intent = new Intent(v.getContext(), PointTransferActivity.class);
						v.getContext().startActivity(intent);
						FlySmileActivity.this.finish();
					}
				},400);

			}
		});

		// This entry starts its screen without finishing the activity, so this screen stays below
		// the new one.
		RelativeLayout optionClubVisionOffers = (RelativeLayout) optionMenu.findViewById(R.id.optionCludVisionOffers);
		optionClubVisionOffers.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(final View v) {
				optionBtnClick();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run() {
						Intent intent = new Intent(v.getContext(), ViewClubVisioinOffersActivity.class);
						v.getContext().startActivity(intent);
					}
				},400);


			}


		});
	}

	/**
	 * Back closes the screen and consumes the key; every other key uses the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
