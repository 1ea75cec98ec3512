// Stands in for yanzhenjie's SwipeRecyclerView 1.x: fills a row's left and right menus for its view type.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
