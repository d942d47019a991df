/*
 * Shows one merchant's name, description, address and logo from values passed in the launching
 * Intent, and offers dialing, a map view and a slide-out navigation menu. onCreate reads the
 * extras into fields, builds a single LocationModel for the map screen and wires every button, and
 * onResume loads the logo through the shared ImageLoader. The menu button slides the main view
 * sideways with a TranslateAnimation; onAnimationEnd then flips menuOut and moves the view for
 * real using the frame stored in animParams. Each menu entry closes the slide and, after a short
 * delay, starts another screen.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.MerchantDetailMgr;
import com.brivetro.starpointapp.model.ContactModel;
import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SpecialCharacterUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class MerchantDetailActivity extends Activity implements AnimationListener{

	ImageButton callButton;
	ImageButton pathViewButton;
	ImageButton detailMapBtn;
	ImageButton gameButton;
	ImageButton shareButton;
	ImageView merchantLogo;
	TextView merchantNameTextView;
	TextView merchantDescriptionTextView;
	TextView locationAddressTextview;

	String mechantId;
	String thumbImage;
	private String merchantName = "";
	private String merchantDescription = "";
	private String merchantAddress;
	private String merchantContactNumber;
	private String merchantLocationLatitude;
	private String merchantLocationLongitude;
	/**
	 * Together with isNetworkTimeout this picks what the call button does: dial, show a connection
	 * error toast, or show a loading dialog.
	 */
	private boolean isImageDownloaded = true;
	private boolean isNetworkTimeout = false;
	
	/**
	 * Holds the loading dialog shown by the call button's third branch.
	 */
	ProgressDialog progress = null;
	
	View optionMenu;
	View app;

	/**
	 * True while the slide menu is open; it is flipped only in onAnimationEnd, so it changes after
	 * the animation finishes, not when it starts.
	 */
	boolean menuOut = false;
	/**
	 * Frame the main view is laid out to once a slide animation ends, set in optionBtnClick before
	 * the animation starts.
	 */
	AnimParams animParams = new AnimParams();
	
	/**
	 * Built from the extras in onCreate and handed to the map screen by viewMapView; it stays null
	 * when the Intent carries no extras.
	 */
	LocationModel location;
	
	DisplayImageOptions options = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_detail_screen);

		MerchantDetailMgr.InitGui(this);

		optionMenu = findViewById(R.id.sliderMenuOption);
		app = findViewById(R.id.merchantDetailMainView);
		detailMapBtn = (ImageButton) findViewById(R.id.detailMapBtn);
		detailMapBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewMapView();
			}
		});

		// Registers the click listeners on the menu rows, which needs optionMenu to have been
		// looked up first.
		optionMenuBtnClick(optionMenu);

		ImageButton mapViewOptionBtn = (ImageButton) app.findViewById(R.id.appOptionBtn);
		mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				optionBtnClick();
			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mechantId = extras.getString("merchantId");
			thumbImage = extras.getString("thumbImage");
			merchantName = extras.getString("merchantName");
			// The description is passed through replaceSpecialCharacters before it is stored, so
			// the map location gets the converted text as well.
			merchantDescription = SpecialCharacterUtil
					.replaceSpecialCharacters(extras.getString("merchantDescription"));
			merchantAddress = extras.getString("merchantAddress");
			merchantContactNumber = extras.getString("merchantContactNumber");
			merchantLocationLatitude = extras.getString("merchantLocationLatitude");
			merchantLocationLongitude = extras.getString("merchantLocationLongitude");

			location = new LocationModel();
			location.setOfferDescription(merchantDescription);
			ArrayList<ContactModel> contactInformation = new ArrayList<ContactModel>();
			// The address is the only contact entry given to the map location; the phone number is
			// kept apart for the call button.
			contactInformation.add(new ContactModel(Constants.ContactTypes.ADDRESS, merchantAddress));
			location.setContactInformation(contactInformation);
			
			// Each coordinate is set only when present; a value that is not a number makes
			// Double.parseDouble throw NumberFormatException and onCreate fails.
			if (merchantLocationLatitude != null){
				location.setLocationLatitude(Double.parseDouble(merchantLocationLatitude));
			}
			if (merchantLocationLongitude != null){
				location.setLocationLongitude(Double.parseDouble(merchantLocationLongitude));
			}
		}

		merchantLogo = (ImageView) findViewById(R.id.offerImage);
		merchantNameTextView = (TextView) findViewById(R.id.offerNameText);
		merchantDescriptionTextView = (TextView) findViewById(R.id.offerDescriptionText);
		locationAddressTextview = (TextView) findViewById(R.id.locationDetailText);
		
		merchantNameTextView.setText(SpecialCharacterUtil.replaceSpecialCharacters(merchantName));
		merchantDescriptionTextView.setText(SpecialCharacterUtil.replaceSpecialCharacters(merchantDescription));
		locationAddressTextview.setText(merchantAddress);

		callButton = (ImageButton) findViewById(R.id.detailCallBtn);
		callButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dial when the image flag is set, otherwise a toast on network timeout, otherwise
				// a loading dialog.
				if (isImageDownloaded){
					openCallPad(merchantContactNumber);
				} else if (isNetworkTimeout){
					Toast.makeText(MerchantDetailActivity.this,
							getResources().getString(R.string.server_connection_error),
							Toast.LENGTH_LONG).show();					
				} else {
					progress = ProgressDialog.show(MerchantDetailActivity.this, "",
							getResources().getString(R.string.loading_message));
				}
			}
		});
		// With no contact number the button is made unclickable and given the blank background so
		// it looks disabled.
		if (merchantContactNumber == null) {
			callButton.setClickable(false);
			callButton.setBackgroundResource(R.drawable.offerdetail_blank_btn);
		}

		// Logo display settings: the default icon while loading, for an empty URI and on failure,
		// caching in memory and on disk, and a rounded displayer with radius 0.
		options = new DisplayImageOptions.Builder()
	        .showImageOnLoading(R.drawable.default_image_ico)
	        .showImageForEmptyUri(R.drawable.default_image_ico)
	        .showImageOnFail(R.drawable.default_image_ico)
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .considerExifParams(true)
	        .displayer(new RoundedBitmapDisplayer(0))
	        .build();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Runs on every resume; the memory and disk caching set in onCreate keeps a return to this
		// screen from downloading the logo again.
		ImageLoader.getInstance().displayImage(thumbImage, merchantLogo, options);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.merchant_detail, menu);
		return true;
	}

	// Loads a bitmap from a URL, falling back to the default icon on failure
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    /**
	     * Opens a stream on the first URL and decodes it; any exception, such as a malformed URL
	     * or an IO failure, falls back to the bundled default icon.
	     */
	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap icon = null;
	        try {
	          InputStream in = new URL(urldisplay).openStream();
	          icon = BitmapFactory.decodeStream(in);
	        } catch (Exception e) {
	        	icon = BitmapFactory.decodeResource(MerchantDetailActivity.this.getResources(), R.drawable.default_image_ico);
	        }
	        return icon;
	    }

	    protected void onPostExecute(Bitmap result) {
		    // The bitmap can be null when the stream is not a decodable image; then the view keeps
		    // its current content. Background color 0 is fully transparent.
		    if (result != null) {
		    	merchantLogo.setBackgroundColor(0);
		    	merchantLogo.setImageBitmap(result);
		    }
	    }
	}
	
    @Override
    public void onAnimationEnd(Animation arg0) {
    	// Toggles the menu state only now that the slide has finished; on closing the menu panel
    	// is hidden, and the view is then moved to its final frame.
    	menuOut = !menuOut;
    	if(!menuOut)
    		optionMenu.setVisibility(View.INVISIBLE);
    	  layoutApp(menuOut);
    }

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
	 */
	protected void openCallPad(String contactNumber) {
		Intent dial = new Intent();  
		dial.setAction("android.intent.action.DIAL");  
		dial.setData(Uri.parse("tel:"+ contactNumber));  
		startActivity(dial); 
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
	
    public void optionBtnClick() {
    	// Slide distance is 80% of the measured width; with a width of 1000 px, left is 800,
    	// opening animates from 0 to 800 and stores the frame (800, 0, 1800, h).
    	int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();
		int left = (int) (app.getMeasuredWidth() * .8);
		
    	Animation anim;
    	
    	if  (!menuOut) {
    		anim = new TranslateAnimation(0, left, 0, 0);
    		optionMenu.setVisibility(View.VISIBLE);
    		animParams.init(left, 0, left+w, h);
    	} else {
    		// The view already sits at left after the opening layout, so moving by minus left
    		// brings it back to 0, the frame (0, 0, w, h) stored here.
    		anim = new TranslateAnimation(0, -left, 0, 0);
    		animParams.init(0, 0, w, h);
    	}
    	anim.setDuration(500);
   	        anim.setAnimationListener(this);
   	        // Fill-after keeps the view drawn at the end position until layoutApp moves it and
   	        // clears the animation, which avoids a jump back.
   	        anim.setFillAfter(true);
    	    app.startAnimation(anim);
     }
     void layoutApp(boolean menuOut) {
		// Moves the view to the stored frame and then removes the animation; without
		// clearAnimation the fill-after offset would be added on top of the new position.
		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();
	}
     
     /**
      * Plain holder for the left, top, right and bottom edges of the next layout.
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
     
     /**
      * The view argument is not read; listeners are attached to rows found inside optionMenu.
      */
     public void optionMenuBtnClick(View view)
     {

     	RelativeLayout optionMyPoints=(RelativeLayout)optionMenu.findViewById(R.id.optionMyPoints);
     	optionMyPoints.setOnClickListener(new OnClickListener(){
     		public void onClick(final View v)
     		{
     			optionBtnClick();
     			// The target screen starts 400 ms after the click, while the 500 ms slide is still
     			// running, and this activity then finishes.
     			new Handler().postDelayed(new Runnable() {

 					public void run() {
 	     				Intent intent=new Intent(v.getContext(),MyPointsActivity.class);
 	    				v.getContext().startActivity(intent);
 	    				MerchantDetailActivity.this.finish();
 					}}, 400L);
     		}
     	});
     	
     	RelativeLayout optionRedeemPoints=(RelativeLayout)optionMenu.findViewById(R.id.optionRedeemPoints);
     	optionRedeemPoints.setOnClickListener(new OnClickListener(){
     		public void onClick(final View v)
     		{
     			optionBtnClick();
     			new Handler().postDelayed(new Runnable() {

 					public void run() {
 						Intent intent=new Intent(v.getContext(),RedeemPointsActivity.class);
 	    				v.getContext().startActivity(intent);
 	    				MerchantDetailActivity.this.finish();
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
 	    				MerchantDetailActivity.this.finish();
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
 	    				MerchantDetailActivity.this.finish();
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
 	    				MerchantDetailActivity.this.finish();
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
 	    				MerchantDetailActivity.this.finish();
 					}}, 400L);
     		}
     	});
     	
     	// Unlike the other entries, this one does not finish the activity, so this screen stays
     	// below the new one.
     	RelativeLayout optionClubVisionOffers=(RelativeLayout)optionMenu.findViewById(R.id.optionCludVisionOffers);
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
     
     /**
      * Wraps the single location in a list, since the map screen reads a list of locations, and
      * passes the merchant name, the fixed value 2 as base_activity and a merchant-location flag.
      */
     protected void viewMapView() {
 		ArrayList<LocationModel> locationList = new ArrayList<LocationModel>();
 		locationList.add(location); 		

 		Intent mapIntent = new Intent(this, ViewMapActivity.class);
 		mapIntent.putExtra("merchant_name", merchantName);
 		mapIntent.putExtra("Nearest_Locaiton_List", locationList);
 		mapIntent.putExtra("base_activity", 2);
 		mapIntent.putExtra("is_merchant_location", true);
 		startActivity(mapIntent);
 	}

     
     @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Back finishes this activity and consumes the key; every other key goes to the default
 		// handling.
 		switch (keyCode) {
 		case KeyEvent.KEYCODE_BACK:
 			finish();
 			return true;

 		default:
 			return super.onKeyDown(keyCode, event);
 		}
 	}
	
}
