/*
 * Feeds a list with one row per merchant, scaling every size from the screen dimensions against a
 * 600x1024 reference layout. The constructor clears the application's shared image cache, derives
 * the scale ratios and text sizes, prescales a default logo and loads two asset fonts. getView
 * inflates a row only when no recycled view is passed, caches its child views in a ViewHolder tag,
 * then fills in the name, description, distance to the merchant's first location and logo. The
 * context must be an Activity whose application is a StarPointApplication.
 */
package com.brivetro.starpointapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.model.MerchantLocationModel;
import com.brivetro.starpointapp.model.MerchantModel;
import com.brivetro.starpointapp.utils.ImageLoader;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.utils.Utility;

import java.text.DecimalFormat;
import java.util.List;
import java.util.zip.Inflater;

/**
 * Custom Adapter Class to create/maintain the list views for each merchant
 * 
 */
public class MerchantDirectoryCustomAdapter extends BaseAdapter {

	public static final String LOG_TAG = "BI::CA";

	/**
	 * Activity calling this class
	 */
	private Context context;

	/**
	 * List of merchants to be maintained by the adapter
	 */
	private List<MerchantModel> offerList;

	private View view = null;
	private Inflater mInflater = null;

	public ImageLoader loader;

	private Bitmap defaultImage;
	/**
	 * Screen size divided by the reference size: a 720x1280 screen gives widthRatio 1.2 and
	 * heightRatio 1.25.
	 */
	private float heightRatio, widthRatio;

	/**
	 * Pixel sizes derived from heightRatio; on the 720x1280 example the medium size is 40px and
	 * the small size 35px.
	 */
	private float largeTextSize, mediamTextSize, smallTextSize;

	Typeface tf = null;
	Typeface tf_bold = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            Calling activity
	 * @param couponList
	 *            List of Merchants to be managed by the adapter
	 */
	public MerchantDirectoryCustomAdapter(Context context, List<MerchantModel> couponList) {
		this.context = context;
		this.offerList = couponList;

		// Both casts throw ClassCastException unless the context is an Activity whose application
		// is a StarPointApplication; getView repeats the same casts to read the user's position.
		loader = ((StarPointApplication) ((Activity) context).getApplication()).getArViewImageLoader();
		loader.clearCache();

		// Compute the scale ratios and text sizes from the screen size
		initialize();

		// Must come after initialize(), which sets the ratios; at ratios 1.2 and 1.25 the default
		// logo becomes 156x162 pixels.
		defaultImage = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
				R.drawable.merchant_default_ico), (int) (widthRatio * 130), (int) (heightRatio * 130), false);

		// createFromAsset throws if the font file is not in the assets folder.
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/Axiata Book.otf");
		tf_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Axiata Bold.otf");

	}

	/**
	 * Returns the merchant list size
	 */
	@Override
	public int getCount() {
		return offerList.size();
	}

	/**
	 * Returns the Model object at the specified position
	 */
	@Override
	public Object getItem(int position) {
		return offerList.get(position);
	}

	/**
	 * Returns the Item Id at specified position
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted or removed ahead
		// of a row.
		return position;
	}

	private void initialize() {

		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int height = d.getHeight();
		int width = d.getWidth();

		heightRatio = height / 1024.0f;
		widthRatio = width / 600.0f;

		largeTextSize = 48f * heightRatio;
		mediamTextSize = 32f * heightRatio;
		smallTextSize = 28f * heightRatio;
	}

	/**
	 * Builds the list item view for the merchant at the given position
	 */
	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycle existing view if passed as parameter
		// This will save memory
		MerchantModel offer = offerList.get(position);
		ViewHolder holder;

		// The holder exists only on inflated rows; recycled rows bring it back through the tag, so
		// everything bound per item must be set after this branch.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.new_merchant_list_item, parent, false);
			holder = new ViewHolder();

			holder.thumbImage = (ImageView) convertView.findViewById(R.id.thumbMerchantImage);
			holder.voucherImage = (ImageView) convertView.findViewById(R.id.imgVoucherTag);
			holder.arrowImage = (ImageView) convertView.findViewById(R.id.imgArrow);

			holder.merchantTitle = (TextView) convertView.findViewById(R.id.eventTitleTextView);
			holder.merchantDescription = (TextView) convertView.findViewById(R.id.eventShorTextView);
			holder.merchantDistance = (TextView) convertView.findViewById(R.id.shortestDistanceTextView);

			holder.merchantTitle.setTypeface(tf_bold);
			holder.merchantTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, mediamTextSize);

			holder.merchantDescription.setTypeface(tf);
			holder.merchantDescription.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, smallTextSize);

			holder.merchantDistance.setTypeface(tf);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The line after these two reads the merchant's first location with get(0), so each
		// merchant needs at least one location or an IndexOutOfBoundsException follows.
		holder.merchantTitle.setText(offer.getMerchantName());
		holder.merchantDescription.setText(offer.getMerchantDescription());

		// get the nearest location
		MerchantLocationModel nearestLocationModel = offer.getMerchantLocations().get(0);

		// set the distance to the nearest location; -505 marks an unknown coordinate
		if (nearestLocationModel.getMerchantLocationLatitude() != -505.0
				&& nearestLocationModel.getMerchantLocationLongitude() != -505.0) {

			// find the distance to the location based on user's current
			// location
			double distance = Utility.distance(nearestLocationModel.getMerchantLocationLatitude(),
					nearestLocationModel.getMerchantLocationLongitude(),
					((StarPointApplication) ((Activity) context).getApplication()).getLatitude(),
					((StarPointApplication) ((Activity) context).getApplication()).getLongitude(), "K");

			// "#.#" keeps at most one decimal and drops a trailing zero with half-even rounding:
			// 3.25 gives "3.2" and 4.0 gives "4".
			String roundedValue = (new DecimalFormat("#.#").format(distance));
			holder.merchantDistance.setText(roundedValue + "Km");
		} else {
			holder.merchantDistance.setText("Not Available");
		}

		// A null, empty or whitespace-only logo URL falls back to the prescaled default bitmap.
		if (offer.getMerchantLogo() != null && offer.getMerchantLogo().trim().length() != 0) {
			try {
				// The logo is requested at the same 130-unit size as the default image; any
				// exception is printed and the row is still returned.
				loader.displayScaledImage(offer.getMerchantLogo(), holder.thumbImage, (int) (widthRatio * 130),
						(int) (heightRatio * 130));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			holder.thumbImage.setImageBitmap(defaultImage);
		}

		// Set on every bind from widthRatio, replacing the sizes set at inflation; a 720-wide
		// screen gives a 36px title and 30px description and distance.
		holder.merchantTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 30 * widthRatio);
		holder.merchantDescription.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 25 * widthRatio);
		holder.merchantDistance.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 25 * widthRatio);

		// The arrow is 50x30 reference pixels scaled per axis, e.g. 62 high and 36 wide at ratios
		// 1.25 and 1.2.
		holder.arrowImage.getLayoutParams().height = (int) (50 * heightRatio);
		holder.arrowImage.getLayoutParams().width = (int) (30 * widthRatio);

		holder.arrowImage.setScaleType(ScaleType.FIT_XY);

		holder.thumbImage.setAdjustViewBounds(true);
		holder.thumbImage.setMaxHeight((int) (130 * heightRatio));
		// Width and height limits all use heightRatio, so the thumbnail stays square, e.g. 162x162
		// pixels at heightRatio 1.25.
		holder.thumbImage.setMaxWidth((int) (130 * heightRatio));
		holder.thumbImage.setMinimumHeight((int) (130 * heightRatio));
		holder.thumbImage.setMinimumWidth((int) (130 * heightRatio));
		holder.thumbImage.setScaleType(ScaleType.FIT_XY);

		return convertView;
	}

	/**
	 * Clear the adapter
	 */
	public void clear() {
		// Empties the same list object that the caller passed to the constructor.
		offerList.clear();
	}

	/**
	 * View holder class
	 * 
	 * 
	 */
	class ViewHolder {
		/**
		 * Child views looked up once per inflated row and reused across every later bind of that
		 * row.
		 */
		public TextView merchantTitle;
		public TextView merchantDescription;
		public TextView merchantDistance;
		public ImageView thumbImage;
		public ImageView voucherImage;
		public ImageView arrowImage;

	}
}
