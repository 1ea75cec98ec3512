/*
 * Shows account categories in a left list and the selected category's accounts in a right list,
 * each backed by a field list that its adapter holds. afterViewInit loads every category with its
 * accounts in one request; showType then refills the shared accounts list from the chosen
 * category, so switching categories sends no request. Tapping an account opens its detail screen,
 * and subscribing goes to the server and then updates the shown entity in place. initView must
 * have built both adapters before the category answer arrives, because the callback uses them.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformTypeListEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.platform.adapter.PlatformMoreAdapter;
import app.platform.adapter.PlatformTypeAdapter;

/**
 * 订阅更多：左边公号的分类，右边所选分类的公号（订阅、点开）
 */
public class PlatformMoreActivity extends BaseActivity implements PlatformMoreAdapter.OnPlatformSubscribeListener {

    /**
     * Changed in place and never replaced, because typeAdapter keeps this same list.
     */
    private final List<PlatformTypeListEntity.PlatformTypeEntity> types = new ArrayList<>();
    /**
     * Changed in place and never replaced, because accountAdapter keeps this same list.
     */
    private final List<PlatformDetailEntity> accounts = new ArrayList<>();
    private PlatformTypeAdapter typeAdapter;
    private PlatformMoreAdapter accountAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_more;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ListView typeList = (ListView) findView(R.id.platform_type_list);
        typeAdapter = new PlatformTypeAdapter(this, types);
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener((parent, view, position, id) -> showType(position));
        ListView accountList = (ListView) findView(R.id.platform_account_list);
        accountAdapter = new PlatformMoreAdapter(this, accounts);
        accountAdapter.setListener(this);
        accountList.setAdapter(accountAdapter);
        accountList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, PublicPlatformDetailActivity.class);
            // position indexes the shared accounts list, so it matches the category currently
            // shown; the detail screen receives only the account id.
            intent.putExtra("accountid", accounts.get(position).getAccountId());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(this, 0);
        });
    }

    @Override
    protected void afterViewInit() {
        CTMediaCloudRequest.getInstance().requestOAAccountTypes(AccountUtils.getMemberId(this), PlatformTypeListEntity.class,
                new CmsSubscriber<PlatformTypeListEntity>(this) {
                    @Override
                    public void onSuccess(PlatformTypeListEntity entity) {
                        // A null answer or a null list leaves both lists empty and shows no error.
                        if (entity != null && entity.getList() != null) {
                            types.addAll(entity.getList());
                            // Selects the first category at once; the bounds check in showType
                            // covers an empty list.
                            showType(0);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(R.string.load_fail);
                    }
                });
    }

    private void showType(int position) {
        typeAdapter.setSelectedIndex(position);
        accounts.clear();
        // Guards against a position out of range, such as 0 when no categories loaded, and a
        // category with null accounts; either case leaves the right list empty. setSelectedIndex
        // still runs with the unchecked position.
        if (position < types.size() && types.get(position).getAccounts() != null) {
            accounts.addAll(types.get(position).getAccounts());
        }
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSubscribeClick(int index, final PlatformDetailEntity data) {
        CTMediaCloudRequest.getInstance().subscribeOA(AccountUtils.getMemberId(this), data.getAccountId(), PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(this) {
                    @Override
                    public void onSuccess(PlatformCommon result) {
                        // A result of 1 means a new subscription, so the count rises by one; 0
                        // means nothing changed, so the count stays. Either way the account is
                        // then marked subscribed.
                        if (result.getData() == 1) {
                            data.setSubscribeNum(data.getSubscribeNum() + 1);
                        }
                        data.setIssubscribed(1);
                        // data is the same entity held in accounts, so the change appears after
                        // this refresh without fetching the account again.
                        accountAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(R.string.attention_fail);
                    }
                });
    }
}
