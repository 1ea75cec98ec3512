/*
 * Grid of gallery thumbnails whose state is held in a selected list and a url list passed to
 * GalleryItemAdapter. A tap reports its position to the GalleryItemListener and then redraws the
 * grid. updateItems replaces both lists, handing them to the adapter when it exists. Otherwise
 * initView passes the stored lists and listener later.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.GalleryItemAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private GalleryItemAdapter adapter;

    public interface GalleryItemListener {
        void onItemSelected(int position);

        void onItemDeleted(int position);
    }

    private GalleryItemListener listener;

    private List<String> selected = new ArrayList<>();
    private List<String> urls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_galleryitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new GalleryItemAdapter();
    }

    @Override
    protected void initView(View view) {
        gridView = findView(R.id.galleryitem_grid);
        // The adapter receives only the listener present at this point. A later setListener
        // changes the fragment's copy, which onItemClick uses, but not the adapter's.
        adapter.setData(currentActivity, selected, urls, listener);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops images loaded for the grid from the image loader's memory cache.
        imageLoader.clearMemoryCache();
    }

    public void setListener(GalleryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
        // Redraws every cell after the listener runs, so any selection change it caused is shown.
        adapter.notifyDataSetChanged();
    }

    public void updateItems(List<String> selected, List<String> urls) {
        // adapter is null before initData. In that case the lists are only stored, and initView
        // passes them on.
        if (adapter != null) {
            adapter.setData(currentActivity, selected, urls, listener);
            this.selected = selected;
            this.urls = urls;
        } else {
            this.selected = selected;
            this.urls = urls;
        }
    }
}
