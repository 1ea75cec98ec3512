/*
 * Question form with three single-choice lists (department, area and question category), title and
 * content fields, attachments and a public switch. The choice data comes from the "startData"
 * argument or from ConsultStartDataLoader. Attachments live in mediaList, which is handed to the
 * photo and video pickers, replaced by the "mediaList" they return, and trimmed by delete events.
 * Submitting checks the form, uploads the attachments one by one in order, then sends the question
 * with the comma-joined file ids and clears the form on success.
 */
package com.drabetro.cloud.consult.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;
import com.drabetro.cloud.consult.entity.EBConsultDeleteFileEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.helper.MediaPickHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.consult.adapter.BrokeMediaAdapter;
import app.consult.adapter.ConsultAreaAdapter;
import app.consult.adapter.ConsultDepartmentAdapter;
import app.consult.adapter.ConsultQuestionAdapter;
import app.consult.callback.ResultCallback;
import app.consult.callback.UploadFileCallback;
import app.consult.ui.DialogUtils2;
import app.consult.utils.ConsultStartDataLoader;
import de.greenrobot.event.EventBus;
import rx.Subscriber;

/**
 * 提问：部门、区域（起始数据中 list_type 1 的标签）、问题类别各选一个，标题、内容、图片或视频附件，是否公开；
 * 提交时先传附件，再发咨询（"isConsult" 为 false 时是政务号咨询），然后提示
 */
public class ConsultStartDataFragment extends BaseFragment implements ResultCallback, UploadFileCallback {

    private ConsultDepartmentAdapter departmentAdapter;
    private ConsultAreaAdapter areaAdapter;
    private ConsultQuestionAdapter questionAdapter;
    private BrokeMediaAdapter fileAdapter;
    private EditText titleView;
    private EditText contentView;
    /**
     * The attachment list owned by this fragment; the adapter is refreshed from it after each
     * result.
     */
    private final ArrayList<BrokeMediaIndex> mediaList = new ArrayList<>();
    /**
     * Filled in upload order; its size doubles as the index of the next attachment.
     */
    private final List<ConsultUploadFileEntity> uploaded = new ArrayList<>();
    /**
     * Read from the "isConsult" intent extra with a default of true; sent as type 1 when true and
     * type 2 when false.
     */
    private boolean isConsult = true;
    private boolean isPublic;
    /**
     * Blocks repeated submits while uploads or the send are running; cleared on success and on
     * every failure.
     */
    private boolean submitting;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_start_data;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered only once, since BaseFragment calls initData once per instance; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        isConsult = currentActivity.getIntent().getBooleanExtra("isConsult", true);
    }

    @Override
    protected void initView(View view) {
        departmentAdapter = new ConsultDepartmentAdapter(currentActivity);
        areaAdapter = new ConsultAreaAdapter(currentActivity);
        questionAdapter = new ConsultQuestionAdapter(currentActivity);
        setUpChoiceList(R.id.consult_department_list, departmentAdapter, new LinearLayoutManager(currentActivity));
        setUpChoiceList(R.id.consult_area_list, areaAdapter, new LinearLayoutManager(currentActivity));
        // The question category list is a four-column grid.
        setUpChoiceList(R.id.consult_question_list, questionAdapter, new GridLayoutManager(currentActivity, 4));
        titleView = findView(R.id.consult_title);
        contentView = findView(R.id.consult_content);
        RecyclerView fileView = findView(R.id.consult_file_list);
        fileView.setLayoutManager(new GridLayoutManager(currentActivity, 3));
        fileAdapter = new BrokeMediaAdapter(currentActivity, fileView);
        fileView.setAdapter(fileAdapter);
        ((CheckBox) findView(R.id.consult_public)).setOnCheckedChangeListener((button, checked) -> onCheckChanged(checked));
        findView(R.id.consult_add_file).setOnClickListener(this);
        findView(R.id.consult_submit).setOnClickListener(this);
    }

    /** 一个选择列表：点一项选中它，其余取消 */
    private void setUpChoiceList(int id, final RefreshListenerHost<?> adapter, RecyclerView.LayoutManager layoutManager) {
        RecyclerView recyclerView = findView(id);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Example: tapping position 2 of four items selects item 2 and clears items 0, 1 and 3.
        // Any item that is not a ConsultDepartmentEntity is cast to ConsultQuestionAreaEntity, so
        // the area and question lists must hold that type.
        adapter.setOnItemClickListener((position, view) -> {
            for (int i = 0; i < adapter.getDataSize(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof ConsultDepartmentEntity) {
                    ((ConsultDepartmentEntity) item).setSelected(i == position);
                } else {
                    ((ConsultQuestionAreaEntity) item).setSelected(i == position);
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void afterViewInit() {
        // A "startData" argument skips the network load.
        ConsultStartDataEntity startData = getArguments() == null ? null : (ConsultStartDataEntity) getArguments().getSerializable("startData");
        if (startData != null) {
            showStartData(startData);
            return;
        }
        ConsultStartDataLoader.loadStartData(new Subscriber<ConsultStartDataEntity>() {
            @Override
            public void onNext(ConsultStartDataEntity data) {
                // The load can finish after the view is gone, in which case the result is dropped.
                if (getView() != null) {
                    showStartData(data);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(currentActivity, R.string.load_fail);
            }
        });
    }

    private void showStartData(ConsultStartDataEntity data) {
        departmentAdapter.setData(data.getDepartments());
        List<ConsultQuestionAreaEntity> areas = new ArrayList<>();
        for (ConsultAreaItemEntity item : data.getAreas()) {
            // Only areas with list_type 1 become choices; for example, types [1,2,1] give two
            // areas. Each is copied into a ConsultQuestionAreaEntity, so the list's selection
            // handling works on it.
            if (item.getList_type() == 1) {
                ConsultQuestionAreaEntity area = new ConsultQuestionAreaEntity();
                area.setId(item.getId());
                area.setName(item.getName());
                areas.add(area);
            }
        }
        areaAdapter.setData(areas);
        questionAdapter.setData(data.getQuestion_areas());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.consult_add_file) {
            DialogUtils2.showBottomTwoOptionDialog(currentActivity, getString(R.string.consult_add_photo), getString(R.string.consult_add_video), true,
                    option -> {
                        // Option 0 opens the photo picker with the current photo paths; the other
                        // option opens the video picker with an empty video list. Both pickers
                        // also receive mediaList.
                        if (option == 0) {
                            MediaPickHelper.checkFragmentCameraPermission(this, photoPaths(), mediaList, false);
                        } else {
                            MediaPickHelper.checkVideoPermission(this, new ArrayList<VideoEntity>(), mediaList, false, false);
                        }
                    });
        } else if (v.getId() == R.id.consult_submit) {
            submit();
        }
    }

    private ArrayList<String> photoPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (BrokeMediaIndex media : mediaList) {
            if (media.getType() == 2) {
                paths.add(media.getPath());
            }
        }
        return paths;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Either picker returns the full attachment list under "mediaList", the key that
        // BaseFragmentActivity.putMediaList fills, so the list replaces mediaList rather than
        // being appended to it.
        if (requestCode == MediaPickHelper.REQUEST_PHOTO || requestCode == MediaPickHelper.REQUEST_VIDEO) {
            mediaList.clear();
            mediaList.addAll((ArrayList<BrokeMediaIndex>) data.getSerializableExtra("mediaList"));
        }
        // Runs for any OK result that has data, not only for picker results.
        fileAdapter.setData(mediaList);
    }

    public void onEventMainThread(EBConsultDeleteFileEntity entity) {
        // Keeps a deleted attachment out of the next picker call and out of the upload.
        mediaList.remove(entity.getFile());
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        isPublic = isChecked;
    }

    private String selectedId(RefreshListenerHost<?> adapter) {
        // Returns the id of the first selected item, or null when nothing is selected. submit
        // treats null as an unanswered list, and sendConsult sends these ids.
        for (Object item : adapter.getList()) {
            if (item instanceof ConsultDepartmentEntity && ((ConsultDepartmentEntity) item).isSelected()) {
                return ((ConsultDepartmentEntity) item).getId();
            } else if (item instanceof ConsultQuestionAreaEntity && ((ConsultQuestionAreaEntity) item).isSelected()) {
                return ((ConsultQuestionAreaEntity) item).getId();
            }
        }
        return null;
    }

    private void submit() {
        if (submitting) {
            return;
        }
        // All three choices and a non-blank title and content are required; attachments are
        // optional.
        if (selectedId(departmentAdapter) == null || selectedId(areaAdapter) == null || selectedId(questionAdapter) == null
                || TextUtils.isEmpty(titleView.getText().toString().trim()) || TextUtils.isEmpty(contentView.getText().toString().trim())) {
            ToastUtils.show(currentActivity, R.string.consult_form_incomplete);
            return;
        }
        submitting = true;
        // Cleared so that a retry uploads every attachment again, starting from the first.
        uploaded.clear();
        uploadNext();
    }

    /** 逐个上传附件，都传好后发咨询 */
    private void uploadNext() {
        // An empty mediaList goes straight to sendConsult with no files.
        if (uploaded.size() == mediaList.size()) {
            sendConsult();
            return;
        }
        BrokeMediaIndex file = mediaList.get(uploaded.size());
        // Type 4 uploads as video and any other type as image.
        CTMediaCloudRequest.getInstance().upload(file.getType() == 4 ? "video" : "image", file.getPath(), file.getPath(),
                AccountUtils.getMemberId(currentActivity), ConsultUploadFileEntity.class, new UploadSubscriber<ConsultUploadFileEntity>(currentActivity) {
                    @Override
                    public void onLoading(long total, long loaded) {
                    }

                    @Override
                    public void onSuccess(ConsultUploadFileEntity entity) {
                        onFileUploaded(entity);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The chain stops here, and the next submit uploads the attachments again.
                        submitting = false;
                        ToastUtils.show(currentActivity, R.string.consult_submit_failed);
                    }
                });
    }

    @Override
    public void onFileUploaded(ConsultUploadFileEntity fileEntity) {
        // Also serves as the UploadFileCallback method; each call moves on to the next attachment.
        uploaded.add(fileEntity);
        uploadNext();
    }

    private void sendConsult() {
        StringBuilder files = new StringBuilder();
        for (ConsultUploadFileEntity file : uploaded) {
            // Ids 11 and 12 give "11,12"; with no attachments the string is empty.
            files.append(files.length() > 0 ? "," : "").append(file.getId());
        }
        CTMediaCloudRequest.getInstance().addConsult(AccountUtils.getMemberId(currentActivity), isConsult ? 1 : 2, selectedId(areaAdapter),
                selectedId(departmentAdapter), selectedId(questionAdapter), titleView.getText().toString().trim(),
                contentView.getText().toString().trim(), files.toString(), isPublic, Object.class, new CmsSubscriber<Object>(currentActivity) {
                    @Override
                    public void onSuccess(Object o) {
                        // Only the text fields and attachments are cleared; the three choices and
                        // the public box keep their state.
                        submitting = false;
                        titleView.setText("");
                        contentView.setText("");
                        mediaList.clear();
                        fileAdapter.clearList();
                        DialogUtils2.showCenterNotice(currentActivity, getString(R.string.consult_submit_success));
                    }

                    @Override
                    public void onFailure(String message) {
                        submitting = false;
                        ToastUtils.show(currentActivity, R.string.consult_submit_failed);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }
}
