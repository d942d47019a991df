package com.brivetro.starpointapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CouponDBAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_COUPONNAME = "couponname";
	
	
	private static final String DATABASE_TABLE = "user_favorite";
	
	private Context context;
	private SQLiteDatabase database;

	private StarPointDatabaseHelper dbHelper;

	public CouponDBAdapter(Context context) {
		Log.i("MyDeals", "CouponDBAdapter");
		this.context = context;

	}

	public CouponDBAdapter open() throws SQLException {
		dbHelper = StarPointDatabaseHelper.getHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
	}
	
	private ContentValues createContentValues(String couponName) {
		ContentValues values = new ContentValues();
		values.put(KEY_COUPONNAME, couponName);
		return values;
	}
	
	/**
	 * add coupon details to user_favorite table
	 * 
	 * @param couponName
	 * @return row id of the inserted row, or -1 on error
	 */
	public long addCoupon(String couponName) {
		ContentValues initialValues = createContentValues(couponName);
		Log.i("Lyfe", "Inserting account " + couponName);
		return database.insert(DATABASE_TABLE, null, initialValues);
	}
	
	/**
	 * get all favorite coupons
	 * 
	 * @return cursor over the user_favorite rows
	 */
	public Cursor fetchAllFavoriteCoupons() {

		return database.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_COUPONNAME }, null, null, null,
				null, null);

	}
	
	/**
	 * delete coupon record with the given coupon name from user_favorite
	 * table.
	 * 
	 * @param cardName
	 * @return true if sucessfully deleted, false otherwise
	 */
	public boolean deleteCardByCouponName(String cardName) {
		return database.delete(DATABASE_TABLE, KEY_COUPONNAME + "=?",
				new String[] { String.valueOf(cardName) }) > 0;
	}
	
	
		

}
