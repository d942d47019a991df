/*
 * Supplies the rows for a list of offers, building one of two row kinds depending on the list id
 * given at construction. When the id is 1, each row is inflated from a layout and its child views
 * are cached in a ViewHolder on the row's tag. That row's sizes and text sizes are scaled from the
 * current display, and offer fields fill the title, description, distance, thumbnail and badge
 * icons. Any other id returns a freshly built GameAdapterView for the offer. The image loader
 * comes from the application and its cache is cleared on construction; it is held in a static
 * field shared by every instance.
 */
package com.brivetro.starpointapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView.ScaleType;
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

public class OfferCustomAdapter extends BaseAdapter {

    public static final String LOG_TAG = "BI::CA";
    private Context context;
    private List<OfferModel> offerList;
    /**
     * Static, so each construction overwrites it for every instance, and the cache clear in the
     * constructor affects whatever that loader already holds.
     */
    public static ImageLoader loader;
    private static HashMap<String, View> viewMap = new HashMap<String, View>();
    private static HashMap<String, OfferModel> offerMap = new HashMap<String, OfferModel>();
    private Bitmap defaultImage;
    private View v = null;
    /**
     * A value of 1 selects the scaled layout rows in getView; every other value, including the
     * default 0, selects GameAdapterView rows.
     */
    private int listId = 0;
    private Inflater mInflater = null;
    Typeface tf = null;
    Typeface tf_bold = null;

    /**
     * The context is cast to Activity to reach the application, so passing a non-Activity context
     * throws ClassCastException here. Both fonts and the fallback bitmap are loaded once per
     * adapter and reused for every row.
     */
    public OfferCustomAdapter(Context context, List<OfferModel> couponList, int id) {
        this.context = context;
        this.offerList = couponList;
        loader = ((StarPointApplication)((Activity) this.context).getApplication()).getArViewImageLoader();
        loader.clearCache();
        this.listId = id;
        defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image_ico);
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/Axiata Book.otf");
        tf_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Axiata Bold.otf");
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
        // The row position doubles as the id, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OfferModel offer = offerList.get(position);
        ViewHolder holder;

        if (listId == 1) {
            // Sizes are scaled relative to a 600x1024 reference screen
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Example: a 720x1280 display gives heightRatio 1.25 and widthRatio 1.2, which every
            // scaled size below multiplies by.
            int windowHeight = display.getHeight();
            int windowWidth = display.getWidth();
            float heightRatio = windowHeight / 1024f;
            float widthRatio = windowWidth / 600f;

            // Only a freshly inflated row gets its child views looked up and its layout params
            // scaled. A recycled row already carries both, so it only needs rebinding.
            if (convertView == null) {
                convertView = (LayoutInflater.from(context)).inflate(
                        R.layout.new_voucher_list_item, parent, false);

                convertView.setBackgroundResource(R.drawable.profile_scheme_bg);
                LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                Params.setMargins(6,0,6,0);

                holder = new ViewHolder();
                holder.thumbImage = (ImageView) convertView
                        .findViewById(R.id.dealImage);
                holder.voucherImage = (ImageView) convertView
                        .findViewById(R.id.imgVoucherTag);
                holder.arrowImage = (ImageView) convertView
                        .findViewById(R.id.imgArrow);
                holder.newDealImage =  (ImageView) convertView
                        .findViewById(R.id.newDealImageView);
                holder.gamePlayImage = (ImageView) convertView.findViewById(R.id.gameAvailableImageView);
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

                // The holder is stored on the row so the else branch can recover it when this view
                // comes back as convertView.
                convertView.setTag(holder);
                setHeightWidth(heightRatio, widthRatio, convertView);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.offerTitle.setText(offer.getOfferTitle());
            holder.offerDescription.setText(offer.getOfferShortDescription());
            // An offer with no nearest location shows "0 Km".
            double nearbyDistance = 0;
            if(offer.getNearestLocation()!=null)
            {
                nearbyDistance = offer.getNearestLocation().getDistanceToMerchantLocation();
            }
            // "#.#" keeps at most one decimal and drops a trailing zero, so 2.46 shows as "2.5"
            // and 3.0 as "3".
            String strDistance = new DecimalFormat("#.#").format(nearbyDistance);
            holder.offerDistance.setText(strDistance + " Km");


            // A null or whitespace-only thumbnail URL goes straight to the default image without
            // touching the loader.
            if (offer.getOfferThumbImage() == null
                    || offer.getOfferThumbImage().trim().length() == 0)
                holder.thumbImage.setImageBitmap(defaultImage);
            else {
                try {
                    // Requested at 130 times heightRatio on both sides, for example 162 by 162 at
                    // a ratio of 1.25. Any exception from the loader falls back to the default
                    // image.
                    loader.displayScaledImage(offer.getOfferThumbImage(),
                            holder.thumbImage,(int)(130 * heightRatio), (int)(130 * heightRatio));
                } catch (Exception e) {
                    holder.thumbImage.setImageBitmap(defaultImage);
                }
            }
            // Whole days since the offer started
            long diff = new Date().getTime() - offer.getStartDate().getTime();
            // The long division truncates before the float conversion, so 3 days and 23 hours
            // gives 3 and still shows the badge. A start date in the future gives a negative value
            // and also shows it.
            float diffDays = diff / (24 * 60 * 60 * 1000);

            if (diffDays <= 3) {
                holder.newDealImage.setVisibility(View.VISIBLE);
            } else {
                holder.newDealImage.setVisibility(View.GONE);
            }
            // The game icon depends on the nearest location alone, so an offer without one never
            // shows it.
            if(offer.getNearestLocation()!=null && offer.getNearestLocation().isGameAvailable())
            {
                holder.gamePlayImage.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.gamePlayImage.setVisibility(View.GONE);
            }

            // The offer type and the coupon constant are compared as strings, ignoring case.
            if (offer.getOfferType().toString().equalsIgnoreCase(Constants.OfferTypes.COUPON.toString())) {
                holder.voucherImage.setVisibility(View.VISIBLE);
            } else {
                holder.voucherImage.setVisibility(View.GONE);
            }

            // Sizes are in raw pixels rather than scaled units, so at widthRatio 1.2 the title is
            // 36 px and the other two texts 30 px.
            holder.offerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*widthRatio);
            holder.offerDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,25*widthRatio);
            holder.offerDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX,25*widthRatio);
            // These arrow sizes match the ones setHeightWidth applies, and they are set again on
            // every bind, recycled rows included.
            holder.arrowImage.getLayoutParams().height = (int)(50*heightRatio);
            holder.arrowImage.getLayoutParams().width = (int)(30*widthRatio);
            holder.arrowImage.setScaleType(ScaleType.FIT_XY);
            holder.thumbImage.setScaleType(ScaleType.FIT_XY);


            return convertView;
        }

        // A new view is built on every call and convertView is ignored, so these rows are never
        // recycled. The last one built is also kept in the field v.
        v = new GameAdapterView(context, offer, loader);
        v.setBackgroundColor(Color.WHITE);

        return v;
    }

    public void clear() {
        // This empties the same list object the constructor received, so the caller's list is
        // cleared too.
        this.offerList.clear();
    }

    /**
     * Holds the row's child views, found once at inflation, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        public ImageView arrowImage;
        public TextView offerTitle;
        public TextView offerDescription;
        public TextView offerDistance;
        public ImageView thumbImage;
        public ImageView voucherImage;
        public ImageView newDealImage;
        public RelativeLayout vouNextLayout;
        public RelativeLayout descriptionLayout;
        public ImageView gamePlayImage;
    }

    /**
     * Each cast assumes the view's parent type in the inflated layout: RelativeLayout params for
     * the thumbnail, description, voucher area, tag and arrow, and LinearLayout params for the two
     * badges. A different parent makes the cast throw.
     */
    public void setHeightWidth(float heightRatio, float widthRatio, View view)
    {
        ImageView imgexample = (ImageView) view.findViewById(R.id.dealImage);
        RelativeLayout.LayoutParams lp0 = (android.widget.RelativeLayout.LayoutParams) imgexample.getLayoutParams();
        // The thumbnail is kept square using heightRatio on both sides, for example 187 by 187 at
        // a ratio of 1.25.
        lp0.height = (int)(heightRatio * 150);
        lp0.width = (int)(heightRatio * 150);
        lp0.leftMargin = (int)(widthRatio * 10);
        lp0.bottomMargin = (int)(heightRatio * 10);
        lp0.topMargin = (int)(heightRatio * 10);

        RelativeLayout desLayout = (RelativeLayout) view.findViewById(R.id.desLayout);
        RelativeLayout.LayoutParams lp1 = (android.widget.RelativeLayout.LayoutParams) desLayout.getLayoutParams();
        lp1.height = (int)(heightRatio * 160);
        lp1.width = (int)(widthRatio * 600);
        lp1.topMargin = (int)(heightRatio * 10);
        // A left margin of 180 times widthRatio places the description to the right of the
        // 150-unit thumbnail and its 10-unit margin.
        lp1.leftMargin = (int)(widthRatio * 180);
        lp1.bottomMargin = (int)(heightRatio * 10);


        ImageView gameplayImage = (ImageView) view.findViewById(R.id.gameAvailableImageView);
        android.widget.LinearLayout.LayoutParams lp2 = (android.widget.LinearLayout.LayoutParams) gameplayImage.getLayoutParams();
        lp2.height = (int)(heightRatio * 30);
        lp2.width = (int)(widthRatio * 60);
        // The badge left margins scale with heightRatio while their widths use widthRatio.
        lp2.leftMargin = (int)(heightRatio * 5);
        lp2.bottomMargin = (int)(heightRatio * 10);

        ImageView newImage = (ImageView) view.findViewById(R.id.newDealImageView);
        android.widget.LinearLayout.LayoutParams lp3 = (android.widget.LinearLayout.LayoutParams) newImage.getLayoutParams();
        lp3.height = (int)(heightRatio * 30);
        lp3.width = (int)(widthRatio * 100);
        lp3.leftMargin = (int)(heightRatio * 5);
        lp3.bottomMargin = (int)(heightRatio * 10);

        RelativeLayout vouNextLayout = (RelativeLayout) view.findViewById(R.id.vouNextLayout);
        android.widget.RelativeLayout.LayoutParams lp4 = (android.widget.RelativeLayout.LayoutParams) vouNextLayout.getLayoutParams();
        lp4.width = (int)(widthRatio * 100);
        lp4.height = (int)(heightRatio * 150);
        lp4.topMargin = (int)(heightRatio * 10);
        lp4.bottomMargin = (int)(heightRatio * 10);

        ImageView imgVoucherTag = (ImageView) view.findViewById(R.id.imgVoucherTag);
        android.widget.RelativeLayout.LayoutParams lp5 = (android.widget.RelativeLayout.LayoutParams) imgVoucherTag.getLayoutParams();
        // The voucher tag uses separate ratios for height and width, so it is only square when the
        // two ratios are equal.
        lp5.height = (int)(heightRatio * 95);
        lp5.width = (int)(widthRatio * 95);

        ImageView imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
        android.widget.RelativeLayout.LayoutParams lp6 = (android.widget.RelativeLayout.LayoutParams) imgArrow.getLayoutParams();
        lp6.height = (int)(heightRatio * 50);
        lp6.width = (int)(widthRatio * 30);



    }

}
