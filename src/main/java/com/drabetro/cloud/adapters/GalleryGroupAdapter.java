/*
 * Lists gallery folders, each row showing the folder name with its item count and, when the folder
 * has one, a cover image loaded from a local file. Callers subclass GalleryGroup to supply items
 * and a cover, then pass a list of them to setData. setData also supplies the Context used to
 * inflate rows, and the list starts empty, so no row is drawn before that call.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册的文件夹列表（照片或视频的）：封面、名称和数量
 */
public class GalleryGroupAdapter extends BaseAdapter {

    /** 一个文件夹：名称及其中的项（照片的路径或视频）；封面是本地图片的路径，没有时为 null */
    public abstract static class GalleryGroup<T> {
        private final String name;
        /**
         * Created once per group and handed out by getItems, so subclasses fill it in place. Its
         * size is the count shown in the row label.
         */
        private final List<T> items = new ArrayList<>();

        protected GalleryGroup(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<T> getItems() {
            return items;
        }

        public abstract String getCover();
    }

    private Context context;
    /**
     * Starts as an empty list so getCount returns 0 before setData is called.
     */
    private List<? extends GalleryGroup<?>> groups = new ArrayList<>();

    public void setData(Context context, List<? extends GalleryGroup<?>> groups) {
        this.context = context;
        // The list is kept as passed, not copied, so later changes by the caller show only after
        // another notifyDataSetChanged.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public GalleryGroup<?> getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.gallery_group_item, parent, false);
        GalleryGroup<?> group = groups.get(position);
        ((TextView) view.findViewById(R.id.gallerygroup_name)).setText(group.getName() + "（" + group.getItems().size() + "）");
        ImageView cover = view.findViewById(R.id.gallerygroup_cover);
        if (group.getCover() != null) {
            ImageLoader.getInstance().displayImage("file://" + group.getCover(), cover, ImageOptionsUtils.getListOptions(0));
        }
        return view;
    }
}
