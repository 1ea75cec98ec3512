/*
 * Measures and empties cache directories. getFolderSize sums file lengths recursively, and
 * getFormatSizeMB turns the byte count into text for display. deleteDir and deleteContents call
 * each other, so every file below a directory is removed before the directory itself.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存的大小和清除
 */
public class ClearDataUtils {

    /** 目录（或文件）里所有文件的字节数；null 为 0 */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 字节数写成 KB（不足 1MB）或 MB，一位小数 */
    public static String getFormatSizeMB(long size) {
        // Example: 1,572,864 bytes is 1536.0 KB, which is not below 1024, so it prints 1.5MB;
        // 512,000 bytes prints 500.0KB.
        double kiloBytes = size / 1024.0;
        if (kiloBytes < 1024) {
            return String.format(Locale.US, "%.1fKB", kiloBytes);
        }
        return String.format(Locale.US, "%.1fMB", kiloBytes / 1024);
    }

    /** 清除外部存储上的缓存目录的内容 */
    public static void clearExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    /** 清除应用缓存目录的内容 */
    public static void clearInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** 删除目录及其中的一切 */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        deleteContents(dir);
        // A directory can only be deleted once it is empty, so its contents go first; the result
        // reports only this last delete.
        return dir.delete();
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }
}
