/*
 * Scales the splash screen's logo and its two bottom text lines from a 600 by 1024 design to the
 * current display. The logo's size and top offset follow the display's height and width factors,
 * and both texts use a small font sized in raw pixels from the height factor.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

public class SplashScreenMgr {
	public static void InitGui(Activity activity) {
		Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
        float  k2=mDisplay.getHeight()/1024f; 
        float  k1=mDisplay.getWidth()/600f; 
        
    	float textSize =0;  
        float mediumTextSize =0;  
        float mediamTextSize = 0;
		float smallTextSize = 0;
		Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");;
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");
		textSize = 48*k2;
    	mediumTextSize = 40*k2;
    	mediamTextSize = 32*k2;
		// The 24-unit small size gives 30-pixel text on a 1280-high display.
		smallTextSize = 24*k2;
		
		ImageView starPointLogo =  (ImageView) activity.findViewById(R.id.starPointLogo);
		RelativeLayout.LayoutParams spLayout_params = (RelativeLayout.LayoutParams)starPointLogo.getLayoutParams(); 
		spLayout_params.height =  (int)(211 * k2);
		spLayout_params.width =  (int)(313 * k1);
		// The 490-unit top margin keeps the logo's top edge at the same fraction of screen height,
		// just under half, on any display.
		spLayout_params.topMargin =  (int)(490 * k2);
		
		TextView atlinkText =  (TextView)activity.findViewById(R.id.atlinkText);
		atlinkText.setTypeface(tf);
		atlinkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
				
		TextView poweredByText =  (TextView)activity.findViewById(R.id.poweredByText);
		poweredByText.setTypeface(tf);
		poweredByText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		RelativeLayout.LayoutParams poweredByTextParams = (RelativeLayout.LayoutParams) poweredByText.getLayoutParams();
		// Both bottom texts get a 10-unit bottom margin scaled by height, which is 12 pixels on a
		// 1280-high display.
		poweredByTextParams.bottomMargin = (int) (10 * k2);
		
		RelativeLayout.LayoutParams atlinkTextLayoutParams = (RelativeLayout.LayoutParams) atlinkText.getLayoutParams();
		atlinkTextLayoutParams.bottomMargin = (int) (10 * k2);
	}
}
