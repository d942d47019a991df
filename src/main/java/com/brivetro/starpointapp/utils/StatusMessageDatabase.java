/*
 * Local SQLite cache of server status messages, one row per numeric code with English, Sinhala and
 * Tamil text. A single process-wide instance is created on first use. saveStatusMessage inserts or
 * updates by code. getStatusMessage returns the text in the language reported by the KeyboardUtils
 * helper, and a missing row or any failure yields an empty string.
 */
package com.brivetro.starpointapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatusMessageDatabase extends SQLiteOpenHelper {

    private static StatusMessageDatabase instance;

    private KeyboardUtils language;

    private StatusMessageDatabase(Context context) {
        // Schema version 1; raising this number makes onUpgrade run.
        super(context, "star_point_msg.db", null, 1);
        language = new KeyboardUtils(context);
    }

    public static StatusMessageDatabase getInstance(Context context) {
        if (instance == null) {
            // Built from the first caller's context; later calls ignore the context they pass.
            instance = new StatusMessageDatabase(context);
        }
        return instance;

    }

    private void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS status_messages");
    }

    /**
     * Create table if it doesn't exist
     *
     * @param sqLiteDatabase database object
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String CREATE_TABLE_BANNER_URL = "CREATE TABLE IF NOT EXISTS status_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, code INTEGER, text_en TEXT, text_si TEXT, text_ta TEXT)";
        sqLiteDatabase.execSQL(CREATE_TABLE_BANNER_URL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // An upgrade drops the table and recreates it empty, so every cached message is lost until
        // saved again.
        dropTable(sqLiteDatabase);
        onCreate(sqLiteDatabase);
    }

    private synchronized boolean hasStatusCode(int code) {
        try {
            boolean hasStatus = false;
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "select _id from status_messages where code = " + code;
            Cursor cursor = db.rawQuery(selectQuery, null);

            // AUTOINCREMENT ids start at 1, so any matching row sets hasStatus. A query error
            // returns false instead, which sends saveStatusMessage down the insert path.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                if (id > -1) {
                    hasStatus = true;
                }
            }

            cursor.close();

            return hasStatus;
        } catch (Exception ex) {
            return false;
        }
    }

    public String getStatusMessage(int code) {
        String message = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "select * from status_messages where code = " + code;
            Cursor cursor = db.rawQuery(selectQuery, null);

            // Only the first row for the code is read.
            if (cursor.moveToNext()) {
                String language = this.language.getLanguage();
                String column = "text_en";

                // "si" or "ta" in any letter case picks that column, and any other value falls
                // back to English; for example, "TA" reads text_ta.
                if (language.equalsIgnoreCase("si")) {
                    column = "text_si";
                } else if (language.equalsIgnoreCase("ta")) {
                    column = "text_ta";
                } else {
                    column = "text_en";
                }
                // A NULL cell comes back as null, not "".
                message = cursor.getString(cursor.getColumnIndex(column));
            }

            cursor.close();

        } catch (Exception ex) {

        }
        return message;
    }

    /**
     * Upsert keyed on code: an existing code is updated in place and a new one is inserted. Saving
     * code 5 twice leaves one row holding the second texts. Both methods lock the instance, and
     * the call to hasStatusCode re-enters the same lock.
     */
    public synchronized void saveStatusMessage(int code, String english, String sinhala, String tamil) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (hasStatusCode(code)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("text_en", english);
            contentValues.put("text_si", sinhala);
            contentValues.put("text_ta", tamil);
            db.update("status_messages", contentValues, "code = " + code, null);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("code", code);
            contentValues.put("text_en", english);
            contentValues.put("text_si", sinhala);
            contentValues.put("text_ta", tamil);
            db.insert("status_messages", null, contentValues);
        }
    }
}
