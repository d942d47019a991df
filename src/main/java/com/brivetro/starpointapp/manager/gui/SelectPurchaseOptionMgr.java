/*
 * Sizes and styles the purchase-option screen for the current display by scaling dimensions drawn
 * for a 600 by 1024 pixel design. Heights and vertical margins are multiplied by the height
 * factor, and widths and horizontal margins by the width factor. Text sizes are set in raw pixels
 * from the height factor. InitGui must run after the activity's content view holds every looked-up
 * id, because a missing view, or a parent of another layout type, ends in an exception.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

public class SelectPurchaseOptionMgr {
	public static void InitGui(Activity activity) {
		// k2 is the height scale and k1 the width scale. On a 720 by 1280 display k2 is 1.25 and
		// k1 is 1.2, so the 80-unit header becomes 100 pixels high.
		Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
        float  k2=mDisplay.getHeight()/1024f; 
        float  k1=mDisplay.getWidth()/600f; 
        
    	float textSize =0;  
        float mediamTextSize = 0;
		float smallTextSize = 0;
		Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");;
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");
		// Text sizes follow screen height only, so 32 units on a 1280-high screen gives a 40-pixel
		// font whatever the width.
		textSize = 48*k2;
    	mediamTextSize = 32*k2;
		smallTextSize = 28*k2;
		
		RelativeLayout selectPurchaseHeader = (RelativeLayout) activity.findViewById(R.id.selectPurchaseHeader);
		RelativeLayout.LayoutParams selectPurchaseHeaderParams = (RelativeLayout.LayoutParams) selectPurchaseHeader.getLayoutParams();
		selectPurchaseHeaderParams.height =  (int)(80 * k2);		        
        ImageButton appOptionBtn = (ImageButton) activity.findViewById(R.id.appOptionBtn);
        RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		// Each (int) cast truncates, so at k1 1.2 the 64-unit width, 76.8, becomes 76 pixels.
		appOptionBtnPrams.height = (int) (64 * k2);
		appOptionBtnPrams.width = (int) (64 * k1);
		appOptionBtnPrams.leftMargin = (int) (10 * k1);
		TextView selectPurchaseHeaderText = (TextView) activity.findViewById(R.id.selectPurchaseHeaderText);
		selectPurchaseHeaderText.setTypeface(tfBold);
		// COMPLEX_UNIT_PX skips the system's density and font-size scaling, so the value computed
		// here is the final pixel size.
		selectPurchaseHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams selectPurchaseHeaderTextParams = (RelativeLayout.LayoutParams) selectPurchaseHeaderText.getLayoutParams();
		// A 130-unit left margin for the title, against the options button's 10-unit margin plus
		// its 64-unit width.
		selectPurchaseHeaderTextParams.leftMargin =  (int)(130 * k1);
		
		// The slide menu gets the same scale factors, bold font and small text size as this
		// screen, so its sizes match.
		MenuSliderGuiMgr.MenuSliderInitGui(activity, k2, k1, tfBold, smallTextSize);
		
		RelativeLayout giftToSomeoneOption =  (RelativeLayout) activity.findViewById(R.id.giftToSomeoneOption);
		// This cast requires the option row's parent to be a LinearLayout, unlike the header
		// views, whose parent must be a RelativeLayout.
		LinearLayout.LayoutParams giftToSomeoneOptionParams = (LinearLayout.LayoutParams)  giftToSomeoneOption.getLayoutParams();
		giftToSomeoneOptionParams.height =  (int)(105 * k2);
		TextView giftToSomeoneOptionText = (TextView) activity.findViewById(R.id.giftToSomeoneOptionText);
		giftToSomeoneOptionText.setTypeface(tf);
		giftToSomeoneOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams giftToSomeoneOptionTextParams = (RelativeLayout.LayoutParams) giftToSomeoneOptionText.getLayoutParams();
		giftToSomeoneOptionTextParams.leftMargin =  (int)(100 * k1);
		
		RelativeLayout buyForMySelfOption =  (RelativeLayout) activity.findViewById(R.id.buyForMySelfOption);
		LinearLayout.LayoutParams buyForMySelfOptionParams = (LinearLayout.LayoutParams)  buyForMySelfOption.getLayoutParams();
		buyForMySelfOptionParams.height =  (int)(105 * k2);
		// Only this row gets a top margin. On screens under 512 pixels high, 2 * k2 is below one
		// and truncates to zero.
		buyForMySelfOptionParams.topMargin =  (int)(2 * k2);
		
		TextView buyForMySelfOptionText = (TextView) activity.findViewById(R.id.buyForMySelfOptionText);
		buyForMySelfOptionText.setTypeface(tf);
		buyForMySelfOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams buyForMySelfOptionTextParams = (RelativeLayout.LayoutParams) buyForMySelfOptionText.getLayoutParams();
		buyForMySelfOptionTextParams.leftMargin =  (int)(100 * k1);
	}
	
}
