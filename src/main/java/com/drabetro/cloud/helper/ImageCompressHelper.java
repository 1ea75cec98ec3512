/*
 * Prepares images for upload off the main thread and cleans up the compressed copies.
 * compressAndSaveImages runs three steps on the io scheduler: the library's transform save,
 * compressImagesInList, and the backup delete. It then always sends the given state to the
 * caller's handler. compressImagesInList rewrites each entity's path to a PNG in the Compress
 * folder. clearCompressFolder deletes that folder on its own thread.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.WebViewTool;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImageCompressHelper {

    /**
     * Any exception from the three steps is swallowed, and the finally block still sends state. So
     * the handler is signalled even when only some paths in the list were rewritten. The call
     * returns at once, and the result arrives only through the handler message.
     */
    public static void compressAndSaveImages(final Context context, final List<UploadFileEntity> list, final int state, final Handler handler) {
        rx.Observable.create((subscriber) -> {
            try {
                MediaUtils.saveTransformImage(list);
                compressImagesInList(context, list);
                MediaUtils.deleteBakFile();
            } catch (Exception ex) {

            } finally {
                handler.sendEmptyMessage(state);
            }

        }).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Does nothing for a null list, and an IOException stops the loop and reaches the caller. Each
     * name is the current millis followed by the index; for example, millis 5000 and index 2 give
     * "50002". The index keeps names apart within the same millisecond. Each entity's path is
     * replaced with the composed ".png" path in the Compress folder.
     */
    public static void compressImagesInList(Context context, List<UploadFileEntity> list) throws IOException {
        for (int i = 0; list != null && i < list.size(); i++) {
            String path = list.get(i).getPath();
            File file = new File(AppConfig.IMAGE_FLODER_PATH + "Compress/");
            if (!file.exists()) {
                file.mkdirs();
            }
            String imageName = "" + System.currentTimeMillis() + i;
            String imagePath = new StringBuffer(AppConfig.IMAGE_FLODER_PATH)
                    .append("Compress/").append(imageName).append(".png").toString();
            Bitmap bitmap = AppImageUtils.compressBitmap(path);
            ImageLoaderUtil.saveBitmapToFile(context, bitmap, "Compress/" + imageName);
            list.get(i).setPath(imagePath);
        }

    }

    /**
     * Returns at once; the Compress folder is deleted later on a new thread.
     */
    public static void clearCompressFolder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imagePath = new StringBuffer(AppConfig.IMAGE_FLODER_PATH).append("Compress").toString();
                File file = new File(imagePath);
                WebViewTool.deleteFile(file);
            }
        }).start();
    }
}
