/*
 * Keeps named string properties through UserPropertyDBAdapter, opening and closing a new adapter
 * in each call. Properties are added, looked up and updated by name.
 */
package com.brivetro.starpointapp.manager;

import android.content.Context;
import android.database.Cursor;

import com.brivetro.starpointapp.db.UserPropertyDBAdapter;

public class UserPropertyManager {
	
	public static void addNewUserProperty(Context ctx,String propertyName,String propertyValue) 
    {
       UserPropertyDBAdapter propertyDBAdapter = new UserPropertyDBAdapter(ctx);
       propertyDBAdapter.open();
       
       propertyDBAdapter.insertProperty(propertyName, propertyValue);
       
       propertyDBAdapter.close();       
    
    }
	
	/**
	 * The value comes from column 2 of each matching row. When no row matches, the method returns
	 * null.
	 */
	public static String getUserPropertyValueByPropertyName(Context ctx,String propertyName){
		String propertyValue=null;
		UserPropertyDBAdapter propertyDBAdapter=new UserPropertyDBAdapter(ctx);
		propertyDBAdapter.open();
		
		Cursor locationCursor=propertyDBAdapter.getPropertyValueByPropertyName(propertyName);
		// read from the first row on; the last matching row wins
		if(locationCursor.moveToFirst()){
			do{
				
	    		propertyValue=locationCursor.getString(2);		
	    	}while(locationCursor.moveToNext());
		}
		
		locationCursor.close();
		propertyDBAdapter.close();
		
		return propertyValue;
	}
	
	/**
	 * Returns true whenever the adapter hands back a non-null cursor, whether or not any row has
	 * that name, because the null check is the only guard before the update.
	 */
	public static boolean updatePropertyValueByPropertyName(Context ctx,String propertyName,String propertyValue){
		boolean update=false;
		UserPropertyDBAdapter propertyDBAdapter=new UserPropertyDBAdapter(ctx);
		propertyDBAdapter.open();
		
		Cursor propertyCursor=propertyDBAdapter.getPropertyValueByPropertyName(propertyName);
		
    	
		if(propertyCursor!=null){
			propertyDBAdapter.updatePropertyByPropertyName(propertyName, propertyValue);
			update=true;
    	}
		
		propertyCursor.close();
		propertyDBAdapter.close();		
		return update;
	}
}
