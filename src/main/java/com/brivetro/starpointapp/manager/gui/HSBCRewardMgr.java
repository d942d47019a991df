/*
 * Sizes the reward-redemption screen by scaling template measurements to the current display,
 * using a height ratio against 1024 pixels and a width ratio against 600. InitGui sets the header
 * and menu button, styles the header text bold and delegates the sliding menu to
 * MenuSliderGuiMgr.MenuSliderInitGui. It then lays out two matching blocks, each a 240-unit-tall
 * panel holding a label and an input field, followed by a wide button. Text sizes are applied in
 * raw pixels, and every size change is written into the views' existing layout parameters.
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

public class HSBCRewardMgr {
	
	/**
	 * Must run after the activity's layout is set: a missing id makes findViewById return null and
	 * the following call throw NullPointerException, and a parent other than RelativeLayout makes
	 * the LayoutParams cast fail.
	 */
	public static void InitGui(Activity mActivity) {
		Display mDisplay = ((WindowManager) mActivity.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
				
		// Scale height and width relative to template
        float heightRatio = mDisplay.getHeight() / 1024f;
        // Example: a 480x800 display gives heightRatio 800/1024 = 0.78125 and widthRatio 480/600 =
        // 0.8.
        float widthRatio = mDisplay.getWidth() / 600f;
        
		Typeface tfBold = Typeface.createFromAsset(
				mActivity.getAssets(), "fonts/Axiata Bold.otf");
		Typeface tf = Typeface.createFromAsset(
				mActivity.getAssets(), "fonts/Axiata Book.otf");
		
		float largeTextSize = 48 * heightRatio;
		float mediamTextSize = 32 * heightRatio;
		// With heightRatio 0.78125, the 32-unit size becomes 25 px and the 28-unit size 21.875 px;
		// text sizes stay as floats and are not truncated.
		float smallTextSize = 28 * heightRatio;
		
		// HSBC Points Rewards Redeem Header 80y
		RelativeLayout hsbcRewardHeader = (RelativeLayout) mActivity.findViewById(R.id.hsbcRewardHeader);
		RelativeLayout.LayoutParams hsbcRewardHeaderParams = (RelativeLayout.LayoutParams) hsbcRewardHeader.getLayoutParams();
		hsbcRewardHeaderParams.height = (int) (80*heightRatio);
		
		// 'MENU' ImageButton 64y 64x 10l
		ImageButton appOptionBtn = (ImageButton) mActivity.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int) (64*heightRatio);
		appOptionBtnPrams.width = (int) (64*widthRatio);
		appOptionBtnPrams.leftMargin = (int) (10*widthRatio);

		// 'HSBC Points Rewards Redeem header text' 32ts
		TextView hsbcRewardText = (TextView) mActivity.findViewById(R.id.hsbcRewardText);
		hsbcRewardText.setTypeface(tfBold);
		// No left margin is set here, so the header text keeps whatever horizontal position its
		// layout already gives it.
		hsbcRewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		
//		 'App Option Sliding Menu' 28ts	    			
		MenuSliderGuiMgr.MenuSliderInitGui(mActivity, heightRatio, widthRatio, tfBold, smallTextSize);
		
		// 'Credit Card Number RelativeLayout' 240y
		RelativeLayout creditCardNumLayout = (RelativeLayout) mActivity.findViewById(R.id.creditCardNumLayout);
		RelativeLayout.LayoutParams creditCardNumLayoutParams = (RelativeLayout.LayoutParams) creditCardNumLayout.getLayoutParams();
		// With heightRatio 1.25 this panel becomes 300 px tall, and its label and field inside
		// take top margins of 75 and 25 px, with the field 112 px tall after truncating 112.5.
		creditCardNumLayoutParams.height = (int) (240*heightRatio);
		
		// 'Credit Card Number text' 32ts 40l 60t
		TextView creditCardNumText = (TextView) mActivity.findViewById(R.id.creditCardNumText);
		// Labels and input fields use the book typeface; in this file only the header text uses
		// the bold one.
		creditCardNumText.setTypeface(tf);
		creditCardNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams creditCardNumTextParams = (RelativeLayout.LayoutParams) creditCardNumText.getLayoutParams();
		creditCardNumTextParams.topMargin = (int) (60*heightRatio);
		creditCardNumTextParams.leftMargin = (int) (40*widthRatio);
		
		// 'Credit Card Number edit text' 32ts 40rm 20t 90y
		EditText creditCardNumEditText = (EditText) mActivity.findViewById(R.id.creditCardNumEditText);
		creditCardNumEditText.setTypeface(tf);
		creditCardNumEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams creditCardNumEditTextParams = (RelativeLayout.LayoutParams) creditCardNumEditText.getLayoutParams();
		creditCardNumEditTextParams.height = (int) (90*heightRatio);
		// The field's 40-unit right margin mirrors the label's 40-unit left margin, each scaled by
		// the width ratio: 40 * 1.2 = 48 px on a 720-wide display.
		creditCardNumEditTextParams.rightMargin = (int) (40*widthRatio);
		creditCardNumEditTextParams.topMargin = (int) (20*heightRatio);

		// 'StarPoint Transfer RelativeLayout' 240y
		RelativeLayout starPointTransferLayout = (RelativeLayout) mActivity.findViewById(R.id.starPointTransferLayout);
		RelativeLayout.LayoutParams starPointTransferLayoutParams = (RelativeLayout.LayoutParams) starPointTransferLayout.getLayoutParams();
		// Uses the same 240, 60, 40, 20 and 90 template values as the card-number block, so the
		// two blocks come out the same size on any display.
		starPointTransferLayoutParams.height = (int) (240*heightRatio);
		
		// 'StarPoint Transfer text' 32ts 40l 60t
		TextView starPointTransferText = (TextView) mActivity.findViewById(R.id.starPointTransferText);
		starPointTransferText.setTypeface(tf);
		starPointTransferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams starPointTransferTextParams = (RelativeLayout.LayoutParams) starPointTransferText.getLayoutParams();
		starPointTransferTextParams.topMargin = (int) (60*heightRatio);
		starPointTransferTextParams.leftMargin = (int) (40*widthRatio);
		
		// 'StarPoint Transfer edit text' 32ts 40rm 20t 90y
		EditText starPointTransferEditText = (EditText) mActivity.findViewById(R.id.starPointTransferEditText);
		// The input field gets the same typeface and pixel text size as its label, so typed text
		// matches the label's scale.
		starPointTransferEditText.setTypeface(tf);
		starPointTransferEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams starPointTransferEditTextParams = (RelativeLayout.LayoutParams) starPointTransferEditText.getLayoutParams();
		starPointTransferEditTextParams.height = (int) (90*heightRatio);
		starPointTransferEditTextParams.rightMargin = (int) (40*widthRatio);
		starPointTransferEditTextParams.topMargin = (int) (20*heightRatio);
		
		// 'HSBC Credit Transfer Button' ImageButton 80y 520x 40tm
		ImageButton hsbcCreditTransferBtn = (ImageButton) mActivity.findViewById(R.id.hsbcCreditTransferBtn);
		RelativeLayout.LayoutParams hsbcCreditTransferBtnParams = (RelativeLayout.LayoutParams) hsbcCreditTransferBtn.getLayoutParams();
		hsbcCreditTransferBtnParams.height = (int) (80*heightRatio);
		// 520 of the 600 template width units: on a 720-wide display 520 * 1.2 = 624 px.
		hsbcCreditTransferBtnParams.width = (int) (520*widthRatio);
		// The top margin scales with height like the other vertical distances: 40 * 1.25 = 50 px
		// on a 1280-tall display.
		hsbcCreditTransferBtnParams.topMargin = (int) (40*heightRatio);
	}

}
