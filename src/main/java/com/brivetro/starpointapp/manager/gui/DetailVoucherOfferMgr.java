/*
 * Sizes the voucher offer detail screen for the device by scaling every design measurement from a
 * 600 by 1024 pixel layout. InitGui takes the display size, computes a width ratio and a height
 * ratio, loads a bold and a book typeface, and sets heights, widths, margins, padding, fonts and
 * pixel text sizes on views found by id. The header, option button and menu slider setup follow
 * the same steps as the other screen managers in this package, and the offer details follow: the
 * image and name, the action button row, and the location, validity and description blocks. Values
 * change the views' existing layout params in place.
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

public class DetailVoucherOfferMgr {

	/**
	 * Requires the inflated detail layout to contain every id used below; any missing one returns
	 * null from findViewById and the method fails at its first use of that view. Each cast assumes
	 * the parent container type noted in its params class.
	 */
	public static void InitGui(Activity activity) {
		Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Design space is 600 pixels wide and 1024 high; a 720 by 1280 display gives heightRatio
		// 1.25 and widthRatio 1.2, and both are floats so the pixel values keep their fractions
		// until each cast to int.
		float heightRatio = (float) mDisplay.getHeight() / 1024;
		float widthRatio = (float) mDisplay.getWidth() / 600;
		Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");

		// All four sizes depend only on the height ratio; at 1.25 they are 60, 50, 40 and 35
		// pixels.
		float largeTextSize = 48 * heightRatio;
		float midLargeTextSize = 40 * heightRatio;
		float mediamTextSize = 32 * heightRatio;
		float smallTextSize = 28 * heightRatio;
		
		RelativeLayout vouOfferHeader = (RelativeLayout) activity.findViewById(R.id.vouOfferHeader);
		RelativeLayout.LayoutParams vouOfferHeaderPrams = (RelativeLayout.LayoutParams) vouOfferHeader.getLayoutParams();
		vouOfferHeaderPrams.height = (int) (80 * heightRatio);
		
		ImageButton appOptionBtn = (ImageButton) activity.findViewById(R.id.appOptionBtn);
		RelativeLayout.LayoutParams appOptionBtnPrams = (RelativeLayout.LayoutParams) appOptionBtn.getLayoutParams();
		appOptionBtnPrams.height = (int) (64 * heightRatio);
		appOptionBtnPrams.width = (int) (64 * widthRatio);
		appOptionBtnPrams.leftMargin = (int) (10 * widthRatio);
		
		TextView vouOfferDetailHeaderText = (TextView)activity.findViewById(R.id.vouOfferDetailHeaderText);
		vouOfferDetailHeaderText.setTypeface(tfBold);
		vouOfferDetailHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		
		// Hands the same ratios, bold typeface and small text size to MenuSliderGuiMgr so that its
		// values come from the same scale as this screen.
		MenuSliderGuiMgr.MenuSliderInitGui(activity,heightRatio,widthRatio,tfBold,smallTextSize);

		RelativeLayout detailLayout = (RelativeLayout) activity.findViewById(R.id.detailLayout);
		LinearLayout.LayoutParams detailLayoutParams = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
		
		ImageView detail_voucher_tag = (ImageView) activity.findViewById(R.id.detail_voucher_tag);
		RelativeLayout.LayoutParams detail_voucher_tag_params = (RelativeLayout.LayoutParams) detail_voucher_tag.getLayoutParams();
		// The 95 pixel tag scales height and width by different ratios, so it stays square only
		// when the display has the 600 to 1024 proportions; at 720 by 1280 it is 118 tall and 114
		// wide after truncation.
		detail_voucher_tag_params.height = (int) (95 * heightRatio);
		detail_voucher_tag_params.width = (int) (95 * widthRatio);
		
		ImageView voucher_tag_line = (ImageView) activity.findViewById(R.id.voucher_tag_line);
		RelativeLayout.LayoutParams voucherTagLineParams = (RelativeLayout.LayoutParams) voucher_tag_line.getLayoutParams();
		
		RelativeLayout detail_view_layout = (RelativeLayout) activity.findViewById(R.id.detail_view_layout);
		RelativeLayout.LayoutParams detailViewLayoutParams = (RelativeLayout.LayoutParams) detail_view_layout.getLayoutParams();
		
		RelativeLayout locationDetailLayout = (RelativeLayout) activity.findViewById(R.id.locationDetailLayout);
		LinearLayout.LayoutParams locationDetailLayoutParams = (LinearLayout.LayoutParams) locationDetailLayout.getLayoutParams();
		// Multiplying by zero yields a zero top margin on every display, whatever the ratio.
		locationDetailLayoutParams.topMargin = (int) (0 * heightRatio);
		
		LinearLayout detailBtnLayout = (LinearLayout) activity.findViewById(R.id.detailBtnLayout);
		LinearLayout.LayoutParams detailBtnLayoutParams = (LinearLayout.LayoutParams) detailBtnLayout.getLayoutParams();
		detailBtnLayoutParams.height = (int) (96 * heightRatio);
		// The int cast truncates, so small design values can vanish: on a display 800 pixels high
		// the ratio is about 0.78 and this 1 pixel margin becomes 0, while the 2 pixel margins
		// below become 1.
		detailBtnLayoutParams.topMargin = (int) (1 * heightRatio);
		
		ImageButton detailMapBtn = (ImageButton) activity.findViewById(R.id.detailMapBtn);
		LinearLayout.LayoutParams detailMapBtnParams = (LinearLayout.LayoutParams) detailMapBtn.getLayoutParams();
		// The map, call, game and share buttons and the blank image each get 120 design pixels,
		// and five of them make up the 600 pixel design width of the button row.
		detailMapBtnParams.width = (int) (120 * widthRatio);
		
		ImageButton detailCallBtn = (ImageButton) activity.findViewById(R.id.detailCallBtn);
		LinearLayout.LayoutParams detailCallBtnParams = (LinearLayout.LayoutParams) detailCallBtn.getLayoutParams();
		detailCallBtnParams.width = (int) (120 * widthRatio);
		
		ImageButton detailGameBtn = (ImageButton) activity.findViewById(R.id.detailGameBtn);
		LinearLayout.LayoutParams detailGameBtnParams = (LinearLayout.LayoutParams) detailGameBtn.getLayoutParams();
		detailGameBtnParams.width = (int) (120 * widthRatio);
		
		ImageButton detailShareBtn = (ImageButton) activity.findViewById(R.id.detailShareBtn);
		LinearLayout.LayoutParams detailShareBtnParams = (LinearLayout.LayoutParams) detailShareBtn.getLayoutParams();
		detailShareBtnParams.width = (int) (120 * widthRatio);
		
		ImageView detailblank = (ImageView) activity.findViewById(R.id.detailblank);
		LinearLayout.LayoutParams detailblankParams = (LinearLayout.LayoutParams) detailblank.getLayoutParams();
		detailblankParams.width = (int) (120 * widthRatio);
		
		RelativeLayout detailValidityLayout = (RelativeLayout)activity.findViewById(R.id.detailValidityLayout);
		LinearLayout.LayoutParams detailValidityLayoutParams = (LinearLayout.LayoutParams ) detailValidityLayout.getLayoutParams();
		detailValidityLayoutParams.height = (int) (130*heightRatio);
		detailValidityLayoutParams.topMargin = (int) (2 * heightRatio);
		
		RelativeLayout detailLargeDescriptionlayout = (RelativeLayout) activity.findViewById(R.id.detailLargeDescriptionlayout);
		LinearLayout.LayoutParams detailLargeDescriptionlayoutParams = (LinearLayout.LayoutParams) detailLargeDescriptionlayout.getLayoutParams();
		detailLargeDescriptionlayoutParams.topMargin = (int) (2 * heightRatio);
		
		ImageView offerImage = (ImageView) activity.findViewById(R.id.offerImage);
		RelativeLayout.LayoutParams offerImageParams = (RelativeLayout.LayoutParams) offerImage.getLayoutParams();
		// Height uses heightRatio and width uses widthRatio, so at 720 by 1280 the 180 pixel image
		// is 225 tall and 216 wide rather than square.
		offerImageParams.height = (int)(180*heightRatio);
		offerImageParams.width = (int)(180*widthRatio);
		offerImageParams.topMargin = (int)(20*heightRatio);
		offerImageParams.leftMargin = (int)(20*widthRatio);
		offerImageParams.bottomMargin = (int)(20*heightRatio);
		
		TextView offerNameText = (TextView)activity.findViewById(R.id.offerNameText);
		RelativeLayout.LayoutParams offerNameTextParams = (RelativeLayout.LayoutParams) offerNameText.getLayoutParams();
		offerNameText.setTypeface(tfBold);
		// COMPLEX_UNIT_PX makes the size raw pixels, so the density scaling Android applies to sp
		// units is skipped; the value already holds the screen scale through heightRatio.
		offerNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		
		TextView offerDescriptionText = (TextView)activity.findViewById(R.id.offerDescriptionText);
		RelativeLayout.LayoutParams offerDescriptionTextParams = (RelativeLayout.LayoutParams) offerDescriptionText.getLayoutParams();
		offerDescriptionTextParams.topMargin = (int)(5*heightRatio);
		offerDescriptionText.setTypeface(tf);
		offerDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
		// Right padding of 5 design pixels keeps the wrapped description text off the container's
		// right edge; only the right side is set and the other three are forced to zero.
		offerDescriptionText.setPadding(0, 0, (int) (5*widthRatio), 0);
		
		TextView locationText = (TextView)activity.findViewById(R.id.locationText);
		RelativeLayout.LayoutParams locationTextParams = (RelativeLayout.LayoutParams) locationText.getLayoutParams();
		// Section titles for location, validity and description share a 20 pixel left indent and
		// the bold medium size, while their detail texts use the book face at the small size.
		locationTextParams.topMargin = (int)(20*heightRatio);
		locationTextParams.leftMargin = (int)(20*widthRatio);
		locationText.setTypeface(tfBold);
		locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		
		TextView locationDetailText = (TextView)activity.findViewById(R.id.locationDetailText);
		RelativeLayout.LayoutParams locationDetailTextParams = (RelativeLayout.LayoutParams) locationDetailText.getLayoutParams();
		locationDetailTextParams.topMargin = (int)(10*heightRatio);		
		locationDetailText.setTypeface(tf);
		locationDetailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		
		TextView validityText = (TextView)activity.findViewById(R.id.validityText);
		RelativeLayout.LayoutParams validityTextParams = (RelativeLayout.LayoutParams) validityText.getLayoutParams();
		validityTextParams.topMargin = (int)(10*heightRatio);
		validityTextParams.leftMargin = (int)(20*widthRatio);
		validityText.setTypeface(tfBold);
		validityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		
		TextView validityDetailView = (TextView)activity.findViewById(R.id.validityDetailView);
		RelativeLayout.LayoutParams validityDetailViewParams = (RelativeLayout.LayoutParams) validityDetailView.getLayoutParams();
		validityDetailViewParams.topMargin = (int)(10*heightRatio);
		validityDetailView.setTypeface(tf);
		validityDetailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		
		TextView descriptionText = (TextView)activity.findViewById(R.id.descriptionText);
		RelativeLayout.LayoutParams descriptionTextParams = (RelativeLayout.LayoutParams) descriptionText.getLayoutParams();
		descriptionTextParams.topMargin = (int)(10*heightRatio);
		descriptionTextParams.leftMargin = (int)(20*widthRatio);
		descriptionText.setTypeface(tfBold);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		
		TextView detailDescriptionText = (TextView) activity.findViewById(R.id.detailDescriptionText);
		RelativeLayout.LayoutParams detailDescriptionTextParams = (RelativeLayout.LayoutParams)detailDescriptionText.getLayoutParams();
		detailDescriptionTextParams.topMargin = (int)(10*heightRatio);
		detailDescriptionText.setTypeface(tf);
		detailDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		detailDescriptionText.setPadding(0, 0, (int) (5*widthRatio), 0);
		
		ImageButton offerVouBuyBtn = (ImageButton)activity.findViewById(R.id.offerVouBuyBtn);
		RelativeLayout.LayoutParams offerVouBuyBtnParams = (RelativeLayout.LayoutParams)offerVouBuyBtn.getLayoutParams();
		// The buy button keeps its 162 by 48 design proportions only when both ratios are equal,
		// as with any view sized by two ratios here.
		offerVouBuyBtnParams.height = (int)(48 * heightRatio);
		offerVouBuyBtnParams.width = (int)(162 * widthRatio);
	
	}
	
}
