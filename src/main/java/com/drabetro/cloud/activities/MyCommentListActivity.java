/*
 * Pages through the logged-in member's comments, PAGE_SIZE at a time, into a ListView. page starts
 * at 1 and rises only after a load that yields comments, so a failed load retries the same page.
 * Pull-to-refresh is off; load-more and the loading view's retry both call loadComments. The first
 * page drives the loading view's empty, failed and content states, while later pages only append
 * and update the no-more-data flag.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.entities.CommentRespEntity;
import com.drabetro.cloud.helper.CommentActionHelper;
import com.drabetro.cloud.views.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 我的评论：登录会员的评论，各带所评的新闻标题，上拉加载下一页
 */
public class MyCommentListActivity extends BaseActivity implements OnLoadMoreListener {

    private static final int PAGE_SIZE = 20;

    private LoadingView loadingView;
    private SmartRefreshLayout refreshLayout;
    private CommentAdapter commentAdapter;
    /**
     * 1-based number of the next page to request.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        findView(R.id.title_back).setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        commentAdapter = new CommentAdapter(this);
        ((ListView) findView(R.id.comment_listview)).setAdapter(commentAdapter);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this::loadComments);
    }

    @Override
    protected void afterViewInit() {
        loadComments();
    }

    private void loadComments() {
        // Only the first page shows the full-screen loading state; later pages use the load-more
        // footer.
        if (page == 1) {
            loadingView.showLoading();
        }
        CommentActionHelper.loadMyComments(this, AccountUtils.getMemberId(this), page, PAGE_SIZE, new CommentActionHelper.CommentListCallback() {
            @Override
            public void onLoaded(CommentRespEntity entity) {
                // Called on every result so the footer stops spinning, including when the first
                // page turns out empty.
                refreshLayout.finishLoadMore();
                List<CommentEntity> comments = entity == null ? null : entity.getLists();
                // An empty first page shows the empty state and leaves page at 1.
                if (page == 1 && (comments == null || comments.isEmpty())) {
                    loadingView.showEmpty();
                    return;
                }
                loadingView.showContent();
                commentAdapter.appendData(comments);
                // No more data is set when the response reports no next page, or when entity is
                // null.
                refreshLayout.setNoMoreData(entity == null || !entity.isNextpage());
                // page advances only here, so the next call after a failure requests the same page
                // again.
                page++;
            }

            @Override
            public void onFailed(String message) {
                refreshLayout.finishLoadMore();
                // A failure after page 1 keeps the comments already loaded and only stops the
                // footer.
                if (page == 1) {
                    loadingView.showFailed();
                }
            }
        }, null);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadComments();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finishActi(this, 1);
        }
    }
}
