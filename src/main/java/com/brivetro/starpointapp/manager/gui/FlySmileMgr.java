/*
 * Scales the screen for entering a membership number and a point amount for transfer, mapping each
 * design value from a 600 by 1024 pixel layout onto the real display. InitGui derives a height
 * ratio and a width ratio from the default display, loads a bold and a book typeface from assets,
 * and writes the scaled heights, widths, margins, fonts and pixel text sizes into each view's
 * existing layout params. The header, option button and menu slider are set up the same way as on
 * the other screens in this package before the form fields.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

public class FlySmileMgr {

	/**
	 * Runs only once the content view holding these ids is inflated, because each view is used
	 * right after findViewById with no null check; every params cast here expects a RelativeLayout
	 * parent.
	 */
	public static void InitGui(Activity activity) {
		Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// For a 720 by 1280 display heightRatio is 1.25 and widthRatio 1.2, so the 80 pixel header
		// becomes 100 pixels and the 64 pixel option button becomes 80 tall and 76 wide after
		// truncation.
		float heightRatio = (float) mDisplay.getHeight() / 1024;
		float widthRatio = (float) mDisplay.getWidth() / 600;
		Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");
		
		float largeTextSize = 48 * heightRatio;
		// Text sizes scale with height alone; the medium size is 32 times heightRatio, or 40
		// pixels at a ratio of 1.25.
		float mediamTextSize = 32 * heightRatio;
		float smallTextSize = 28 * heightRatio;
		
		RelativeLayout flySmileHeader = (RelativeLayout) activity.findViewById(R.id.flySmileHeader);
		RelativeLayout.LayoutParams flySmileHeaderParams = (RelativeLayout.LayoutParams) flySmileHeader.getLayoutParams();
		flySmileHeaderParams.height = (int) (80 * heightRatio);
		
		ImageButton appOptionBtn = (ImageButton) activity.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int) (64 * heightRatio);
		appOptionBtnPrams.width = (int) (64 * widthRatio);
		appOptionBtnPrams.leftMargin = (int) (10 * widthRatio);
		
		TextView flySmileText = (TextView)activity.findViewById(R.id.flySmileText);
		flySmileText.setTypeface(tfBold);
		flySmileText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		
		// Gives MenuSliderGuiMgr the same ratios, bold face and small text size computed here.
		MenuSliderGuiMgr.MenuSliderInitGui(activity,heightRatio,widthRatio,tfBold,smallTextSize);
		
		RelativeLayout flySmileMemNumLayout = (RelativeLayout)activity.findViewById(R.id.flySmileMemNumLayout);
		RelativeLayout.LayoutParams flySmileMemNumLayoutParams = (RelativeLayout.LayoutParams)flySmileMemNumLayout.getLayoutParams();
		// Both form blocks share a 240 pixel design height, with the label placed 60 pixels from
		// the top and 40 from the left and the input 90 pixels tall with a 40 pixel right margin,
		// so the two sections line up.
		flySmileMemNumLayoutParams.height = (int)(240*heightRatio);
		
		TextView flySmileMemNumText = (TextView)activity.findViewById(R.id.flySmileMemNumText);
		flySmileMemNumText.setTypeface(tf);
		flySmileMemNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams flySmileMemNumTextParams = (RelativeLayout.LayoutParams)flySmileMemNumText.getLayoutParams();
		flySmileMemNumTextParams.topMargin = (int)(60*heightRatio);
		flySmileMemNumTextParams.leftMargin = (int)(40*widthRatio);
		
		EditText flySmileMemNumEditText = (EditText)activity.findViewById(R.id.flySmileMemNumEditText);
		flySmileMemNumEditText.setTypeface(tf);
		// The input field gets the same book face and medium pixel size as its label, so typed
		// text matches the label on every display.
		flySmileMemNumEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams flySmileMemNumEditTextParams = (RelativeLayout.LayoutParams)flySmileMemNumEditText.getLayoutParams();
		flySmileMemNumEditTextParams.height = (int)(90*heightRatio);
		flySmileMemNumEditTextParams.rightMargin = (int)(40*widthRatio);
		flySmileMemNumEditTextParams.topMargin = (int)(20*heightRatio);
		
		RelativeLayout flySmilestarPointTransferLayout = (RelativeLayout)activity.findViewById(R.id.flySmilestarPointTransferLayout);
		RelativeLayout.LayoutParams flySmilestarPointTransferLayoutParams = (RelativeLayout.LayoutParams)flySmilestarPointTransferLayout.getLayoutParams();
		flySmilestarPointTransferLayoutParams.height = (int)(240*heightRatio);
		
		TextView flySmilestarPointTransferText = (TextView)activity.findViewById(R.id.flySmilestarPointTransferText);
		flySmilestarPointTransferText.setTypeface(tf);
		flySmilestarPointTransferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams flySmilestarPointTransferTextParams = (RelativeLayout.LayoutParams)flySmilestarPointTransferText.getLayoutParams();
		flySmilestarPointTransferTextParams.topMargin = (int)(60*heightRatio);
		flySmilestarPointTransferTextParams.leftMargin = (int)(40*widthRatio);
		
		EditText flySmilestarPointTransferEditText = (EditText)activity.findViewById(R.id.flySmilestarPointTransferEditText);
		flySmilestarPointTransferEditText.setTypeface(tf);
		flySmilestarPointTransferEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams flySmilestarPointTransferEditTextParams = (RelativeLayout.LayoutParams)flySmilestarPointTransferEditText.getLayoutParams();
		flySmilestarPointTransferEditTextParams.height = (int)(90*heightRatio);
		flySmilestarPointTransferEditTextParams.rightMargin = (int)(40*widthRatio);
		flySmilestarPointTransferEditTextParams.topMargin = (int)(20*heightRatio);
		
		ImageButton flySmileTransferBtn = (ImageButton)activity.findViewById(R.id.flySmileTransferBtn);
		RelativeLayout.LayoutParams flySmileTransferBtnParams = (RelativeLayout.LayoutParams)flySmileTransferBtn.getLayoutParams();
		flySmileTransferBtnParams.height = (int)(80 * heightRatio);
		// The 520 pixel design width leaves 80 design pixels of the 600 pixel width for the space
		// around the button; at widthRatio 1.2 the button is 624 pixels wide.
		flySmileTransferBtnParams.width = (int)(520 * widthRatio);
		flySmileTransferBtnParams.topMargin = (int)(40 * heightRatio);
		
	}
}
