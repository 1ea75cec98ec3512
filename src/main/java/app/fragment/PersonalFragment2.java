/*
 * Shows a personal news list on a RecyclerViewWithHeaderFooter, with the slide view as its single
 * header. The base PersonalFragment drives loading and clicks through the overridden hooks, and
 * each hook hands off to the PersonalNewsAdapter created in initView. Items are appended as
 * PersonalNewItem but read back as NewItem through getNewItems.
 */
package app.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.PersonalNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class PersonalFragment2 extends PersonalFragment<RecyclerViewWithHeaderFooter> implements RefreshListenerHost.OnItemClickListener {

    private PersonalNewsAdapter adapter;
    private RecyclerViewWithHeaderFooter recyclerView;

    @Override
    protected void renderNewItems(List<PersonalNewItem> items) {
        // Appends to the existing list; earlier pages stay until clearList is called.
        adapter.appendToList(items);
    }

    @Override
    protected void clearList() {
        adapter.clearList();
    }

    @Override
    protected List<NewItem> getList() {
        // Returns the adapter's NewItem view of the data rather than the PersonalNewItem list
        // passed to renderNewItems.
        return adapter.getNewItems();
    }

    @Override
    protected int getCount() {
        return adapter.getDataSize();
    }

    @Override
    protected void initView(View currentView) {
        super.initView(currentView);
        recyclerView = refreshView.getRefreshableView();
        // The fragment itself is passed to the adapter as a third argument, in addition to being
        // registered as the item click listener below.
        adapter = new PersonalNewsAdapter(currentActivity, recyclerView, this);
        adapter.setOnItemClickListener(this);
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        // The slide view is wrapped in a new LinearLayout and added as the only header before the
        // adapter is attached.
        linearLayout.addView(slideView);
        recyclerView.addHeaderView(linearLayout);
        recyclerView.setAdapter(adapter);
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

    @Override
    protected NewItem getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_personal;
    }
}
