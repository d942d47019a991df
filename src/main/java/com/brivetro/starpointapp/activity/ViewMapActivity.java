/*
 * Shows offer or merchant locations as markers on a map fragment and routes the user to list, AR
 * and menu screens. onCreate reads the location lists and a base_activity code from the intent
 * extras and wires the buttons. When Google Play services report success, it obtains the map
 * through setUpMapIfNeeded and adds one marker per non-null location with addLocationToMap. The
 * option button slides the main view right by 80% of its width. onAnimationEnd then flips menuOut
 * and applies the final bounds held in animParams through layoutApp. A second drawing path,
 * loagMapFromNearestData, builds overlays on a MapView when the NearestMapDataLoading task
 * completes.
 */
package com.brivetro.starpointapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.arbrowser.MixView;
import com.brivetro.starpointapp.manager.gui.MapViewMgr;
import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.model.OfferModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.DialogMyDealsMapOverlay;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields.GA_CATEGORY;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields.GA_EVENT;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class ViewMapActivity extends FragmentActivity implements AnimationListener{
	/**
	 * Whether the slide-out menu is open. It is flipped only in onAnimationEnd, so during the 500
	 * ms slide it still holds the state from before the click.
	 */
	private boolean menuOut = false;
	private View optionMenu;
	private View app;
	private ArrayList<OfferModel> couponDealsList;
	ArrayList<LocationModel> nearestLocationList;
	/**
	 * Code read from the "base_activity" extra. Values 0 to 3 choose which screen the list button
	 * opens and which analytics event the list and AR buttons send. With any other value the list
	 * button only finishes this activity.
	 */
	private int baseActivity;
	/**
	 * Final bounds of the main view. optionBtnClick fills them before each slide, and layoutApp
	 * applies them once the animation ends.
	 */
	private AnimParams       animParams = new AnimParams();
	
	private DialogMyDealsMapOverlay itemizedoverlay = null;
	private List<Overlay> mapOverlays = null;
	private double mLatitude;
	private double mLongitude;
	private boolean aroundMe = false;
	private SupportMapFragment mMapFragment;
	private String merchantName;
	/**
	 * Null means the map has not been fetched yet. setUpMapIfNeeded does its work only while this
	 * is null, so the refresh button resets it to force a new lookup and camera move.
	 */
	private GoogleMap mMap = null;
	/**
	 * Chooses the marker title in addLocationToMap: merchantName when true, otherwise each
	 * location's offer name.
	 */
	private boolean isMerchantLocation = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view);
		
		try {
			// Initialises the maps library before CameraUpdateFactory is used in setUpMapIfNeeded.
			// A failure is only printed, and setup continues.
			MapsInitializer.initialize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		MapViewMgr.InitGui(this);
		
		Bundle extras = getIntent().getExtras();
		if(extras!= null) {
			// The key strings must match those the caller wrote, including the spelling
			// "Nearest_Locaiton_List". The same keys are reused when the lists are forwarded to
			// other screens. Without extras, both lists stay null.
			couponDealsList = (ArrayList<OfferModel>) extras.getSerializable("Coupon_Deal_List");
			nearestLocationList = (ArrayList<LocationModel>) extras.getSerializable("Nearest_Locaiton_List");
			baseActivity = extras.getInt("base_activity");
			    merchantName = extras.getString("merchant_name");
			    isMerchantLocation = extras.getBoolean("is_merchant_location");
		}

		optionMenu = findViewById(R.id.sliderMenuOption);
		app = findViewById(R.id.mapViewMain);
		optionMenuBtnClick(optionMenu);
		
		ImageButton mapViewOptionBtn = (ImageButton)app.findViewById(R.id.appOptionBtn);
		mapViewOptionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();
			}
		});
		
		aroundMe = ((StarPointApplication)getApplication()).isAroundMe();
		ImageButton listViewBtn = (ImageButton)app.findViewById(R.id.bottomListViewBtn);
		listViewBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks are separate ifs, but baseActivity holds one value, so at most one
				// screen starts. Only code 2 forwards the lists. Analytics are sent for codes 1 to
				// 3 only, and this activity finishes in every case.
				if(baseActivity == 0) {
					Intent gameIntent = new Intent(ViewMapActivity.this, GamesActivity.class);
					startActivity(gameIntent);
				}
				if(baseActivity == 1) {
					Intent vouOffIntent = new Intent(ViewMapActivity.this, ViewVouchersOfferrsActivity.class);
					startActivity(vouOffIntent);
				}
				if(baseActivity == 2) {
					Intent mapIntent = new Intent(ViewMapActivity.this, MerchantDirectoryActivity.class);
					mapIntent.putExtra("Coupon_Deal_List", couponDealsList);
					mapIntent.putExtra("Nearest_Locaiton_List", nearestLocationList);
					startActivity(mapIntent);
				}
				
				if(baseActivity == 3) {
					Intent cvVouIntent = new Intent(ViewMapActivity.this, ViewClubVisioinOffersActivity.class);
					startActivity(cvVouIntent);
				}
				if(baseActivity == 1) {
					((StarPointApplication)getApplication()).sendGAEvent(GA_CATEGORY.VOUCHER.toString(), GA_EVENT.VOUCHER_LIST_VIEW_BUTTON_CLICK.toString());
				}
				else if(baseActivity == 2) {
					((StarPointApplication)getApplication()).sendGAEvent(GA_CATEGORY.MERCHANT_DIRECTORY.toString(), GA_EVENT.MERCHANT_LIST_VIEW_BUTTON_CLICK.toString());
				}
				else if(baseActivity == 3) {
					((StarPointApplication)getApplication()).sendGAEvent(GA_CATEGORY.CV_OFFERS.toString(), GA_EVENT.CV_LIST_VIEW_BUTTON_CLICK.toString());
				}
				finish();	
			}
		});
		
		ImageButton refreshBtn = (ImageButton)app.findViewById(R.id.bottomRefreshBtn);
		refreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing mMap makes setUpMapIfNeeded fetch the map again and re-run the camera
				// animation. This handler does not call addLocationToMap.
				mMap = null;
				setUpMapIfNeeded();
			}
		});
		
		ImageButton arViewBtn = (ImageButton)app.findViewById(R.id.bottomArViewBtn);
		arViewBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes on both lists and the base_activity code this activity received, sends
				// the matching analytics event for codes 1 to 3, then finishes this activity.
				Intent mapIntent = new Intent(ViewMapActivity.this, MixView.class);
				mapIntent.putExtra("Coupon_Deal_List", couponDealsList);
				Log.i("BASE_ACTIVITY",""+baseActivity);
				mapIntent.putExtra("Nearest_Locaiton_List", nearestLocationList);
				mapIntent.putExtra("base_activity", baseActivity);
				startActivity(mapIntent);
				
				if(baseActivity == 1) {
					((StarPointApplication)getApplication()).sendGAEvent(GA_CATEGORY.VOUCHER.toString(), GA_EVENT.VOUCHER_AR_VIEW_BUTTON_CLICK.toString());
				}
				else if(baseActivity == 2) {
					((StarPointApplication)getApplication()).sendGAEvent(GA_CATEGORY.MERCHANT_DIRECTORY.toString(), GA_EVENT.MERCHANT_AR_VIEW_BUTTON_CLICK.toString());
				}
				else if(baseActivity == 3) {
					((StarPointApplication)getApplication()).sendGAEvent(GA_CATEGORY.CV_OFFERS.toString(), GA_EVENT.CV_AR_VIEW_BUTTON_CLICK.toString());
				}
				finish();	
			}
		});
		
		// Markers are added only when the availability check returns SUCCESS. mMap is still null
		// on first creation, so setUpMapIfNeeded runs before any marker is added. Null entries in
		// the list are skipped.
		int resultCode =GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);     
        //now check whether Google Play services are available     
        if(resultCode == ConnectionResult.SUCCESS && mMap == null)     
            {     
        	setUpMapIfNeeded();
        	if(nearestLocationList.size() > 0) {
        		for(LocationModel loc:nearestLocationList) {
        			if(loc!=null) {
        				Log.i("LOCATION","Longitude : "+loc.getLocationLongitude()+" Latitude : " +loc.getLocationLatitude());
        				addLocationToMap(loc);
        			}
        		}
        	}
        }
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.view_map, menu);
		return true;
	}

	//Animation
	@Override
	public void onAnimationEnd(Animation arg0) {
		System.out.println("Animation End");
		// The toggle happens here rather than on click, so menuOut reflects the finished slide.
		// The option menu is hidden only after a closing slide.
		menuOut = !menuOut;
		if(!menuOut) optionMenu.setVisibility(View.INVISIBLE);
	    // Moves the view to the bounds stored in animParams, then clears the animation. The
	    // fill-after transform would otherwise be added on top of the new layout position and
	    // shift the view twice.
	    layoutApp(menuOut);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		System.out.println("Animation Repeat");
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		System.out.println("Animation Start");
	}   
	
	/**
	 * Computes the slide from the measured width. For a width of 1000, left is 800. Opening
	 * translates 0 to 800 and stores bounds (800, 0, 1800, h), keeping the width. Closing
	 * translates 0 to -800 from that laid-out position and stores (0, 0, 1000, h). While the menu
	 * is open the list button is not clickable and the map fragment's view is GONE; both are
	 * restored on close.
	 */
	public void optionBtnClick() {
		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		int left = (int)(app.getMeasuredWidth()*0.8);

		Animation anim;
		ImageButton listViewBtn = (ImageButton)app.findViewById(R.id.bottomListViewBtn);

		if (!menuOut){

			anim = new TranslateAnimation(0, left, 0, 0);
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(left, 0, left+w, h);

			listViewBtn.setClickable(false);
			if (mMapFragment != null) mMapFragment.getView().setVisibility(View.GONE);

		} else {
			anim = new TranslateAnimation(0, -left, 0, 0);
			animParams.init(0, 0, w, h);

			listViewBtn.setClickable(true);
			if (mMapFragment != null) mMapFragment.getView().setVisibility(View.VISIBLE);
		}

		anim.setDuration(500);
		anim.setAnimationListener(this);
		// Keeps the view drawn at the end of the slide until onAnimationEnd lays it out there for
		// real.
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}

	void layoutApp(boolean menuOut){
		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();
	}

	/**
	 * Mutable holder for one set of view bounds. One shared instance is overwritten on every
	 * slide.
	 */
	static class AnimParams {
		int left;
		int right;
		int top;
		int bottom;

		void init(int aleft, int atop, int aright, int abottom){
			left = aleft;
			right = aright;
			top =  atop;
			bottom = abottom;
		}
	}
	
	/**
	 * Builds up to three overlays on the MapView found by R.id.locationMapView. They are the
	 * user's position, one item per nearest location, and the aroundMe position when aroundMe is
	 * set. Coordinates become integer microdegrees: 12.3456789 * 1E6 gives 12345678.9, and the int
	 * cast truncates it to 12345678.
	 */
	private void loagMapFromNearestData(ArrayList<LocationModel> nearestLocationModelList) {
		
		MapView mapView = (MapView) findViewById(R.id.locationMapView);
		mapView.setBuiltInZoomControls(true);
		mapOverlays = mapView.getOverlays(); 
		Drawable drawable = this.getResources().getDrawable(R.drawable.googlemapsmarker2);
		Drawable user_location = this.getResources().getDrawable(R.drawable.user_location);
		Drawable aroundme_location = this.getResources().getDrawable(R.drawable.aroundme_location);
		itemizedoverlay = new DialogMyDealsMapOverlay(drawable, this);

		
		DialogMyDealsMapOverlay useroverlay = new DialogMyDealsMapOverlay(user_location, this);
		DialogMyDealsMapOverlay aroundmeoverlay = new DialogMyDealsMapOverlay(aroundme_location, this);
		

		mLatitude =((StarPointApplication) getApplication()).getLatitude();
		mLongitude =((StarPointApplication) getApplication()).getLongitude();
		
		GeoPoint myLocation = new GeoPoint((int) (mLatitude * 1E6),
		(int) (mLongitude * 1E6));
		OverlayItem mOverlayitem = new OverlayItem(myLocation, "", "My Location");

		useroverlay.addOverlay(mOverlayitem);
		GeoPoint aroundMeLocation = null;
		// The aroundMe point is read and placed only in this mode. Otherwise aroundMeLocation
		// stays null and is never used for centring.
		if(aroundMe)
		{
			double aroundMeLatitude =((StarPointApplication) getApplication()).getAroundMeLatitude();
			double aroundMeLongitude =((StarPointApplication) getApplication()).getAroundMeLongitude();

			aroundMeLocation = new GeoPoint((int) (aroundMeLatitude * 1E6),
					(int) (aroundMeLongitude * 1E6));
			OverlayItem aroundMeOverlayitem = new OverlayItem(aroundMeLocation, "", "AroundMe Location");

			aroundmeoverlay.addOverlay(aroundMeOverlayitem);

		}
		


		for (int i = 0; i < nearestLocationModelList.size(); i++) {
			
			// Each location's latitude and longitude are boxed and scaled by 1E6 the same way as
			// the user's position.
			GeoPoint point = new GeoPoint((int)(new Double(nearestLocationModelList.get(i).getLocationLatitude()) * 1E6), 
					(int)(new Double(nearestLocationModelList.get(i).getLocationLongitude()) * 1E6));

			String address = "";
			
			// The ADDRESS contact becomes the item title when present; otherwise the title is the
			// empty string.
			if(nearestLocationModelList.get(i).getContactByContactType( Constants.ContactTypes.ADDRESS) != null) {
				address = nearestLocationModelList.get(i).getContactByContactType( Constants.ContactTypes.ADDRESS);
			}

			// The snippet carries the offer id and merchant location id joined by a comma, for
			// example "12,34".
			OverlayItem overlayitem = new OverlayItem(point, address,
					nearestLocationModelList.get(i).getOfferId()+","+nearestLocationModelList.get(i).getMerchantLocationId());
			itemizedoverlay.addOverlay(overlayitem);

		}
		// The aroundMe overlay is added only in aroundMe mode, so its item is never shown
		// otherwise.
		mapOverlays.add(useroverlay);
		mapOverlays.add(itemizedoverlay);

		MapController mapController = mapView.getController();
		// Centres on the aroundMe point when that mode is set, else on the user's position, always
		// at zoom 15.
		if (aroundMe) {
			mapOverlays.add(aroundmeoverlay);
			mapController.setCenter(aroundMeLocation);
		} else {
			mapController.setCenter(myLocation);
		}
		mapController.setZoom(15);
	}
	/**
	 * The background step returns null, and onPostExecute ignores its argument. The result is only
	 * that loagMapFromNearestData runs on the UI thread using the nearestLocationList field.
	 */
	private class NearestMapDataLoading extends AsyncTask<String, String, SoapResponseModel> {

		@Override
		protected SoapResponseModel doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(SoapResponseModel locationModelList) {
			loagMapFromNearestData(nearestLocationList);
		}
	}
	
	
	/**
	 * Each menu entry closes the menu through optionBtnClick, then 400 ms later starts its target
	 * screen and finishes this activity. The delay is shorter than the 500 ms slide. The entry for
	 * ViewClubVisioinOffersActivity starts its screen without calling finish.
	 */
	public void optionMenuBtnClick(View view)
	{
		RelativeLayout optionMyPoints = (RelativeLayout)optionMenu.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();
				// A Handler built here is tied to the UI thread's looper, so the delayed runnable
				// starts the activity on the main thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {  
					@Override
					public void run() {
						Intent intent = new Intent(v.getContext(), MyPointsActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);
			}
		});

		RelativeLayout optionRedeemPoints = (RelativeLayout)optionMenu.findViewById(R.id.optionRedeemPoints);
		optionRedeemPoints.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {  
					@Override
					public void run() {
						Intent intent = new Intent(v.getContext(), RedeemPointsActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);
			}
		});

		RelativeLayout optionMertcDir = (RelativeLayout)optionMenu.findViewById(R.id.optionMertcDir);
		optionMertcDir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {  
					@Override
					public void run() {
						Intent intent = new Intent(v.getContext(), MerchantDirectoryActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);
			}
		});

		RelativeLayout optionVouOffer = (RelativeLayout)optionMenu.findViewById(R.id.optionVouOffer);
		optionVouOffer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {  
					@Override
					public void run() {
						Intent intent = new Intent(v.getContext(), ViewVouchersOfferrsActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);
				
			}
		});

		RelativeLayout optionGames = (RelativeLayout)optionMenu.findViewById(R.id.optionGames);
		optionGames.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {  
					@Override
					public void run() {
				  						
						Intent intent = new Intent(v.getContext(), GamesActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);
			}
		});

		RelativeLayout optionPtsTrans = (RelativeLayout)optionMenu.findViewById(R.id.optionPtsTrans);
		optionPtsTrans.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {  
					@Override
					public void run() {

						Intent intent = new Intent(v.getContext(), PointTransferActivity.class);
						v.getContext().startActivity(intent);
						finish();
					}
				}, 400);
				
			}
		});

		RelativeLayout optionClubVisionOffers = (RelativeLayout)optionMenu.findViewById(R.id.optionCludVisionOffers);
		optionClubVisionOffers.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				optionBtnClick();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {  
					@Override
					public void run() {
						
						Intent intent = new Intent(v.getContext(), ViewClubVisioinOffersActivity.class);
						v.getContext().startActivity(intent);
					}
				}, 400);
				
			}
		});

	}
	
	/**
	 * Does nothing once mMap is set. Otherwise it finds the SupportMapFragment by
	 * R.id.locationMapView, keeps it in mMapFragment for optionBtnClick to hide and show, and
	 * animates the camera to fixed coordinates at zoom 12.
	 */
	private void setUpMapIfNeeded() {
	    // Do a null check to confirm that we have not already instantiated the map.
	    if (mMap == null) {
	        // Try to obtain the map from the SupportMapFragment.
	    	mMapFragment = ((SupportMapFragment) getSupportFragmentManager()
	                .findFragmentById(R.id.locationMapView));
	        
	        mMap = mMapFragment.getMap();
	        CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(new LatLng(6.9162575, 79.864160), 12);
	        mMap.animateCamera(yourLocation);
	    }
	}
	
	/**
	 * Adds one marker at the location's latitude and longitude. mMap must already be set by
	 * setUpMapIfNeeded, so callers add markers only after that call.
	 */
	private void addLocationToMap(LocationModel loc) {
		
		double Latitude = loc.getLocationLatitude();
		double Longitude = loc.getLocationLongitude();
		Log.e("LOCATION","Latitude: " +loc.getLocationLatitude() + " Longitude: "+loc.getLocationLongitude()+" merchantName: "+merchantName);
		if(isMerchantLocation){
			mMap.addMarker(new MarkerOptions().position(new LatLng(loc.getLocationLatitude(), loc.getLocationLongitude())).title(merchantName));
		}else{
			Log.e("isMerchantLocation", " "+isMerchantLocation);
			mMap.addMarker(new MarkerOptions().position(new LatLng(loc.getLocationLatitude(), loc.getLocationLongitude())).title(loc.getOfferName()));
		}
		
	}

	/**
	 * Back finishes this activity without starting another screen and returns true to consume the
	 * key. All other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			ret = true;
			break;
		
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
