/*
 * Shows a LiveRelatedFragment2 article list in a ListView and forwards every item hook to a news
 * adapter. initView picks TemplateNewsAdapter when the card template is active and
 * LocalNewsAdapter otherwise. Either adapter is seeded with newsEntity's list, or with an empty
 * list when there is none.
 */
package app.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.LocalNewsAdapter;
import com.drabetro.cloud.adapters.TemplateNewsAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表
 */

public class NewsItemListFragment extends LiveRelatedFragment2<ListView> {
    private LocalNewsAdapter adapter;
    private ListView listView;

    /**
     * This and the following item hooks use the adapter, so they need initView to have run first.
     */
    @Override
    protected void addItems(List<NewItem> entities) {
        adapter.addData(entities);
    }

    @Override
    protected NewItem getItemAt(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected void clearItems() {
        adapter.clearData();
    }

    @Override
    protected List<NewItem> getItems() {
        return adapter.getData();
    }

    @Override
    protected int getItemCount() {
        return adapter.getCount();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newsitem;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = refreshView.getRefreshableView();
        // The scroll listener receives the image loader and the list view itself.
        refreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));

        if (TemplateManager.getTemplates(currentActivity) == TemplateManager.TEMPLATE_CARD) {
            adapter = new TemplateNewsAdapter(currentActivity, newsEntity == null ? new ArrayList<NewItem>() : newsEntity.getLists(), listView);
        } else {
            adapter = new LocalNewsAdapter(currentActivity, newsEntity == null ? new ArrayList<NewItem>() : newsEntity.getLists(), 0, listView);
        }
        // An empty BitmapDrawable replaces the list's default selector highlight.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
}
