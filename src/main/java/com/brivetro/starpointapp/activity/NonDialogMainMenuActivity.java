/*
 * Drives a main-menu screen built as a one-page-at-a-time carousel of feature tiles: My Points,
 * Redeem Points, Merchant Directory, Vouchers & Offers, Points Transfer, and for Club Vision users
 * a sixth Club Vision Offers page. Left and right arrows step through the pages. The paired
 * counters left and right record how many pages lie on each side of the current one. Each arrow
 * handler switches on one counter, slides the current tile out, posts the next tile's slide-in 250
 * ms later, and updates the caption and dot indicators at once. A side menu is revealed by sliding
 * the main view left; its open state is held in menuOut, which changes only when that slide ends,
 * and the main view is then laid out at its final bounds. onCreate also stores the network MCC/MNC
 * in the application object and passes the storage folders under .starpoint/ to FileUtil, and Back
 * asks for confirmation before leaving.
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
import android.util.Log;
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
import com.brivetro.starpointapp.utils.LocationService;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.utils.SubscriberUtil;

/**
 * Acts as its own AnimationListener for the side-menu slide started in optionBtnClick, while tile
 * slides report to the separate buttonAniListner. Most view fields below are filled in onCreate,
 * and the click handlers assume that has already run.
 */
public class NonDialogMainMenuActivity extends Activity implements Animation.AnimationListener {

    /**
     * Side-menu container behind the main view; it is made visible before the opening slide and
     * hidden only after the closing slide has ended.
     */
    View optionMenu;
    /**
     * The main content view that slides aside for the side menu; it is also the root searched for
     * the tile buttons, captions, indicators and arrows.
     */
    View app;
    /**
     * True while the side menu is open. It changes only in onAnimationEnd, so during the 500 ms
     * slide it still holds the state from before the tap.
     */
    boolean menuOut = false;
    /**
     * Target bounds worked out in optionBtnClick and applied by layoutApp once the side-menu slide
     * finishes.
     */
    AnimParams animParams = new AnimParams();
    /**
     * Each tile pairs an ImageButton with the RelativeLayout that holds it: the layout is what
     * slides, while the button's visibility and clickability decide which tile can be tapped.
     */
    ImageButton pointtransferBtn;
    RelativeLayout pointtransferRL;
    ImageButton gameBtn;
    RelativeLayout gameRL;
    ImageButton offersBtn;
    RelativeLayout offersRL;
    ImageButton merchantDirBtn;
    RelativeLayout merchantDirRL;
    ImageButton redeemPointsBtn;
    RelativeLayout redeemPointsRL;
    ImageButton myPointsBtn;
    RelativeLayout myPointsRL;
    ImageButton clubVisionBtn;//club vision
    RelativeLayout clubVisionoffersRL;//club vision relative layout
    /**
     * Caption pair under the current tile, rewritten at every page step; onCreate sets it for page
     * 0.
     */
    TextView btnNameText;
    TextView btnDiscText;
    /**
     * Listener shared by the four move methods so that the arrows are locked while a tile slides.
     */
    Animation.AnimationListener buttonAniListner;
    /**
     * Counts the pages still ahead to the right of the current one. It starts at 4 for five pages
     * and is raised to 5 in onCreate for Club Vision users; every step keeps left + right equal to
     * that start value.
     */
    int left = 4;
    /**
     * Zero-based index of the current page: 0 My Points, 1 Redeem Points, 2 Merchant Directory, 3
     * Vouchers & Offers, 4 Points Transfer, 5 Club Vision Offers. Right-arrow handlers switch on
     * this value, and left-arrow handlers switch on left.
     */
    int right = 0;
    /**
     * One dot per page in the order above. A step sets the dot being left back to indicator_ico
     * and marks the new page's dot indicator_ico_selected; only the Club Vision steps touch
     * indicatorPos6.
     */
    ImageView indicatorPos1;
    ImageView indicatorPos2;
    ImageView indicatorPos3;
    ImageView indicatorPos4;
    ImageView indicatorPos5;
    //Club vision
    ImageView indicatorPos6;
    
    /**
     * Read once in onCreate; it picks which pair of arrow handlers runs and whether the Club
     * Vision tile opens its screen.
     */
    boolean isClubVisionUser = false;//club vision boolean for checking club vision user

    /**
     * Setup runs in a fixed order: layout, MainMenuMgr.InitGui, user type, view lookups and
     * listeners, then the operator codes and the folder checks. setContentView must come first
     * because every findViewById below searches the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.non_dialog_main_menu_layout);
        MainMenuMgr.InitGui(this);
        
        // club vision users get one extra menu page
        isClubVisionUser = ((StarPointApplication)getApplicationContext()).getIsClubVisionUser();
        Log.e("IS CLUB VWESION USER", "isclubversionuser : "+isClubVisionUser);
        // Example: with the flag set, left = 5 and right = 0, so five right-arrow steps reach the
        // sixth page; without it, four steps reach Points Transfer.
        if (isClubVisionUser) {
			left = 5;
		}
         
        // Both roots are found before buttonAniListner and optionMenuBtnClick are set up, since
        // those dereference them.
        optionMenu = findViewById(R.id.mainMenuOption);
        app = findViewById(R.id.mainMenu);
        
        // Attached to every tile slide. Turning both arrows off at the start and back on at the
        // end stops a second tap from stepping the counters again while a transition is under way.
        // The arrows are looked up afresh from app on each call.
        buttonAniListner = new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(
					Animation animation) {
				System.out.println("Button Ani Start");
				ImageButton rightNavBtn = (ImageButton) app
		                .findViewById(R.id.rightNav);
		        rightNavBtn.setClickable(false);
		        ImageButton leftNavBtn = (ImageButton) app
		                .findViewById(R.id.leftNav);
		        leftNavBtn.setClickable(false);	
			}

			@Override
			public void onAnimationRepeat(
					Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(
					Animation animation) {
				System.out.println("Button Ani End");
				ImageButton rightNavBtn = (ImageButton) app
        		.findViewById(R.id.rightNav);
				rightNavBtn.setClickable(true);
				ImageButton leftNavBtn = (ImageButton) app
        		.findViewById(R.id.leftNav);
				leftNavBtn.setClickable(true);
			}
        	
        };
     
        // Wires the side-menu rows now; optionMenu must already be assigned, because it is the
        // root those rows are found under.
        optionMenuBtnClick(optionMenu);
        // These layouts are the parts that actually slide. They are looked up from the activity's
        // whole layout rather than from app.
        pointtransferRL = (RelativeLayout) findViewById(R.id.pointtransferRL);
        
        gameRL = (RelativeLayout) findViewById(R.id.gameRL);
        offersRL = (RelativeLayout) findViewById(R.id.offersRL);
        merchantDirRL = (RelativeLayout) findViewById(R.id.merchantDirRL);
        redeemPointsRL = (RelativeLayout) findViewById(R.id.redeemPointsRL);
        myPointsRL = (RelativeLayout) findViewById(R.id.myPointsRL);
        clubVisionoffersRL = (RelativeLayout) findViewById(R.id.clubVisionoffersRL);
        
        // This button toggles the side menu: the first tap opens it and the next tap closes it, as
        // decided by menuOut inside optionBtnClick.
        ImageButton mainMenuOptionBtn = (ImageButton) app
                .findViewById(R.id.mainMenuOptionBtn);
        mainMenuOptionBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                optionBtnClick();

            }
        });
        
        
        pointtransferBtn = (ImageButton) app
                .findViewById(R.id.pointtransfer);
        gameBtn = (ImageButton) app
                .findViewById(R.id.game);
        offersBtn = (ImageButton) app
                .findViewById(R.id.offers);
        merchantDirBtn = (ImageButton) app
                .findViewById(R.id.merchantDir);
        redeemPointsBtn = (ImageButton) app
                .findViewById(R.id.redeemPoints);
        myPointsBtn = (ImageButton) app
                .findViewById(R.id.myPoints);
        clubVisionBtn = (ImageButton) app
                .findViewById(R.id.clubVisionoffers);
    
        
        // The starting caption matches page 0, My Points, because right starts at 0.
        btnDiscText = (TextView) app
                .findViewById(R.id.btnDiscText);
        btnNameText = (TextView) app
                .findViewById(R.id.btnNameText);
        btnNameText.setText("My Points");
        
        btnDiscText.setText("Check your available points");
        
        indicatorPos1 = (ImageView) app.findViewById(R.id.indicatorPos1);
        indicatorPos2 = (ImageView) app.findViewById(R.id.indicatorPos2);
        indicatorPos3 = (ImageView) app.findViewById(R.id.indicatorPos3);
        indicatorPos4 = (ImageView) app.findViewById(R.id.indicatorPos4);
        indicatorPos5 = (ImageView) app.findViewById(R.id.indicatorPos5);
        
        indicatorPos6 = (ImageView) app.findViewById(R.id.indicatorPos6);
        // Steps forward one page. The Club Vision variant knows the sixth page, and each variant
        // ignores taps on its last page through its default case.
        ImageButton rightNavBtn = (ImageButton) app
                .findViewById(R.id.rightNav);
        rightNavBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
            	
            	if (isClubVisionUser) {
            		clubVisionUserRightBtnClick();
				}else {
					rightButtonClick();
				}            	
            }
        });
        
        ImageButton leftNavBtn = (ImageButton) app
                .findViewById(R.id.leftNav);
        // Steps back one page by switching on left. On the first page left still holds its start
        // value of 4 or 5, which falls into the default case, so the tap does nothing.
        leftNavBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if (isClubVisionUser) {
            		clubVisionUserLeftBtnClick();
				}else {
					leftButtonClick();
				}
            	
            }
        }); 
        
        pointtransferBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Points transfer opens only for users accepted by
                // SubscriberUtil.isDialogCustomer; anyone else gets a long toast and stays on this
                // screen.
                if (SubscriberUtil
                        .isDialogCustomer(NonDialogMainMenuActivity.this)) {
                    Intent intent = new Intent(NonDialogMainMenuActivity.this,
                            PointTransferActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(NonDialogMainMenuActivity.this,
                            "Dialog customers only", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Games, Vouchers & Offers, Merchant Directory and My Points open their screens without
        // any customer check.
        gameBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(NonDialogMainMenuActivity.this,
                        GamesActivity.class);
                startActivity(intent);

            }
        });
        
        offersBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NonDialogMainMenuActivity.this,
                        ViewVouchersOfferrsActivity.class);
                startActivity(intent);
            }
        });
        
        merchantDirBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NonDialogMainMenuActivity.this,
                        MerchantDirectoryActivity.class);
                startActivity(intent);
            }
        });

        redeemPointsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The same customer gate as points transfer applies before redeeming points.
            	if (SubscriberUtil
                        .isDialogCustomer(NonDialogMainMenuActivity.this)) {
            		Intent intent = new Intent(NonDialogMainMenuActivity.this,
                            RedeemPointsActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(NonDialogMainMenuActivity.this,
                            "Dialog customers only", Toast.LENGTH_LONG).show();
                }
            }
        }); 
        
        myPointsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NonDialogMainMenuActivity.this,
                        MyPointsActivity.class);
                startActivity(intent);
            }
        });

        //club vision vouchers offers on click listner
        clubVisionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The Club Vision offers screen opens only when the Club Vision flag read in
				// onCreate is set; otherwise the toast uses the same text as the gated tiles.
				if (isClubVisionUser) {
					Intent intent = new Intent(NonDialogMainMenuActivity.this,
							ViewClubVisioinOffersActivity.class);
					startActivity(intent);
				}else {
					Toast.makeText(NonDialogMainMenuActivity.this, "Dialog customers only", Toast.LENGTH_LONG).show();
				}
			} 
		});
        
        // Stores the operator codes before the folder checks. Every exception inside getMNCAndMCC
        // is caught, so onCreate continues to the folder checks whatever the telephony state.
        getMNCAndMCC();
        
        // Each .starpoint path is built by FileUtil.getFullFilePath and passed to
        // checkFolderAvailability, parent folder first. The last call passes an absolute path
        // inside the package's private data directory instead.
        FileUtil.checkFolderAvailability(FileUtil.getFullFilePath(".starpoint/"));
        FileUtil.checkFolderAvailability(FileUtil.getFullFilePath(".starpoint/thumb/"));
        FileUtil.checkFolderAvailability(FileUtil.getFullFilePath(".starpoint/full/"));
        FileUtil.checkFolderAvailability(FileUtil.getFullFilePath(".starpoint/dataset/"));
        FileUtil.checkFolderAvailability(FileUtil.getFullFilePath(".starpoint/favorite/"));
        FileUtil.checkFolderAvailability("/data/data/com.brivetro.starpointapp/dataset/");
    }

    /**
     * Reads the registered network's numeric operator string from TelephonyManager and splits it
     * after the third character. Example: "123456" gives mcc "123" and mnc "456", and a five-digit
     * "12345" gives mnc "45". A null or blank string skips the split. A non-blank value shorter
     * than three characters makes substring throw, and the catch absorbs it, so MCC and MNC are
     * left as they were. The same silent catch covers a failed cast of the application object.
     */
    private void getMNCAndMCC() {
		try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String numericOperator = tm.getNetworkOperator();

            // operator code is the 3-digit MCC followed by the MNC
            if (numericOperator != null && numericOperator.trim().length() > 0) {
                String mcc = numericOperator.substring(0, 3);
                String mnc = numericOperator.substring(3);

                ((StarPointApplication) getApplication()).setMCC(mcc);
                ((StarPointApplication) getApplication()).setMNC(mnc);

                Log.i("", "====MNC/MCC " + mnc + "/" + mcc);
            }
        } catch (Exception ex) {

        }
	}

	/**
	 * Returning true consumes Back, so the default finish does not happen and the exit dialog
	 * decides instead. Every other key goes to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackButtonClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * X position of the last ACTION_DOWN seen while the side menu was closed.
     */
    private float oldTouchValue;

    /**
     * Receives touches that no child view consumed. It records the down X only when menuOut is
     * false and returns true for every event, so the activity claims each gesture that reaches it.
     * The up X is read into a local only.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventaction = event.getAction();

        float currentX;

        if (!menuOut) {
            switch (eventaction) {
                case MotionEvent.ACTION_DOWN:
                    oldTouchValue = event.getX();
                    break;

                case MotionEvent.ACTION_UP:
                	
                    currentX = event.getX();
                    break;
            }
        }

        return true;
    }

    /**
     * Returns true without adding any items, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Runs when the side-menu slide finishes. Flipping menuOut here, rather than at tap time,
     * makes it describe the finished state. When closing, the menu is hidden only after the main
     * view has slid back over it, and then layoutApp moves app to its final bounds.
     */
    public void onAnimationEnd(Animation animation) {
        System.out.println("Animation End");
        menuOut = !menuOut;
        if (!menuOut) {
            optionMenu.setVisibility(View.INVISIBLE);
        }
        layoutApp(menuOut);
    }

    /**
     * Logs only; the side-menu slide does not repeat.
     */
    public void onAnimationRepeat(Animation animation) {
        System.out.println("Animation Repeat");
    }

    public void onAnimationStart(Animation animation) {
        System.out.println("Animation Start");
    }

    /**
     * Opens or closes the side menu depending on menuOut. The local left hides the field left, so
     * the page counter is not touched. Example: with a measured width of 1000 and height of 1800,
     * opening gives left 800, a translate from 0 to -800 and bounds (-800, 0, 200, 1800); closing
     * translates from 0 to +800 starting at the shifted position and gives bounds (0, 0, 1000,
     * 1800).
     */
    public void optionBtnClick() {

        int w = app.getMeasuredWidth();
        int h = app.getMeasuredHeight();
        Animation anim = null;
        int left = (int) (app.getMeasuredWidth() * 0.80);
        ImageButton rightNavBtn = (ImageButton) app
                .findViewById(R.id.rightNav);

        if (!menuOut) {
            anim = new TranslateAnimation(0.0f, -left, 0.0f, 0.0f);
            // The menu becomes visible before the slide starts, so it is uncovered as app moves
            // away.
            optionMenu.setVisibility(View.VISIBLE);
            animParams.init(-left, 0, w - left, h);

            // While the menu is open, the right arrow and these tile buttons ignore taps, so the
            // part of the main view still showing cannot be used.
            rightNavBtn.setClickable(false);
            pointtransferBtn.setClickable(false);
            gameBtn.setClickable(false);
            offersBtn.setClickable(false);
            merchantDirBtn.setClickable(false);
            redeemPointsBtn.setClickable(false);
            myPointsBtn.setClickable(false);
        } else {
            // Closing restores clickability for the same set of buttons that opening turned off.
            anim = new TranslateAnimation(0.0f, left, 0.0f, 0.0f);
            animParams.init(0, 0, w, h);
            rightNavBtn.setClickable(true);
            pointtransferBtn.setClickable(true);
            gameBtn.setClickable(true);
            offersBtn.setClickable(true);
            merchantDirBtn.setClickable(true);
            redeemPointsBtn.setClickable(true);
            myPointsBtn.setClickable(true);
        }
        // 500 ms slide. fillAfter keeps app drawn at the end point until layoutApp lays it out
        // there and clears the animation. With this activity as the listener, onAnimationEnd flips
        // menuOut.
        anim.setDuration(500);
        anim.setAnimationListener(this);
        anim.setFillAfter(true);
        app.startAnimation(anim);
    }

    /**
     * A TranslateAnimation moves only the drawing, not the view's real bounds or touch area.
     * Laying app out at animParams makes its real position match where the slide left it. Clearing
     * the animation afterwards drops the fill-after transform so the offset is not applied twice.
     */
    void layoutApp(boolean menuOut) {
   
        app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);

        app.clearAnimation();
    }

    /**
     * Holds target left, top, right and bottom for layoutApp; init takes the values in that order.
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
     * Slides a tile layout from its place one full app width to the right over 500 ms, with
     * buttonAniListner locking the arrows, and then marks the layout GONE right away so it no
     * longer takes part in layout.
     */
    public void moveMidtoRight(RelativeLayout rl) {
    	
        Animation.AnimationListener mma = buttonAniListner;
        int w = app.getMeasuredWidth();
        Animation anima = new TranslateAnimation(0.0f, w, 0.0f, 0.0f);
        anima.setDuration(500);
        anima.setAnimationListener(mma);
        anima.setFillAfter(true);
        rl.startAnimation(anima);
        rl.setVisibility(View.GONE);
    }

    /**
     * Slides a tile layout in from one app width to the left to its normal place over 500 ms. It
     * does not change visibility; callers make the tile's button visible just before calling.
     */
    public void moveLefttoMid(RelativeLayout rl) {
    	
    	 Animation.AnimationListener mma = buttonAniListner;
        int w = app.getMeasuredWidth();
        Animation anima = new TranslateAnimation(-w, 0.0f, 0.0f, 0.0f);
        anima.setDuration(500);
        anima.setAnimationListener(mma);
        anima.setFillAfter(true);
        rl.startAnimation(anima);
    }

    /**
     * Mirror of moveMidtoRight: slides the current tile one app width to the left, then marks it
     * GONE.
     */
    public void moveMidtoLeft(RelativeLayout rl) {
    	   
        Animation.AnimationListener mma = buttonAniListner;
        int w = app.getMeasuredWidth();
        Animation anim = new TranslateAnimation(0.0f, -w, 0.0f, 0.0f);
        anim.setDuration(500);
        anim.setAnimationListener(mma);
        anim.setFillAfter(true);
        rl.startAnimation(anim);
        rl.setVisibility(View.GONE);
    }

    /**
     * Mirror of moveLefttoMid: the tile enters from one app width to the right, which matches a
     * forward step.
     */
    public void moveRighttoMid(RelativeLayout rl) {
    	 
        Animation.AnimationListener mma = buttonAniListner;
        int w = app.getMeasuredWidth();
        Animation anim = new TranslateAnimation(w, 0.0f, 0.0f, 0.0f);
        anim.setDuration(500);
        anim.setAnimationListener(mma);
        anim.setFillAfter(true);
        rl.startAnimation(anim);
    }

    /**
     * Exit confirmation. setCancelable(false) means only Yes or No closes the dialog. Yes clears
     * the OfferCustomAdapter.loader cache if a loader exists, stops LocationService, finishes this
     * activity and moves the task to the back. No cancels the dialog.
     */
    private void onBackButtonClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.exit_message))
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        if (OfferCustomAdapter.loader != null) {
                            OfferCustomAdapter.loader.clearCache();
                        }

                        stopService(new Intent(NonDialogMainMenuActivity.this,
                                LocationService.class));
                        finish();
                        moveTaskToBack(true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle("Exit");
        alert.show();
    }

    /**
     * Forward step for Club Vision users over six pages, switching on right, the current page
     * index. Each case slides the current tile out to the left. After 250 ms it swaps which tile
     * button is visible and clickable and slides the next tile in from the right. Meanwhile the
     * caption and dots change immediately, and then left goes down and right goes up. Example:
     * starting at right 0 and left 5, one tap shows Redeem Points with right 1 and left 4.
     */
    public void clubVisionUserRightBtnClick() {
    	
        switch (right) {
            case 0:
                moveMidtoLeft(myPointsRL);
                
                // The 250 ms delay starts the incoming slide halfway through the 500 ms outgoing
                // one, so both tiles are briefly on screen. Swapping buttons inside the Runnable
                // keeps the next tile untappable until its slide begins.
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

                // The caption and indicators change at tap time, before the delayed slide-in runs.
                btnNameText.setText("Redeem Points");
                btnDiscText.setText("Use your points to pay your bills");
                indicatorPos1.setBackgroundResource(R.drawable.indicator_ico);
                indicatorPos2.setBackgroundResource(R.drawable.indicator_ico_selected);
                // The counters change synchronously, so any later step already switches on the new
                // page index even if this case's Runnable has not run yet.
                left--;
                right++;
                break;

            case 1:
                // Redeem Points to Merchant Directory; the dots move from position 2 to 3.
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

            // Merchant Directory to Vouchers & Offers; the dots move from position 3 to 4.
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

            // Vouchers & Offers to Points Transfer; the dots move from position 4 to 5.
            case 3:
                moveMidtoLeft(offersRL);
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
                indicatorPos4.setBackgroundResource(R.drawable.indicator_ico);
                indicatorPos5.setBackgroundResource(R.drawable.indicator_ico_selected);
                left--;
                right++;
                break;

            // Points Transfer to Club Vision Offers, the last forward step, which leaves right at
            // 5 and left at 0.
            case 4:
                moveMidtoLeft(pointtransferRL);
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
                indicatorPos5.setBackgroundResource(R.drawable.indicator_ico);
                indicatorPos6.setBackgroundResource(R.drawable.indicator_ico_selected);
                left--;
                right++;
                break;

            // Reached on the Club Vision page, where right is 5; the tap changes nothing.
            default:
            	
                break;
        }
    
    }
    
    /**
     * Forward step for the five-page carousel. It uses the same out-then-delayed-in pattern as the
     * Club Vision variant, but its cases stop at 3, the step to Points Transfer, which leaves
     * right at 4 and left at 0. After that, every further tap lands in default and does nothing.
     */
    public void rightButtonClick() {

        switch (right) {
            case 0:
                // From My Points to Redeem Points, the first page onward.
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

            // From Redeem Points to Merchant Directory.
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

            // From Merchant Directory to Vouchers & Offers.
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

            // From Vouchers & Offers to Points Transfer, the last page for these users.
            case 3:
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
            
            default:
                break;
        }
    }
    
    
    /**
     * Backward step for Club Vision users, switching on left. Because left + right stays 5, left 0
     * is the Club Vision page and left 4 is Redeem Points; on My Points left is 5, which hits
     * default. Each case slides the current tile out to the right and, after 250 ms, slides the
     * previous tile in from the left. Example: on Merchant Directory (right 2, left 3) a tap runs
     * case 3, slides that tile out and brings Redeem Points in, leaving right 1 and left 4.
     */
    public void clubVisionUserLeftBtnClick() {
        
        switch (left) {
        
            case 0:
                // Leaves the Club Vision page and returns to Points Transfer; the dots move from
                // position 6 to 5.
                moveMidtoRight(clubVisionoffersRL);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    	clubVisionBtn.setVisibility(View.GONE);
                        pointtransferBtn.setVisibility(View.VISIBLE);
                        offersBtn.setVisibility(View.VISIBLE);
                        merchantDirBtn.setVisibility(View.GONE);
                        redeemPointsBtn.setVisibility(View.GONE);
                        myPointsBtn.setVisibility(View.GONE);
                        moveLefttoMid(pointtransferRL);
                        
                        pointtransferBtn.setClickable(true);
                        offersBtn.setClickable(true);
                        merchantDirBtn.setClickable(false);
                        redeemPointsBtn.setClickable(false);
                        myPointsBtn.setClickable(false);
                        clubVisionBtn.setClickable(false);
                    }
                }, 250);

                btnNameText.setText("Points Transfer");
                btnDiscText.setText("Check how to transfer your Star Points");
                indicatorPos6.setBackgroundResource(R.drawable.indicator_ico);
                indicatorPos5.setBackgroundResource(R.drawable.indicator_ico_selected);
                left++;
                right--;
                
                
                break;

            // Points Transfer back to Vouchers & Offers.
            case 1:
                moveMidtoRight(pointtransferRL);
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

            // Vouchers & Offers back to Merchant Directory.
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

            // Merchant Directory back to Redeem Points.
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
          
            // Redeem Points back to My Points, the first page, which leaves left at 5 and right at
            // 0.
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
            default:
                break;
        }
    
    
    }

    /**
     * Backward step for the five-page carousel. Because left + right stays 4, left 0 is Points
     * Transfer and left 3 is Redeem Points; on My Points left is 4, which hits default and leaves
     * the page unchanged. Each case uses the same slide-out-right, delayed slide-in-from-left
     * pattern and then raises left and lowers right.
     */
    public void leftButtonClick() {

        switch (left) {
            // Points Transfer back to Vouchers & Offers; the dots move from position 5 to 4.
            case 0:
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

            // Redeem Points back to My Points, after which left is 4 and further left taps do
            // nothing.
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
            default:
                break;
        }
    
    
    }

    /**
     * Wires the seven side-menu rows found under optionMenu. Each row first calls optionBtnClick,
     * which starts the closing slide while the menu is open. After 400 ms it starts the row's
     * activity from the tapped view's context. Because 400 ms falls inside the 500 ms slide, the
     * new screen opens as the menu is finishing its close.
     */
    public void optionMenuBtnClick(View view) {

        RelativeLayout optionMyPoints = (RelativeLayout) optionMenu
                .findViewById(R.id.optionMyPoints);
        optionMyPoints.setOnClickListener(new View.OnClickListener() {

            // v is final so the delayed Runnable can reach it for a Context.
            public void onClick(final View v) {
                optionBtnClick();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent(v.getContext(),
                                MyPointsActivity.class);
                        v.getContext().startActivity(intent);
                    }
                }, 400);

            }
        });
        
        // Same close-then-delay pattern, opening the redeem points screen.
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
        
        // Same close-then-delay pattern, opening the merchant directory.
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
        

        // Same close-then-delay pattern, opening vouchers and offers.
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
        

        // Same close-then-delay pattern, opening games.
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
        

        // Same close-then-delay pattern, opening points transfer.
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
        
        //club vision
        RelativeLayout optionClubVisionOffers = (RelativeLayout) optionMenu
        		.findViewById(R.id.optionClubVisionOffers);
        // Same close-then-delay pattern, opening the Club Vision offers screen.
        optionClubVisionOffers.setOnClickListener(new View.OnClickListener() {
			
			@Override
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
