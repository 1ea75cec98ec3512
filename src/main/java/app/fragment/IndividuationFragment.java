/*
 * Supplies the list-specific parts that IndividuationListFragment calls. showLists, getListAt and
 * currentLists all work on a single IndividuationAdapter, and createSlideView returns a card-style
 * slide view. initView wraps the inherited slide view in a header above the list. Clicks on
 * adapter item views are forwarded to the parent's onItemAction.
 */
package app.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.IndividuationAdapter;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.wondertek.cj_yun.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.List;

public class IndividuationFragment extends IndividuationListFragment<ListView> implements IndividuationAdapter.OnItemViewClickListener {

    private IndividuationAdapter adapter;
    private ListView listView;

    @Override
    protected void showLists(List<IndividuationListEntity> lists) {
        adapter.setData(currentActivity, lists);
    }

    @Override
    protected IndividuationListEntity getListAt(int position) {
        // Indexes the adapter's own list; with one header added, a ListView position is one higher
        // than the matching adapter index.
        return adapter.getItem(position);
    }

    @Override
    protected List<IndividuationListEntity> currentLists() {
        return adapter.getList();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
    }

    @Override
    protected void initView(View view) {
        // Runs the parent setup before the inherited refreshView and slideNewsView are read below.
        super.initView(view);
        listView = refreshView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));
        listView.setSelector(new BitmapDrawable());
        adapter = new IndividuationAdapter(currentActivity);
        adapter.setOnItemViewClickListener(IndividuationFragment.this);

        // The header is added before setAdapter because older Android ListView versions reject
        // headers added after an adapter is set.
        LinearLayout headerLayout = new LinearLayout(currentActivity);
        headerLayout.addView(slideNewsView);
        listView.addHeaderView(headerLayout);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemViewClick(int type, View view, int listsPosition, int position, boolean isSubscribe) {
        // Passes the click through unchanged, including the list index, item position and
        // subscribe flag.
        onItemAction(type, view, listsPosition, position, isSubscribe);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.individuation_fragment;
    }
}
