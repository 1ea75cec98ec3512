/*
 * Writes a bitmap as a full-quality PNG, named after the given name, under the app's configured
 * image folder.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.drabetro.cloud.base.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片存盘
 */
public class ImageLoaderUtil {

    /** 把 bitmap 存为 PNG：IMAGE_FLODER_PATH + name + ".png" */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String name) throws IOException {
        File file = new File(AppConfig.IMAGE_FLODER_PATH + name + ".png");
        // The parent folder is created on first use; if it cannot be, opening the stream throws an
        // IOException to the caller.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
