/*
 * Stores and reads "favorite" coupon deals in one SQLite table through a writable database that
 * `open()` gets from `StarPointDatabaseHelper`. Callers must call `open()` before any other
 * method, because every insert, query and delete goes through the `database` field it fills.
 * Incoming deal fields are packed into a `ContentValues` row keyed by the column constants.
 * Lookups run against `couponDealId`, alone or combined with `nearestAddress`, and return cursors
 * the caller reads and closes.
 */
package com.brivetro.starpointapp.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivetro.starpointapp.db.StarPointDatabaseHelper;

public class CouponDealDBAdapter {

	private Context context;
	private StarPointDatabaseHelper dbHelper;
	/**
	 * Null until `open()` runs; every data method after it dereferences this field, so calling one
	 * first throws a NullPointerException.
	 */
	private SQLiteDatabase database;
	private static final String DATABASE_TABLE = "user_favorite";

	// Table Columns names
	private static final String KEY_COUPONDEAL_TYPE = "offerType";
	/**
	 * Public so callers can read columns from the returned cursors by name.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_COUPONDEAL_ID = "couponDealId";
	public static final String KEY_COUPONDEAL_NAME = "couponDealName";
	public static final String KEY_COUPONDEAL_SHORT_DESC = "shortDescription";
	public static final String KEY_COUPONDEAL_LONG_DESC = "longDescription";
	public static final String KEY_COUPONDEAL_EXP_DATE = "expiaryDate";
	public static final String KEY_COUPONDEAL_ADDRESS = "nearestAddress";
	public static final String KEY_COUPONDEAL_CONTACT = "contactNumber";
	public static final String KEY_COUPONDEAL_THUMB_IMAGE = "thumbImage";
	public static final String KEY_COUPONDEAL_LARGE_IMAGE = "largeImage";
	public static final String KEY_COUPONDEAL_LONGITUDE = "longitude";
	public static final String KEY_COUPONDEAL_LATITUDE = "latitude";
	public static final String KEY_COUPONDEAL_TIMEBASED = "timeBased";
	public static final String KEY_COUPONDEAL_STARTTIME = "startTime";
	public static final String KEY_COUPONDEAL_ENDTIME = "endTime";

	public CouponDealDBAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns this so a caller can chain construction, open and a first call;
	 * `getWritableDatabase` may throw if the database cannot be opened.
	 */
	public CouponDealDBAdapter open() throws SQLException {
		dbHelper = StarPointDatabaseHelper.getHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
	}

	/**
	 * Each argument maps to one column constant; the boolean and numeric arguments use the typed
	 * `put` overloads, so their types reach the insert unchanged.
	 */
	private ContentValues createContentValues(String couponDealId,
			String couponDealName, String shortDesc, String longDesc,
			String expiaryDate, String nearestAddress, String contactNumber,
			String thumbImage, String largeImage, double longitude,
			double latitude, boolean timeBased, int startTime, int endTime,String offerType) {
		ContentValues values = new ContentValues();
		values.put(KEY_COUPONDEAL_ID, couponDealId);
		values.put(KEY_COUPONDEAL_NAME, couponDealName);

		values.put(KEY_COUPONDEAL_SHORT_DESC, shortDesc);
		values.put(KEY_COUPONDEAL_LONG_DESC, longDesc);
		values.put(KEY_COUPONDEAL_EXP_DATE, expiaryDate);
		values.put(KEY_COUPONDEAL_ADDRESS, nearestAddress);
		values.put(KEY_COUPONDEAL_CONTACT, contactNumber);
		values.put(KEY_COUPONDEAL_THUMB_IMAGE, thumbImage);
		values.put(KEY_COUPONDEAL_LARGE_IMAGE, largeImage);
		values.put(KEY_COUPONDEAL_LONGITUDE, longitude);
		values.put(KEY_COUPONDEAL_LATITUDE, latitude);
		values.put(KEY_COUPONDEAL_TIMEBASED, timeBased);
		values.put(KEY_COUPONDEAL_STARTTIME, startTime);
		values.put(KEY_COUPONDEAL_ENDTIME, endTime);
		values.put(KEY_COUPONDEAL_EXP_DATE, offerType);

		return values;
	}

	// add an new coupon to favorite
	public long addCouponDealTOFavorite(String couponDealId,
			String couponDealName, String shortDesc, String longDesc,
			String couponDealExpDate, String nearestAddress,
			String contactNumber, String thumbImage, String largeImage,
			double longitude, double latitude, boolean timeBased,
			int startTime, int endTime, String offerType) {
		// Builds the row with the same argument order as the helper, so swapping two same-typed
		// parameters here would silently store values in the wrong columns.
		ContentValues initialValues = createContentValues(couponDealId,
				couponDealName, shortDesc, longDesc, couponDealExpDate,
				nearestAddress, contactNumber, thumbImage, largeImage,
				longitude, latitude, timeBased, startTime, endTime, offerType);
		Log.i("", "-----" + initialValues.toString());

		// `insert` returns the new row id, or -1 when the row could not be written, so callers can
		// test the result.
		return database.insert(DATABASE_TABLE, null, initialValues);
	}

	// get all favorite coupon deals
	public Cursor fetchAllFavoriteCouponDeals() {

		// With no selection, grouping or order, this returns every stored row in whatever order
		// SQLite yields, including the time-based columns.
		return database.query(
				DATABASE_TABLE,
				new String[] { KEY_ROWID, KEY_COUPONDEAL_ID,
						KEY_COUPONDEAL_NAME, KEY_COUPONDEAL_SHORT_DESC,
						KEY_COUPONDEAL_LONG_DESC, KEY_COUPONDEAL_EXP_DATE,
						KEY_COUPONDEAL_ADDRESS, KEY_COUPONDEAL_CONTACT,
						KEY_COUPONDEAL_THUMB_IMAGE, KEY_COUPONDEAL_LARGE_IMAGE,
						KEY_COUPONDEAL_LONGITUDE, KEY_COUPONDEAL_LATITUDE,
						KEY_COUPONDEAL_TIMEBASED, KEY_COUPONDEAL_STARTTIME,
						KEY_COUPONDEAL_ENDTIME }, null, null, null, null, null);
	}

	// delete coupon coupon from favorite
	public boolean deleteFavoriteByCouponDealId(String couponDealId) {
		// Removes every row with a matching id, so duplicates all go at once; the result is true
		// when at least one row was deleted, and false for an unknown id.
		return database.delete(DATABASE_TABLE, KEY_COUPONDEAL_ID + "=?",
				new String[] { String.valueOf(couponDealId) }) > 0;

	}

	// fetch favorite coupon deal by id
	public Cursor fetchFavoriteByCouponDealId(String couponDealId)
			throws SQLException {

		// The first argument true requests DISTINCT rows, so two fully identical rows for one id
		// come back once.
		Cursor mCursor = database.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_COUPONDEAL_ID, KEY_COUPONDEAL_NAME,
				KEY_COUPONDEAL_SHORT_DESC, KEY_COUPONDEAL_LONG_DESC,
				KEY_COUPONDEAL_EXP_DATE, KEY_COUPONDEAL_ADDRESS,
				KEY_COUPONDEAL_CONTACT, KEY_COUPONDEAL_THUMB_IMAGE,
				KEY_COUPONDEAL_LARGE_IMAGE, KEY_COUPONDEAL_LONGITUDE,
				KEY_COUPONDEAL_LATITUDE, KEY_COUPONDEAL_TIMEBASED,
				KEY_COUPONDEAL_STARTTIME, KEY_COUPONDEAL_ENDTIME },

		KEY_COUPONDEAL_ID + "=?", new String[] { String.valueOf(couponDealId) },
				null, null, null, null);
		// Moving to the first row lets callers read columns right away; on an empty result
		// `moveToFirst` returns false and the cursor stays before the first row, so callers should
		// check the count.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// fetch favorite coupon deal by id and nearest address
	public Cursor fetchFavoriteByCouponDealIdAndLocationAddress(
			String couponDealId, String locationAddress) throws SQLException {

		// This projection ends at latitude, so the time-based, start and end columns are not in
		// the cursor, and asking it for them by name fails.
		Cursor mCursor = database.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_COUPONDEAL_ID, KEY_COUPONDEAL_NAME,
				KEY_COUPONDEAL_SHORT_DESC, KEY_COUPONDEAL_LONG_DESC,
				KEY_COUPONDEAL_EXP_DATE, KEY_COUPONDEAL_ADDRESS,
				KEY_COUPONDEAL_CONTACT, KEY_COUPONDEAL_THUMB_IMAGE,
				KEY_COUPONDEAL_LARGE_IMAGE, KEY_COUPONDEAL_LONGITUDE,
				KEY_COUPONDEAL_LATITUDE

		}, KEY_COUPONDEAL_ID + "=? AND " + KEY_COUPONDEAL_ADDRESS + "=?",
				new String[] { String.valueOf(couponDealId),
						String.valueOf(locationAddress) },
				null, null, null, null);
		// As in the id-only lookup, a cursor with no match is returned still positioned before its
		// first row.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
