/*
 * Binds a news list to a FiveNewsAdapter: the inherited LocalFragment flow loads the data, and the
 * overridden hooks store, read and clear items through the adapter. Analytics events go to TaSdk
 * at three points: A0010 after view setup, A0011 when data is replaced and A0012 when data is
 * shown. Each event carries an item count and the menu's id and name, with empty strings when
 * menuEntity is null. initView creates the adapter, so it must run before any other hook.
 */
package app.fragment;

import android.view.View;
import android.widget.LinearLayout;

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

import java.util.List;
import java.util.Map;

public class LocalNewsFragment extends LocalFragment<RecyclerViewWithHeaderFooter> implements RefreshListenerHost.OnItemClickListener {

    private FiveNewsAdapter fiveNewsAdapter;
    private RecyclerViewWithHeaderFooter recyclerView;


    /**
     * Reports event A0011 with a count of 0 when isListEmpty holds for the entity, otherwise the
     * size of its inner list, so a page of 20 items reports 20.
     */
    private void trackNewRecords(MenuListEntity menuListEntity) {
        Map<String, Object> events = new TRSExtrasBuilder()
                .eventName("拉取列表的新记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(isListEmpty(menuListEntity) ? 0 : menuListEntity.getList().getLists().size())
                .classifyID(menuEntity == null ? "" : "" + menuEntity.getMenuid())
                .classifyName(menuEntity != null ? menuEntity.getName() : "").build();
        TaSdk.getListener().onEvent("A0011", events);
    }

    /**
     * Same payload as trackNewRecords but under event A0012 and its own event name.
     */
    private void trackOldRecords(MenuListEntity menuListEntity) {
        Map<String, Object> events = new TRSExtrasBuilder()
                .eventName("拉取列表的老记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(isListEmpty(menuListEntity) ? 0 : menuListEntity.getList().getLists().size())
                .classifyID(menuEntity == null ? "" : "" + menuEntity.getMenuid())
                .classifyName(menuEntity != null ? menuEntity.getName() : "").build();
        TaSdk.getListener().onEvent("A0012", events);
    }

    @Override
    protected void afterViewInit() {
        // The count here comes from the adapter itself, so it reflects whatever the adapter holds
        // at this point rather than a freshly fetched entity.
        super.afterViewInit();
        Map<String, Object> events = new TRSExtrasBuilder()
                .eventName("拉取列表的新记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(fiveNewsAdapter.getList().size())
                .classifyID(menuEntity == null ? "" : "" + menuEntity.getMenuid())
                .classifyName(menuEntity != null ? menuEntity.getName() : "").build();
        TaSdk.getListener().onEvent("A0010", events);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_local;
    }

    @Override
    protected NewItem getItem(int position) {
        return fiveNewsAdapter.getItem(position);
    }


    @Override
    protected int getCount() {
        return fiveNewsAdapter.getDataSize();
    }

    @Override
    protected void initView(View view) {
        // Runs the superclass setup before the inherited refreshView and slideView are read below.
        super.initView(view);
        recyclerView = refreshView.getRefreshableView();
        fiveNewsAdapter = new FiveNewsAdapter(currentActivity, recyclerView);

        fiveNewsAdapter.setOnItemClickListener(this);
        // The slide view is wrapped in a LinearLayout and added as the header before the adapter
        // is set.
        LinearLayout headView = new LinearLayout(currentActivity);
        headView.addView(slideView);
        recyclerView.addHeaderView(headView);
        recyclerView.setAdapter(fiveNewsAdapter);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));

    }

    @Override
    public void itemClick(int position, View view) {
        // Swaps the adapter's (position, view) order into the (view, position) order of the
        // inherited onItemClick.
        onItemClick(view, position);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected void showData(MenuListEntity menuListEntity) {
        // The superclass shows the entity first, then the A0012 event is sent for it.
        super.showData(menuListEntity);
        trackOldRecords(menuListEntity);
    }

    @Override
    protected void bindItems(List<NewItem> list) {
        fiveNewsAdapter.appendToList(list);
    }

    @Override
    protected void replaceData(MenuListEntity menuListEntity) {
        // The superclass replaces the data first, then the A0011 event is sent for it.
        super.replaceData(menuListEntity);
        trackNewRecords(menuListEntity);
    }

    @Override
    protected void clearList() {
        fiveNewsAdapter.clearList();
    }

    @Override
    protected List<NewItem> getList() {
        return fiveNewsAdapter.getList();
    }


}
