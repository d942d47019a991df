/*
 * Sizes and styles the merchant directory screen from the same 600 by 1024 reference layout.
 * Heights scale by the display height over 1024, widths by the display width over 600, and text
 * sizes are pixel values from the height factor. It rewrites the layout params of the header,
 * search bar, bottom button panel and loading image already inflated in the activity, and passes
 * the same factors to the shared menu slider setup. Only the header text and the search field get
 * a typeface here.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

public class MerchantDirectoryMgr {
	/**
	 * Needs the activity's content view to already hold each id used here, since any null lookup
	 * fails at the next getLayoutParams call.
	 */
	public static void InitGui(Activity currentActivity){
		//get GUI elements
		Display mDisplay = ((WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		float height_ratio = (float)mDisplay.getHeight()/1024.0f;
		float width_ratio = (float)mDisplay.getWidth()/600.0f;
		Typeface tfExtraBold = Typeface.createFromAsset(currentActivity.getAssets(), "fonts/Axiata Bold.otf");
		Typeface tfThin = Typeface.createFromAsset(currentActivity.getAssets(), "fonts/Axiata Book.otf");
		
		float font_size_xxl = 120.0f * height_ratio;
		float font_size_xl = 48.0f * height_ratio;
		float font_size_l = 32.0f * height_ratio; 
		float font_size_m = 28.0f * height_ratio;
		
		RelativeLayout merchantDirectoryHeader = (RelativeLayout)currentActivity.findViewById(R.id.merchantDirectoryHeader);
		RelativeLayout.LayoutParams merchantDirectoryHeaderParams = (RelativeLayout.LayoutParams) merchantDirectoryHeader.getLayoutParams();
		merchantDirectoryHeaderParams.height = (int)(80*height_ratio);
		
		ImageButton appOptionBtn=(ImageButton)currentActivity.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int)(64*height_ratio);
		appOptionBtnPrams.width = (int)(64*width_ratio);
		appOptionBtnPrams.leftMargin = (int)(10*width_ratio);
		
		TextView merchantDirectoryText = (TextView)currentActivity.findViewById(R.id.merchantDirectoryText);
		merchantDirectoryText.setTypeface(tfExtraBold);
		merchantDirectoryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_size_l);
		
		MenuSliderGuiMgr.MenuSliderInitGui(currentActivity, height_ratio, width_ratio, tfExtraBold, font_size_m);
		
		//map layout
		RelativeLayout searchLayout = (RelativeLayout)currentActivity.findViewById(R.id.searchLayout);
		RelativeLayout.LayoutParams searchLayoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
		searchLayoutParams.height=(int) (160*height_ratio);
		
		EditText searchEditText = (EditText)currentActivity.findViewById(R.id.searchEditText);
		// The search field gets a typeface but no text size, so it keeps the size set in the
		// layout file.
		searchEditText.setTypeface(tfThin);
		RelativeLayout.LayoutParams searchEditTextParams = (RelativeLayout.LayoutParams) searchEditText.getLayoutParams();
		searchEditTextParams.width = (int)(440*width_ratio);
		searchEditTextParams.height = (int)(75*height_ratio);
		searchEditTextParams.leftMargin = (int)(40*width_ratio);
		
		// The 80 unit left padding pushes typed text to the right inside the 440 unit field,
		// leaving 360 units for text; on a 720 wide display that padding is 96 pixels.
		searchEditText.setPadding((int)(80*width_ratio),0, 0, 0);
		
		ImageButton selectCategoryBtn = (ImageButton)currentActivity.findViewById(R.id.selectCategoryBtn);
		RelativeLayout.LayoutParams selectCategoryBtnParams = (RelativeLayout.LayoutParams) selectCategoryBtn.getLayoutParams();
		selectCategoryBtnParams.height = (int)(75*height_ratio);
		selectCategoryBtnParams.width = (int)(75*width_ratio);
		selectCategoryBtnParams.leftMargin = (int)(10*width_ratio);
		
		RelativeLayout bottomButtonPanel = (RelativeLayout)currentActivity.findViewById(R.id.bottomButtonPanel);
		RelativeLayout.LayoutParams bottomButtonPanelParams = (RelativeLayout.LayoutParams) bottomButtonPanel.getLayoutParams();
		bottomButtonPanelParams.height = (int)(115*height_ratio);
		// 600 times width_ratio equals the display width, apart from float rounding and int
		// truncation, so the panel spans the screen.
		bottomButtonPanelParams.width = (int)(600*width_ratio);
		
		ImageButton merDirMapBtn = (ImageButton)currentActivity.findViewById(R.id.merDirMapBtn);
		RelativeLayout.LayoutParams merDirMapBtnParams = (RelativeLayout.LayoutParams) merDirMapBtn.getLayoutParams();
		merDirMapBtnParams.height = (int)(110*height_ratio);
		// The three bottom buttons are 200 units wide each, together the panel's full 600, and at
		// 110 units high they are 5 units shorter than the 115 unit panel.
		merDirMapBtnParams.width = (int)(200*width_ratio);
		
		ImageButton merDirRefreshBtn = (ImageButton)currentActivity.findViewById(R.id.merDirRefreshBtn);
		RelativeLayout.LayoutParams merDirRefreshBtnParams = (RelativeLayout.LayoutParams) merDirRefreshBtn.getLayoutParams();
		merDirRefreshBtnParams.height = (int)(110*height_ratio);
		merDirRefreshBtnParams.width = (int)(200*width_ratio);
		
		ImageButton merDiaArViewBtn = (ImageButton)currentActivity.findViewById(R.id.merDiaArViewBtn);
		RelativeLayout.LayoutParams merDiaArViewBtnParams = (RelativeLayout.LayoutParams) merDiaArViewBtn.getLayoutParams();
		merDiaArViewBtnParams.height = (int)(110*height_ratio);
		merDiaArViewBtnParams.width = (int)(200*width_ratio);
		
		ImageView loading_rotating_img = (ImageView) currentActivity.findViewById(R.id.loading_rotating_img);
		RelativeLayout.LayoutParams loading_rotating_img_params = (RelativeLayout.LayoutParams) loading_rotating_img.getLayoutParams();
		loading_rotating_img_params.height=(int) (100*height_ratio);
		// The loading image is a 100 unit square in reference terms but scales by two factors, so
		// on a 720 by 1280 display it becomes 125 high by 120 wide.
		loading_rotating_img_params.width=(int) (100*width_ratio);
	}

}
