/*
 * Shows a pull-to-refresh list of consult items, with a slide header built from each first page's
 * flash items, a loading view and a floating ask button. initView wires the refresh view, header
 * and adapter; afterViewInit restores the saved update time under cacheKey and starts a pull
 * refresh. A pull-down calls loadPage(1), and a scroll to the bottom calls loadPage(nextPage).
 * loadPage fetches through the overridable requestList and getConsultList: page 1 replaces the
 * rows and the slides, and later pages append. The ask button needs a login; a matching login
 * event delivered through EventBus opens the ask screen.
 */
package app.platform.qa;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.consult.adapter.ConsultNewsAdapter;
import app.consult.ui.ConsultNewsItemUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to row clicks from the adapter, to refresh gestures from the refresh view and to slide
 * taps from the header through onSingleTouch.
 */
public class ConsultNewsListFragment extends BaseFragment implements RefreshListenerHost.OnItemClickListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, OnNewsActionListener {
    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected ConsultNewsAdapter adapter;
    protected RelativeLayout askLayout;
    protected TextView askIcon;
    protected LoadingView loadingView;
    /**
     * Page that the next scroll load requests; a successful page that reports more data sets it to
     * page + 1, so page 1 with nextpage true sets 2.
     */
    protected int nextPage;
    /**
     * Response of the last successful page-1 load; onSingleTouch reads its flash list to open a
     * slide's detail.
     */
    protected ConsultListDataEntity listData;
    protected BaseSlideNewsView slideView;
    // Value of the FIRST_POA_CONSULT flag when it was last read
    protected boolean firstLaunch;
    /**
     * Preference key holding the last update time in seconds; subclasses reassign it in initData
     * so each list keeps its own time.
     */
    protected String cacheKey = "POA_CONSULT_LIST";
    /**
     * Action of the local broadcast that sendFirstConsultBroadcast sends.
     */
    protected String firstLaunchAction = "first_poa_consult";
    /**
     * Seconds since the epoch, not milliseconds; it is multiplied by 1000 before formatting.
     */
    protected long lastUpdateTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.poa_consult_news_list_fragment;
    }

    /**
     * Acts only on a successful login of type ADD_POA_CONSULT, the type that checkLogin passes
     * when the ask button is tapped, so the user lands on the ask screen after logging in.
     */
    public void afterLogin(LoginAccountEntity loginEntity) {
        if (loginEntity.isSuccess && loginEntity.loginType == LoginType.ADD_POA_CONSULT) {
            openAskActivity();
        }
    }

    /**
     * EventBus calls this by its method name on the main thread for each posted LoginAccountEntity
     * while the fragment is registered.
     */
    public void onEventMainThread(LoginAccountEntity loginEntity) {
        afterLogin(loginEntity);
    }

    @Override
    protected void afterViewInit() {
        // Defaults to 0 when no refresh has been saved under cacheKey yet.
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);
        if (refreshView != null) {
            // Stored seconds are converted to milliseconds for the formatter.
            String lastUpdate = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshView.setLastUpdatedLabel(lastUpdate);
        }
        // Starts a pull-down refresh, which reaches onPullDownToRefresh and loads page 1.
        refreshView.doPullRefreshing(true, 50);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "POA_CONSULT_LIST";
        // Needed for onEventMainThread to receive login events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.pull_to_refresh_recycler_view);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Pull-up is disabled, and loading more is triggered by scrolling to the end, which calls
        // onPullUpToRefresh.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        // The slide view is wrapped in a LinearLayout and added as a header, so it scrolls above
        // the rows; its taps come back through onSingleTouch.
        slideView = new FiveSlideNewsView(currentActivity);
        slideView.setSingleTouchListener(this);
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(slideView);
        recyclerView.addHeaderView(linearLayout);
        // createAdapter lets subclasses supply their own adapter.
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        askLayout = findView(R.id.ask_questions_rl);
        // Taps reach onClick, which checks the login first.
        askLayout.setOnClickListener(this);
        askLayout.setBackground(ShapeUtils.createCircleGradientDrawable(
                getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP),
                getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP),
                TemplateManager.getGradientThemeColor(currentActivity),
                GradientDrawable.Orientation.LEFT_RIGHT)
        );

        askIcon = findView(R.id.ask_question_icon);
        BgTool.setTextColorAndIcon(currentActivity, askIcon,
                R.string.text_icon_write_pen);

        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
        // Retrying after a failure always reloads the first page.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadPage(1);
            }
        });

    }

    @Override
    public void itemClick(int position, View view) {
        ConsultNewsItemUtils.openDetail(currentActivity, adapter.getItem(position), view);
    }

    protected void loadPage(int page) {
        // Clears any empty or failed state left by an earlier attempt before the request runs.
        loadingView.showContent();
        requestList(page, new CmsSubscriber<ConsultListDataEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultListDataEntity result) {
                // Both indicators stop and the update time is saved on success and on failure
                // alike.
                finishRefresh();
                onRequestSucceeded();
                // A response counts as content when either the flash list or the row list has
                // items; otherwise the empty view is shown.
                if (result != null && (!isListEmpty(result.getFlash()) || !isListEmpty(getConsultList(result)))) {
                    loadingView.showContent();
                    List<ConsultNewsItem> pageItems = getConsultList(result);
                    if (page == 1) {
                        listData = result;
                        // Each flash item becomes a NewItem holding title, siteid and icon as
                        // thumb; when flash is null the slide keeps its previous data.
                        if (result.getFlash() != null) {
                            List<NewItem> group = new ArrayList<>();
                            for (ConsultNewsItem item : result.getFlash()) {
                                NewItem newsItem = new NewItem();
                                newsItem.setTitle(item.getTitle());
                                newsItem.setSiteid(item.getSiteid());
                                newsItem.setThumb(item.getIcon());
                                group.add(newsItem);
                            }
                            SlideNewsEntity slideNewsEntity = new SlideNewsEntity();
                            slideNewsEntity.setLists(group);
                            slideView.setData(slideNewsEntity);
                        }
                        // onListLoaded runs only for page 1, before the adapter receives the rows.
                        onListLoaded(pageItems);
                        adapter.setData(pageItems);
                    } else {
                        adapter.appendToList(pageItems);
                    }
                    // When no next page is reported, further scroll loads stop and nextPage is
                    // left unchanged.
                    if (result.isNextpage()) {
                        nextPage = page + 1;
                    } else {
                        refreshView.setHasMoreData(false);
                    }
                } else {
                    loadingView.showEmpty();
                }
            }

            @Override
            public void onFailure(String error) {
                finishRefresh();
                // The failed view's retry calls loadPage(1).
                loadingView.showFailed();
            }
        });
    }

    /**
     * Hook for subclasses, empty here; the list can be null when a response has only flash items.
     */
    protected void onListLoaded(List<ConsultNewsItem> list) {

    }

    /**
     * Completes both refresh directions, since either gesture could be running, and records the
     * current time as the update time.
     */
    protected void finishRefresh() {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        saveLastUpdateTime();
    }

    protected ConsultNewsAdapter createAdapter() {
        return new ConsultNewsAdapter(currentActivity);
    }

    /**
     * Called after each successful list response.
     */
    protected void onRequestSucceeded() {
        sendFirstConsultBroadcast();
    }

    /**
     * Sends the first-consult broadcast once, then clears the FIRST_POA_CONSULT flag.
     */
    protected void sendFirstConsultBroadcast() {
        // Defaults to true when the key is absent, so the first successful load ever sends the
        // broadcast. Once the flag is stored as false, later calls skip it. The key is fixed, so
        // every subclass shares one flag.
        firstLaunch = XmlUtils.getInstance(currentActivity).getKeyBooleanValue("FIRST_POA_CONSULT", true);
        if (firstLaunch) {
            Intent firstIntent = new Intent(firstLaunchAction);
            // Only receivers in this app registered for firstLaunchAction get it.
            LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(firstIntent);
            XmlUtils.getInstance(currentActivity).saveKey("FIRST_POA_CONSULT", false);
        }
    }

    protected void saveLastUpdateTime() {
        // The label is formatted from milliseconds, while the stored value is whole seconds, with
        // integer division dropping the rest, so 1234567 ms stores 1234.
        String lastUpdate = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastUpdateTime);
        refreshView.setLastUpdatedLabel(lastUpdate);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ask_questions_rl) {
            // checkLogin returns false right away when logged out; a later successful login is
            // handled by afterLogin.
            if (checkLogin(LoginType.ADD_POA_CONSULT)) {
                openAskActivity();
            }
        }
    }

    protected void openAskActivity() {
        startActivity(new Intent(currentActivity, ConsultEditTabActivity.class)
                .putExtra("isConsult", false));
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSingleTouch(int position) {
        // Ignores taps until a first page with flash items has loaded.
        if (listData == null || listData.getFlash() == null || listData.getFlash().size() <= 0) {
            return;
        }
        // The slide was built from this same flash list in the same order, so the slide position
        // indexes it directly.
        ConsultNewsItem item = listData.getFlash().get(position);
        NewsItemEntity entity = new NewsItemEntity();
        List<NewItem> lists = new ArrayList<>();
        // The item is sent as a one-item list opened at position 0.
        lists.add(item);
        entity.setPosition(0);
        entity.setLists(lists);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), bundle, item, true);
    }

    /**
     * Treats the user as logged in only when an account exists with a non-empty member id;
     * otherwise it shows a dialog whose positive button starts login with the given type.
     */
    protected boolean checkLogin(final LoginType loginType) {
        AccountEntity entity = AccountUtils.getAccountEntity(currentActivity);
        if (entity == null || StringUtils.isEmpty(entity.getMemberid())) {
            DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.please_login),
                    getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            ActivityUtils.startLoginActivity(currentActivity, loginType);
                        }
                    }).show();
            return false;
        }
        return true;
    }

    protected boolean isListEmpty(List<ConsultNewsItem> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Source of the rows for a page, which subclasses can override; it defaults to the response's
     * data list.
     */
    protected List<ConsultNewsItem> getConsultList(ConsultListDataEntity result) {
        return result.getData();
    }

    protected void requestList(int page, CmsSubscriber<ConsultListDataEntity> subscriber) {
        // Requests 15 items per page.
        CTMediaCloudRequest.getInstance().requestPOAConsultList(
                page,
                15,
                ConsultListDataEntity.class,
                subscriber
        );
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadPage(nextPage);
    }
}
