// Stands in for the player library's (com.zt.player) RecyclerViewVideoOnScrollListener, which stops a list's
// playing video when it scrolls away: not served here. With no player the list just scrolls.
package com.zt.player;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RecyclerViewVideoOnScrollListener extends RecyclerView.OnScrollListener {

    public RecyclerViewVideoOnScrollListener(RecyclerView recyclerView, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
    }
}
