/*
 * Opens a SQLite database through SQLiteOpenHelper and, when the database is first created, builds
 * one table with an autoincrement _id key and a single TEXT data column.
 */
package com.calbedor.ta.a.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper implements DataColumns {

    private static final String DB_NAME = "ta_data_20180323.db";
    private static final int SCHEMA_VERSION = 1;

    private static final String TABLE_TA_DATA = "data_20180323";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, SCHEMA_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(TABLE_TA_DATA, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns without doing anything when no database is passed.
     */
    private void createTable(String table, SQLiteDatabase db) {
        if (db == null) return;
        // With TABLE_TA_DATA this builds CREATE TABLE data_20180323 (_id INTEGER PRIMARY KEY
        // AUTOINCREMENT, data TEXT).
        String sql = "CREATE TABLE " + table
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)";

        db.execSQL(sql);
    }
}
