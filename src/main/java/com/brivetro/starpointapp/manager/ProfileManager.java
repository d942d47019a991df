/*
 * Static helpers that read and write profile schema rows through ProfileDBAdapter. Each method
 * opens its own adapter, runs one fetch, insert, update or delete, closes any cursor and the
 * adapter, and returns, so no connection or state is shared between calls. Rows map to
 * ProfileModel from columns 1 to 4. The selected flag is stored as the text of a boolean, written
 * with Boolean.toString and read back with Boolean.parseBoolean.
 */
package com.brivetro.starpointapp.manager;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brivetro.starpointapp.db.ProfileDBAdapter;
import com.brivetro.starpointapp.model.ProfileModel;

import java.util.ArrayList;

public class ProfileManager {

	
	/**
	 * Returns true when fetchAllCards yields at least one row. The answer rests only on getCount,
	 * so the result of moveToFirst is never used.
	 */
	public static boolean isProfileAvailable(Context ctx){
		boolean available=false;
		ProfileDBAdapter profileDBA=new ProfileDBAdapter(ctx);
		profileDBA.open();
		Cursor cardsCursor=profileDBA.fetchAllCards();
		cardsCursor.moveToFirst();
		if(cardsCursor.getCount()==0)
			available=false;
		else{
			available=true;
		}
		
		cardsCursor.close();
		profileDBA.close();
		return available;
	}
	
	/**
	 * isSelected is stored exactly as given. getUserProfileSchemaBySchemaId reads it back with
	 * Boolean.parseBoolean, so any text other than "true" (in any case) reads back as false.
	 */
	public static void addSchemaToProfile(Context ctx,String sponsorDisplayName, String sponsorCode,String siteDisplayName, String siteId, String isSelected) 
    {
       ProfileDBAdapter profileDBA = new ProfileDBAdapter(ctx);
       profileDBA.open();
               
       profileDBA.insertSchema(sponsorDisplayName, sponsorCode, siteDisplayName, siteId, isSelected);
       
       profileDBA.close();       
    
    }
    
    public static void deleteSchemaFromProfileBySchemaId(Context ctx,String scheId)
    {
    	ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(ctx);
    	profileDBAdapter.open();
    	profileDBAdapter.deleteCardBySchemaId(scheId);
    	profileDBAdapter.close();    	
    }
    
    public static void deleteAllSchemasFromProfiled(Context ctx)
    {
    	ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(ctx);
    	profileDBAdapter.open();
    	profileDBAdapter.deleteALLProfiles();
    	profileDBAdapter.close();
    }
    
    
    
    /**
     * A new cursor sits before its first row, so moveToNext visits every row and an empty table
     * gives an empty list, never null. Column 5 is not read, so the selected flag is never set on
     * these models.
     */
    public static ArrayList<ProfileModel> getAllUserSchemas(Context ctx)
    {
    	ArrayList<ProfileModel> schemaArray=new ArrayList<ProfileModel>();
    	ProfileModel model;
    	ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(ctx) ;
    	profileDBAdapter.open();
    	
    	Cursor schemaCursor=profileDBAdapter.fetchAllCards();
    	while(schemaCursor.moveToNext()){
    		model=new ProfileModel(schemaCursor.getString(1), schemaCursor.getString(2), 
    				schemaCursor.getString(3),schemaCursor.getString(4));
    		schemaArray.add(model);
    		
    	}
    	
    	schemaCursor.close();
    	profileDBAdapter.close();
    	
    	return schemaArray;
    }
    
    /**
     * Returns null when no row matches the schema id. Otherwise the model is built from the
     * cursor's current row, with its selected flag parsed from column 5.
     */
    public static ProfileModel getUserProfileSchemaBySchemaId(Context ctx,String scheId){
    	ProfileModel profileModel=null;
    	ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(ctx) ;
    	profileDBAdapter.open();
    	
    	Cursor cardsCursor=profileDBAdapter.fetchSchemaBySchemaId(scheId);
    	if(cardsCursor.getCount()>0){
    		
    		profileModel=new ProfileModel(cardsCursor.getString(1), 
    				cardsCursor.getString(2), 
    				cardsCursor.getString(3),
    				cardsCursor.getString(4));
    		profileModel.setSelected(Boolean.parseBoolean(cardsCursor.getString(5)));
    	}
    	
    	cardsCursor.close();
    	profileDBAdapter.close();
    	
    	
    	return profileModel;
    }
    
    /**
     * updateSchema targets the row id from column 0 of the row found by the model's schema id. All
     * other values, including the flag as "true" or "false", come from the model.
     */
    public static void updateProfile(Context ctx,ProfileModel model){
    	
    	ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(ctx) ;
    	profileDBAdapter.open();
    	
    	Cursor profileCursor=profileDBAdapter.fetchSchemaBySchemaId(model.getSchemaId());
    	
    	profileDBAdapter.updateSchema(profileCursor.getLong(0),
    			model.getSchemaName(), 
    			model.getProviderName(), 
    			model.getSchemaId(), 
    			model.getProviderId(),
    			Boolean.toString(model.getSelected()));
    	
    	Log.i("","Profile Updated = "+ model.toString());
    	profileCursor.close();
    	profileDBAdapter.close();
    	
    }
    
    /**
     * Uses the same column mapping as getAllUserSchemas, but only over the rows returned by
     * getUserSelectedProfiles.
     */
    public static ArrayList<ProfileModel> getUserSelectedSchemas(Context ctx)
    {
    	ArrayList<ProfileModel> schemaArray=new ArrayList<ProfileModel>();
    	ProfileModel model;
    	ProfileDBAdapter profileDBAdapter=new ProfileDBAdapter(ctx) ;
    	profileDBAdapter.open();
    	
    	Cursor schemaCursor=profileDBAdapter.getUserSelectedProfiles();
    	while(schemaCursor.moveToNext()){
    		model=new ProfileModel(schemaCursor.getString(1), schemaCursor.getString(2), 
    				schemaCursor.getString(3),schemaCursor.getString(4));
    		schemaArray.add(model);
    		
    	}
    	
    	schemaCursor.close();
    	profileDBAdapter.close();
    	
    	return schemaArray;
    }
}
