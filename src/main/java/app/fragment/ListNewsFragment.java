/*
 * Binds the pull-to-refresh list to a ListView with the slide view as a header row, a video-aware
 * scroll listener and a LocalNewsAdapter. Item clicks are shifted by the header count before
 * reaching the inherited handler, so positions index the adapter's own data.
 */
package app.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.LocalNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.zt.player.ListVideoOnScrollListener;

import java.util.ArrayList;

public class ListNewsFragment extends LocalFragment<ListView> implements AdapterView.OnItemClickListener {
    protected ListView listView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = refreshView.getRefreshableView();
        // The scroll listener gets the image loader and the list, so scrolling can be handled for
        // both images and in-list video.
        refreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));
        // The slide view is wrapped in a LinearLayout and added as a header, so it scrolls with
        // the list and takes the first positions.
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(slideView);
        listView.addHeaderView(linearLayout);
        listView.setOnTouchListener(this);
        adapter = createAdapter();
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include headers; e.g. with the one slide header, a tap at position 3
        // becomes index 2 in the adapter's items.
        onItemClick(view, position - listView.getHeaderViewsCount());
    }

    protected LocalNewsAdapter createAdapter() {
        return new LocalNewsAdapter(currentActivity,new ArrayList<NewItem>(), listId, listView);
    }
}
