/*
 * Runs the app's main menu screen: a carousel that shows one feature page at a time, a slide-out
 * option panel, and an exit prompt on Back. onCreate looks up the views, reads whether the user is
 * a club-vision user, wires every button, stores the network codes and checks the local folders.
 * The carousel position is held in the shared counters left and right. The four step methods read
 * one of these counters in a switch and then move both by one; swipes in onTouchEvent and the two
 * nav arrows both call these methods. optionBtnClick opens and closes the panel, and its animation
 * ends in onAnimationEnd, which flips menuOut and lays out the main view again.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.adapter.OfferCustomAdapter;
import com.brivetro.starpointapp.manager.gui.MainMenuMgr;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields;
import com.brivetro.starpointapp.utils.LocationService;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.utils.SubscriberUtil;

/**
 * Implements AnimationListener itself so the panel animation reports back to onAnimationEnd here;
 * page-slide animations use the separate buttonAniListner instead.
 */
public class MainMenuActivity extends Activity implements Animation.AnimationListener {

	/**
	 * One button per carousel page; each step shows only the current page's button and makes only
	 * that one clickable.
	 */
	ImageButton pointtransferBtn;
	ImageButton gameBtn;
	ImageButton offersBtn;
	ImageButton merchantDirBtn;
	ImageButton redeemPointsBtn;
	ImageButton myPointsBtn;
	ImageButton clubVisionBtn;

	
	/**
	 * Containers of the pages that actually slide; the move* helpers animate these, not the
	 * buttons inside them.
	 */
	RelativeLayout pointtransferRL;
	RelativeLayout gameRL;
	RelativeLayout offersRL;
	RelativeLayout merchantDirRL;
	RelativeLayout redeemPointsRL;
	RelativeLayout myPointsRL;
	RelativeLayout clubVisionoffersRL;

	/**
	 * Title and description of the current page, rewritten by every carousel step; indicatorPos1
	 * to indicatorPos6 are position dots, and one is marked selected.
	 */
	TextView btnNameText;
	TextView btnDiscText;
	ImageView indicatorPos1,indicatorPos2,indicatorPos3,indicatorPos4,indicatorPos5,indicatorPos6;
	
	/**
	 * app is the main content that slides aside; optionMenu is the panel revealed behind it.
	 */
	View app;
	View optionMenu;
	
	/**
	 * Shared by all four page-slide helpers, so both nav arrows are unclickable while any page is
	 * moving.
	 */
	Animation.AnimationListener buttonAniListner;

	/**
	 * True while the option panel is open; it flips only when the panel animation ends, so during
	 * the 500 ms slide it still holds the old state.
	 */
	boolean menuOut = false;
	/**
	 * Bounds the main view is laid out at once the panel animation finishes.
	 */
	AnimParams animParams = new AnimParams();
	/**
	 * Carousel counters: right counts forward steps taken from My Points, and left counts the
	 * forward steps still possible. Every step raises one and lowers the other, so left plus right
	 * stays at 4 for a normal user (five pages) and at 5 for a club-vision user (six pages);
	 * onCreate raises left to 5 for the latter.
	 */
	int left=4,right=0;
	/**
	 * X position recorded at finger down and compared with X at finger up to tell the swipe
	 * direction.
	 */
	private float oldTouchValue;
	
	/**
	 * Holder for a layout rectangle; init takes left, top, right, bottom in that order, the same
	 * order View.layout uses.
	 */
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
	 * Read once in onCreate; it decides which pair of step methods handles swipes and arrow taps,
	 * and it gates the club-vision button.
	 */
	boolean isClubVisionUser = false;


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu_screen);
		
		// Called after setContentView, so any view lookups it makes can find the inflated layout.
		MainMenuMgr.InitGui(this);
		
		isClubVisionUser = (((StarPointApplication) getApplicationContext()).getIsClubVisionUser()); 
		// A six-page order instead of five, so one more forward step is available from the start.
		if (isClubVisionUser) left =5;

		// Must be assigned before optionMenuBtnClick below, which looks up its rows inside this
		// view.
		optionMenu = findViewById(R.id.mainMenuOption);
		
		app = findViewById(R.id.mainMenu);

		// Assigned before any slide helper can run, because every page animation is given this
		// listener. Disabling both arrows at the start and enabling them again at the end keeps a
		// tap from starting a second step while a page is still moving.
		buttonAniListner = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				System.out.println("Button Ani Start");
				
				// Looked up on every callback rather than cached; these are the same arrow buttons
				// wired further down.
				ImageButton rightNavBtn = (ImageButton) app
						.findViewById(R.id.rightNav);
				rightNavBtn.setClickable(false);
				
				ImageButton leftNavBtn = (ImageButton) app
						.findViewById(R.id.leftNav);
				leftNavBtn.setClickable(false);
				
				

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				System.out.println("Button Ani End");
				
				ImageButton rightNavBtn = (ImageButton) app
						.findViewById(R.id.rightNav);
				rightNavBtn.setClickable(true);
				
				
				ImageButton leftNavBtn = (ImageButton) app
						.findViewById(R.id.leftNav);
				leftNavBtn.setClickable(true);

				
			}

		};

		// Wires the option panel rows; this relies on optionMenu having been found above.
		optionMenuBtnClick(optionMenu);
		
		pointtransferRL = (RelativeLayout) findViewById(R.id.pointtransferRL);
		gameRL = (RelativeLayout) findViewById(R.id.gameRL);
		offersRL = (RelativeLayout) findViewById(R.id.offersRL);
		merchantDirRL = (RelativeLayout) findViewById(R.id.merchantDirRL);
		redeemPointsRL = (RelativeLayout) findViewById(R.id.redeemPointsRL);
		myPointsRL = (RelativeLayout) findViewById(R.id.myPointsRL);
		clubVisionoffersRL = (RelativeLayout) findViewById(R.id.clubVisionoffersRL);
		
		ImageButton mainMenuOptionBtn = (ImageButton) app
				.findViewById(R.id.mainMenuOptionBtn);
		// Toggles the slide-out panel: it opens the panel if closed and closes it if open.
		mainMenuOptionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				optionBtnClick();
			}
		});

		// The page buttons live inside app, the view that slides.
		pointtransferBtn = (ImageButton) app.findViewById(R.id.pointtransfer);
		gameBtn = (ImageButton) app.findViewById(R.id.game);
		offersBtn = (ImageButton) app.findViewById(R.id.offers);
		merchantDirBtn = (ImageButton) app.findViewById(R.id.merchantDir);
		redeemPointsBtn = (ImageButton) app.findViewById(R.id.redeemPoints);
		myPointsBtn = (ImageButton) app.findViewById(R.id.myPoints);
		clubVisionBtn = (ImageButton) app.findViewById(R.id.clubVisionoffers);
		
		btnNameText = (TextView) app.findViewById(R.id.btnNameText);
		// The carousel starts on the My Points page, which matches right = 0.
		btnNameText.setText("My Points");
		btnDiscText = (TextView) app.findViewById(R.id.btnDiscText);
		btnDiscText.setText("Check your available points");
		

		indicatorPos1 = (ImageView) app.findViewById(R.id.indicatorPos1);
		indicatorPos2 = (ImageView) app.findViewById(R.id.indicatorPos2);
		indicatorPos3 = (ImageView) app.findViewById(R.id.indicatorPos3);
		indicatorPos4 = (ImageView) app.findViewById(R.id.indicatorPos4);
		indicatorPos5 = (ImageView) app.findViewById(R.id.indicatorPos5);
		indicatorPos6 = (ImageView) app.findViewById(R.id.indicatorPos6);
		

		// The right arrow steps forward, using the six-page order for club-vision users and the
		// five-page order otherwise.
		ImageButton rightNavBtn = (ImageButton) app.findViewById(R.id.rightNav);
		rightNavBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClubVisionUser) {
				clubVisionUserRightBtnClick();
				}else{
				rightButtonClick();
				}
			}
		});

		// The left arrow steps backward through the same order.
		ImageButton leftNavBtn = (ImageButton) app.findViewById(R.id.leftNav);
		leftNavBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClubVisionUser) {
					clubVisionUserLeftBtnClick();
					}else{
					leftButtonClick();
				}
			}
		});

		// Opens the transfer screen only when SubscriberUtil.isDialogCustomer passes; otherwise it
		// shows a toast and stays on this screen.
		pointtransferBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (SubscriberUtil.isDialogCustomer(MainMenuActivity.this)) {
					Intent intent = new Intent(MainMenuActivity.this,
							PointTransferActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(MainMenuActivity.this,"Dialog customers only",Toast.LENGTH_LONG).show();
				}
			}
		});

		// Games, offers, merchant directory and My Points open without any gate.
		gameBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainMenuActivity.this,
						GamesActivity.class);
				startActivity(intent);
			}
		});

		offersBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(MainMenuActivity.this,
						ViewVouchersOfferrsActivity.class);
				startActivity(intent);
			}
		});

		merchantDirBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent(MainMenuActivity.this,
						MerchantDirectoryActivity.class);
				startActivity(intent);

			}
		});

		redeemPointsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Same subscriber gate as the transfer button.
				if (SubscriberUtil.isDialogCustomer(MainMenuActivity.this)) {
					Intent intent = new Intent(MainMenuActivity.this,
							RedeemPointsActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(MainMenuActivity.this,"Dialog customers only",Toast.LENGTH_LONG).show();
				}

			}
		});

		myPointsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainMenuActivity.this,
						MyPointsActivity.class);
				startActivity(intent);

			}
		});

		clubVisionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Gated by the club-vision flag read in onCreate, not by the subscriber check,
				// although the toast text is the same.
				if (isClubVisionUser) {
					Intent intent = new Intent(MainMenuActivity.this,
							ViewClubVisioinOffersActivity.class);
				startActivity(intent);
				}else{
					Toast.makeText(MainMenuActivity.this,"Dialog customers only",Toast.LENGTH_LONG).show();
				}

			}
		});

		// store MCC and MNC (if present) in the application
				getMNCAndMCC();
				
				//prepare static starpoint dataset folder
				FileUtil.checkFolderAvailability(FileUtil.getFullFilePath(".starpoint/"));
				// Subfolders of the root folder checked on the line above, in parent-first order.
				FileUtil.checkFolderAvailability(FileUtil.getFullFilePath(".starpoint/thumb/"));
				FileUtil.checkFolderAvailability(FileUtil.getFullFilePath(".starpoint/full/"));
				FileUtil.checkFolderAvailability(FileUtil.getFullFilePath(".starpoint/dataset/"));
				FileUtil.checkFolderAvailability(FileUtil.getFullFilePath(".starpoint/favorite/"));
				
				//associate the cache folder in the data folder
				String cache_folder = "/data/data/com.brivetro.starpointapp/dataset/";
				// An absolute path inside the app's private data directory, unlike the folders
				// above, which go through FileUtil.getFullFilePath.
				FileUtil.checkFolderAvailability(cache_folder);
				
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		/** GA: send screen view */

		StarPointApplication application = (StarPointApplication) getApplication();
		// Sent on every start, so coming back to this screen from another activity reports a new
		// screen view, not only the first creation.
		application
				.sendScreenViewGA(GoogleAnalyticFields.GA_SCREEN.MAIN_SCREEN_LABEL.toString());

	}
	
	// store MCC and MNC (if present) in the application
	private void getMNCAndMCC() {
		// Any failure, such as a missing telephony service or a code shorter than three
		// characters, is swallowed and leaves the stored values as they were.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) MainMenuActivity.this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The MCC followed by the MNC, as one digit string.
			String mccMncStr = telephonyManager.getNetworkOperator();
			String mcc, mnc;
			// An empty or blank string means there is no operator, so nothing is stored.
			if (mccMncStr != null && mccMncStr.trim().length() > 0) {
				// The MCC is three digits; for example "12345" splits into "123" and "45".
				mcc = mccMncStr.substring(0, 3);	// 3 digits
				mnc = mccMncStr.substring(3);		// the rest
				((StarPointApplication)getApplication()).setMCC(mcc);
				((StarPointApplication)getApplication()).setMNC(mnc);
				
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Back is consumed here and turned into an exit prompt, so the system never finishes this
	 * activity directly; every other key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			onBackButtonClick();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	



	/**
	 * Swipe detection: only ACTION_DOWN and ACTION_UP matter, and nothing reacts while the panel
	 * is open. Returning true for every event keeps this activity receiving the rest of the
	 * gesture.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
		int eventaction = event.getAction();

		if (!menuOut) {

			switch (eventaction) {

			case MotionEvent.ACTION_DOWN:
				oldTouchValue = event.getX();

				break;

			case MotionEvent.ACTION_UP:
				float currentX = event.getX();

				// A finger moving right (for example down at 100 and up at 300) goes back one
				// page, the same as the left arrow.
				if (oldTouchValue < currentX) {
					
					if (isClubVisionUser) {
						clubVisionUserLeftBtnClick();
						}else{
							leftButtonClick();
					}
				}

				// A finger moving left goes forward one page; equal X values match neither test
				// and do nothing.
				if (oldTouchValue > currentX) {
					if (isClubVisionUser) {
						clubVisionUserRightBtnClick();
						}else{
					rightButtonClick();
						}
				}
				break;
			}
		}

		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Reports the menu as shown without adding any items to it.
		return true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		System.out.println("Animation End");
		// The only place menuOut changes, after the slide has finished.
		menuOut = !menuOut;

		// The panel is hidden only after a close animation, so it stays visible while the main
		// view slides back over it.
		if (!menuOut) {
			optionMenu.setVisibility(View.INVISIBLE);
		}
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
	 * Slides the main view by 80 percent of its measured width. With a width of 1000, left is 800:
	 * opening translates from 0 to -800 and targets bounds (-800, 0, 200, h). Closing starts from
	 * that laid-out position, translates +800 back and targets (0, 0, 1000, h). The local left
	 * hides the carousel counter of the same name.
	 */
	public void optionBtnClick() {

		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		Animation animation;
		int left = (int) (app.getMeasuredWidth() * 0.8);
		ImageButton rightNavBtn = (ImageButton) app.findViewById(R.id.rightNav);

		// Opening: the panel is made visible first so it shows behind the moving view, and the
		// right arrow and six of the page buttons are made unclickable while it is out.
		if (!menuOut) {
			animation = new TranslateAnimation(0, -left, 0, 0);

			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(-left, 0, w - left, h);

			// disable all btns
			rightNavBtn.setClickable(false);
			pointtransferBtn.setClickable(false);
			gameBtn.setClickable(false);
			offersBtn.setClickable(false);
			merchantDirBtn.setClickable(false);
			redeemPointsBtn.setClickable(false);
			myPointsBtn.setClickable(false);
			

		} else {
			// Closing: the same buttons are made clickable again.
			animation = new TranslateAnimation(0, left, 0, 0);
			animParams.init(0, 0, w, h);

			// enable all btns
			rightNavBtn.setClickable(true);
			pointtransferBtn.setClickable(true);
			gameBtn.setClickable(true);
			offersBtn.setClickable(true);
			merchantDirBtn.setClickable(true);
			redeemPointsBtn.setClickable(true);
			myPointsBtn.setClickable(true);

		}
		// 500 ms with fill-after, so the view stays at its end point until onAnimationEnd lays it
		// out again; this activity is the listener.
		animation.setDuration(500);
		animation.setAnimationListener(this);
		animation.setFillAfter(true);
		app.startAnimation(animation);

	}

	/**
	 * A TranslateAnimation moves only the drawing, so the view is laid out at the stored bounds
	 * and the animation is cleared. Otherwise touches would still land at the old position, and
	 * the kept fill-after offset would be added on top of the new layout.
	 */
	void layoutApp(boolean menuOut) {
		app.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);
		app.clearAnimation();
	}

	// Button Animation
	public void moveMidtoRight(RelativeLayout rl) {

		// Each slide helper moves a page container by the full measured width of app over 500 ms
		// with fill-after. The two that move a page out of the middle also mark it GONE right
		// after starting; the two that bring a page in leave its visibility alone.
		Animation.AnimationListener mma = buttonAniListner;

		int w = app.getMeasuredWidth();

		TranslateAnimation anima = new TranslateAnimation(0, w, 0, 0);
		anima.setDuration(500);
		anima.setAnimationListener(mma);
		anima.setFillAfter(true);
		rl.startAnimation(anima);
		rl.setVisibility(View.GONE);
	}

	/**
	 * Enters from the left, starting one width to the left of its place.
	 */
	public void moveLefttoMid(RelativeLayout rl) {

		Animation.AnimationListener mma = buttonAniListner;

		int w = app.getMeasuredWidth();

		TranslateAnimation anima = new TranslateAnimation(-w, 0, 0, 0);
		anima.setDuration(500);
		anima.setAnimationListener(mma);
		anima.setFillAfter(true);
		rl.startAnimation(anima);
	}

	/**
	 * Leaves toward the left, ending one width to the left, and is then marked GONE.
	 */
	public void moveMidtoLeft(RelativeLayout rl) {

		Animation.AnimationListener mma = buttonAniListner;
		int w = app.getMeasuredWidth();

		Animation anim = new TranslateAnimation(0, -w, 0, 0);
		anim.setDuration(500);
		anim.setAnimationListener(mma);
		anim.setFillAfter(true);
		rl.startAnimation(anim);
		rl.setVisibility(View.GONE);		
	}

	/**
	 * Enters from the right, starting one width to the right of its place.
	 */
	public void moveRighttoMid(RelativeLayout rl) {

		Animation.AnimationListener mma = buttonAniListner;
		int w = app.getMeasuredWidth();

		Animation anim = new TranslateAnimation(w, 0, 0, 0);
		anim.setDuration(500);
		anim.setAnimationListener(mma);
		anim.setFillAfter(true);
		rl.startAnimation(anim);
	}

	private void onBackButtonClick() {
		// The prompt cannot be cancelled, so Back or a tap outside does not dismiss it; only Yes
		// or No closes it.
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setMessage(
				getResources().getString(R.string.exit_message)).setCancelable(
				false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Clears the shared image loader's cache only if the adapter has created a
						// loader.
						if (OfferCustomAdapter.loader != null)
							OfferCustomAdapter.loader.clearCache();
						// Close the service
						MainMenuActivity.this
								.stopService(new Intent(MainMenuActivity.this,
										LocationService.class));
						// Finishes this activity and also moves the task to the back, sending the
						// whole app to the background.
						MainMenuActivity.this.finish();
						MainMenuActivity.this.moveTaskToBack(true);
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert11 = builder1.create();
		alert11.setTitle("Exit");
		alert11.show();

	}
	
	// Club Vision Customer
	
	public void clubVisionUserRightBtnClick(){
		// Forward step for the six-page club-vision order: My Points, Redeem Points, Merchant
		// Directory, Vouchers & Offers, Club Vision Offers, Points Transfer. right picks the page
		// being left; at 5 there is no case and the tap does nothing. Each case slides the current
		// page out, then 250 ms later shows the next page, slides it in and makes only its button
		// clickable. Title, description and dots change at once.
		switch (right) {
		case 0:

			moveMidtoLeft(myPointsRL);
			// The 250 ms delay is half of the 500 ms slide, so the outgoing page is halfway out
			// before the next one starts coming in.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.VISIBLE);
					myPointsBtn.setVisibility(View.GONE);
					clubVisionBtn.setVisibility(View.GONE);
					moveRighttoMid(redeemPointsRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(true);
					myPointsBtn.setClickable(false);
					clubVisionBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Redeem Points");
			btnDiscText.setText("Use your points to pay your bills");
			indicatorPos1.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos2.setBackgroundResource(R.drawable.indicator_ico_selected);
			// Both counters move together, so their sum stays fixed.
			left--;
			right++;
			break;
		case 1:
			moveMidtoLeft(redeemPointsRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.VISIBLE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);
					clubVisionBtn.setVisibility(View.GONE);
					moveRighttoMid(merchantDirRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(true);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
					clubVisionBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Merchant Directory");
			btnDiscText.setText("Search for your closest Star merchants");
			indicatorPos2.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos3.setBackgroundResource(R.drawable.indicator_ico_selected);
			left--;
			right++;
			break;

		case 2:
			moveMidtoLeft(merchantDirRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.VISIBLE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);
					clubVisionBtn.setVisibility(View.GONE);
					moveRighttoMid(offersRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(true);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
					clubVisionBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Vouchers & Offers");
			btnDiscText.setText("Find the best gift ideas");
			indicatorPos3.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos4.setBackgroundResource(R.drawable.indicator_ico_selected);
			left--;
			right++;
			break;

		case 3:
			moveMidtoLeft(offersRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);
					clubVisionBtn.setVisibility(View.VISIBLE);
					moveRighttoMid(clubVisionoffersRL);
					pointtransferBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
					clubVisionBtn.setClickable(true);
				}                
			}, 250);
			btnNameText.setText("Club Vision Offers");
			btnDiscText.setText("Club Vision Text sample text");
			indicatorPos4.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos5.setBackgroundResource(R.drawable.indicator_ico_selected);
			left--;
			right++;
			break;
		case 4:
			moveMidtoLeft(clubVisionoffersRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.VISIBLE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);
					clubVisionBtn.setVisibility(View.GONE);
					moveRighttoMid(pointtransferRL);
					pointtransferBtn.setClickable(true);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
					clubVisionBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Points Transfer");
			btnDiscText.setText("Check how to transfer your Star Points");
			indicatorPos5.setBackgroundResource(R.drawable.indicator_ico);
			// The last dot is selected and right becomes 5, where further forward taps match no
			// case.
			indicatorPos6.setBackgroundResource(R.drawable.indicator_ico_selected);
			left--;
			right++;
			break;
		}
	}
	
	// Normal Custom

	public void rightButtonClick() {
		// Forward step for the five-page normal order: My Points, Redeem Points, Merchant
		// Directory, Vouchers & Offers, Points Transfer. It follows the same pattern as the
		// club-vision version but has no club-vision page. After case 3, right is 4 and further
		// forward taps do nothing. Only dots 1 to 5 are used here, so dot 6 is never selected in
		// this order.
		switch (right) {

		case 0:
			moveMidtoLeft(myPointsRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.VISIBLE);
					myPointsBtn.setVisibility(View.GONE);
					moveRighttoMid(redeemPointsRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(true);
					myPointsBtn.setClickable(false);
				}                
			}, 250);			
			btnNameText.setText("Redeem Points");
			btnDiscText.setText("Use your points to pay your bills");
			indicatorPos1.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos2.setBackgroundResource(R.drawable.indicator_ico_selected);
			left--;
			right++;
			break;
		case 1:
			moveMidtoLeft(redeemPointsRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.VISIBLE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);					
					moveRighttoMid(merchantDirRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(true);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Merchant Directory");
			btnDiscText.setText("Search for your closest Star merchants");
			indicatorPos2.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos3.setBackgroundResource(R.drawable.indicator_ico_selected);
			left--;
			right++;
			break;

		case 2:
			moveMidtoLeft(merchantDirRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.VISIBLE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);					
					moveRighttoMid(offersRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(true);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Vouchers & Offers");
			btnDiscText.setText("Find the best gift ideas");
			indicatorPos3.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos4.setBackgroundResource(R.drawable.indicator_ico_selected);
			left--;
			right++;
			break;

		case 3:
			// Goes from Vouchers & Offers straight to Points Transfer, because this order has no
			// club-vision page.
			moveMidtoLeft(offersRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.VISIBLE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);					
					moveRighttoMid(pointtransferRL);
					pointtransferBtn.setClickable(true);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Points Transfer");
			btnDiscText.setText("Check how to transfer your Star Points");
			indicatorPos4.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos5.setBackgroundResource(R.drawable.indicator_ico_selected);
			left--;
			right++;
			break;


		}
	}
	
	public void clubVisionUserLeftBtnClick(){

		// Backward step for the six-page order, keyed on left: 0 means the user is on Points
		// Transfer, the last page, and 4 means Redeem Points. left = 5 is the first page, which
		// has no case, so a back tap there does nothing. Example: after five forward taps left is
		// 0, and one back tap returns to Club Vision Offers with left 1 and right 4.
		switch (left) {		
		case 0:
			moveMidtoRight(pointtransferRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					clubVisionBtn.setVisibility(View.VISIBLE);
					pointtransferBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);
					moveLefttoMid(clubVisionoffersRL);
					pointtransferBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
					clubVisionBtn.setClickable(true);
				}                
			}, 250);
			btnNameText.setText("Club Vision Offers");
			btnDiscText.setText("Club Vision Text sample text");
			indicatorPos6.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos5.setBackgroundResource(R.drawable.indicator_ico_selected);
			// The reverse of the forward update: left rises and right drops by one.
			left++;
			right--;
			break;		
		case 1:
			moveMidtoRight(clubVisionoffersRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.VISIBLE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);
					clubVisionBtn.setVisibility(View.GONE);
					moveLefttoMid(offersRL);
					pointtransferBtn.setClickable(false);
					offersBtn.setClickable(true);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
					clubVisionBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Vouchers & Offers");
			btnDiscText.setText("Find the best gift ideas");
			indicatorPos5.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos4.setBackgroundResource(R.drawable.indicator_ico_selected);
			left++;
			right--;
			break;
		case 2:
			moveMidtoRight(offersRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.VISIBLE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);
					clubVisionBtn.setVisibility(View.GONE);
					moveLefttoMid(merchantDirRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(true);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
					clubVisionBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Merchant Directory");
			btnDiscText.setText("Search for your closest Star merchants");
			indicatorPos4.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos3.setBackgroundResource(R.drawable.indicator_ico_selected);
			left++;
			right--;
			break;
		case 3:
			moveMidtoRight(merchantDirRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.VISIBLE);
					myPointsBtn.setVisibility(View.GONE);
					clubVisionBtn.setVisibility(View.GONE);
					moveLefttoMid(redeemPointsRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(true);
					myPointsBtn.setClickable(false);
					clubVisionBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Redeem Points");
			btnDiscText.setText("Use your points to pay your bills");
			indicatorPos3.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos2.setBackgroundResource(R.drawable.indicator_ico_selected);
			left++;
			right--;
			break;
		case 4:
			moveMidtoRight(redeemPointsRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.VISIBLE);
					clubVisionBtn.setVisibility(View.GONE);
					moveLefttoMid(myPointsRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(true);
					clubVisionBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("My Points");
			btnDiscText.setText("Check your available points");
			indicatorPos2.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos1.setBackgroundResource(R.drawable.indicator_ico_selected);
			left++;
			right--;
			break;
		}
	}
	// Normal Custom
	
	public void leftButtonClick() {

		// Backward step for the five-page order: left 0 is Points Transfer and left 3 is Redeem
		// Points; left 4 is My Points, which has no case. Example: from the start, two forward
		// taps give left 2 on Merchant Directory, and a back tap here (case 2) brings Redeem
		// Points with left 3 and right 1.
		switch (left) {

		case 0:
			// This order has no club-vision page, so Points Transfer steps back to Vouchers &
			// Offers.
			moveMidtoRight(pointtransferRL);		
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);					
					offersBtn.setVisibility(View.VISIBLE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);
					moveLefttoMid(offersRL);
					pointtransferBtn.setClickable(false);
					offersBtn.setClickable(true);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Vouchers & Offers");
			btnDiscText.setText("Find the best gift ideas");
			// Dot 5 marks Points Transfer in this order, the same dot the forward step selected.
			indicatorPos5.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos4.setBackgroundResource(R.drawable.indicator_ico_selected);
			left++;
			right--;
			break;

		case 1:
			moveMidtoRight(offersRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.VISIBLE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.GONE);
					moveLefttoMid(merchantDirRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(true);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Merchant Directory");
			btnDiscText.setText("Search for your closest Star merchants");
			indicatorPos4.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos3.setBackgroundResource(R.drawable.indicator_ico_selected);
			
			left++;
			right--;
			break;

		case 2:
			moveMidtoRight(merchantDirRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.VISIBLE);
					myPointsBtn.setVisibility(View.GONE);
					moveLefttoMid(redeemPointsRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(true);
					myPointsBtn.setClickable(false);
				}                
			}, 250);
			btnNameText.setText("Redeem Points");
			btnDiscText.setText("Use your points to pay your bills");
			indicatorPos3.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos2.setBackgroundResource(R.drawable.indicator_ico_selected);
			
			left++;
			right--;
			break;

		case 3:
			moveMidtoRight(redeemPointsRL);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pointtransferBtn.setVisibility(View.GONE);
					gameBtn.setVisibility(View.GONE);
					offersBtn.setVisibility(View.GONE);
					merchantDirBtn.setVisibility(View.GONE);
					redeemPointsBtn.setVisibility(View.GONE);
					myPointsBtn.setVisibility(View.VISIBLE);
					moveLefttoMid(myPointsRL);
					pointtransferBtn.setClickable(false);
					gameBtn.setClickable(false);
					offersBtn.setClickable(false);
					merchantDirBtn.setClickable(false);
					redeemPointsBtn.setClickable(false);
					myPointsBtn.setClickable(true);
				}                
			}, 250);
			btnNameText.setText("My Points");
			btnDiscText.setText("Check your available points");
			indicatorPos2.setBackgroundResource(R.drawable.indicator_ico);
			indicatorPos1.setBackgroundResource(R.drawable.indicator_ico_selected);
			
			left++;
			right--;
			break;
		}

	}
	
	/**
	 * Wires each row of the option panel. Every row first calls optionBtnClick, which slides the
	 * open panel closed, then starts the matching activity 400 ms later.
	 */
	public void optionMenuBtnClick(View view) {
		
		
		RelativeLayout optionMyPoints = (RelativeLayout) optionMenu
				.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				// 400 ms is shorter than the 500 ms close slide, so the new screen starts just
				// before the slide ends.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Uses the tapped view's context; v is final so the delayed runnable can
						// reach it.
						Intent intent = new Intent(v.getContext(),
								MyPointsActivity.class);
						v.getContext().startActivity(intent);
					}                
				}, 400);				

			}
		});
		RelativeLayout optionRedeemPoints = (RelativeLayout) optionMenu
				.findViewById(R.id.optionRedeemPoints);
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(v.getContext(),
								RedeemPointsActivity.class);
						v.getContext().startActivity(intent);						
					}                
				}, 400);		
			}
		});
		RelativeLayout optionMertcDir = (RelativeLayout) optionMenu
				.findViewById(R.id.optionMertcDir);
		optionMertcDir.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(v.getContext(),
								MerchantDirectoryActivity.class);
						v.getContext().startActivity(intent);
					}                
				}, 400);		
			}
		});
		RelativeLayout optionVouOffer = (RelativeLayout) optionMenu
				.findViewById(R.id.optionVouOffer);
		optionVouOffer.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(v.getContext(),
								ViewVouchersOfferrsActivity.class);
						v.getContext().startActivity(intent);						
					}                
				}, 400);		
			}
		});
		RelativeLayout optionGames = (RelativeLayout) optionMenu
				.findViewById(R.id.optionGames);
		optionGames.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(v.getContext(),
								GamesActivity.class);
						v.getContext().startActivity(intent);						
					}                
				}, 400);		
			}
		});
		// Unlike the carousel buttons, these rows open the transfer and club-vision screens
		// without the subscriber or club-vision checks.
		RelativeLayout optionPtsTrans = (RelativeLayout) optionMenu
				.findViewById(R.id.optionPtsTrans);
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(v.getContext(),
								PointTransferActivity.class);
						v.getContext().startActivity(intent);						
					}                
				}, 400);		
			}
		});

		RelativeLayout optionClubVisionOffers = (RelativeLayout) optionMenu
				.findViewById(R.id.optionClubVisionOffers);
		optionClubVisionOffers.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				optionBtnClick();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(v.getContext(),
								ViewClubVisioinOffersActivity.class);
						v.getContext().startActivity(intent);						
					}                
				}, 400);		
			}
		});
		
	}


}
