package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.DetailVoucherOfferMgr;
import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.ws.StarPointSoap;

import java.util.ArrayList;

/**
 * An offer of the vouchers and offers list: what it is, where and until when; call the merchant, see the place on
 * the map, play its game, and buy a voucher (reserved first, then paid for in SelectPaymentOptionActivity) or open its buy page.
 */
public class ViewDetailCouponsDealsActivity extends Activity implements Animation.AnimationListener {

	View app, optionMenu;
	boolean menuOut = false;
	AnimParams animParams = new AnimParams();

	String offerId, thumbImage, shortDescription, longDescription, offerName, detailImage, nearestAddress, merchantLat,
			merchantLon, detailImageUrl, expiaryDate, contactNo, buyUrl, termsAndConditions, couponPrice, merchantLocationid;
	Constants.OfferTypes offerType;
	boolean gameAvailable, timeBased;
	int startTime, endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vouchers_offers_detail_view);
		DetailVoucherOfferMgr.InitGui(this);

		optionMenu = findViewById(R.id.sliderMenuOption);
		app = findViewById(R.id.detailVouOffMainView);
		optionMenuBtnClick(optionMenu);
		app.findViewById(R.id.appOptionBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				optionBtnClick();
			}
		});

		Bundle extras = getIntent().getExtras();
		// Without extras, every field keeps null, false or 0, and the screen shows empty texts.
		if (extras != null) {
			offerId = extras.getString("offerId");
			thumbImage = extras.getString("thumbImage");
			shortDescription = extras.getString("shortDescription");
			longDescription = extras.getString("longDescription");
			offerName = extras.getString("offerName");
			offerType = Constants.OfferTypes.parseEnum(extras.getString("offerType"));
			gameAvailable = extras.getBoolean("gameAvailable");
			detailImage = extras.getString("detailImage");
			nearestAddress = extras.getString("nearestAddress");
			merchantLat = extras.getString("merchantLat");
			merchantLon = extras.getString("merchantLon");
			detailImageUrl = extras.getString("detailImageUrl");
			expiaryDate = extras.getString("expiaryDate");
			contactNo = extras.getString("contactNo");
			timeBased = extras.getBoolean("timeBased");
			startTime = extras.getInt("startTime");
			endTime = extras.getInt("endTime");
			buyUrl = extras.getString("buyUrl");
			termsAndConditions = extras.getString("termsAndConditions");
			couponPrice = extras.getString("couponPrice");
			merchantLocationid = extras.getString("merchantLocationid");
		}

		((TextView) findViewById(R.id.offerNameText)).setText(offerName);
		((TextView) findViewById(R.id.offerDescriptionText)).setText(shortDescription);
		((TextView) findViewById(R.id.locationDetailText)).setText(nearestAddress);
		((TextView) findViewById(R.id.detailDescriptionText)).setText(longDescription);
		// E.g. hours 9 and 17 give "Valid from 9:00 to 17:00". The line break is added only when
		// an expiry line comes first.
		String validity = expiaryDate != null ? "Expires on " + expiaryDate : "";
		if (timeBased) {
			validity += (validity.length() > 0 ? "\n" : "") + "Valid from " + startTime + ":00 to " + endTime + ":00";
		}
		((TextView) findViewById(R.id.validityDetailView)).setText(validity);
		((StarPointApplication) getApplication()).getArViewImageLoader()
				.DisplayImage(detailImageUrl != null ? detailImageUrl : thumbImage, (ImageView) findViewById(R.id.offerImage));

		boolean isCoupon = offerType == Constants.OfferTypes.COUPON;
		findViewById(R.id.detail_voucher_tag).setVisibility(isCoupon ? View.VISIBLE : View.GONE);
		View buyButton = findViewById(R.id.offerVouBuyBtn);
		// Shown for a coupon or when there is a buy page. A buy page wins over reserving, for a
		// coupon too.
		buyButton.setVisibility(isCoupon || hasText(buyUrl) ? View.VISIBLE : View.GONE);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (hasText(buyUrl)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buyUrl)));
				} else {
					new ReserveCouponProcess().execute(offerId);
				}
			}
		});

		View callButton = findViewById(R.id.detailCallBtn);
		if (!hasText(contactNo)) {
			// Without a number the button gets no listener and shows the blank look.
			callButton.setClickable(false);
			callButton.setBackgroundResource(R.drawable.offerdetail_blank_btn);
		} else {
			callButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactNo)));
				}
			});
		}

		View gameButton = findViewById(R.id.detailGameBtn);
		// The listener is set either way; a hidden button takes no clicks.
		gameButton.setVisibility(gameAvailable ? View.VISIBLE : View.GONE);
		gameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ViewDetailCouponsDealsActivity.this, GamesActivity.class));
			}
		});

		findViewById(R.id.detailMapBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewMapView();
			}
		});
	}

	/** The list screen the offer was opened from, handed on to the purchase screens. */
	protected Constants.BaseActivity getBaseActivity() {
		// Sent as baseActivity to the payment screen; this screen always names the voucher list.
		return Constants.BaseActivity.VOUCHER;
	}

	private static boolean hasText(String text) {
		// The text anyType{} counts as empty, as a web service value with no content can arrive
		// that way.
		return text != null && text.trim().length() > 0 && !text.contains("anyType{}");
	}

	protected void viewMapView() {
		LocationModel location = new LocationModel();
		location.setOfferName(offerName);
		// A missing coordinate becomes 0.
		double latitude = hasText(merchantLat) ? Double.parseDouble(merchantLat.trim()) : 0;
		double longitude = hasText(merchantLon) ? Double.parseDouble(merchantLon.trim()) : 0;
		location.setLocationLatitude(latitude);
		location.setLocationLongitude(longitude);
		ArrayList<LocationModel> locations = new ArrayList<LocationModel>();
		locations.add(location);

		Intent map = new Intent(this, LocationMapViewActivity.class);
		map.putExtra("map_title", "Voucher");
		map.putExtra("merchant_address", nearestAddress);
		map.putExtra("Nearest_Locaiton_List", locations);
		map.putExtra("latitude_dest", latitude);
		map.putExtra("longitude_dest", longitude);
		startActivity(map);
	}

	/** Reserves a voucher of the offer, then lets the user choose how to pay for it. */
	private class ReserveCouponProcess extends AsyncTask<String, String, SoapResponseModel> {

		@Override
		protected SoapResponseModel doInBackground(String... params) {
			// params[0] is the offerId, which is null when the screen had no extras.
			return StarPointSoap.reserveCoupon(params[0]);
		}

		@Override
		protected void onPostExecute(SoapResponseModel result) {
			if (result.getStatus() != Constants.SoapResponseStatus.SUCCESS) {
				Toast.makeText(ViewDetailCouponsDealsActivity.this, R.string.server_connection_error,
						Toast.LENGTH_LONG).show();
				return;
			}
			// The first property of the answer is the reservation's id. An empty one shows
			// voucher_not_available and opens nothing.
			String couponSaveId = result.getResponse().getPropertyAsString(0);
			if (!hasText(couponSaveId)) {
				Toast.makeText(ViewDetailCouponsDealsActivity.this, R.string.voucher_not_available,
						Toast.LENGTH_LONG).show();
				return;
			}
			// The reserved voucher is paid for there; this screen stays open beneath it.
			Intent payment = new Intent(ViewDetailCouponsDealsActivity.this, SelectPaymentOptionActivity.class);
			payment.putExtra("offerId", offerId);
			payment.putExtra("couponSaveId", couponSaveId);
			payment.putExtra("mobileNo", ((StarPointApplication) getApplication()).getMobileNumber());
			payment.putExtra("merchantLocationid", merchantLocationid);
			payment.putExtra("offerShortDescription", shortDescription);
			payment.putExtra("couponPrice", couponPrice);
			payment.putExtra("termsAndConditions", termsAndConditions);
			payment.putExtra("expiaryDate", expiaryDate);
			// Sent as the enum's text.
			payment.putExtra("baseActivity", getBaseActivity().toString());
			startActivity(payment);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/* The sliding option menu */

	@Override
	public void onAnimationEnd(Animation animation) {
		// Flips only at the end of the slide; the layout call moves the touch area to where the
		// drawing ended.
		menuOut = !menuOut;
		if (!menuOut) {
			optionMenu.setVisibility(View.INVISIBLE);
		}
		app.layout(animParams.left, animParams.top, animParams.right, animParams.bottom);
		app.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	public void optionBtnClick() {
		int w = app.getMeasuredWidth();
		int h = app.getMeasuredHeight();
		// The menu takes 80% of the width, e.g. 864 of a 1080-pixel view.
		int left = (int) (w * 0.8);
		Animation anim;
		if (!menuOut) {
			anim = new TranslateAnimation(0, left, 0, 0);
			optionMenu.setVisibility(View.VISIBLE);
			animParams.init(left, 0, left + w, h);
		} else {
			anim = new TranslateAnimation(0, -left, 0, 0);
			animParams.init(0, 0, w, h);
		}
		anim.setDuration(500);
		anim.setAnimationListener(this);
		anim.setFillAfter(true);
		app.startAnimation(anim);
	}

	static class AnimParams {
		int left, right, top, bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
	}

	public void optionMenuBtnClick(View view) {
		// options and screens pair by index, so both must keep the same order and length.
		int[] options = { R.id.optionMyPoints, R.id.optionRedeemPoints, R.id.optionMertcDir, R.id.optionVouOffer,
				R.id.optionGames, R.id.optionPtsTrans, R.id.optionCludVisionOffers };
		final Class<?>[] screens = { MyPointsActivity.class, RedeemPointsActivity.class,
				MerchantDirectoryActivity.class, ViewVouchersOfferrsActivity.class, GamesActivity.class,
				PointTransferActivity.class, ViewClubVisioinOffersActivity.class };
		for (int i = 0; i < options.length; i++) {
			final Class<?> screen = screens[i];
			view.findViewById(options[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					optionBtnClick();
					// Runs 400 ms after the menu starts closing, before its 500 ms slide ends.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							v.getContext().startActivity(new Intent(v.getContext(), screen));
							finish();
						}
					}, 400L);
				}
			});
		}
	}
}
