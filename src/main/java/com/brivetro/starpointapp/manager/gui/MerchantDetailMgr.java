/*
 * Sizes and styles the merchant offer detail screen so a layout drawn for a 600 by 1024 reference
 * display keeps its proportions on the actual display. Every height and vertical margin is
 * multiplied by the display height over 1024, every width and horizontal margin by the display
 * width over 600, and text sizes are set in raw pixels from the height factor. The work is done by
 * editing the layout params objects of views already inflated into the activity. Those edits are
 * picked up when the views are next measured, which happens on its own if this runs right after
 * the content view is set. The menu slider gets the same factors, bold typeface and medium text
 * size, so it scales in step with this screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

public class MerchantDetailMgr {
	/**
	 * Takes an activity whose content view holds every id looked up below; if an id is missing,
	 * findViewById returns null and the following getLayoutParams call throws
	 * NullPointerException.
	 */
	public static void InitGui(Activity currentActivity){
		//get GUI elements
		Display mDisplay = ((WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The two factors are independent, so shapes stretch when the display's aspect differs
		// from 600:1024. On a 720 by 1280 display height_ratio is 1.25 and width_ratio is 1.2, so
		// the 64 by 64 option button below becomes 80 pixels high and 76 wide, because the int
		// cast truncates 76.8.
		float height_ratio = (float)mDisplay.getHeight()/1024.0f;
		float width_ratio = (float)mDisplay.getWidth()/600.0f;
		// Both typefaces are rebuilt from the asset files on every call rather than shared between
		// screens.
		Typeface tfExtraBold = Typeface.createFromAsset(currentActivity.getAssets(), "fonts/Axiata Bold.otf");
		Typeface tfThin = Typeface.createFromAsset(currentActivity.getAssets(), "fonts/Axiata Book.otf");
		
		// Font sizes follow the height factor only, so text grows with display height whatever the
		// width; with height_ratio 1.25, font_size_l is 40 px and font_size_m is 35 px.
		float font_size_xxl = 48.0f * height_ratio;
		float font_size_xl = 40.0f * height_ratio;
		float font_size_l = 32.0f * height_ratio; 
		float font_size_m = 28.0f * height_ratio;
		
		RelativeLayout vouOfferHeader = (RelativeLayout)currentActivity.findViewById(R.id.vouOfferHeader);
		// Each cast names the type of the view's parent, not of the view itself, so moving a view
		// under a different container in the layout file makes its cast throw ClassCastException.
		RelativeLayout.LayoutParams vouOfferHeaderPrams = (RelativeLayout.LayoutParams) vouOfferHeader.getLayoutParams();
		vouOfferHeaderPrams.height = (int)(80*height_ratio);
		
		ImageButton appOptionBtn=(ImageButton)currentActivity.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int)(64*height_ratio);
		appOptionBtnPrams.width = (int)(64*width_ratio);
		appOptionBtnPrams.leftMargin = (int)(10*width_ratio);
		
		TextView merchantDetailHeaderText = (TextView)currentActivity.findViewById(R.id.merchantDetailHeaderText);
		merchantDetailHeaderText.setTypeface(tfExtraBold);
		// COMPLEX_UNIT_PX makes the value a plain pixel count, so it is not multiplied again by
		// screen density or by the user's font scale.
		merchantDetailHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_l);
		
		// Hands the shared slide-out menu this screen's two factors, the bold typeface and the
		// medium size, so the menu scales with the rest of the screen.
		MenuSliderGuiMgr.MenuSliderInitGui(currentActivity, height_ratio, width_ratio, tfExtraBold, font_size_m);
		
		//store
		RelativeLayout detailLayout = (RelativeLayout)currentActivity.findViewById(R.id.detailLayout);
		// From here the params are LinearLayout.LayoutParams, so these store sections are children
		// of a LinearLayout; the 1 and 2 unit top margins below leave thin gaps between them.
		LinearLayout.LayoutParams detailLayoutParams = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
		detailLayoutParams.height=(int) (240*height_ratio);
		
		RelativeLayout locationDetailLayout = (RelativeLayout)currentActivity.findViewById(R.id.locationDetailLayout);
		LinearLayout.LayoutParams locationDetailLayoutParams = (LinearLayout.LayoutParams) locationDetailLayout.getLayoutParams();
		locationDetailLayoutParams.height=(int) (130*height_ratio);
		locationDetailLayoutParams.topMargin=(int) (2*height_ratio);
		
		LinearLayout detailBtnLayout = (LinearLayout)currentActivity.findViewById(R.id.detailBtnLayout);
		LinearLayout.LayoutParams detailBtnLayoutParams = (LinearLayout.LayoutParams) detailBtnLayout.getLayoutParams();
		detailBtnLayoutParams.height=(int) (96*height_ratio);
		// Truncation can erase very small margins: on an 800 pixel high display the factor is
		// 0.78125, so this 1 unit margin becomes 0 and the gap disappears.
		detailBtnLayoutParams.topMargin=(int) (1*height_ratio);

		ImageButton detailMapBtn = (ImageButton)currentActivity.findViewById(R.id.detailMapBtn);
		LinearLayout.LayoutParams detailMapBtnParams = (LinearLayout.LayoutParams) detailMapBtn.getLayoutParams();
		// The four buttons and the blank image each get 120 of the 600 reference units, so
		// together the five span the row's full width; their heights come from the layout file.
		detailMapBtnParams.width=(int) (120*width_ratio);

		ImageButton detailCallBtn = (ImageButton)currentActivity.findViewById(R.id.detailCallBtn);
		LinearLayout.LayoutParams detailCallBtnParams = (LinearLayout.LayoutParams) detailCallBtn.getLayoutParams();
		detailCallBtnParams.width=(int) (120*width_ratio);

		ImageButton detailGameBtn = (ImageButton)currentActivity.findViewById(R.id.detailGameBtn);
		LinearLayout.LayoutParams detailGameBtnParams = (LinearLayout.LayoutParams) detailGameBtn.getLayoutParams();
		detailGameBtnParams.width=(int) (120*width_ratio);
		
		ImageButton detailShareBtn = (ImageButton)currentActivity.findViewById(R.id.detailShareBtn);
		LinearLayout.LayoutParams detailShareBtnParams = (LinearLayout.LayoutParams) detailShareBtn.getLayoutParams();
		detailShareBtnParams.width=(int) (120*width_ratio);
		
		ImageView detailblank = (ImageView)currentActivity.findViewById(R.id.detailblank);
		LinearLayout.LayoutParams detailblankParams = (LinearLayout.LayoutParams) detailblank.getLayoutParams();
		detailblankParams.width=(int) (120*width_ratio);
		
		RelativeLayout detailValidityLayout = (RelativeLayout)currentActivity.findViewById(R.id.detailValidityLayout);
		LinearLayout.LayoutParams detailValidityLayoutParams = (LinearLayout.LayoutParams) detailValidityLayout.getLayoutParams();
		detailValidityLayoutParams.height=(int) (130*height_ratio);
		detailValidityLayoutParams.topMargin=(int) (2*height_ratio);
		
		RelativeLayout detailLargeDescriptionlayout = (RelativeLayout)currentActivity.findViewById(R.id.detailLargeDescriptionlayout);
		LinearLayout.LayoutParams detailLargeDescriptionlayoutParams = (LinearLayout.LayoutParams) detailLargeDescriptionlayout.getLayoutParams();
		detailLargeDescriptionlayoutParams.topMargin =(int) (2*height_ratio);
		//voucher offer
		ImageView offerImage = (ImageView)currentActivity.findViewById(R.id.offerImage);
		RelativeLayout.LayoutParams offerImageParams = (RelativeLayout.LayoutParams) offerImage.getLayoutParams();
		// The offer image scales by separate factors, so its 180 by 180 square becomes 225 high by
		// 216 wide on a 720 by 1280 display.
		offerImageParams.height= ((int) (180*height_ratio));
		offerImageParams.width= ((int) (180*width_ratio));
		offerImageParams.topMargin= ((int) (30*height_ratio));
		offerImageParams.leftMargin= ((int) (20*width_ratio));
		
		
		TextView offerNameText = (TextView) currentActivity.findViewById(R.id.offerNameText);
		RelativeLayout.LayoutParams offerNameTextParams = (RelativeLayout.LayoutParams) offerNameText.getLayoutParams();
		offerNameTextParams.leftMargin = ((int) (20*width_ratio));
        offerNameText.setTypeface(tfExtraBold);
        offerNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_l);
        
        
        TextView offerDescriptionText = (TextView) currentActivity.findViewById(R.id.offerDescriptionText);
		RelativeLayout.LayoutParams offerDescriptionTextParams = (RelativeLayout.LayoutParams) offerDescriptionText.getLayoutParams();
		offerDescriptionTextParams.topMargin = ((int) (5*height_ratio));
		
	

		offerDescriptionText.setTypeface(tfThin);
		offerDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_m);
		// Only right padding is set, which keeps wrapped description text 5 reference units off
		// the right edge; the detail description further down is padded the same way.
		offerDescriptionText.setPadding(0,0,(int)(5*width_ratio),0);

		// Each section below follows the same pattern: a bold heading at the large size, indented
		// 20 units and placed 10 units down, then a detail text in the thin face at the medium
		// size, also 10 units down.
		TextView locationText = (TextView) currentActivity.findViewById(R.id.locationText);
		RelativeLayout.LayoutParams locationTextParams = (RelativeLayout.LayoutParams) locationText.getLayoutParams();
		locationTextParams.topMargin = ((int) (10*height_ratio));
		locationTextParams.leftMargin = ((int) (20*width_ratio));
		locationText.setTypeface(tfExtraBold);
		locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_l);
        
        TextView locationDetailText = (TextView) currentActivity.findViewById(R.id.locationDetailText);
		RelativeLayout.LayoutParams locationDetailTextParams = (RelativeLayout.LayoutParams) locationDetailText.getLayoutParams();
		locationDetailTextParams.topMargin = ((int) (10*height_ratio));

		locationDetailText.setTypeface(tfThin);
		locationDetailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_m);
		
		TextView validityText = (TextView) currentActivity.findViewById(R.id.validityText);
		RelativeLayout.LayoutParams validityTextParams = (RelativeLayout.LayoutParams) validityText.getLayoutParams();
		validityTextParams.topMargin = ((int) (10*height_ratio));
		validityTextParams.leftMargin = ((int) (20*width_ratio));
		validityText.setTypeface(tfExtraBold);
		validityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_l);
		
		TextView validityDetailView = (TextView) currentActivity.findViewById(R.id.validityDetailView);
		RelativeLayout.LayoutParams validityDetailViewParams = (RelativeLayout.LayoutParams) validityDetailView.getLayoutParams();
		validityDetailViewParams.topMargin = ((int) (10*height_ratio));
		
		validityDetailView.setTypeface(tfThin);
		validityDetailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_m);
		
		TextView descriptionText = (TextView) currentActivity.findViewById(R.id.descriptionText);
		RelativeLayout.LayoutParams descriptionTextParams = (RelativeLayout.LayoutParams) descriptionText.getLayoutParams();
		descriptionTextParams.topMargin = ((int) (10*height_ratio));
		descriptionTextParams.leftMargin = ((int) (20*width_ratio));
		descriptionText.setTypeface(tfExtraBold);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_l);
		
		TextView detailDescriptionText = (TextView) currentActivity.findViewById(R.id.detailDescriptionText);
		RelativeLayout.LayoutParams detailDescriptionTextParams = (RelativeLayout.LayoutParams) detailDescriptionText.getLayoutParams();
		detailDescriptionTextParams.topMargin = ((int) (10*height_ratio));
		
		detailDescriptionText.setTypeface(tfThin);
		detailDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_m);
		detailDescriptionText.setPadding(0,0,(int)(5*width_ratio),0);
        
		
		ImageButton offerVouBuyBtn = (ImageButton)currentActivity.findViewById(R.id.offerVouBuyBtn);
		RelativeLayout.LayoutParams offerVouBuyBtnParams = (RelativeLayout.LayoutParams) offerVouBuyBtn.getLayoutParams();
		// At 720 by 1280 the buy button's 135 by 40 reference size becomes 162 wide by 50 high.
		offerVouBuyBtnParams.height=(int) (40*height_ratio);
		offerVouBuyBtnParams.width=(int) (135*width_ratio);
	}

}
