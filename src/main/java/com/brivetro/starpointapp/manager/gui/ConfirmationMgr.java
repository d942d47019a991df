/*
 * Scales the confirmation screen's views from a 600 by 1024 pixel design to the device's real
 * display, then applies two bundled typefaces and pixel text sizes. InitGui measures the default
 * display, derives separate width and height ratios, and multiplies each design value by the
 * matching ratio. It writes the results straight into the layout params the views already hold, so
 * no new params objects are created. The layout must already be inflated, since every view is
 * looked up by id and used at once.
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

public class ConfirmationMgr {

	/**
	 * Must run after the activity's content view holds every id used here, because findViewById
	 * returns null for a missing view and the next getLayoutParams or setTypeface call would then
	 * throw. Both fonts are read from assets again on each call, since nothing is cached between
	 * calls.
	 */
	public static void InitGui(Activity activity) {
		Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Heights scale by the display's pixel height over 1024 and widths by its pixel width over
		// 600; for a 720 by 1280 display heightRatio is 1.25 and widthRatio is 1.2, so the 80
		// pixel header becomes 100 pixels.
		float heightRatio = (float) mDisplay.getHeight() / 1024;
		float widthRatio = (float) mDisplay.getWidth() / 600;
		Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");

		// Text sizes follow only the height ratio, so a wider screen does not make text larger; at
		// heightRatio 1.25 the medium size is 40 pixels.
		float largeTextSize = 48 * heightRatio;
		float mediamTextSize = 32 * heightRatio;
		float smallTextSize = 28 * heightRatio;
		
		RelativeLayout confirmationHeader = (RelativeLayout) activity.findViewById(R.id.confirmationHeader);
		// The params class in each cast must match the view's parent container, since the parent
		// creates the params; moving a view into another kind of layout in the XML makes the cast
		// throw ClassCastException.
		RelativeLayout.LayoutParams confirmationHeaderParams = (RelativeLayout.LayoutParams) confirmationHeader.getLayoutParams();
		confirmationHeaderParams.height = (int) (80 * heightRatio);
		
		ImageButton appOptionBtn = (ImageButton) activity.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int) (64 * heightRatio);
		appOptionBtnPrams.width = (int) (64 * widthRatio);
		appOptionBtnPrams.leftMargin = (int) (10 * widthRatio);
		
		TextView confirmationHeaderText = (TextView)activity.findViewById(R.id.confirmationHeaderText);
		confirmationHeaderText.setTypeface(tfBold);
		confirmationHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		
		// Passes this screen's ratios, bold typeface and small text size on to MenuSliderGuiMgr,
		// so the values it receives match the ones used here.
		MenuSliderGuiMgr.MenuSliderInitGui(activity,heightRatio,widthRatio,tfBold,smallTextSize);
		
		RelativeLayout acceptTermCondition = (RelativeLayout)activity.findViewById(R.id.acceptTermCondition);
		// The three option rows share a 102 pixel design height and sit inside a LinearLayout
		// parent; each text inside them sits in a RelativeLayout, which is why two params classes
		// appear per row.
		LinearLayout.LayoutParams acceptTermConditionParams = (LinearLayout.LayoutParams ) acceptTermCondition.getLayoutParams();
		acceptTermConditionParams.height = (int) (102*heightRatio);
		acceptTermConditionParams.topMargin = (int) (20*heightRatio);
		
		TextView acceptTermConditionText = (TextView)activity.findViewById(R.id.acceptTermConditionText);
		acceptTermConditionText.setTypeface(tf);
		acceptTermConditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams acceptTermConditionTextParams = (RelativeLayout.LayoutParams) acceptTermConditionText.getLayoutParams();
		acceptTermConditionTextParams.leftMargin = (int) (150*widthRatio);
		
		RelativeLayout proceedwithTransaction = (RelativeLayout)activity.findViewById(R.id.proceedwithTransaction);
		LinearLayout.LayoutParams proceedwithTransactionParams = (LinearLayout.LayoutParams ) proceedwithTransaction.getLayoutParams();
		proceedwithTransactionParams.height = (int) (102*heightRatio);
		
		TextView proceedwithTransactionText = (TextView)activity.findViewById(R.id.proceedwithTransactionText);
		proceedwithTransactionText.setTypeface(tf);
		proceedwithTransactionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams proceedwithTransactionTextParams = (RelativeLayout.LayoutParams) proceedwithTransactionText.getLayoutParams();
		proceedwithTransactionTextParams.leftMargin = (int) (150*widthRatio);
		
		RelativeLayout arrowsLayout = (RelativeLayout)activity.findViewById(R.id.arrowsLayout);
		LinearLayout.LayoutParams arrowsLayoutParams = (LinearLayout.LayoutParams ) arrowsLayout.getLayoutParams();
		arrowsLayoutParams.height = (int) (102*heightRatio);
		arrowsLayoutParams.topMargin = (int) (20*heightRatio);
		
		TextView arrows = (TextView)activity.findViewById(R.id.arrows);
		arrows.setTypeface(tf);
		// The arrows text alone takes the large 48 pixel design size; the other texts on this
		// screen use the medium size.
		arrows.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
		RelativeLayout.LayoutParams arrowsParams = (RelativeLayout.LayoutParams) arrows.getLayoutParams();
		arrowsParams.leftMargin = (int) (60*widthRatio);
		
		TextView viewTermsConditions = (TextView)activity.findViewById(R.id.viewTermsConditions);
		viewTermsConditions.setTypeface(tf);
		viewTermsConditions.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams viewTermsConditionsParams = (RelativeLayout.LayoutParams) viewTermsConditions.getLayoutParams();
		viewTermsConditionsParams.leftMargin = (int) (30*widthRatio);
		
		ImageButton confirmationContinueBtn = (ImageButton)activity.findViewById(R.id.confirmationContinueBtn);
		LinearLayout.LayoutParams confirmationContinueBtnParams = (LinearLayout.LayoutParams ) confirmationContinueBtn.getLayoutParams();
		confirmationContinueBtnParams.height = (int) (90*heightRatio);
		// The 560 pixel width plus the 20 pixel left and right margins add up to the full 600
		// pixel design width; at widthRatio 1.2 that is 672 plus 24 plus 24, exactly 720. Each
		// value is truncated to an int on its own, so on other widths the sum can fall a pixel or
		// two short.
		confirmationContinueBtnParams.width = (int) (560*widthRatio);
		confirmationContinueBtnParams.topMargin = (int) (40*heightRatio);
		confirmationContinueBtnParams.leftMargin = (int) (20*widthRatio);
		confirmationContinueBtnParams.rightMargin = (int) (20*widthRatio);
		
	}
	
}
