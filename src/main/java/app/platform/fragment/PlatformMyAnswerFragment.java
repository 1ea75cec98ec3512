/*
 * Lists the question-and-answer entries of one account under an account header, with pull-down
 * refresh and scroll paging. afterViewInit shows the stored last-refresh time and starts a pull
 * refresh, which goes through onPullDownToRefresh to load page 1. Each successful response fills
 * the list, advances page, stores hasMore and saves the refresh time under the "PLATFORM_QA_HOME"
 * key. The answered flag is kept only on entries asked by the current member.
 */
package app.platform.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformAskBarEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.officialaccount.views.OfficialAccountView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.xjmty.kepingxian.R;

import app.platform.adapter.PlatformMyAnswerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户提问列表页
 */
public class PlatformMyAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<ListView> {

    private PullToRefreshListView refreshView;
    private ListView listView;
    private PlatformMyAnswerAdapter adapter;

    private int page = 1, pageSize = 20;
    /**
     * The adapter is built on this list in initView, so initData must create it first.
     */
    private List items;
    private String accountId;
    private OfficialAccountView headerView;
    /**
     * isSelf starts from the login state, but markOwnAnswers overwrites it for each entry and
     * leaves the value for the last entry.
     */
    private boolean hasMore, isSelf;
    private OpenCmsClient request;
    /**
     * Stored in seconds, not milliseconds.
     */
    private long lastUpdateTime;
    private LoadingView loadingView;
    private String memberId;

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.fragment_platform_my_answer;
    }

    @Override
    protected void afterViewInit() {
        // The saved value is in seconds and defaults to 0, so it is multiplied by 1000 to give the
        // millisecond time the formatter takes.
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_QA_HOME", 0L);
        if (refreshView != null) {
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }
        // Starts the pull-down flow, so the first load goes through onPullDownToRefresh and
        // requests page 1.
        refreshView.doPullRefreshing(true, 50);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isSelf = initMemberId();
        Bundle bundle = getArguments();
        accountId = bundle.getString("accountid");
        items = new ArrayList();
    }

    /**
     * Returns true only for a logged-in account with a non-empty member id. Otherwise memberId
     * stays null.
     */
    private boolean initMemberId() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null && !StringUtils.isEmpty(accountEntity.getMemberid())) {
            memberId = accountEntity.getMemberid();
            return true;
        }
        return false;
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                refreshView.doPullRefreshing(true, 50);
            }
        });
        refreshView = findView(com.wondertek.cj_yun.R.id.lv_platform_my_answer);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setPullLoadEnabled(false);
        listView = refreshView.getRefreshableView();
        headerView = new OfficialAccountView(currentActivity);
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        adapter = new PlatformMyAnswerAdapter(currentActivity, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        page = 1;
        requestQaList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // With no more pages, both indicators are completed so the footer stops showing progress,
        // and scroll loading is turned off.
        if (hasMore) {
            requestQaList();
        } else {
            this.refreshView.onPullUpRefreshComplete();
            this.refreshView.onPullDownRefreshComplete();
            this.refreshView.setHasMoreData(false);
        }
    }


    /**
     * 加载问吧数据
     */
    private void requestQaList() {
        // The loading view is hidden while the request runs; the callbacks show content, empty or
        // failed.
        loadingView.setVisibility(View.GONE);
        request = CTMediaCloudRequest.getInstance().requestOAFaqList(accountId, null, AccountUtils
                .getMemberId(currentActivity), 0, page, pageSize, PlatformAskBarEntity.class, new CmsSubscriber<PlatformAskBarEntity>(currentActivity) {
            @Override
            public void onSuccess(PlatformAskBarEntity data) {
                // The refresh time is saved on every success, even when the response is null.
                finishLoading(true);
                if (data == null) {
                    loadingView.showEmpty();
                    return;
                }

                loadingView.showContent();
                showQaData(data);
                updatePaging(data);
            }

            @Override
            public void onFailure(String error) {
                finishLoading(false);
                // A failure on a later page keeps the current list and shows no failed view.
                if (page == 1) {
                    loadingView.showFailed();
                }
            }
        });

    }


    /**
     * 保存数据刷新时间
     */
    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds, while the label is built from milliseconds; afterViewInit converts the
        // value back.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_QA_HOME", lastUpdateTime);
        refreshView.setLastUpdatedLabel(label);
    }


    /**
     * 展示每个账户下的问吧列表数据
     *
     * @param data 问吧列表数据
     */
    private void showQaData(PlatformAskBarEntity data) {
        if (data == null) return;
        ArrayList<PlatformQAEntity> qaList = data.getData();
        // The header stays hidden until the first response, and account data is set only for page
        // 1.
        headerView.setVisibility(View.VISIBLE);
        if (page == 1) {
            PlatformDetailEntity entity = data.getAccount();
            headerView.setAccountData(entity, true, accountId);
            adapter.clearData();
            if (qaList != null && qaList.size() > 0) {
                adapter.addData(markOwnAnswers(qaList));
            }
        } else if (qaList != null) {
            adapter.addData(markOwnAnswers(qaList));
        }

    }

    /**
     * 仅当前用户自己的提问保留已回答标识
     *
     * @param items 问吧列表信息
     * @return 处理后的问吧列表信息
     */
    private ArrayList<PlatformQAEntity> markOwnAnswers(ArrayList<PlatformQAEntity> items) {
        for (int i = 0; i < items.size(); i++) {
            PlatformQAEntity qaEntity = items.get(i);
            // An entry counts as the member's own only when its member id equals memberId. When
            // memberId is null, every entry loses its answered flag; when it matches, an answered
            // entry keeps the flag and the other members' entries lose it.
            if (qaEntity.getMemberId().equals(memberId)) {
                isSelf = true;
            } else {
                isSelf = false;
            }
            if (qaEntity.isHasAnswer() && isSelf) {
                qaEntity.setHasAnswer(true);
            } else {
                qaEntity.setHasAnswer(false);
            }
            // The list is changed in place, and the same list is returned.
            items.set(i, qaEntity);
        }
        return items;
    }

    /**
     * 更新上拉事件
     *
     * @param data 问吧列表信息
     */
    private void updatePaging(PlatformAskBarEntity data) {
        hasMore = data.isNextpage();
        // page advances after every response, including an empty one, so a page 1 load leaves page
        // at 2 for the next scroll load.
        page += 1;
        if (!hasMore) {
            refreshView.setHasMoreData(false);
        }
    }

    /**
     * 完成刷新
     *
     * @param isSave 是否保存刷新时间
     */
    private void finishLoading(boolean isSave) {
        // Both indicators are completed because either gesture may have started the request.
        refreshView.onPullUpRefreshComplete();
        refreshView.onPullDownRefreshComplete();
        if (isSave) saveRefreshTime();
    }
}
