/*
 * Feeds a ViewPager with one ImageView page per entry, where an entry is either a web URL or an
 * absolute local path. Each page is built fresh in instantiateItem and removed in destroyItem.
 * getItemPosition reports every page as gone, so a setData call rebuilds all pages.
 */
package com.drabetro.cloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 大图翻页：网页的图片或本地照片（路径）
 */
public class GalleryPreviewAdapter extends PagerAdapter {

    private List<String> urls;

    public GalleryPreviewAdapter(List<String> urls) {
        this.urls = urls;
    }

    public void setData(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        String url = urls.get(position);
        ImageLoader.getInstance().displayImage(url.startsWith("/") ? "file://" + url : url, image, ImageOptionsUtils.getListOptions(0));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
