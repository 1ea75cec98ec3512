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
    protected ListView ndragridview1;

    @Override
    protected void initView(View view) {
        super.initView(view);
        ndragridview1 = refreshView.getRefreshableView();
        refreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, ndragridview1));
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(slideView);
        ndragridview1.addHeaderView(linearLayout);
        ndragridview1.setOnTouchListener(this);
        adapter = createAdapter();
        ndragridview1.setSelector(new BitmapDrawable());
        ndragridview1.setAdapter(adapter);
        ndragridview1.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(view, position - ndragridview1.getHeaderViewsCount());
    }

    protected LocalNewsAdapter createAdapter() {
        return new LocalNewsAdapter(currentActivity,new ArrayList<NewItem>(), listId, ndragridview1);
    }
}
