/*
 * Sizes and styles the points balance screen from the 600 by 1024 reference layout, scaling
 * heights by the display height over 1024 and widths by the display width over 600. It rewrites
 * the layout params of views already inflated in the activity, with text sizes in pixels from the
 * height factor. It also hides the option button when the application object reports the user is
 * not a dialog customer, then lets the shared menu slider scale itself with the same factors.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.utils.StarPointApplication;

public class MyPointsMgr {
	public static void InitGui(Activity currentActivity){
		//get GUI elements
		Display mDisplay = ((WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		float height_ratio = (float)mDisplay.getHeight()/1024.0f;
		float width_ratio = (float)mDisplay.getWidth()/600.0f;
		Typeface tfExtraBold = Typeface.createFromAsset(currentActivity.getAssets(), "fonts/Axiata Bold.otf");
		Typeface tfThin = Typeface.createFromAsset(currentActivity.getAssets(), "fonts/Axiata Book.otf");
		
		float font_size_xxl = 120.0f * height_ratio;
		float font_size_xl = 48.0f * height_ratio;
		float font_size_l = 32.0f * height_ratio; 
		float font_size_m = 28.0f * height_ratio;
		
		RelativeLayout MyPointsHeader = (RelativeLayout)currentActivity.findViewById(R.id.MyPointsHeader);
		RelativeLayout.LayoutParams MyPointsHeaderParams = (RelativeLayout.LayoutParams) MyPointsHeader.getLayoutParams();
		MyPointsHeaderParams.height = (int)(80*height_ratio);
		
		ImageButton appOptionBtn=(ImageButton)currentActivity.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int)(64*height_ratio);
		appOptionBtnPrams.width = (int)(64*width_ratio);
		appOptionBtnPrams.leftMargin = (int)(10*width_ratio);
		// The cast requires the app's Application class to be StarPointApplication. GONE removes
		// the button from layout entirely and clearing clickable stops it taking taps; its size
		// was still set above either way.
		if(!((StarPointApplication)currentActivity.getApplication()).isDialogCustomer()){
			appOptionBtn.setVisibility(View.GONE);
			appOptionBtn.setClickable(false);
		}
		TextView MyPointsText = (TextView)currentActivity.findViewById(R.id.MyPointsText);
		MyPointsText.setTypeface(tfExtraBold);
		MyPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_l);
		
		MenuSliderGuiMgr.MenuSliderInitGui(currentActivity, height_ratio, width_ratio, tfExtraBold, font_size_m);
		
		RelativeLayout mypointsUpperLayout = (RelativeLayout)currentActivity.findViewById(R.id.mypointsUpperLayout);
		RelativeLayout.LayoutParams mypointsUpperLayoutParams = (RelativeLayout.LayoutParams) mypointsUpperLayout.getLayoutParams();
		// The header's 80 units, this upper block's 610 and the lower block's 334 add up to the
		// full 1024 reference height.
		mypointsUpperLayoutParams.height = (int)(610*height_ratio);
		
		TextView myStarPointsBalanceText = (TextView)currentActivity.findViewById(R.id.myStarPointsBalanceText);
		myStarPointsBalanceText.setTypeface(tfThin);
		myStarPointsBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_l);
		RelativeLayout.LayoutParams myStarPointsBalanceTextParams = (RelativeLayout.LayoutParams) myStarPointsBalanceText.getLayoutParams();
		myStarPointsBalanceTextParams.topMargin = (int)(190*height_ratio); 
		
		TextView StarPointsBalance = (TextView)currentActivity.findViewById(R.id.StarPointsBalance);
		StarPointsBalance.setTypeface(tfExtraBold);
		// The balance uses the 120 unit extra large size, which becomes 150 px on a 1280 high
		// display.
		StarPointsBalance.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_xxl);
		RelativeLayout.LayoutParams StarPointsBalanceParams = (RelativeLayout.LayoutParams) StarPointsBalance.getLayoutParams();
		StarPointsBalanceParams.topMargin = (int)(130*height_ratio);
		
		RelativeLayout mypointsDownLayout = (RelativeLayout)currentActivity.findViewById(R.id.mypointsDownLayout);
		RelativeLayout.LayoutParams mypointsDownLayoutParams = (RelativeLayout.LayoutParams) mypointsDownLayout.getLayoutParams();
		mypointsDownLayoutParams.height = (int)(334*height_ratio);
		// As on the other screens, 600 times width_ratio gives the display width, give or take
		// rounding.
		mypointsDownLayoutParams.width  = (int)(600*width_ratio);
		
		ImageView pointBalanceSPIcon = (ImageView)currentActivity.findViewById(R.id.pointBalanceSPIcon);
		RelativeLayout.LayoutParams pointBalanceSPIconParams = (RelativeLayout.LayoutParams) pointBalanceSPIcon.getLayoutParams();
		pointBalanceSPIconParams.height = (int)(134*height_ratio);
		// The icon is 244 by 134 reference units, so on a 720 by 1280 display it becomes 292 wide
		// (292.8 truncated) and 167 high (167.5 truncated).
		pointBalanceSPIconParams.width = (int)(244*width_ratio);
	}

}
