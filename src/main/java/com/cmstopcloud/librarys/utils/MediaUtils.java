/*
 * Launches the system camera, gallery picker and crop screen for an activity or fragment, and
 * prepares photos for upload. The caller handles each result in onActivityResult under the same
 * request code; the camera writes to a file under the configured image folder, and cropping writes
 * to the output Uri. saveTransformImage reads each photo's EXIF orientation and, for a rotated
 * photo, writes an upright JPEG copy under bak/ and points the entity at it. deleteBakFile removes
 * that whole subfolder afterwards.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.UploadFileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 拍照、相册、裁剪（交给系统的界面），上传前把照片按拍摄方向转正
 */
public class MediaUtils {

    private static final String BAK_FOLDER = "bak/";

    /** 拍照：照片存为 IMAGE_FLODER_PATH + name */
    public static void startCamera(Activity activity, int requestCode, String name) {
        activity.startActivityForResult(cameraIntent(name), requestCode);
    }

    public static void startCamera(Fragment fragment, int requestCode, String name) {
        fragment.startActivityForResult(cameraIntent(name), requestCode);
    }

    private static Intent cameraIntent(String name) {
        File file = new File(AppConfig.IMAGE_FLODER_PATH + name);
        // The folder must exist before the camera app tries to write the photo there.
        file.getParentFile().mkdirs();
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    }

    /** 从相册选一张图：结果的 getData() 是它的 Uri */
    public static void selectImageFromAlbum(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /** 裁剪 source，按 aspectX:aspectY，结果存到 output；scale 为真时允许缩放 */
    public static void startUCrop(Fragment fragment, int requestCode, Uri source, Uri output, int aspectX, int aspectY, boolean scale) {
        // Setting return-data to false together with EXTRA_OUTPUT asks the crop screen to write
        // its result to output instead of returning a bitmap in the result.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY)
                .putExtra("scale", scale)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 拍摄时转了方向的照片转正后另存（IMAGE_FLODER_PATH 的 bak/ 下），改用另存的路径 */
    public static void saveTransformImage(List<UploadFileEntity> list) throws IOException {
        for (UploadFileEntity entity : list) {
            int degrees = rotationOf(entity.getPath());
            // Photos that are already upright keep their original path and are not copied.
            if (degrees == 0) {
                continue;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(entity.getPath());
            // A file that cannot be decoded is left as it is.
            if (bitmap == null) {
                continue;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Example: a 4000x3000 photo tagged ROTATE_90 becomes a 3000x4000 bitmap turned 90
            // degrees clockwise.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // nanoTime gives the photos of one list different names, so their copies do not
            // overwrite each other.
            File file = new File(AppConfig.IMAGE_FLODER_PATH + BAK_FOLDER + System.nanoTime() + ".jpg");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            entity.setPath(file.getPath());
        }
    }

    private static int rotationOf(String path) throws IOException {
        // Flipped and transposed orientations, like a missing tag, map to 0, and those photos are
        // left untouched.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /** 删掉 saveTransformImage 另存的照片 */
    public static void deleteBakFile() {
        WebViewTool.deleteFile(new File(AppConfig.IMAGE_FLODER_PATH + BAK_FOLDER));
    }
}
