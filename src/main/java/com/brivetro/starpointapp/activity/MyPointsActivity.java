/*
 * Shows the user's point balance, fetched from a SOAP service in a background task, behind a
 * slide-out navigation menu. onCreate wires the menu and the slide button, shows a spinner and
 * starts LoadStarPoints, whose onPostExecute writes the balance or shows an error toast and always
 * hides the spinner. The slide works as on the merchant detail screen: optionBtnClick starts a
 * TranslateAnimation and stores the final frame in animParams, and onAnimationEnd flips menuOut
 * and lays the main view out at that frame. Menu entries close the slide and start their target
 * screen after 400 ms.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.MyPointsMgr;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.utils.SubscriberUtil;
import com.brivetro.starpointapp.ws.StarPointSoap;

public class MyPointsActivity extends Activity implements AnimationListener {

	View optionMenu;
	View app;

	/**
	 * True while the menu is open; it changes only when a slide animation ends.
	 */
	boolean menuOut = false;
	AnimParams animParams = new AnimParams();
	/**
	 * Receives the balance text once the fetch succeeds.
	 */
	private TextView pointBalancView = null;
	
	ProgressBar pointBalanceProgressBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_points_screen);
		
		MyPointsMgr.InitGui(this);
		
		optionMenu = findViewById(R.id.sliderMenuOption);
		app = findViewById(R.id.MyPointsMain);
		
		// Needs optionMenu looked up just above, since the listeners are attached to rows inside
		// it.
		optionMenuBtnClick(optionMenu);
		
		pointBalancView = (TextView) findViewById(R.id.StarPointsBalance);
		pointBalanceProgressBar = (ProgressBar) findViewById(R.id.pointLoadingProgressBar);
		ImageButton mapViewOptionBtn = (ImageButton)app.findViewById(R.id.appOptionBtn);
		mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				optionBtnClick();
			}
		});
		
		if (SubscriberUtil.isDialogCustomer(this)){
			// Shows the spinner and starts the balance fetch; the empty string argument is not
			// read by the task.
			pointBalanceProgressBar.setVisibility(View.VISIBLE);
			LoadStarPoints process = new LoadStarPoints();
			process.execute("");
		} else {
			pointBalanceProgressBar.setVisibility(View.VISIBLE);
			LoadStarPoints process = new LoadStarPoints();
			process.execute("");
		}
	}

	@Override
	protected void onStart(){
		// A screen view is reported on every start, so returning to this screen counts again.
		super.onStart();
		
		((StarPointApplication) getApplication()).sendScreenViewGA(
				GoogleAnalyticFields.GA_SCREEN.MY_POINTS_SCREEN_LABEL.toString());
	}

	/**
	 * Runs the SOAP balance request off the main thread and applies the result on the main thread
	 * in onPostExecute.
	 */
	private class LoadStarPoints extends AsyncTask<String, String, SoapResponseModel> {

        @Override
        protected SoapResponseModel doInBackground(String... params) {
            // The request is made with the mobile number and IMSI held by the application object.
            SoapResponseModel rsponse = StarPointSoap.getStarPointsForUser(((StarPointApplication) getApplication()).getMobileNumber(), 
            		((StarPointApplication) getApplication()).getIMSI());
            return rsponse;
        }

        @Override
        protected void onPostExecute(SoapResponseModel result) {
            if (result != null){
            	// A null response and a non-success status both lead to the same error toast.
            	if (result.getStatus() == Constants.SoapResponseStatus.SUCCESS){
            		// The balance is read as the first property of the response object and shown
            		// unchanged.
            		String starPointCount = result.getResponse().getPropertyAsString(0);
            		pointBalancView.setText(starPointCount);
            	} else {
    				Toast.makeText(MyPointsActivity.this,
    						getResources().getString(R.string.starpoint_server_error),
    						Toast.LENGTH_LONG).show();
            	}
            } else {
				Toast.makeText(MyPointsActivity.this,
						getResources().getString(R.string.starpoint_server_error),
						Toast.LENGTH_LONG).show();
            }
            
            // Hidden on success and on failure, so the spinner never stays visible after the task
            // finishes.
            pointBalanceProgressBar.setVisibility(View.GONE);
        }
    }
	
	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");  
    	   // Toggled here rather than when the click happens, so a click during the slide still
    	   // sees the old state.
    	   menuOut = !menuOut;
	   if(!menuOut)
		   optionMenu.setVisibility(View.INVISIBLE);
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
     * Slide distance is 80% of the measured width; with a width of 1000 px the view moves 800 px
     * to the right and the stored frame is (800, 0, 1800, h); closing moves it back by 800 to (0,
     * 0, w, h).
     */
    public void optionBtnClick() {
    	int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();
		int left = (int) (app.getMeasuredWidth() * .8);
		
    	Animation anim;
    	
    	if  (!menuOut) {
    		anim = new TranslateAnimation(0, left, 0, 0);
    		optionMenu.setVisibility(View.VISIBLE);
    		animParams.init(left, 0, left+w, h);
    	} else {
    		anim = new TranslateAnimation(0, -left, 0, 0);
    		animParams.init(0, 0, w, h);
    	}
    	anim.setDuration(500);
   	        anim.setAnimationListener(this);
   	        // Keeps the view at the end position until layoutApp applies the real layout.
   	        anim.setFillAfter(true);
    	    app.startAnimation(anim);
     }
     void layoutApp(boolean menuOut) {
		// Applies the stored frame and then clears the animation so the fill-after offset is not
		// added to the new position.
		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();
	}
     /**
      * Holds the four edges used by layoutApp.
      */
     static class AnimParams {
		int left;
		int right;
		int top;
		int bottom;
		
		void init(int l, int t, int r, int b) {
			left = l;
			right = r;
			top = t;
			bottom = b;
		}
	}
     
     public void optionMenuBtnClick(View view)
     {

     	RelativeLayout optionMyPoints=(RelativeLayout)optionMenu.findViewById(R.id.optionMyPoints);
     	// This screen is already showing, so this entry only closes the menu and starts nothing.
     	optionMyPoints.setOnClickListener(new OnClickListener(){
     		public void onClick(View v)
     		{
     			optionBtnClick();
     		}
     	});
     	
     	RelativeLayout optionRedeemPoints=(RelativeLayout)optionMenu.findViewById(R.id.optionRedeemPoints);
     	optionRedeemPoints.setOnClickListener(new OnClickListener(){
     		public void onClick(final View v)
     		{
     			optionBtnClick();
     			// Starts the target screen 400 ms after the click, before the 500 ms slide ends,
     			// and then finishes this activity.
     			new Handler().postDelayed(new Runnable() {

 					public void run() {
 						Intent intent=new Intent(v.getContext(),RedeemPointsActivity.class);
 	    				v.getContext().startActivity(intent);
 	    				MyPointsActivity.this.finish();
 					}}, 400L);
     		}
     	});
     	
     	RelativeLayout optionMertcDir=(RelativeLayout)optionMenu.findViewById(R.id.optionMertcDir);
     	optionMertcDir.setOnClickListener(new OnClickListener(){
     		public void onClick(final View v)
     		{
     			optionBtnClick();
     			new Handler().postDelayed(new Runnable() {

 					public void run() {
 						Intent intent=new Intent(v.getContext(),MerchantDirectoryActivity.class);
 	    				v.getContext().startActivity(intent);
 	    				MyPointsActivity.this.finish();
 					}}, 400L);
     		}
     	});
     	
     	
     	RelativeLayout optionVouOffer=(RelativeLayout)optionMenu.findViewById(R.id.optionVouOffer);
     	optionVouOffer.setOnClickListener(new OnClickListener(){
     		public void onClick(final View v)
     		{
     			optionBtnClick();
     			new Handler().postDelayed(new Runnable() {

 					public void run() {
 						Intent intent=new Intent(v.getContext(),ViewVouchersOfferrsActivity.class);
 	    				v.getContext().startActivity(intent);
 	    				MyPointsActivity.this.finish();
 					}}, 400L);
     		}
     	});
     	
     	RelativeLayout optionGames=(RelativeLayout)optionMenu.findViewById(R.id.optionGames);
     	optionGames.setOnClickListener(new OnClickListener(){
     		public void onClick(final View v)
     		{
     			optionBtnClick();
     			new Handler().postDelayed(new Runnable() {

 					public void run() {
 						Intent intent=new Intent(v.getContext(),GamesActivity.class);
 	    				v.getContext().startActivity(intent);
 	    				MyPointsActivity.this.finish();
 					}}, 400L);
     		}
     	});
     	
     	RelativeLayout optionPtsTrans=(RelativeLayout)optionMenu.findViewById(R.id.optionPtsTrans);
     	optionPtsTrans.setOnClickListener(new OnClickListener(){
     		public void onClick(final View v)
     		{
     			optionBtnClick();
     			new Handler().postDelayed(new Runnable() {

 					public void run() {
 						Intent intent=new Intent(v.getContext(),PointTransferActivity.class);
 	    				v.getContext().startActivity(intent);
 	    				MyPointsActivity.this.finish();
 					}}, 400L);
     		}
     	});
     	
     	RelativeLayout optionClubVisionOffers=(RelativeLayout)optionMenu.findViewById(R.id.optionCludVisionOffers);
     	// This entry does not finish the activity, so this screen remains below the new one.
     	optionClubVisionOffers.setOnClickListener(new OnClickListener(){
     		public void onClick(final View v)
     		{
     			optionBtnClick();
     			new Handler().postDelayed(new Runnable() {

 					public void run() {
 						Intent intent=new Intent(v.getContext(),ViewClubVisioinOffersActivity.class);
 	    				v.getContext().startActivity(intent);
 					}}, 400L);
     		}
     	});
     }
     
     @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Back finishes the activity and consumes the event; other keys fall through to the
 		// default handling.
 		switch (keyCode) {
 		case KeyEvent.KEYCODE_BACK:
 			finish();
 			return true;

 		default:
 			return super.onKeyDown(keyCode, event);
 		}
 	}

}
