package com.brivetro.starpointapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class UserRegistrationDBAdapter {
	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_UNIQUE_USER_ID = "unique_user_id";
	public static final String KEY_SIM_ID = "sim_id";
	  
	private static final String DATABASE_TABLE = "user_registration";

	private Context context;
	private SQLiteDatabase database;

	private StarPointDatabaseHelper dbHelper;

	public UserRegistrationDBAdapter(Context context) {
		this.context = context;
	}

	public UserRegistrationDBAdapter open() throws SQLException {
		dbHelper = StarPointDatabaseHelper.getHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
	}
	
	private ContentValues createContentValues(String uniqueUserId, String simId) {
		ContentValues values = new ContentValues();
		values.put(KEY_UNIQUE_USER_ID, uniqueUserId);
		values.put(KEY_SIM_ID, simId);
		return values;
	}
	
	/**
	 * Insert user details to the user_registration table
	 * 
	 * @param uniqueUserId
	 * @param simId
	 * @return row id of the inserted row, or -1 on error
	 */
	public long insertUserRegistrationDetails(String uniqueUserId, String simId) {
		ContentValues initialValues = createContentValues(uniqueUserId, simId);
		return database.insert(DATABASE_TABLE, null, initialValues);
	}
	
	/**
	 * Delete User registration Details from the table
	 * 
	 * @return true if any rows were deleted, false otherwise
	 */
	public boolean deleteUserRegistrationDetails() {
		return database.delete(DATABASE_TABLE, null, null) > 0;
	}
	
	/**
	 * get user Registration details from the user_registration table
	 * 
	 * @return cursor over all user_registration rows
	 */
	public Cursor getUserRegistrationDetails() {

		return database.query(DATABASE_TABLE, null, null, null, null, null, null);

	}
	
	/**
	 * get the user details with particular IMSI from the user_registration table
	 * 
	 * @param imsi
	 * 
	 * @return cursor positioned on the first matching row
	 */
	public Cursor getUserRegistrationDetailsByIMSI(String imsi) throws SQLException {
		Cursor mCursor = database.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_UNIQUE_USER_ID, KEY_SIM_ID }, KEY_SIM_ID + "=?",
				new String[] { String.valueOf(imsi) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
}
