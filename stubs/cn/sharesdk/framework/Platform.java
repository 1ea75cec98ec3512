// Stand-in for ShareSDK's Platform: keeps the share params and reports completion, or an error when the client app is missing;
// authorize() gives it a signed-in account until removeAccount.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private ShareParams shareParams;
    private boolean authorized;

    public abstract String getName();

    protected String clientPackage() {
        return null;
    }

    protected Throwable clientNotExist() {
        return null;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        this.listener = l;
    }

    public ShareParams getShareParams() {
        return shareParams;
    }

    /**
     * Here nothing is sent and the answer comes at once: nothing without a listener, onError when
     * a named client package is not installed, else onComplete with an empty map; ShareSDK itself
     * delivers the content and reports later.
     */
    public void share(ShareParams params) {
        this.shareParams = params;
        if (listener == null) {
            return;
        }
        String pkg = clientPackage();
        if (pkg != null && !isInstalled(pkg)) {
            listener.onError(this, ACTION_SHARE, clientNotExist());
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** Signs the user in on the platform. */
    public void authorize() {
        // Here this only sets a flag: no sign-in screen opens and no listener hears of it, unlike
        // ShareSDK, which runs the platform's authorization.
        authorized = true;
    }

    public boolean isAuthValid() {
        return authorized;
    }

    /** Forgets the signed-in account (removeCookie: also the platform's web sign-in). */
    public void removeAccount(boolean removeCookie) {
        authorized = false;
    }

    private static boolean isInstalled(String pkg) {
        Context context = ShareSDK.getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class ShareParams {

        private int shareType;
        private String title;
        private String text;
        private String titleUrl;
        private String imageUrl;
        private String imagePath;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
