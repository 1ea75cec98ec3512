/*
 * Shows one account's question-and-answer list for the current member as a paged pull-to-refresh
 * list, with a login prompt in place of the list when not signed in. initData reads the account id
 * and login flag from the arguments, and initView wires the views. afterViewInit restores the
 * stored refresh-time label and either shows the prompt or starts a pull refresh. Every refresh
 * ends in loadData, whose callback appends the page, advances pageNo and saves the refresh time.
 * pageNo, hasNextPage and isLoggedIn are shared between the refresh listeners and the request
 * callbacks.
 */
package app.platform.qa;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.poa.adapter.PoaQaAdapter;

/**
 * 我的问答
 */

public class PlatformMyAnswerFragment2 extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener<ListView> {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private List answerItems;
    private PoaQaAdapter answerAdapter;
    private OpenCmsClient request;
    /**
     * Next page to request, counted from 1. Pull-down resets it to 1 and each successful page
     * increments it, so a first page that reports more data leaves it at 2.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private boolean hasNextPage;
    /**
     * Time of the last successful refresh, in seconds since the epoch, persisted under the
     * PLATFORM_MY_QA key.
     */
    private long lastRefreshTime;

    private LoadingView loadingView;
    private TextView loginButton;
    private RelativeLayout loginHintLayout;
    private boolean isLoggedIn;
    private String memberId;
    private int accountId;

    /**
     * Reads the member id from the stored account once and caches it. If no account is stored it
     * returns null and looks again on the next call.
     */
    private String getMemberId() {
        if (memberId != null) {
            return memberId;
        }
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null) {
            memberId = accountEntity.getMemberid();
        }
        return memberId;
    }

    private void loadData() {
        loadingView.setVisibility(View.GONE);
        // The request handle is kept so onDestroy can cancel it, and each call replaces the
        // previous handle. The account id and member id are passed first, then the page number and
        // page size.
        request = CTMediaCloudRequest.getInstance().requestPOAFaqList(accountId, getMemberId(), null, 1, pageNo, pageSize, POADataEntity.class, new CmsSubscriber<POADataEntity>(currentActivity) {
            @Override
            public void onSuccess(POADataEntity result) {
                finishRefresh(true);
                // An empty first page shows the empty view. An empty later page falls through,
                // adds nothing and still advances pageNo.
                if ((result == null || result.getData() == null || result.getData().size() == 0) && pageNo == 1) {
                    loadingView.showEmpty();
                    return;
                }

                loadingView.showContent();
                appendPage(result);
                updatePaging(result);
            }

            @Override
            public void onFailure(String error) {
                finishRefresh(false);
                // A failure on the first page replaces the list with the failed view, whose retry
                // click runs updateLoginHint. Later pages keep their items and only show a toast.
                if (pageNo == 1) {
                    loadingView.showFailed();
                } else {
                    ToastUtils.show(currentActivity, currentActivity.getString(R.string.load_fail));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.platform_login_in:
                ActivityUtils.startLoginActivity(currentActivity, LoginType.POAHOMEMYQA);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void updateLoginHint() {
        if (isLoggedIn) {
            loginHintLayout.setVisibility(View.GONE);
            // When logged in, the prompt is hidden and a pull-down refresh starts after 50 ms,
            // which reaches onPullDownToRefresh and then loadData.
            refreshListView.doPullRefreshing(true, 50L);
        } else {
            loginHintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent request held in request is cancelled.
        cancelApiRequest(request);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        pageNo = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Without a next page no request is sent, so the footer's loading state is ended here and
        // the list is marked as having no more data.
        if (hasNextPage) {
            loadData();
        } else {
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            refreshListView.setHasMoreData(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_my_answer;
    }

    @Override
    protected void initView(View rootView) {
        loginHintLayout = findView(R.id.rl_login_hint);
        loginButton = findView(R.id.platform_login_in);
        loginButton.setOnClickListener(this);
        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                updateLoginHint();
            }
        });
        refreshListView = findView(R.id.lv_platform_my_answer);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setScrollLoadEnabled(true);
        // Further pages load when the list is scrolled to its end, not by pulling up.
        refreshListView.setPullLoadEnabled(false);
        listView = refreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(currentActivity, R.color.color_f4f4f4)));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP));
        answerAdapter = new PoaQaAdapter(currentActivity, answerItems);
        listView.setAdapter(answerAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            accountId = arguments.getInt("accountid");
        }
        // isLoggedIn is false only when arguments exist and isLogin is false or absent, because
        // getBoolean defaults to false. With no arguments at all it is true.
        if (arguments != null && !arguments.getBoolean("isLogin"))
            isLoggedIn = false;
        else
            isLoggedIn = true;
        answerItems = new ArrayList();
    }

    @Override
    protected void afterViewInit() {
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_MY_QA", 0L);
        if (refreshListView != null) {
            // The stored seconds are scaled to milliseconds for the label. With nothing stored the
            // value is 0.
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshListView.setLastUpdatedLabel(label);
        }
        updateLoginHint();
    }

    /**
     * Does the same as the logged-in branch of updateLoginHint and also sets isLoggedIn, so later
     * pages keep their answer flags. It touches views, so initView must have run first.
     */
    public void hideLoginHintAndRefresh() {
        isLoggedIn = true;
        loginHintLayout.setVisibility(View.GONE);
        refreshListView.doPullRefreshing(true, 50L);
    }

    private void appendPage(POADataEntity poaInfo) {
        if (poaInfo == null) return;
        List<POAItemEntity> list = poaInfo.getData();
        if (list != null) {
            // Page 1 replaces the adapter contents, so a pull-down refresh does not duplicate
            // items.
            if (pageNo == 1) {
                answerAdapter.clearData();
            }
            answerAdapter.addData(applyLoginState(list));
        }
    }

    /**
     * Clears each item's hasAnswer flag when not logged in, so items loaded while logged out never
     * carry it. The items are changed in place and the same list is returned.
     */
    private List<POAItemEntity> applyLoginState(List<POAItemEntity> poaItemEntities) {
        for (int i = 0; i < poaItemEntities.size(); i++) {
            POAItemEntity poaItemEntity = poaItemEntities.get(i);
            poaItemEntity.setHasAnswer(poaItemEntity.isHasAnswer() && isLoggedIn);
            poaItemEntities.set(i, poaItemEntity);
        }
        return poaItemEntities;
    }

    private void updatePaging(POADataEntity poaInfo) {
        // A null result counts as having no next page, which also switches off scroll loading in
        // the list.
        hasNextPage = poaInfo != null && poaInfo.isNextpage();
        pageNo++;
        if (!hasNextPage) {
            refreshListView.setHasMoreData(false);
        }
    }

    private void updateRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds while the label uses milliseconds, which matches the scaling in
        // afterViewInit.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_MY_QA", lastRefreshTime);
        refreshListView.setLastUpdatedLabel(label);
    }

    private void finishRefresh(boolean success) {
        // Both refresh states are ended because the same callback serves both pull-down and scroll
        // loading.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if (success) {
            updateRefreshTime();
        }
    }

}
