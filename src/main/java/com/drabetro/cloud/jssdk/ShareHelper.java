/*
 * Shares an article's link, image, title and summary to QQ, QZone, Sina Weibo, WeChat friends or
 * WeChat Moments through ShareSDK, and shows the outcome as a toast. share() maps a numeric type
 * to one platform, makes the SYS_SHARE points call and logs an analytics event. For any other type
 * it opens a share dialog chosen by the navigation template instead. Each per-platform method
 * fills a fresh ShareParams and hands it to doShare, which picks the title, image and URL fields
 * and registers a result listener. That listener posts what=1 messages to a Handler holding only a
 * weak reference to this helper, so handleShareResult runs on the Looper of the thread that built
 * the helper, not on the SDK callback thread.
 */
package com.drabetro.cloud.jssdk;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import app.common.base.text.TitleFormatter;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ShareDialogHelper;
import com.cmstopcloud.librarys.utils.ShareSDKUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.mob.tools.utils.ResHelper;
import com.calbedor.ta.TaSdk;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.wondertek.cj_yun.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The HandlerLeak warning is silenced because ShareMessageHandler is a static class that reaches
 * this helper only through a WeakReference.
 */
@SuppressLint("HandlerLeak")
public class ShareHelper {
    private Context context;
    /**
     * Built in the constructor with no Looper argument, so it binds to the constructing thread's
     * Looper; a ShareHelper must therefore be created on a thread that has one. Every listener
     * result from doShare is posted here.
     */
    private Handler handler;

    public ShareHelper(Context context) {
        this.context = context;
        handler = new ShareMessageHandler(this);
    }

    /**
     * The QQ, QZone and Weibo variants differ only in the platform name and set no share type,
     * unlike the two WeChat variants below.
     */
    public void shareToQQ(String Url, String imgUrl, String title, String summary) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        doShare(platform, sp, Url, imgUrl, title, summary);
    }

    public void shareToQZone(String Url, String imgUrl, String title, String summary) {
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        doShare(platform, sp, Url, imgUrl, title, summary);
    }

    public void shareToWeibo(String Url, String imgUrl, String title, String summary) {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        doShare(platform, sp, Url, imgUrl, title, summary);
    }

    public void shareToWechat(String Url, String imgUrl, String title, String summary) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // Marked as a webpage share before doShare fills in the URL, title and image.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        doShare(platform, sp, Url, imgUrl, title, summary);

    }

    public void shareToWechatMoments(String Url, String imgUrl, String title, String summary) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        doShare(platform, sp, Url, imgUrl, title, summary);
    }


    /**
     * The type selects the target: 1 is Weibo, 6 is QZone, 22 is WeChat, 23 is Moments and 24 is
     * QQ. Any other value opens a share dialog instead of sharing directly. contentId is used only
     * for analytics, while appId also reaches the dialog on the default path.
     */
    public void share(int type, String Url, String imgUrl, String title, String summary, String contentId, int appId) {
        String objectId;
        // For appId 11 the tracked object id gets an "st" prefix, so contentId "42" becomes
        // "st42"; every other appId uses contentId unchanged.
        if (appId == 11) {
            objectId = "st" + contentId;
        } else {
            objectId = contentId;
        }
        // The extras map is built once, and each direct branch adds its own se_name before sending
        // event A0022. An empty or null contentId is reported as "0" whatever the appId.
        Map<String, Object> ta = new TRSExtrasBuilder()
                .outerUrl(Url)
                .objectName(title)
                .objectID(TextUtils.isEmpty(contentId) ? "0" : objectId)
                .selfObjectID(TextUtils.isEmpty(contentId) ? "0" : objectId)
                .pageType("\u6587\u7ae0\u8be6\u60c5\u9875")
                .build();
        switch (type) {
            case 1:
                // Each direct branch makes the SYS_SHARE call before the share starts, so it runs
                // whether the share later succeeds, fails or is cancelled.
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToWeibo(Url, imgUrl, title, summary);
                ta.put("se_name", "\u65b0\u6d6a\u5fae\u535a");
                TaSdk.getListener().onEvent("A0022", ta);
                break;
            case 6:
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToQZone(Url, imgUrl, title, summary);

                ta.put("se_name", "QQ\u7a7a\u95f4");
                TaSdk.getListener().onEvent("A0022", ta);
                break;
            case 22://微信
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToWechat(Url, imgUrl, title, summary);
                ta.put("se_name", "\u5fae\u4fe1\u670b\u53cb");
                TaSdk.getListener().onEvent("A0022", ta);
                break;
            case 23://微信朋友圈
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToWechatMoments(Url, imgUrl, title, summary);
                ta.put("se_name", "\u5fae\u4fe1\u670b\u53cb\u5708");
                TaSdk.getListener().onEvent("A0022", ta);
                break;
            case 24:
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToQQ(Url, imgUrl, title, summary);
                ta.put("se_name", "QQ");
                TaSdk.getListener().onEvent("A0022", ta);
                break;
            default:
                // Unknown types wrap the same fields in a NewsDetailEntity and let the user choose
                // a platform. No analytics event or SYS_SHARE call is made on this path.
                NewsDetailEntity entity = new NewsDetailEntity();
                entity.setTitle(title);
                entity.setShare_url(Url);
                entity.setSummary(summary);
                entity.setShare_image(imgUrl);


                // Navigation type 5 uses the bottom share dialog, which reads appId from the
                // entity. Every other type passes appId and the raw fields straight to
                // ShareSDKUtils.showShare.
                if (TemplateManager.getNavType(context) == 5) {
                    entity.appId = appId;
                    ShareDialogHelper.showFiveBottomShareDialog(context, entity, null);

                } else {

                    ShareSDKUtils.showShare(context, appId, null, summary, Url, imgUrl, title);
                }

                break;
        }

    }


    /**
     * Static, so it keeps no implicit reference to the helper. Once the helper has been
     * garbage-collected, any queued results are dropped.
     */
    private static class ShareMessageHandler extends Handler {
        private WeakReference<ShareHelper> shareRef;

        public ShareMessageHandler(ShareHelper shareHelper) {
            shareRef = new WeakReference<>(shareHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ShareHelper share = shareRef.get();
            if (share == null) {
                return;
            }
            share.handleShareResult(msg);

        }
    }

    /**
     * For msg.what 1, arg1 gives the outcome: 1 is success, 2 is error (obj holds the Throwable)
     * and 3 is cancel. For msg.what 2, the notification whose id is in arg1 is cancelled on the
     * NotificationManager in obj. Each toast text is looked up by resource name, and no toast is
     * shown when the lookup does not return an id above 0.
     */
    private void handleShareResult(Message msg) {
        switch (msg.what) {
            case 1: {
                int resId = -1;
                switch (msg.arg1) {
                    case 1: {
                        // 成功
                        resId = ResHelper.getStringRes(context, "share_completed");
                        if (resId > 0)
                            ToastUtils.show(context, context.getString(resId));
                    }
                    break;
                    case 2: {
                        // 失败
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)
                                || "WechatFavoriteNotSupportedException".equals(expName)) {
                            resId = ResHelper.getStringRes(context, "wechat_client_inavailable");
                            if (resId > 0)
                                ToastUtils.show(context, context.getString(resId));
                        } else if ("GooglePlusClientNotExistException".equals(expName)) {
                            resId = ResHelper.getStringRes(context, "google_plus_client_inavailable");
                            if (resId > 0)
                                ToastUtils.show(context, context.getString(resId));
                        } else if ("QQClientNotExistException".equals(expName)) {
                            resId = ResHelper.getStringRes(context, "qq_client_inavailable");
                            if (resId > 0)
                                ToastUtils.show(context, context.getString(resId));
                        } else if ("YixinClientNotExistException".equals(expName)
                                || "YixinTimelineNotSupportedException".equals(expName)) {
                            resId = ResHelper.getStringRes(context, "yixin_client_inavailable");
                            if (resId > 0)
                                ToastUtils.show(context, context.getString(resId));
                        } else if ("KakaoTalkClientNotExistException".equals(expName)) {
                            resId = ResHelper.getStringRes(context, "kakaotalk_client_inavailable");
                            if (resId > 0)
                                ToastUtils.show(context, context.getString(resId));
                        } else if ("KakaoStoryClientNotExistException".equals(expName)) {
                            resId = ResHelper.getStringRes(context, "kakaostory_client_inavailable");
                            if (resId > 0)
                                ToastUtils.show(context, context.getString(resId));
                        } else if ("WhatsAppClientNotExistException".equals(expName)) {
                            resId = ResHelper.getStringRes(context, "whatsapp_client_inavailable");
                            if (resId > 0)
                                ToastUtils.show(context, context.getString(resId));
                        } else {
                            resId = ResHelper.getStringRes(context, "share_failed");
                            if (resId > 0)
                                ToastUtils.show(context, context.getString(resId));
                        }
                    }
                    break;
                    case 3: {
                        // 取消
                        resId = ResHelper.getStringRes(context, "share_canceled");
                        if (resId > 0)
                            ToastUtils.show(context, context.getString(resId));
                    }
                    break;
                }
            }
            break;
            case 2: {
                // 取消通知
                NotificationManager nm = (NotificationManager) msg.obj;
                // A null manager is skipped rather than dereferenced.
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;

        }
    }

    /**
     * Returns with no share and no callback when the platform lookup gave null. Otherwise it fills
     * shareParams in place, attaches a listener that turns each callback into a Handler message,
     * and then starts the share.
     */
    public void doShare(Platform platform, Platform.ShareParams shareParams, String Url, String imgUrl, String title, String summary) {
        if (platform == null) {
            return;
        }
        // The formatted title is used unless it comes out empty, in which case the raw title is
        // kept.
        if (!TextUtils.isEmpty(TitleFormatter.format(title))) {
            shareParams.setTitle(TitleFormatter.format(title));
        } else {
            shareParams.setTitle(title);
        }

        shareParams.setText(summary);
        shareParams.setTitleUrl(Url);
        if (TextUtils.isEmpty(TemplateManager.getBackiconUrl(context))) {
            if (!TextUtils.isEmpty(imgUrl) && (imgUrl.contains("http://") || imgUrl.contains("https://"))) {
                shareParams.setImageUrl(imgUrl);
            } else {
                if (!TextUtils.isEmpty(TemplateManager.getBackIcon(context))) {
                    shareParams.setImageUrl(TemplateManager.getBackIcon(context));
                } else {
                    String imgPath = ShareSDKUtils.copyImage2Data(R.drawable.ic_launcher, context);
                    shareParams.setImagePath(imgPath);
                }
            }
        } else {
            shareParams.setImageUrl(TemplateManager.getBackIcon(context));
        }

        // Weibo has the link appended directly to the text with no separator, so summary "Hi" with
        // Url "u" gives "Hiu". Every other platform receives the link as the share URL.
        if (SinaWeibo.NAME.equals(platform.getName())) {
            shareParams.setText(shareParams.getText() + Url);
        } else {
            shareParams.setUrl(Url);
        }
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                throwable.printStackTrace();

                // Errors keep the Throwable in obj so handleShareResult can classify it by class
                // name. In all three callbacks arg2 holds the platform action code.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 2;
                msg.arg2 = action;
                msg.obj = throwable;
                handler.sendMessage(msg);
                ShareSDK.logDemoEvent(4, platform);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 3;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }
        });

        platform.share(shareParams);
    }


}
