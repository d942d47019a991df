/*
 * Sizes and styles the voucher-offer screen: a header with the options button and bold title, the
 * slide menu, a bottom panel holding three buttons, and a loading image. Each dimension comes from
 * a 600 by 1024 design. Vertical values are scaled by display height over 1024 and horizontal ones
 * by width over 600, and text sizes are set in raw pixels. InitGui needs the activity's content
 * view already set, because every lookup result is used immediately.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

public class ViewVouOfferMgr {
	public static void InitGui(Activity activity) {
		Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
        float  k2=mDisplay.getHeight()/1024f; 
        // On an 800 by 1280 display k1 is about 1.333 and k2 is 1.25.
        float  k1=mDisplay.getWidth()/600f; 
        
    	float textSize =0;    
    	float mediamTextSize = 0;
		float smallTextSize = 0;
		Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");;
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");
		textSize = 48*k2;
    	mediamTextSize = 32*k2;
		smallTextSize = 28*k2;
		
		RelativeLayout vouOfferHeader = (RelativeLayout) activity.findViewById(R.id.vouOfferHeader);
		RelativeLayout.LayoutParams vouOfferHeaderPrams = (RelativeLayout.LayoutParams) vouOfferHeader.getLayoutParams();
		vouOfferHeaderPrams.height =  (int)(80 * k2);   	
		ImageButton appOptionBtn = (ImageButton) activity.findViewById(R.id.appOptionBtn);
        RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int) (64 * k2);
		appOptionBtnPrams.width = (int) (64 * k1);
		appOptionBtnPrams.leftMargin = (int) (10 * k1);
        TextView vouOfferHeaderText = (TextView) activity.findViewById(R.id.vouOfferHeaderText);
        vouOfferHeaderText.setTypeface(tfBold);
        vouOfferHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
        RelativeLayout.LayoutParams vouOfferHeaderTextPrams = (RelativeLayout.LayoutParams) vouOfferHeaderText.getLayoutParams();
		// The title's 130-unit left margin, against the options button's 10-unit margin plus
		// 64-unit width.
		vouOfferHeaderTextPrams.leftMargin =  (int)(130 * k1);
        
		// Uses the same factors, bold font and small size as the rest of this screen.
		MenuSliderGuiMgr.MenuSliderInitGui(activity, k2, k1, tfBold, smallTextSize);
		
		RelativeLayout bottomButtonPanel = (RelativeLayout) activity.findViewById(R.id.bottomButtonPanel);
		RelativeLayout.LayoutParams bottomButtonPanelParams = (RelativeLayout.LayoutParams) bottomButtonPanel.getLayoutParams();
		bottomButtonPanelParams.height =  (int)(115 * k2);
		// The panel spans the full 600-unit design width, so it fills the display width up to
		// truncation: 600 * 1.2 gives 720 on a 720-wide screen.
		bottomButtonPanelParams.width =  (int)(600 * k1);
        
		ImageButton bottomMapBtn = (ImageButton) activity.findViewById(R.id.bottomMapBtn);
        RelativeLayout.LayoutParams bottomMapBtnParams = (RelativeLayout.LayoutParams) bottomMapBtn.getLayoutParams();
		bottomMapBtnParams.height = (int) (110*k2);
		// Three 200-unit buttons add up to the panel's 600 units, and their 110-unit height leaves
		// 5 of the panel's 115 units. Each width is truncated on its own, so at k1 1.333 each
		// button is 266 pixels and together they reach 798 of the panel's 800.
		bottomMapBtnParams.width = (int) (200*k1);
		
		ImageButton bottomRefreshBtn = (ImageButton) activity.findViewById(R.id.bottomRefreshBtn);
        RelativeLayout.LayoutParams bottomRefreshBtnParams = (RelativeLayout.LayoutParams) bottomRefreshBtn.getLayoutParams();
		bottomRefreshBtnParams.height = (int) (110*k2);
		bottomRefreshBtnParams.width = (int) (200*k1);
		
		ImageButton bottomArViewBtn = (ImageButton) activity.findViewById(R.id.bottomArViewBtn);
        RelativeLayout.LayoutParams bottomArViewBtnParams = (RelativeLayout.LayoutParams) bottomArViewBtn.getLayoutParams();
		bottomArViewBtnParams.height = (int) (110*k2);
		bottomArViewBtnParams.width = (int) (200*k1);
		
		ImageView loading_rotating_img = (ImageView)activity.findViewById(R.id.loading_rotating_img);
		RelativeLayout.LayoutParams loading_rotating_img_params = (RelativeLayout.LayoutParams)loading_rotating_img.getLayoutParams();
		loading_rotating_img_params.height =  (int)(100 * k2);
		// The loading image is 100 units each way. Like the other square elements here, it stays
		// square only when width over 600 equals height over 1024.
		loading_rotating_img_params.width =  (int)(100 * k1);
	}
	
	
}
