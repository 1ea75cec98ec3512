/*
 * Shows video groups in a ListView backed by one GalleryGroupAdapter, filled through setGroups
 * with the host activity. The host's item click listener may arrive before or after the list view
 * exists, so it is stored and attached by whichever of setItemClickListener or afterViewInit runs
 * once both are present.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.adapters.GalleryGroupAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import java.util.List;

public class GalleryGroupFragment2 extends BaseFragment {
    private GalleryGroupAdapter adapter;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Storing the listener first lets afterViewInit attach it later if the list view has not been
     * found yet.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (listView != null && listener != null) {
            listView.setOnItemClickListener(listener);
        }
    }

    @Override
    protected void afterViewInit() {
        listView.setAdapter(adapter);
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new GalleryGroupAdapter();
    }

    @Override
    protected void initView(View view) {
        listView = findView(R.id.gallerygroup_list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallerygroup;
    }

    @Override
    public void onClick(View v) {

    }

    public void setGroups(List<VideoUploadActivity.VideoGroup> groups) {
        // Needs the adapter created in initData, and hands it the host activity together with the
        // groups.
        adapter.setData(currentActivity, groups);
    }
}
