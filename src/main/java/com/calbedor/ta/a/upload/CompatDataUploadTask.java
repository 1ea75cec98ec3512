/*
 * Drains an older event database, found at a fixed app-data path and at schema version 7, by
 * sending its TASDKData rows to the API in batches of up to 100. Each batch is read in id order,
 * each row copied field by field into a JSON object, and the array sent through the API client's
 * uploadEvents. Only a reply of status 200 with body ok deletes that batch's ids and lets the loop
 * query again; any other reply, zero deletions or an exception ends the run.
 */
package com.calbedor.ta.a.upload;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.ta.core.AppContext;
import com.calbedor.ta.core.Services;
import com.calbedor.ta.a.http.HttpResponse;
import com.calbedor.ta.core.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兼容老的数据上报接口
 */
public class CompatDataUploadTask implements Runnable {

    /**
     * Set under the class lock before any work; this class sets it but never clears it, so later
     * runs in the same process return at once.
     */
    public static volatile boolean uploading;

    /**
     * Deletes rows whose id is in the list and returns how many were removed; null or empty input
     * returns 0 without touching the database.
     */
    public int deleteRecords(SQLiteDatabase db, long[] ids) {
        if (ids == null || ids.length == 0) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        // Joins ids with commas, so {3, 7, 9} becomes id in (3,7,9); as longs they format to
        // digits and minus signs only.
        for (int i = 0; i < ids.length; i++) {
            sb.append(ids[i]);
            if (i < ids.length - 1) {
                sb.append(",");
            }
        }

        int deleteCount = db.delete("TASDKData", String.format("id in (%s)", sb.toString()), null);
        Logger2.debug(deleteCount + " items were removed from db.");
        return deleteCount;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        try {
            // Check and set happen under one lock so two threads cannot both pass; volatile makes
            // each thread see the latest value.
            synchronized (CompatDataUploadTask.class) {
                if (uploading) return;
                uploading = true;
            }

            Logger2.debug("CompatDataUpload.");

            // For a bid of com.example.app this gives
            // /data/data/com.example.app/databases/TASDKBASE.db; if opening fails, the exception
            // lands in the catch below and ends the run.
            String dbPath = "/data/data/" + AppContext.getInstance().getDeviceInfo().get("bid").toString() + "/databases/TASDKBASE.db";
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            if (db == null) return;
            int version = db.getVersion();
            //不是老版本的数据库，不处理
            if (version != 7) return;

            boolean stopUpload = false;

            do {
                // Takes the 100 lowest ids; because sent rows are deleted before the next pass,
                // each query picks up the following batch.
                cursor = db.query("TASDKData", null, null, null, null, null, "id", "100");

                int size = cursor.getCount();
                // An empty table ends the loop normally.
                if (size <= 0) break;
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObj;
                // Sized to this batch's row count so deleteRecords receives exactly the ids just
                // sent.
                long[] ids = new long[size];
                int index = 0;
                while (cursor.moveToNext()) {
                    jsonObj = new JSONObject();

                    // putOpt skips null values, so NULL columns are left out of the object rather
                    // than sent as null.
                    jsonObj.putOpt("ak", cursor.getString(cursor.getColumnIndex("ak")));
                    jsonObj.putOpt("av", cursor.getString(cursor.getColumnIndex("av")));
                    jsonObj.putOpt("an", cursor.getString(cursor.getColumnIndex("an")));
                    jsonObj.putOpt("bid", cursor.getString(cursor.getColumnIndex("bid")));
                    jsonObj.putOpt("channel", cursor.getString(cursor.getColumnIndex("channel")));
                    jsonObj.putOpt("country", cursor.getString(cursor.getColumnIndex("country")));
                    jsonObj.putOpt("carrier", cursor.getString(cursor.getColumnIndex("carrier")));
                    jsonObj.putOpt("dm", cursor.getString(cursor.getColumnIndex("dm")));

                    jsonObj.putOpt("dur", cursor.getString(cursor.getColumnIndex("dur")));

                    jsonObj.putOpt("e_key", cursor.getString(cursor.getColumnIndex("e_key")));
                    jsonObj.putOpt("e_type", cursor.getString(cursor.getColumnIndex("e_type")));
                    // The only column read as a number, so it is sent as a JSON number rather than
                    // a string.
                    jsonObj.putOpt("e_dur", cursor.getLong(cursor.getColumnIndex("e_dur")));

                    jsonObj.putOpt("ip", cursor.getString(cursor.getColumnIndex("ip")));
                    // The JSON key jp is filled from the column named jb.
                    jsonObj.putOpt("jp", cursor.getString(cursor.getColumnIndex("jb")));
                    jsonObj.putOpt("lat", cursor.getString(cursor.getColumnIndex("lat")));
                    jsonObj.putOpt("lng", cursor.getString(cursor.getColumnIndex("lng")));

                    jsonObj.putOpt("lang", cursor.getString(cursor.getColumnIndex("lang")));
                    jsonObj.putOpt("mpId", cursor.getString(cursor.getColumnIndex("mpId")));

                    jsonObj.putOpt("nt", cursor.getString(cursor.getColumnIndex("nt")));
                    jsonObj.putOpt("os", cursor.getString(cursor.getColumnIndex("os")));
                    jsonObj.putOpt("ov", cursor.getString(cursor.getColumnIndex("ov")));

                    jsonObj.putOpt("pv", cursor.getString(cursor.getColumnIndex("pv")));
                    jsonObj.putOpt("refer", cursor.getString(cursor.getColumnIndex("refer")));

                    jsonObj.putOpt("sv", cursor.getString(cursor.getColumnIndex("sv")));
                    jsonObj.putOpt("sh", cursor.getString(cursor.getColumnIndex("sh")));
                    jsonObj.putOpt("sw", cursor.getString(cursor.getColumnIndex("sw")));

                    jsonObj.putOpt("se_vt", cursor.getString(cursor.getColumnIndex("se_vt")));
                    jsonObj.putOpt("se_no", cursor.getString(cursor.getColumnIndex("se_no")));
                    jsonObj.putOpt("se_dur", cursor.getString(cursor.getColumnIndex("se_dur")));
                    jsonObj.putOpt("se_name", cursor.getString(cursor.getColumnIndex("se_name")));
                    jsonObj.putOpt("se_code", cursor.getString(cursor.getColumnIndex("se_code")));
                    jsonObj.putOpt("se_ac", cursor.getString(cursor.getColumnIndex("se_ac")));
                    jsonObj.putOpt("se_pt", cursor.getString(cursor.getColumnIndex("se_pt")));
                    jsonObj.putOpt("se_ot", cursor.getString(cursor.getColumnIndex("se_ot")));

                    jsonObj.putOpt("se_oid", cursor.getString(cursor.getColumnIndex("se_oid")));
                    jsonObj.putOpt("se_osn", cursor.getString(cursor.getColumnIndex("se_osn")));
                    jsonObj.putOpt("se_oids", cursor.getString(cursor.getColumnIndex("se_oids")));
                    jsonObj.putOpt("se_cid", cursor.getString(cursor.getColumnIndex("se_cid")));
                    jsonObj.putOpt("se_csn", cursor.getString(cursor.getColumnIndex("se_csn")));
                    jsonObj.putOpt("se_sw", cursor.getString(cursor.getColumnIndex("se_sw")));
                    jsonObj.putOpt("se_oam", cursor.getString(cursor.getColumnIndex("se_oam")));
                    jsonObj.putOpt("se_ono", cursor.getString(cursor.getColumnIndex("se_ono")));
                    jsonObj.putOpt("se_pp", cursor.getString(cursor.getColumnIndex("se_pp")));
                    jsonObj.putOpt("se_su", cursor.getString(cursor.getColumnIndex("se_su")));
                    jsonObj.putOpt("se_ex", cursor.getString(cursor.getColumnIndex("se_ex")));
                    jsonObj.putOpt("se_soid", cursor.getString(cursor.getColumnIndex("se_soid")));
                    jsonObj.putOpt("se_aoid", cursor.getString(cursor.getColumnIndex("se_aoid")));
                    jsonObj.putOpt("se_ost", cursor.getString(cursor.getColumnIndex("se_ost")));

                    jsonObj.putOpt("tz", cursor.getString(cursor.getColumnIndex("tz")));
                    jsonObj.putOpt("uid", cursor.getString(cursor.getColumnIndex("uid")));
                    jsonObj.putOpt("UUID", cursor.getString(cursor.getColumnIndex("UUID")));
                    jsonObj.putOpt("vt", cursor.getString(cursor.getColumnIndex("vt")));

                    // The row id is kept for deletion but is not itself put into the JSON.
                    ids[index++] = cursor.getLong(cursor.getColumnIndex("id"));
                    jsonArray.put(jsonObj);
                }
                // Closed before the network call so the cursor is not held open while waiting for
                // the reply.
                cursor.close();

                // Runs synchronously on the current thread, sending the whole batch as one JSON
                // array string.
                HttpResponse response = Services.getApiClient().uploadEvents(jsonArray.toString());

                // Success needs status 200 and a body of exactly ok; anything else stops the loop
                // and leaves the batch in the table.
                if (response.isSuccessful() && "ok".equals(response.getBody().string())) {
                    int count = deleteRecords(db, ids);
                    // With nothing deleted the same rows would be fetched again, so the loop stops
                    // instead of resending them indefinitely.
                    if (count <= 0) {
                        stopUpload = true;
                    }
                } else {
                    stopUpload = true;
                }
            } while (!stopUpload);

        } catch (Exception e) {
            // Any failure, including a database that cannot be opened, ends the run and is only
            // printed.
            e.printStackTrace();
        } finally {
            // Covers early returns and exceptions that leave the latest cursor open.
            if (cursor != null) cursor.close();
        }
    }
}
