/*
 * Shows videos in a grid and passes each tap's position to a host listener. It keeps the video
 * list and the selected-video list so the adapter can mark selections. Data may be supplied before
 * the views exist: setVideoData stores the lists, and initView hands them to the adapter made in
 * initData.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.GalleryItemAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.VideoEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {
    private GalleryItemAdapter adapter;
    private GridView gridView;
    private GalleryItemFragment.GalleryItemListener itemListener;
    private List<VideoEntity> videos = new ArrayList<>();
    private ArrayList<VideoEntity> selectedVideos;

    public void setItemListener(GalleryItemFragment.GalleryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void afterViewInit() {
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new GalleryItemAdapter();
    }

    @Override
    protected void initView(View view) {
        gridView = findView(R.id.galleryitem_grid);
        // Fills the adapter with whatever setVideoData stored; before any such call, videos is an
        // empty list and selectedVideos is null.
        adapter.setData(currentActivity, videos, selectedVideos);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_galleryitem;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemListener != null) {
            // Only the grid position is passed on, not the video itself.
            itemListener.onItemSelected(position);
        }
    }

    public void setVideoData(List<VideoEntity> videos, ArrayList<VideoEntity> selectedVideos) {
        this.selectedVideos = selectedVideos;
        // Before initData the adapter is null, so the lists are only stored here and initView
        // applies them later.
        if (adapter != null) {
            adapter.setData(currentActivity, videos, selectedVideos);
            this.videos = videos;
        } else {
            this.videos = videos;
        }
    }

    public void setSelectedVideos(ArrayList<VideoEntity> videos) {
        selectedVideos = videos;
        adapter.setSelectedVideos(videos);
    }
}
