/*
 * Shows a special-topic list: a non-selectable header view followed by rows from a
 * SpecialNewsAdapter, some of which are category rows. The accessors the base class calls all go
 * through the adapter that initView creates, so none of them can run before it. Whenever the
 * adapter reports a highlight change, category row indexes are recollected into categoryIndexes.
 * scrollToCategory jumps to the row matching a category title. The root background is white for
 * template 5 and above and color_f4f4f4 otherwise.
 */
package app.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.adapters.SpecialNewsAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.SpecialTopView;
import com.wondertek.cj_yun.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.List;

public class SpecialFragment extends SpecialListFragment<ListView>
        implements AdapterView.OnItemClickListener, OnNewsActionListener, SpecialNewsAdapter.OnHighlightChangeListener {
    private ListView listView;
    private SpecialNewsAdapter adapter;

    private void setRootBackground() {
        if (TemplateManager.getTemplates(currentActivity) >= 5) {
            findView(R.id.special_root_view).setBackgroundColor(Color.WHITE);
        } else {
            findView(R.id.special_root_view).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        }
    }

    @Override
    protected NewItem getItemAt(int index) {
        return adapter.getItem(index);
    }

    @Override
    protected void showItems(List<NewItem> items) {
        adapter.setList(items, tagNames, listType);
    }

    @Override
    protected List<NewItem> getListItems() {
        return adapter.getList();
    }

    /**
     * Rebuilds categoryIndexes from scratch as adapter positions, without the header offset. For
     * example, category rows at 0 and 6 give [0, 6].
     */
    @Override
    public void updateHighlightPositions() {
        categoryIndexes.clear();
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            NewItem item = adapter.getItem(i);
            if (adapter.isCategoryItem(item)) {
                categoryIndexes.add(i);
            }
        }
    }

    @Override
    protected int getItemCount() {
        return adapter.getCount();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = refreshView.getRefreshableView();
        listView.setOnTouchListener(this);
        listView.setSelector(new BitmapDrawable());
        listView.setOnItemClickListener(this);
        // Passing false for isSelectable means taps on the header are not delivered as item
        // clicks.
        listView.addHeaderView(headerView, null, false);
        adapter = new SpecialNewsAdapter(context, listView);
        adapter.setListId(listId);
        listView.setAdapter(adapter);
        // The listener is set only after adapter is assigned, since updateHighlightPositions reads
        // that field.
        adapter.setOnHighlightChangeListener(this);
        setRootBackground();
        refreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SpecialTopView(currentActivity);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the ListView position into an adapter index. For example, position 3 with one
        // header becomes item 2.
        onItemClick(view, position - listView.getHeaderViewsCount());
    }

    protected int getHeaderCount() {
        return listView.getHeaderViewsCount();
    }

    @Override
    protected void scrollToCategory(int position, String title) {
        // Searches for the first row that has an empty content id and a title equal to title. If
        // none matches, position is used unchanged.
        int tmpPos = position;
        List<NewItem> items = adapter.getList();
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.isEmpty(items.get(i).getContentid())
                    && title.equals(items.get(i).getTitle())) {
                tmpPos = i;
                break;
            }
        }
        // setSelection takes ListView positions, so the header count is added. For example, a
        // match at 6 with one header selects 7.
        listView.setSelection(tmpPos + getHeaderCount());
    }
}
