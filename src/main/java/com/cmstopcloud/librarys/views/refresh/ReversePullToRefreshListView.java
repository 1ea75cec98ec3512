/*
 * A list whose loading end is the top: atLoadEnd is true while the first row is visible, and
 * loadDirection returns -1. After the base constructor runs, a TextView with the
 * pull_to_load_footer_content id is added as a child of this view.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * 新的在下面的列表（互动区）：滚到顶部时加载更早的；底部有一个加载提示的区域
 */
public class ReversePullToRefreshListView extends PullToRefreshListView {

    public ReversePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView footer = new TextView(context);
        footer.setId(R.id.pull_to_load_footer_content);
        addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int loadDirection() {
        return -1;
    }

    @Override
    protected boolean atLoadEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return firstVisibleItem == 0;
    }
}
