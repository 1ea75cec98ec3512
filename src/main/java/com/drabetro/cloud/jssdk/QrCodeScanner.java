/*
 * Answers a page's scan request by starting the system image-capture activity; on a device with no
 * app for that intent the exception is caught and nothing happens.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 网页要扫二维码：打开相机
 */
public class QrCodeScanner {

    private final Activity activity;

    public QrCodeScanner(Activity activity) {
        this.activity = activity;
    }

    public void scanQrCode() {
        try {
            activity.startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        } catch (ActivityNotFoundException noCamera) {
            // the device has no camera app
        }
    }
}
