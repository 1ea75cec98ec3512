package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.drabetro.cloud.base.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片文件
 */
public class ImageLoaderUtil {

    /** 把图片存为 PNG：AppConfig.IMAGE_FLODER_PATH + name + ".png" */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String name) throws IOException {
        File dir = new File(AppConfig.IMAGE_FLODER_PATH);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + name);
            }
        }
    }
}
