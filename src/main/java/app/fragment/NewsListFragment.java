/*
 * Abstract base for menu-driven news lists. Both the first refresh and each next page call
 * ContentRequester.requestMenuList with the current menu entity, pageNumber and pageSize. Cached
 * refresh state and list files use the "news_list" key prefixes. A recommend view is added on top
 * of the layout and is reset at the start of a refresh.
 */
package app.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.helper.ContentRequester;
import com.drabetro.cloud.views.ListTopRecommendView;
import com.drabetro.cloud.views.MenuSelection;
import com.wondertek.cj_yun.R;

/**
 * 新闻列表
 */

public abstract class NewsListFragment<T extends View> extends MenuListBase<T> {

    /**
     * The prefixes are static and non-final, so every instance shares them and any change affects
     * all lists.
     */
    protected static String cacheRefreshKey = "news_list_refresh_";
    protected static String cacheFileKey = "news_list_file_";
    protected ListTopRecommendView recommendView;

    @Override
    protected void fetchRefresh(ContentRequester.ListCallback callback) {
        ContentRequester.getInstance().requestMenuList(currentActivity, menuEntity, pageNumber, pageSize, callback);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
    }

    @Override
    public void onFailedClick() {
        super.onFailedClick();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recommendView = new ListTopRecommendView(currentActivity, 3000);
        recommendView.setOnClickListener(null);
        ((ViewGroup) view).addView(recommendView);
    }

    @Override
    protected String getRefreshKeyPrefix() {
        return cacheRefreshKey;
    }

    @Override
    protected String getCacheKeyPrefix() {
        return cacheFileKey;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared MenuSelection singleton whenever any news list is destroyed.
        MenuSelection.getInstance().clear();
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
    }

    @Override
    protected void refreshData() {
        // The recommend view is reset only when no load is already running.
        if (!loadingView.isLoading()) {
            recommendView.reset();
        }
        super.refreshData();
    }

    @Override
    protected void showError(String code) {
        // When items are already shown, an error keeps them and turns off further paging. With no
        // items, only codes "4004" and "4000" switch to the empty state; other codes leave the
        // loading view unchanged.
        if (hasContent()) {
            loadingView.showContent();
            refreshView.setHasMoreData(false);
        } else if ("4004".equals(code) || "4000".equals(code)) {
            loadingView.showEmpty();
        }
    }

    @Override
    protected void fetchNextPage(ContentRequester.ListCallback callback) {
        ContentRequester.getInstance().requestMenuList(currentActivity, menuEntity, pageNumber, pageSize, callback);
    }

    @Override
    protected void onLoadFinished(MenuListEntity menuList) {
        super.onLoadFinished(menuList);
    }

    @Override
    protected void finishRefresh(boolean success, String code) {
        // On a refresh that returns "4004", the recommend view shows the no-news text before the
        // superclass finishes the refresh.
        if (isRefreshing && "4004".equals(code)) {
            recommendView.setRefreshText(currentActivity.getString(R.string.no_news_recommend));
        }
        super.finishRefresh(success, code);
    }
}
