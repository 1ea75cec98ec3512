/*
 * Shows a news list on a RecyclerViewWithHeaderFooter and reports list loads to TaSdk analytics.
 * The base class drives loading, paging and clicks through the overridden hooks, and each hook
 * hands the work to the FiveNewsAdapter built in initView. initView must run before afterViewInit,
 * because afterViewInit reads the adapter's list size. Four header views are stacked above the
 * items, and the scroll listener is attached last.
 */
package app.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.FiveNewsAdapter;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.calbedor.ta.TaSdk;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import app.utils.ThemeHelper;

import java.util.List;
import java.util.Map;

/**
 * 新闻列表
 */
public class FiveNewsListFragment extends NewsListFragment<RecyclerViewWithHeaderFooter> implements RefreshListenerHost.OnItemClickListener {

    private FiveNewsAdapter adapter;
    private RecyclerViewWithHeaderFooter recyclerView;

    /**
     * Sends event A0011 with the item count of the incoming entity, or 0 when isListEmpty reports
     * it empty. It also sends the menu id and name, as empty strings when menuEntity is null. For
     * example, 20 fetched items under menu 7 give number 20 and classifyID "7".
     */
    private void trackNewRecords(MenuListEntity entity) {
        TRSExtrasBuilder builder = new TRSExtrasBuilder().eventName("拉取列表的新记录").pageType("文章列表页").objectType("C01").number(isListEmpty(entity) ? 0 : entity.getList().getLists().size())
                .classifyID(menuEntity == null ? "" : (menuEntity.getMenuid() + "")).classifyName(menuEntity == null ? "" : menuEntity.getName());
        Map<String, Object> stringObjectMap = builder.build();
        TaSdk.getListener().onEvent("A0011", stringObjectMap);
    }

    /**
     * Same payload as trackNewRecords but under a different event name and id A0012. It is called
     * from showData rather than replaceData.
     */
    private void trackOldRecords(MenuListEntity entity) {
        TRSExtrasBuilder builder = new TRSExtrasBuilder().eventName("拉取列表的老记录").pageType("文章列表页").objectType("C01").number(isListEmpty(entity) ? 0 : entity.getList().getLists().size())
                .classifyID(menuEntity == null ? "" : (menuEntity.getMenuid() + "")).classifyName(menuEntity == null ? "" : menuEntity.getName());
        Map<String, Object> stringObjectMap = builder.build();
        TaSdk.getListener().onEvent("A0012", stringObjectMap);
    }

    /**
     * The overridden callbacks only delegate to super, so scrolling behaves exactly like the base
     * RecyclerViewVideoOnScrollListener on this fragment's recyclerView.
     */
    private void setupScrollListener() {
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Applies the black theme to the whole root view only when menuEntity is present, the root
     * view exists and the menu's black-mode flag is set.
     */
    private void applyBlackMode() {
        if (menuEntity != null && currentView != null && menuEntity.isIs_black_mode()) {
            ThemeHelper.applyBlackMode(currentView, 1);
        }
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();

        // Reports the initial load under id A0010 with the adapter's current list size, reusing
        // the "new records" event name.
        TRSExtrasBuilder builder = new TRSExtrasBuilder().eventName("拉取列表的新记录").pageType("文章列表页").objectType("C01").number(adapter.getList().size())
                .classifyID(menuEntity == null ? "" : (menuEntity.getMenuid() + "")).classifyName(menuEntity == null ? "" : menuEntity.getName());
        Map<String, Object> stringObjectMap = builder.build();
        TaSdk.getListener().onEvent("A0010", stringObjectMap);
    }

    @Override
    protected NewItem getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected int getCount() {
        return adapter.getDataSize();
    }

    @Override
    protected void initView(View currentView) {
        // super.initView must come first: refreshView, topBannerContainer, slideView,
        // rollContainer and serviceView are read right after it.
        super.initView(currentView);
        applyBlackMode();
        recyclerView = refreshView.getRefreshableView();
        adapter = new FiveNewsAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        // Headers are added in order (banner, slide, roll, service) and display top to bottom in
        // that order; all are added before setAdapter.
        recyclerView.addHeaderView(topBannerContainer);
        // slideView and serviceView are each wrapped in a fresh LinearLayout before being added as
        // headers, unlike the banner and roll containers.
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(slideView);
        recyclerView.addHeaderView(linearLayout);
        recyclerView.addHeaderView(rollContainer);
        LinearLayout serviceLayout = new LinearLayout(currentActivity);
        serviceLayout.addView(serviceView);
        recyclerView.addHeaderView(serviceLayout);
        recyclerView.setAdapter(adapter);
        setupScrollListener();
    }

    @Override
    public void itemClick(int position, View view) {
        // Bridges the adapter's (position, view) callback to the base onItemClick, which takes the
        // arguments in the opposite order.
        onItemClick(view, position);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected void showData(MenuListEntity menuListEntity) {
        super.showData(menuListEntity);
        trackOldRecords(menuListEntity);
    }

    @Override
    protected void bindItems(List<NewItem> items) {
        // Appends rather than replaces; clearing is left to clearList.
        adapter.appendToList(items);
    }

    @Override
    protected void replaceData(MenuListEntity menuListEntity) {
        super.replaceData(menuListEntity);
        trackNewRecords(menuListEntity);
    }

    @Override
    protected void clearList() {
        adapter.clearList();
    }

    @Override
    protected List<NewItem> getList() {
        return adapter.getList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

}
