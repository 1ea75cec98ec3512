/*
 * Shares a web page through ShareSDK. Given a platform name it shares at once; otherwise it lists
 * the five supported platforms in a dialog and shares to the one picked. Each share reports
 * completion, failure or cancellation with a toast. copyImage2Data renders a drawable resource
 * into a PNG in the app's files directory so that its path can be handed to a share.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.wondertek.cj_yun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * ShareSDK 的分享面板和分享用的本地图片
 */
public class ShareSDKUtils {

    /**
     * PLATFORMS and PLATFORM_NAMES are parallel arrays: row i in the dialog names platform i, so
     * both arrays must keep the same length and order.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME};
    private static final int[] PLATFORM_NAMES = {R.string.share_wechat, R.string.share_wechat_moments,
            R.string.share_weibo, R.string.share_qq, R.string.share_qzone};

    /** 分享到 platform；platform 为空时先打开各平台的面板 */
    public static void showShare(Context context, int appId, String platform, String text, String url, String imageUrl, String title) {
        if (!TextUtils.isEmpty(platform)) {
            share(context, ShareSDK.getPlatform(platform), text, url, imageUrl, title);
            return;
        }
        String[] names = new String[PLATFORMS.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = context.getString(PLATFORM_NAMES[i]);
        }
        new AlertDialog.Builder(context)
                .setItems(names, (dialog, which) -> share(context, ShareSDK.getPlatform(PLATFORMS[which]), text, url, imageUrl, title))
                .show();
    }

    private static void share(Context context, Platform platform, String text, String url, String imageUrl, String title) {
        // An unresolved platform ends the call silently, with no toast.
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setTitleUrl(url);
        // Only Weibo gets the url appended to the text, so the link appears in the post body; the
        // other platforms take it from the url fields.
        params.setText(SinaWeibo.NAME.equals(platform.getName()) ? text + url : text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtils.show(context, R.string.share_completed);
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtils.show(context, R.string.share_failed);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show(context, R.string.share_canceled);
            }
        });
        platform.share(params);
    }

    /** 把图片资源存成应用目录里的 PNG 文件（分享用），返回其路径；失败时为 null */
    public static String copyImage2Data(int resId, Context context) {
        // The name depends only on resId, so repeated calls for one resource overwrite the same
        // file.
        File file = new File(context.getFilesDir(), "share_image_" + resId + ".png");
        Drawable drawable = context.getResources().getDrawable(resId, null);
        // Drawables without an intrinsic size report -1; clamping to 1 keeps createBitmap from
        // failing on a size that is not positive.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The return runs only after compress has written into the stream; an error while
            // opening or closing the stream gives null.
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
