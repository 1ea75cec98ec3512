/*
 * Supplies the list storage for LiveRelatedFragment2 through a FiveNewsAdapter. The add, get,
 * clear and count hooks each delegate to the adapter, and the adapter's item clicks are forwarded
 * to the inherited onItemClick.
 */
package app.fragment;

import android.view.View;

import com.drabetro.cloud.adapters.FiveNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class NewsItemFragment extends LiveRelatedFragment2<RecyclerViewWithHeaderFooter> implements RefreshListenerHost.OnItemClickListener {
    private FiveNewsAdapter adapter;
    private RecyclerViewWithHeaderFooter recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void addItems(List<NewItem> items) {
        adapter.appendToList(items);
    }

    @Override
    protected NewItem getItemAt(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected void clearItems() {
        adapter.clearList();
    }

    @Override
    protected List<NewItem> getItems() {
        return adapter.getList();
    }

    @Override
    protected int getItemCount() {
        return adapter.getDataSize();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter is created only here, so every storage hook depends on initView having run;
        // super.initView runs first, before the inherited refreshView is read.
        recyclerView = refreshView.getRefreshableView();
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        adapter = new FiveNewsAdapter(currentActivity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void itemClick(int position, View view) {
        // Reorders the adapter's (position, view) callback into the (view, position) form the base
        // class takes.
        onItemClick(view, position);
    }
}
