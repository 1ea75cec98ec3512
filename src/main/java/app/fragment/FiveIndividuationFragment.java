/*
 * Individuation list built on a RecyclerView with header support. The base class drives loading
 * and item actions. This subclass supplies the layout, stores and reads the lists through
 * FiveIndividuationAdapter, and places the slide news view at the top.
 */
package app.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.FiveIndividuationAdapter;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

/**
 * Five个性化list
 */

public class FiveIndividuationFragment extends IndividuationListFragment<RecyclerViewWithHeaderFooter>
        implements FiveIndividuationAdapter.OnItemActionListener {


    @Override
    protected int getLayoutId() {
        return R.layout.five_individuation_fragment;
    }

    @Override
    protected void showLists(List<IndividuationListEntity> list) {
        adapter.setList(list);
    }

    @Override
    protected IndividuationListEntity getListAt(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected List<IndividuationListEntity> currentLists() {
        return adapter.getList();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    /**
     * Both fields are set in initView, so showLists, getListAt and currentLists rely on initView
     * having run.
     */
    private FiveIndividuationAdapter adapter;
    private RecyclerViewWithHeaderFooter recyclerView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // refreshView and slideNewsView come from the base class, which is why super.initView must
        // run first.
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(
            recyclerView, imageLoader, true, true
        ));
        adapter = new FiveIndividuationAdapter(currentActivity);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(slideNewsView);
        // The slide view goes in as a header, so it scrolls with the list rather than sitting
        // above it.
        recyclerView.addHeaderView(linearLayout);
    }

    /**
     * Passes the adapter's callback unchanged to the inherited onItemAction handler.
     */
    @Override
    public void onItemAction2(int type, View view, int listsPosition, int position, boolean isSubscribe) {
        onItemAction(type, view, listsPosition, position, isSubscribe);
    }
}
