/*
 * Defines the single reports table of the SQLite database named FSIS, along with the column-name
 * constants that DatabaseHandler uses to build its queries. SQLiteOpenHelper calls onCreate the
 * first time the file is opened, and calls onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
package com.lanbevo.fsis.firstaidinformationsystem.SQLite_database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number triggers onUpgrade on the next open, which wipes every stored report.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "FSIS";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_REPORT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table rather than migrating it, so all existing rows are lost before onCreate
        // rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_REPORT);
        onCreate(db);
    }

    //TABLE REPORT
    public static final String DATABASE_TABLE_REPORT = "tbl_reports";
    public static final String KEY_REPORT_ID = "_id";
    public static final String KEY_REPORT_DATA = "_data";
    public static final String KEY_USER_ID = "_user_id"; //user id for unique data insertion and retrival
    public static final String KEY_SYNC_STATUS = "_sync_status";
    public static final String KEY_REPORT_PATEINT_NAME = "_patient_name";
    public static final String KEY_REPORT_CASE_NAME = "_case_name";
    public static final String KEY_REPORT_CREATED_AT = "_created_at"; //created date
    public static final String KEY_REPORT_UPDATED_AT = "_updated_at"; //updated date
    /**
     * _data is declared INTEGER with default 0. _updated_at defaults to NULL, and only
     * updateReport fills it. The remaining text columns are NOT NULL, so inserts must supply them.
     */
    public static String CREATE_TABLE_REPORT = "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE_REPORT + "(" +
            KEY_REPORT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY_USER_ID + " TEXT NOT NULL, " +
            KEY_SYNC_STATUS + " TEXT NOT NULL, " +
            KEY_REPORT_DATA + " INTEGER DEFAULT 0, " +
            KEY_REPORT_PATEINT_NAME + " TEXT NOT NULL, " +
            KEY_REPORT_CASE_NAME + " TEXT NOT NULL, " +
            KEY_REPORT_CREATED_AT + " TEXT NOT NULL, " +
            KEY_REPORT_UPDATED_AT + " TEXT DEFAULT NULL" +
            ")";


}
