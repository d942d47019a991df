/*
 * Builds the rows of a scheme-selection list in code, and the constructor chosen decides the kind
 * of row. The four-argument constructor makes one selectable scheme row whose tick image starts
 * from the state stored by ProfileManager and writes back to it on each click. The provider-name
 * constructor makes a bold header, and the list constructor stacks scheme rows from a
 * DealSchemaModel list. The DealProviderModel constructor places a header above such a stacked
 * list. Sizes scale from a 600x1024 reference screen.
 */
package com.brivetro.starpointapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.ProfileManager;
import com.brivetro.starpointapp.model.DealProviderModel;
import com.brivetro.starpointapp.model.DealSchemaModel;
import com.brivetro.starpointapp.model.ProfileModel;

import java.util.List;

public class UserProfileAdapterView extends LinearLayout {
	/**
	 * Tracks whether this row's scheme is selected; it starts from the stored profile and flips
	 * only after a click has updated the store.
	 */
	boolean checked = false;
	float heightRatio,widthRatio;
	// Constructor that accepts the scheme name, the provider name and the scheme id
	public UserProfileAdapterView(final Context context, final String name, String pProiderName, final String schemaId) {

		super(context);

		Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Axiata Book.otf");
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

	    heightRatio = display.getHeight() / 1024f;
	    widthRatio = display.getWidth() / 600f;
	    LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(
	            (int)(108*widthRatio), (int)(102*heightRatio));
	    imageparams.setMargins(0, 0, (int)(45 * widthRatio), 0);
	    final ImageView tick = new ImageView(context);
	    tick.setScaleType(ScaleType.FIT_XY);
	    tick.setLayoutParams(imageparams);
		tick.setImageResource(R.drawable.tic_gray);


	    TextView scheme = new TextView(context);
	    scheme.setTypeface(tf);
	    
	    // The text size is truncated to whole pixels: 24*1.25 gives 30.
	    scheme.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(24 * heightRatio));
	    scheme.setTextColor(getResources().getColor(R.color.black));
	    
	    scheme.setText(name);
	    
	    ProfileModel profileSchemaModel = ProfileManager.getUserProfileSchemaBySchemaId(context, schemaId);
	    
	    // A scheme with no stored profile shows the gray tick and stays unchecked.
	    if(profileSchemaModel != null && profileSchemaModel.getSelected() == true)
	    {
			tick.setImageResource(R.drawable.tic_green);
			checked = true;
	    }

		LinearLayout listItem = new LinearLayout(context);
        // Row height comes from widthRatio, not heightRatio: 100 px on a 600-wide screen and 120
        // px on a 720-wide one.
        listItem.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int)(100*widthRatio)));
        listItem.setGravity(Gravity.CENTER_VERTICAL);
        listItem.setOrientation(LinearLayout.HORIZONTAL);
        listItem.setPadding(0, 3, 0, 3);
        listItem.setEnabled(true);
        listItem.setBackgroundResource(R.drawable.profile_scheme_bg);
        listItem.setClickable(true);
		listItem.addView(tick);
		listItem.addView(scheme);
		// Toggle the scheme selection and persist it
		listItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Selecting reloads the profile instead of reusing the one read at construction,
				// so it updates the current stored copy. If no profile exists, it returns before
				// the toggle below, and the row stays unchecked.
				if(checked == false)
				{
					ProfileModel profileModel = ProfileManager.getUserProfileSchemaBySchemaId(context, schemaId);
					if(profileModel == null)
						return;

					profileModel.setSelected(true);
					
					ProfileManager.updateProfile(context, profileModel);
					
					tick.setImageResource(R.drawable.tic_green);
				}
				else
				{
					ProfileModel profileModel = ProfileManager.getUserProfileSchemaBySchemaId(context, schemaId);

					profileModel.setSelected(false);
					
					ProfileManager.updateProfile(context, profileModel);
					
					tick.setImageResource(R.drawable.tic_gray);
				}
				// Flips only after the store has been updated, so checked always matches the tick
				// image shown.
				checked = (checked?false:true);
			}
		});
		addView(listItem);

	}
	
	// Constructor that accepts the provider name
	public UserProfileAdapterView(Context context, String pProviderName) {

		super(context);
		
		Typeface tf_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Axiata Bold.ttf");
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

	    heightRatio = display.getHeight() / 1024f;
	    widthRatio = display.getWidth() / 600f;
	    
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(6, 6, 0, 6);
		setMinimumWidth(LayoutParams.WRAP_CONTENT);
	    
	    setBackgroundResource(R.drawable.deal_provider_bg);
	    
	    setEnabled(false);
	    setGravity(Gravity.CENTER_VERTICAL);
	    
	    TextView couponName = new TextView(context);
	    couponName.setTypeface(tf_bold);
	    
	    couponName.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(24 * heightRatio));
	    couponName.setTextColor(Color.BLACK);
	    
	    couponName.setText(pProviderName);

	    addView(couponName);
	}

	public UserProfileAdapterView(Context context, List<DealSchemaModel> schemaList) {
		super(context);
		
		setOrientation(LinearLayout.HORIZONTAL);
		setPadding(6, 0, 6, 0);
		setMinimumWidth(LayoutParams.FILL_PARENT);
		setEnabled(false);
		
		// Index 0 is skipped: rows start at index 1 and stop at the first entry without a schema
		// id. With ids at entries 0, 1 and 2 and none at 3, rows are added for entries 1 and 2. A
		// list of one entry adds nothing.
		if(schemaList.size() != 1 && schemaList.get(1).getSchemaId() != null)
		{
			for(int index = 1; index < schemaList.size() && schemaList.get(index).getSchemaId() != null; index++)
			{
				 addView(new UserProfileAdapterView(getContext(), schemaList.get(index).getSchemaName(),
						 								  schemaList.get(index).getDealProviderName(),
						 								  schemaList.get(index).getSchemaId()));
			}
		}

	}

	public UserProfileAdapterView(Context context, DealProviderModel dealProvModel) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(0, 3, 0, 3);
		setMinimumWidth(LayoutParams.FILL_PARENT);
		
		setEnabled(true);
		
		
		
		// The header takes its provider name from the first deal, so getDeals must return a
		// non-empty list whose entries are DealSchemaModel instances.
		addView(new UserProfileAdapterView(getContext(), ((DealSchemaModel) dealProvModel.getDeals().get(0)).getDealProviderName()));
		
		addView(new UserProfileAdapterView(getContext(), dealProvModel.getDeals()));

	}
}
