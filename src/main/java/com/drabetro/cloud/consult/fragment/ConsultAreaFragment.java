/*
 * List fragment for one area's consult items: each page request uses the id of the
 * ConsultAreaItemEntity in the "menuItem" argument, and asking opens ConsultEditTabActivity.
 */
package com.drabetro.cloud.consult.fragment;

import android.content.Intent;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import app.platform.qa.ConsultNewsListFragment;

/**
 * 一个区域（"menuItem"）的咨询；提问时为咨询（"isConsult"）
 */
public class ConsultAreaFragment extends ConsultNewsListFragment {

    @Override
    protected void requestList(int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // Arguments must hold a ConsultAreaItemEntity under "menuItem"; missing arguments or a
        // missing entry cause NullPointerException, and another type causes ClassCastException.
        ConsultAreaItemEntity area = (ConsultAreaItemEntity) getArguments().getSerializable("menuItem");
        CTMediaCloudRequest.getInstance().requestConsultList(area.getId(), page, 15, ConsultListDataEntity.class, subscriber);
    }

    @Override
    protected void openAskActivity() {
        // isConsult is always true when asking from this screen.
        startActivity(new Intent(currentActivity, ConsultEditTabActivity.class).putExtra("isConsult", true));
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }
}
