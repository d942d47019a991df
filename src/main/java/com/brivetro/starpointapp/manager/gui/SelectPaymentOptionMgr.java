/*
 * Scales the payment option screen to the device display: the header with its menu button and
 * title, and three selectable option rows. One static method turns the display size into ratios
 * against a 600 by 1024 reference layout and loads two typefaces from assets. It then writes each
 * scaled design size into the existing layout params of views found by ID. The slider menu is
 * scaled by MenuSliderGuiMgr using the same ratios, the bold typeface and the small text size. The
 * activity's layout must already be set, because each lookup's result is cast and used directly.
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

public class SelectPaymentOptionMgr {

    /**
     * No state is kept between calls; each call re-reads the display and reloads both typefaces,
     * so calling it again recomputes every value from the current display size.
     */
    public static void InitGui(Activity activity) {
    	
    	// Get screen size
    	Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	int height = mDisplay.getHeight();
    	int width = mDisplay.getWidth();
    	
    	// Calculating ratios
    	float heightRatio = height / 1024.0f; 
    	// A 1080 by 1920 display gives heightRatio 1.875 and widthRatio 1.8.
    	float widthRatio = width / 600.0f;
    	
    	// Getting fonts header
    	Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");
    	Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");
    	
    	// Text size
    	float largeTextSize = 48.0f * heightRatio;
    	float mediamTextSize = 32.0f * heightRatio;
    	// The header title and all three option labels use the 32-unit size, which is 60 px at
    	// heightRatio 1.875, applied as raw pixels through COMPLEX_UNIT_PX.
    	float smallTextSize = 28.0f * heightRatio;
    	
    	// ----------------------------------------------
    	// Configuration of Select Payment Option header
    	// ----------------------------------------------
    	RelativeLayout selectPaymentHeader = (RelativeLayout)activity.findViewById(R.id.selectPaymentHeader);
    	RelativeLayout.LayoutParams selectPaymentHeaderPrams = (RelativeLayout.LayoutParams)selectPaymentHeader.getLayoutParams();
    	// At heightRatio 1.875 the header is 80 * 1.875 = 150 px.
    	selectPaymentHeaderPrams.height = (int)(80.0f * heightRatio);
    	
    	ImageButton appOptionBtn = (ImageButton)activity.findViewById(R.id.appOptionBtn);
    	RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams)appOptionBtn.getLayoutParams();
    	appOptionBtnPrams.height = (int)(64.0f * heightRatio);
    	appOptionBtnPrams.width = (int)(64.0f * widthRatio);
    	// Size uses both ratios, so at 1.8 and 1.875 the button is 115 wide and 120 tall after
    	// truncation.
    	appOptionBtnPrams.leftMargin = (int)(10.0f * widthRatio);
    	
    	TextView selectPaymentHeaderText = (TextView)activity.findViewById(R.id.selectPaymentHeaderText);
    	selectPaymentHeaderText.setTypeface(tfBold);
    	selectPaymentHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	RelativeLayout.LayoutParams selectPaymentHeaderTextPrams = (RelativeLayout.LayoutParams)selectPaymentHeaderText.getLayoutParams();
    	// The title is pushed right by 130 width units, which is 234 px at widthRatio 1.8.
    	selectPaymentHeaderTextPrams.leftMargin = (int)(130.0f * widthRatio);
    	
    	// Configuration of slider menu
    	MenuSliderGuiMgr.MenuSliderInitGui(activity,heightRatio, widthRatio, tfBold, smallTextSize);
    	
    	// ----------------------------------------------
    	// Configuration of Credit or Debit option
    	// ----------------------------------------------
    	RelativeLayout creditDebitOption = (RelativeLayout)activity.findViewById(R.id.creditDebitOption);
    	// Option rows are children of a LinearLayout, so their params must be cast to
    	// LinearLayout.LayoutParams; casting to the wrong type throws ClassCastException.
    	LinearLayout.LayoutParams creditDebitOptionParams = (LinearLayout.LayoutParams)creditDebitOption.getLayoutParams();
    	// Truncation applies here: 105 * 1.875 = 196.875 becomes 196 px.
    	creditDebitOptionParams.height = (int)(105.0f * heightRatio);
    	
    	TextView creditDebitOptionText = (TextView)activity.findViewById(R.id.creditDebitOptionText);
    	creditDebitOptionText.setTypeface(tf);
    	creditDebitOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	
    	RelativeLayout.LayoutParams creditDebitOptionTextParams = (RelativeLayout.LayoutParams)creditDebitOptionText.getLayoutParams();
    	// The label is indented 100 width units, which is 180 px at widthRatio 1.8.
    	creditDebitOptionTextParams.leftMargin = (int)(100.0f * widthRatio);
        
    	// ----------------------------------------------
    	// Configuration of Star Points Option
    	// ----------------------------------------------
    	RelativeLayout starPointsOption = (RelativeLayout)activity.findViewById(R.id.starPointsOption);
    	LinearLayout.LayoutParams starPointsOptionParams = (LinearLayout.LayoutParams)starPointsOption.getLayoutParams();
    	starPointsOptionParams.height = (int)(105.0f * heightRatio);
    	// A 2-unit top margin separates this row from the one above, and the first row has none;
    	// at 1.875 it gives 3.75, truncated to 3 px.
    	starPointsOptionParams.topMargin = (int)(2.0f * heightRatio);
    	
    	TextView starPointOptionText = (TextView)activity.findViewById(R.id.starPointOptionText);
    	starPointOptionText.setTypeface(tf);
    	starPointOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	
    	RelativeLayout.LayoutParams starPointOptionTextParams = (RelativeLayout.LayoutParams)starPointOptionText.getLayoutParams();
    	starPointOptionTextParams.leftMargin = (int)(100.0f * widthRatio);
        
    	// ----------------------------------------------
    	// Configuration of Add to My Bill Option
    	// ----------------------------------------------
    	RelativeLayout addToBillOption = (RelativeLayout)activity.findViewById(R.id.addToBillOption);
    	LinearLayout.LayoutParams addToBillOptionParams = (LinearLayout.LayoutParams)addToBillOption.getLayoutParams();
    	addToBillOptionParams.height = (int)(105.0f * heightRatio);
    	addToBillOptionParams.topMargin = (int)(2.0f * heightRatio);
    	
    	TextView addToBillOptionText = (TextView)activity.findViewById(R.id.addToBillOptionText);
    	addToBillOptionText.setTypeface(tf);
    	addToBillOptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	
    	RelativeLayout.LayoutParams addToBillOptionTextParams = (RelativeLayout.LayoutParams)addToBillOptionText.getLayoutParams();
    	// The same 100-unit indent as the other two rows keeps all three labels aligned.
    	addToBillOptionTextParams.leftMargin = (int)(100.0f * widthRatio);
    }
}
