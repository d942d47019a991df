/*
 * Stores longitude and latitude pairs through LocationDBAdapter and reads one back; each method
 * opens and closes its own adapter.
 */
package com.brivetro.starpointapp.manager;

import android.content.Context;
import android.database.Cursor;

import com.brivetro.starpointapp.db.LocationDBAdapter;
import com.brivetro.starpointapp.model.LocationModel;

import java.util.ArrayList;

public class UserLocationManager {

	public static void addLocation(Context ctx,Double longtude,Double latitude) 
    {
       LocationDBAdapter profileDBA = new LocationDBAdapter(ctx);
       profileDBA.open();
               
       profileDBA.insertLocation(longtude, latitude);
       
       profileDBA.close();       
    
    }
	
	public static void deleteAllLocations(Context ctx)
    {
    	LocationDBAdapter profileDBAdapter=new LocationDBAdapter(ctx);
    	profileDBAdapter.open();
    	profileDBAdapter.deleteALLLocations();
    	profileDBAdapter.close();
    }
	
	/**
	 * Copies every row from fetchAllLocations into a list, reading columns 1 and 2 as floats, then
	 * returns the first entry. The result is whichever row that query orders first, and an empty
	 * table gives null.
	 */
	public static LocationModel getMostRecentLocation(Context ctx)
    {
    	ArrayList<LocationModel> locationlist=new ArrayList<LocationModel>();
    	LocationModel model;
    	LocationDBAdapter locationDBAdapter=new LocationDBAdapter(ctx) ;
    	locationDBAdapter.open();
    	
    	Cursor locationCursor=locationDBAdapter.fetchAllLocations();
    	while(locationCursor.moveToNext()){
    		model=new LocationModel();
    		model.setLocationLongitude(locationCursor.getFloat(1));
    		model.setLocationLatitude(locationCursor.getFloat(2));
    		locationlist.add(model);

    		
    	}
    	locationDBAdapter.close();
    	locationCursor.close();
    	
    	if(locationlist.size()>0){
    	    return locationlist.get(0);
    	}else {
    		
    		return null;
    	} 			
   }
}
