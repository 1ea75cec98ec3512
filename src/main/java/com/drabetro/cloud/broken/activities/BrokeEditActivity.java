/*
 * Screen for writing a tip-off with text, one category, and photo and video attachments held in
 * the adapter's list. Picked photos replace the previous photo selection, while picked videos are
 * appended. Publishing uploads the attachments one at a time in list order, each success starting
 * the next. After the last upload it sends the tip-off with the returned URLs, posts BROKE_ADD and
 * closes.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.entities.ContentEditEnum;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.helper.MediaPickHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.broke.adapter.BrokeMediaAdapter;
import de.greenrobot.event.EventBus;

/**
 * 发爆料：文字、分类（"menuEntity" 的第 "pos" 个，“最新”时为第一个分类）、图片和视频；发布时先传文件，再发爆料
 */
public class BrokeEditActivity extends BaseActivity {

    private BrokeMenuEntity.BrokeMenuItem category;
    private EditText textInput;
    private BrokeMediaAdapter mediaAdapter;
    /**
     * Holds upload results in list order, so entry i belongs to adapter item i.
     */
    private final List<ConsultUploadFileEntity> uploaded = new ArrayList<>();
    /**
     * Set while uploads or the send are running, so repeated taps on publish do nothing. It is
     * cleared only on failure, because success closes the screen.
     */
    private boolean publishing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broke_edit;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BrokeMenuEntity menu = (BrokeMenuEntity) getIntent().getSerializableExtra("menuEntity");
        int pos = getIntent().getIntExtra("pos", 0);
        // When the entry at pos has id "-1" and more than one entry exists, index 1 is used
        // instead. For example, pos 0 holding "-1" among three entries selects index 1. If "-1" is
        // the only entry, pos is kept.
        category = menu.getList().get("-1".equals(menu.getList().get(pos).getId()) && menu.getList().size() > 1 ? 1 : pos);
    }

    @Override
    protected void initView() {
        textInput = (EditText) findView(R.id.broke_edit_text);
        ((TextView) findView(R.id.broke_edit_category)).setText(category.getName());
        findView(R.id.title_left).setOnClickListener(this);
        findView(R.id.title_right).setOnClickListener(this);
        findView(R.id.broke_add_picture).setOnClickListener(this);
        findView(R.id.broke_add_video).setOnClickListener(this);
        RecyclerView mediaView = (RecyclerView) findView(R.id.broke_media_list);
        mediaView.setLayoutManager(new GridLayoutManager(this, 3));
        mediaAdapter = new BrokeMediaAdapter(this);
        // An item action removes that attachment from the list at once, so it will not be
        // uploaded.
        mediaAdapter.setItemActionListener((view, position) -> {
            mediaAdapter.getItems().remove(position);
            mediaAdapter.notifyDataSetChanged();
        });
        mediaView.setAdapter(mediaAdapter);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left) {
            finish();
        } else if (id == R.id.title_right) {
            publish();
        } else if (id == R.id.broke_add_picture) {
            // Reset before the photo request, which also receives the photos already attached.
            MediaPickHelper.pendingAction = 0;
            MediaPickHelper.checkCameraPermission(this, paths(2), false);
        } else if (id == R.id.broke_add_video) {
            // Video picking starts from an empty list, so the results are appended rather than
            // merged.
            MediaPickHelper.openVideoUploadActivity(this, new ArrayList<VideoEntity>(), false, true);
        }
    }

    private ArrayList<String> paths(int type) {
        ArrayList<String> paths = new ArrayList<>();
        for (BrokeMediaIndex media : mediaAdapter.getItems()) {
            if (media.getType() == type) {
                paths.add(media.getPath());
            }
        }
        return paths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        List<BrokeMediaIndex> media = mediaAdapter.getItems();
        if (requestCode == MediaPickHelper.REQUEST_PHOTO) {
            // The photo result is the full selection, not just the newly added photos.
            ArrayList<String> picked = data.getStringArrayListExtra("list");
            // Example: attached photos [a,b] and picked [b,c] keep b in place, drop a and append
            // c. Videos are never touched here.
            media.removeIf(item -> item.getType() == 2 && !picked.contains(item.getPath()));
            List<String> kept = paths(2);
            for (String path : picked) {
                if (!kept.contains(path)) {
                    media.add(new BrokeMediaIndex(2, path));
                }
            }
        } else if (requestCode == MediaPickHelper.REQUEST_VIDEO) {
            ArrayList<VideoEntity> videos = data.getParcelableArrayListExtra("list");
            for (VideoEntity video : videos) {
                media.add(new BrokeMediaIndex(4, video.getPath()));
            }
        }
        // Redraws after either request code.
        mediaAdapter.notifyDataSetChanged();
    }

    private void publish() {
        if (publishing) {
            return;
        }
        // Text that is only whitespace counts as empty; attachments alone are not enough.
        if (TextUtils.isEmpty(textInput.getText().toString().trim())) {
            ToastUtils.show(this, R.string.broke_text_empty);
            return;
        }
        publishing = true;
        // Cleared so that a retry after a failure uploads every attachment again, starting from
        // the first.
        uploaded.clear();
        uploadNext();
    }

    /** 逐个上传文件，都传好后发爆料 */
    private void uploadNext() {
        // uploaded.size() is both the number of finished uploads and the index of the next file.
        // An empty list goes straight to sendBroke.
        List<BrokeMediaIndex> media = mediaAdapter.getItems();
        if (uploaded.size() == media.size()) {
            sendBroke();
            return;
        }
        BrokeMediaIndex file = media.get(uploaded.size());
        // Type 4 uploads as video and any other type as image; the path is passed for two
        // arguments.
        CTMediaCloudRequest.getInstance().upload(file.getType() == 4 ? "video" : "image", file.getPath(), file.getPath(),
                AccountUtils.getMemberId(this), ConsultUploadFileEntity.class, new UploadSubscriber<ConsultUploadFileEntity>(this) {
                    @Override
                    public void onLoading(long total, long loaded) {
                    }

                    @Override
                    public void onSuccess(ConsultUploadFileEntity entity) {
                        uploaded.add(entity);
                        uploadNext();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Stops the chain; the next publish starts over from the first file.
                        publishing = false;
                        ToastUtils.show(activity, R.string.broke_publish_failed);
                    }
                });
    }

    private void sendBroke() {
        JSONArray media = new JSONArray();
        for (int i = 0; i < uploaded.size(); i++) {
            JSONObject item = new JSONObject();
            // Pairs the type of adapter item i with the URL of upload i, which relies on both
            // lists being in the same order. Each element becomes {"type":2,"url":...} or similar.
            item.put("type", mediaAdapter.getItems().get(i).getType());
            item.put("url", uploaded.get(i).getUrl());
            media.add(item);
        }
        CTMediaCloudRequest.getInstance().addBroke(AccountUtils.getMemberId(this), category.getId(), textInput.getText().toString().trim(),
                media.toJSONString(), Object.class, new CmsSubscriber<Object>(this) {
                    @Override
                    public void onSuccess(Object o) {
                        // Tells EventBus subscribers that a tip-off was added, before the screen
                        // closes.
                        EventBus.getDefault().post(ContentEditEnum.BROKE_ADD);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        publishing = false;
                        ToastUtils.show(activity, R.string.broke_publish_failed);
                    }
                });
    }
}
