package com.brivetro.starpointapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class ProfileDBAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_SCHEMA_NAME = "schema_name";
	public static final String KEY_PROVIDER_NAME = "provider_name";
	public static final String KEY_SCHEMA_ID = "schema_id";
	public static final String KEY_PROVIDER_ID = "provider_id";
	public static final String KEY_SELECTED = "selected"; // true or false

	private static final String DATABASE_TABLE = "user_profile";

	private Context context;
	private SQLiteDatabase database;

	private StarPointDatabaseHelper dbHelper;

	private ContentValues createContentValues(String schemaName,
			String providerName, String schemaId, String providerId,
			String selected) {
		ContentValues values = new ContentValues();
		values.put(KEY_SCHEMA_NAME, schemaName);
		values.put(KEY_PROVIDER_NAME, providerName);
		values.put(KEY_SCHEMA_ID, schemaId);
		values.put(KEY_PROVIDER_ID, providerId);
		values.put(KEY_SELECTED, selected);
		return values;
	}

	public ProfileDBAdapter(Context context) {
		this.context = context;

	}

	public ProfileDBAdapter open() throws SQLException {
		dbHelper = StarPointDatabaseHelper.getHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
	}

	/**
	 * Add the user deal credit schema details to the user_profile table. to
	 * store local table data of user favorite deal credit schema of the mobile
	 * user.
	 * 
	 * @param schemaName
	 *            : credit schema name
	 * @param providerName
	 *            : credit schema provider name
	 * @param schemaId
	 *            : schema id of the user credit schema
	 * @param providerId
	 *            : provider id of the user's credit schema
	 * @param selected
	 *            : user selected favorite deal schema (true or false)
	 * @return row id of the inserted row, or -1 on error
	 */
	public long insertSchema(String schemaName, String providerName,
			String schemaId, String providerId, String selected) {
		ContentValues initialValues = createContentValues(schemaName,
				providerName, schemaId, providerId, selected);

		return database.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * 
	 * update schema table row with the given rowId
	 * 
	 * @param rowId
	 * @param schemaName
	 * @param providerName
	 * @param schemaId
	 * @param providerId
	 * @param selected
	 * @return true if a row was updated, false otherwise
	 */

	public boolean updateSchema(long rowId, String schemaName,
			String providerName, String schemaId, String providerId,
			String selected) {

		ContentValues updateValues = createContentValues(schemaName,
				providerName, schemaId, providerId, selected);
		return database.update(DATABASE_TABLE, updateValues, KEY_ROWID + "="
				+ rowId, null) > 0;

	}

	/**
	 * delete schema record with the given schemaId from user_profile table.
	 * 
	 * @param schemaId
	 * @return true if sucessfully deleted, false otherwise
	 */
	public boolean deleteCardBySchemaId(String schemaId) {
		return database.delete(DATABASE_TABLE, KEY_SCHEMA_ID + "=?",
				new String[] { String.valueOf(schemaId) }) > 0;
	}

	/**
	 * delete all the records from the user_profile table.
	 * 
	 * @return true if sucessfully deleted, false otherwise
	 */

	public boolean deleteALLProfiles() {
		return database.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * get credit schema information
	 * 
	 * @return cursor over the user_profile rows
	 */
	public Cursor fetchAllCards() {

		return database.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_SCHEMA_NAME, KEY_PROVIDER_NAME, KEY_SCHEMA_ID,
				KEY_PROVIDER_ID, KEY_SELECTED }, null, null, null, null, null);

	}

	/**
	 * get the credit schemas selected by the user
	 * 
	 * @return cursor over the selected user_profile rows
	 */
	public Cursor getUserSelectedProfiles() {

		Cursor mCursor =

		database.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_SCHEMA_NAME, KEY_PROVIDER_NAME, KEY_SCHEMA_ID,
				KEY_PROVIDER_ID, KEY_SELECTED }, KEY_SELECTED + " = 'true' ",
				null, null, null, null, null);
		return mCursor;
	}

	/**
	 * get credit schema information for update and delete requests
	 * 
	 * @param schemaId
	 * @return cursor positioned on the first matching row
	 * @throws SQLException
	 */

	public Cursor fetchSchemaBySchemaId(String schemaId) throws SQLException {

		Cursor mCursor =

		database.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_SCHEMA_NAME, KEY_PROVIDER_NAME, KEY_SCHEMA_ID,
				KEY_PROVIDER_ID, KEY_SELECTED }, KEY_SCHEMA_ID + "=?",
				new String[] { String.valueOf(schemaId) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

}
