/*
 * Manages the app's single SQLite database "starpointdb". One shared helper is created lazily
 * through getHelper and closed through closeHelper. SQLiteOpenHelper calls onCreate the first time
 * the database is opened without a schema, which builds six tables for profiles, coupon games,
 * favorites, locations, user properties and registrations. onUpgrade runs when the stored version
 * is below DATABASE_VERSION, and it only makes sure that the user_property table exists.
 */
package com.brivetro.starpointapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class StarPointDatabaseHelper extends SQLiteOpenHelper {

	private static final String LOG = "StarPointDatabaseHelper";

	// Database Version

	private static final int DATABASE_VERSION = 1;

	// Database Name

	private static final String DATABASE_NAME = "starpointdb";

	// Table Create Statements

	// Profile DB table create statement
	private static final String PROFILE_TABLE_CREATE = "create table user_profile ("
			+ "_id integer primary key autoincrement, "
			+ "schema_name text not null, "
			+ "provider_name text, "
			+ "schema_id text, "
			+ "provider_id text, " + "selected text" + ");";

	// Coupon Game DB table create statement
	private static final String GAME_TABLE_CREATE = "create table usergame ("
			+ "_id integer primary key autoincrement,  "
			+ "couponname text, "
			+ "message text" + ");";

	// Coupon DB table create statement
	private static final String FAVORITE_TABLE_CREATE = "create table user_favorite ("
			+ "_id integer primary key autoincrement, "
			+ "couponDealId varchar(100), " + "couponDealName text not null, "
			+ "shortDescription text, "
			+ "longDescription text, " + "expiaryDate text, "
			+ "nearestAddress text, " + "contactNumber text, "
			+ "thumbImage text, " + "largeImage text, " + "longitude text, "
			+ "latitude text, " + "timeBased tinyint(1), " + "startTime int(11), " + "endTime int(11)"
			+ ");";

	// Location DB table create statement
	private static final String LOCATION_TABLE_CREATE = "create table " + " user_location ("
			+ "_id integer primary key autoincrement ,"
			+ "longitude double ," + "latitude double )";
	
	// UserProperty DB table create statement
	private static final String USER_PROPERTY_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS" + " user_property ("
			+ "_id integer primary key autoincrement ,"
			+ "property_name text ,"
			+ "property_value text )";
	
	// UserRegistration DB table create statement
	private static final String USER_REGISTRATION_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS" + " user_registration ("
			+ "_id integer primary key autoincrement ,"
			+ "unique_user_id text ,"
			+ "sim_id text )";
	
	//Database instance
	private static StarPointDatabaseHelper instance = null;

	/**
	 * Synchronized so that concurrent first calls build only one helper. Later calls ignore their
	 * context argument and return the first instance.
	 */
	public static synchronized StarPointDatabaseHelper getHelper(Context context) {
		if (instance == null)
			instance = new StarPointDatabaseHelper(context);
		return instance;
	}

	private StarPointDatabaseHelper(Context context) {
		// A null cursor factory selects the default cursors. Version 1 is compared with the stored
		// version to decide whether onUpgrade runs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * close opened database connection
	 */
	public static synchronized void closeHelper() {
		// The instance field is not cleared here, so a later getHelper returns this same helper
		// object.
		if (instance != null)
			instance.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		db.execSQL(PROFILE_TABLE_CREATE);
		db.execSQL(GAME_TABLE_CREATE);
		db.execSQL(FAVORITE_TABLE_CREATE);
		db.execSQL(LOCATION_TABLE_CREATE);
		// Only this statement and the next use IF NOT EXISTS. The earlier four would fail if their
		// tables already existed.
		db.execSQL(USER_PROPERTY_TABLE_CREATE);
		db.execSQL(USER_REGISTRATION_TABLE_CREATE);
		Log.i(LOG, "databases are created!");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(StarPointDatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// This statement uses IF NOT EXISTS, so an existing user_property table and its rows are
		// kept, and all other tables are left as they are.
		db.execSQL(USER_PROPERTY_TABLE_CREATE);
	}

}
