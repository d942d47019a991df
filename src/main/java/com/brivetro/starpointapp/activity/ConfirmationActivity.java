/*
 * Shows the confirmation screen for buying an offer or sending it as a gift. It also places the
 * purchase once the user has ticked both acceptance panels and pressed continue. Intent extras are
 * copied into fields. The continue click picks a background task from buyType and typeId, and each
 * task reads those fields and the shared progress dialog. When typeId is "3", a token is fetched
 * first and split into pin and transactionId. Then either the payment page opens in a browser, or
 * the gift is registered first and the page opens after that. Other types call the purchase
 * service directly and open TransactionCompleteActivity on success. A slide menu moves the main
 * view sideways.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.ConfirmationMgr;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.GoogleAnalyticFields;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.ws.StarPointSoap;

import org.ksoap2.serialization.SoapObject;

public class ConfirmationActivity extends Activity implements Animation.AnimationListener {

	/**
	 * Filled from intent extras in onCreate and read later by the continue handler and the
	 * background tasks, which pass them to the StarPointSoap calls.
	 */
	private String offerId;
	private String couponSaveId;
	private String typeId;
	private String merchantLocationid;
	private String buyType;
	private String mobileNo;
	/**
	 * The empty default only survives when the intent has no extras at all, because
	 * Bundle.getString returns null for a missing key. Spaces are turned into '+' before the text
	 * goes into the payment URL.
	 */
	private String offerShortDescription = "";
	/**
	 * Parsed as a double and sent in hundredths, rounded: "12.5" becomes 1250 in the amount
	 * parameter.
	 */
	private String couponPrice = null;
	private String termsAndConditions;
	private String paymentOption;
	private String giftMessage;
	private String giftSender;
	private String giftRecipient;
	private String selectedTime;
	private String baseActivity;

	// token details for credit card purchase
	private String pin;
	/**
	 * Set by TokenRetrieveProcess from a "pin:transactionId" result and later put into the
	 * merchant reference of the payment URL, including by GiftProcessForCreditCard, which runs
	 * after the token is stored.
	 */
	private String transactionId;

	Context context;

	/**
	 * Set to true by the purchase, gift and card-gift tasks when the server answers SUCCESS.
	 */
	boolean purchaseComplete;

	/**
	 * Kept as a field so the OK button listener inside the terms dialog can dismiss it.
	 */
	Dialog dialogBox;

	// slide menu
	boolean menuOut = false;
	View optionMenu;
	/**
	 * The main content view that slides right to uncover optionMenu.
	 */
	View app;
	/**
	 * Toggled by the two acceptance panels; continue goes ahead only when both are true.
	 */
	boolean acceptTC = false;
	boolean acceptProceed = false;

	/**
	 * Shown just before any background task starts and dismissed in that task's onPostExecute; on
	 * the card-gift path it stays open across two tasks.
	 */
	private ProgressDialog pruchaseDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation_screen);
		ConfirmationMgr.InitGui(this);

		this.context = this;
		// slide menu
		this.optionMenu = findViewById(R.id.sliderMenuOption);
		this.app = findViewById(R.id.confirmationMain);
		// slide menu

		Bundle extras = getIntent().getExtras();
		// Only keys present in the bundle get values; a missing key leaves the field null.
		if (extras != null) {
			this.offerId = extras.getString("offerId");
			this.couponSaveId = extras.getString("couponSaveId");
			this.typeId = extras.getString("typeId");
			this.merchantLocationid = extras.getString("merchantLocationid");
			this.buyType = extras.getString("buyType");
			this.mobileNo = extras.getString("mobileNo");
			this.offerShortDescription = extras.getString("offerShortDescription");
			this.couponPrice = extras.getString("couponPrice");
			this.termsAndConditions = extras.getString("termsAndConditions");
			this.paymentOption = extras.getString("paymentOption");
			this.giftMessage = extras.getString("giftMessage");
			this.selectedTime = extras.getString("selectedTime");
			this.giftRecipient = extras.getString("giftRecipient");
			this.giftSender = extras.getString("giftSender");
			this.baseActivity = extras.getString("baseActivity");
		}

		// These fields are declared further down but must be assigned here before the listeners
		// below use them.
		tcLayout = (RelativeLayout) findViewById(R.id.acceptTermCondition);
		proceedLayout = (RelativeLayout) findViewById(R.id.proceedwithTransaction);
		viewtcLayout = (RelativeLayout) findViewById(R.id.arrowsLayout);

		continueButton = (ImageButton) findViewById(R.id.confirmationContinueBtn);

		// Each tap flips the flag and swaps the background so the panel shows its accepted or
		// not-accepted state.
		tcLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (acceptTC == false) {
					acceptTC = true;
					tcLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.accepted_bg));

				} else {
					acceptTC = false;
					tcLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.accepted_not_bg));
				}
			}
		});

		// Same toggle pattern as the terms panel, for the proceed confirmation.
		proceedLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (acceptProceed == false) {
					acceptProceed = true;
					proceedLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.accepted_bg));
				} else {
					acceptProceed = false;
					proceedLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.accepted_not_bg));
				}
			}
		});
		// Opens the terms dialog with its scroll area sized to the screen height.
		viewtcLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Display mDisplay = getWindowManager().getDefaultDisplay();
				// Reference screen size in pixels; sizeV is the ratio of the real height to 1024.
				float designV = Float.parseFloat("1024");
				float designH = Float.parseFloat("600");

				float sizeVI = mDisplay.getHeight();
				float sizeHI = mDisplay.getWidth();
				float sizeV = sizeVI / designV;
				float sizeH = sizeHI / designH;

				dialogBox = new Dialog(context, R.style.conditionDialog);
				dialogBox.setContentView(R.layout.custom_dialog);
				dialogBox.setTitle(R.string.dialogTitle);
				dialogBox.setCancelable(true);

				ScrollView condScrollView = (ScrollView) dialogBox.findViewById(R.id.condScrollView);

				RelativeLayout.LayoutParams condScrollViewParams = (RelativeLayout.LayoutParams) condScrollView
						.getLayoutParams();
				// The scroll view gets 700 reference pixels scaled by height: on a 2048-pixel-high
				// display sizeV is 2, so the height becomes 1400.
				condScrollViewParams.height = (int) (700 * sizeV);

				Button dialogButton = (Button) dialogBox.findViewById(R.id.condOkBtn);

				dialogButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBox.dismiss();
					}
				});
				dialogBox.show();
			}
		});

		// Both panels must be accepted. typeId "3" goes through the token and browser payment
		// flow, and other types call the purchase service directly.
		continueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// verify T&C and proceed selection
				if (acceptProceed && acceptTC) {
					// A buyType other than "gift" or "buy" does nothing on click, with no task and
					// no alert.
					if (buyType.equals("gift")) {
						if (!typeId.equals("3")) {
							pruchaseDialog = ProgressDialog.show(ConfirmationActivity.this, "", "processing...");
							// Arguments are passed in the order GiftProcess reads them: offer,
							// type, location, coupon save id, message, time, recipient, sender.
							GiftProcess giftprocess = new GiftProcess();
							giftprocess.execute(offerId, typeId, merchantLocationid, couponSaveId,
									giftMessage.toString(), selectedTime, giftRecipient, giftSender);
						} else {
							pruchaseDialog = ProgressDialog.show(ConfirmationActivity.this, "", "processing...");
							TokenRetrieveProcess tokenProcess = new TokenRetrieveProcess();
							tokenProcess.execute("gift");
						}
						
						// The analytics event is sent right after the task starts, whatever its
						// result; a baseActivity that maps to neither enum value sends none.
						if (Constants.BaseActivity.parseEnum(baseActivity) == Constants.BaseActivity.CV_OFFER){
							((StarPointApplication)getApplication())
									.sendGAEvent(GoogleAnalyticFields.GA_CATEGORY.CV_OFFERS.toString(), GoogleAnalyticFields.GA_EVENT.CV_DETAIL_GIFT_CONTINUE_BUTTON_CLICK.toString());
						} else if (Constants.BaseActivity.parseEnum(baseActivity) == Constants.BaseActivity.VOUCHER){
							((StarPointApplication)getApplication())
									.sendGAEvent(GoogleAnalyticFields.GA_CATEGORY.VOUCHER.toString(), GoogleAnalyticFields.GA_EVENT.VOUCHER_DETAIL_GIFT_CONTINUE_BUTTON_CLICK.toString());
						}
					} else if (buyType.equals("buy")) {
						// Same split as for gifts: typeId "3" fetches a token for browser payment,
						// and any other type purchases directly.
						if (!typeId.equals("3")) {
							pruchaseDialog = ProgressDialog.show(ConfirmationActivity.this, "", "processing...");
							PurchaseProcess purchase = new PurchaseProcess();
							purchase.execute(offerId, typeId, merchantLocationid, couponSaveId);
						} else {
							pruchaseDialog = ProgressDialog.show(ConfirmationActivity.this, "", "processing...");
							TokenRetrieveProcess tokenProcess = new TokenRetrieveProcess();
							tokenProcess.execute("pay");
						}
						
						if (Constants.BaseActivity.parseEnum(baseActivity) == Constants.BaseActivity.CV_OFFER){
							((StarPointApplication)getApplication())
									.sendGAEvent(GoogleAnalyticFields.GA_CATEGORY.CV_OFFERS.toString(), GoogleAnalyticFields.GA_EVENT.CV_DETAIL_SELF_PURCHASE_CONTINUE_BUTTON_CLICK.toString());
						} else if (Constants.BaseActivity.parseEnum(baseActivity) == Constants.BaseActivity.VOUCHER){
							((StarPointApplication)getApplication())
									.sendGAEvent(GoogleAnalyticFields.GA_CATEGORY.VOUCHER.toString(), GoogleAnalyticFields.GA_EVENT.VOUCHER_DETAIL_SELF_PURCHASE_CONTINUE_BUTTON_CLICK.toString());
						}
					}
				} else {
					// Shown when either acceptance panel is still unticked.
					FileUtil.showAlert(
							"Please accept the above conditions and confirm to proceed with the Transaction",
							ConfirmationActivity.this);
				}
			}
		});

		// slide menu
		ImageButton mapViewOptionBtn = (ImageButton) app.findViewById(R.id.appOptionBtn);
		mapViewOptionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				optionBtnClick();
			}
		});
	}

	ImageButton continueButton = null;
	RelativeLayout tcLayout = null;
	RelativeLayout proceedLayout = null;
	RelativeLayout viewtcLayout = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen; other keys fall through to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.confirmation, menu);
		return true;
	}

	/**
	 * Direct purchase: expects offerId, typeId, merchantLocationid and couponSaveId as params 0 to
	 * 3 and adds two values from the application object and mobileNo.
	 */
	private class PurchaseProcess extends AsyncTask<String, String, SoapResponseModel> {

		@Override
		protected SoapResponseModel doInBackground(String... params) {

			SoapResponseModel response = StarPointSoap.purchaseCoupon(params[0], params[1], params[2],
					((StarPointApplication) getApplication()).getIMSI(),
					((StarPointApplication) getApplication()).getIMEI(), params[3],
					(mobileNo));

			return response;
		}

		@Override
		protected void onPostExecute(SoapResponseModel response) {
			// Success needs both a transport status of SUCCESS and "SUCCESS" as the first property
			// of the SOAP reply.
			if (response != null && response.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
				SoapObject resp = (SoapObject) response.getResponse();
				if (resp.getPropertyAsString(0).equals("SUCCESS")) {
					purchaseComplete = true;
					pruchaseDialog.dismiss();
					Intent completeItent = new Intent(ConfirmationActivity.this, TransactionCompleteActivity.class);
					startActivity(completeItent);
				} else {
					// The server answered but refused, so a non-cancelable alert with only an OK
					// button is shown.
					AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmationActivity.this);
					builder.setMessage(getString(R.string.purchase_failed)).setCancelable(false)
							.setPositiveButton("ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					pruchaseDialog.dismiss();
					alert.show();
				}
			} else {
				// No response or a failed call is reported as a connection error.
				pruchaseDialog.dismiss();
				FileUtil.showAlert(getResources().getString(R.string.server_connection_error),
						ConfirmationActivity.this);
			}
		}
	}

	/**
	 * Gift purchase: reads eight params in the order the continue handler passes them, and inserts
	 * the application values and mobileNo between them as the SOAP call expects.
	 */
	private class GiftProcess extends AsyncTask<String, String, SoapResponseModel> {

		@Override
		protected SoapResponseModel doInBackground(String... params) {

			SoapResponseModel response = StarPointSoap.purchaseCouponAsGift(params[0], params[1], params[2],
					((StarPointApplication) getApplication()).getIMSI(),
					((StarPointApplication) getApplication()).getIMEI(), params[3],
					(mobileNo), params[4], params[5], params[6], params[7]);

			return response;
		}

		@Override
		protected void onPostExecute(SoapResponseModel response) {
			if (response != null && response.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
				SoapObject resp = (SoapObject) response.getResponse();
				if (resp.getPropertyAsString(0).equals("SUCCESS")) {
					purchaseComplete = true;
					pruchaseDialog.dismiss();
					Intent completeItent = new Intent(ConfirmationActivity.this, TransactionCompleteActivity.class);
					startActivity(completeItent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmationActivity.this);
					builder.setMessage(getString(R.string.purchase_failed)).setCancelable(false)
							.setPositiveButton("ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					pruchaseDialog.dismiss();
					alert.show();
				}
			} else {
				// This branch does not dismiss the dialog itself; the check after the if/else
				// does.
				FileUtil.showAlert(getResources().getString(R.string.server_connection_error),
						ConfirmationActivity.this);
			}
			// Dismisses the progress dialog if it is still showing, which covers the
			// connection-error branch.
			if (pruchaseDialog != null && pruchaseDialog.isShowing()) {
				pruchaseDialog.dismiss();
			}
		}
	}

	/**
	 * Registers the gift details for a card payment, then opens the payment page. Started only by
	 * TokenRetrieveProcess after pin and transactionId are stored. Params are offerId, typeId,
	 * couponSaveId, message, time, recipient and sender, with mobileNo inserted after the third.
	 */
	private class GiftProcessForCreditCard extends AsyncTask<String, String, SoapResponseModel> {

		@Override
		protected SoapResponseModel doInBackground(String... params) {

			SoapResponseModel response = StarPointSoap.addGiftForCreditCardPurchase(params[0], params[1], params[2],
					(mobileNo), params[3], params[4], params[5], params[6]);

			return response;
		}

		@Override
		protected void onPostExecute(SoapResponseModel response) {
			if (response != null && response.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
				SoapObject resp = (SoapObject) response.getResponse();
				if (resp.getPropertyAsString(0).equals("SUCCESS")) {
					purchaseComplete = true;
					pruchaseDialog.dismiss();
					// Spaces become '+' so the description fits in the query string.
					String editedDescription = offerShortDescription.replace(" ", "+");
					// The merchant reference joins mobileNo, couponSaveId, "gift", pin and
					// transactionId with underscores, for example m_c_gift_p_t, and the amount is
					// the coupon price in hundredths.
					String uri = "pgrequest.jsp?pg_instance_id=PG_INSTANCE_ID&merchant_id=MERCHANT_ID&perform=initiatePaymentCapture%23sale&currency_code=144&amount="
							+ Math.round(Double.parseDouble(couponPrice) * 100) + "&merchant_reference_no=" + mobileNo
							+ "_" + couponSaveId + "_gift_"+pin+"_"+transactionId+"&order_desc=" + editedDescription + "&message_hash=MESSAGE_HASH";
					// The page is opened with ACTION_VIEW, so an external handler shows it, and
					// this screen closes.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://payments.example:8080/mydeals2/" + uri));
					startActivity(i);
					ConfirmationActivity.this.finish();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmationActivity.this);
					builder.setMessage(getString(R.string.purchase_failed)).setCancelable(false)
							.setPositiveButton("ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					pruchaseDialog.dismiss();
					alert.show();
				}
			} else {
				pruchaseDialog.dismiss();
				FileUtil.showAlert(getResources().getString(R.string.server_connection_error),
						ConfirmationActivity.this);
			}
		}
	}

	/**
	 * Fetches the payment token; the param "pay" or "gift" is kept in purchaseType so
	 * onPostExecute knows which flow to continue.
	 */
	private class TokenRetrieveProcess extends AsyncTask<String, String, SoapResponseModel> {

		String purchaseType = null;

		@Override
		protected SoapResponseModel doInBackground(String... params) {

			purchaseType = params[0];
			SoapResponseModel res = StarPointSoap.getToken(offerId, mobileNo, couponSaveId);

			return res;
		}

		@Override
		protected void onPostExecute(SoapResponseModel response) {
			if (response != null && response.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
				// The first property of the reply is expected as "pin:transactionId", for example
				// "1234:abc", which gives pin "1234" and transactionId "abc".
				String result = ((SoapObject) response.getResponse()).getPropertyAsString(0);

				if (result != null) {
					String[] data = result.split(":");
					pin = data[0];
					// a token without a transaction part falls through to the error branch below
					transactionId = data.length > 1 ? data[1] : null;

					// Exactly two parts are needed: "a:b:c" gives three and "a" gives one, and
					// both show the technical-error alert.
					if (data.length == 2 && purchaseType.equals("pay")) {
						pruchaseDialog.dismiss();

						// Builds the same payment URL as the card-gift path, but with "pay" in the
						// merchant reference.
						String editedDescription = offerShortDescription.replace(" ", "+");
						String uri = "pgrequest.jsp?pg_instance_id=PG_INSTANCE_ID&merchant_id=MERCHANT_ID&perform=initiatePaymentCapture%23sale&currency_code=144&amount="
								+ Math.round(Double.parseDouble(couponPrice) * 100) + "&merchant_reference_no=" + mobileNo
								+ "_" + couponSaveId + "_pay_"+pin+"_"+transactionId+"&order_desc=" + editedDescription + "&message_hash=MESSAGE_HASH";
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://payments.example:8080/mydeals2/" + uri));
						startActivity(i);
						ConfirmationActivity.this.finish();

					} else if (data.length == 2 && purchaseType.equals("gift")) {
						GiftProcessForCreditCard creditGiftprocess = new GiftProcessForCreditCard();
						creditGiftprocess.execute(offerId, typeId, couponSaveId, giftMessage.toString(), selectedTime,
								giftRecipient, giftSender);
					} else {

						AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmationActivity.this);
						builder.setMessage(getString(R.string.purchase_failed_technical_error)).setCancelable(false)
								.setPositiveButton("ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						AlertDialog alert = builder.create();
						pruchaseDialog.dismiss();
						alert.show();
					}
				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmationActivity.this);
					builder.setMessage(getString(R.string.purchase_failed_technical_error)).setCancelable(false)
							.setPositiveButton("ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					pruchaseDialog.dismiss();
					alert.show();
				}

			} else {
				// On transport failure the dialog is closed with no message shown.
				pruchaseDialog.dismiss();
			}
		}
	}

	// slide menu
	static class AnimParams {
		int left;
		int right;
		int top;
		int bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The open/closed flag flips only here, after the animation ends; when closing, the menu
		// is hidden again.
		menuOut = !menuOut;
		if (!menuOut) {
			optionMenu.setVisibility(View.INVISIBLE);
		}
		// Moves the view to the bounds stored by optionBtnClick.
		layoutApp(menuOut);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// not used methods

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// not used methods

	}

	AnimParams animParams = new AnimParams();

	/**
	 * Slides the main view by 80% of its width, right to open and left to close. With width 600,
	 * left is 480: opening translates 0 to 480 and ends at (480, 0, 1080, h), while closing
	 * translates by -480 and ends at (0, 0, 600, h).
	 */
	public void optionBtnClick() {
		Animation anim;

		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();

		int left = (int) (app.getMeasuredWidth() * 0.8);
		if (!menuOut) {
			anim = new TranslateAnimation(0, left, 0, 0);
			// The menu is made visible before the slide starts so it is uncovered as the view
			// moves.
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(left, 0, left + w, h);
		} else {
			anim = new TranslateAnimation(0, -left, 0, 0);
			animParams.init(0, 0, w, h);
		}

		anim.setDuration(500);
		anim.setAnimationListener(this);
		// Keeps the moved drawing in place until layoutApp relays the view out at the end.
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}

	void layoutApp(boolean menuOut) {
		// The translation only moved the drawing, so the real layout bounds are set here and the
		// animation is cleared to avoid applying the offset twice.
		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();
	}

	/**
	 * Attaches listeners to the slide-menu rows; the rows only react after this method has run.
	 * Each row calls optionBtnClick, which closes the open menu, then starts its target screen 400
	 * ms later, shortly before the 500 ms slide ends.
	 */
	public void optionMenuBtnClick(View view) {
		RelativeLayout optionMyPoints = (RelativeLayout) this.optionMenu.findViewById(R.id.optionMyPoints);
		optionMyPoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();

				// The delay lets the close animation run for most of its length before the new
				// screen starts.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), MyPointsActivity.class);
						v.getContext().startActivity(intent);
					}
				}, 400);
			}
		});

		// Same close-then-open pattern, for the redeem points screen.
		RelativeLayout optionRedeemPoints = (RelativeLayout) this.optionMenu.findViewById(R.id.optionRedeemPoints);
		optionRedeemPoints.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), RedeemPointsActivity.class);
						v.getContext().startActivity(intent);
					}
				}, 400);
			}
		});

		// Same pattern, for the merchant directory.
		RelativeLayout optionMertcDir = (RelativeLayout) this.optionMenu.findViewById(R.id.optionMertcDir);
		optionMertcDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), MerchantDirectoryActivity.class);
						v.getContext().startActivity(intent);
					}
				}, 400);
			}
		});

		// Same pattern, for the vouchers and offers list.
		RelativeLayout optionVouOffer = (RelativeLayout) this.optionMenu.findViewById(R.id.optionVouOffer);
		optionVouOffer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), ViewVouchersOfferrsActivity.class);
						v.getContext().startActivity(intent);
					}
				}, 400);
			}
		});

		// Same pattern, for the games screen.
		RelativeLayout optionGames = (RelativeLayout) this.optionMenu.findViewById(R.id.optionGames);
		optionGames.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), GamesActivity.class);
						v.getContext().startActivity(intent);
					}
				}, 400);

			}
		});

		// Same pattern, for point transfer.
		RelativeLayout optionPtsTrans = (RelativeLayout) this.optionMenu.findViewById(R.id.optionPtsTrans);
		optionPtsTrans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), PointTransferActivity.class);
						v.getContext().startActivity(intent);
					}
				}, 400);

			}
		});

		// ClubVision offers starts
		RelativeLayout optionClubVisionOffers = (RelativeLayout) this.optionMenu
				.findViewById(R.id.optionCludVisionOffers);
		// Same pattern, for the ClubVision offers screen.
		optionClubVisionOffers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				optionBtnClick();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(v.getContext(), ViewClubVisioinOffersActivity.class);
						v.getContext().startActivity(intent);
					}
				}, 400);

			}
		});
		// ClubVision offers ends

	}
}
