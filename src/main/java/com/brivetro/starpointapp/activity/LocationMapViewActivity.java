/*
 * Shows a map screen with markers for one destination or a list of nearby locations, an address
 * line, a button that hands off to an external directions view, and a slide-out navigation menu.
 * onCreate reads the launching intent's extras, sets up the map once Play services report success,
 * and adds the markers. The last point plotted is kept in mLatitude/mLongitude as the directions
 * target. The menu works by sliding the main view sideways with a TranslateAnimation, with the
 * activity as the animation listener; onAnimationEnd flips menuOut and commits the final position
 * through layoutApp. Each menu entry closes the menu, then opens another screen after a short
 * delay.
 */
package com.brivetro.starpointapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.LocationMapViewMgr;
import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.model.OfferModel;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class LocationMapViewActivity extends FragmentActivity implements Animation.AnimationListener{

	/**
	 * optionMenu is the slider menu panel behind the main content view app. menuOut is true while
	 * the menu is shown and changes only when an animation ends, so a tap during the 500 ms slide
	 * still sees the old state.
	 */
	View optionMenu, app;
	boolean menuOut = false;	
	public void onAnimationEnd(Animation animation) {
		System.out.println("Animation End");
		// Flipping here rather than at the start keeps menuOut matched to where the view actually
		// sits.
		menuOut = !menuOut;

		// After a close, the panel is hidden so it can no longer be seen or tapped under the main
		// view.
		if(!menuOut) {
			optionMenu.setVisibility(View.INVISIBLE);
		}
		// Commits the bounds that optionBtnClick stored in animParams.
		layoutApp(menuOut);
	}
	public void onAnimationRepeat(Animation animation) {
		System.out.println("Animation Repeat");

	}
	public void onAnimationStart(Animation animation) {
		System.out.println("Animation Start");
	}

	/**
	 * Holds the main view's target bounds after the current slide; init takes them in left, top,
	 * right, bottom order.
	 */
	static class AnimParams{
		int left;
		int right;
		int top;
		int bottom;
		void init(int l, int t, int r, int b)
		{
			left = l;
			right = r;
			top = t;
			bottom = b;
		}
	}
	AnimParams animParams = new AnimParams();
	private GoogleMap mMap=null;
	/**
	 * mLatitude/mLongitude is the directions destination, sLatitude/sLongitude is the start, and
	 * nmLatitude/nmLongitude is the single destination from the extras used in mix state; all
	 * start at 0.0.
	 */
	double mLatitude,mLongitude;
	double sLatitude,sLongitude;
	double nmLatitude,nmLongitude;
	private ArrayList<LocationModel> nearestLocationList = new ArrayList<LocationModel>();
	private ArrayList<OfferModel> couponDealsList = new ArrayList<OfferModel>();
	private ArrayList<OfferModel> couponDealsFilterList = new ArrayList<OfferModel>();
	private boolean isMixState=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_map_view);
		LocationMapViewMgr.InitGui(this);
		
		optionMenu = findViewById(R.id.sliderMenuOption);

		app = findViewById(R.id.locationMapViewMain);
		
		mapAddressText = (TextView)this.findViewById(R.id.mapAddressText);
		locationmapViewHeaderText = (TextView)this.findViewById(R.id.locationmapViewHeaderText);

		mapViewDirectionBtn = (ImageButton)this.findViewById(R.id.mapViewDirectionBtn);
		mapViewDirectionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDirection();
			}
		});

		optionMenuBtnClick(optionMenu);
		/* Here get intent data */
		Bundle bun=getIntent().getExtras();
		if(bun!=null)
		{
			// A missing list extra becomes an empty list, so the marker loop below runs zero
			// times.
			nearestLocationList=(ArrayList<LocationModel>) bun.get("Nearest_Locaiton_List");
			if(nearestLocationList==null)
			{
				nearestLocationList=new ArrayList<LocationModel>();
			}
			mapAddress = bun.getString("merchant_address");
			mapTitle = bun.getString("map_title");
			//destination location
			nmLongitude=bun.getDouble("longitude_dest");
			nmLatitude=bun.getDouble("latitude_dest");

			sLongitude=bun.getDouble("longitude_source");
			sLatitude=bun.getDouble("latitude_source");
			nmapAddress = bun.getString("address");
			isMixState = bun.getBoolean("isMixState");
		}
		// The header is replaced only when the title is exactly "Voucher"; any other title leaves
		// the layout's header text.
		if(mapTitle!=null && mapTitle.equals("Voucher"))
		{
			locationmapViewHeaderText.setText(mapTitle);
		}

		ImageButton mapViewOptionBtn = (ImageButton)app.findViewById(R.id.appOptionBtn);
		mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				optionBtnClick();
			}
		});

		/* add merchant address to textView */
		mapAddressText.setText(mapAddress);

		// Unless Play services report SUCCESS, no map or markers are set up and
		// mLatitude/mLongitude stay at 0.0.
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if(status == ConnectionResult.SUCCESS && mMap == null)
		{
			setUpMapIfNeeded();

			// In mix state a single marker is placed at the extras' destination, and it becomes
			// the directions target; the location list is not plotted.
			if(isMixState)
			{
				LocationModel lm=new LocationModel();
				lm.setLocationLongitude(nmLongitude);
				lm.setLocationLatitude(nmLatitude);
				this.addLocationToMap(lm);
				mLatitude=nmLatitude;
				mLongitude=nmLongitude;
			}
			else
			{
				if(nearestLocationList.size()>0)
				{
					for (LocationModel loc : nearestLocationList) {
						// Null entries are skipped. Each later entry overwrites the target, so
						// with three locations the directions lead to the third.
						if(loc!=null)
						{
							this.addLocationToMap(loc);
							/* Set location latitude & Longitude */
							mLatitude=loc.getLocationLatitude();
							mLongitude=loc.getLocationLongitude();
						}
					}
				}
			}
		}
		/* Get source location latitude & longitude */
		sLatitude = ((StarPointApplication)getApplication()).getLatitude();
		sLongitude = ((StarPointApplication)getApplication()).getLongitude();
	}

	TextView mapAddressText = null;
	ImageButton mapViewDirectionBtn = null;
	String mapAddress = "",nmapAddress="";
	String mapTitle;
	TextView locationmapViewHeaderText = null;

	private void showDirection() {
		// Builds a maps query with saddr as the start and daddr as the destination, each written
		// as latitude,longitude, and lets the system choose an app to view it.
		Intent	intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "saddr=" + sLatitude + ","+ sLongitude 
				+ "&" + "daddr=" + mLatitude+ "," + mLongitude));
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.location_map_view, menu);
		return true;
	}
	public void optionBtnClick(){
		// These sizes come from the last measure pass; before the view is measured they are 0 and
		// the slide moves nothing.
		int navigationBarWidth = app.getMeasuredWidth();
		int navigationBarTop = app.getMeasuredHeight();
		// The slide distance is 80% of the main view's width, so a width of 1000 px gives w = 800.
		int w = (int) (app.getMeasuredWidth()*0.8);

		TranslateAnimation anim;

		// When opening, the view moves w pixels right and the panel is shown beneath it; for the
		// example width the final bounds are left 800 and right 1800.
		if(!menuOut) {
			anim = new TranslateAnimation(0, w,0, 0);
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(w , 0, w + navigationBarWidth, navigationBarTop);
		}
		else {
			// When closing, the view, which sits at left w after an open, moves w pixels back and
			// ends at left 0.
			anim = new TranslateAnimation(0, -w,0, 0);
			animParams.init(0 , 0, navigationBarWidth, navigationBarTop);
		}

		anim.setDuration(500);
		anim.setAnimationListener(this);
		// fillAfter keeps the shifted image after the animation until layoutApp applies the real
		// position.
		anim.setFillAfter(true);
		app.startAnimation(anim);	
	}

	void layoutApp(boolean menuOut){
		// The view is laid out at the target bounds before the transform is cleared; without
		// clearing, the kept translation would add to the new position and shift the view twice.
		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();
	}	

	/**
	 * The argument is unused; rows are looked up in optionMenu. Each handler starts closing the
	 * menu and opens its screen after 400 ms. Six of the seven rows also finish this activity, but
	 * the club offers row does not.
	 */
	public void optionMenuBtnClick(View v){

		RelativeLayout optionMyPoints = (RelativeLayout)optionMenu.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				optionBtnClick();
				// The 400 ms delay is shorter than the 500 ms slide, so the next screen starts
				// while the menu is still closing.
				Handler handler=new Handler();
				handler.postDelayed(new Runnable(){
					@Override
					public void run(){
						Intent intent = new Intent(v.getContext(), MyPointsActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}  
				},400);	
			}
		});

		RelativeLayout optionRedeemPoints = (RelativeLayout)optionMenu.findViewById(R.id.optionRedeemPoints);
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				optionBtnClick();
				Handler handler=new Handler();
				handler.postDelayed(new Runnable(){
					@Override
					public void run(){
						Intent intent = new Intent(v.getContext(), RedeemPointsActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}  
				},400);
			}
		});

		RelativeLayout optionMertcDir = (RelativeLayout)optionMenu.findViewById(R.id.optionMertcDir);
		optionMertcDir.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				optionBtnClick();
				Handler handler=new Handler();
				handler.postDelayed(new Runnable(){
					@Override
					public void run(){
						Intent intent = new Intent(v.getContext(), MerchantDirectoryActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}  
				},400);
			}
		});

		RelativeLayout optionVouOffer = (RelativeLayout)optionMenu.findViewById(R.id.optionVouOffer);
		optionVouOffer.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				optionBtnClick();
				Handler handler=new Handler();
				handler.postDelayed(new Runnable(){
					@Override
					public void run(){
						Intent intent = new Intent(v.getContext(), ViewVouchersOfferrsActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}  
				},400);
			}
		});

		RelativeLayout optionGames = (RelativeLayout)optionMenu.findViewById(R.id.optionGames);
		optionGames.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				optionBtnClick();
				Handler handler=new Handler();
				handler.postDelayed(new Runnable(){
					@Override
					public void run(){
						Intent intent = new Intent(v.getContext(), GamesActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}  
				},400);
			}
		});

		RelativeLayout optionPtsTrans = (RelativeLayout)optionMenu.findViewById(R.id.optionPtsTrans);
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				optionBtnClick();
				Handler handler=new Handler();
				handler.postDelayed(new Runnable(){
					@Override
					public void run(){
						Intent intent = new Intent(v.getContext(), PointTransferActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}  
				},400);		
			}
		});

		RelativeLayout optionClubVisionOffers = (RelativeLayout)optionMenu.findViewById(R.id.optionCludVisionOffers);
		optionClubVisionOffers.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View v) {
				optionBtnClick();
				Handler handler=new Handler();
				handler.postDelayed(new Runnable(){
					@Override
					public void run(){
						Intent intent = new Intent(v.getContext(), ViewClubVisioinOffersActivity.class);
						v.getContext().startActivity(intent);
					}  
				},400);
			}
		});
	}

	/**
	 * Set up the {@link GoogleMap} if it's possible to do so
	 * It's will just be created the first time it's needed
	 */

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.deallocationMapView))
					.getMap();

			// The camera moves to this fixed point at zoom level 12, regardless of where the
			// markers added later are.
			LatLng yourLocation = new LatLng(6.9162575, 79.8641600);
			CameraUpdate zoom=CameraUpdateFactory.newLatLngZoom(yourLocation, 12);
			mMap.animateCamera(zoom);
		}
	}

	private void addLocationToMap(LocationModel loc)
	{
		// Each marker is titled with the location's offer name. mMap must already be set, and it
		// is set in the Play services success path, which is the only caller.
		mMap.addMarker(new MarkerOptions().position(new LatLng(loc.getLocationLatitude(), loc.getLocationLongitude()))
				.title(loc.getOfferName()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch(keyCode)
		{
		// Back finishes the activity and reports the key as handled; any other key gets the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
}
