/*
 * Builds one row of a game offer list from the game_list_view layout and wires its play,
 * how-to-play and gift buttons. Sizes for the image, buttons and text are scaled from the
 * display's pixel size against a reference layout 600 pixels wide. Play asks the server, over
 * SOAP, whether this offer can be played and whether the installed app version is compatible. If
 * both answers are yes, it hands a MyDealsGameObject and an ImageTargets intent to
 * GameAssetsDownloader. The other two buttons open a PopupWindow next to the tapped button. A
 * game-button-clicked flag on StarPointApplication blocks repeat taps on play: it is set before
 * any work and cleared on each path that does not reach the downloader.
 */
package com.brivetro.starpointapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.games.GameAssetsDownloader;
import com.brivetro.starpointapp.games.ImageTargets;
import com.brivetro.starpointapp.games.MyDealsGameObject;
import com.brivetro.starpointapp.model.OfferModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.ImageLoader;
import com.brivetro.starpointapp.utils.NetworkConnection;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.utils.SubscriberUtil;
import com.brivetro.starpointapp.ws.StarPointSoap;

import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class GameAdapterView extends LinearLayout {

	ArrayList<String> previoutButton = new ArrayList<String>();
	/**
	 * Counts taps in a row on one info button: a tap on either button resets the other counter to
	 * zero and increments its own.
	 */
	int giftClickCount = 0;
	int howToPlayClickCount = 0;
	/**
	 * Display size in pixels, read once in the constructor; showPopup compares a button's screen y
	 * against gamesHeight to decide whether the popup opens upward.
	 */
	int gamesHeight;
	int gamesWidth;

	public GameAdapterView(final Context context, final OfferModel offer, ImageLoader imageLoader) {
		super(context);
		
		WindowManager gameswindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display gamesDisplay = gameswindowManager.getDefaultDisplay();
        gamesHeight = gamesDisplay.getHeight();
        gamesWidth = gamesDisplay.getWidth();
        // Sizes scale from a reference of 600 px width and 1024 px height (1044 for button
        // height), multiplying before dividing so integer rounding happens once. On a 1080x1920
        // display, button height is 1920*97/1044 = 178 and the play/gift width is 1080*190/600 =
        // 342.
        int gameButtonHeight = (gamesHeight*97)/1044;
        int gamesButtonWidth1 = (gamesWidth*190)/600;
        int gamesButtonWidth2 = (gamesWidth*220)/600;
        int gamesImageHeight = (gamesHeight*130)/1024;
        int gamesImageWidth = (gamesWidth*130)/600;
        int gamesDetailsHeight = (gamesHeight*260)/1024;
        // Text sizes are scaled by width only and applied with COMPLEX_UNIT_PX, so no density
        // conversion happens; 30 px on a 600 px wide screen becomes 54 px at 1080 px.
        float titleTextSize = 30F * gamesWidth / 600;
        float contextTextSize = 25F * gamesWidth / 600;
        
        // Inside this LinearLayout subclass these resolve to LinearLayout.LayoutParams; play and
        // gift share the narrower params, while how-to-play gets the wider ones.
        LayoutParams gamesLayoutParams1 = new LayoutParams(gamesButtonWidth1, gameButtonHeight);
        LayoutParams gamesLayoutParams2 = new LayoutParams(gamesButtonWidth2, gameButtonHeight);
        RelativeLayout.LayoutParams gamesLayoutParamsImage = new RelativeLayout.LayoutParams(gamesImageWidth, gamesImageHeight);
        
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeParams.setMargins(0, 0, 0, 0);

		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Create a layout for the Text views
		LinearLayout PanelV = new LinearLayout(context);
		PanelV.setOrientation(LinearLayout.VERTICAL);
		PanelV.setGravity(Gravity.TOP);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without attaching so the inflater uses PanelV only for layout params; the view
		// is then added explicitly on the next line.
		View view = inflater.inflate(R.layout.game_list_view, PanelV, false);

		PanelV.addView(view);

		ImageView ivLogo = (ImageView) view.findViewById(R.id.offerLogoImageView);
		ivLogo.setLayoutParams(gamesLayoutParamsImage);
		ivLogo.setPadding(5, 5, 5, 5);
		// The thumbnail loads only for a non-blank URL; otherwise the ImageView keeps whatever the
		// layout gives it.
		if (offer.getOfferThumbImage() != null && offer.getOfferThumbImage().trim().length() != 0) {
			imageLoader.DisplayImage(offer.getOfferThumbImage(), ivLogo);
		}
		ivLogo.setAdjustViewBounds(true);
		
		if (offer.getNearestLocation() != null) {
			if (!offer.getNearestLocation().isGameAvailable()) {
			}
		}

		TextView eventTitle = (TextView) view.findViewById(R.id.eventTitleTextView);
		eventTitle.setText(offer.getOfferTitle());
		eventTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

		TextView eventDescription = (TextView) view.findViewById(R.id.eventShorTextView);
		eventDescription.setText(offer.getOfferShortDescription());
		eventDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, contextTextSize);

		final View infoBar = view.findViewById(R.id.infobar);
		infoBar.setPadding(5, 5, 5, 5);

		TextView howToPlayTitle = (TextView) view.findViewById(R.id.info_title);
		howToPlayTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);

		TextView details = (TextView) view.findViewById(R.id.game_info);
		details.setTextSize(TypedValue.COMPLEX_UNIT_PX, contextTextSize);

		ImageView play = (ImageView) view.findViewById(R.id.play);
		play.setLayoutParams(gamesLayoutParams1);
		play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Timestamps bracket the whole play handling, including the blocking server call
				// inside playButtonClick.
				Log.i("", "Click Time " +  new Date());
				playButtonClick(context, offer);
				Log.i("", "Finish Play " +  new Date());
			}
		});

		// A null, blank or "anyType{}" value (ksoap2's text for an empty SOAP element) is replaced
		// with the gifts_not_available string. The replacement is written back into the offer
		// model, so the popup and any other reader of this offer see the placeholder.
		if (offer.getEventScene().getHowToPlay() == null || offer.getEventScene().getHowToPlay().trim().length() == 0
				|| offer.getEventScene().getHowToPlay().contains("anyType{}")) {
			offer.getEventScene().setHowToPlay(getResources().getString(R.string.gifts_not_available));
		}
		final ImageView howToPlay = (ImageView) view.findViewById(R.id.how_to_play);
		howToPlay.setLayoutParams(gamesLayoutParams2);
		howToPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoBar.getVisibility() == View.VISIBLE) {
				}

				// Check user click how to play or gift menu(s)
				giftClickCount = 0;
				howToPlayClickCount++;
				// getLocationOnScreen fills [x, y] with the button's top-left corner in screen
				// pixels; showPopup uses only y for vertical placement.
				int[] btnLocaiton = new int[2];
				howToPlay.getLocationOnScreen(btnLocaiton);
				Point p = new Point();
				p.x = btnLocaiton[0];
				p.y = btnLocaiton[1];
				Log.e("", "x=" + p.x + " y=" + p.y);

				// The view's context must be an Activity, because showPopup needs its findViewById
				// and getWindowManager.
				showPopup((Activity) view.getContext(), p, getResources().getString(R.string.how_to_play),
						offer.getEventScene().getHowToPlay());
			}
		});

		// The gift text gets the same placeholder rule as how-to-play and is likewise stored back
		// into the offer.
		if (offer.getGifts() == null || offer.getGifts().trim().length() == 0
				|| offer.getGifts().contains("anyType{}")) {
			offer.setGifts(getResources().getString(R.string.gifts_not_available));
		}
		final ImageView gift = (ImageView) view.findViewById(R.id.game_gift);
		gift.setLayoutParams(gamesLayoutParams1);
		gift.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoBar.getVisibility() == View.VISIBLE) {
				}

				// Check user click how to play or gift menu(s)
				howToPlayClickCount = 0;
				giftClickCount++;
				int[] btnLocaiton = new int[2];
				gift.getLocationOnScreen(btnLocaiton);
				Point p = new Point();
				p.x = btnLocaiton[0];
				p.y = btnLocaiton[1];

				showPopup((Activity) view.getContext(), p, getResources().getString(R.string.gifts), offer.getGifts());
			}
		});

		addView(PanelV, Params);
	}

	/**
	 * Runs the play flow synchronously on the click thread. On a yes/yes server answer the
	 * app-level click flag stays set; every other path shown here clears it so play can be tapped
	 * again.
	 */
	private void playButtonClick(Context context, OfferModel gameOffer) {
        boolean gameButtonClicked = ((StarPointApplication) context.getApplicationContext()).isGameButtonClicked();
		String offerTitle;
		String merchantId;
		String merchantLocationid;
		
		/*If play button not already clicked*/
		if(!gameButtonClicked)
		{
			//Stored flag for rapid click
            ((StarPointApplication) context.getApplicationContext()).setGameButtonClicked(true);

			//If condition to check active network 
			Log.i("Notification", "Check connection");
			// Without a mobile connection the flag is cleared and nothing else happens.
			if (!NetworkConnection.checkUserMobileConnection(context)) {
                ((StarPointApplication) context.getApplicationContext()).setGameButtonClicked(false);
			}
			else
			{
				Log.i("Notification", "Check connection true");

				// An offer whose nearest location has no game only clears the flag; the next block
				// is skipped for the same reason.
				if (!gameOffer.getNearestLocation().isGameAvailable()) {
                    ((StarPointApplication) context.getApplicationContext()).setGameButtonClicked(false);
				}
				if (gameOffer.getNearestLocation().isGameAvailable()) {
					String offerId = gameOffer.getOfferId();
					String arsceneId = gameOffer.getEventScene().getSceneId();
					offerTitle = gameOffer.getOfferTitle();
					merchantId = gameOffer.getMerchantId();
					merchantLocationid = gameOffer.getNearestLocation().getLocationIcon();

					// The subscriber's mobile number, IMSI and IMEI travel with the scene and
					// offer ids in the game object passed to the game screen.
					String mobilenum = ((StarPointApplication) context.getApplicationContext()).getMobileNumber();
					String IMSI = SubscriberUtil.getIMSI(context);
					String IMEI = ((StarPointApplication) context.getApplicationContext()).getIMEI();
					MyDealsGameObject gameobj = new MyDealsGameObject(arsceneId, offerId, mobilenum, IMEI, IMSI, gameOffer.getEventScene().getTargetImageName());
	
					boolean canPlay = false;
					boolean isCompatibleVersion = false;
					SoapResponseModel response = null;
					try {
						// The server is sent the installed versionName and the IMSI. On SUCCESS,
						// property 0 is read as "playable-compatible", for example "true-false":
						// canPlay becomes true, isCompatibleVersion stays false, and the
						// incompatible-version alert is shown. The comparison ignores case.
						response = StarPointSoap.getPlayAbilityAndVersionCompatibilityForAGame(offerId, arsceneId,
								context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, IMSI);
						if (response.getStatus() == com.brivetro.starpointapp.utils.Constants.SoapResponseStatus.SUCCESS) {
							SoapObject soap = (SoapObject) response.getResponse();
	
							String values = soap.getPropertyAsString(0);
							String[] valueArray = values.split("-");
							if (valueArray[0].equalsIgnoreCase("true")) {
								canPlay = true;
							}
							if (valueArray[1].equalsIgnoreCase("true")) {
								isCompatibleVersion = true;
							}
						} else if (response.getStatus() == Constants.SoapResponseStatus.CONNECTION_FAIL) {
							// After a connection failure canPlay stays false, so the cannot-play
							// branch below clears the flag but skips its own toast.
							Toast.makeText(context, getResources().getString(R.string.server_connection_error), Toast.LENGTH_LONG).show();
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
	
					if (canPlay) {
						try {
							String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
	
						if (isCompatibleVersion) {
							// The win or loss outcome is decided here, before launch, and carried
							// inside the game object.
							boolean iswinning = gameobj.isWinnigChance_v2();
							gameobj.setWinLossStatus(iswinning);
	
							// Scene, offer, title and merchant identifiers go to ImageTargets as
							// extras, next to the serialized game object.
							Intent mIntent = new Intent(context, ImageTargets.class);
							mIntent.putExtra("gameobj", gameobj);
							mIntent.putExtra("arSceneId", arsceneId);
							mIntent.putExtra("eventId", offerId);
							mIntent.putExtra("offerTitle", offerTitle);
							mIntent.putExtra("merchantId", merchantId);
							mIntent.putExtra("merchantLocationid", merchantLocationid);
							// Launching is delegated to the downloader rooted at the
							// .starpoint/dataset/ directory; the click flag is left set on this
							// path.
							new GameAssetsDownloader(FileUtil.getFullFilePath(".starpoint/dataset/")).startImageTargetActivity(context,
									gameobj, mIntent);
	
						} else {
							// An incompatible version shows an alert and clears the flag so the
							// user can retry after updating.
							FileUtil.showAlert(getResources().getString(R.string.incompatible_game_version), context);
                            ((StarPointApplication) context.getApplicationContext()).setGameButtonClicked(false);
	
						}
					} else {
                        ((StarPointApplication) context.getApplicationContext()).setGameButtonClicked(false);
	
						// The reason text comes from the game object, not from the server
						// response.
						String cannotPlayMsg = gameobj.getReasonToNotToPlay();
						if (response.getStatus() != Constants.SoapResponseStatus.CONNECTION_FAIL) {
							Toast.makeText(context, cannotPlayMsg, Toast.LENGTH_LONG).show();
						}
	
					}
				}
				
			}
		}
	}

	/**
	 * Shows a focusable popup with a title and a text body. The title string decides which
	 * background is used and whether the popup opens above the button's y position.
	 */
	private void showPopup(final Activity context, Point p, String title, String content) {
        // The fixed 150 px height is used only to decide whether to flip the popup upward and by
        // how much to shift it.
        int popupHeight = 150;
        int  OFFSET_Y = 0;

		LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

		TextView titleArea = (TextView) layout.findViewById(R.id.popUpViewTitle);
		titleArea.setText(title);
		TextView contentArea = (TextView) layout.findViewById(R.id.popUpViewContent);
		contentArea.setTextColor(Color.WHITE);
		contentArea.setText(content);

		RelativeLayout backGround = (RelativeLayout) layout.findViewById(R.id.popup);

		// Check how to play or gifts model
		if (title.equalsIgnoreCase(getResources().getString(R.string.how_to_play))) {
            if (p.y + popupHeight > gamesHeight) {
                backGround.setBackgroundResource(R.drawable.popup_bg_downleft);
                OFFSET_Y = -(popupHeight);
            } else {
                backGround.setBackgroundResource(R.drawable.popup_bg);
            }
		} else if (title.equalsIgnoreCase(getResources().getString(R.string.gifts))) {
            // Gifts uses the same 150 px test but the right-side backgrounds, because the gift
            // button sits to the right of how-to-play.
            if (p.y + popupHeight > gamesHeight) {
                backGround.setBackgroundResource(R.drawable.popup_bg_downright);
                OFFSET_Y = -(popupHeight);
            } else {
                backGround.setBackgroundResource(R.drawable.popup_bg_topright);
            }
		}
		
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		// PopupWindow needs a background drawable so that, being focusable, it closes on an
		// outside touch or the back key.
		popup.setBackgroundDrawable(new BitmapDrawable());
		
        // calculate the popup location
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        int screenWidth = dm.widthPixels;
       
		// The x value is half the screen width, so the popup's left edge sits at the screen's
		// center whatever the button's x; y is the button top plus the flip offset.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, screenWidth/2, p.y + OFFSET_Y);
        int wrap = LayoutParams.MATCH_PARENT;
		popup.update(wrap, wrap);

		// The close button is looked up in the inflated popup layout, and its listener dismisses
		// this popup instance.
		Button close = (Button) layout.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}
}
