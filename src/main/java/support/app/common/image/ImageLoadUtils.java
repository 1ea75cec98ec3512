/*
 * Shows images through the universal-image-loader singleton, holding back network images when the
 * app is set to load images only on Wi-Fi and the device is not on Wi-Fi. Both display methods
 * share one Wi-Fi check: the first blanks the URL, while the second sets a placeholder first and
 * then skips the load.
 */
package support.app.common.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.drabetro.cloud.base.CmsCloudApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（universal-image-loader）；只在 Wi-Fi 下加载图片时，不在 Wi-Fi 上的网络图片只显示占位图
 */
public class ImageLoadUtils {

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        if (CmsCloudApplication.isOnlyWifiLoadImage && URLUtil.isNetworkUrl(url) && !isWifi(imageView.getContext())) {
            // A null URL still reaches the loader, so the view shows the options' empty-URI image
            // instead of keeping an old picture.
            url = null;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when there is no connectivity service or no active network, so an offline
        // device counts as not on Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 先显示 defaultRes，再加载 uri（同样只在 Wi-Fi 下加载网络图片时，不在 Wi-Fi 上只留 defaultRes） */
    public static void displayImage(Context context, String uri, ImageView imageView, int defaultRes, DisplayImageOptions options) {
        imageView.setImageResource(defaultRes);
        if (!CmsCloudApplication.isOnlyWifiLoadImage || !URLUtil.isNetworkUrl(uri) || isWifi(context)) {
            ImageLoader.getInstance().displayImage(uri, imageView, options);
        }
    }
}
