/*
 * Builds one offer row for a list in code: a thumbnail on the left and, on the right, a panel
 * inflated from R.layout.list_view_layout showing the title, short description and distance to the
 * nearest merchant location. Sizes are scaled from a 600x1024 reference screen using the current
 * display's pixel size, so the same layout shrinks or grows with the device. Optional badges (new
 * deal, voucher, game) are set up only when the offer meets their condition. The constructor does
 * all the work; setHeightWidth separately rescales the children of a given view by whole-number
 * factors.
 */
package com.brivetro.starpointapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.model.OfferModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.ImageLoader;

import java.text.DecimalFormat;
import java.util.Date;

public class OfferAdapterView extends LinearLayout {

	public OfferAdapterView(Context context, OfferModel offer, ImageLoader imageLoader) {

		super(context);

		LinearLayout listItem = new LinearLayout (context);
		listItem.setOrientation(LinearLayout.HORIZONTAL);
		listItem.setPadding(0, 2, 0, 2);
		// The inner row is disabled and made non-clickable and non-focusable so it does not
		// consume taps or focus itself.
		listItem.setEnabled(false);
		listItem.setClickable(false);
		listItem.setFocusable(false);
		listItem.setGravity(Gravity.CENTER_VERTICAL);
		listItem.setBackgroundResource(R.drawable.profile_scheme_bg);

		// set horizontal layout parameters
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		Params.setMargins(6, 0, 6, 0);

		// Both typefaces are read from assets each time a row is constructed.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Axiata Book.otf");
		Typeface tf_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Axiata Bold.otf");

		ImageView ivLogo = new ImageView(context);
		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int height = d.getHeight();
		int width = d.getWidth();

		// Ratios against the 600x1024 reference size; for example, a 720x1280 display gives
		// heightRatio 1.25 and widthRatio 1.2.
		float heightRatio = height / 1024f;
		float widthRatio = width / 600f;

		ivLogo.setAdjustViewBounds(true);
		// Every logo bound uses heightRatio, so the box stays square: 130 * 1.25 = 162.5,
		// truncated to 162 px on the example display.
		ivLogo.setMaxHeight((int) (130 * heightRatio));
		ivLogo.setMaxWidth((int) (130 * heightRatio));
		ivLogo.setMinimumHeight((int) (130 * heightRatio));
		ivLogo.setMinimumWidth((int) (130 * heightRatio));
		ivLogo.setScaleType(ScaleType.FIT_XY);

		// A null, empty or all-blank thumbnail URL falls back to the bundled default icon;
		// otherwise the loader fetches the image scaled to the same square size.
		if (offer.getOfferThumbImage() == null || offer.getOfferThumbImage().trim().length() == 0) {
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image_ico);

			ivLogo.setImageBitmap(icon);

		} else {

			Log.e("", "Offer image = " + offer.getOfferThumbImage());

			imageLoader.displayScaledImage(offer.getOfferThumbImage(), ivLogo, (int) (130 * heightRatio),
					(int) (130 * heightRatio));

		}

		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(ivLogo);
		listItem.addView(relativeLayout, Params);

		LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// create a vertical linear layout to add two items
		LinearLayout PanelV = new LinearLayout(context);
		PanelV.setOrientation(LinearLayout.VERTICAL);
		PanelV.setGravity(Gravity.CENTER);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with attachToRoot false so the view gets layout params generated for PanelV,
		// then added explicitly on the next line.
		View view = inflater.inflate(R.layout.list_view_layout, PanelV, false);
		PanelV.addView(view);

		TextView title = (TextView) view.findViewById(R.id.eventTitleTextView);
		TextView desc = (TextView) view.findViewById(R.id.eventShorTextView);
		TextView dist = (TextView) view.findViewById(R.id.shortestDistanceTextView);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)title.getLayoutParams(); 

		title.setTypeface(tf_bold);
		desc.setTypeface(tf);
		dist.setTypeface(tf);

		// calculate number of days since the offer started
		Date d1 = new Date();
		// Milliseconds between now and the offer's start date.
		long diff = d1.getTime() - offer.getStartDate().getTime();

		// Integer division truncates to whole days, so 3 days and 23 hours gives 3 and still
		// counts as new, while exactly 4 days gives 4. A start date in the future gives a negative
		// value, which also passes the check below.
		long difference = diff / (24 * 60 * 60 * 1000);

		float days_dif = (float) (difference);

		if (days_dif <= 3.0) { // new offer: show the new deal image

			ImageView newDealImg = (ImageView) view.findViewById(R.id.newDealImageView);
			newDealImg.setImageResource(R.drawable.new_deal);
			// These params are changed in place before the row is laid out, so the new size
			// applies at its first layout.
			RelativeLayout.LayoutParams newDealImgParams = (RelativeLayout.LayoutParams) newDealImg.getLayoutParams();
			newDealImgParams.height = (int) (30 * heightRatio);
			newDealImgParams.width = (int) (80 * widthRatio);
			newDealImgParams.leftMargin = (int) (10 * widthRatio);

			newDealImg.setScaleType(ScaleType.FIT_XY);

		}

		ImageView arrow = (ImageView) view.findViewById(R.id.imgArrow);
		ImageView voucherTag = (ImageView) view.findViewById(R.id.imgVoucherTag);

		// Text sizes are raw pixels scaled by width (29 * 1.2 = 34.8 px on the example display),
		// so they do not follow the system font scale.
		title.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 29 * widthRatio);
		desc.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 25 * widthRatio);
		dist.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 25 * widthRatio);

		arrow.getLayoutParams().height = (int) (50 * heightRatio);
		arrow.getLayoutParams().width = (int) (30 * widthRatio);

		arrow.setScaleType(ScaleType.FIT_XY);

		// The offer type and the coupon constant are compared by their string forms, ignoring
		// case; for any other type the voucher tag keeps whatever the inflated layout gives it.
		if (offer.getOfferType().toString().equalsIgnoreCase(Constants.OfferTypes.COUPON.toString())) { // show voucher image
			voucherTag.getLayoutParams().height = (int) (95 * heightRatio);
			voucherTag.getLayoutParams().width = (int) (95 * widthRatio);

			voucherTag.setScaleType(ScaleType.FIT_XY);

			voucherTag.setImageResource(R.drawable.voucher);

		}

		// The game icon needs a nearest location and that location's game flag; a missing location
		// skips it.
		if (offer.getNearestLocation() != null && offer.getNearestLocation().isGameAvailable()) { // show game icon
			ImageView gameIcon = (ImageView) view.findViewById(R.id.gameAvailableImageView);

			gameIcon.setBackgroundResource(R.drawable.game_play_listview);

			RelativeLayout.LayoutParams game_icon_params = (RelativeLayout.LayoutParams) gameIcon.getLayoutParams();

			game_icon_params.height = (int) (46 * heightRatio);
			game_icon_params.width = (int) (69 * widthRatio);
		}

		// With no nearest location the distance stays 0.0, which the format below prints as "0Km".
		double distance = 0.0;
		if (offer.getNearestLocation() != null)
			distance = offer.getNearestLocation().getDistanceToMerchantLocation();

		TextView distanceTextView = (TextView) view.findViewById(R.id.shortestDistanceTextView);

		// The pattern keeps at most one decimal and drops a trailing zero, for example 2.46
		// becomes "2.5" and 3.0 becomes "3"; the decimal separator follows the default locale.
		String roundedValue = (new DecimalFormat("#.#").format(distance));
		distanceTextView.setText(roundedValue + "Km");

		TextView eventTitle = (TextView) view.findViewById(R.id.eventTitleTextView);
		eventTitle.setText(offer.getOfferTitle());

		TextView eventDescription = (TextView) view.findViewById(R.id.eventShorTextView);
		eventDescription.setText(offer.getOfferShortDescription());

		listItem.addView(PanelV, Params1);

		// Only the assembled row is added to this view; the thumbnail and the text panel sit
		// inside it.
		addView(listItem);
	}

	/**
	 * Unlike the constructor, the ratios here are ints, so every size is a whole multiple of its
	 * base value, for example heightRatio 2 makes the deal image 260 px high. Each cast requires
	 * the found view's parent to use LinearLayout params, or a ClassCastException is thrown. The
	 * margins of desLayout, gameAvailableImageView and newDealImageView scale by heightRatio even
	 * where the width does not.
	 */
	public void setHeightWidth(int heightRatio, int widthRatio, View view) {
		ImageView dealImage = ((ImageView) view.findViewById(R.id.dealImage));
		LinearLayout.LayoutParams dealImageParams = (LinearLayout.LayoutParams) dealImage.getLayoutParams();
		dealImageParams.height = 130 * heightRatio;
		dealImageParams.width = 130 * widthRatio;
		dealImageParams.leftMargin = 10 * widthRatio;
		dealImageParams.topMargin = 10 * heightRatio;

		RelativeLayout desLayout = ((RelativeLayout) view.findViewById(R.id.desLayout));
		LinearLayout.LayoutParams desLayoutParams = (LinearLayout.LayoutParams) desLayout.getLayoutParams();
		desLayoutParams.height = 130 * heightRatio;
		desLayoutParams.topMargin = 10 * heightRatio;
		desLayoutParams.leftMargin = 10 * heightRatio;

		ImageView gameAvailableImageView = ((ImageView) view.findViewById(R.id.gameAvailableImageView));
		LinearLayout.LayoutParams gameAvailableImageViewParams = (LinearLayout.LayoutParams) gameAvailableImageView.getLayoutParams();
		gameAvailableImageViewParams.height = 30 * heightRatio;
		gameAvailableImageViewParams.width = 60 * widthRatio;
		gameAvailableImageViewParams.leftMargin = 5 * heightRatio;

		ImageView newDealImageView = ((ImageView) view.findViewById(R.id.newDealImageView));
		LinearLayout.LayoutParams newDealImageViewParams = (LinearLayout.LayoutParams) newDealImageView.getLayoutParams();
		newDealImageViewParams.height = 30 * heightRatio;
		newDealImageViewParams.width = 100 * widthRatio;
		newDealImageViewParams.leftMargin = 5 * heightRatio;

		RelativeLayout vouNextLayout = ((RelativeLayout) view.findViewById(R.id.vouNextLayout));
		LinearLayout.LayoutParams vouNextLayoutParams = (LinearLayout.LayoutParams) vouNextLayout.getLayoutParams();
		vouNextLayoutParams.height = 130 * heightRatio;
		vouNextLayoutParams.topMargin = 10 * heightRatio;

		ImageView imgVoucherTag = ((ImageView) view.findViewById(R.id.imgVoucherTag));
		LinearLayout.LayoutParams imgVoucherTagParams = (LinearLayout.LayoutParams) imgVoucherTag.getLayoutParams();
		imgVoucherTagParams.height = 95 * heightRatio;
		imgVoucherTagParams.width = 95 * widthRatio;

		ImageView imgArrow = ((ImageView) view.findViewById(R.id.imgArrow));
		LinearLayout.LayoutParams imgArrowParams = (LinearLayout.LayoutParams) imgArrow.getLayoutParams();
		imgArrowParams.height = 50 * heightRatio;
		imgArrowParams.width = 30 * widthRatio;

	}
}
