/*
 * Builds one merchant row for a directory list entirely in code: a horizontal strip holding the
 * merchant logo beside a panel inflated from an XML layout that shows the name, the description
 * and the distance to the merchant's first location. All of the work happens in the constructor,
 * so each instance is fully populated once it is created. Logo, arrow and text sizes scale with
 * the screen against a 600 by 1024 pixel reference. The distance uses the device position kept on
 * the application object.
 */
package com.brivetro.starpointapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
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
import com.brivetro.starpointapp.model.MerchantLocationModel;
import com.brivetro.starpointapp.model.MerchantModel;
import com.brivetro.starpointapp.utils.ImageLoader;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.utils.Utility;

import java.text.DecimalFormat;

public class MerchantDirectoryAdapterView extends LinearLayout {
	
	public MerchantDirectoryAdapterView(Context context, MerchantModel offer, ImageLoader imageLoader, Bitmap defaultImage) {
		super(context);
		
		LinearLayout listItem = new LinearLayout(context);
		listItem.setOrientation(LinearLayout.HORIZONTAL);
		listItem.setPadding(0, 2, 0, 2);
		listItem.setEnabled(false);
		listItem.setClickable(false);
		listItem.setFocusable(false);
		listItem.setGravity(Gravity.CENTER_VERTICAL);
		listItem.setBackgroundResource(R.drawable.profile_scheme_bg);
		
		
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Params.setMargins(6, 0, 6, 0);
		
		// Both fonts are read from the assets folder again for every row that is built.
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Axiata Book.otf");
		Typeface tf_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Axiata Bold.otf");
		
		ImageView ivLogo = new ImageView(context);

		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int windowHeight = display.getHeight();
		int windowWidth = display.getWidth();

		// For a 720x1280 screen, heightRatio is 1.25 and widthRatio is 1.2, so the logo bounds
		// become 162 px, the title text 36 px and the other text 30 px.
		float heightRatio = windowHeight / 1024f;
		float widthRatio = windowWidth / 600f;
		
		ivLogo.setAdjustViewBounds(true);
		// The height ratio sets both the logo's width and height bounds, so the logo area stays
		// square.
		ivLogo.setMaxHeight((int) (130 * heightRatio));
		ivLogo.setMaxWidth((int) (130 * heightRatio));
		ivLogo.setMinimumHeight((int) (130 * heightRatio));
		ivLogo.setMinimumWidth((int) (130 * heightRatio));
		
		ivLogo.setScaleType(ScaleType.FIT_XY);
		// A null or blank logo string skips the loader and shows the default bitmap; an exception
		// thrown by the loader also falls back to it.
		if(offer.getMerchantLogo()==null || offer.getMerchantLogo().trim().length()==0){
			ivLogo.setImageBitmap(defaultImage);
		} else {
			
				try{
					imageLoader.displayScaledImage(offer.getMerchantLogo(), ivLogo, (int) (130 * heightRatio), (int) (130 * heightRatio));	
				}catch (Exception e) {
					ivLogo.setImageBitmap(defaultImage);
				}
				
		}
		RelativeLayout relativeLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	
		relativeLayout.addView(ivLogo);
		
		listItem.addView(relativeLayout, Params);
		
		
		
		LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		// Create a layout for the Text views
		LinearLayout PanelV = new LinearLayout(context);
		PanelV.setOrientation(LinearLayout.VERTICAL);
		PanelV.setGravity(Gravity.CENTER);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View view = inflater.inflate(R.layout.list_view_layout, PanelV,false);
		PanelV.addView(view);
		
		
		
		TextView title = (TextView) view.findViewById(R.id.eventTitleTextView);
		TextView desc = (TextView) view.findViewById(R.id.eventShorTextView);
		TextView dist = (TextView)view.findViewById(R.id.shortestDistanceTextView);
		
		title.setTypeface(tf_bold);
		desc.setTypeface(tf);
		dist.setTypeface(tf);
		
		ImageView arrow = (ImageView) view.findViewById(R.id.imgArrow);
		ImageView voucherTag = (ImageView) view.findViewById(R.id.imgVoucherTag);
		
		
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * widthRatio);
		desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * widthRatio);
		dist.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * widthRatio);
		
		// These lines change the arrow's layout params from the inflated XML in place, overriding
		// their XML size.
		arrow.getLayoutParams().height = (int) (50 * heightRatio);
		arrow.getLayoutParams().width = (int) (30 * widthRatio);
		arrow.setScaleType(ScaleType.FIT_XY);
		
		// The first entry is treated as the nearest location, so the merchant must have at least
		// one location for this call to succeed.
		MerchantLocationModel nearestLocationModel = (MerchantLocationModel) offer.getMerchantLocations().get(0);
		
		//Filing Distance	
		TextView distanceTextView = (TextView)view.findViewById(R.id.shortestDistanceTextView);
		// If either coordinate equals -505, the row shows "Not Available" and no distance is
		// computed.
		if(nearestLocationModel.getMerchantLocationLatitude()==-505 || nearestLocationModel.getMerchantLocationLongitude() == -505){
			distanceTextView.setText("Not Available");
		}
		else
		{
			// The context must be an Activity whose application is a StarPointApplication, or
			// these casts fail.
			double distance = Utility.distance(nearestLocationModel.getMerchantLocationLatitude(), nearestLocationModel.getMerchantLocationLongitude(), ((StarPointApplication)((Activity)context).getApplication()).getLatitude(), ((StarPointApplication)((Activity)context).getApplication()).getLongitude(), "K");
			// The pattern keeps at most one decimal and drops a trailing zero, so 3.46 shows as
			// "3.5Km" and 2.0 as "2Km".
			String roundedValue = new DecimalFormat("#.#").format(distance);
			
			distanceTextView.setText(roundedValue + "Km");	
		}

		
		// This finds the same TextView as title above, so its font and size settings still apply.
		TextView eventTitle = (TextView) view.findViewById(R.id.eventTitleTextView);
		eventTitle.setText(offer.getMerchantName());
		
		TextView eventDescription = (TextView) view.findViewById(R.id.eventShorTextView);
		eventDescription.setText(offer.getMerchantDescription());
		
		listItem.addView(PanelV,Params1);
		
		// The finished strip becomes the only child of this layout.
		addView(listItem);
	}

}
