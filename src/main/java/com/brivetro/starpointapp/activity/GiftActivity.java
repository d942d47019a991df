/*
 * Collects the delivery details for gifting a voucher offer and passes them on to
 * ConfirmationActivity together with the offer data received in the launching intent's extras. The
 * delivery date and time come from picker dialogs and are stored as strings, while the recipient
 * number, sender name and message are read from text fields only when the continue button is
 * pressed. doGift joins the date and time, parses them, checks them against the current time and
 * the voucher's expiry, and either launches the confirmation screen or shows one error dialog. A
 * slide-out option menu shifts the main view sideways with a translate animation and then fixes
 * its real layout bounds when the animation ends.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.GiftActivityMgr;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GiftActivity extends Activity implements Animation.AnimationListener {
    /**
     * True while the main view is shifted right to reveal the option menu; it is flipped only in
     * onAnimationEnd, so it changes after each slide finishes, not when the slide starts.
     */
    boolean menuOut = false;
    AnimParams animParams = new AnimParams();
    /**
     * Stays null until the user picks a time; doGift then builds a string such as "null 9:5",
     * which fails to parse and produces the "valid time and date" error.
     */
    private String giftTime=null;
    private String giftDate=null;
    private String giftRecipient="";
    private String giftSender="";
    private String giftMessage="";
    View app, optionMenu;
    ImageButton continueBtn = null;
    private String offerShortDescription;
    private String expiaryDate;
    private String mobileNo;
    private String offerId;
    private String couponSaveId;
    private String typeId;
    private String merchantLocationid;
    private String termsAndConditions;
    private String couponPrice;
    private String paymentOptions;
    private String baseActivity;
    /**
     * Captured once in onCreate, so both pickers open on the time the screen was created, not on
     * the time of the tap.
     */
    Calendar calender;
    DatePickerDialog date ;
  	TimePickerDialog time;
  	EditText dateField,timeField ;
  	
  	DatePickerDialog.OnDateSetListener dateSetListner;
  	TimePickerDialog.OnTimeSetListener timeSetListner;
  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.gift_screen);
  		GiftActivityMgr.InitGui(this);
  		optionMenu = (View) findViewById(R.id.sliderMenuOption);
		 app=(View) findViewById(R.id.giftMain);
		 optionMenuBtnClick(optionMenu);
  		dateField = (EditText) app.findViewById(R.id.deliveryDateEditText);
  		timeField = (EditText) app.findViewById(R.id.deliveryTimeEditText);
  		calender = Calendar.getInstance();
  		
				
		// With touch focus turned off, a tap on either field fires its click listener and opens a
		// picker instead of focusing the field for typing.
		timeField.setFocusableInTouchMode(false);
		dateField.setFocusableInTouchMode(false);
		Bundle extras = getIntent().getExtras();
		// Every offer field keeps its null default when the activity starts without extras; those
		// values are then passed on unchanged to the confirmation screen.
		if(extras != null) {
			offerId=(String)extras.getString("offerId");
			couponSaveId=(String)extras.getString("couponSaveId");
			mobileNo=(String)extras.getString("mobileNo");
			typeId=(String)extras.getString("typeId");
			merchantLocationid=(String)extras.getString("merchantLocationid");
			termsAndConditions=(String)extras.getString("termsAndConditions");
			expiaryDate=(String)extras.getString("expiaryDate");
			offerShortDescription=(String)extras.getString("offerShortDescription");
			couponPrice=(String)extras.getString("couponPrice");
			// The extra is read under the key "paymentOption" and is sent on to the confirmation
			// screen under the same key.
			paymentOptions=(String)extras.getString("paymentOption");		
			baseActivity=(String)extras.getString("baseActivity");
			
		}
		ImageButton okBtn = (ImageButton)findViewById(R.id.continueBtn);
		okBtn.setOnClickListener(new View.OnClickListener(){
			

			@Override
			public void onClick(View v) {
				doGift();
			}
			
		});		
		timeField.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    		    
    			 timeSetListner=new TimePickerDialog.OnTimeSetListener(){
    		    		@Override
    					public void onTimeSet(TimePicker view, int hourOfDay,
    							int minute) {
    		    			// Minutes are not zero-padded, so 9:05 is stored as "9:5";
    		    			// SimpleDateFormat still parses it because its number fields are
    		    			// separated by the colon.
    		    			giftTime=hourOfDay+":"+minute;
    		    			timeField.setText(giftTime);
    		    			view.setCurrentHour(hourOfDay);
    		    			view.setCurrentMinute(minute);
    					}   		    		
    		    	};
    		    	time = new TimePickerDialog(GiftActivity.this, timeSetListner, calender.get(Calendar.HOUR_OF_DAY), calender.get(Calendar.MINUTE),false);
    		    	time.show();
    			
    		}
    	});
		dateField.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    		    
    			 dateSetListner = new DatePickerDialog.OnDateSetListener() {
     		        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
     		        	// monthOfYear is zero-based, so month index 2 is stored as "3"; like the
     		        	// time, the month and day are not zero-padded.
     		        	giftDate=year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
    		        	dateField.setText(giftDate);
     		         }
     		  };
    		  date= new DatePickerDialog(GiftActivity.this,dateSetListner,calender.get(Calendar.YEAR),calender.get(Calendar.MONTH),calender.get(Calendar.DAY_OF_MONTH));
    		   date.show();
    		   
    		   
    			
    		}
    	});
		 // Initialising option menu popup component
		  ImageButton mapViewOptionBtn = (ImageButton)app.findViewById(R.id.appOptionBtn);
		  mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {
	        		public void onClick(View v) {
	        			optionBtnClick();	 
	        		}
		  });
  	
  	}

  	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
                 switch (keyCode) {
      		case KeyEvent.KEYCODE_BACK:{
      			finish();
      			return true;
      		}
      		}
          return super.onKeyDown(keyCode, event);
      }
  	@Override
  	public boolean onCreateOptionsMenu(Menu menu)
  	{
  		return true;
  	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");
        // The flag is toggled here rather than in optionBtnClick, so the next click's direction
        // depends on the last completed slide.
        menuOut = !menuOut;
        if(menuOut == false)optionMenu.setVisibility(View.INVISIBLE);
        // The relayout is needed because setFillAfter only keeps the drawn offset; without moving
        // the real bounds, touches would still land on the old position.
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
	public void optionBtnClick(){
		// Measured sizes are read on each click, so the slide distance follows the current view
		// size; a 500 px wide view moves 400 px, and its final bounds become left 400, right 900.
		int w = app.getMeasuredWidth();
        int h = app.getMeasuredHeight();
        int left = (int) (app.getMeasuredWidth() * .8);
        TranslateAnimation anim;
        if(menuOut == false){
        	anim = new TranslateAnimation(0, left, 0, 0);
        	optionMenu.setVisibility(View.VISIBLE);
        	animParams.init(left, 0, left + w, h);
        } else {
        	// Closing slides back by the same 80 percent; because the view is already laid out at
        	// that offset, the translation starts from 0 again.
        	anim = new TranslateAnimation(0, -left, 0, 0);
        	animParams.init(0, 0, w, h);
        }
        anim.setDuration(500);
        anim.setAnimationListener(this);
        anim.setFillAfter(true);

        app.startAnimation(anim);
	}
	
    void layoutApp(boolean menuOut) {
        // Applies the bounds chosen in optionBtnClick, then clears the animation so the fill-after
        // offset is not drawn on top of the new position.
        app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
        app.clearAnimation();
    }
    /**
     * Holds the target layout bounds between the start of a slide in optionBtnClick and its end in
     * onAnimationEnd.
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
     * The view argument is not read; all menu rows are looked up on the optionMenu field, so this
     * must run after optionMenu is assigned in onCreate.
     */
    public void optionMenuBtnClick(View view){
    	RelativeLayout optionMyPoints = (RelativeLayout)optionMenu.findViewById(R.id.optionMyPoints);
    	optionMyPoints.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Each row first toggles the slide (normally closing the open menu), then waits
				// 400 ms, slightly less than the 500 ms animation, before opening the next screen
				// and finishing this one.
				optionBtnClick();
				final Handler handler = new Handler();
	            handler.postDelayed(new Runnable() {
	              @Override
	              public void run() {
	            	  Intent i = new Intent(v.getContext(), MyPointsActivity.class);
	            	  v.getContext().startActivity(i);
	            	  finish();
	              }
	            }, 400);
				
			}    		
    	});
    	
    	// Same close, delay and navigate pattern as the points row, leading to the redemption
    	// screen.
    	RelativeLayout optionRedeemPoints = (RelativeLayout)optionMenu.findViewById(R.id.optionRedeemPoints);
    	optionRedeemPoints.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				optionBtnClick();
				final Handler handler = new Handler();
	            handler.postDelayed(new Runnable() {
	              @Override
	              public void run() {
	            	Intent i = new Intent(v.getContext(), RedeemPointsActivity.class);
	          		v.getContext().startActivity(i);
	          		finish();
	              }
	            }, 400);
				
			}  
    		
    	});
    	// Same pattern again, opening the merchant directory after the delay.
    	RelativeLayout optionMertcDir = (RelativeLayout)optionMenu.findViewById(R.id.optionMertcDir);
    	optionMertcDir.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				optionBtnClick();
				final Handler handler = new Handler();
	            handler.postDelayed(new Runnable() {
	              @Override
	              public void run() {
	            	Intent i = new Intent(v.getContext(), MerchantDirectoryActivity.class);
	          		v.getContext().startActivity(i);
	          		finish();
	              }
	            }, 400);
				
			}  
    		
    	});
    	// Same pattern again, opening the vouchers and offers screen.
    	RelativeLayout optionVouOffer = (RelativeLayout)optionMenu.findViewById(R.id.optionVouOffer);
    	optionVouOffer.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				optionBtnClick();
				final Handler handler = new Handler();
	            handler.postDelayed(new Runnable() {
	              @Override
	              public void run() {
	            	Intent i = new Intent(v.getContext(), ViewVouchersOfferrsActivity.class);
	          		v.getContext().startActivity(i);
	          		finish();
	              }
	            }, 400);
				
			}  
    		
    	});
    	// Same pattern again, opening the games screen.
    	RelativeLayout optionGames = (RelativeLayout)optionMenu.findViewById(R.id.optionGames);
    	optionGames.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				optionBtnClick();
				final Handler handler = new Handler();
	            handler.postDelayed(new Runnable() {
	              @Override
	              public void run() {
	            	Intent i = new Intent(v.getContext(), GamesActivity.class);
	          		v.getContext().startActivity(i);
	          		finish();
	              }
	            }, 400);
				
			}  
    		
    	});
    	// Same pattern again, opening the point transfer screen.
    	RelativeLayout optionPtsTrans = (RelativeLayout)optionMenu.findViewById(R.id.optionPtsTrans);
    	optionPtsTrans.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				optionBtnClick();
				final Handler handler = new Handler();
	            handler.postDelayed(new Runnable() {
	              @Override
	              public void run() {
	            	Intent i = new Intent(v.getContext(), PointTransferActivity.class);
	          		v.getContext().startActivity(i);
	          		finish();
	              }
	            }, 400);
				
			}  
    		
    	});
    	// Unlike the other rows, this one does not call finish, so GiftActivity stays on the back
    	// stack under the offers screen.
    	RelativeLayout optionClubVisionOffers = (RelativeLayout)optionMenu.findViewById(R.id.optionCludVisionOffers);
    	optionClubVisionOffers.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				optionBtnClick();
				final Handler handler = new Handler();
	            handler.postDelayed(new Runnable() {
	              @Override
	              public void run() {
	            	Intent i = new Intent(v.getContext(), ViewClubVisioinOffersActivity.class);
	          		v.getContext().startActivity(i);
	              }
	            }, 400);
				
			}  
    	});    	
    }

	private void doGift() {

		// The pattern matches the joined picker strings, for example "2025-3-7 9:5"; the expiry
		// extra gets " 00:00" appended, so any delivery on the expiry day itself is later than
		// that limit.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		String selectedTime = giftDate + " " + giftTime;
		
		EditText giftMsg = (EditText)findViewById(R.id.personalMessageEditText);
                giftMessage = giftMsg.getText().toString();
 
                EditText giftRecip = (EditText)findViewById(R.id.receptNumberEditText);
                giftRecipient = giftRecip.getText().toString(); 
                
                EditText senderName = (EditText)findViewById(R.id.senderNameEditText);
                giftSender = senderName.getText().toString(); 
                
		// Both stay null when parsing throws; the exception is only printed, so a null date
		// becomes the "valid time and date" message further down.
		Date date = null;
		Date giftExpiaryDate = null;
		try {
			date = formatter.parse(selectedTime);
			
			giftExpiaryDate = formatter.parse(expiaryDate +" 00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		if(giftRecipient != null || !giftRecipient.equals("")){
			// The delivery moment must not be earlier than now and must not be after the expiry
			// midnight, and the recipient number, message and sender must all pass. Every check
			// must hold before any data is forwarded.
			if (   (date!=null)
				&& (date.getTime()>=new Date().getTime()) 
				&& this.isValidRecipient(giftRecipient)
				&& (date.getTime()<=giftExpiaryDate.getTime())
				&& (giftMessage != null && !giftMessage.equals(""))
				&& (giftSender != null && !giftSender.equals(""))){
			
				Intent i = new Intent(this, ConfirmationActivity.class);
				i.putExtra("offerId", offerId);
				i.putExtra("couponSaveId", couponSaveId);
				i.putExtra("mobileNo", mobileNo);
				i.putExtra("typeId", typeId);
				i.putExtra("merchantLocationid", merchantLocationid);
				i.putExtra("giftMessage", giftMessage);
				i.putExtra("selectedTime", selectedTime);
				i.putExtra("giftRecipient", giftRecipient);	
				// The literal "gift" marks this purchase as a gift for the confirmation screen,
				// alongside the buyer's own mobileNo and the entered recipient.
				i.putExtra("buyType","gift");
				i.putExtra("offerShortDescription", offerShortDescription);
				i.putExtra("couponPrice", couponPrice);
				i.putExtra("expiaryDate",expiaryDate);
				i.putExtra("termsAndConditions", termsAndConditions);									
				i.putExtra("paymentOption", paymentOptions);
				i.putExtra("giftSender", giftSender);
				i.putExtra("baseActivity", baseActivity);				
				startActivity(i);
			} else {	
				// The error checks run in a different order than the validity test above: date
				// parsing, then message, sender, expiry and recipient. A date in the past with all
				// other fields valid reaches the final branch and shows gift_invalid_date.
				String errorMsg;
				if(date==null){
				  errorMsg = "Please select a valid time and date.";
				} else if (giftMessage == null || giftMessage.equals("")){
				  errorMsg = "Please enter a message for the recipient.";
				} else if (giftSender == null || giftSender.equals("")){
				   errorMsg = "Please enter the sender's name.";
				} else if((date.getTime()>giftExpiaryDate.getTime())){
				   errorMsg = "Voucher expires on "+expiaryDate+". Please select an earlier date.";
				} else if(this.isValidRecipient(giftRecipient)==false){
					errorMsg = getString(R.string.gift_invalid_recipient);
				} else {
					errorMsg = getString(R.string.gift_invalid_date);
				}	
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(errorMsg )
				       .setCancelable(false)
				       .setPositiveButton("ok", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
	// Accepts 77 numbers written as 77..., 077..., 9477... or +9477... with the matching length
	private boolean isValidRecipient(String number){
		boolean valid  =false;
		ArrayList<String> sampleNumberList = new ArrayList<String>();
		sampleNumberList.add("77");
		sampleNumberList.add("077");
		sampleNumberList.add("9477");
		sampleNumberList.add("+9477");
		
		// Prefixes are tested in list order, each with its own exact length: "077" followed by
		// seven digits has length 10 and fails the first test because it starts with "0", then
		// passes the second.
		if((number.startsWith(sampleNumberList.get(0))==true) && number.length()==9){
			valid = true;
		} else if((number.startsWith(sampleNumberList.get(1))==true) && number.length()==10){
			valid = true;
		} else if((number.startsWith(sampleNumberList.get(2))==true) && number.length()==11){
			valid = true;
		}else if((number.startsWith(sampleNumberList.get(3))==true) && number.length()==12){
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Keeps at most the last nine characters and prefixes "94"; "077" followed by seven digits
	 * becomes "94" plus "77" plus those seven digits, while input of nine characters or fewer is
	 * prefixed unchanged.
	 */
	private String convertNumber(String mobileNumber) {
		String realTartgetNumber;
		final int realNumberMaxLength = 9;
		final String firstSection = "94";
		
		if(mobileNumber.length()>realNumberMaxLength){
			String temp = mobileNumber.substring((mobileNumber.length()-realNumberMaxLength), mobileNumber.length());
			realTartgetNumber = firstSection+temp;
		} else {
			realTartgetNumber = firstSection+mobileNumber;
		}
		
		return realTartgetNumber;
	}
}
