/*
 * Sizes and styles the rows of the slide-out menu, using the ratios, bold typeface and small text
 * size that MapViewMgr.InitGui computes from the display. MenuSliderInitGui first reads from the
 * application object whether the user is a club vision user and shows or hides that row. It then
 * works through seven rows in three passes: row containers, row labels and row icons. Each
 * dimension is a value in the 600 by 1024 reference layout multiplied by widthRatio or heightRatio
 * and truncated to whole pixels. Every id must exist in the activity's current layout, or
 * findViewById yields null and the next call throws.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.utils.StarPointApplication;

/**
 * Holds only a static method, so it is used without an instance and keeps no state between calls.
 */
public class MenuSliderGuiMgr {
	/**
	 * Expects heightRatio as display height / 1024 and widthRatio as display width / 600, as
	 * InitGui passes them. smallTextSize is a pixel size applied with COMPLEX_UNIT_PX, and tfBold
	 * is set unchanged on every label.
	 */
	public static void MenuSliderInitGui(Activity activity, float heightRatio ,float widthRatio, Typeface tfBold, float smallTextSize){

		//get the global access to application to check user is a club user or not
		boolean isClubVisionUser=((StarPointApplication)activity.getApplicationContext()).getIsClubVisionUser();
		
		RelativeLayout optionMyPoints=(RelativeLayout)activity.findViewById(R.id.optionMyPoints);
		RelativeLayout optionRedeemPoints=(RelativeLayout)activity.findViewById(R.id.optionRedeemPoints);
		RelativeLayout optionMertDir=(RelativeLayout)activity.findViewById(R.id.optionMertcDir);
		RelativeLayout optionVouOff=(RelativeLayout)activity.findViewById(R.id.optionVouOffer);
		RelativeLayout optionGames=(RelativeLayout)activity.findViewById(R.id.optionGames);
		RelativeLayout optionPtsTrns=(RelativeLayout)activity.findViewById(R.id.optionPtsTrans);
		RelativeLayout optionCludVisionOffers=(RelativeLayout)activity.findViewById(R.id.optionCludVisionOffers);
		
		// The club vision flag comes from casting the application context to StarPointApplication,
		// which throws ClassCastException if the application is another class. GONE, unlike
		// INVISIBLE, makes the row take no space, so the rows after it in the LinearLayout close
		// up.
		if(isClubVisionUser){
			//show club vision offer button
			optionCludVisionOffers.setVisibility(View.VISIBLE);
		}else{
			//hide club vision offer button
			optionCludVisionOffers.setVisibility(View.GONE);
		}
		
		// The rows' params are LinearLayout.LayoutParams, so each row must sit directly in a
		// LinearLayout. Each row gets 92 by 518 reference units: on a 720 by 1280 display that is
		// (int)(92 * 1.25) = 115 by (int)(518 * 1.2) = 621 pixels.
		LinearLayout.LayoutParams optionMyPointsparams=(LinearLayout.LayoutParams)optionMyPoints.getLayoutParams();
		optionMyPointsparams.height=(int)(92*heightRatio);
		optionMyPointsparams.width=(int)(518*widthRatio);

		LinearLayout.LayoutParams optionRedeemPointsparams=(LinearLayout.LayoutParams)optionRedeemPoints.getLayoutParams();
		optionRedeemPointsparams.height=(int)(92*heightRatio);
		optionRedeemPointsparams.width=(int)(518*widthRatio);

		LinearLayout.LayoutParams optionMerDirparams=(LinearLayout.LayoutParams) optionMertDir.getLayoutParams();
		optionMerDirparams.height=(int)(92*heightRatio);
		optionMerDirparams.width=(int)(518*widthRatio);

		LinearLayout.LayoutParams optionVouOffparams=(LinearLayout.LayoutParams) optionVouOff.getLayoutParams();
		optionVouOffparams.height=(int)(92*heightRatio);
		optionVouOffparams.width=(int)(518*widthRatio);

		LinearLayout.LayoutParams optionGamesparams=(LinearLayout.LayoutParams) optionGames.getLayoutParams();
		optionGamesparams.height=(int)(92*heightRatio);
		optionGamesparams.width=(int)(518*widthRatio);

		LinearLayout.LayoutParams optionPtsTrnsparams=(LinearLayout.LayoutParams)optionPtsTrns.getLayoutParams();
		optionPtsTrnsparams.height=(int)(92*heightRatio);
		optionPtsTrnsparams.width=(int)(518*widthRatio);
		
		// The club vision row is sized even when it is hidden, so showing it later needs no
		// further sizing.
		LinearLayout.LayoutParams optionCludVisionOffersParams=(LinearLayout.LayoutParams) optionCludVisionOffers.getLayoutParams();
		optionCludVisionOffersParams.height=(int)(92*heightRatio);
		optionCludVisionOffersParams.width=(int)(518*widthRatio);

		//Set fonts of the menu buttons
		TextView optionMyPointsText=(TextView)activity.findViewById(R.id.optionMyPointsText);
		// Labels use RelativeLayout.LayoutParams, so each label's parent must be a RelativeLayout.
		// With heightRatio 1.25 the text becomes 28 * 1.25 = 35 pixels.
		optionMyPointsText.setTypeface(tfBold);
		optionMyPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		RelativeLayout.LayoutParams optionMyPointsTextParams=(RelativeLayout.LayoutParams)optionMyPointsText.getLayoutParams();
		// At reference scale this 150 unit left margin exceeds the icons' 40 unit left margin plus
		// their widest width of 70, which is 110 units in all.
		optionMyPointsTextParams.leftMargin =(int)(150*widthRatio);

		TextView optionRedeemPointsText=(TextView)activity.findViewById(R.id.optionRedeemPointsText);
		optionRedeemPointsText.setTypeface(tfBold);
		optionRedeemPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		RelativeLayout.LayoutParams optionRedeemPointsTextParams=(RelativeLayout.LayoutParams)optionRedeemPointsText.getLayoutParams();
		optionRedeemPointsTextParams.leftMargin =(int)(150*widthRatio);

		TextView optionMertcDirText=(TextView)activity.findViewById(R.id.optionMertcDirText);
		optionMertcDirText.setTypeface(tfBold);
		optionMertcDirText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		RelativeLayout.LayoutParams optionMertcDirTextParams=(RelativeLayout.LayoutParams)optionMertcDirText.getLayoutParams();
		optionMertcDirTextParams.leftMargin =(int)(150*widthRatio);

		TextView optionVouOfferText=(TextView)activity.findViewById(R.id.optionVouOfferText);
		optionVouOfferText.setTypeface(tfBold);
		optionVouOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		RelativeLayout.LayoutParams optionVouOfferTextParams=(RelativeLayout.LayoutParams)optionVouOfferText.getLayoutParams();
		optionVouOfferTextParams.leftMargin =(int)(150*widthRatio);

		TextView optionGamesText=(TextView)activity.findViewById(R.id.optionGamesText);
		optionGamesText.setTypeface(tfBold);
		optionGamesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		RelativeLayout.LayoutParams optionGamesTextParams=(RelativeLayout.LayoutParams)optionGamesText.getLayoutParams();
		optionGamesTextParams.leftMargin =(int)(150*widthRatio);

		TextView optionPtsTransText=(TextView)activity.findViewById(R.id.optionPtsTransText);
		optionPtsTransText.setTypeface(tfBold);
		optionPtsTransText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		RelativeLayout.LayoutParams optionPtsTransTextParams=(RelativeLayout.LayoutParams)optionPtsTransText.getLayoutParams();
		optionPtsTransTextParams.leftMargin =(int)(150*widthRatio);
		
		TextView optionCludVisionText=(TextView)activity.findViewById(R.id.optionCludVisionText);
		optionCludVisionText.setTypeface(tfBold);
		optionCludVisionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		RelativeLayout.LayoutParams optionCludVisionTextParams=(RelativeLayout.LayoutParams)optionCludVisionText.getLayoutParams();
		// The club vision label is styled the same as the others whether its row is shown or
		// hidden.
		optionCludVisionTextParams.leftMargin =(int)(150*widthRatio);

		//size and position the menu buttons' icons
		ImageView optionMyPointsIco=(ImageView)activity.findViewById(R.id.optionMyPointsIco);
		// Icon sizes differ per row, but every icon shares a 40 unit left margin; with widthRatio
		// 1.2 that margin is 48 pixels. Height and width use different ratios, so an icon keeps
		// its reference proportions only when the display matches 600:1024.
		RelativeLayout.LayoutParams optionMyPointsIcoParams=(RelativeLayout.LayoutParams)optionMyPointsIco.getLayoutParams();
		optionMyPointsIcoParams.height=(int)(60*heightRatio);
		optionMyPointsIcoParams.width=(int)(70*widthRatio);
		optionMyPointsIcoParams.leftMargin =(int)(40*widthRatio);

		ImageView optionRedeemPointsIco=(ImageView)activity.findViewById(R.id.optionRedeemPointsIco);
		RelativeLayout.LayoutParams optionRedeemPointsIcoParams=(RelativeLayout.LayoutParams)optionRedeemPointsIco.getLayoutParams();
		optionRedeemPointsIcoParams.height=(int)(58*heightRatio);
		optionRedeemPointsIcoParams.width=(int)(70*widthRatio);
		optionRedeemPointsIcoParams.leftMargin =(int)(40*widthRatio);

		ImageView optionMertcDirIco=(ImageView)activity.findViewById(R.id.optionMertcDirIco);
		RelativeLayout.LayoutParams optionMertcDirIcoParams=(RelativeLayout.LayoutParams)optionMertcDirIco.getLayoutParams();
		optionMertcDirIcoParams.height=(int)(56*heightRatio);
		optionMertcDirIcoParams.width=(int)(54*widthRatio);
		optionMertcDirIcoParams.leftMargin =(int)(40*widthRatio);

		ImageView optionVouOfferIco=(ImageView)activity.findViewById(R.id.optionVouOfferIco);
		RelativeLayout.LayoutParams optionVouOfferIcoParams=(RelativeLayout.LayoutParams)optionVouOfferIco.getLayoutParams();
		optionVouOfferIcoParams.height=(int)(58*heightRatio);
		optionVouOfferIcoParams.width=(int)(68*widthRatio);
		optionVouOfferIcoParams.leftMargin =(int)(40*widthRatio);

		ImageView optionGamesIco=(ImageView)activity.findViewById(R.id.optionGamesIco);
		RelativeLayout.LayoutParams optionGamesIcoParams=(RelativeLayout.LayoutParams)optionGamesIco.getLayoutParams();
		// The games icon is the flattest of the seven, 40 units high by 66 wide; the others are 56
		// to 60 units high.
		optionGamesIcoParams.height=(int)(40*heightRatio);
		optionGamesIcoParams.width=(int)(66*widthRatio);
		optionGamesIcoParams.leftMargin =(int)(40*widthRatio);

		ImageView optionPtsTransIco=(ImageView)activity.findViewById(R.id.optionPtsTransIco);
		RelativeLayout.LayoutParams optionPtsTransIcoParams=(RelativeLayout.LayoutParams)optionPtsTransIco.getLayoutParams();
		optionPtsTransIcoParams.height=(int)(58*heightRatio);
		optionPtsTransIcoParams.width=(int)(58*widthRatio);
		optionPtsTransIcoParams.leftMargin =(int)(40*widthRatio);
		
		ImageView optionClouVisionIco=(ImageView)activity.findViewById(R.id.optionClouVisionIco);
		RelativeLayout.LayoutParams optionClouVisionIcoParams=(RelativeLayout.LayoutParams)optionClouVisionIco.getLayoutParams();
		// The club vision icon is sized 58 by 68 units, like the voucher offer icon, and is sized
		// regardless of its row's visibility.
		optionClouVisionIcoParams.height=(int)(58*heightRatio);
		optionClouVisionIcoParams.width=(int)(68*widthRatio);
		optionClouVisionIcoParams.leftMargin =(int)(40*widthRatio);

	}
}
