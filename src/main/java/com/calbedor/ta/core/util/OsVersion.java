/*
 * Singleton mapping API levels to Android version names, filled once in the private constructor.
 */
package com.calbedor.ta.core.util;

import android.util.SparseArray;

/**
 * 系统 API 级别对应的 Android 版本号
 */
public class OsVersion {
    private static final OsVersion INSTANCE = new OsVersion();

    private final SparseArray<String> names = new SparseArray<>();

    private OsVersion() {
        String[] versions = {"4.0", "4.0.3", "4.1", "4.2", "4.3", "4.4", "4.4W", "5.0", "5.1", "6.0",
                "7.0", "7.1", "8.0", "8.1", "9", "10", "11", "12", "12L", "13", "14", "15"};
        // Levels are assigned from 14 upward, one per array slot. Index 7 gives 21 → 5.0, and the
        // last index, 21, gives 35 → 15.
        for (int i = 0; i < versions.length; i++) {
            names.put(14 + i, versions[i]);
        }
    }

    public static OsVersion getInstance() {
        return INSTANCE;
    }

    public String getName(int sdkInt) {
        // Levels outside 14..35 fall back to text such as API 13.
        return names.get(sdkInt, "API " + sdkInt);
    }
}
