/*
 * Sizes the gift-sending screen's views for the current display. It treats the layout as drawn on
 * a 600 by 1024 pixel portrait template and multiplies each fixed height, width, margin and text
 * size by the display-to-template ratio. The one static method reads the display size once, loads
 * two font assets and derives four pixel text sizes from the height ratio. It then looks up each
 * view by id and writes scaled values into its existing layout params. The sliding menu is handed
 * off to MenuSliderGuiMgr with the same ratios and bold font. It must run after the activity's
 * content view is set, because every view comes from findViewById.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

public class GiftActivityMgr {
	
	/**
	 * Values go into the params objects already attached to each view, with no setLayoutParams
	 * call, so they only count when a later layout pass reads them; calling this before the first
	 * layout lets that pass pick them up.
	 */
	public static void InitGui(Activity mActivity) {
		Display mDisplay = ((WindowManager) mActivity.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
				
		// Scale height and width relative to template
        float heightRatio = mDisplay.getHeight() / 1024f;
        // For a 720x1280 pixel display, heightRatio is 1280/1024 = 1.25 and widthRatio is 720/600
        // = 1.2; the f suffix keeps the division in floating point instead of integer division.
        float widthRatio = mDisplay.getWidth() / 600f;
        
		// Both fonts are read from the app's assets on every call, and the same two Typeface
		// objects are shared by all views below.
		Typeface tfBold = Typeface.createFromAsset(
				mActivity.getAssets(), "fonts/Axiata Bold.otf");
		Typeface tf = Typeface.createFromAsset(
				mActivity.getAssets(), "fonts/Axiata Book.otf");
		
		// Text sizes follow only the height ratio, e.g. 48 * 1.25 = 60 px; setTextSize with
		// COMPLEX_UNIT_PX later applies them as raw pixels, so the user's font scale setting does
		// not change them.
		float largeTextSize = 48 * heightRatio;
		float mediamTextSize = 32 * heightRatio;
		float smallMediamTextSize = 30 * heightRatio;
		float smallTextSize = 28 * heightRatio;
		
		// Gift Redeem Header 80y
		RelativeLayout giftHeader = (RelativeLayout) mActivity.findViewById(R.id.giftHeader);
		// Each cast names the type of the view's parent layout, not the view itself: the header
		// sits in a RelativeLayout, and a different parent would throw ClassCastException here.
		RelativeLayout.LayoutParams giftHeaderParams = (RelativeLayout.LayoutParams) giftHeader.getLayoutParams();
		// The int cast truncates toward zero, so 80 * 1.25 gives 100 exactly but 80 * 1.3 = 104.0
		// and 80 * 1.33 = 106.4 both lose the fraction.
		giftHeaderParams.height = (int) (80*heightRatio);
		
		// 'MENU' ImageButton 64y 64x 10l
		ImageButton appOptionBtn = (ImageButton) mActivity.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int) (64*heightRatio);
		// Height and width use different ratios, so the square 64 template button becomes 80 high
		// and 76 wide (76.8 truncated) on a 720x1280 display.
		appOptionBtnPrams.width = (int) (64*widthRatio);
		appOptionBtnPrams.leftMargin = (int) (10*widthRatio);

		// 'Gift header text' 32ts 130l
		TextView giftHeaderText = (TextView) mActivity.findViewById(R.id.giftHeaderText);
		giftHeaderText.setTypeface(tfBold);
		giftHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams giftHeaderTextPrams = (RelativeLayout.LayoutParams) giftHeaderText.getLayoutParams();
		giftHeaderTextPrams.leftMargin = (int) (130*widthRatio);
		
//		 'App Option Sliding Menu' 28ts	    			
		MenuSliderGuiMgr.MenuSliderInitGui(mActivity, heightRatio, widthRatio, tfBold, smallTextSize);
		
		// 'Recipient Mobile Number' 150y
		RelativeLayout receptNumber = (RelativeLayout) mActivity.findViewById(R.id.receptNumber);
		// LinearLayout params here mean the form rows are children of a LinearLayout, so only the
		// row height is set and the rows stack vertically.
		LinearLayout.LayoutParams receptNumberParams = (LinearLayout.LayoutParams) receptNumber.getLayoutParams();
		receptNumberParams.height = (int) (150*heightRatio);
		
		// 'Recipient Mobile Number text' 32ts 20l 15tm
		TextView receptNumberText = (TextView) mActivity.findViewById(R.id.receptNumberText);
		receptNumberText.setTypeface(tf);
		// Labels use the regular font at 32 template units, while their edit texts below use 30,
		// keeping input text slightly smaller than its label.
		receptNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams receptNumberTextParams = (RelativeLayout.LayoutParams) receptNumberText.getLayoutParams();
		receptNumberTextParams.leftMargin = (int) (20*widthRatio);
		receptNumberTextParams.topMargin = (int) (15*heightRatio);
		
		// 'Recipient Mobile Number edit text' 30ts
		EditText receptNumberEditText = (EditText) mActivity.findViewById(R.id.receptNumberEditText);
		receptNumberEditText.setTypeface(tf);
		receptNumberEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallMediamTextSize);
		RelativeLayout.LayoutParams receptNumberEditTextParams = (RelativeLayout.LayoutParams) receptNumberEditText.getLayoutParams();
		// The label is pinned by a left margin and the edit text by a right margin, so each row's
		// content is inset 20 template units from both screen edges.
		receptNumberEditTextParams.rightMargin = (int) (20*widthRatio);
		receptNumberEditTextParams.topMargin = (int) (10*heightRatio);

		// 'Personal Message' 275y
		RelativeLayout personalMessage = (RelativeLayout) mActivity.findViewById(R.id.personalMessage);
		LinearLayout.LayoutParams personalMessageParams = (LinearLayout.LayoutParams) personalMessage.getLayoutParams();
		personalMessageParams.height = (int) (275*heightRatio);
		
		// 'Personal Message text' 32ts 20l 15tm
		TextView personalMessageText = (TextView) mActivity.findViewById(R.id.personalMessageText);
		personalMessageText.setTypeface(tf);
		personalMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams personalMessageTextParams = (RelativeLayout.LayoutParams) personalMessageText.getLayoutParams();
		personalMessageTextParams.leftMargin = (int) (20*widthRatio);
		personalMessageTextParams.topMargin = (int) (15*heightRatio);
		
		// 'Personal Message edit text' 30ts
		EditText personalMessageEditText = (EditText) mActivity.findViewById(R.id.personalMessageEditText);
		personalMessageEditText.setTypeface(tf);
		personalMessageEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallMediamTextSize);
		RelativeLayout.LayoutParams personalMessageEditTextParams = (RelativeLayout.LayoutParams) personalMessageEditText.getLayoutParams();
		personalMessageEditTextParams.rightMargin = (int) (20*widthRatio);
		personalMessageEditTextParams.topMargin = (int) (10*heightRatio);
		
		// 'Sender's Name' 150y
		RelativeLayout senderName = (RelativeLayout) mActivity.findViewById(R.id.senderName);
		LinearLayout.LayoutParams senderNameParams = (LinearLayout.LayoutParams) senderName.getLayoutParams();
		senderNameParams.height = (int) (150*heightRatio);
		
		// 'Sender's Name text' 32ts 20l 15tm
		TextView senderNameText = (TextView) mActivity.findViewById(R.id.senderNameText);
		senderNameText.setTypeface(tf);
		senderNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams senderNameTextParams = (RelativeLayout.LayoutParams) senderNameText.getLayoutParams();
		senderNameTextParams.leftMargin = (int) (20*widthRatio);
		senderNameTextParams.topMargin = (int) (15*heightRatio);
		
		// 'Sender's Name edit text' 30ts
		EditText senderNameEditText = (EditText) mActivity.findViewById(R.id.senderNameEditText);
		senderNameEditText.setTypeface(tf);
		senderNameEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallMediamTextSize);
		RelativeLayout.LayoutParams senderNameEditTextParams = (RelativeLayout.LayoutParams) senderNameEditText.getLayoutParams();
		senderNameEditTextParams.rightMargin = (int) (20*widthRatio);
		senderNameEditTextParams.topMargin = (int) (10*heightRatio);
		
		// 'Date' 150y
		LinearLayout date = (LinearLayout) mActivity.findViewById(R.id.date);
		// The date row only gets a height; its two children below each take 300 template units of
		// width, together filling the full 600-unit template.
		LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) date.getLayoutParams();
		dateParams.height = (int) (150*heightRatio);
		
		// 'Delivery Date' 300x
		RelativeLayout deliveryDate = (RelativeLayout) mActivity.findViewById(R.id.deliveryDate);
		LinearLayout.LayoutParams deliveryDateParams = (LinearLayout.LayoutParams) deliveryDate.getLayoutParams();
		deliveryDateParams.width = (int) (300*widthRatio);
		
		// 'Delivery Date text' 32ts 20l 15tm
		TextView deliveryDateText = (TextView) mActivity.findViewById(R.id.deliveryDateText);
		deliveryDateText.setTypeface(tf);
		deliveryDateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams deliveryDateTextParams = (RelativeLayout.LayoutParams) deliveryDateText.getLayoutParams();
		deliveryDateTextParams.leftMargin = (int) (20*widthRatio);
		deliveryDateTextParams.topMargin = (int) (15*heightRatio);
		
		// 'Delivery Date edit text' 30ts 20rm 10tm
		EditText deliveryDateEditText = (EditText) mActivity.findViewById(R.id.deliveryDateEditText);
		deliveryDateEditText.setTypeface(tf);
		deliveryDateEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallMediamTextSize);
		RelativeLayout.LayoutParams deliveryDateEditTextParams = (RelativeLayout.LayoutParams) deliveryDateEditText.getLayoutParams();
		deliveryDateEditTextParams.rightMargin = (int) (20*widthRatio);
		deliveryDateEditTextParams.topMargin = (int) (10*heightRatio);
		
		// 'Delivery Time' 300x
		RelativeLayout deliveryTime = (RelativeLayout) mActivity.findViewById(R.id.deliveryTime);
		LinearLayout.LayoutParams deliveryTimeParams = (LinearLayout.LayoutParams) deliveryTime.getLayoutParams();
		deliveryTimeParams.width = (int) (300*widthRatio);
		
		// 'Delivery Time text' 32ts 15tm
		TextView deliveryTimeText = (TextView) mActivity.findViewById(R.id.deliveryTimeText);
		deliveryTimeText.setTypeface(tf);
		deliveryTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams deliveryTimeTextParams = (RelativeLayout.LayoutParams) deliveryTimeText.getLayoutParams();
		// This label sets no left margin, so unlike the other labels it starts at its column's
		// edge.
		deliveryTimeTextParams.topMargin = (int) (15*heightRatio);
		
		// 'Delivery Time edit text' 30ts 280x 20rm 10tm
		EditText deliveryTimeEditText = (EditText) mActivity.findViewById(R.id.deliveryTimeEditText);
		deliveryTimeEditText.setTypeface(tf);
		deliveryTimeEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallMediamTextSize);
		RelativeLayout.LayoutParams deliveryTimeEditTextParams = (RelativeLayout.LayoutParams) deliveryTimeEditText.getLayoutParams();
		// 280 wide plus a 20 right margin fills the 300-unit delivery time column exactly.
		deliveryTimeEditTextParams.width = (int) (280*widthRatio);
		deliveryTimeEditTextParams.rightMargin = (int) (20*widthRatio);
		deliveryTimeEditTextParams.topMargin = (int) (10*heightRatio);
		
		// 'Continue Button' 90y 560x 20lm 20rm 40tm
		ImageButton continueBtn = (ImageButton) mActivity.findViewById(R.id.continueBtn);
		// 560 wide plus 20 on each side equals the 600-unit template width; at widthRatio 1.2 that
		// is 672 + 24 + 24 = 720 px, but other ratios can leave a pixel or two unused after
		// truncation.
		LinearLayout.LayoutParams continueBtnParams = (LinearLayout.LayoutParams) continueBtn.getLayoutParams();
		continueBtnParams.height = (int) (90*heightRatio);
		continueBtnParams.width = (int) (560*widthRatio);
		continueBtnParams.leftMargin = (int) (20*widthRatio);
		continueBtnParams.rightMargin = (int) (20*widthRatio);
		continueBtnParams.topMargin = (int) (40*heightRatio);
	}

}
