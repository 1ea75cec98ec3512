/*
 * Shows picture groups in a ListView and forwards taps to a listener supplied by the host. The
 * listener may arrive before or after the view exists. setItemClickListener attaches it at once
 * when the list is present, and afterViewInit attaches any stored one.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.adapters.GalleryGroupAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import java.util.List;

public class GalleryGroupFragment extends BaseFragment {

    private ListView listView;
    private GalleryGroupAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override protected int getLayoutId() {
        return R.layout.fragment_gallerygroup;
    }

    @Override protected void initData(Bundle savedInstanceState) {
        // Created in initData, so setItems can fill it before afterViewInit binds it to the list.
        adapter = new GalleryGroupAdapter();
    }

    @Override protected void initView(View view) {
        listView = findView(R.id.gallerygroup_list);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (listView != null && itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override protected void afterViewInit() {
        listView.setAdapter(adapter);
        // Covers a listener set before initView, when listView was still null.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override public void onClick(View v) {

    }

    public void setItems(List<PicGalleryActivity.PicGroup> items) {
        adapter.setData(currentActivity, items);
    }
}
