/*
 * Scales the point transfer screen's header, menu button, title and three option rows to the
 * device display. A single static method reads the display size in pixels and turns it into ratios
 * against a 600 by 1024 reference layout. It then multiplies each fixed design size by the
 * matching ratio. It also loads two typefaces from app assets and passes the ratios, the bold
 * typeface and the small text size to MenuSliderGuiMgr, so the slider menu follows the same scale.
 * The activity's content view must already contain every view ID looked up here.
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

public class PointTransferMgr {

    /**
     * Must run after the layout is inflated, because findViewById returns null for an absent ID
     * and the cast-and-dereference that follows would throw NullPointerException.
     */
    public static void InitGui(Activity activity) {
    	
    	// Get screen size
    	Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	int height = mDisplay.getHeight();
    	int width = mDisplay.getWidth();
    	
    	// Calculating ratios
    	float heightRatio = height / 1024.0f; 
    	// Heights scale by height/1024 and widths by width/600; for example, a 720 by 1280 display
    	// gives heightRatio 1.25 and widthRatio 1.2.
    	float widthRatio = width / 600.0f;
    	
    	// Getting fonts header
    	Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");
    	Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");
    	
    	// Text size
    	float largeTextSize = 48.0f * heightRatio;
    	// Text sizes follow only the height ratio and are later applied with COMPLEX_UNIT_PX, so
    	// they are raw pixels; with heightRatio 1.25 this one is 40 px.
    	float mediamTextSize = 32.0f * heightRatio;
    	float smallMediumTextSize = 30.0f * heightRatio;
    	float smallTextSize = 28.0f * heightRatio;
    	
    	// ----------------------------------------
    	// Configuration of Point Transfer header
    	// ----------------------------------------
    	RelativeLayout pointTransferHeader = (RelativeLayout)activity.findViewById(R.id.pointTransferHeader);
    	RelativeLayout.LayoutParams pointTransferHeaderParams = (RelativeLayout.LayoutParams)pointTransferHeader.getLayoutParams();
    	// The params object is edited in place without setLayoutParams, so the new height takes
    	// effect at the view's next layout pass; the (int) cast truncates, so 80 * 1.25 gives 100.
    	pointTransferHeaderParams.height = (int)(80.0f * heightRatio);
    	
    	ImageButton appOptionBtn = (ImageButton)activity.findViewById(R.id.appOptionBtn);
    	RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams)appOptionBtn.getLayoutParams();
    	appOptionBtnPrams.height = (int)(64.0f * heightRatio);
    	// Width uses widthRatio and height uses heightRatio, so the button is square only when the
    	// display matches the 600:1024 aspect; at ratios 1.2 and 1.25 it becomes 76 by 80.
    	appOptionBtnPrams.width = (int)(64.0f * widthRatio);
    	appOptionBtnPrams.leftMargin = (int)(10.0f * widthRatio);
    	
    	TextView pointTransferText = (TextView)activity.findViewById(R.id.pointTransferText);
    	pointTransferText.setTypeface(tfBold);
    	pointTransferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
    	
    	// Configuration of slider menu
    	MenuSliderGuiMgr.MenuSliderInitGui(activity,heightRatio, widthRatio, tfBold, smallTextSize);
    	
    	// Configuring select StarP to Fly & Smile Option
    	RelativeLayout starPtoFlySmileOption = (RelativeLayout)activity.findViewById(R.id.starPtoFlySmileOption);
    	// The cast follows the parent type: option rows sit in a LinearLayout, so their params are
    	// LinearLayout.LayoutParams, while the text inside a row uses RelativeLayout.LayoutParams;
    	// a mismatch throws ClassCastException.
    	LinearLayout.LayoutParams starPtoFlySmileOptionParams = (LinearLayout.LayoutParams)starPtoFlySmileOption.getLayoutParams();
    	starPtoFlySmileOptionParams.height = (int)(105.0f * heightRatio);

    	
    	TextView starPtoFlySmileText = (TextView)activity.findViewById(R.id.starPtoFlySmileText);
    	starPtoFlySmileText.setTypeface(tf);
    	starPtoFlySmileText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallMediumTextSize);
    	
    	RelativeLayout.LayoutParams starPtoFlySmileTextParams = (RelativeLayout.LayoutParams)starPtoFlySmileText.getLayoutParams();
    	starPtoFlySmileTextParams.leftMargin = (int)(90.0f * widthRatio);
    	
    	// Configuring select StarP to HSBC Rewards Option
    	RelativeLayout starPtoHSBCRewardsOption = (RelativeLayout)activity.findViewById(R.id.starPtoHSBCRewardsOption);
    	LinearLayout.LayoutParams starPtoHSBCRewardsOptionParams = (LinearLayout.LayoutParams)starPtoHSBCRewardsOption.getLayoutParams();
    	starPtoHSBCRewardsOptionParams.height = (int)(105.0f * heightRatio);
    	// Only the second and third rows get a top gap, and at small ratios it can truncate to
    	// zero: a 480-pixel-tall display gives 2 * 0.46875 = 0.9375, which is cast to 0.
    	starPtoHSBCRewardsOptionParams.topMargin = (int)(2.0f * heightRatio);
    	
    	TextView starPtoHSBCRewardsText = (TextView)activity.findViewById(R.id.starPtoHSBCRewardsText);
    	starPtoHSBCRewardsText.setTypeface(tf);
    	starPtoHSBCRewardsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallMediumTextSize);
    	
    	RelativeLayout.LayoutParams starPtoHSBCRewardsTextParams = (RelativeLayout.LayoutParams)starPtoHSBCRewardsText.getLayoutParams();
    	starPtoHSBCRewardsTextParams.leftMargin = (int)(90.0f * widthRatio);
    	
    	// Configuring select HSBC Rewards to StarP Option
    	RelativeLayout hsbcRewardstoStarPOption = (RelativeLayout)activity.findViewById(R.id.hsbcRewardstoStarPOption);
    	LinearLayout.LayoutParams hsbcRewardstoStarPOptionParams = (LinearLayout.LayoutParams)hsbcRewardstoStarPOption.getLayoutParams();
    	hsbcRewardstoStarPOptionParams.height = (int)(105.0f * heightRatio);
    	hsbcRewardstoStarPOptionParams.topMargin = (int)(2.0f * heightRatio);
    	
    	TextView hsbcRewardstoStarPText = (TextView)activity.findViewById(R.id.hsbcRewardstoStarPText);
    	hsbcRewardstoStarPText.setTypeface(tf);
    	hsbcRewardstoStarPText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallMediumTextSize);
    	
    	RelativeLayout.LayoutParams hsbcRewardstoStarPTextParams = (RelativeLayout.LayoutParams)hsbcRewardstoStarPText.getLayoutParams();
    	hsbcRewardstoStarPTextParams.leftMargin = (int)(90.0f * widthRatio);
    	
    	
    	
    }
}
