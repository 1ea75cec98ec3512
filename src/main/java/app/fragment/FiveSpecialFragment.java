/*
 * Shows a special-topic page whose list mixes category rows with news rows, and lets the base
 * class jump to a category by its title. The SpecialNewsAdapter holds the items. It reports
 * highlight changes back through updateHighlightPositions, which rebuilds the shared
 * categoryIndexes list. scrollToCategory turns a data index into a RecyclerView position by adding
 * the adapter's header count.
 */
package app.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.adapters.SpecialNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class FiveSpecialFragment extends SpecialListFragment<RecyclerViewWithHeaderFooter> implements OnNewsActionListener, SpecialNewsAdapter.OnHighlightChangeListener, RefreshListenerHost.OnItemClickListener {

    private SpecialNewsAdapter adapter;
    private RecyclerViewWithHeaderFooter recyclerView;

    @Override
    protected void showItems(List<NewItem> items) {
        // Replaces the whole list, passing the base class's tagNames and listType along with the
        // items.
        adapter.setList(items, tagNames, listType);
    }

    @Override
    protected NewItem getItemAt(int position) {
        return adapter.getItem(position);
    }

    @Override
    public void updateHighlightPositions() {
        // Rebuilds categoryIndexes from scratch on every call. For example, with items [category,
        // news, news, category] it ends as [0, 3].
        categoryIndexes.clear();
        for (int i = 0, size = adapter.getDataSize(); i < size; i++) {
            NewItem item = adapter.getItem(i);
            if (adapter.isCategoryItem(item)) {
                categoryIndexes.add(i);
            }
        }
    }

    @Override
    protected List<NewItem> getListItems() {
        return adapter.getList();
    }

    @Override
    protected int getItemCount() {
        return adapter.getDataSize();
    }

    @Override
    protected void initView(View currentView) {
        super.initView(currentView);
        recyclerView = refreshView.getRefreshableView();
        // The header is added before the adapter is set. Because of this one header, data index 0
        // sits at RecyclerView position 1.
        recyclerView.addHeaderView(headerView);
        adapter = new SpecialNewsAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnHighlightChangeListener(this);
        adapter.setOnItemClickListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
    }

    @Override
    public void itemClick(int position, View view) {
        onItemClick(view, position);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    protected int getHeaderCount() {
        return adapter.getHeaderViewCount();
    }

    @Override
    protected void scrollToCategory(int adapterIndex, String currentText) {
        // Falls back to adapterIndex when no item matches.
        int finalIndex = adapterIndex;
        List<NewItem> items = adapter.getList();
        for (int i = 0; i < items.size(); i++) {
            // A category row is recognised by an empty content id. The first such row whose title
            // equals currentText wins.
            if (TextUtils.isEmpty(items.get(i).getContentid())) {
                if (currentText.equals(items.get(i).getTitle())) {
                    finalIndex = i;
                    break;
                }
            }
        }
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(finalIndex + getHeaderCount(), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_special;
    }

    @Override
    public void onClick(View v) {

    }
}
