/*
 * Shows a category filter popup where each row toggles one offer category, seeded from a string
 * array in the launching intent, and returns the chosen categories to the caller. onCreate turns
 * the incoming strings into nine boolean flags, initializeCategoryVector copies the true flags
 * into selectedCategoryVector, and each row's click listener then flips its flag, its tick image
 * and its vector entry together. The confirm button turns the vector into an array of category
 * strings and finishes with RESULT_OK; cancel and the back key finish without that array. The
 * flags and the vector are shared state that every listener must keep in step.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.manager.gui.CategoryMgr;
import com.brivetro.starpointapp.utils.Constants.OfferCategories;

import java.util.Vector;

public class CategoryPopupActivity extends Activity {
	
	/**
	 * Tick images, one per category row; a row shows category_selected_tic when chosen and
	 * category_tic when not.
	 */
	ImageView dialogProductTic, phoneTic, eAndMTic, foodAndBevTic, flowAndGiftTic, healthAndFitnessTic, houseHoldNeedTic, lifeStyleTic, otherTic;
	/**
	 * One flag per category, which must match whether its enum value is in selectedCategoryVector,
	 * because each listener chooses between add and remove by reading the flag alone.
	 */
	Boolean isDialogProduct = false ;
	Boolean isPhone = false ;
	Boolean iseAndM = false ;
	Boolean isFoodAndBev = false ;
	Boolean isFlowAndGift = false ;
	Boolean isHealthAndFitness = false ;
	Boolean isHouseHoldNeed = false ;
	Boolean isLifeStyle = false ;
	Boolean isOther = false ;
	String selectedCategories ;
	RelativeLayout dialogProductLayout,phoneLayout,eAndMLayout,foodAndBevLayout,flowAndGiftLayout,healthAndFitnessLayout,houseHoldNeedLayout,lifeStyleLayout,otherLayout ;
	/**
	 * Categories currently chosen, in the order they were added; the confirm button returns
	 * exactly this. Additions happen only while the flag is false, so no value appears twice, and
	 * Vector.remove(Object) then drops the single entry.
	 */
	Vector<OfferCategories> selectedCategoryVector=new  Vector<OfferCategories>() ;
	
	protected static final boolean String = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_popup);
        
        // Called after setContentView so the layout is in place before onCreate looks up its
        // views.
        CategoryMgr.InitGui(this);
                
        // With no extras at all, no flag is set, so every category starts unchosen and the vector
        // stays empty.
        Bundle extrasBundle = getIntent().getExtras();
		if (extrasBundle != null) {
			String[] selectedCategories = extrasBundle.getStringArray("selectedCategories");
			// Each incoming string is compared case-insensitively with the toString of every
			// category; strings matching none are ignored, and repeats just set the same flag
			// again. For example, strings equal to PHONES and OTHER set only isPhone and isOther.
			if (selectedCategories != null) {
			for(String id : selectedCategories) 
			{
			    if(id.equalsIgnoreCase(OfferCategories.FLOWER_GIFT.toString()))
			    {
			    	isFlowAndGift = true;
			    }
			    if(id.equalsIgnoreCase(OfferCategories.LIFE_STYLE.toString()))
			    {
			    	isLifeStyle = true;
			    }
			    if(id.equalsIgnoreCase(OfferCategories.FOOD_BEVERAGE.toString()))
			    {
			    	isFoodAndBev = true;
			    }
			    if(id.equalsIgnoreCase(OfferCategories.HOUSEHOLD_NEED.toString()))
			    {
			    	isHouseHoldNeed = true;
			    }
			    if(id.equalsIgnoreCase(OfferCategories.ELECTRONIC_MUSIC.toString()))
			    {
			    	iseAndM = true;
			    }
			    if(id.equalsIgnoreCase(OfferCategories.HEALTHCARE_FITNESS.toString()))
			    {
			    	isHealthAndFitness = true;
			    }
			    if(id.equalsIgnoreCase(OfferCategories.PHONES.toString()))
			    {
			    	isPhone = true;
			    }
			    if(id.equalsIgnoreCase(OfferCategories.DIALOG_PRODUCTS.toString()))
			    {
			    	isDialogProduct = true;
			    }
			    if(id.equalsIgnoreCase(OfferCategories.OTHER.toString()))
			    {
			    	isOther = true;
			    }
				
			}
		}else{
			
			// Extras are present but hold no array under that key, so every category starts
			// chosen.
			isDialogProduct = true ;
			isPhone = true ;
			iseAndM = true ;
			isFoodAndBev = true ;
			isFlowAndGift = true ;
			isHealthAndFitness = true ;
			isHouseHoldNeed = true ;
			isLifeStyle = true ;
			isOther = true ;
		}
		}
        // Runs after the flags are settled and before any listener can fire, so the vector starts
        // out mirroring the flags.
        initializeCategoryVector();
        dialogProductTic = (ImageView) findViewById(R.id.dialogProductTic);
        phoneTic = (ImageView) findViewById(R.id.phoneTic);
        eAndMTic = (ImageView) findViewById(R.id.eAndMTic);
        foodAndBevTic = (ImageView) findViewById(R.id.foodAndBevTic);
        flowAndGiftTic = (ImageView) findViewById(R.id.flowAndGiftTic);
        healthAndFitnessTic = (ImageView) findViewById(R.id.healthAndFitnessTic);
        houseHoldNeedTic = (ImageView) findViewById(R.id.houseHoldNeedTic);
        lifeStyleTic = (ImageView) findViewById(R.id.lifeStyleTic);
        otherTic = (ImageView) findViewById(R.id.otherTic);
        
        dialogProductLayout = (RelativeLayout) findViewById(R.id.dialogProductLayout);
        // Every row listener follows this pattern: if chosen, show the empty tick, remove the
        // category and clear the flag; otherwise show the selected tick, append the category and
        // set the flag. Tapping a row twice leaves the same set of categories but moves that one
        // to the end of the vector.
        dialogProductLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isDialogProduct)
				{
					dialogProductTic.setBackgroundResource(R.drawable.category_tic);
					selectedCategoryVector.remove(OfferCategories.DIALOG_PRODUCTS);
					isDialogProduct = false ;
				}else{
					dialogProductTic.setBackgroundResource(R.drawable.category_selected_tic);
					selectedCategoryVector.add(OfferCategories.DIALOG_PRODUCTS);
					isDialogProduct = true ;
				}
			}
		});
        // Only unchosen rows get an explicit background here; chosen rows keep whatever the layout
        // supplies for their tick until first tapped.
        if(!isDialogProduct){
        	dialogProductTic.setBackgroundResource(R.drawable.category_tic);
        }
        phoneLayout = (RelativeLayout) findViewById(R.id.phoneLayout);
        phoneLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isPhone)
				{
					phoneTic.setBackgroundResource(R.drawable.category_tic);
					selectedCategoryVector.remove(OfferCategories.PHONES);
					isPhone = false ;
				}else{
					phoneTic.setBackgroundResource(R.drawable.category_selected_tic);
					selectedCategoryVector.add(OfferCategories.PHONES);
					isPhone = true ;
				}
			}
		});
        if(!isPhone){
        	phoneTic.setBackgroundResource(R.drawable.category_tic);
        }
        eAndMLayout = (RelativeLayout) findViewById(R.id.eAndMLayout);
        eAndMLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(iseAndM)
				{
					eAndMTic.setBackgroundResource(R.drawable.category_tic);
					selectedCategoryVector.remove(OfferCategories.ELECTRONIC_MUSIC);
					iseAndM = false ;
				}else{
					eAndMTic.setBackgroundResource(R.drawable.category_selected_tic);
					selectedCategoryVector.add(OfferCategories.ELECTRONIC_MUSIC);
					iseAndM = true ;
				}
			}
		});
        if(!iseAndM){
        	eAndMTic.setBackgroundResource(R.drawable.category_tic);
        }
        foodAndBevLayout = (RelativeLayout) findViewById(R.id.foodAndBevLayout);
        foodAndBevLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isFoodAndBev)
				{
					foodAndBevTic.setBackgroundResource(R.drawable.category_tic);
					selectedCategoryVector.remove(OfferCategories.FOOD_BEVERAGE);
					isFoodAndBev = false ;
				}else{
					foodAndBevTic.setBackgroundResource(R.drawable.category_selected_tic);
					selectedCategoryVector.add(OfferCategories.FOOD_BEVERAGE);
					isFoodAndBev = true ;
				}
			}
		});
        if(!isFoodAndBev){
        	foodAndBevTic.setBackgroundResource(R.drawable.category_tic);
        }
        flowAndGiftLayout = (RelativeLayout) findViewById(R.id.flowAndGiftLayout);
        flowAndGiftLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isFlowAndGift)
				{
					flowAndGiftTic.setBackgroundResource(R.drawable.category_tic);
					selectedCategoryVector.remove(OfferCategories.FLOWER_GIFT);
					isFlowAndGift = false ;
				}else{
					flowAndGiftTic.setBackgroundResource(R.drawable.category_selected_tic);
					selectedCategoryVector.add(OfferCategories.FLOWER_GIFT);
					isFlowAndGift = true ;
				}
			}
		});
        if(!isFlowAndGift){
        	flowAndGiftTic.setBackgroundResource(R.drawable.category_tic);
        }
        healthAndFitnessLayout = (RelativeLayout) findViewById(R.id.healthAndFitnessLayout);
        healthAndFitnessLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isHealthAndFitness)
				{
					healthAndFitnessTic.setBackgroundResource(R.drawable.category_tic);
					selectedCategoryVector.remove(OfferCategories.HEALTHCARE_FITNESS);
					isHealthAndFitness = false ;
				}else{
					healthAndFitnessTic.setBackgroundResource(R.drawable.category_selected_tic);
					selectedCategoryVector.add(OfferCategories.HEALTHCARE_FITNESS);
					isHealthAndFitness = true ;
				}
			}
		});
        if(!isHealthAndFitness){
        	healthAndFitnessTic.setBackgroundResource(R.drawable.category_tic);
        }
        houseHoldNeedLayout = (RelativeLayout) findViewById(R.id.houseHoldNeedLayout);
        houseHoldNeedLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isHouseHoldNeed)
				{
					houseHoldNeedTic.setBackgroundResource(R.drawable.category_tic);
					selectedCategoryVector.remove(OfferCategories.HOUSEHOLD_NEED);
					isHouseHoldNeed = false ;
				}else{
					houseHoldNeedTic.setBackgroundResource(R.drawable.category_selected_tic);
					selectedCategoryVector.add(OfferCategories.HOUSEHOLD_NEED);
					isHouseHoldNeed = true ;
				}
			}
		});
        if(!isHouseHoldNeed){
        	houseHoldNeedTic.setBackgroundResource(R.drawable.category_tic);
        }
        lifeStyleLayout = (RelativeLayout) findViewById(R.id.lifeStyleLayout);
        lifeStyleLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLifeStyle)
				{
					lifeStyleTic.setBackgroundResource(R.drawable.category_tic);
					selectedCategoryVector.remove(OfferCategories.LIFE_STYLE);
					isLifeStyle = false ;
				}else{
					lifeStyleTic.setBackgroundResource(R.drawable.category_selected_tic);
					selectedCategoryVector.add(OfferCategories.LIFE_STYLE);
					isLifeStyle = true ;
				}
			}
		});
        if(!isLifeStyle){
        	lifeStyleTic.setBackgroundResource(R.drawable.category_tic);
        }
        otherLayout = (RelativeLayout) findViewById(R.id.otherLayout);
        otherLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isOther)
				{
					otherTic.setBackgroundResource(R.drawable.category_tic);
					selectedCategoryVector.remove(OfferCategories.OTHER);
					isOther = false ;
				}else{
					otherTic.setBackgroundResource(R.drawable.category_selected_tic);
					selectedCategoryVector.add(OfferCategories.OTHER);
					isOther = true ;
				}
			}
		});
        if(!isOther){
        	otherTic.setBackgroundResource(R.drawable.category_tic);
        }
        ImageButton categoryFilterBtn = (ImageButton) findViewById(R.id.categoryFilterBtn);
        categoryFilterBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Array order is vector order: the fixed order from initializeCategoryVector, then
				// categories in the order they were toggled on. Example: starting with PHONES and
				// OTHER and tapping the food row gives three strings, for PHONES, OTHER and
				// FOOD_BEVERAGE. An empty vector gives an empty array, not null.
				String[] categoryArray = new String[selectedCategoryVector.size()];
			   	for(int i = 0; i <selectedCategoryVector.size(); i++)
			   	{
			   		// Uses the same toString the incoming matching compares against, so a returned
			   		// array is recognised if passed back in on a later launch.
			   		categoryArray[i] = selectedCategoryVector.get(i).toString(); 
			   	}
	   		    
			   		 Intent returnIntent = new Intent("");
			   		 // The result key is SELECTED_CATEGORIES, while the incoming array is read
			   		 // under selectedCategories, so a caller passing the result back in must move
			   		 // it between the two keys.
			   		 returnIntent.putExtra("SELECTED_CATEGORIES",categoryArray);
			   		 setResult(RESULT_OK,returnIntent);
			   		 finish();
			}
		});
        ImageButton categoryCancelBtn = (ImageButton) findViewById(R.id.categoryCancelBtn);
        categoryCancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel sets RESULT_CANCELED with an intent that holds no category array.
				Intent returnIntent = new Intent("");
		         setResult(RESULT_CANCELED,returnIntent);
		         finish();
			}
		});
        

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the category_popup menu resource; returning true lets the menu be shown.
        getMenuInflater().inflate(R.menu.category_popup, menu);
        return true;
    }
    /**
     * Adds chosen categories in this fixed order, whatever the order of the incoming strings. It
     * appends without clearing, so a second call would put each chosen category in the vector
     * twice.
     */
    public void initializeCategoryVector(){
    	
    	if(isDialogProduct){
    		selectedCategoryVector.add(OfferCategories.DIALOG_PRODUCTS);
    	}
    	if(isPhone){
    		selectedCategoryVector.add(OfferCategories.PHONES);
    	}
    	if(iseAndM){
    		selectedCategoryVector.add(OfferCategories.ELECTRONIC_MUSIC);
    	}
    	if(isFoodAndBev){
    		selectedCategoryVector.add(OfferCategories.FOOD_BEVERAGE);
    	}
    	if(isFlowAndGift){
    		selectedCategoryVector.add(OfferCategories.FLOWER_GIFT);
    	}
    	if(isHealthAndFitness){
    		selectedCategoryVector.add(OfferCategories.HEALTHCARE_FITNESS);
    	}
    	if(isHouseHoldNeed){
    		selectedCategoryVector.add(OfferCategories.HOUSEHOLD_NEED);
    	}
    	if(isLifeStyle){
    		selectedCategoryVector.add(OfferCategories.LIFE_STYLE);
    	}
    	if(isOther){
    		selectedCategoryVector.add(OfferCategories.OTHER);
    	}
    	
    }
    
	/**
	 * Back finishes without calling setResult, so the caller receives the default RESULT_CANCELED
	 * with no data intent, unlike cancel, which returns an empty intent. Every other key goes to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				result = true;
				break;

			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}

		return result;
	}

}
