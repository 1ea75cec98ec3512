/*
 * Lets the page record audio and uploads the recording. startRecord opens the recording screen
 * unless an upload is in progress. uploadAudio, which JsSdk calls with a what 203 message, sets
 * the uploading flag and streams progress into the shared bar. On success or failure, sendResult
 * clears the flag and posts an "audioRecord" JSON result with what 200 to the handler.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkAudioEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

import app.core.common.upload.FileUploader;

public class JsSdkAudio {

    private Activity activity;
    private Handler handler;
    /**
     * Set when an upload starts and cleared only in sendResult, so a new recording is refused
     * until the upload callback has run.
     */
    private boolean uploading;

    public JsSdkAudio(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void startRecord() {
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_audio));
            return;
        }
        Intent intent = new Intent(activity, BrokeAudioRecordActivity.class);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * The duration comes from the message's arg1 and is included only in the success result.
     */
    public void uploadAudio(final String audioPath, final int duration, final ProgressBar progressBar, int apiVersion) {
        uploading = true;
        FileUploader.upload(activity, "audio", audioPath, audioPath, false, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(FileEntity fileEntity) {
                JsSdkAudioEntity jsAudioEntity = new JsSdkAudioEntity();
                jsAudioEntity.setAudioDuration(duration);
                jsAudioEntity.setAudioId(fileEntity.getVid());
                jsAudioEntity.setAudioUrl(fileEntity.getUrl());
                jsAudioEntity.setStatus("complete");
                sendResult(jsAudioEntity);
            }

            @Override
            public void onFailure() {
                JsSdkAudioEntity jsAudioEntity = new JsSdkAudioEntity();
                jsAudioEntity.setStatus("failed");
                sendResult(jsAudioEntity);
            }

            @Override
            public void onProgress(long fileSize, long progress, boolean done, String speed) {
                // The percent is computed in long arithmetic before the cast; for example, 512 of
                // 2048 bytes gives 51200 / 2048 = 25.
                int percent = (int) (progress * 100 / fileSize);
                progressBar.setProgress(percent);
            }
        }, apiVersion);
    }

    /**
     * Used by both upload outcomes; the page tells them apart by status "complete" or "failed".
     */
    private void sendResult(JsSdkAudioEntity jsAudioEntity) {
        uploading = false;
        JsSdkEntity<JsSdkAudioEntity> jsSdkEntity = new JsSdkEntity<JsSdkAudioEntity>();
        jsSdkEntity.setMethod("audioRecord");
        jsSdkEntity.setData(jsAudioEntity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
