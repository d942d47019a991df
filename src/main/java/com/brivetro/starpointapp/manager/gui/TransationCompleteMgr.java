/*
 * Sizes and styles the transaction-complete screen: a header with the options button and title,
 * the slide menu, a thank-you block of one heading and three description lines, and a home button.
 * Every dimension comes from a 600 by 1024 design. Vertical values are scaled by the display's
 * height factor and horizontal ones by its width factor, and fonts are set in raw pixels. The
 * views must already be inflated in the activity before InitGui runs, because each lookup result
 * is used at once.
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

public class TransationCompleteMgr {
	public static void InitGui(Activity activity) {
		Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
        // On a 1080 by 1920 display k2 is 1.875 and k1 is 1.8.
        float  k2=mDisplay.getHeight()/1024f; 
        float  k1=mDisplay.getWidth()/600f; 
        
    	float textSize =0;    
    	float mediamTextSize = 0;
		float smallTextSize = 0;
		Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");;
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");
		textSize = 48*k2;
    	mediamTextSize = 32*k2;
		smallTextSize = 28*k2;
		
		RelativeLayout transCompleHeader = (RelativeLayout) activity.findViewById(R.id.transCompleHeader);
		RelativeLayout.LayoutParams transCompleHeaderParams = (RelativeLayout.LayoutParams) transCompleHeader.getLayoutParams();
		// The header is 80 units high, 150 pixels at k2 1.875, and the options button inside it is
		// 64 by 64 units before scaling.
		transCompleHeaderParams.height =  (int)(80 * k2);		        
		ImageButton appOptionBtn = (ImageButton) activity.findViewById(R.id.appOptionBtn);
        RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int) (64 * k2);
		appOptionBtnPrams.width = (int) (64 * k1);
		appOptionBtnPrams.leftMargin = (int) (10 * k1);
        TextView transCompleHeaderText = (TextView) activity.findViewById(R.id.transCompleHeaderText);
        transCompleHeaderText.setTypeface(tfBold);
        transCompleHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
        
        // The slide menu receives the same scale factors, bold font and small size as this screen,
        // so it is sized consistently.
        MenuSliderGuiMgr.MenuSliderInitGui(activity, k2, k1, tfBold, smallTextSize);
        
        RelativeLayout thankyouTextlayout = (RelativeLayout) activity.findViewById(R.id.thankyouTextlayout);
        RelativeLayout.LayoutParams thankyouTextlayoutParams = (RelativeLayout.LayoutParams) thankyouTextlayout.getLayoutParams();
        // The thank-you container's 300-unit height is 562 pixels at k2 1.875, after truncation of
        // 562.5.
        thankyouTextlayoutParams.height =  (int)(300 * k2);
        
        TextView thankYouText = (TextView) activity.findViewById(R.id.thankYouText);
        thankYouText.setTypeface(tfBold);
        // The heading is the only bold line of the block; the three description lines below use
        // the book font at the smaller size.
        thankYouText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        RelativeLayout.LayoutParams thankYouTextParams = (RelativeLayout.LayoutParams) thankYouText.getLayoutParams();
        thankYouTextParams.topMargin =  (int)(40 * k2);
        
        TextView thankYouDescriptionText1 = (TextView) activity.findViewById(R.id.thankYouDescriptionText1);
        thankYouDescriptionText1.setTypeface(tf);
        thankYouDescriptionText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
        RelativeLayout.LayoutParams thankYouDescriptionText1Params = (RelativeLayout.LayoutParams) thankYouDescriptionText1.getLayoutParams();
        // Top margins shrink from 40 units above the heading to 10 and then 5 for the following
        // lines. Each is truncated after scaling, so 5 * 1.875 gives 9 pixels.
        thankYouDescriptionText1Params.topMargin =  (int)(10 * k2);
        
        TextView thankYouDescriptionText2 = (TextView) activity.findViewById(R.id.thankYouDescriptionText2);
        thankYouDescriptionText2.setTypeface(tf);
        thankYouDescriptionText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
        RelativeLayout.LayoutParams thankYouDescriptionText2Params = (RelativeLayout.LayoutParams) thankYouDescriptionText2.getLayoutParams();
        thankYouDescriptionText2Params.topMargin =  (int)(5 * k2);
        
        TextView thankYouDescriptionText3 = (TextView) activity.findViewById(R.id.thankYouDescriptionText3);
        thankYouDescriptionText3.setTypeface(tf);
        thankYouDescriptionText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
        RelativeLayout.LayoutParams thankYouDescriptionText3Params = (RelativeLayout.LayoutParams) thankYouDescriptionText3.getLayoutParams();
        thankYouDescriptionText3Params.topMargin =  (int)(5 * k2);
        
        ImageButton transCompHomeBtn = (ImageButton) activity.findViewById(R.id.transCompHomeBtn);
        RelativeLayout.LayoutParams transCompHomeBtnParams = (RelativeLayout.LayoutParams) transCompHomeBtn.getLayoutParams();
        transCompHomeBtnParams.height = (int) (90 * k2);
        // The home button is 560 of the 600 design units wide, 1008 of 1080 pixels at k1 1.8. Its
        // 40-unit top margin matches the heading's.
        transCompHomeBtnParams.width = (int) (560 * k1);
        transCompHomeBtnParams.topMargin = (int) (40 * k2);
	}
}
