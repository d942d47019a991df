package com.brivetro.starpointapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class LocationDBAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_LATITUDE = "latitude";

	private static final String DATABASE_TABLE = "user_location";

	private Context context;
	private SQLiteDatabase database;

	private StarPointDatabaseHelper dbHelper;

	public LocationDBAdapter(Context context) {
		this.context = context;
	}

	public LocationDBAdapter open() throws SQLException {
		dbHelper = StarPointDatabaseHelper.getHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
	}

	/**
	 * Insert a location to the user_location table
	 * 
	 * @return row id of the inserted row, or -1 on error
	 */
	public long insertLocation(Double longitude, Double latitude) {
		ContentValues values = new ContentValues();
		values.put(KEY_LONGITUDE, longitude);
		values.put(KEY_LATITUDE, latitude);
		return database.insert(DATABASE_TABLE, null, values);
	}

	/**
	 * Delete all locations from the user_location table
	 * 
	 * @return true if any rows were deleted, false otherwise
	 */
	public boolean deleteALLLocations() {
		return database.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * get all locations (_id, longitude, latitude), the latest first
	 */
	public Cursor fetchAllLocations() {
		return database.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_LONGITUDE, KEY_LATITUDE }, null, null,
				null, null, KEY_ROWID + " DESC");
	}
}
