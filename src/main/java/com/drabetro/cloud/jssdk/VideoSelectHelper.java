/*
 * Lets the user record or pick a video, uploads it, and reports the result as JSON through the
 * caller's Handler. selectVideo opens an option dialog and starts VideoUploadActivity in record or
 * gallery mode. uploadVideo builds a base64 thumbnail and uploads the file while updating a
 * ProgressBar. sendVideoResult wraps the outcome in a videoSelect envelope posted as a what=200
 * message whose obj is the JSON string.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import app.core.common.upload.FileUploader;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkVideoEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

public class VideoSelectHelper {
    private Activity activity;
    private Handler handler;
    /**
     * While true, selectVideo only shows an upload-in-progress toast and opens no dialog.
     */
    private boolean uploading;
    /**
     * Reset to an empty string at the start of each uploadVideo, so a failed frame grab never
     * reuses an earlier video's thumbnail.
     */
    private String thumbBase64;

    public VideoSelectHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void selectVideo() {
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_video));
        } else {
            DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_video),                                                                //标题
                    activity.getString(R.string.open_video_gallery),                                                //可选的选项
                    true,
                    new DialogUtils.OnAlertDialogOptionListener() {
                        @Override
                        public void onClickOption(int option) {
                            // Option 0 records a new video and option 1 picks from the gallery.
                            // Any other index leaves isRecord unset but still starts the activity.
                            Intent videoUpload = new Intent(activity, VideoUploadActivity.class);
                            switch (option) {
                                case 0:
                                    videoUpload.putExtra("isRecord", true);
                                    break;
                                case 1:
                                    videoUpload.putExtra("isRecord", false);
                                    break;
                            }
                            activity.startActivity(videoUpload);
                            AnimationUtil.setActivityAnimation(activity, 0);
                        }
                    });
        }
    }

    public void uploadVideo(final VideoEntity video, final ProgressBar progressBar, int apiVersion) {
        // The thumbnail frame is requested at 800 by 600 before the upload starts. If no bitmap
        // comes back, the thumb stays empty.
        Bitmap videoBitmap = AppImageUtils.getVideoBitmap(video.getPath(), 800, 600);
        thumbBase64 = "";
        if (videoBitmap != null) {
            thumbBase64 = AppImageUtils.bitmapToBase64(videoBitmap);
        }

        FileUploader.upload(activity, "video", video.getPath(), video.getPath(), false, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(FileEntity entity) {
                // On success the result carries the duration from the selected video, the vid and
                // URL returned by the server, the thumbnail and status complete. On failure it
                // carries only status failed, with no id, URL or thumb.
                JsSdkVideoEntity jsVideoEntity = new JsSdkVideoEntity();
                jsVideoEntity.setVideoDuration(video.getDuration());
                jsVideoEntity.setVideoId(entity.getVid());
                jsVideoEntity.setVideoUrl(entity.getUrl());
                jsVideoEntity.setStatus("complete");
                jsVideoEntity.setThumb(thumbBase64);
                sendVideoResult(jsVideoEntity);
            }

            @Override
            public void onFailure() {
                JsSdkVideoEntity jsVideoEntity = new JsSdkVideoEntity();
                jsVideoEntity.setStatus("failed");
                sendVideoResult(jsVideoEntity);
            }

            @Override
            public void onProgress(long fileSize, long progress, boolean done, String speed) {
                // Progress becomes an integer percentage, so 3 MB done of 12 MB gives 300 / 12 =
                // 25. Multiplying by 100 before dividing keeps the fraction from truncating to 0.
                int percent = (int) (progress * 100 / fileSize);
                progressBar.setProgress(percent);
            }
        }, apiVersion);
    }

    private void sendVideoResult(JsSdkVideoEntity entity) {
        JsSdkEntity sdkEntity = new JsSdkEntity();
        sdkEntity.setMethod("videoSelect");
        sdkEntity.setData(entity);
        // A serialization failure is only printed, so the Handler receives no result for this
        // upload.
        try {
            String json = FastJsonTools.createJsonString(sdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
