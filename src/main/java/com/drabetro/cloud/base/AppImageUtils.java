/*
 * Bitmap helpers: a sized video thumbnail, JPEG-to-Base64 encoding, a downsampling decoder that
 * keeps the longer side within COMPRESS_SIZE, and saving a remote image through
 * universal-image-loader with a toast for the result. The methods are static and independent of
 * each other. loadGalleryPic returns at once and reports the outcome through loader callbacks.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wondertek.cj_yun.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片工具：视频的缩略图，图片转 Base64，上传前的缩小，网页图片的保存
 */
public class AppImageUtils {

    /**
     * Limit in pixels for the longer side of a bitmap decoded by compressBitmap.
     */
    private static final int COMPRESS_SIZE = 1280;

    /** 视频的一帧缩成 width×height；读不出时为 null */
    public static Bitmap getVideoBitmap(String videoPath, int width, int height) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        // extractThumbnail scales and center-crops to the requested size. OPTIONS_RECYCLE_INPUT
        // recycles the full frame afterwards, so only the returned bitmap stays usable.
        return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /** JPEG 压缩后的 Base64 文本 */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80. NO_WRAP keeps the Base64 text on one line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 最长边不超过 COMPRESS_SIZE 的解码（按 2 的幂缩小）；读不出时为 null */
    public static Bitmap compressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read into outWidth and outHeight, and no
        // pixels are allocated.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until the longer side divided by the sample size fits. For 4000x3000 the checks
        // see 4000, then 2000, then 1000, giving sampleSize 4. A 2560 side stops at 2, because
        // 1280 is not greater than 1280. If the bounds could not be read, the loop does not run
        // and the final decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > COMPRESS_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 下载网页的图片，存到图片目录，提示结果 */
    public static void loadGalleryPic(final Context context, String url) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    // Names each saved copy by the current time in milliseconds.
                    ImageLoaderUtil.saveBitmapToFile(context, loadedImage, String.valueOf(System.currentTimeMillis()));
                    ToastUtils.show(context, R.string.save_photo_success);
                } catch (IOException e) {
                    // A failed write shows the same failure toast as a failed download.
                    ToastUtils.show(context, R.string.save_photo_fail);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.show(context, R.string.save_photo_fail);
            }
        });
    }
}
