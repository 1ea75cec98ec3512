/*
 * ListView implementation of the personal news screen. The base PersonalFragment drives loading
 * and clicks through abstract hooks, and this class answers each hook by delegating to a
 * PersonalNewsAdapter. initView builds the list with the slide view as a header and creates the
 * adapter. Every adapter-backed hook therefore needs initView to have run.
 */
package app.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.PersonalNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.SlideNewsView;
import com.wondertek.cj_yun.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.List;

public class PersonalNewsFragment extends PersonalFragment<ListView> implements
        AdapterView.OnItemClickListener {

    /**
     * Protected so subclasses can restyle rows through it. It is null until initView.
     */
    protected PersonalNewsAdapter adapter;
    protected ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected NewItem getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected List<NewItem> getList() {
        return adapter.getNewItems();
    }

    @Override
    protected void renderNewItems(List<PersonalNewItem> items) {
        adapter.appendToList(items);
    }

    @Override
    protected void clearList() {
        adapter.clearList();
    }

    @Override
    protected int getCount() {
        return adapter.getCount();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // refreshView and slideView come from the base class, hence super.initView first.
        listView = refreshView.getRefreshableView();
        refreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));
        LinearLayout headerLayout = new LinearLayout(currentActivity);
        headerLayout.addView(slideView);
        listView.addHeaderView(headerLayout);
        // Called after listView is set, because the default adapter and the audio subclass both
        // take the list view.
        adapter = createAdapter();
        // An empty drawable as selector draws no highlight on pressed rows.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count the header row. For example, the first news row with one header
        // arrives as 1 and becomes 0.
        position = position - listView.getHeaderViewsCount();
        onItemClick(view, position);
    }

    /**
     * Subclasses override this to supply a different adapter type, as the audio variant does.
     */
    protected PersonalNewsAdapter createAdapter() {
        return new PersonalNewsAdapter(currentActivity, listView, listId, this);
    }
}
