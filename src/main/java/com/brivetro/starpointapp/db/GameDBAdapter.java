package com.brivetro.starpointapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class GameDBAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_COUPONNAME = "couponname";
	public static final String KEY_MESSAGE = "message";
	
	private static final String DATABASE_TABLE = "usergame";
	
	private Context context;
	private SQLiteDatabase database;

	private StarPointDatabaseHelper dbHelper;

	public GameDBAdapter(Context context) {
		Log.i("MyDeals", "GameDBAdapter");
		this.context = context;

	}

	public GameDBAdapter open() throws SQLException {
		dbHelper = StarPointDatabaseHelper.getHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
	}
	
	private ContentValues createContentValues(String couponName,String message) {
		ContentValues values = new ContentValues();
		values.put(KEY_COUPONNAME, couponName);
		values.put(KEY_MESSAGE, message);
		return values;
	}
	
	/**
	 * add game the coupon details to the usergame table
	 * 
	 * @param couponName
	 * @param message
	 * @return row id of the inserted row, or -1 on error
	 */
	public long insertGame(String couponName,
			String message) {
		ContentValues initialValues = createContentValues(couponName, message);
		return database.insert(DATABASE_TABLE, null, initialValues);
	}
	
	/**
	 * update all the fields of the user game row with the given rowId.
	 * 
	 * @param rowId
	 * @param couponName
	 * @param message
	 * @return true if a row was updated, false otherwise
	 */
	public boolean updateGame(long rowId, String couponName,
			String message) {
		ContentValues updateValues = createContentValues(couponName, message);
		return database.update(DATABASE_TABLE, updateValues,
				KEY_ROWID + "=" + rowId, null) > 0;
	}
	
	
	/**
	 * delete coupon record with the given couponname from usergame table if
	 * user want to delete the coupon from the system.
	 * 
	 * @param couponName
	 * 
	 * @return true if sucessfully deleted, false otherwise
	 */
	public boolean deleteCardByCouponName(String couponName) {
		return database.delete(DATABASE_TABLE, KEY_COUPONNAME + "=?",
				new String[] { String.valueOf(couponName) }) > 0;
	}
	
	
	/**
	 * get all user game coupons in the system
	 * 
	 * @return cursor over the usergame rows
	 */
	public Cursor fetchAllGameCoupons() {

		return database.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_COUPONNAME, KEY_MESSAGE }, null, null, null,
				null, null);

	}
	
	/**
	 * get coupon information for updating a particular coupon
	 * 
	 * @param couponName
	 * @return cursor positioned on the first matching row
	 * @throws SQLException
	 */

	public Cursor fetchCardByCouponName(String couponName) throws SQLException {

		Cursor mCursor =

		database.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_COUPONNAME, KEY_MESSAGE }, KEY_COUPONNAME + "=?",
				new String[] { String.valueOf(couponName) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	
	
	
	
	

}
