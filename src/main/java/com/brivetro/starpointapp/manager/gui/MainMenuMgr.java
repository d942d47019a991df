/*
 * Resizes and positions the main menu's views so that a layout drawn for a 600 by 1024 pixel
 * reference screen fills the current display, by multiplying each hard-coded size and margin by
 * the ratio of actual to reference pixels. The one static method, InitGui, looks up each view by
 * id in the given activity, changes the layout params objects those views already hold, and
 * applies two asset fonts with pixel text sizes. A flag read from the application object decides
 * whether the sixth indicator and the club offers option stay visible and how wide the indicator
 * strip is. Every lookup result is used with no null check, so the activity's content view must
 * already contain all of these ids.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.utils.StarPointApplication;

/**
 * Holds no state; all work happens in InitGui, and each call recomputes everything from the
 * current display size.
 */
public class MainMenuMgr {

    /**
     * Expects act's application context to be a StarPointApplication, because the cast below
     * throws ClassCastException otherwise. Each view's params are cast to
     * RelativeLayout.LayoutParams or LinearLayout.LayoutParams, so every view must sit inside that
     * kind of parent in the layout XML. Params are changed in place and never passed back through
     * setLayoutParams, so the new values are read on the view's next layout pass.
     */
    public static void InitGui(Activity act) {
    	//get our display object to get the device screen resolution
    	Display mDisplay = ((WindowManager)act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
    	
    	//assuming 600*1024 is the original pixels provided for making GUI then lets find the ratio
    	//of the original resolution compared to actual device resolution to scale the controll
    	float height = (float)mDisplay.getHeight()/1024;
    	// Heights and widths use separate ratios, so shapes stretch when the screen's proportions
    	// differ from 600:1024. For example, on a 720x1280 screen width is 1.2 and height is 1.25,
    	// so a 19 by 19 indicator becomes (int)22.8 = 22 wide and (int)23.75 = 23 high, because
    	// the int casts below truncate.
    	float width = (float) mDisplay.getWidth()/600;
    	
    	//get font
		Typeface tfBold = Typeface.createFromAsset(act.getAssets(), "fonts/Axiata Bold.otf");
		// Both typefaces are loaded from assets on every call; Typeface.createFromAsset throws a
		// RuntimeException if the named file is missing from the assets folder.
		Typeface tf = Typeface.createFromAsset(act.getAssets(), "fonts/Axiata Book.otf");
    	
    	
    	// Text sizes scale with the height ratio only and are later applied in raw pixels, so a 48
    	// reference size becomes 60 px on a 1280 pixel tall screen.
    	float tileBtnNameText = 48*height;
    	float tileBtnDiscText = 32*height;
    	// This one size is used for every option label and also for the tile description text
    	// further down.
    	float optionBtnText = 28*height;
    	
    	ImageView indicatorPos6 = (ImageView)act.findViewById(R.id.indicatorPos6);
    	RelativeLayout navIndicator = (RelativeLayout)act.findViewById(R.id.navIndicator);
    	RelativeLayout optClubOff = (RelativeLayout)act.findViewById(R.id.optionClubVisionOffers);
		// The club vision flag comes from the application object, so the result depends on that
		// flag's value at the moment this runs.
		boolean isClubVisionUser = ( (StarPointApplication )act.getApplicationContext()).getIsClubVisionUser();
		
		// The indicator strip is centred on the 600 wide reference: with six indicators it is 310
		// wide at left 145, and (600 - 310) / 2 = 145. The sixth indicator gets the same size and
		// margins as positions 1 to 5 below.
		if(isClubVisionUser==true){ 
	    	
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)indicatorPos6.getLayoutParams();
			lp.height = (int) (19*height);
			lp.width = (int) (19*width);
			lp.topMargin = (int) (7*height);
			lp.leftMargin = (int) (28*width);
			
			RelativeLayout.LayoutParams nalp = (RelativeLayout.LayoutParams)navIndicator.getLayoutParams();
			nalp.height = (int) (33*height);
			nalp.width = (int) (310*width);
	    	nalp.topMargin = (int)(700*height);
	    	nalp.leftMargin = (int) (145*width);
			
		}else{
			// GONE takes these views out of the layout entirely, so they use no space; the strip
			// is then narrowed to 265 and moved to left 168, since (600 - 265) / 2 = 167.5.
			indicatorPos6.setVisibility(View.GONE);
			optClubOff.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams nalp = (RelativeLayout.LayoutParams)navIndicator.getLayoutParams();
			nalp.height = (int) (33*height);
			nalp.width = (int) (265*width);
	    	nalp.topMargin = (int)(700*height);
	    	nalp.leftMargin = (int) (168*width);
		}
    	
	    
    	
    	//customize the main menu header
    	RelativeLayout  mainMenuHeader = (RelativeLayout)act.findViewById(R.id.mainmenuHeader);
    	// Header height 180 plus body height 844 equals the 1024 reference height, so on screen
    	// the two together match the display height, give or take a pixel lost to truncation.
    	RelativeLayout.LayoutParams mainmenuHeaderPrams = (RelativeLayout.LayoutParams)mainMenuHeader.getLayoutParams();
    	mainmenuHeaderPrams.height = (int) (180*height);
    
    	RelativeLayout  mainmenuBody = (RelativeLayout)act.findViewById(R.id.mainmenuBody);
    	RelativeLayout.LayoutParams mainmenuBodyPrams = (RelativeLayout.LayoutParams)mainmenuBody.getLayoutParams();
    	mainmenuBodyPrams.height = (int) (844*height);
    	
    	
    	 //customize the main menu  button
    	ImageButton  mainMenuImageBtn = (ImageButton)act.findViewById(R.id.mainMenuOptionBtn);
    	RelativeLayout.LayoutParams mmibParams = (RelativeLayout.LayoutParams)mainMenuImageBtn.getLayoutParams();
    	mmibParams.height = (int) (64*height);
    	mmibParams.width = (int) (64*width);
    	mmibParams.bottomMargin =(int)(7*height);
    	mmibParams.leftMargin =(int)(10*width);
    	
    	
    	//customize the menu oprion 
    	RelativeLayout  optMyPts = (RelativeLayout)act.findViewById(R.id.optionMyPoints);
    	RelativeLayout  optRedPts = (RelativeLayout)act.findViewById(R.id.optionRedeemPoints);
    	RelativeLayout  optMerDir = (RelativeLayout)act.findViewById(R.id.optionMertcDir);
    	RelativeLayout  optVouOff = (RelativeLayout)act.findViewById(R.id.optionVouOffer);
    	RelativeLayout  optGames = (RelativeLayout)act.findViewById(R.id.optionGames);
    	RelativeLayout  optPtsTrns = (RelativeLayout)act.findViewById(R.id.optionPtsTrans);
    	
    	// The option rows sit in a LinearLayout, so their params are LinearLayout.LayoutParams.
    	// Their left margin is 20% of the real screen width, not a reference value times the
    	// ratio: a 720 wide screen gives (int)144.0 = 144.
    	LinearLayout.LayoutParams optMyPtsparams = (LinearLayout.LayoutParams)optMyPts.getLayoutParams();
    	optMyPtsparams.height = (int) (92*height);
    	optMyPtsparams.width = (int) (518*width);
    	optMyPtsparams.leftMargin =(int)(mDisplay.getWidth()*0.2);
    	
    	
    	LinearLayout.LayoutParams optRedPtsparams = (LinearLayout.LayoutParams)optRedPts.getLayoutParams();
    	optRedPtsparams.height = (int) (92*height);
    	optRedPtsparams.width = (int) (518*width);
    	optRedPtsparams.leftMargin =(int)(mDisplay.getWidth()*0.2);
    	
    	
    	LinearLayout.LayoutParams optMerDirparams = (LinearLayout.LayoutParams)optMerDir.getLayoutParams();
    	optMerDirparams.height = (int) (92*height);
    	optMerDirparams.width = (int) (518*width);
    	optMerDirparams.leftMargin =(int)(mDisplay.getWidth()*0.2);
    	
    	
    	LinearLayout.LayoutParams optVouOffparams = (LinearLayout.LayoutParams)optVouOff.getLayoutParams();
    	optVouOffparams.height = (int) (92*height);
    	optVouOffparams.width = (int) (518*width);
    	optVouOffparams.leftMargin =(int)(mDisplay.getWidth()*0.2);
    	
    	
    	LinearLayout.LayoutParams optGamesparams = (LinearLayout.LayoutParams)optGames.getLayoutParams();
    	optGamesparams.height = (int) (92*height);
    	optGamesparams.width = (int) (518*width);
    	optGamesparams.leftMargin =(int)(mDisplay.getWidth()*0.2);
    	
    	
    	LinearLayout.LayoutParams optPtsTrnsparams = (LinearLayout.LayoutParams)optPtsTrns.getLayoutParams();
    	optPtsTrnsparams.height = (int) (92*height);
    	optPtsTrnsparams.width = (int) (518*width);
    	optPtsTrnsparams.leftMargin =(int)(mDisplay.getWidth()*0.2);
    	
    	
    	// The club offers row is sized here even when it was set to GONE above; the sizes only
    	// show if the view is made visible later.
    	LinearLayout.LayoutParams optClubOffparams = (LinearLayout.LayoutParams)optClubOff.getLayoutParams();
    	optClubOffparams.height = (int) (92*height);
    	optClubOffparams.width = (int) (518*width);
    	optClubOffparams.leftMargin =(int)(mDisplay.getWidth()*0.2);
    	
    	    	
    	
    	//Right Navigation buton 
    	ImageButton rightNav= (ImageButton)act.findViewById(R.id.rightNav);
    	// The top margin of 180 matches the header height set above, scaled by the same ratio.
    	RelativeLayout.LayoutParams rightNavParams = (RelativeLayout.LayoutParams)rightNav.getLayoutParams();
    	rightNavParams.height = (int) (150*height);
    	rightNavParams.width = (int) (75*width);
    	rightNavParams.topMargin =(int)(180*height);
    	
    	
    	//left Navigation buton 
    	ImageButton leftNav= (ImageButton)act.findViewById(R.id.leftNav);
    	// The left button uses the same size and top margin as the right one, so the pair stay
    	// level with each other.
    	RelativeLayout.LayoutParams leftNavParams = (RelativeLayout.LayoutParams)leftNav.getLayoutParams();
    	leftNavParams.height = (int) (150*height);
    	leftNavParams.width = (int) (75*width);
    	leftNavParams.topMargin =(int)(180*height);
    	
    	//Navigation indicators
    	
    	//Position 1
    	ImageView indicatorPos1 = (ImageView)act.findViewById(R.id.indicatorPos1);
    		
    	// Indicators 1 to 5 all get the same 19 by 19 size, 7 top margin and 28 left margin as
    	// indicator 6 in the club vision branch.
    	RelativeLayout.LayoutParams indicatorPos1Params = (RelativeLayout.LayoutParams)indicatorPos1.getLayoutParams();
    	indicatorPos1Params.height = (int) (19*height);
    	indicatorPos1Params.width = (int) (19*width);
    	indicatorPos1Params.topMargin =(int)(7*height);
    	indicatorPos1Params.leftMargin =(int)(28*width);
    	
    	//Position 2
    	ImageView indicatorPos2 = (ImageView)act.findViewById(R.id.indicatorPos2);
    	
		RelativeLayout.LayoutParams indicatorPos2Params = (RelativeLayout.LayoutParams)indicatorPos2.getLayoutParams();
		indicatorPos2Params.height = (int) (19*height);
		indicatorPos2Params.width = (int) (19*width);
		indicatorPos2Params.topMargin =(int)(7*height);
		indicatorPos2Params.leftMargin =(int)(28*width);
		
		//Position 3
		ImageView indicatorPos3 = (ImageView)act.findViewById(R.id.indicatorPos3);
		
		RelativeLayout.LayoutParams indicatorPos3Params = (RelativeLayout.LayoutParams)indicatorPos3.getLayoutParams();
		indicatorPos3Params.height = (int) (19*height);
		indicatorPos3Params.width = (int) (19*width);
		indicatorPos3Params.topMargin =(int)(7*height);
		indicatorPos3Params.leftMargin =(int)(28*width);
	
		//Position 4
		ImageView indicatorPos4 = (ImageView)act.findViewById(R.id.indicatorPos4);
		
		RelativeLayout.LayoutParams indicatorPos4Params = (RelativeLayout.LayoutParams)indicatorPos4.getLayoutParams();
		indicatorPos4Params.height = (int) (19*height);
		indicatorPos4Params.width = (int) (19*width);
		indicatorPos4Params.topMargin =(int)(7*height);
		indicatorPos4Params.leftMargin =(int)(28*width);
		
		//Position 5
		ImageView indicatorPos5 = (ImageView)act.findViewById(R.id.indicatorPos5);
		
		RelativeLayout.LayoutParams indicatorPos5Params = (RelativeLayout.LayoutParams)indicatorPos5.getLayoutParams();
		indicatorPos5Params.height = (int) (19*height);
		indicatorPos5Params.width = (int) (19*width);
		indicatorPos5Params.topMargin =(int)(7*height);
		indicatorPos5Params.leftMargin =(int)(28*width);
    	
    	//Background Images Params for Each Section //
    	ImageView pointtransfer = (ImageView)act.findViewById(R.id.pointtransfer);
    	// Each section image has its own reference size and offset, all scaled the same way. For
    	// example, on a 720x1280 screen this image becomes 300 * 1.25 = 375 high and 308 * 1.2 =
    	// 369 wide (369.6 truncated).
    	RelativeLayout.LayoutParams pointtransferParams = (RelativeLayout.LayoutParams) pointtransfer.getLayoutParams();
    	pointtransferParams.height = (int)(300*height);
    	pointtransferParams.width = (int)(308*width);
    	pointtransferParams.topMargin =(int)(110*height);
    	pointtransferParams.leftMargin =(int)(146*width);
    	
		ImageView game = (ImageView)act.findViewById(R.id.game);
		RelativeLayout.LayoutParams gameParams = (RelativeLayout.LayoutParams)game.getLayoutParams();
		gameParams.height = (int) (216*height);
		gameParams.width = (int) (340*width);
		gameParams.topMargin =(int)(150*height);
		gameParams.leftMargin =(int)(130*width);
		
		ImageView offers = (ImageView)act.findViewById(R.id.offers);
		RelativeLayout.LayoutParams offersParams = (RelativeLayout.LayoutParams)offers.getLayoutParams();
		offersParams.height = (int) (300*height);
		offersParams.width = (int) (350*width);
		offersParams.topMargin =(int)(120*height);
		offersParams.leftMargin =(int)(128*width);
		
		ImageView merchantDir = (ImageView)act.findViewById(R.id.merchantDir);
		RelativeLayout.LayoutParams merchantDirParams = (RelativeLayout.LayoutParams)merchantDir.getLayoutParams();
		merchantDirParams.height = (int) (295*height);
		merchantDirParams.width = (int) (286*width);
		merchantDirParams.topMargin =(int)(130*height);
		merchantDirParams.leftMargin =(int)(155*width);
		
		ImageView redeemPoints = (ImageView)act.findViewById(R.id.redeemPoints);
		RelativeLayout.LayoutParams redeemPointsParams = (RelativeLayout.LayoutParams)redeemPoints.getLayoutParams();
		redeemPointsParams.height = (int) (300*height);
		redeemPointsParams.width = (int) (343*width);
		redeemPointsParams.topMargin =(int)(135*height);
		redeemPointsParams.leftMargin =(int)(130*width);
		
		ImageView myPoints = (ImageView)act.findViewById(R.id.myPoints);
		RelativeLayout.LayoutParams myPointsParams = (RelativeLayout.LayoutParams)myPoints.getLayoutParams();
		myPointsParams.height = (int) (306*height);
		myPointsParams.width = (int) (360*width);
		myPointsParams.topMargin =(int)(125*height);
		myPointsParams.leftMargin =(int)(130*width);
		
		ImageView clubVisionoffers = (ImageView)act.findViewById(R.id.clubVisionoffers);
    	// Uses the same numbers as the offers image (300 by 350 at 120, 128), so the two section
    	// images line up in the same place.
    	RelativeLayout.LayoutParams clubVisionoffersParams = (RelativeLayout.LayoutParams) clubVisionoffers.getLayoutParams();
    	clubVisionoffersParams.height = (int)(300*height);
    	clubVisionoffersParams.width = (int)(350*width);
    	clubVisionoffersParams.topMargin =(int)(120*height);
    	clubVisionoffersParams.leftMargin =(int)(128*width);
		
		
    	
    	///  Tile Button
    	
    	///tile_button_text
    	TextView btnNameText= (TextView)act.findViewById(R.id.btnNameText);
    	btnNameText.setTypeface(tfBold);
    	// COMPLEX_UNIT_PX makes the size raw pixels, with no density or font-scale conversion, so
    	// the ratio alone sets the size on screen.
    	btnNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tileBtnNameText);
    	RelativeLayout.LayoutParams btnNameParams = (RelativeLayout.LayoutParams)btnNameText.getLayoutParams();
    	// The name label's 520 top margin is scaled by the height ratio like every other vertical
    	// offset.
    	btnNameParams.topMargin =(int)(520*height);
    	
    	TextView btnDiscText= (TextView)act.findViewById(R.id.btnDiscText);
    	btnDiscText.setTypeface(tf);
    	// The description uses the 28 option size, not a separate tile size, so it always matches
    	// the option labels.
    	btnDiscText.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionBtnText);
    	RelativeLayout.LayoutParams btnDiscParams = (RelativeLayout.LayoutParams)btnDiscText.getLayoutParams();
    	btnDiscParams.topMargin =(int)(40*height);
    	
    	
    	///Option Button
    	
    	TextView optionMyPointsText= (TextView)act.findViewById(R.id.optionMyPointsText);
    	// Each option label is pushed 150 reference pixels from its row's left edge. The icons
    	// below start at 40 and are at most 70 wide, ending by 110, so the text clears them.
    	optionMyPointsText.setTypeface(tfBold);
    	optionMyPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionBtnText);
    	RelativeLayout.LayoutParams optionMyPointsTextParams = (RelativeLayout.LayoutParams)optionMyPointsText.getLayoutParams();
    	optionMyPointsTextParams.leftMargin =(int)(150*width);
    	
    	
    	TextView optionRedeemPointsText= (TextView)act.findViewById(R.id.optionRedeemPointsText);
    	optionRedeemPointsText.setTypeface(tfBold);
    	optionRedeemPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionBtnText);
    	RelativeLayout.LayoutParams optionRedeemPointsTextParams = (RelativeLayout.LayoutParams)optionRedeemPointsText.getLayoutParams();
    	optionRedeemPointsTextParams.leftMargin =(int)(150*width);
    	
    	
    	TextView optionMertcDirText= (TextView)act.findViewById(R.id.optionMertcDirText);
    	optionMertcDirText.setTypeface(tfBold);
    	optionMertcDirText.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionBtnText);
    	RelativeLayout.LayoutParams optionMertcDirTextParams = (RelativeLayout.LayoutParams)optionMertcDirText.getLayoutParams();
    	optionMertcDirTextParams.leftMargin =(int)(150*width);
    	
    	
    	TextView optionVouOfferText= (TextView)act.findViewById(R.id.optionVouOfferText);
    	optionVouOfferText.setTypeface(tfBold);
    	optionVouOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionBtnText);
    	RelativeLayout.LayoutParams optionVouOfferTextParams = (RelativeLayout.LayoutParams)optionVouOfferText.getLayoutParams();
    	optionVouOfferTextParams.leftMargin =(int)(150*width);
    	
    	
    	TextView optionGamesText= (TextView)act.findViewById(R.id.optionGamesText);
    	optionGamesText.setTypeface(tfBold);
    	optionGamesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionBtnText);
    	RelativeLayout.LayoutParams optionGamesTextParams = (RelativeLayout.LayoutParams)optionGamesText.getLayoutParams();
    	optionGamesTextParams.leftMargin =(int)(150*width);
    	
    	
    	TextView optionPtsTransText= (TextView)act.findViewById(R.id.optionPtsTransText);
    	optionPtsTransText.setTypeface(tfBold);
    	optionPtsTransText.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionBtnText);
    	RelativeLayout.LayoutParams optionPtsTransTextParams = (RelativeLayout.LayoutParams)optionPtsTransText.getLayoutParams();
    	optionPtsTransTextParams.leftMargin =(int)(150*width);
    	
    	TextView optionClubVisionOffersText= (TextView)act.findViewById(R.id.optionClubVisionOffersText);
    	optionClubVisionOffersText.setTypeface(tfBold);
    	optionClubVisionOffersText.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionBtnText);
    	RelativeLayout.LayoutParams optionClubVisionOffersTextParams = (RelativeLayout.LayoutParams)optionClubVisionOffersText.getLayoutParams();
    	optionClubVisionOffersTextParams.leftMargin =(int)(150*width);
    	
    	///Option Button Icons
    	ImageView optionMyPointsIco = (ImageView)act.findViewById(R.id.optionMyPointsIco);
		// Icon sizes differ per option, while every icon has the same 40 left margin so their left
		// edges line up within each row.
		RelativeLayout.LayoutParams optionMyPointsIcoParams = (RelativeLayout.LayoutParams)optionMyPointsIco.getLayoutParams();
		optionMyPointsIcoParams.height = (int) (60*height);
		optionMyPointsIcoParams.width = (int) (70*width);
		optionMyPointsIcoParams.leftMargin =(int)(40*width);
		
		ImageView optionRedeemPointsIco = (ImageView)act.findViewById(R.id.optionRedeemPointsIco);
		RelativeLayout.LayoutParams optionRedeemPointsIcoParams = (RelativeLayout.LayoutParams)optionRedeemPointsIco.getLayoutParams();
		optionRedeemPointsIcoParams.height = (int) (58*height);
		optionRedeemPointsIcoParams.width = (int) (70*width);
		optionRedeemPointsIcoParams.leftMargin =(int)(40*width);
		
		ImageView optionMertcDirIco = (ImageView)act.findViewById(R.id.optionMertcDirIco);
		RelativeLayout.LayoutParams optionMertcDirIcoParams = (RelativeLayout.LayoutParams)optionMertcDirIco.getLayoutParams();
		optionMertcDirIcoParams.height = (int) (56*height);
		optionMertcDirIcoParams.width = (int) (54*width);
		optionMertcDirIcoParams.leftMargin =(int)(40*width);
		
		ImageView optionVouOfferIco = (ImageView)act.findViewById(R.id.optionVouOfferIco);
		RelativeLayout.LayoutParams optionVouOfferIcoParams = (RelativeLayout.LayoutParams)optionVouOfferIco.getLayoutParams();
		optionVouOfferIcoParams.height = (int) (58*height);
		optionVouOfferIcoParams.width = (int) (68*width);
		optionVouOfferIcoParams.leftMargin =(int)(40*width);
		
		ImageView optionGamesIco = (ImageView)act.findViewById(R.id.optionGamesIco);
		RelativeLayout.LayoutParams optionGamesIcoParams = (RelativeLayout.LayoutParams)optionGamesIco.getLayoutParams();
		// The games icon is shorter (40 high) than the others, which range from 56 to 60.
		optionGamesIcoParams.height = (int) (40*height);
		optionGamesIcoParams.width = (int) (66*width);
		optionGamesIcoParams.leftMargin =(int)(40*width);
		
		ImageView optionPtsTransIco = (ImageView)act.findViewById(R.id.optionPtsTransIco);
		RelativeLayout.LayoutParams optionPtsTransIcoParams = (RelativeLayout.LayoutParams)optionPtsTransIco.getLayoutParams();
		optionPtsTransIcoParams.height = (int) (58*height);
		optionPtsTransIcoParams.width = (int) (58*width);
		optionPtsTransIcoParams.leftMargin =(int)(40*width);
		
		ImageView optionClubVisionOffersIco = (ImageView)act.findViewById(R.id.optionClubVisionOffersIco);
		RelativeLayout.LayoutParams optionClubVisionOffersIcoParams = (RelativeLayout.LayoutParams)optionClubVisionOffersIco.getLayoutParams();
		optionClubVisionOffersIcoParams.height = (int) (58*height);
		optionClubVisionOffersIcoParams.width = (int) (68*width);
		optionClubVisionOffersIcoParams.leftMargin =(int)(40*width);
		
		
		         //set the width off all xml label according to the set background width 
		           //which is approximate 600 max 
		         //trans
		RelativeLayout pointtransferRL = (RelativeLayout)act.findViewById(R.id.pointtransferRL);
		// Each section container is set to the full 600 reference width, which equals the actual
		// screen width apart from truncation (600 * 1.2 = 720). Only the width is changed; heights
		// stay as defined in the layout XML.
		RelativeLayout.LayoutParams pointtransferRLParams = (RelativeLayout.LayoutParams)pointtransferRL.getLayoutParams();
		pointtransferRLParams.width = (int) (600*width);
				//game
				RelativeLayout gameRL = (RelativeLayout)act.findViewById(R.id.gameRL);
				// Same full-width rule as the transfer section, so every section container is as
				// wide as the screen.
				RelativeLayout.LayoutParams gameRLParams = (RelativeLayout.LayoutParams)gameRL.getLayoutParams();
				gameRLParams.width = (int) (600*width);
				
				
				//offers
				RelativeLayout offersRL = (RelativeLayout)act.findViewById(R.id.offersRL);
				RelativeLayout.LayoutParams offersRLParams = (RelativeLayout.LayoutParams)offersRL.getLayoutParams();
				offersRLParams.width = (int) (600*width);
				
				//merchantDirRL
				RelativeLayout merchantDirRL = (RelativeLayout)act.findViewById(R.id.merchantDirRL);
				RelativeLayout.LayoutParams merchantDirRLParams = (RelativeLayout.LayoutParams)merchantDirRL.getLayoutParams();
				merchantDirRLParams.width = (int) (600*width);
				
				//redeemPointsRL
				RelativeLayout redeemPointsRL = (RelativeLayout)act.findViewById(R.id.redeemPointsRL);
				RelativeLayout.LayoutParams redeemPointsRLParams = (RelativeLayout.LayoutParams)redeemPointsRL.getLayoutParams();
				redeemPointsRLParams.width = (int) (600*width);
				
				
				//myPointsRL
				RelativeLayout myPointsRL = (RelativeLayout)act.findViewById(R.id.myPointsRL);
				RelativeLayout.LayoutParams myPointsRLParams = (RelativeLayout.LayoutParams)myPointsRL.getLayoutParams();
				myPointsRLParams.width = (int) (600*width);
				
				//clubVisionoffersRL
				RelativeLayout clubVisionoffersRL = (RelativeLayout)act.findViewById(R.id.clubVisionoffersRL);
				RelativeLayout.LayoutParams clubVisionoffersRLParams = (RelativeLayout.LayoutParams)clubVisionoffersRL.getLayoutParams();
				// The club vision container is widened even when its menu option was hidden above,
				// so it stays sized the same as the other sections whichever way the flag is set.
				clubVisionoffersRLParams.width = (int) (600*width);
		
		
    }

}
