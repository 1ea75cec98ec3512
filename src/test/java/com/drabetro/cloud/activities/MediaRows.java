/*
 * Answers media-store queries from rows the tests add beforehand. serve registers the provider
 * under MediaStore.AUTHORITY with an empty table, add and picture append rows per content uri, and
 * query builds a MatrixCursor in the caller's projection. The table is static, so every provider
 * instance sees the same rows.
 */
package com.drabetro.cloud.activities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's media store for the tests: rows (column, value, …) by content uri, answered in the projection asked. */
public class MediaRows extends ContentProvider {

    /**
     * Rows per uri, kept in the order added; serve clears the table so one test's rows never reach
     * the next.
     */
    private static final Map<Uri, List<Map<String, Object>>> ROWS = new HashMap<>();

    /** Serves no rows yet under the media store's authority. */
    public static void serve() {
        ROWS.clear();
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    public static void add(Uri uri, Object... columnsAndValues) {
        Map<String, Object> row = new HashMap<>();
        // Arguments alternate column name and value: add(uri, "a", 1, "b", 2) gives the row {a=1,
        // b=2}; an odd count throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        ROWS.computeIfAbsent(uri, u -> new ArrayList<>()).add(row);
    }

    /** A picture of the folder: a PNG file in its row. */
    public static String picture(String folder) throws IOException {
        // Writes a real 40×30 PNG, so the row's DATA path points at a decodable image; the row
        // also carries the folder as BUCKET_DISPLAY_NAME.
        File file = File.createTempFile("pic", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA, file.getPath(),
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        return file.getPath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Selection, its arguments and the sort order are ignored: every row for the uri comes
        // back in insertion order, and an unknown uri gives an empty cursor with the requested
        // columns.
        for (Map<String, Object> row : ROWS.getOrDefault(uri, new ArrayList<>())) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column that the row lacks is read as null.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Only queries are answered: there is no MIME type, inserts return null, and delete or
        // update change nothing.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
