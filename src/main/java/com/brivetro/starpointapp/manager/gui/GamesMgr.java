/*
 * Sizes the game screen's header, menu button, title text, bottom button panel and arrow by
 * scaling fixed template measurements to the current display. InitGui reads the display size once
 * and derives a height ratio against a 1024-pixel-tall template and a width ratio against a
 * 600-pixel-wide one. It then writes the scaled values into each view's existing layout parameters
 * and text sizes. It hands the same ratios, bold typeface and small text size to
 * MenuSliderGuiMgr.MenuSliderInitGui so the sliding menu scales alike.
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

public class GamesMgr {
	
	/**
	 * Precondition: the activity's content view must already hold every id used here, since
	 * findViewById returns null otherwise and the next call throws NullPointerException. Each
	 * view's parent must be a RelativeLayout, or the LayoutParams casts throw ClassCastException.
	 */
	public static void InitGui(Activity mActivity) {
		Display mDisplay = ((WindowManager) mActivity.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
				
		// Scale height and width relative to template
        float heightRatio = mDisplay.getHeight() / 1024f;
        // Example: a 720x1280 display gives heightRatio 1280/1024 = 1.25 and widthRatio 720/600 =
        // 1.2. The ratios come from the display size at call time, so a rotated screen yields
        // different values.
        float widthRatio = mDisplay.getWidth() / 600f;
        
		Typeface tfBold = Typeface.createFromAsset(
				mActivity.getAssets(), "fonts/Axiata Bold.otf");
		Typeface tf = Typeface.createFromAsset(
				mActivity.getAssets(), "fonts/Axiata Book.otf");
		
		// Text sizes scale with height only and are later applied in pixel units, so no density
		// factor is added on top; for example 32 * 1.25 = 40 px.
		float largeTextSize = 48 * heightRatio;
		float mediamTextSize = 32 * heightRatio;
		float smallTextSize = 28 * heightRatio;
		
		// Game Header 80y
		RelativeLayout gameHeader = (RelativeLayout) mActivity.findViewById(R.id.gameHeader);
		RelativeLayout.LayoutParams gameHeaderPrams = (RelativeLayout.LayoutParams) gameHeader.getLayoutParams();
		// The (int) cast truncates rather than rounds: on an 800-pixel-tall display 80 * 0.78125 =
		// 62.5 becomes 62.
		gameHeaderPrams.height = (int) (80*heightRatio);
		
		// 'MENU' ImageButton 64y 64x 10l
		ImageButton appOptionBtn = (ImageButton) mActivity.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int) (64*heightRatio);
		appOptionBtnPrams.width = (int) (64*widthRatio);
		appOptionBtnPrams.leftMargin = (int) (10*widthRatio);

		// 'Game header text' 32ts 130l
		TextView gameHeaderText = (TextView) mActivity.findViewById(R.id.gameHeaderText);
		gameHeaderText.setTypeface(tfBold);
		// COMPLEX_UNIT_PX makes the computed value an exact pixel size instead of scaled pixels.
		gameHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams gameHeaderTextPrams = (RelativeLayout.LayoutParams) gameHeaderText.getLayoutParams();
		gameHeaderTextPrams.leftMargin = (int) (130*widthRatio);
		
//		 'App Option Sliding Menu' 28ts	    			
		MenuSliderGuiMgr.MenuSliderInitGui(mActivity, heightRatio, widthRatio, tfBold, smallTextSize);
		
		// 'Bottom Button Panel' 150y 600x
		RelativeLayout bottomButtonPanel = (RelativeLayout) mActivity.findViewById(R.id.bottomButtonPanel);
		RelativeLayout.LayoutParams bottomButtonPanelParams = (RelativeLayout.LayoutParams) bottomButtonPanel.getLayoutParams();
		bottomButtonPanelParams.height = (int) (150*heightRatio);
		// Panel width is the full 600-unit template width, so it spans the display width up to
		// truncation; the three 200-unit buttons below add up to that same width.
		bottomButtonPanelParams.width = (int) (600*widthRatio);
		
		// 'Map View Button' 110y 200x
		ImageButton bottomMapViewBtn = (ImageButton) mActivity.findViewById(R.id.bottomMapViewBtn);
		RelativeLayout.LayoutParams bottomMapViewBtnParams = (RelativeLayout.LayoutParams) bottomMapViewBtn.getLayoutParams();
		bottomMapViewBtnParams.height = (int) (110*heightRatio);
		bottomMapViewBtnParams.width = (int) (200*widthRatio);

		// 'Refresh Button' 110y 200x
		ImageButton bottomRefreshBtn = (ImageButton) mActivity.findViewById(R.id.bottomRefreshBtn);
		RelativeLayout.LayoutParams bottomRefreshBtnParams = (RelativeLayout.LayoutParams) bottomRefreshBtn.getLayoutParams();
		bottomRefreshBtnParams.height = (int) (110*heightRatio);
		bottomRefreshBtnParams.width = (int) (200*widthRatio);
		
		// 'AR View Button' 110y 200x
		ImageButton bottomArViewBtn = (ImageButton) mActivity.findViewById(R.id.bottomArViewBtn);
		RelativeLayout.LayoutParams bottomArViewBtnParams = (RelativeLayout.LayoutParams) bottomArViewBtn.getLayoutParams();
		bottomArViewBtnParams.height = (int) (110*heightRatio);
		bottomArViewBtnParams.width = (int) (200*widthRatio);
		
		// 'Up Down Arrow' 45y 45x 95bm
		ImageView upDownArrow = (ImageView) mActivity.findViewById(R.id.upDownArrow);
		RelativeLayout.LayoutParams upDownArrowParams = (RelativeLayout.LayoutParams) upDownArrow.getLayoutParams();
		upDownArrowParams.height = (int) (45*heightRatio);
		upDownArrowParams.width = (int) (45*widthRatio);
		// Vertical distances such as this bottom margin use the height ratio, while widths and
		// left margins use the width ratio.
		upDownArrowParams.bottomMargin = (int) (95*heightRatio);
	}

}
