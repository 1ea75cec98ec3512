/*
 * Photo picker built from three fragments that share one container: folders, one folder's grid,
 * and a preview pager. Folders are read from the MediaStore image table in onPostCreate, but only
 * when the folder fragment was shown, which a "urls" extra skips for preview-only mode. selected
 * is shared by the grid, the preview and the done button, and holds at most max paths while
 * adding. updateTitleBar derives the title, preview button and done text from the fragment in the
 * container and runs after each change and each back stack change.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.adapters.GalleryGroupAdapter;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.fragment.GalleryGroupFragment;
import app.fragment.GalleryItemFragment;
import app.fragment.GalleryPreviewFragment;

/**
 * 相册选照片：照片的文件夹，一个文件夹的格子（最多选 extra "max" 张），已选的预览；
 * 给了 extra "urls"（及 "index"）时只预览这些网页图片，可保存。
 * 为结果打开时以 "list" 交回所选的路径，否则（网页选照片）发出 EBJssdkEntity 202
 */
public class PicGalleryActivity extends BaseFragmentActivity implements GalleryItemFragment.GalleryItemListener,
        BaseFragmentActivity.MediaReader<String, PicGalleryActivity.PicGroup> {

    /**
     * Used when the Intent has no "max" extra.
     */
    private static final int DEFAULT_MAX = 9;

    /** 一个照片文件夹：其中照片的路径（新的在前） */
    public static class PicGroup extends GalleryGroupAdapter.GalleryGroup<String> {

        PicGroup(String name) {
            super(name);
        }

        @Override
        public String getCover() {
            // Cover is the first path, so the group must hold at least one item.
            return getItems().get(0);
        }
    }

    private final GalleryGroupFragment groupFragment = new GalleryGroupFragment();
    private final GalleryItemFragment itemFragment = new GalleryItemFragment();
    private final GalleryPreviewFragment previewFragment = new GalleryPreviewFragment();
    private final List<PicGroup> groups = new ArrayList<>();
    /**
     * Starts from the "list" extra when given, so earlier picks stay selected; the same list
     * object goes to the grid fragment and into the result.
     */
    private ArrayList<String> selected;
    /**
     * Folder open in the grid; set by openGroup before the grid is shown, and read by
     * updateTitleBar and the item callbacks.
     */
    private PicGroup group;
    private int max;
    /**
     * Image count of the current preview, used for the "n/total" title.
     */
    private int previewCount;
    private TextView titleView;
    private TextView previewButton;
    private TextView doneButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        max = getIntent().getIntExtra("max", DEFAULT_MAX);
        selected = getIntent().hasExtra("list") ? getIntent().getStringArrayListExtra("list") : new ArrayList<>();
    }

    @Override
    protected void initView() {
        findView(R.id.title_back).setOnClickListener(this);
        titleView = (TextView) findView(R.id.gallery_title);
        previewButton = (TextView) findView(R.id.gallery_preview);
        previewButton.setOnClickListener(this);
        doneButton = (TextView) findView(R.id.gallery_done);
        doneButton.setOnClickListener(this);
        // Keeps the title in step while paging: index 2 of 5 shows 3/5.
        previewFragment.setPageListener((index, urls) -> titleView.setText((index + 1) + "/" + urls.size()));
        // Back navigation between fragments refreshes the title bar as well.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateTitleBar);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        // URL preview mode: the save button shows and the folder list is never added, so no media
        // is read.
        if (urls != null) {
            previewFragment.setSaveButtonVisible(true);
            // Not added to the back stack, so back from this preview leaves the activity.
            showPreview(urls, getIntent().getIntExtra("index", 0), false);
            return;
        }
        groupFragment.setItemClickListener((parent, view, position, id) -> openGroup(groups.get(position)));
        itemFragment.setListener(this);
        showFragment(R.id.gallery_container, groupFragment, false);
        updateTitleBar();
    }

    @Override
    protected void afterViewInit() {
    }

    /** 文件夹的列表这时已有界面：读媒体库 */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // False in URL preview mode, so no folders are read there.
        if (groupFragment.isAdded()) {
            // Only the file path column is queried, which read takes as column 0 of each row.
            loadGroups(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, groups, this);
            groupFragment.setItems(groups);
        }
    }

    @Override
    public PicGroup newGroup(String name) {
        return new PicGroup(name);
    }

    @Override
    public String read(Cursor cursor) {
        return cursor.getString(0);
    }

    private void openGroup(PicGroup group) {
        this.group = group;
        itemFragment.updateItems(selected, group.getItems());
        showFragment(R.id.gallery_container, itemFragment, true);
    }

    private void showPreview(List<String> urls, int index, boolean addToBack) {
        previewCount = urls.size();
        previewFragment.setImagesAt(urls, index);
        showFragment(R.id.gallery_container, previewFragment, addToBack);
        updateTitleBar();
    }

    private void updateTitleBar() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.gallery_container);
        if (shown == groupFragment) {
            titleView.setText(R.string.gallery_title);
        } else if (shown == itemFragment) {
            titleView.setText(group.getName());
        } else {
            // Any other fragment is the preview; its index is 0-based, hence the +1.
            titleView.setText((previewFragment.getCurrentIndex() + 1) + "/" + previewCount);
        }
        // The preview button shows only in the grid and only when at least one photo is picked.
        previewButton.setVisibility(shown == itemFragment && !selected.isEmpty() ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(getIntent().hasExtra("urls") ? View.GONE : View.VISIBLE);
        // Example: 3 picked with max 9 fills the done text with 3 and 9.
        doneButton.setText(getString(R.string.gallery_done, selected.size(), max));
    }

    /** 格子里的一张：没选的选上（不超过 max 张），选了的取消 */
    @Override
    public void onItemSelected(int position) {
        String path = group.getItems().get(position);
        // remove returns true for a picked path, which deselects it; otherwise the path is added
        // unless max is reached. With max 9 and 9 picked, a new path only shows the toast.
        if (!selected.remove(path)) {
            if (selected.size() >= max) {
                ToastUtils.show(this, getString(R.string.gallery_max, max));
                return;
            }
            selected.add(path);
        }
        updateTitleBar();
    }

    @Override
    public void onItemDeleted(int position) {
        // Deselects by path from the open folder.
        selected.remove(group.getItems().get(position));
        updateTitleBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.gallery_preview:
                // Previews a copy of the selection from its first image, on the back stack so back
                // returns to the grid.
                showPreview(new ArrayList<>(selected), 0, true);
                break;
            case R.id.gallery_done:
                // The paths go into the result as "list"; putMediaList and finishPicking with 202
                // then complete it.
                Intent result = new Intent().putStringArrayListExtra("list", selected);
                putMediaList(result, 2, selected, true);
                finishPicking(result, 202, selected);
                break;
        }
    }
}
