/*
 * Lets the user choose between gifting an offer and buying it for themselves, and hosts a
 * slide-out navigation menu. onCreate copies the offer and payment extras from the launching
 * intent into fields. Each purchase option forwards that same set to GiftActivity or
 * ConfirmationActivity, and the latter also gets buyType "buy". The menu works through shared
 * state: optionBtnClick slides the main view sideways and records its target bounds in animParams,
 * and onAnimationEnd flips menuOut and calls layoutApp to move the real layout there. Each menu
 * entry toggles the slide, opens its screen 400 ms later and finishes this activity.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.brivetro.starpointapp.manager.gui.SelectPurchaseOptionMgr;

public class SelectPurchaseOptionActivity  extends Activity implements Animation.AnimationListener  {

	View app, optionMenu;
	/**
	 * True while the main view is slid aside. It flips only when a slide animation ends, so during
	 * the 500 ms animation it still holds the old state.
	 */
	boolean menuOut = false;
	/**
	 * Final bounds of the main view for the current slide. optionBtnClick writes them before the
	 * animation starts, and layoutApp reads them when it ends.
	 */
	AnimParams animParams = new AnimParams();
	RelativeLayout giftToSomeoneOption = null;
	RelativeLayout buyForMySelfOption = null;
	private ProgressDialog pruchaseDialog = null; 
	private View purchaseWindow = null;
	private boolean purchaseComplete = false;
	private String offerId;
	private String couponSaveId;
	private String mobileNo;
	private String typeId;
	private String termsAndConditions;
	private String merchantLocationid;
	private String offerShortDescription = null;
	private String couponPrice = null;
	private String expiaryDate;
	/**
	 * Static, so it outlives this instance: a launch without extras keeps the value read by an
	 * earlier instance, while the other fields stay null.
	 */
	private static String paymentOption;
	private String baseActivity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_purchase_option);

		SelectPurchaseOptionMgr.InitGui(this);

		optionMenu = findViewById(R.id.sliderMenuOption);			

		app = findViewById(R.id.selectPurchaseMain);
		Bundle extras = getIntent().getExtras(); 
		// Without extras every instance field stays null, and those nulls are forwarded to the
		// next screen; a key missing from present extras also reads as null.
		if (extras != null) {
			offerId = extras.getString("offerId");
			couponSaveId =  extras.getString("couponSaveId");
			mobileNo=  extras.getString("mobileNo");
			typeId =  extras.getString("typeId");
			offerShortDescription =  extras.getString("offerShortDescription");
			couponPrice =  extras.getString("couponPrice");
			termsAndConditions =  extras.getString("termsAndConditions");
			expiaryDate =  extras.getString("expiaryDate");
			merchantLocationid =  extras.getString("merchantLocationid");    		
			paymentOption =  extras.getString("paymentOption");
			baseActivity =  extras.getString("baseActivity");			

		}

		giftToSomeoneOption = (RelativeLayout) findViewById(R.id.giftToSomeoneOption);

		// Gift path: forwards every offer field unchanged and sends no buyType extra.
		giftToSomeoneOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent termsActivity = new Intent(SelectPurchaseOptionActivity.this,GiftActivity.class);

				termsActivity.putExtra("offerId", offerId);
				termsActivity.putExtra("couponSaveId", couponSaveId);
				termsActivity.putExtra("mobileNo", mobileNo);
				termsActivity.putExtra("typeId", typeId);
				termsActivity.putExtra("merchantLocationid", merchantLocationid);
				termsActivity.putExtra("offerShortDescription", offerShortDescription);
				termsActivity.putExtra("couponPrice", couponPrice);
				termsActivity.putExtra("expiaryDate", expiaryDate);
				termsActivity.putExtra("termsAndConditions", termsAndConditions);
				termsActivity.putExtra("paymentOption", paymentOption); 
				termsActivity.putExtra("baseActivity", baseActivity);
				

				startActivity(termsActivity);




			}
		});

		buyForMySelfOption = (RelativeLayout) findViewById(R.id.buyForMySelfOption);


		buyForMySelfOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent termsActivity = new Intent(SelectPurchaseOptionActivity.this,ConfirmationActivity.class);

				termsActivity.putExtra("offerId", offerId);
				termsActivity.putExtra("couponSaveId", couponSaveId);
				termsActivity.putExtra("mobileNo", mobileNo);
				termsActivity.putExtra("typeId", typeId);
				termsActivity.putExtra("merchantLocationid", merchantLocationid);
				// Only this path sets buyType, and its value is "buy".
				termsActivity.putExtra("buyType", "buy");
				termsActivity.putExtra("offerShortDescription", offerShortDescription);
				termsActivity.putExtra("couponPrice", couponPrice);
				termsActivity.putExtra("expiaryDate", expiaryDate);
				termsActivity.putExtra("termsAndConditions", termsAndConditions);
				termsActivity.putExtra("paymentOption", paymentOption);      	    	
				termsActivity.putExtra("baseActivity", baseActivity);


				startActivity(termsActivity);




			}
		});

		// Wires the menu entries inside optionMenu, so it must run after optionMenu is looked up
		// above.
		optionMenuBtnClick(optionMenu);
		
		ImageButton mapViewOptionBtn = (ImageButton) app.findViewById(R.id.appOptionBtn);

		mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventResult = false;
		switch (keyCode) {
		// Back always closes this screen, even while the menu is slid out, and reports the key as
		// handled.
		case KeyEvent.KEYCODE_BACK:
			finish();
			eventResult = true;
			break;
		default:
			eventResult = super.onKeyDown(keyCode, event);
		}

		return eventResult;  
	}

	/**
	 * Adds no items, so the options menu has nothing to show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Completes a slide: menuOut is flipped only here, the menu is hidden once a close finishes,
	 * and layoutApp makes the animated position permanent.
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
	 * Toggles the menu by translating the main view. setFillAfter keeps the view drawn at the end
	 * offset until layoutApp moves its real bounds there.
	 */
	public void optionBtnClick() {
		TranslateAnimation anim = null;

		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		// The slide distance is 80% of the measured width, truncated: for a view 1000 px wide,
		// leftDelta is 800, so opening targets the bounds (800, 0, 1800, h).
		int leftDelta = (int) (app.getMeasuredWidth() * 0.8);
		if (!menuOut) {
			anim = new TranslateAnimation(0, leftDelta, 0, 0);
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(leftDelta, 0, leftDelta + w, h);
		} else {
			// Closing starts from the already shifted layout, so in the example translating by
			// -800 brings it back to left 0, matching the bounds (0, 0, 1000, h).
			anim = new TranslateAnimation(0, -leftDelta, 0, 0);
			animParams.init(0, 0, w, h);
		}
		anim.setDuration(500);
		anim.setAnimationListener(this);
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}

	/**
	 * Holds left, top, right and bottom in the order View.layout takes them.
	 */
	static class AnimParams {
		int left, top, right, bottom;

		void init(int l, int t, int r, int b) {
			left = l;
			right = r;
			top = t;
			bottom = b;
		}
	}

	/**
	 * Moves the view's real bounds to the animation's end position and only then clears the
	 * animation, so the view neither jumps back nor has the offset applied twice.
	 */
	void layoutApp(boolean menuOut) {
		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();             
	}
	/**
	 * All six menu entries follow the same pattern: toggle the slide, then after 400 ms start
	 * their activity from the clicked view's context and finish this one.
	 */
	public void optionMenuBtnClick(View view) {
		RelativeLayout optionMyPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				// When the menu is fully out, this starts the closing slide.
				optionBtnClick();

				// The Handler is created on the UI thread, so the delayed runnable runs there too.
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), MyPointsActivity.class);
						v.getContext().startActivity(intent);
						SelectPurchaseOptionActivity.this.finish();
					}
				};

				// 400 ms is shorter than the 500 ms slide, so the next activity starts before the
				// closing animation ends.
				handler.postDelayed(runnable, 400);

			}
		});	

		RelativeLayout optionRedeemPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionRedeemPoints);        
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				optionBtnClick();

				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), RedeemPointsActivity.class);
						v.getContext().startActivity(intent);
						SelectPurchaseOptionActivity.this.finish();
					}
				};

				handler.postDelayed(runnable, 400);

			}
		});

		RelativeLayout optionMertcDir = (RelativeLayout) optionMenu.findViewById(R.id.optionMertcDir);        
		optionMertcDir.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				optionBtnClick();

				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), MerchantDirectoryActivity.class);
						v.getContext().startActivity(intent);
						SelectPurchaseOptionActivity.this.finish();
					}
				};

				handler.postDelayed(runnable, 400);


			}
		});

		RelativeLayout optionVouOffer = (RelativeLayout) optionMenu.findViewById(R.id.optionVouOffer);          
		optionVouOffer.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				optionBtnClick();

				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), ViewVouchersOfferrsActivity.class);
						v.getContext().startActivity(intent);
						SelectPurchaseOptionActivity.this.finish();
					}
				};

				handler.postDelayed(runnable, 400);

			}
		});

		RelativeLayout optionGames = (RelativeLayout) optionMenu.findViewById(R.id.optionGames);          
		optionGames.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				optionBtnClick();

				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), GamesActivity.class);
						v.getContext().startActivity(intent);
						SelectPurchaseOptionActivity.this.finish();
					}
				};

				handler.postDelayed(runnable, 400);

			}
		});

		RelativeLayout optionPtsTrans = (RelativeLayout) optionMenu.findViewById(R.id.optionPtsTrans);           
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				optionBtnClick();

				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), PointTransferActivity.class);
						v.getContext().startActivity(intent);
						SelectPurchaseOptionActivity.this.finish();
					}
				};

				handler.postDelayed(runnable, 400);

			}
		});
	}

}
