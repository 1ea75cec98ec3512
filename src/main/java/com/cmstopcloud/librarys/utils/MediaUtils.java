package com.cmstopcloud.librarys.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.base.AppConfig;

import java.io.File;

/**
 * 拍照、相册和裁剪：打开设备的界面，结果回到 fragment 的 onActivityResult(requestCode)
 */
public class MediaUtils {

    /** 拍照，照片存为 AppConfig.IMAGE_FLODER_PATH 下的 name */
    public static void startCamera(Fragment fragment, int requestCode, String name) {
        File dir = new File(AppConfig.IMAGE_FLODER_PATH);
        dir.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, name)));
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 从相册选一张图片（结果的 data 为它的 Uri） */
    public static void selectImageFromAlbum(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 用设备的裁剪界面按 aspectX:aspectY 裁剪 source，存到 output；circle 为真时裁成圆形 */
    public static void startUCrop(Fragment fragment, int requestCode, Uri source, Uri output, int aspectX, int aspectY, boolean circle) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("circleCrop", circle);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        fragment.startActivityForResult(intent, requestCode);
    }
}
