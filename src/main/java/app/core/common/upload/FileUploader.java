/*
 * Wraps CTMediaCloudRequest's upload, passing the signed-in member id, and turns the
 * UploadSubscriber events into UploadCallback calls.
 */
package app.core.common.upload;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

/**
 * 把本地文件（图片、音频、视频）上传到 CMS，报告进度，成功时给出文件的 vid 和地址
 */
public class FileUploader {

    /**
     * Calls made for one upload: byte progress, success with the stored file entity, or failure.
     */
    public interface UploadCallback {
        void onSuccess(FileEntity entity);

        void onFailure();

        void onProgress(long fileSize, long progress, boolean done, String speed);
    }

    /**
     * 上传 path 的文件，type 为 image/audio/video，name 为文件名；compress 为真时调用方要求压缩（现有调用方都不要求，
     * 原样上传）；apiVersion 为站点的接口版本
     */
    public static void upload(Context context, String type, String path, String name, boolean compress,
                              final UploadCallback callback, int apiVersion) {
        CTMediaCloudRequest.getInstance().upload(type, path, name, AccountUtils.getMemberId(context), FileEntity.class,
                new UploadSubscriber<FileEntity>(context) {
                    @Override
                    public void onLoading(long total, long sent) {
                        // done is true only when sent equals total; for total 2048 and sent 2048
                        // it is true. speed is always an empty string here.
                        callback.onProgress(total, sent, sent == total, "");
                    }

                    @Override
                    public void onSuccess(FileEntity entity) {
                        // The local path is written into the returned entity before the caller
                        // sees it.
                        entity.setPath(path);
                        callback.onSuccess(entity);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The throwable is dropped; the caller only learns that the upload failed.
                        callback.onFailure();
                    }
                });
    }
}
