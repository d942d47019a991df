/*
 * Scales the map screen's header, menu slider and bottom button panel from a 600 by 1024 pixel
 * reference layout to the current display. InitGui first derives a height ratio and a width ratio
 * from the display size. It then loads the bold font, computes text sizes and rewrites the
 * LayoutParams of each view it looks up in the activity. The ratios, the font and the small text
 * size are passed on to MenuSliderGuiMgr, which sizes the slider rows. It must run after the
 * activity's content view holds all of these ids, since findViewById returns null for a missing id
 * and the next call would then throw.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

/**
 * MapViewMgr initiate the MapView's UIs
 * to accommodate the device's resolutions.
 *
 */
public class MapViewMgr {

	/**
	 * Init MapView's UIs according to device resolutions
	 *
	 * @param activity A map view activity
	 */
	public static void InitGui(Activity activity) {
		//get device's display size ratios
		Display mDisplay = ((WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		// Each reference pixel value below is multiplied by one of these ratios. On a 720 by 1280
		// display, heightRatio is 1280 / 1024 = 1.25 and widthRatio is 720 / 600 = 1.2. When the
		// display's aspect differs from 600:1024 the two ratios differ, so elements given equal
		// reference width and height come out unequal.
		float heightRatio = ((float) mDisplay.getHeight()) / ((float) 1024);
		float widthRatio = ((float) mDisplay.getWidth()) / ((float) 600);

		//set fonts
		Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");
		Typeface tfBook = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");

		//define font sizes;
		float largeTextSize = 48 * heightRatio;
		// Text sizes scale with height only. With heightRatio 1.25 the medium size becomes 40
		// pixels, applied as raw pixels through COMPLEX_UNIT_PX so no density scaling is added on
		// top.
		float mediamTextSize = 32 * heightRatio;
		float smallTextSize = 28 * heightRatio;

		//header ui
		RelativeLayout mapViewHeader = (RelativeLayout) activity.findViewById(R.id.mapViewHeader);
		// The cast requires the header's parent to be a RelativeLayout; the existing params object
		// is edited in place rather than replaced.
		RelativeLayout.LayoutParams mapViewHeaderPrams = (RelativeLayout.LayoutParams) mapViewHeader.getLayoutParams();
		mapViewHeaderPrams.height = (int) (80 * heightRatio);

		ImageButton appOptionBtn = (ImageButton) activity.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		// The (int) cast truncates, so 64 * 1.2 = 76.8 becomes 76 pixels.
		appOptionBtnPrams.height = (int) (64 * heightRatio);
		appOptionBtnPrams.width = (int) (64 * widthRatio);
		appOptionBtnPrams.leftMargin = (int) (10 * widthRatio);

		TextView mapViewHeaderText = (TextView) activity.findViewById(R.id.mapViewHeaderText);
		mapViewHeaderText.setTypeface(tfBold);
		mapViewHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		RelativeLayout.LayoutParams mapViewHeaderTextPrams = (RelativeLayout.LayoutParams) mapViewHeaderText.getLayoutParams();
		mapViewHeaderTextPrams.leftMargin = (int) (130 * widthRatio);

		//menu slider ui
		MenuSliderGuiMgr.MenuSliderInitGui(activity, heightRatio, widthRatio, tfBold, smallTextSize);

		//bottom buttons' panel
		RelativeLayout bottomButtonPanel = (RelativeLayout) activity.findViewById(R.id.bottomButtonPanel);
		RelativeLayout.LayoutParams bottomButtonPanelParams = (RelativeLayout.LayoutParams) bottomButtonPanel.getLayoutParams();
		bottomButtonPanelParams.height = (int) (160 * heightRatio);
		// At reference scale the panel spans the full 600 unit width, which is the display width
		// up to truncation; the three 200 unit buttons below add up to that same width.
		bottomButtonPanelParams.width = (int) (600 * widthRatio);

		ImageButton bottomListViewBtn = (ImageButton) activity.findViewById(R.id.bottomListViewBtn);
		RelativeLayout.LayoutParams bottomListViewBtnParams = (RelativeLayout.LayoutParams) bottomListViewBtn.getLayoutParams();
		bottomListViewBtnParams.height = (int) (110 * heightRatio);
		bottomListViewBtnParams.width = (int) (200 * widthRatio);

		ImageButton bottomRefreshBtn = (ImageButton) activity.findViewById(R.id.bottomRefreshBtn);
		RelativeLayout.LayoutParams bottomRefreshBtnParams = (RelativeLayout.LayoutParams) bottomRefreshBtn.getLayoutParams();
		bottomRefreshBtnParams.height = (int) (110 * heightRatio);
		bottomRefreshBtnParams.width = (int) (200 * widthRatio);

		ImageButton bottomArViewBtn = (ImageButton) activity.findViewById(R.id.bottomArViewBtn);
		RelativeLayout.LayoutParams bottomArViewBtnParams = (RelativeLayout.LayoutParams) bottomArViewBtn.getLayoutParams();
		bottomArViewBtnParams.height = (int) (110 * heightRatio);
		bottomArViewBtnParams.width = (int) (200 * widthRatio);

		ImageView upDownArrow = (ImageView) activity.findViewById(R.id.upDownArrow);
		RelativeLayout.LayoutParams upDownArrowParams = (RelativeLayout.LayoutParams) upDownArrow.getLayoutParams();
		// The arrow gets equal reference height and width, so it stays square only when the two
		// ratios match.
		upDownArrowParams.height = (int) (45 * heightRatio);
		upDownArrowParams.width = (int) (45 * widthRatio);
	}
}
