/*
 * Backs one gallery folder's grid in photo or video mode; once a video list is set, count, items
 * and views all come from it and the photo lists are ignored. Photo cells show a pick number
 * starting at 1, and tapping it reports a removal through the listener; video cells show mm:ss and
 * a tick when picked.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.VideoEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.fragment.GalleryItemFragment;

/**
 * 一个文件夹的格子：照片（已选的标出次序，点次序取消）或视频（标出时长，已选的打勾）
 */
public class GalleryItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Its order sets the numbers shown: the path at index i shows i + 1.
     */
    private List<String> selected = new ArrayList<>();
    private List<String> paths = new ArrayList<>();
    private GalleryItemFragment.GalleryItemListener listener;
    private List<VideoEntity> videos;
    private List<VideoEntity> selectedVideos = new ArrayList<>();

    /** 照片：selected 是已选的路径，paths 是格子里的照片的路径 */
    public void setData(Context context, List<String> selected, List<String> paths, GalleryItemFragment.GalleryItemListener listener) {
        this.context = context;
        this.selected = selected;
        this.paths = paths;
        this.listener = listener;
        notifyDataSetChanged();
    }

    /** 视频：格子里的 videos，已选的 selectedVideos */
    public void setData(Context context, List<VideoEntity> videos, ArrayList<VideoEntity> selectedVideos) {
        this.context = context;
        this.videos = videos;
        setSelectedVideos(selectedVideos);
    }

    public void setSelectedVideos(ArrayList<VideoEntity> videos) {
        // A null selection becomes an empty list, so isSelected can loop without a check.
        selectedVideos = videos != null ? videos : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos != null ? videos.size() : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return videos != null ? videos.get(position) : paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.gallery_grid_item, parent, false);
        ImageView image = view.findViewById(R.id.galleryitem_image);
        TextView mark = view.findViewById(R.id.galleryitem_mark);
        if (videos != null) {
            VideoEntity video = videos.get(position);
            image.setImageBitmap(AppImageUtils.getVideoBitmap(video.getPath(), 200, 200));
            // Example: a duration of 125000 ms becomes 125 s and shows "02:05"; 100 minutes or
            // more widen the minutes, so 6000 s gives "100:00".
            long seconds = video.getDuration() / 1000;
            mark.setText(String.format("%02d:%02d", seconds / 60, seconds % 60) + (isSelected(video) ? " ✓" : ""));
            return view;
        }
        String path = paths.get(position);
        ImageLoader.getInstance().displayImage("file://" + path, image, ImageOptionsUtils.getListOptions(0));
        // Example: with selected [a, b] the cell for b shows "2"; a path not picked gets -1 and an
        // empty mark.
        int index = selected.indexOf(path);
        mark.setText(index < 0 ? "" : String.valueOf(index + 1));
        // The adapter only reports the position and redraws; any change to the selection is left
        // to the listener.
        mark.setOnClickListener(v -> {
            listener.onItemDeleted(position);
            notifyDataSetChanged();
        });
        // Comes after setOnClickListener, which makes a view clickable, so the marks of unpicked
        // cells stay inert.
        mark.setClickable(index >= 0);
        return view;
    }

    private boolean isSelected(VideoEntity video) {
        // Compares by path, so different VideoEntity objects for the same file count as the same
        // selection.
        for (VideoEntity selectedVideo : selectedVideos) {
            if (selectedVideo.getPath().equals(video.getPath())) {
                return true;
            }
        }
        return false;
    }
}
