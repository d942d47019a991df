/*
 * Shows one location on a map, centred and zoomed in with a marker, and can pass a route from a
 * source point to that location to an external viewer. onCreate reads the destination, source and
 * address from the launching intent's extras, sizes the address text to the screen height, and
 * builds the marker overlay. showDirection uses the stored source and destination coordinates to
 * build a maps URL.
 */
package com.brivetro.starpointapp.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.LocationMapViewMgr;
import com.brivetro.starpointapp.utils.DialogMyDealsMapOverlay;
import com.brivetro.starpointapp.utils.SpecialCharacterUtil;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class LocationMapView extends MapActivity {

	/**
	 * The m fields hold the destination and the s fields hold the source, in decimal degrees.
	 */
	double mLongitude, mLatitude, sLongitude, sLatitude;

	List<Overlay> mapOverlays = null;
	DialogMyDealsMapOverlay itemizedoverlay = null;
	
	ImageButton backButton, homeButton;
	
	String address = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_map_view);
		
		LocationMapViewMgr.InitGui (this);
		
		Bundle extras = getIntent().getExtras();
		
		// With no extras, every coordinate stays 0.0 and address stays empty, so the marker is
		// placed at latitude 0, longitude 0.
		if(extras != null)
		{
			mLongitude = extras.getDouble("longitude_dest");
			
			mLatitude = extras.getDouble("latitude_dest");
			
			sLongitude = extras.getDouble("longitude_source");
			
			sLatitude = extras.getDouble("latitude_source");
			
		
			address = extras.getString("address");
		}
		
		
		Button showDirectionBtn = (Button) findViewById(R.id.mapViewDirectionBtn);
		showDirectionBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDirection();
				
			}
		});
		
		// Scales a 16 px base size by the window height relative to 1024 px. A 2048 px high window
		// gives 32, and the text below uses 1.125 times that, 36 px.
		Display display = getWindowManager().getDefaultDisplay();
		float defaultAlertIconSize = 16;
		float windowHeight = display.getHeight();
		float defaultScreenHeight = 1024;
		float percentage = windowHeight/defaultScreenHeight;
		float alertIconWidth = percentage * defaultAlertIconSize;

		
			TextView hiddenAlertTxt = (TextView)findViewById(R.id.mapAddressText);
			hiddenAlertTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(alertIconWidth * 1.125));
			String addressStr = SpecialCharacterUtil.replaceSpecialCharacters(address);
			hiddenAlertTxt.setText(addressStr);

		
		MapView mapView = (MapView) findViewById(R.id.locationMapView);
		mapView.setBuiltInZoomControls(true);
		mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.googlemapsmarker2);
		itemizedoverlay = new DialogMyDealsMapOverlay(drawable,this);

		// GeoPoint takes integer microdegrees, so degrees are multiplied by one million and
		// truncated; latitude 12.5 becomes 12500000.
		GeoPoint point2 = new GeoPoint((int) (mLatitude * 1000000), (int) (mLongitude * 1000000));
		OverlayItem overlayitem2 = new OverlayItem(point2, "Deal Location",
				"My Location");
		itemizedoverlay.addOverlay(overlayitem2);
		
		mapView.invalidate();
		mapOverlays.add(itemizedoverlay);

		MapController mc = mapView.getController();
		mc.setCenter(point2);
		// Zoom level 15 is used for every location.
		mc.setZoom(15);
	}
	
	protected void clickBackButton ()
	{
		finish ();
	}
	/**
	 * Starts the main menu and then closes this screen, so back from the main menu does not return
	 * here.
	 */
	protected void clickHomeButton ()
	{
		Intent homeIntent = new Intent (this, MainMenuActivity.class);
		startActivity (homeIntent);
		finish ();
	}
	
	@Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
		switch (keyCode) {
		
			case KeyEvent.KEYCODE_BACK :
				clickBackButton ();
				return true;
		}
		
		return super.onKeyDown(keyCode, event); 
	}

	/**
	 * MapActivity requires this method; returning false reports that no route is drawn on this
	 * map.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Builds a maps URL with the source as saddr and the destination as daddr, each written as
	 * latitude,longitude. Any app that handles ACTION_VIEW for that URL can open it.
	 */
	private void showDirection() {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse("http://maps.google.com/maps?saddr=" + sLatitude + ","
						+ sLongitude + "&daddr=" + mLatitude + ","
						+ mLongitude));
		
		startActivity(intent);
		
	}
}
