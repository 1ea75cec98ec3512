/*
 * Shows the questions and answers of the account given by the "accountid" argument in a
 * pull-to-refresh list, with that account's header view on top. afterViewInit labels the last
 * refresh time and starts a pull refresh. A pull-down resets pageIndex to 1 and requestAnswers
 * fetches a page. On success, finishRefresh saves the time, showAnswers fills the header on page 1
 * and adds items, and updatePaging advances pageIndex and records whether another page exists.
 * markOwnAnswers compares each item with the memberId found in initData.
 */
package app.platform.qa;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAView;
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
import app.poa.adapter.PoaQaAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlatformMyAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener<ListView> {

    private PoaQaAdapter answerAdapter;
    private POAView headerView;
    private OpenCmsClient requestClient;
    private PullToRefreshListView refreshList;
    private ListView listView;
    /**
     * Read from the "accountid" argument. It is sent as the account to query and passed to the
     * header.
     */
    private int accountId;
    private int pageIndex = 1;
    private int pageSize = 20;
    private long lastRefreshTime;
    /**
     * Set from each successful page and checked in onPullUpToRefresh before another request is
     * sent.
     */
    private boolean hasNextPage;
    /**
     * Handed to the adapter at construction; later changes go through the adapter's clearData and
     * addData.
     */
    private List answers;
    private LoadingView loadingView;
    private boolean isOwnAnswer;
    /**
     * Stays null when no member is signed in, in which case markOwnAnswers matches no item.
     */
    private String memberId;

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.fragment_platform_my_answer;
    }

    @Override
    protected void afterViewInit() {
        // Stored in seconds under "PLATFORM_QA_HOME", hence the multiply by 1000 for the label.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_QA_HOME", 0L);
        if (refreshList != null) {
            String updateTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshList.setLastUpdatedLabel(updateTime);
        }
        // Starts the first load as a pull refresh each time the view is set up.
        refreshList.doPullRefreshing(true, 50L);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isOwnAnswer = initMemberId();
        Bundle bundle = getArguments();
        // The arguments bundle is used without a null check, and a missing "accountid" key reads
        // as 0.
        accountId = bundle.getInt("accountid");
        answers = new ArrayList();
    }

    @Override
    protected void initView(View view) {
        loadingView = this.findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                refreshList.doPullRefreshing(true, 50L);
            }
        });
        refreshList = this.findView(com.wondertek.cj_yun.R.id.lv_platform_my_answer);
        refreshList.setPullRefreshEnabled(true);
        refreshList.setOnRefreshListener(this);
        refreshList.setScrollLoadEnabled(true);
        refreshList.setPullLoadEnabled(false);
        listView = refreshList.getRefreshableView();
        headerView = new POAView(currentActivity);
        // Hidden until the first successful response, when showAnswers makes it visible.
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        answerAdapter = new PoaQaAdapter(currentActivity, answers);
        listView.setAdapter(answerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(requestClient);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        pageIndex = 1;
        requestAnswers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Once the last page has been reached, the pull-up is closed, more-data is turned off and
        // no request is sent.
        if (hasNextPage) {
            requestAnswers();
        } else {
            refreshList.onPullDownRefreshComplete();
            refreshList.onPullUpRefreshComplete();
            refreshList.setHasMoreData(false);
        }
    }

    private void requestAnswers() {
        // Hidden while the request runs; the callbacks then show the content, empty or failed
        // state.
        loadingView.setVisibility(View.GONE);
        requestClient = CTMediaCloudRequest.getInstance().requestPOAFaqList(accountId, null, AccountUtils.getMemberId(currentActivity), 0, pageIndex, pageSize, POADataEntity.class, new CmsSubscriber<POADataEntity>(currentActivity) {
            @Override
            public void onSuccess(POADataEntity data) {
                finishRefresh(true);
                // A null body shows the empty state and leaves pageIndex and hasNextPage
                // unchanged.
                if (data == null) {
                    loadingView.showEmpty();
                    return;
                }
                loadingView.showContent();
                showAnswers(data);
                updatePaging(data);
            }

            @Override
            public void onFailure(String msg) {
                finishRefresh(false);
                // The failed state appears only on page 1, so items from earlier pages stay
                // visible.
                if (pageIndex == 1) {
                    loadingView.showFailed();
                }
            }
        });
    }

    private void showAnswers(POADataEntity poaDataEntity) {
        if (poaDataEntity != null) {
            List<POAItemEntity> dataList = poaDataEntity.getData();
            headerView.setVisibility(View.VISIBLE);
            // Page 1 refreshes the header with the account details and replaces the adapter's
            // items; later pages only append.
            if (pageIndex == 1) {
                POADetailEntity detailEntity = poaDataEntity.getAccount();
                headerView.setData(detailEntity, true, accountId + "");
                answerAdapter.clearData();
                if (dataList != null) {
                    answerAdapter.addData(markOwnAnswers(dataList));
                }
            } else if (dataList != null) {
                answerAdapter.addData(markOwnAnswers(dataList));
            }
        }
    }

    // Keeps the answered flag only on items posted by the signed-in member.
    private List<POAItemEntity> markOwnAnswers(List<POAItemEntity> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            POAItemEntity itemEntity = dataList.get(i);
            // The item's member id is turned into a string so it can be compared with the stored
            // memberId string.
            isOwnAnswer = (itemEntity.getMemberId() + "").equals(memberId);
            // An item keeps its answered flag only if it was already answered and was posted by
            // this member. For example, an answered item posted by someone else becomes false.
            itemEntity.setHasAnswer(itemEntity.isHasAnswer() && isOwnAnswer);
            dataList.set(i, itemEntity);
        }
        return dataList;
    }

    private void updatePaging(POADataEntity poaDataEntity) {
        hasNextPage = poaDataEntity.isNextpage();
        // pageIndex advances even without a next page; hasNextPage then stops further requests in
        // onPullUpToRefresh.
        pageIndex++;
        if (!hasNextPage) {
            refreshList.setHasMoreData(false);
        }
    }

    private void saveRefreshTime() {
        String updateTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds, while the label uses milliseconds.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_QA_HOME", lastRefreshTime);
        refreshList.setLastUpdatedLabel(updateTime);
    }

    private void finishRefresh(boolean isSuccess) {
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
        if (isSuccess) {
            saveRefreshTime();
        }
    }

    private boolean initMemberId() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        // Returns false and leaves memberId null when no account is stored or its member id is
        // empty.
        if (accountEntity == null || StringUtils.isEmpty(accountEntity.getMemberid())) {
            return false;
        } else {
            memberId = accountEntity.getMemberid();
        }
        return true;
    }

}
