/*
 * Handles the custom link schemes that an article page triggers, and sets up the article WebView
 * through scripts. handleSchemeLink maps cmscloud links to numbered actions for a
 * LinkActionListener and opens cloudcmstopvideo links in an outside app. Before a video or audio
 * action, it posts an audio SERVICE_RELEASE event on EventBus. injectArticleScripts sends the
 * user's text size, the collect and praise state and some keys into the page, and makes _blank
 * links open in place.
 */
package com.drabetro.cloud.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.wondertek.cj_yun.R;

/**
 * 文章内连接相关处理
 */
public class NewsLinkHelper {

    public static void handleSchemeLink(final Context context, NewItem newsItem, String schemeLink, LinkActionListener listener) {
        if (newsItem == null) return;

        int id = newsItem.getAppid();
        if (id == 1 || id == 4 || id == 5) {
            if (!schemeLink.contains("cmscloudrelate://")) {
                if (schemeLink.contains("cmscloud")) {
                    if (schemeLink.contains("cmscloudshare://")) {
                        //分享
                        if (listener != null) listener.onAction(1, null);
                    } else if (schemeLink.contains("cmscloudpraise://")) {
                        //点赞
                        if (listener != null) listener.onAction(2, null);
                    } else if (schemeLink.contains("cmscloudcollect://")) {
                        //收藏
                        if (listener != null) listener.onAction(3, null);
                    } else if (schemeLink.contains("cmscloudcomments://")) {
                        //评论
                        if (listener != null) listener.onAction(4, null);
                    } else if (schemeLink.contains("cmscloudvideo://")) {
                        String[] videoUrls = schemeLink.split("\\//");
                        if (videoUrls.length > 1) {
                            String url = videoUrls[1];
                            if (!StringUtils.isEmpty(url)) {
                                de.greenrobot.event.EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
                                if (listener != null) listener.onAction(5, url);
                            }
                        } else {
                            ToastUtils.show(context, context.getString(R.string.sourceiserror));
                        }
                    } else if (schemeLink.contains("cmscloudaudio://")) {
                        // Parses the link the same way as the video branch, but a missing or empty
                        // URL is ignored without a toast.
                        String[] audioUrls = schemeLink.split("\\//");
                        if (audioUrls.length > 1) {
                            String url = audioUrls[1];
                            if (!StringUtils.isEmpty(url)) {
                                de.greenrobot.event.EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
                                if (listener != null) listener.onAction(6, url);
                            }
                        }
                    }
                } else if (schemeLink.contains("cloudcmstopvideo://")) {
                    // Links with this scheme don't contain "cmscloud", so they reach this branch.
                    // They open in an outside app: the scheme prefix is removed and the rest is
                    // parsed as the URI.
                    de.greenrobot.event.EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
                    String urlStr = schemeLink.replace("cloudcmstopvideo://", "");
                    Uri uri = Uri.parse(urlStr);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Giving .mp4 links the video/mp4 type lets video players match the intent;
                    // other links rely on the URI alone. If no app can handle it, the exception is
                    // swallowed and nothing happens.
                    if (urlStr.contains(".mp4")) {
                        intent.setDataAndType(uri, "video/mp4");
                    } else {
                        intent.setData(uri);
                    }
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException noPlayer) {
                        //没有能打开这个视频的应用
                    }
                }
            }
        }
    }

    /**
     * Turns on JavaScript when it is off, because every step below calls page functions through
     * loadJavascript. Without a WebView, the method does nothing.
     */
    public static void injectArticleScripts(final Context context, NewItem newsItem, CmsWebView mWebView, OldNewsDetailBottomView mBottomView) {
        if (mWebView == null) return;
        if (!mWebView.getSettings().getJavaScriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        //字体大小处理
        XmlUtils xml = XmlUtils.getInstance(context);
        // FIVE_TEXT_SIZE levels 0 to 3 pick the small through bigger sizes. A missing value
        // defaults to 1, and any value outside 0 to 3 also falls back to the middle size.
        int size = xml.getKeyIntValue("FIVE_TEXT_SIZE", 1);
        switch (size) {
            case 0:
                mWebView.loadJavascript("javascript:smallSize()");
                break;
            case 1:
                mWebView.loadJavascript("javascript:middleSize()");
                break;
            case 2:
                mWebView.loadJavascript("javascript:bigSize()");
                break;
            case 3:
                mWebView.loadJavascript("javascript:biggerSize()");
                break;
            default:
                mWebView.loadJavascript("javascript:middleSize()");
                break;
        }

        // Collect and praise state is passed to the page only when both the item and the bottom
        // view exist. The keys are set whenever the item exists.
        if (newsItem != null) {
            if (mBottomView != null) {
                if (mBottomView.isCollected()) {
                    mWebView.loadJavascript("javascript:collected()");
                } else {
                    mWebView.loadJavascript("javascript:uncollect()");
                }

                if (mBottomView.isPraised()) {
                    mWebView.loadJavascript("javascript:praised()");
                } else {
                    mWebView.loadJavascript("javascript:unpraise()");
                }
            }

            //客户端key
            mWebView.loadJavascript("javascript:setClientKey('YOUR_CLIENT_KEY')");
            //设置模板key
            mWebView.loadJavascript("javascript:setTemplateKey(" + TemplateManager.getTemplates(context) + ")");
            //设置导航key
            mWebView.loadJavascript("javascript:setLayoutNavKey(" + TemplateManager.getNavType(context) + ")");
        }
        //将 _blank 链接改为在当前页打开
        mWebView.loadJavascript("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');}}}");
    }

    /**
     * url is non-null only for actions 5 and 6, where it holds the part after the scheme; every
     * other action passes null.
     */
    public interface LinkActionListener {
        /**
         * @param type 1：分享 2：点赞 3：收藏 4：评论 5：视频 6：音频
         */
        void onAction(int type, String url);
    }
}
