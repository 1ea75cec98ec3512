// Stands in for the player library's (com.zt.player) ListVideoOnScrollListener, which stops a list's playing
// video when it scrolls away: not served here. With no player the list just scrolls.
package com.zt.player;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ListVideoOnScrollListener implements AbsListView.OnScrollListener {

    public ListVideoOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, AbsListView listView) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
