/*
 * Scales the redeem points screen to the device display: the header with its menu button, title
 * and progress indicator, the input body, an error panel and a success panel. Its single static
 * method derives ratios against a 600 by 1024 reference layout and loads two typefaces from
 * assets. It multiplies each fixed design size by the matching ratio and writes the result into
 * the views' existing layout params. The slider menu is sized by MenuSliderGuiMgr using the same
 * ratios, the bold typeface and the small text size. Every view is looked up at once, so all of
 * them, both panels included, must exist in the activity's current layout whether or not they are
 * visible.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

public class RedeemPointsMgr {

    /**
     * Must run after the content view is set; a missing ID makes findViewById return null, and the
     * chained cast and call then throw NullPointerException.
     */
    public static void InitGui(Activity activity) {
    	
    	// Get screen size
    	Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	int height = mDisplay.getHeight();
    	// Both values are in pixels, so every size computed below is a pixel value as well.
    	int width = mDisplay.getWidth();
    	
    	// Calculating ratios
    	float heightRatio = height / 1024.0f; 
    	// A 720 by 1280 display gives heightRatio 1.25 and widthRatio 1.2, while a 480 by 800
    	// display gives 0.78125 and 0.8.
    	float widthRatio = width / 600.0f;
    	
    	// Getting fonts header
    	Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");
    	// Both typefaces are loaded anew from assets on every call, and createFromAsset throws if
    	// the asset cannot be found.
    	Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");
    	
    	// Text size
    	float largeTextSize = 48.0f * heightRatio;
    	float mediamTextSize = 32.0f * heightRatio;
    	float smallMediamTextSize = 30.0f * heightRatio;
    	// All text sizes scale only with heightRatio; at 1.25 they become 60, 40, 37.5 and 35
    	// pixels.
    	float smallTextSize = 28.0f * heightRatio;
    	
    	// ----------------------------------------------
    	// Configuration of Redeem Points header
    	// ----------------------------------------------
    	RelativeLayout redeemPointsHeader = (RelativeLayout)activity.findViewById(R.id.redeemPointsHeader);
    	RelativeLayout.LayoutParams redeemPointsHeaderParams = (RelativeLayout.LayoutParams)redeemPointsHeader.getLayoutParams();
    	// The (int) cast truncates, so at heightRatio 0.78125 the header is 80 * 0.78125 = 62.5,
    	// which becomes 62 px.
    	redeemPointsHeaderParams.height = (int)(80.0f * heightRatio);
    	
    	ImageButton appOptionBtn = (ImageButton)activity.findViewById(R.id.appOptionBtn);
    	RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams)appOptionBtn.getLayoutParams();
    	appOptionBtnPrams.height = (int)(64.0f * heightRatio);
    	appOptionBtnPrams.width = (int)(64.0f * widthRatio);
    	appOptionBtnPrams.leftMargin = (int)(10.0f * widthRatio);
    	
    	TextView redeemPointsHeaderText = (TextView)activity.findViewById(R.id.redeemPointsHeaderText);
    	redeemPointsHeaderText.setTypeface(tfBold);
    	// COMPLEX_UNIT_PX applies the computed size as raw pixels, so neither display density nor
    	// the user font scale is applied again on top of the ratio.
    	redeemPointsHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	
    	ProgressBar pointRedeemingProgressBar = (ProgressBar)activity.findViewById(R.id.pointRedeemingProgressBar);
    	RelativeLayout.LayoutParams pointRedeemingProgressBarParams = (RelativeLayout.LayoutParams)pointRedeemingProgressBar.getLayoutParams();
    	pointRedeemingProgressBarParams.height = (int)(40.0f * heightRatio);
    	pointRedeemingProgressBarParams.width = (int)(40.0f * widthRatio);
    	// The right margin is horizontal, so it uses widthRatio; at 1.2 it is 36 px.
    	pointRedeemingProgressBarParams.rightMargin = (int)(30.0f * widthRatio);
    	
    	// Configuration of slider menu
    	MenuSliderGuiMgr.MenuSliderInitGui(activity,heightRatio, widthRatio, tfBold, smallTextSize);
    	
    	// -----------------------------------
    	// Configuring redeemPointsbody
    	// ----------------------------------
    	RelativeLayout redeemPointsbody = (RelativeLayout)activity.findViewById(R.id.redeemPointsbody);
    	RelativeLayout.LayoutParams redeemPointsbodyParams = (RelativeLayout.LayoutParams)redeemPointsbody.getLayoutParams();
    	// The body takes 420 of the 1024 reference height units, which is 525 px at heightRatio
    	// 1.25.
    	redeemPointsbodyParams.height = (int)(420.0f * heightRatio);
    	
    	TextView redeemPointsDescriptionText = (TextView)activity.findViewById(R.id.redeemPointsDescriptionText);
    	redeemPointsDescriptionText.setTypeface(tf);
    	redeemPointsDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	
    	RelativeLayout.LayoutParams redeemPointsDescriptionTextParams = (RelativeLayout.LayoutParams)redeemPointsDescriptionText.getLayoutParams();
    	redeemPointsDescriptionTextParams.topMargin = (int)(50.0f * heightRatio);
    	// As with sizes, vertical margins use heightRatio and horizontal margins use widthRatio.
    	redeemPointsDescriptionTextParams.leftMargin = (int)(80.0f * widthRatio);
    	
    	TextView numberfoPointstoRedeemText = (TextView)activity.findViewById(R.id.numberfoPointstoRedeemText);
    	numberfoPointstoRedeemText.setTypeface(tf);
    	numberfoPointstoRedeemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	
    	RelativeLayout.LayoutParams numberfoPointstoRedeemTextParams = (RelativeLayout.LayoutParams)numberfoPointstoRedeemText.getLayoutParams();
    	numberfoPointstoRedeemTextParams.topMargin = (int)(40.0f * heightRatio);
    	
    	EditText numberfoPointstoRedeemNum = (EditText)activity.findViewById(R.id.numberfoPointstoRedeemNum);
    	numberfoPointstoRedeemNum.setTypeface(tf);
    	// The input field uses the 30-unit text size, while the labels around it use 32 units.
    	numberfoPointstoRedeemNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallMediamTextSize);
    	
    	RelativeLayout.LayoutParams numberfoPointstoRedeemNumParams = (RelativeLayout.LayoutParams)numberfoPointstoRedeemNum.getLayoutParams();
    	numberfoPointstoRedeemNumParams.height = (int)(100.0f * heightRatio);
    	numberfoPointstoRedeemNumParams.topMargin = (int)(20.0f * heightRatio);
    	// At heightRatio 1.25 the field is 125 px tall with a 25 px gap above it, and at
    	// widthRatio 1.2 it has a 48 px right margin.
    	numberfoPointstoRedeemNumParams.rightMargin = (int)(40.0f * widthRatio);
    	
    	ImageButton redeemPointsBtn = (ImageButton)activity.findViewById(R.id.redeemPointsBtn);
    	RelativeLayout.LayoutParams redeemPointsBtnParams = (RelativeLayout.LayoutParams)redeemPointsBtn.getLayoutParams();
    	redeemPointsBtnParams.height = (int)(80.0f * heightRatio);
    	// The 520-unit width leaves 80 of the 600 reference units; at widthRatio 1.2 that is 624
    	// px on a 720 px display.
    	redeemPointsBtnParams.width = (int)(520.0f * widthRatio);
    	redeemPointsBtnParams.topMargin = (int)(20.0f * heightRatio);
    	
    	// ----------------------------------
    	// Configuration of Redeem Point Error Layout
    	// ----------------------------------
    	RelativeLayout redeemPointsErrorLayout = (RelativeLayout)activity.findViewById(R.id.redeemPointsErrorLayout);
    	RelativeLayout.LayoutParams redeemPointsErrorLayoutParams = (RelativeLayout.LayoutParams)redeemPointsErrorLayout.getLayoutParams();
    	// The error panel gets 260 height units, which is 325 px at heightRatio 1.25.
    	redeemPointsErrorLayoutParams.height = (int)(260.0f * heightRatio);
    	
    	TextView redeemPointsErrorText1 = (TextView)activity.findViewById(R.id.redeemPointsErrorText1);
    	redeemPointsErrorText1.setTypeface(tf);
    	redeemPointsErrorText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	RelativeLayout.LayoutParams redeemPointsErrorText1Params = (RelativeLayout.LayoutParams)redeemPointsErrorText1.getLayoutParams();
    	// The first error line gets a 50-unit top margin and each following line gets 5 units.
    	redeemPointsErrorText1Params.topMargin = (int)(50.0f * heightRatio);
    	
    	TextView redeemPointsErrorText2 = (TextView)activity.findViewById(R.id.redeemPointsErrorText2);
    	redeemPointsErrorText2.setTypeface(tf);
    	redeemPointsErrorText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	RelativeLayout.LayoutParams redeemPointsErrorText2Params = (RelativeLayout.LayoutParams)redeemPointsErrorText2.getLayoutParams();
    	// At heightRatio 0.78125, 5 units is 3.90625 and truncates to 3 px.
    	redeemPointsErrorText2Params.topMargin = (int)(5.0f * heightRatio);
    	
    	TextView redeemPointsErrorText3 = (TextView)activity.findViewById(R.id.redeemPointsErrorText3);
    	redeemPointsErrorText3.setTypeface(tf);
    	redeemPointsErrorText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	RelativeLayout.LayoutParams redeemPointsErrorText3Params = (RelativeLayout.LayoutParams)redeemPointsErrorText3.getLayoutParams();
    	redeemPointsErrorText3Params.topMargin = (int)(5.0f * heightRatio);
    	
    	TextView redeemPointsErrorText4 = (TextView)activity.findViewById(R.id.redeemPointsErrorText4);
    	redeemPointsErrorText4.setTypeface(tf);
    	redeemPointsErrorText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	RelativeLayout.LayoutParams redeemPointsErrorText4Params = (RelativeLayout.LayoutParams)redeemPointsErrorText4.getLayoutParams();
    	redeemPointsErrorText4Params.topMargin = (int)(5.0f * heightRatio);
    	
    	ImageButton redeemPointRetryBtn = (ImageButton)activity.findViewById(R.id.redeemPointRetryBtn);
    	RelativeLayout.LayoutParams redeemPointRetryBtnParams = (RelativeLayout.LayoutParams)redeemPointRetryBtn.getLayoutParams();
    	redeemPointRetryBtnParams.height = (int)(80.0f * heightRatio);
    	redeemPointRetryBtnParams.width = (int)(520.0f * widthRatio);
    	// The retry button has the same 520 by 80 size as the redeem button but a larger 40-unit
    	// top margin.
    	redeemPointRetryBtnParams.topMargin = (int)(40.0f * heightRatio);
    	
    	// ----------------------------------
    	// Configuration of Redeem Point Success Layout
    	// ----------------------------------
    	RelativeLayout redeemPointsSuccessLayout = (RelativeLayout)activity.findViewById(R.id.redeemPointsSuccessLayout);
    	RelativeLayout.LayoutParams redeemPointsSuccessLayoutParams = (RelativeLayout.LayoutParams)redeemPointsSuccessLayout.getLayoutParams();
    	// The success panel is 220 height units, 40 fewer than the error panel, and it holds three
    	// configured text lines instead of four.
    	redeemPointsSuccessLayoutParams.height = (int)(220.0f * heightRatio);
    	
    	TextView redeemPointsSuccessText1 = (TextView)activity.findViewById(R.id.redeemPointsSuccessText1);
    	redeemPointsSuccessText1.setTypeface(tf);
    	redeemPointsSuccessText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	RelativeLayout.LayoutParams redeemPointsSuccessText1Params = (RelativeLayout.LayoutParams)redeemPointsSuccessText1.getLayoutParams();
    	redeemPointsSuccessText1Params.topMargin = (int)(50.0f * heightRatio);
    	
    	TextView redeemPointsSuccessText2 = (TextView)activity.findViewById(R.id.redeemPointsSuccessText2);
    	redeemPointsSuccessText2.setTypeface(tf);
    	redeemPointsSuccessText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	RelativeLayout.LayoutParams redeemPointsSuccessText2Params = (RelativeLayout.LayoutParams)redeemPointsSuccessText2.getLayoutParams();
    	redeemPointsSuccessText2Params.topMargin = (int)(5.0f * heightRatio);
    	
    	TextView redeemPointsSuccessText3 = (TextView)activity.findViewById(R.id.redeemPointsSuccessText3);
    	redeemPointsSuccessText3.setTypeface(tf);  	
    	redeemPointsSuccessText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	RelativeLayout.LayoutParams redeemPointsSuccessText3Params = (RelativeLayout.LayoutParams)redeemPointsSuccessText3.getLayoutParams();
    	// This gets the same 5-unit spacing as the error lines, so both panels space their text
    	// the same way.
    	redeemPointsSuccessText3Params.topMargin = (int)(5.0f * heightRatio);
    	
    	ImageButton redeemPointHomeBtn = (ImageButton)activity.findViewById(R.id.redeemPointHomeBtn);
    	RelativeLayout.LayoutParams redeemPointHomeBtnParams = (RelativeLayout.LayoutParams)redeemPointHomeBtn.getLayoutParams();
    	redeemPointHomeBtnParams.height = (int)(80.0f * heightRatio);
    	redeemPointHomeBtnParams.width = (int)(520.0f * widthRatio);
    	// This uses the same 520 by 80 size and 40-unit gap as the retry button, so both panels
    	// end with buttons of identical size.
    	redeemPointHomeBtnParams.topMargin = (int)(40.0f * heightRatio);
    	
    	
    }
}
