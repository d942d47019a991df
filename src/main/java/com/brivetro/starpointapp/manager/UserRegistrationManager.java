/*
 * Reads and stores the unique user id and IMSI through UserRegistrationDBAdapter, opening and
 * closing a new adapter in each method. Both lookups map column 1 to the unique user id and column
 * 2 to the IMSI.
 */
package com.brivetro.starpointapp.manager;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brivetro.starpointapp.db.UserRegistrationDBAdapter;
import com.brivetro.starpointapp.model.UserRegistrationModel;

public class UserRegistrationManager {
	
	/**
	 * Never returns null: with no rows the model comes back with no fields set. With several rows,
	 * each loop pass overwrites the fields, so the last row's values are kept.
	 */
	public static UserRegistrationModel getUser(Context ctx) {
		Log.i("UserRgistrationManager", "get user");
		UserRegistrationModel model = new UserRegistrationModel();
		UserRegistrationDBAdapter userRegistrationDBAdapter = new UserRegistrationDBAdapter(ctx);
		userRegistrationDBAdapter.open();

		Cursor userRegistrationCursor = userRegistrationDBAdapter.getUserRegistrationDetails();
		while (userRegistrationCursor.moveToNext()) {
			model.setUniqueUserId(userRegistrationCursor.getString(1));
			model.setImsi(userRegistrationCursor.getString(2));
		}
		userRegistrationDBAdapter.close();
		userRegistrationCursor.close();
		return model;
	}
	
	/**
	 * The values are passed on only when both are non-null. If either one is missing, a row is
	 * still inserted, with null for both fields.
	 */
	public static void addRegisteredUser(Context ctx, UserRegistrationModel userRegistrationModel) {
		String userId = null;
		String imsi = null;
		if (userRegistrationModel.getUniqueUserId() != null && userRegistrationModel.getImsi() != null) {
			userId = userRegistrationModel.getUniqueUserId();
			imsi = userRegistrationModel.getImsi();
		}

		UserRegistrationDBAdapter userRegistrationDBAdapter = new UserRegistrationDBAdapter(ctx);
		userRegistrationDBAdapter.open();
		userRegistrationDBAdapter.insertUserRegistrationDetails(userId, imsi);
		userRegistrationDBAdapter.close();
		Log.i("UserRegistrationManager", "insert registered user");
	}
	
	/**
	 * Returns null when the cursor is null or has no rows. Otherwise each row visited overwrites
	 * the model's fields, so the last row visited wins.
	 */
	public static UserRegistrationModel getUserByIMSI(Context ctx, String IMSI_ID) {
		Log.i("UserRgistrationManager", "get user by imsi " + IMSI_ID);
		UserRegistrationModel model = null;
		UserRegistrationDBAdapter userRegistrationDBAdapter = new UserRegistrationDBAdapter(ctx);
		userRegistrationDBAdapter.open();

		Cursor userRegistrationCursor = userRegistrationDBAdapter.getUserRegistrationDetailsByIMSI(IMSI_ID);
		if (userRegistrationCursor != null && userRegistrationCursor.getCount() > 0) {
			model = new UserRegistrationModel();
			do {
				model.setUniqueUserId(userRegistrationCursor.getString(1));
				model.setImsi(userRegistrationCursor.getString(2));
			} while (userRegistrationCursor.moveToNext());
		}
		userRegistrationDBAdapter.close();
		userRegistrationCursor.close();
		return model;
	}

}
