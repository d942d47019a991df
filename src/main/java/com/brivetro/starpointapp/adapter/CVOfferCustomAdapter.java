/*
 * Supplies the rows of an offer list to an Android list view, in one of two modes chosen by
 * listId. With listId 1, getView inflates a row layout once per recycled view and keeps its child
 * views in a ViewHolder tag. It sizes new rows through setHeightWidth, then on every call fills in
 * the title, description, distance, thumbnail and the new-deal, game and coupon badges from the
 * OfferModel at that position. Any other listId builds a fresh GameAdapterView on each call. Sizes
 * are scaled from a 600x1024 reference to the real screen, and thumbnails come from the
 * application-wide ImageLoader set up in the constructor.
 */
package com.brivetro.starpointapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.model.OfferModel;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.ImageLoader;
import com.brivetro.starpointapp.utils.StarPointApplication;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.Inflater;

/**
 * Rows are backed directly by the list passed to the constructor, and positions index that list.
 */
public class CVOfferCustomAdapter extends BaseAdapter {

	public static final String LOG_TAG = "BI::CA";
	private Bitmap defaultImage;
	private static HashMap<String, View> viewMap = new HashMap<String, View>();
	private static HashMap<String, OfferModel> offerMap = new HashMap<String, OfferModel>();

	private List<OfferModel> offerList; // list of all company offerModel
	private Context context;
	private View v = null;
	private int listId = 0;
	private Inflater mInflater = null;
	/**
	 * Static, so every instance shares one loader; each new adapter reassigns it from the
	 * application and clears its cache, which also affects any other adapter still using it.
	 */
	public static ImageLoader loader;
	Typeface tf = null;
	Typeface tf_bold = null;

	/**
	 * Requires context to be an Activity whose Application is a StarPointApplication, or the casts
	 * throw ClassCastException. The list is kept by reference, so later changes to couponList or
	 * calls to clear() act on the same list. Both typefaces are loaded once here and reused for
	 * every row.
	 */
	public CVOfferCustomAdapter(Context context, List<OfferModel> couponList,
			int listId) {
		this.context = context;
		offerList = couponList;
		loader = ((StarPointApplication) ((Activity) this.context)
				.getApplication()).getArViewImageLoader();
		loader.clearCache();
		this.listId = listId;

		tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/Axiata Book.otf");
		tf_bold = Typeface.createFromAsset(context.getAssets(),
				"fonts/Axiata Bold.otf");

	}

	@Override
	public int getCount() {
		return offerList.size();
	}

	@Override
	public Object getItem(int position) {
		return offerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position itself, so an id follows the slot, not the offer, when the list
		// changes order or size.
		return position;
	}

	/* holds the views of one list row */
	class ViewHolder {
		public ImageView thumbImage;
		public ImageView voucherImage;
		public ImageView arrowImage;
		public ImageView newDealImage;
		public ImageView gamePlayImage;
		public RelativeLayout descriptionLayout;
		public RelativeLayout vouNextLayout;
		public TextView offerTitle;
		public TextView offerDescription;
		public TextView offerDistance;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		OfferModel offer = offerList.get(position);
		View view;
		// Only listId 1 recycles convertView; the other branch ignores it.
		if (listId == 1) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			int screenHeight;
			int screenWidth;
			

			// Raw pixel size of the default display, read on every call; it changes with
			// orientation, so the scale factors follow the current rotation.
			screenHeight=display.getHeight();
			screenWidth=display.getWidth();

			// scale factors relative to a 600x1024 reference screen
			float xScale = screenHeight / 1024.0f;
			// Example: on a 720x1280 screen xScale = 1280/1024 = 1.25 and yScale = 720/600 = 1.2.
			// Below, heights and vertical margins mostly use xScale (the height ratio), while
			// widths and text sizes use yScale (the width ratio).
			float yScale = screenWidth / 600.0f;

			// reuse listview if possible
			ViewHolder holder;
			// Layout sizes and typefaces are set only when a row is first inflated; a recycled row
			// keeps them and only needs its holder back from the tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						R.layout.cv_offer_list_view_layout, parent, false);
				convertView.setBackgroundResource(R.drawable.cv_list_item_bg);

				LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				Params.setMargins(6, 0, 6, 0);

				holder = new ViewHolder();
				holder.thumbImage = (ImageView) convertView
						.findViewById(R.id.dealImage);
				holder.voucherImage = (ImageView) convertView
						.findViewById(R.id.imgVoucherTag);
				holder.arrowImage = (ImageView) convertView
						.findViewById(R.id.imgArrow);
				holder.newDealImage = (ImageView) convertView
						.findViewById(R.id.newDealImageView);
				holder.gamePlayImage = (ImageView) convertView
						.findViewById(R.id.gameAvailableImageView);
				holder.descriptionLayout = (RelativeLayout) convertView
						.findViewById(R.id.desLayout);
				holder.vouNextLayout = (RelativeLayout) convertView
						.findViewById(R.id.vouNextLayout);
				holder.offerTitle = (TextView) convertView
						.findViewById(R.id.eventTitleTextView);
				holder.offerDescription = (TextView) convertView
						.findViewById(R.id.eventShorTextView);
				holder.offerDistance = (TextView) convertView
						.findViewById(R.id.shortestDistanceTextView);

				holder.offerTitle.setTypeface(tf_bold);
				holder.offerDescription.setTypeface(tf);
				holder.offerDistance.setTypeface(tf);
				
				convertView.setTag(holder);
				setHeightWidth(xScale, yScale, convertView);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// Everything below runs for new and recycled rows alike, so each visibility is set in
			// both branches to replace state left by the offer this row showed before.
			holder.offerTitle.setText(offer.getOfferTitle());
			holder.offerDescription.setText(offer.getOfferShortDescription());

			// -----------------------------distance calculation
			double distance = 0;
			// With no nearest location the distance stays 0 and the row shows "0 Km".
			if (offer.getNearestLocation() != null)
				distance = (double) offer.getNearestLocation()
						.getDistanceToMerchantLocation();

			DecimalFormat decimalFormat = new DecimalFormat("#.#");
			// The pattern keeps at most one decimal and drops a trailing zero: 2.34 becomes "2.3"
			// and 5.0 becomes "5".
			String s = decimalFormat.format(distance);

			holder.offerDistance.setText(s + " Km");

			// Blank or missing thumbnail URLs, and any exception from the loader, both fall back
			// to defaultImage. The requested size, 170 times xScale (212 px at xScale 1.25), is
			// larger than the 150-unit box set in setHeightWidth.
			if (offer.getOfferThumbImage() != null
					&& offer.getOfferThumbImage().trim().length() != 0) {

				try {
					int defaultThumbImageDisplayWidth = (int) (170.0f * xScale);
					int defaultThumnailImageDisplayHeight = (int) (170.0f * xScale);

					loader.displayScaledImage(offer.getOfferThumbImage(),
							holder.thumbImage, defaultThumbImageDisplayWidth,
							defaultThumnailImageDisplayHeight);
				} catch (Exception ex) {
					holder.thumbImage.setImageBitmap(defaultImage);
				}
			} else {
				holder.thumbImage.setImageBitmap(defaultImage);
			}

			// new deals;
			long dif = new Date().getTime() - offer.getStartDate().getTime();
			// dif / 86,400,000 is long division, so the fraction is dropped before the cast. 3
			// days 23 hours gives 3 and shows the badge, while 4 days gives 4 and hides it. A
			// start date in the future gives a negative count and also shows it.
			double days = dif / (1000 * 60 * 60 * 24);
			if (days <= 3) {
				holder.newDealImage.setVisibility(View.VISIBLE);
			} else {
				holder.newDealImage.setVisibility(View.GONE);
			}

			// play game service
			if (offer.getNearestLocation() != null
					&& offer.getNearestLocation().isGameAvailable()) {
				holder.gamePlayImage.setVisibility(View.VISIBLE);
			} else {
				holder.gamePlayImage.setVisibility(View.GONE);
			}

			// Only coupon offers get the voucher tag; the type is compared by its string form,
			// ignoring case.
			if (offer.getOfferType().toString()
					.equalsIgnoreCase(Constants.OfferTypes.COUPON.toString())) {
				holder.voucherImage.setVisibility(View.VISIBLE);
			} else {
				holder.voucherImage.setVisibility(View.GONE);
			}

			// Text sizes are raw pixels, not sp: at yScale 1.2 the title is 36 px and the other
			// two texts are 30 px.
			holder.offerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					30.0f * yScale);
			holder.offerDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					25.0f * yScale);
			holder.offerDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					25.0f * yScale);

			// The arrow is resized on every bind, with the same values setHeightWidth applies at
			// inflation.
			holder.arrowImage.getLayoutParams().height = (int) (50.0f * xScale);
			holder.arrowImage.getLayoutParams().width = (int) (30.0f * yScale);
			holder.arrowImage.setScaleType(ImageView.ScaleType.FIT_XY);

			view = convertView;
		} else {
			// A new view is built on each call and also stored in the field v, replacing the
			// previous one.
			this.v = new GameAdapterView(context, offer, loader);
			v.setBackgroundColor(Color.WHITE);
			view = v;
		}
		return view;

	}

	/**
	 * Empties the shared list itself, so the caller's list is emptied too; nothing here calls
	 * notifyDataSetChanged.
	 */
	public void clear() {
		offerList.clear();
	}

	/**
	 * Writes scaled sizes into each child's existing layout params. The casts assume the
	 * thumbnail, desLayout, vouNextLayout, voucher tag and arrow sit in RelativeLayouts and the
	 * two badges sit in LinearLayouts; otherwise they throw ClassCastException.
	 */
	public void setHeightWidth(float xScale, float yScale, View convertView) {

		ImageView thumbImage = (ImageView) convertView
				.findViewById(R.id.dealImage);

		RelativeLayout.LayoutParams thumbParam = (RelativeLayout.LayoutParams) thumbImage
				.getLayoutParams();
		thumbParam.height = (int) (150.0f * xScale);
		thumbParam.width = (int) (150.0f * xScale);

		thumbParam.leftMargin = (int) (10.0f * yScale);
		thumbParam.bottomMargin = (int) (10.0f * xScale);
		thumbParam.topMargin = (int) (10.0f * xScale);

		RelativeLayout desLayout = (RelativeLayout) convertView
				.findViewById(R.id.desLayout);
		RelativeLayout.LayoutParams desLayoutParams = (RelativeLayout.LayoutParams) desLayout
				.getLayoutParams();

		// At yScale 1.2 the description box is 720 px wide, the full reference width scaled. It
		// starts 216 px from the left, past the thumbnail's 187 px plus its 12 px margin.
		desLayoutParams.height = (int) (160.0f * xScale);
		desLayoutParams.width = (int) (600.0f * yScale);
		desLayoutParams.topMargin = (int) (10.0f * xScale);
		desLayoutParams.leftMargin = (int) (180.0f * yScale);
		desLayoutParams.bottomMargin = (int) (10.0f * xScale);

		ImageView gameAvailableImageView = (ImageView) convertView
				.findViewById(R.id.gameAvailableImageView);
		LinearLayout.LayoutParams gameAvailableImageViewParams = (LinearLayout.LayoutParams) gameAvailableImageView
				.getLayoutParams();

		gameAvailableImageViewParams.height = (int) (30.0f * xScale);
		gameAvailableImageViewParams.width = (int) (60.0f * yScale);
		gameAvailableImageViewParams.leftMargin = (int) (5.0f * xScale);
		gameAvailableImageViewParams.bottomMargin = (int) (10.0f * xScale);

		ImageView newDealImageView = (ImageView) convertView
				.findViewById(R.id.newDealImageView);
		LinearLayout.LayoutParams newDealImageViewParams = (LinearLayout.LayoutParams) newDealImageView
				.getLayoutParams();

		newDealImageViewParams.height = (int) (30.0f * xScale);
		newDealImageViewParams.width = (int) (100.0f * yScale);
		newDealImageViewParams.leftMargin = (int) (5.0f * xScale);
		newDealImageViewParams.bottomMargin = (int) (10.0f * xScale);

		RelativeLayout vouNextLayout = (RelativeLayout) convertView
				.findViewById(R.id.vouNextLayout);
		RelativeLayout.LayoutParams vouNextLayoutParams = (RelativeLayout.LayoutParams) vouNextLayout
				.getLayoutParams();

		// The voucher column is 100 width units by 150 height units, the same height as the
		// thumbnail box.
		vouNextLayoutParams.width = (int) (100.0f * yScale);
		vouNextLayoutParams.height = (int) (150.0f * xScale);
		vouNextLayoutParams.topMargin = (int) (10.0f * xScale);
		vouNextLayoutParams.bottomMargin = (int) (10.0f * xScale);

		ImageView imgVoucherTag = (ImageView) convertView
				.findViewById(R.id.imgVoucherTag);
		RelativeLayout.LayoutParams imgVoucherTagParams = (RelativeLayout.LayoutParams) imgVoucherTag
				.getLayoutParams();

		imgVoucherTagParams.height = (int) (95.0f * xScale);
		imgVoucherTagParams.width = (int) (95.0f * yScale);

		ImageView imgArrow = (ImageView) convertView
				.findViewById(R.id.imgArrow);
		RelativeLayout.LayoutParams imgArrowParams = (RelativeLayout.LayoutParams) imgArrow
				.getLayoutParams();

		imgArrowParams.height = (int) (50.0f * xScale);
		imgArrowParams.width = (int) (30.0f * yScale);

	}
}
