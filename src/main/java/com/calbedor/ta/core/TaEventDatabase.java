/*
 * Stores events as JSON text in one SQLite table, one row per event keyed by _id. The upload side
 * reads rows in ascending _id order up to a limit and deletes them by a list of ids. Every call
 * opens the writable database through the same helper.
 */
package com.calbedor.ta.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.ta.a.database.DatabaseHelper;
import com.calbedor.ta.core.util.Logger2;

import java.util.Map;

import org.json.JSONObject;

public class TaEventDatabase implements EventStore {
    private SQLiteOpenHelper dbHelper;

    TaEventDatabase(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    @Override
    public long insertEvent(Map<String, Object> src) {
        // Null or empty maps are not stored and return -1, the same value SQLiteDatabase.insert
        // returns on failure, so callers can't tell these cases apart by the result.
        if (src != null && !src.isEmpty()) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues(1);
            String data = new JSONObject(src).toString();
            cv.put("data", data);
            long id = db.insert("data_20180323", null, cv);
            Logger2.debug("ta data has stored in database. data: " + data + " id: " + id);
            return id;
        }
        return -1;
    }

    @Override
    public int deleteEvents(long[] array) {
        if (array != null && array.length != 0) {
            // Builds a comma-separated id list for the IN clause. For example, {3, 7, 9} gives
            // "_id in (3,7,9)". The ids are longs, so the text holds only numbers and commas.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i]);
                if (i < array.length - 1) sb.append(",");
            }

            int count = dbHelper.getWritableDatabase()
                    .delete("data_20180323"
                            , String.format("_id in (%s)", sb.toString()), null);

            Logger2.debug(count + " items were removed from db.");

            return count;
        }
        return 0;
    }

    @Override
    public EventRecord[] queryEvents(int limit) {
        Cursor cursor = null;
        try {
            // Ordering by _id with the limit passed as a string returns at most limit rows, lowest
            // ids first.
            cursor = dbHelper.getWritableDatabase().query(
                    "data_20180323"
                    , null, null, null, null, null
                    , "_id", "" + limit);

            int count = cursor.getCount();
            // An empty table returns null rather than an empty array.
            if (count <= 0) return null;

            EventRecord[] result = new EventRecord[count];
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String data = cursor.getString(cursor.getColumnIndex("data"));
                // The cursor position runs from 0 to count-1, so each row lands in its own slot of
                // the array.
                result[cursor.getPosition()] = new EventRecord(id, data);
            }

            return result;
        } finally {
            // The cursor is closed even when the query or a read throws.
            if (cursor != null) cursor.close();
        }
    }
}
