package com.brivetro.starpointapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class UserPropertyDBAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_PROPERTY_NAME = "property_name";
	public static final String KEY_PROPERTY_VALUE = "property_value";
	
	private static final String DATABASE_TABLE = "user_property";

	private Context context;
	private SQLiteDatabase database;

	private StarPointDatabaseHelper dbHelper;

	public UserPropertyDBAdapter(Context context) {
		this.context = context;
	}

	public UserPropertyDBAdapter open() throws SQLException {
		dbHelper = StarPointDatabaseHelper.getHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
	}

	private ContentValues createContentValues(String propertyName, String propertyValue) {
		ContentValues values = new ContentValues();
		values.put(KEY_PROPERTY_NAME, propertyName);
		values.put(KEY_PROPERTY_VALUE, propertyValue);
		return values;
	}

	
	/**
	 * create a row in user_property table with KEY_PROPERTY_NAME and 
	 * KEY_PROPERTY_VALUE
	 * 
	 * @param propertyName
	 *            : name of the property
	 * @param propertyValue
	 *            : value of the property
	 * @return row id of the inserted row, or -1 on error
	 */
	public long insertProperty(String propertyName, String propertyValue) {
		ContentValues initialValues = createContentValues(propertyName, propertyValue);
		return database.insert(DATABASE_TABLE, null, initialValues);
	}
	
	/**
	 * Update particular property with given PropertyName
	 * 
	 * @param propertyName
	 * @param propertyValue
	 * @return true if a row was updated, false otherwise
	 */
	public boolean updatePropertyByPropertyName(String propertyName, String propertyValue) {
		ContentValues updateValues = createContentValues(propertyName, propertyValue);
		return database.update(DATABASE_TABLE, updateValues, KEY_PROPERTY_NAME + "=?",
				new String[] { String.valueOf(propertyName) }) > 0;
	}
	
	/**
	 * get the property value of the particular property
	 * 
	 * @param propertyName	property name of the value needs to be retreived
	 * 	
	 * @return cursor positioned on the first matching row
	 */

	public Cursor getPropertyValueByPropertyName(String propertyName) throws SQLException {
		Cursor mCursor = database.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_PROPERTY_NAME, KEY_PROPERTY_VALUE }, KEY_PROPERTY_NAME + "=?",
				new String[] { String.valueOf(propertyName) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;	
	}
	
	
	/**
	 * delete the property with the given propertyName from user_property table.
	 * 
	 * @param propertyName
	 * @return true if sucessfully deleted, false otherwise
	 */
	public boolean deletePropertyByPropertyName(String propertyName) {
		return database.delete(DATABASE_TABLE, KEY_PROPERTY_NAME + "=?",
				new String[] { String.valueOf(propertyName) }) > 0;
	}
	
	/**
	 * delete all properties of the user.
	 * 
	 * @return true if sucessfully deleted, false otherwise
	 */
	public boolean deleteALLProperties() {
		return database.delete(DATABASE_TABLE, null, null) > 0;
	}



}
