/*
 * Shows one voucher offer's details and runs a slide-out option menu that moves the main content
 * view sideways to reveal menu rows beneath it. The menu button calls optionBtnClick, which starts
 * a 500 ms translate animation and records the final layout box in animParams. onAnimationEnd then
 * flips menuOut, hides the menu when it has closed, and calls layoutApp to move the view there for
 * real. Each menu row closes the menu first and, 400 ms later, opens another screen.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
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
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.DetailVoucherOfferMgr;

/**
 * Receives the slide animation's callbacks itself, which is how onAnimationEnd learns that a slide
 * has finished.
 */
public class DetailVoucherOfferActivity extends Activity implements Animation.AnimationListener {

	/**
	 * Main content view that slides right to uncover the menu and back again; its measured size
	 * sets the slide distance.
	 */
	View app;
	/**
	 * Menu view lying under the content; it is shown before an opening slide and hidden after a
	 * closing one.
	 */
	View optionMenu;

	/**
	 * Layout box the content view gets once a slide ends, set before the slide starts and used in
	 * layoutApp.
	 */
	static class AnimParams {
		int left;
		int right;
		int top;
		int bottom;

		/**
		 * Parameters come in left, top, right, bottom order, the same order View.layout takes
		 * them.
		 */
		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
	}

	/**
	 * True only once an opening slide has ended; it flips in onAnimationEnd, not when a slide
	 * starts.
	 */
	boolean menuOut = false;
	AnimParams animParams = new AnimParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vouchers_offers_detail_view);


		// Runs before any view is looked up here, so whatever the manager sets up on the layout is
		// in place first.
		DetailVoucherOfferMgr.InitGui(this);

		optionMenu = findViewById(R.id.sliderMenuOption);
		app = findViewById(R.id.detailVouOffMainView);

		TextView detailOfferText = (TextView) app.findViewById(R.id.vouOfferDetailHeaderText);
		detailOfferText.setText("Offer Details");


		TextView offerNameText = (TextView) app.findViewById(R.id.offerNameText);
		offerNameText.setText("Pizza Hut");
		
		

			TextView offerDescriptionText  = (TextView) app.findViewById(R.id.offerDescriptionText);
			offerDescriptionText.setText("20% discount on all Pan Pizza\ufffds. Every purchase gets a FREE Coka Cola.Hurry! get it now.");
	            TextView locationDetailText  = (TextView) app.findViewById(R.id.locationDetailText);
	            locationDetailText.setText("1/22, Majestic City, Colombo 04");
	             TextView validityDetailView = (TextView) app.findViewById(R.id.validityDetailView);
	             validityDetailView.setText("Expires on October 31, 2012");
	            TextView detailDescriptionText = (TextView) app.findViewById(R.id.detailDescriptionText);
	            detailDescriptionText.setText("Click on the game icon and point your camera to a Pizz Hut logo and start playing game.");
		
		
		ImageButton mainMenuOptionBtn = (ImageButton) app.findViewById(R.id.appOptionBtn);
		// The menu button toggles the menu: one tap opens it, the next tap closes it.
		mainMenuOptionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				optionBtnClick();

			}
		});

		RelativeLayout optionMyPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		RelativeLayout optionRedeemPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionRedeemPoints);
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		RelativeLayout optionMertcDir = (RelativeLayout) optionMenu.findViewById(R.id.optionMertcDir);
		optionMertcDir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		RelativeLayout optionVouOffer = (RelativeLayout) optionMenu.findViewById(R.id.optionVouOffer);
		optionVouOffer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});

		RelativeLayout optionGames = (RelativeLayout) optionMenu.findViewById(R.id.optionGames);
		optionGames.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});

		RelativeLayout optionPtsTrans = (RelativeLayout) optionMenu.findViewById(R.id.optionPtsTrans);
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});
		// Sets the click listener on every menu row, so a tap there closes the menu and opens
		// another screen. A view keeps only one click listener, so this replaces the empty
		// listeners set above, and those never run.
		optionMenuBtnClick(optionMenu);
		
		ImageButton detailMapBtn =(ImageButton)app.findViewById(R.id.detailMapBtn);	
		// Opens the map screen on top, leaving this screen in the back stack.
		detailMapBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DetailVoucherOfferActivity.this, LocationMapViewActivity.class);
				startActivity(intent);
			}
		});

		ImageButton detailCallBtn = (ImageButton)app.findViewById(R.id.detailCallBtn);
		detailCallBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		ImageButton detailGameBtn = (ImageButton)app.findViewById(R.id.detailGameBtn);
		detailGameBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		
		
		ImageButton detailShareBtn = (ImageButton)app.findViewById(R.id.detailShareBtn);
		detailShareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail_voucher_offer, menu);
		return true;
	}
	/**
	 * Called by the framework when a slide started in optionBtnClick ends.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");


		// menuOut changes only here, so a tap during the 500 ms slide still sees the old state and
		// runs the same direction again.
		menuOut = !menuOut;
		if(!menuOut){
			optionMenu.setVisibility(View.INVISIBLE);
		}
		// Moves the view to the box chosen when the slide started, so it stays where the animation
		// left it.
		layoutApp(menuOut);
	}

	public void onAnimationRepeat(Animation animation) {
		System.out.println("Animation Repeat");
	}

	public void onAnimationStart(Animation animation) {
		System.out.println("Animation Start");
	}

	/**
	 * Picks the slide direction from menuOut. Example: a 480 px wide view gives l = 384. Opening
	 * slides 0 to 384 and ends at box (384, 0, 864, h). Closing slides from that laid-out spot by
	 * -384 and ends at (0, 0, 480, h). Before the first layout pass the measured width is 0, so
	 * the slide moves nothing.
	 */
	public void optionBtnClick(){

		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		int l = (int) (app.getMeasuredWidth() * 0.8);

		Animation anim;

		if(!menuOut){
			anim = new TranslateAnimation( 0, l, 0, 0); 
			// Shown before the slide begins, so the menu is already visible as the content moves
			// aside.
			optionMenu.setVisibility(View.VISIBLE);

			animParams.init(l, 0, l + w, h);

		}else{

			anim = new TranslateAnimation( 0, -l, 0, 0); 

			animParams.init(0, 0, w, h);
		}

		anim.setDuration(500);
		anim.setAnimationListener(this);
		// Keeps the view drawn at its end spot after the slide, until layoutApp moves it there for
		// real.
		anim.setFillAfter(true);

		app.startAnimation(anim);
	}
	/**
	 * Lays the view out at the stored box first and only then clears the fill-after animation, so
	 * the view is drawn at its new spot with no flash back to its old one.
	 */
	void layoutApp(boolean menuOut){

		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();

	}

	/**
	 * Each row handler calls optionBtnClick while the menu is out, which slides the menu closed.
	 * It then posts the screen change for 400 ms later, which is before the 500 ms slide ends.
	 */
	public void optionMenuBtnClick(View view){



		RelativeLayout optionMyPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				optionBtnClick();
				// The Handler is made on the UI thread during the click, so the delayed task also
				// runs there and may start activities.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run() {
						Intent intent = new Intent(v.getContext(), MyPointsActivity.class);
						v.getContext().startActivity(intent);
						// Finishing here removes this screen, so going back from the new screen
						// skips it.
						DetailVoucherOfferActivity.this.finish();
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
						DetailVoucherOfferActivity.this.finish();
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
						DetailVoucherOfferActivity.this.finish();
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
						DetailVoucherOfferActivity.this.finish();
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
						DetailVoucherOfferActivity.this.finish();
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
						DetailVoucherOfferActivity.this.finish();
					}
				},400);

			}
		});
		
        // Unlike the other rows, this one does not finish this screen, so it stays in the back
        // stack under the opened one.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always just finishes this screen, even while the menu is out. Returning true marks
		// the key as handled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
