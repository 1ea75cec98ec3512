/*
 * Lets the user pick one video, either by recording it or from the media store. In record mode,
 * initView launches the system camera, and onActivityResult reads the returned Uri into groups and
 * picks its first video. Otherwise a folder list is shown and onPostCreate fills groups from the
 * external video store; tapping a folder opens a grid where selection toggles a single video. pick
 * wraps the selection in a result Intent and hands it to finishPicking. groups, group and selected
 * are shared by the fragments and the callbacks.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.adapters.GalleryGroupAdapter;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.VideoEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.fragment.GalleryGroupFragment2;
import app.fragment.GalleryItemFragment;
import app.fragment.GalleryItemFragment2;

/**
 * 选视频：extra "isRecord" 为真时交给系统录像，否则视频的文件夹，再是一个文件夹的格子（选一个）。
 * 为结果打开时以 "list" 交回，否则（网页选视频）发出 EBJssdkEntity 204
 */
public class VideoUploadActivity extends BaseFragmentActivity implements GalleryItemFragment.GalleryItemListener,
        BaseFragmentActivity.MediaReader<VideoEntity, VideoUploadActivity.VideoGroup> {

    /**
     * Lets onActivityResult recognize the recorder's result.
     */
    private static final int REQUEST_RECORD = 1;

    /** 一个视频文件夹 */
    public static class VideoGroup extends GalleryGroupAdapter.GalleryGroup<VideoEntity> {

        VideoGroup(String name) {
            super(name);
        }

        @Override
        public String getCover() {
            return null;
        }
    }

    private final GalleryGroupFragment2 groupFragment = new GalleryGroupFragment2();
    private final GalleryItemFragment2 itemFragment = new GalleryItemFragment2();
    private final List<VideoGroup> groups = new ArrayList<>();
    /**
     * Starts from the caller's "list" extra when present; after any selection change it holds at
     * most one video.
     */
    private ArrayList<VideoEntity> selected;
    /**
     * Folder shown in the grid, set by openGroup; updateTitle and onItemSelected read it only once
     * a folder has been opened.
     */
    private VideoGroup group;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        selected = getIntent().hasExtra("list") ? getIntent().getParcelableArrayListExtra("list") : new ArrayList<>();
    }

    @Override
    protected void initView() {
        findView(R.id.title_back).setOnClickListener(this);
        titleView = (TextView) findView(R.id.gallery_title);
        findView(R.id.gallery_preview).setVisibility(View.GONE);
        TextView doneButton = (TextView) findView(R.id.gallery_done);
        doneButton.setText(R.string.done);
        doneButton.setOnClickListener(this);
        // In record mode the folder list is never shown, so onPostCreate's isAdded check skips
        // reading the store.
        if (getIntent().getBooleanExtra("isRecord", false)) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD);
            return;
        }
        groupFragment.setItemClickListener((parent, view, position, id) -> openGroup(groups.get(position)));
        itemFragment.setItemListener(this);
        // The title follows every back-stack change, so going back from the grid restores the
        // gallery title.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateTitle);
        showFragment(R.id.gallery_container, groupFragment, false);
        updateTitle();
    }

    @Override
    protected void afterViewInit() {
    }

    /** 文件夹的列表这时已有界面：读媒体库 */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // False in record mode, where the folder list was never shown.
        if (groupFragment.isAdded()) {
            loadGroups(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            // groups has just been filled in place by loadGroups.
            groupFragment.setGroups(groups);
        }
    }

    private void loadGroups(Uri uri) {
        // read() takes the columns by index, so this order must stay 0 path, 1 duration.
        loadGroups(uri, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, groups, this);
    }

    @Override
    public VideoGroup newGroup(String name) {
        return new VideoGroup(name);
    }

    @Override
    public VideoEntity read(Cursor cursor) {
        VideoEntity video = new VideoEntity();
        video.setPath(cursor.getString(0));
        video.setDuration(cursor.getLong(1));
        return video;
    }

    private void openGroup(VideoGroup group) {
        this.group = group;
        // The grid gets the current selection too, so a video already chosen shows as selected.
        itemFragment.setVideoData(group.getItems(), selected);
        showFragment(R.id.gallery_container, itemFragment, true);
    }

    private void updateTitle() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.gallery_container);
        // Reference comparison: the title switches only when the container holds this exact
        // itemFragment.
        if (shown == itemFragment) {
            titleView.setText(group.getName());
        } else {
            titleView.setText(R.string.video_gallery_title);
        }
    }

    /** 录好的视频（系统录像给出它在媒体库的 Uri）即为所选 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD) {
            return;
        }
        // A cancelled or empty result adds nothing, and the empty check below then closes the
        // screen.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            loadGroups(data.getData());
        }
        // Nothing was read, so the activity closes without setting a result.
        if (groups.isEmpty()) {
            finish();
            return;
        }
        selected.clear();
        // In record mode groups was empty until the loadGroups call above, so its first entry
        // comes from the returned Uri.
        selected.add(groups.get(0).getItems().get(0));
        pick();
    }

    /** 格子里的一个：选上它（替换原来所选），已选的取消 */
    @Override
    public void onItemSelected(int position) {
        VideoEntity video = group.getItems().get(position);
        // Compares by path; with [A] selected, tapping A leaves nothing selected, and tapping B
        // leaves [B].
        boolean wasSelected = !selected.isEmpty() && selected.get(0).getPath().equals(video.getPath());
        selected.clear();
        if (!wasSelected) {
            selected.add(video);
        }
        itemFragment.setSelectedVideos(selected);
    }

    @Override
    public void onItemDeleted(int position) {
        // Deleting any entry empties the whole selection, since at most one video is chosen.
        selected.clear();
        itemFragment.setSelectedVideos(selected);
    }

    private void pick() {
        // The result carries the entities under "list" and, through putMediaList, their paths as
        // well.
        Intent result = new Intent().putParcelableArrayListExtra("list", selected);
        List<String> paths = new ArrayList<>();
        for (VideoEntity video : selected) {
            paths.add(video.getPath());
        }
        putMediaList(result, 4, paths, false);
        // With an empty selection, null is passed in place of a video.
        finishPicking(result, 204, selected.isEmpty() ? null : selected.get(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // onBackPressed pops a fragment back-stack entry first, when there is one.
                onBackPressed();
                break;
            case R.id.gallery_done:
                pick();
                break;
        }
    }
}
