/*
 * Downloads an update package and hands it to the system installer. canPackageInstall reports
 * whether installs are allowed, and on Android 8 and later, without permission, it opens this
 * app's unknown-sources setting. startUpadateApk saves the file under cache/update/, named by the
 * URL's last path segment, and on success opens it through a FileProvider Uri.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.wondertek.cj_yun.R;

import java.io.File;

/**
 * 新版本安装包：经网络客户端下载到缓存目录，再打开系统的安装界面
 */
public class UpdateApkManager {

    private final Context context;
    private final String url;

    public UpdateApkManager(Context context, String url) {
        // The application context is kept because the download can outlive any activity, and the
        // install intent is started from outside one.
        this.context = context.getApplicationContext();
        this.url = url;
    }

    /** 能否安装应用；不能时打开本应用的“安装未知应用”设置 */
    public static boolean canPackageInstall(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls()) {
            return true;
        }
        context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName())));
        return false;
    }

    public void startUpadateApk() {
        ToastUtils.show(context, R.string.update_downloading);
        final File apk = new File(context.getCacheDir(), "update/" + Uri.parse(url).getLastPathSegment());
        apk.getParentFile().mkdirs();
        CTMediaCloudRequest.getInstance().download(url, apk.getPath(), new CmsBackgroundSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object path) {
                install(apk);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(context, R.string.update_download_failed);
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from the application context; read permission
        // lets the installer open the provider Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
