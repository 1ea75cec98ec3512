/*
 * Shows the official-account home feed in a pull-to-refresh recycler list. The list has a header
 * holding recommended accounts, a FAQ bar and two subscription shortcuts. afterViewInit restores
 * the last-refresh label and starts a refresh. The pull-down and scroll-load callbacks both run
 * loadHomePage, which on success calls finishLoading, bindData and then updatePaging. The page
 * counter is shared state: pull-down resets it to 1, updatePaging advances it, and bindData reads
 * it to choose between replacing and appending rows and to decide whether to refresh the header.
 * Taps on rows, recommended accounts and shortcuts each open a detail or list activity.
 */
package app.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.officialaccount.activity.MySubscriptionActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformMoreActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.views.PublicPlatformAskBarView;
import com.drabetro.cloud.officialaccount.views.PublicPlatformRecommendView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

import app.cloud.module.platform.PlatformHomeAdapter;
import app.utils.ItemTransitionHelper;

/**
 * 公号首页
 */
public class PlatformHomeFragment2 extends BaseFragment implements PullToRefreshBases.OnRefreshListener, RefreshListenerHost.OnItemClickListener, PublicPlatformRecommendView.OnRecommendItemClickListener {

    /**
     * Menu entry passed in the arguments under "entity"; its menu id becomes the key for the
     * stored refresh time.
     */
    private MenuChildEntity menuEntity;

    private PullToRefreshRecyclerView recyclerView;
    private RecyclerViewWithHeaderFooter contentView;
    private PlatformHomeAdapter adapter;
    private OpenCmsClient homeRequest;

    /**
     * Set by updatePaging from the server's next-page flag; onPullUpToRefresh requests another
     * page only while it is true.
     */
    private boolean hasMore;

    /**
     * Stays null when no menu entity was passed in.
     */
    private String cacheKey;
    /**
     * Last successful refresh in seconds, so it is multiplied by 1000 before being formatted for
     * the label.
     */
    private long lastRefreshTime = 0;
    /**
     * Next page to request; a value of 1 means the next response replaces the list and refreshes
     * the header views.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Breadcrumb prefix from the arguments, passed on to the detail screens.
     */
    private String pageSource;

    private PublicPlatformRecommendView recommendView;
    private PublicPlatformAskBarView askBarView;
    private TextView subscribeMoreIcon, mySubscriptionIcon;
    private LinearLayout subscribeLayout;

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");

        if (menuEntity != null) {
            cacheKey = String.valueOf(menuEntity.getMenuid());
        }
        pageSource = getArguments().getString("pageSource");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform;
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = findView(R.id.public_platform);
        recyclerView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        contentView = recyclerView.getRefreshableView();
        contentView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView.setPullLoadEnabled(false);
        recyclerView.setScrollLoadEnabled(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(contentView, imageLoader, true, true));
        adapter = new PlatformHomeAdapter(currentActivity, contentView);
        contentView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Builds the header here so recommendView, askBarView and subscribeLayout are non-null
        // before afterViewInit starts the first load, whose callbacks use them.
        addHeader();

        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    protected void afterViewInit() {
        // Reads the stored seconds under the menu id key, defaulting to 0 when nothing was saved;
        // for example, a stored 90 becomes 90000 ms for the label.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);

        if (recyclerView != null) {
            String freshDate = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            recyclerView.setLastUpdatedLabel(freshDate);
        }

        // Starts a pull-down refresh from code so the first page loads without any user action.
        recyclerView.doPullRefreshing(true, 50);
    }

    @Override
    public void itemClick(int position, View view) {
        // Marks the tapped item as read before opening it. The shared-element transition is tagged
        // with "PLATFORM" plus the content id, so id 42 gives "PLATFORM42".
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            PlatformItem item = adapter.getList().get(position);
            item.setIsReaded(1);
            ItemTransitionHelper.prepareTransition(currentActivity, view, "PLATFORM" + item.getContentId());
            openNewsDetail(item.getContentId());
        }
    }

    @Override
    public void openPlatformDetail(View view, int position) {
        // Position indexes the recommended list held by recommendView. The pageSource extra
        // extends the breadcrumb: with pageSource "Home" and account name "News" it becomes
        // "Home/News", and with no pageSource it is just "News".
        if (recommendView != null && recommendView.getPlatformList() != null) {
            List<PlatformDetailEntity> platforms = recommendView.getPlatformList();
            Intent intent = new Intent(currentActivity, PublicPlatformDetailActivity.class);
            intent.putExtra("accountid", platforms.get(position).getAccountId());
            intent.putExtra("pageSource", TextUtils.isEmpty(pageSource) ? platforms.get(position).getName() : pageSource + "/" + platforms.get(position).getName());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both shortcut rows in the header route here because addHeader registers this fragment as
        // their click listener.
        if (id == R.id.my_subscription_ll) {
            startActivity(new Intent(currentActivity, MySubscriptionActivity.class));
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        } else if (id == R.id.subscribe_more_ll) {
            startActivity(new Intent(currentActivity, PlatformMoreActivity.class));
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight home request through the base class once the fragment is
        // destroyed.
        cancelApiRequest(homeRequest);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pauses the shared player instance when the fragment pauses; onTabPauseFragment does the
        // same on a tab switch.
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Resetting to 1 makes bindData clear the list and reload the header on the next response.
        page = 1;
        loadHomePage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // Without another page, no request is sent: both indicators are completed and the footer
        // is told there is no more data.
        if (hasMore) {
            loadHomePage();
        } else {
            recyclerView.onPullDownRefreshComplete();
            recyclerView.onPullUpRefreshComplete();
            recyclerView.setHasMoreData(false);
        }
    }

    private void addHeader() {
        // Inflated without a parent; it is attached to the list by addHeaderView at the end.
        View headerView = LayoutInflater.from(currentActivity).inflate(R.layout.platform_top, null);

        recommendView = headerView.findViewById(R.id.recommend_public_platform);
        recommendView.setOnRecommendItemClick(this);
        askBarView = headerView.findViewById(R.id.ask_bar_public_platform);

        subscribeLayout = headerView.findViewById(R.id.ll_subscribe);
        headerView.findViewById(R.id.my_subscription_ll).setOnClickListener(this);
        headerView.findViewById(R.id.subscribe_more_ll).setOnClickListener(this);

        subscribeMoreIcon = headerView.findViewById(R.id.subscribe_more_icon);
        mySubscriptionIcon = headerView.findViewById(R.id.my_subscription_icon);
        BgTool.setTextColorAndIcon(getContext(), subscribeMoreIcon, R.string.text_icon_public_platform_subscribe_more, R.color.color_222222, true);
        BgTool.setTextColorAndIcon(getContext(), mySubscriptionIcon, R.string.text_icon_public_platform_my_subscription, R.color.color_222222, true);

        contentView.addHeaderView(headerView);
    }

    private void loadHomePage() {
        // Requests the current page for the signed-in member; the returned client is kept so
        // onDestroy can cancel it.
        homeRequest = CTMediaCloudRequest.getInstance().requestOAHomePage(AccountUtils.getMemberId(currentActivity), page,
                pageSize, PlatformEntity.class, new CmsSubscriber<PlatformEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformEntity entity) {
                        // finishLoading stops the indicators and saves the refresh time. bindData
                        // runs before updatePaging because it must still see the old page number:
                        // page 1 clears the list first, and only then does updatePaging move it to
                        // 2.
                        finishLoading(true);
                        subscribeLayout.setVisibility(View.VISIBLE);

                        bindData(entity);
                        updatePaging(entity);
                    }

                    @Override
                    public void onFailure(String code) {
                        // The subscription shortcuts are shown after the first response, whether
                        // it succeeds or fails.
                        subscribeLayout.setVisibility(View.VISIBLE);
                        finishLoading(false);
                    }
                });
    }

    private void bindData(PlatformEntity entity) {
        if (entity != null) {
            // Rows live under entity.getList().getData(). A missing list yields null and leaves
            // the adapter untouched, although the header is still updated on page 1.
            List<PlatformItem> list = entity.getList() != null ? entity.getList().getData() : null;
            AppUtil.setPlatformReadedProperty(currentActivity, list);
            if (list != null) {
                if (page == 1) {
                    adapter.clearList();
                }
                adapter.appendToList(list);
            }

            // The FAQ bar and recommendations are refreshed only on page 1, so later pages leave
            // them as they are.
            if (page == 1) {
                askBarView.setFaqData(entity.getFaq());
                recommendView.setRecommendData(entity.getRecommend());
            }
        }
    }

    private void updatePaging(PlatformEntity entity) {
        // There is no next page when the list is absent; the page counter advances in that case
        // too.
        hasMore = entity.getList() != null && entity.getList().isNextpage();
        page++;
        if (!hasMore) {
            recyclerView.setHasMoreData(false);
        }
    }

    /**
     * Called from both callbacks so the refresh header and footer always stop; only a successful
     * load updates the stored time.
     */
    private void finishLoading(boolean isSuccess) {
        recyclerView.onPullDownRefreshComplete();
        recyclerView.onPullUpRefreshComplete();
        if (isSuccess) {
            saveRefreshTime();
        }
    }

    private void saveRefreshTime() {
        // The label uses milliseconds while the stored value is seconds; for example, 1234567 ms
        // is saved as 1234.
        String timeString = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastRefreshTime);
        recyclerView.setLastUpdatedLabel(timeString);
    }

    private void openNewsDetail(String contentId) {
        // Passes the content id and pageSource unchanged, unlike openPlatformDetail, which appends
        // the account name.
        Intent intent = new Intent(currentActivity, PlatformNewsDetailActivity.class);
        intent.putExtra("contentid", contentId);
        intent.putExtra("pageSource", pageSource);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }
}
