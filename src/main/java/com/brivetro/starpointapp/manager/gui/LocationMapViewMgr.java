/*
 * Resizes and restyles the map screen at runtime by multiplying fixed pixel sizes by the display's
 * height or width ratio against a 600x1024 reference, and applies two fonts loaded from assets. It
 * looks up views by id, so it must run after the activity's layout has been set. It also hands the
 * same scale factors to the menu slider setup.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

public class LocationMapViewMgr {
	public static void InitGui(Activity a) {
		WindowManager w = (WindowManager)a.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		// scale factors relative to a 600x1024 reference layout
		float rh = (float)d.getHeight()/1024;
		// Example: a 720x1280 display gives rh 1.25 and rw 1.2, so the 80 header height becomes
		// 100 px.
		float rw = (float)d.getWidth()/600;
		
		Typeface bold = Typeface.createFromAsset(a.getAssets(),"fonts/Axiata Bold.otf");
		Typeface book = Typeface.createFromAsset(a.getAssets(),"fonts/Axiata Book.otf");
	
		float lft = 48 * rh;
		// Text sizes scale by height only and are applied as raw pixels through COMPLEX_UNIT_PX.
		float mds = 32 * rh;
		float sml = 28 * rh;
		
		RelativeLayout rl;
		RelativeLayout.LayoutParams rlp;
		
		rl = (RelativeLayout)a.findViewById(R.id.locationMapViewHeader);
		rlp = (RelativeLayout.LayoutParams)rl.getLayoutParams();
		rlp.height = (int)(80 * rh);
		
		ImageButton ib = (ImageButton)a.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams ip = (RelativeLayout.LayoutParams)ib.getLayoutParams();
		ip.height = (int)(64 * rh);
		// Height scales by rh and width by rw, so the button stays square only when the display
		// matches the reference aspect ratio.
		ip.width = (int)(64 * rw);
		ip.leftMargin = (int)(10 * rw);
		
		TextView tv = (TextView)a.findViewById(R.id.locationmapViewHeaderText);
		tv.setTypeface(bold);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mds);
		RelativeLayout.LayoutParams tp = (RelativeLayout.LayoutParams)tv.getLayoutParams();
		tp.leftMargin = (int)(130 * rw);
		
		// Passing the same factors and font keeps the menu slider sized like this screen.
		MenuSliderGuiMgr.MenuSliderInitGui(a, rh, rw, bold, sml);
		
		rl = (RelativeLayout)a.findViewById(R.id.mapDirectionBtn);
		RelativeLayout.LayoutParams rp;
		rp = (RelativeLayout.LayoutParams)rl.getLayoutParams();
		rp.height = (int)(63 * rh);
		
		ib = (ImageButton)a.findViewById(R.id.mapViewMapBtn);
		ip = (RelativeLayout.LayoutParams)ib.getLayoutParams();
		// The two 300-wide buttons together span the full 600 reference width.
		ip.width = (int)(300 * rw);
		
		ib = (ImageButton)a.findViewById(R.id.mapViewDirectionBtn);
		ip = (RelativeLayout.LayoutParams)ib.getLayoutParams();
		ip.width = (int)(300 * rw);
		
		rl = (RelativeLayout)a.findViewById(R.id.mapAddress);
		rp = (RelativeLayout.LayoutParams)rl.getLayoutParams();
		rp.height = (int)(72 * rh);
		
		tv = (TextView)a.findViewById(R.id.mapAddressText);
		tv.setTypeface(book);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sml);
		
	}
}
