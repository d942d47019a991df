/*
 * Shows a payment method chooser for one offer, plus a sliding side menu. onCreate hides the three
 * option rows, reads the offer details from the launching intent and starts LoadBuyingMethods,
 * whose onPostExecute reveals the container and the rows whose mode ids the server returned. A tap
 * on a row goes through buyTypeClickListener: mode "3" opens SelectPurchaseOptionActivity
 * directly, while modes "1" and "2" first run CheckCreditProcess and open that screen only on a
 * "SUCCESS" reply; a null reply starts UnreserverProcess for the saved coupon instead. The side
 * menu shares menuOut and animParams between optionBtnClick, which starts the slide, and
 * onAnimationEnd with layoutApp, which commit the final position.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.SelectPaymentOptionMgr;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.ws.StarPointSoap;

import org.ksoap2.serialization.SoapObject;

public class SelectPaymentOptionActivity extends Activity implements Animation.AnimationListener {
	
	/**
	 * optionMenu is the side menu panel; app is the main content, which slides right to uncover
	 * it.
	 */
	View optionMenu, app;
	/**
	 * True while the menu is open; flipped only in onAnimationEnd, so during a slide it still
	 * holds the state the slide started from.
	 */
	boolean menuOut = false;
	AnimParams animParams = new AnimParams();
	
	/**
	 * Final bounds for app, filled by optionBtnClick before the slide starts and applied by
	 * layoutApp once it ends.
	 */
	static class AnimParams {
	       int left, right, top, bottom;

	       void init(int left, int top, int right, int bottom) {
	           this.left = left;
	           this.right = right;
	           this.top = top;
	           this.bottom = bottom;
	       }
	   }
	
	
	/**
	 * Offer details copied from the launching intent; they stay null when the intent has no extras
	 * and are forwarded to the next screen as they are.
	 */
	String eventId, couponSaveId, mobileNo, expiaryDate = null, merchantLocationid, offerShortDescription, couponPrice, termsAndConditions, baseActivity;
	RelativeLayout creditDebitOption = null, starPointsOption = null, addToBillOption =null, progressBarLayout = null;
	ProgressDialog progressDialog, starpointCheckProgress;
	/**
	 * Set to false once UnreserverProcess has sent its release request.
	 */
	boolean reserved;
	LinearLayout selectPaymentOptionLayout = null;
	TextView creditCard = null, starPoints = null, addToBill = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		
		
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_payment_option);
		
		SelectPaymentOptionMgr.InitGui(this);
		
		// The container and every row start GONE, so nothing shows until the buying methods
		// arrive, and a row whose id the server does not return stays hidden.
		selectPaymentOptionLayout = (LinearLayout) findViewById(R.id.selectPaymentOptionLayout);
		selectPaymentOptionLayout.setVisibility(View.GONE);
		
		creditDebitOption = (RelativeLayout) findViewById(R.id.creditDebitOption);
		creditDebitOption.setOnClickListener(buyTypeClickListener);
		creditDebitOption.setVisibility(View.GONE);
		
		starPointsOption = (RelativeLayout) findViewById(R.id.starPointsOption);
		starPointsOption.setOnClickListener(buyTypeClickListener);
		starPointsOption.setVisibility(View.GONE);
		
		addToBillOption = (RelativeLayout) findViewById(R.id.addToBillOption);
		addToBillOption.setOnClickListener(buyTypeClickListener);
		addToBillOption.setVisibility(View.GONE);
		
		
		//Get the offer details from the previous intent
		
				Bundle extras = getIntent().getExtras();
				
				if(extras != null){
					
					eventId = extras.getString("offerId");
					couponSaveId = extras.getString("couponSaveId");
					mobileNo = extras.getString("mobileNo");
					merchantLocationid = extras.getString("merchantLocationid");
					offerShortDescription = extras.getString("offerShortDescription");
					couponPrice = extras.getString("couponPrice");
					termsAndConditions = extras.getString("termsAndConditions");
					expiaryDate = extras.getString("expiaryDate");
					baseActivity = extras.getString("baseActivity");
				}
				// Menu item listeners are wired at once, while the app button only toggles the
				// slide.
				optionMenu = findViewById(R.id.sliderMenuOption);
			     app = findViewById(R.id.selectPaymentMain);
			     optionMenuBtnClick(optionMenu);
			     ImageButton mapViewOptionBtn = (ImageButton) app.findViewById(R.id.appOptionBtn);
				 mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							optionBtnClick();
							
							
						
						}
					});
		
				// Kept so buyTypeClickListener can match a click on a label as well as on its row.
				creditCard = (TextView) findViewById(R.id.creditDebitOptionText);
				starPoints = (TextView) findViewById(R.id.starPointOptionText);
				addToBill = (TextView) findViewById(R.id.addToBillOptionText);
				
		// eventId is the single parameter; with no extras it is passed as null.
		LoadBuyingMethods buyMethods = new LoadBuyingMethods();
		buyMethods.execute(eventId);
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Back finishes this activity and reports the key as handled; other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
		boolean aux = true;

		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		
		
		
		default:
			aux = super.onKeyDown(keyCode, event);
			break;
		}
				
		return aux;
	}
	
	
	/**
	 * Fetches the offer's payment modes off the main thread and shows the matching rows on the
	 * main thread.
	 */
	private class LoadBuyingMethods extends AsyncTask<String, String, SoapResponseModel>{
		

		@Override
		protected SoapResponseModel doInBackground(String ...params){

			
			SoapResponseModel response =  StarPointSoap.getBuyingMethodsByEventId(params[0]);
			
			return response;
		}

		@Override
		protected void onPostExecute(SoapResponseModel response) {
			
			// A null or non-success response leaves every option hidden, with no message.
			if(response != null &&  response.getStatus() == Constants.SoapResponseStatus.SUCCESS){
				
				
				SoapObject buySoap =  response.getResponse();
				// Two parallel arrays indexed by property position; each property is a nested
				// SoapObject holding paymentMode and paymentModeId.
				String[] buyTypes = new String[buySoap.getPropertyCount()];
				String[] buyTypeIds = new String[buySoap.getPropertyCount()];
				
				for(int i = 0; i<buySoap.getPropertyCount(); i++){
					
					SoapObject buyMethod = (SoapObject) buySoap.getProperty(i);
					
					buyTypes[i] = buyMethod.getPropertyAsString("paymentMode");
					buyTypeIds[i] = buyMethod.getPropertyAsString("paymentModeId");
					
					Log.e("", "== Buy Types " + buyTypes[i] + buyTypeIds[i]);
					
					
				}
				// With zero properties the container stays hidden. Example: ids "2" and "3" show
				// the container, the credit/debit row and the star points row, while add-to-bill
				// stays hidden.
				if(buyTypes.length != 0){
					
					
					selectPaymentOptionLayout.setVisibility(View.VISIBLE);
					
					for(String buyType: buyTypeIds){
						
						// Ids other than "1", "2" and "3" reveal nothing.
						if(buyType.equalsIgnoreCase("3")){
							
							creditDebitOption.setVisibility(View.VISIBLE);
							creditDebitOption.setOnClickListener(buyTypeClickListener);
							
						}
					
						if(buyType.equalsIgnoreCase("2")){
							
							starPointsOption.setVisibility(View.VISIBLE);
							creditDebitOption.setOnClickListener(buyTypeClickListener);
							
						}
					
						if(buyType.equalsIgnoreCase("1")){
							
							addToBillOption.setVisibility(View.VISIBLE);
							creditDebitOption.setOnClickListener(buyTypeClickListener);
							
						}
					
					}
					
					
					
				}
						
			}
			
			
		}
		
		
	}
	
	View.OnClickListener buyTypeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Log.e("", "===click on item " + v.getId());
			
			// Maps the clicked view to a payment mode id, matching either the row or its label.
			String paymentModeId = null;
			if( v == creditCard || v == creditDebitOption){
							
				paymentModeId = "3";
				
			}else if( v == starPoints || v == starPointsOption){
				
				
				paymentModeId = "2";
				
			}else if( v == addToBill || v == addToBillOption){
				
				paymentModeId = "1";
				
			}
			
			
			// Mode "3" skips the server check and moves on at once; modes "1" and "2" are checked
			// with the server first.
			if(!paymentModeId.equals("3")){
				
				CheckCreditProcess starpoint = new CheckCreditProcess();
				starpoint.execute(paymentModeId);
				
				
			}else{
				
				// Forwards the offer details, with typeId and paymentOption both set to "3".
				Intent buymethod = new Intent(SelectPaymentOptionActivity.this, SelectPurchaseOptionActivity.class);
				buymethod.putExtra("offerId", eventId);
				buymethod.putExtra("couponSaveId", couponSaveId);
				buymethod.putExtra("mobileNo", mobileNo);
				buymethod.putExtra("typeId", "3");
				buymethod.putExtra("merchantLocationid", merchantLocationid);
				buymethod.putExtra("offerShortDescription", offerShortDescription);
				buymethod.putExtra("couponPrice", couponPrice);
				buymethod.putExtra("expiaryDate", expiaryDate);
				buymethod.putExtra("termsAndConditions", termsAndConditions);
				buymethod.putExtra("paymentOption", paymentModeId);
				buymethod.putExtra("baseActivity", baseActivity);
				

				startActivity(buymethod);
				
			}
			
			
		}
	}; 
	

	/**
	 * Asks the server whether this mobile number can use the chosen mode for the offer, then
	 * either opens the purchase screen or shows a toast.
	 */
	private class CheckCreditProcess extends AsyncTask<String, String, SoapResponseModel>{
			
			/**
			 * Remembers the mode passed to execute, because onPostExecute receives only the
			 * response.
			 */
			private String buytypes = null;

			@Override
			protected SoapResponseModel doInBackground(String ...params){
				
				// Written on the background thread; AsyncTask makes this write visible to
				// onPostExecute on the main thread.
				buytypes = params[0];

				SoapResponseModel response =  StarPointSoap.checkStarPointsValidity(eventId, mobileNo, buytypes);
				
			
				return response;
			}

			@Override
			protected void onPostExecute(SoapResponseModel response) {
				
				if(response != null){
					
						SoapObject resp = response.getResponse();
					
						// Only the first response property is read; any value other than the
						// exact, case-sensitive "SUCCESS" shows the toast and leaves the coupon
						// reserved.
						String result = resp.getPropertyAsString(0);
								
						Log.i("ViewBuyMethodActivity", "Check Credit: " + result);
						
						if(result.equals("SUCCESS")){
							
						// Same extras as the mode "3" path except baseActivity, with typeId and
						// paymentOption both set to the checked mode.
						Intent buymethod = new Intent(SelectPaymentOptionActivity.this, SelectPurchaseOptionActivity.class);
						buymethod.putExtra("offerId", eventId);
						buymethod.putExtra("couponSaveId", couponSaveId);
						buymethod.putExtra("mobileNo", mobileNo);
						buymethod.putExtra("typeId", buytypes);
						buymethod.putExtra("merchantLocationid", merchantLocationid);
						buymethod.putExtra("offerShortDescription", offerShortDescription);
						buymethod.putExtra("couponPrice", couponPrice);
						buymethod.putExtra("termsAndConditions", termsAndConditions);
						buymethod.putExtra("expiaryDate", expiaryDate);
						buymethod.putExtra("paymentOption", buytypes);
						

						startActivity(buymethod);
							
						}else{
							
							
							Toast.makeText(SelectPaymentOptionActivity.this, R.string.network_connection_not_available, Toast.LENGTH_LONG).show();
							
						}
						
						
				}else{
						
					// Only a null response releases the coupon, using couponSaveId as the key.
					Toast.makeText(SelectPaymentOptionActivity.this, R.string.network_connection_not_available, Toast.LENGTH_LONG).show();
					
					UnreserverProcess unreserve = new UnreserverProcess();
					unreserve.execute(couponSaveId);
					
					
				}	
			}

		}
	
	/**
	 * Asks the server to release the coupon held under the given save id; the outcome is only
	 * logged.
	 */
	private class UnreserverProcess extends AsyncTask<String, String, SoapResponseModel>{
		
		@Override
		protected SoapResponseModel doInBackground(String ...params){
			
			SoapResponseModel response =  StarPointSoap.unreserveCoupon(params[0]);
			reserved = false;
			
			return response;
		}

		@Override
		protected void onPostExecute(SoapResponseModel response) {
			
			// A failed release is silent; nothing is shown to the user.
			if(response != null &&  response.getStatus() == Constants.SoapResponseStatus.SUCCESS){
				
				Log.i("ViewDetailCoupon", "unresrved coupon");
			}
		}
		
		
	}

	/* Functionality for sliding menus */
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
    	System.out.println("Animation End");
        // menuOut changes only here, after the slide has finished, so a tap during the slide still
        // picks its direction from the old state.
        menuOut = !menuOut;
        
        // On closing, the panel is hidden only after the content has slid back over it, so it
        // stays visible for the whole slide.
        if(!menuOut) {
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
     * Slides app horizontally by 80% of its measured width. Example: width 1000 gives left 800;
     * opening animates 0 to 800 and stores bounds (800, 0, 1800, h), closing animates by -800 from
     * the laid-out position and stores (0, 0, 1000, h).
     */
    public void optionBtnClick(){
    	
    	int w = app.getMeasuredWidth();
    	int h = app.getMeasuredHeight();
    	
    	int left = (int) (app.getMeasuredWidth()*0.8);
    	
    	TranslateAnimation anim;
    	if(!menuOut) {
    		anim = new TranslateAnimation(0, left, 0, 0);
    		// The panel is made visible before the slide so it is uncovered as the content moves.
    		optionMenu.setVisibility(View.VISIBLE);
        	animParams.init(left, 0, left+w, h);
    	}
    	else {
    		anim = new TranslateAnimation(0, -left, 0, 0);
        	animParams.init(0, 0, w, h);
    	}
    	anim.setDuration(500);
        anim.setAnimationListener(this);
        // Fill-after holds the content at its end offset until layoutApp moves the view itself, so
        // it does not jump back when the slide ends.
        anim.setFillAfter(true);
        app.startAnimation(anim);
    }
    
    /**
     * Moves app to the bounds stored by optionBtnClick and then drops the held animation, so the
     * view's real position replaces the drawn offset.
     */
    void layoutApp(boolean menuOut) {
    	app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
    	app.clearAnimation();
    }
    
    /**
     * The view argument is not read; items are looked up inside optionMenu. Each item closes the
     * menu, then after 400 ms, less than the 500 ms slide, starts its target screen and finishes
     * this one.
     */
    public void optionMenuBtnClick(View view){
    	
    	RelativeLayout optionMyPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionMyPoints);
    	optionMyPoints.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				optionBtnClick();
				
		       	// The delay lets most of the closing slide play before the screen changes; v's
		       	// context is this activity.
		       	new Handler().postDelayed(new Runnable() {
                    public void run() {
            	       	Intent intent = new Intent(v.getContext(), MyPointsActivity.class);
            	        v.getContext().startActivity(intent);
            	        finish();
                    }
                }, 400L);
			}
		});
    	
    	// Same close, delay and switch pattern, opening RedeemPointsActivity.
    	RelativeLayout optionRedeemPoints = (RelativeLayout) optionMenu.findViewById(R.id.optionRedeemPoints);
    	optionRedeemPoints.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				optionBtnClick();
				
                new Handler().postDelayed(new Runnable() {
                    public void run() {
            	       	Intent intent = new Intent(v.getContext(), RedeemPointsActivity.class);
                        v.getContext().startActivity(intent);
                        finish();
                    }
                }, 400L);
			}
		});
    	
    	// Same pattern, opening MerchantDirectoryActivity.
    	RelativeLayout optionMertcDir = (RelativeLayout) optionMenu.findViewById(R.id.optionMertcDir);
    	optionMertcDir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				optionBtnClick();
				
                new Handler().postDelayed(new Runnable() {
                    public void run() {
            	       	Intent intent = new Intent(v.getContext(), MerchantDirectoryActivity.class);
                        v.getContext().startActivity(intent);
                        finish();
                    }
                }, 400L);
			}
		});
    	
    	// Same pattern, opening ViewVouchersOfferrsActivity.
    	RelativeLayout optionVouOffer = (RelativeLayout) optionMenu.findViewById(R.id.optionVouOffer);
    	optionVouOffer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				optionBtnClick();
				
                new Handler().postDelayed(new Runnable() {
                    public void run() {
            	       	Intent intent = new Intent(v.getContext(), ViewVouchersOfferrsActivity.class);
                        v.getContext().startActivity(intent);
                        finish();
                    }
                }, 400L);
			}
		});
    	
    	// Same pattern, opening GamesActivity.
    	RelativeLayout optionGames = (RelativeLayout) optionMenu.findViewById(R.id.optionGames);
    	optionGames.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				optionBtnClick();
				
                new Handler().postDelayed(new Runnable() {
                    public void run() {
            	       	Intent intent = new Intent(v.getContext(), GamesActivity.class);
                        v.getContext().startActivity(intent);
                        finish();
                    }
                }, 400L);
			}
		});
    	
    	// Same pattern, opening PointTransferActivity.
    	RelativeLayout optionPtsTrans = (RelativeLayout) optionMenu.findViewById(R.id.optionPtsTrans);
    	optionPtsTrans.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(final View v) {
				
				optionBtnClick();
				
                new Handler().postDelayed(new Runnable() {
                    public void run() {
            	       	Intent intent = new Intent(v.getContext(), PointTransferActivity.class);
                        v.getContext().startActivity(intent);
                        finish();
                    }
                }, 400L);
			}
		});
    	
    	
    }
}
