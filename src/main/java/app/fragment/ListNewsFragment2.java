/*
 * Shows news in a pull-to-refresh ListView with a slide view as its header. initView creates the
 * adapter that every data accessor here delegates to, so those accessors cannot run before it.
 * Scrolling is handled by a ListVideoOnScrollListener built with the shared image loader. The
 * fragment registers with the event bus once views are set up and unregisters in onDestroy. An
 * ItemClickEvent marks the clicked item as read, stores it and redraws the list.
 */
package app.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.LocalNewsAdapter;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.listener.ItemClickEvent;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SlideNewsView;
import com.wondertek.cj_yun.R;
import com.zt.player.ListVideoOnScrollListener;

import app.utils.ItemTransitionHelper;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListNewsFragment2 extends NewsListFragment<ListView>
        implements AdapterView.OnItemClickListener, OnNewsActionListener, LoadingView.OnFailedClickListener {
    protected ListView listView;
    protected LocalNewsAdapter adapter;

    /**
     * Both overrides only call super, so scrolling behaves exactly like the base listener. The
     * listener is set on the refresh wrapper rather than on the ListView.
     */
    private void setupScrollListener() {
        ListVideoOnScrollListener onScrollListener
                = new ListVideoOnScrollListener(imageLoader, true, true, listView) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }
        };
        refreshView.setOnScrollListener(onScrollListener);
    }

    @Override
    protected void bindItems(List<NewItem> items) {
        adapter.addData(items);
    }

    @Override
    protected NewItem getItem(int index) {
        return adapter.getItem(index);
    }

    @Override
    protected void clearList() {
        adapter.clearData();
    }

    @Override
    protected List<NewItem> getList() {
        return adapter.getData();
    }

    @Override
    protected int getCount() {
        return adapter.getCount();
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // listView must be assigned first, because setupScrollListener passes it to the listener's
        // constructor.
        listView = refreshView.getRefreshableView();
        setupScrollListener();
        // Wrapping the slide view in a LinearLayout adds one header row. onItemClick removes that
        // offset through getHeaderViewsCount.
        LinearLayout parent = new LinearLayout(currentActivity);
        parent.addView(slideView);
        listView.addHeaderView(parent);
        // createAdapter is overridable, so subclasses supply their own adapter here. It receives
        // listView, so it has to come after that field is set.
        adapter = createAdapter();
        // An empty BitmapDrawable as selector hides the default press highlight on rows.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SlideNewsView(currentActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * itemClickEvent.position indexes the adapter data directly, with no header offset, and an
     * out-of-range position throws. Items whose content id is already in the read set are left
     * alone, so repeat clicks cause no save and no redraw.
     */
    public void onEventMainThread(ItemClickEvent itemClickEvent) {
        NewItem item = adapter.getData().get(itemClickEvent.position);
        if (!ReadedItemUtils.getInstance().getAllReadStrings(currentActivity).contains(item.getContentid())) {
            NewReadedItem newReadedItem = new NewReadedItem(item.getContentid(), 1);
            ItemTransitionHelper.saveReadedItem(currentActivity, newReadedItem);
            item.setIsReaded(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the ListView position, which counts header rows, into a data index. For
        // example, position 1 with one header becomes item 0.
        onItemClick(view, position - listView.getHeaderViewsCount());
    }

    /**
     * Default adapter. Subclasses override this to change how rows render while keeping the same
     * list wiring.
     */
    protected LocalNewsAdapter createAdapter() {
        return new LocalNewsAdapter(currentActivity, new ArrayList<NewItem>(), listId, listView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newsitem;
    }
}
