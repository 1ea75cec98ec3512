package support.app.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（universal-image-loader）
 */
public class ImageLoadUtils {

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /** 先显示 defaultRes，再加载 uri */
    public static void displayImage(Context context, String uri, ImageView imageView, int defaultRes, DisplayImageOptions options) {
        imageView.setImageResource(defaultRes);
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
