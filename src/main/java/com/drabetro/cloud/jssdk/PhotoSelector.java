/*
 * Serves a web page's photo requests: selectPhotos opens PicGalleryActivity with a limit once
 * camera permission is present, uploadPhotos compresses the chosen files and uploads them one
 * after another, and previewPhotos opens the same gallery on a list of urls. The upload chain
 * passes one paths list and one growing urls list through each callback, so the count of urls is
 * also the index of the next file. answer clears the compress folder and sends the single reply to
 * the page through the handler.
 */
package com.drabetro.cloud.jssdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.helper.ImageCompressHelper;
import com.drabetro.cloud.helper.MediaPickHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.common.upload.FileUploader;

/**
 * 网页要选照片：有相机权限时打开相册（最多 max 张），没有时经 MediaPickHelper 申请，被拒则提示；
 * 选好的照片（EBJssdkEntity 202）压缩后逐张上传，答复网页；网页图片的预览
 */
public class PhotoSelector {

    private final Activity activity;
    private final Handler handler;

    public PhotoSelector(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void selectPhotos(int max) {
        // The callback is registered before the permission check, so a permission answer that
        // arrives later still opens the gallery with this call's max; activities that are not
        // BaseActivity get no callback.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setPermissionCallback(denied -> {
                if (denied.isEmpty()) {
                    openGallery(max);
                } else {
                    MediaPickHelper.onPermissionResult(denied, activity, null, null, false, null);
                }
            });
        }
        if (MediaPickHelper.hasPermissions(activity, new String[]{Manifest.permission.CAMERA})) {
            openGallery(max);
        }
    }

    private void openGallery(int max) {
        Intent intent = new Intent(activity, PicGalleryActivity.class);
        intent.putExtra("max", max);
        activity.startActivity(intent);
    }

    public void uploadPhotos(ArrayList<String> paths, ProgressBar progressBar, int apiVersion) {
        List<UploadFileEntity> files = new ArrayList<>();
        for (String path : paths) {
            UploadFileEntity file = new UploadFileEntity();
            file.setPath(path);
            files.add(file);
        }
        // Compression works on the entities themselves, and the main-looper handler fires once it
        // is done; each entity's path is then read again, so whatever path the helper stored on it
        // is the one uploaded.
        ImageCompressHelper.compressAndSaveImages(activity, files, 0, new Handler(Looper.getMainLooper(), msg -> {
            List<String> compressed = new ArrayList<>();
            for (UploadFileEntity file : files) {
                compressed.add(file.getPath());
            }
            uploadNext(compressed, new ArrayList<>(), progressBar, apiVersion);
            return true;
        }));
    }

    private void uploadNext(List<String> paths, List<String> urls, ProgressBar progressBar, int apiVersion) {
        // The chain ends when every path has a url: with three photos it uploads indexes 0, 1 and
        // 2 and answers "complete" once the third url is added, while an empty list answers at
        // once with no urls.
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
                // A failure ends the chain: later photos are not uploaded and no urls are sent.
                answer("failed", null);
            }

            @Override
            public void onProgress(long fileSize, long progress, boolean done, String speed) {
                // Overall percent: each finished file counts 100, plus this file's share, divided
                // by the number of files; the second of four at half its bytes gives (100 + 50) /
                // 4 = 37.
                progressBar.setProgress((int) ((urls.size() * 100 + progress * 100 / fileSize) / paths.size()));
            }
        }, apiVersion);
    }

    private void answer(String status, List<String> urls) {
        ImageCompressHelper.clearCompressFolder();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", status);
        if (urls != null) {
            data.put("urls", urls);
        }
        JsSdkAnswer.send(handler, "photoSelect", data);
    }

    /** 预览网页的图片（从第 index 张起），可保存 */
    public void previewPhotos(ArrayList<String> urls, int index, int left, int top, int width, int height, int selectMode, NewItem item) {
        Intent intent = new Intent(activity, PicGalleryActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }
}
