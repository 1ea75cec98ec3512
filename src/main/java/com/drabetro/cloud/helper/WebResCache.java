/*
 * Keeps local copies of fixed web assets under files/WebRes and serves them to a WebView in place
 * of network loads. initWebRes creates the folder and starts a chain: jquery, then mc.js, then the
 * article script, then the article stylesheet. Each step starts only after the previous one
 * succeeds, and a failure stops the rest. Every download writes to the target path plus ".tmp" and
 * is renamed only on success, so a partial download never replaces a served file. interceptRequest
 * matches request URLs against the same remote paths and returns a response streaming the local
 * file.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

public class WebResCache {

    /**
     * The remote base comes from TemplateManager, so the download URLs and the intercept matching
     * both follow that base.
     */
    private static String buildResUrl(Context context, String path) {
        return TemplateManager.getResUrl(context) + path;
    }

    private static void downloadArticleCss(final Context context) {
        final String articleCssPath = getArticleCssPath(context);
        CTMediaCloudRequest.getInstance().download(buildResUrl(context, "/assets/v2/output/article_v5.min.css"), articleCssPath + ".tmp", new CmsBackgroundSubscriber(context) {
            @Override
            public void onSuccess(Object result) {
                FileUtils.rename(articleCssPath + ".tmp", articleCssPath);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private static void downloadArticleJs(final Context context) {
        final String articleJsPath = getArticleJsPath(context);
        CTMediaCloudRequest.getInstance().download(buildResUrl(context, "/assets/v2/output/article_v5.min.js"), articleJsPath + ".tmp", new CmsBackgroundSubscriber(context) {
            @Override
            public void onSuccess(Object result) {
                FileUtils.rename(articleJsPath + ".tmp", articleJsPath);
                downloadArticleCss(context);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private static void downloadJquery(final Context context) {
        final String jqueryPath = getJqueryPath(context);
        CTMediaCloudRequest.getInstance().download(buildResUrl(context, "/assets/v2/js/jquery.js"), jqueryPath + ".tmp", new CmsBackgroundSubscriber(context) {
            @Override
            public void onSuccess(Object result) {
                FileUtils.rename(jqueryPath + ".tmp", jqueryPath);
                downloadMcJs(context);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private static void downloadMcJs(final Context context) {
        final String mcPath = getMcJsPath(context);
        // An empty path makes the download URL the base itself, so mc.js is fetched from the base
        // URL.
        CTMediaCloudRequest.getInstance().download(buildResUrl(context, ""), mcPath + ".tmp", new CmsBackgroundSubscriber(context) {
            @Override
            public void onSuccess(Object result) {
                FileUtils.rename(mcPath + ".tmp", mcPath);
                downloadArticleJs(context);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private static String getArticleCssPath(Context context) {
        return new StringBuilder().append(context.getFilesDir()).append("/WebRes")
                .append("/").append("article_v5.min.css").toString();
    }

    private static String getArticleJsPath(Context context) {
        return new StringBuilder().append(context.getFilesDir()).append("/WebRes")
                .append("/").append("article_v5.min.js").toString();
    }

    private static String getJqueryPath(Context context) {
        return new StringBuilder().append(context.getFilesDir()).append("/WebRes")
                .append("/").append("jquery.js").toString();
    }

    private static String getMcJsPath(Context context) {
        return new StringBuilder().append(context.getFilesDir()).append("/WebRes")
                .append("/").append("mc.js").toString();
    }

    public static void initWebRes(Context context) {
        File file = new File(new StringBuilder().append(context.getFilesDir()).append("/WebRes").toString());
        // mkdirs also creates any missing parent directories; the ".tmp" targets need this folder
        // to exist.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The download callbacks capture the application context, not the context passed in, so
        // they hold no reference to an activity.
        downloadJquery(context.getApplicationContext());
    }

    public static WebResourceResponse interceptRequest(Context context, String url) {
        // contains() is used, so URLs with query strings or other extra text around the asset URL
        // still match.
        if (url.contains(buildResUrl(context, "/assets/v2/js/jquery.js"))) {
            return createResponse("text/javascript", "UTF-8", getJqueryPath(context));
        } else if (url.contains(buildResUrl(context, "/assets/v2/output/article_v5.min.js"))) {
            return createResponse("text/javascript", "UTF-8", getArticleJsPath(context));
        } else if (url.contains(buildResUrl(context, "/assets/v2/output/article_v5.min.css"))) {
            return createResponse("text/css", "UTF-8", getArticleCssPath(context));
        } else if (url.contains(buildResUrl(context, ""))) {
            return createResponse("text/javascript", "UTF-8", getMcJsPath(context));
        }
        return null;
    }

    /**
     * Until a file has been downloaded, FileInputStream throws; the exception is caught and null
     * is returned, the same result as an unmatched URL.
     */
    private static WebResourceResponse createResponse(String mimeType, String encoding, String filePath) {
        try {
            return new WebResourceResponse(mimeType, encoding, new FileInputStream(filePath));
        } catch (Exception e) {
            return null;
        }
    }
}
