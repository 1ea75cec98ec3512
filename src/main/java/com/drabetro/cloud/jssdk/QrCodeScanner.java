package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.ProgressBar;

import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.common.upload.FileUploader;

/**
 * 网页要选照片：打开相册（最多 max 张）；选好的照片（EBJssdkEntity 202）逐张上传后答复网页
 */
public class QrCodeScanner {

    private final Activity activity;
    private final Handler handler;

    public QrCodeScanner(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void selectPhotos(int max) {
        Intent intent = new Intent(activity, PicGalleryActivity.class);
        intent.putExtra("max", max);
        activity.startActivity(intent);
    }

    public void uploadPhotos(ArrayList<String> paths, ProgressBar progressBar, int apiVersion) {
        uploadNext(paths, new ArrayList<>(), progressBar, apiVersion);
    }

    private void uploadNext(List<String> paths, List<String> urls, ProgressBar progressBar, int apiVersion) {
        if (urls.size() == paths.size()) {
            answer("complete", urls);
            return;
        }
        String path = paths.get(urls.size());
        FileUploader.upload(activity, "image", path, path, false, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(FileEntity entity) {
                urls.add(entity.getUrl());
                uploadNext(paths, urls, progressBar, apiVersion);
            }

            @Override
            public void onFailure() {
                answer("failed", null);
            }

            @Override
            public void onProgress(long fileSize, long progress, boolean done, String speed) {
                progressBar.setProgress((int) ((urls.size() * 100 + progress * 100 / fileSize) / paths.size()));
            }
        }, apiVersion);
    }

    private void answer(String status, List<String> urls) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", status);
        if (urls != null) {
            data.put("urls", urls);
        }
        JsSdkAnswer.send(handler, "photoSelect", data);
    }

    /** 预览网页的照片：随选取媒体的 issue 接上 */
    public void previewPhotos(ArrayList<String> urls, int index, int left, int top, int width, int height, int selectMode, NewItem item) {
    }
}
