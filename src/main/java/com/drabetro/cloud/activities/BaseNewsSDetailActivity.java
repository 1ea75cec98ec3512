/*
 * Base detail screen that loads a news item's comment topic page by page and feeds it to a comment
 * adapter. initData reads the serialized NewItem from the intent and finishes the screen if it is
 * absent. refreshComments fetches page 1 through CommentActionHelper, and later pages arrive
 * through the load-more callback. Both paths end in handleComments, and they share the page,
 * totalPages, topicId and loading fields: a refresh rebuilds the list and computes the page count,
 * while load-more appends and advances page. A subclass must assign commentAdapter before any
 * response is handled.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.CommentActionHelper;
import com.drabetro.cloud.views.ArticleWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.xjmty.kepingxian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public abstract class BaseNewsSDetailActivity extends BaseActivity implements com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {

    protected NewItem newItem;
    protected ArticleWebView webView;
    protected String contentId;
    protected int appId;
    protected long topicId;
    protected int totalPages;
    /**
     * page holds the next page to request: it is 1 before a refresh and 2 right after one.
     */
    protected int page = 1;
    protected int pageSize = 20;
    protected ArrayList<CommentEntity> comments;
    protected SmartRefreshLayout refreshLayout;
    protected LinearLayout noCommentLayout;
    protected CommentAdapter commentAdapter;
    protected boolean showEmptyLayout;

    /**
     * loading blocks overlapping load-more requests until stopLoading clears it.
     */
    protected boolean loading = false;
    protected boolean hasComments = true;

    /**
     * Builds a bare entry with only an id and text; handleComments uses id 0 with a label string
     * to make the header rows for the hot and new comment sections.
     */
    protected CommentEntity makeComment(int id, String comment) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.content = comment;
        commentEntity.comment_id = id;
        return commentEntity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        comments = new ArrayList<>();
        showEmptyLayout = true;
        // Without a NewItem there is no contentId or appId to load comments with, so the screen is
        // closed before any field is read from it.
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        if (newItem == null) {
            finishActi(this, 1);
            return;
        }
        appId = newItem.getAppid();
        contentId = newItem.getContentid();
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is off, so the first page comes only from refreshComments and later
        // pages only from load-more at the bottom.
        refreshLayout.setEnableRefresh(false);
        noCommentLayout = (LinearLayout) findView(com.wondertek.cj_yun.R.id.no_comment_layout);
    }

    /**
     * Shows the no-comment view only for an empty first page; an empty load-more response just
     * ends the spinner.
     */
    protected void onEmptyLoad(boolean refresh) {
        stopLoading();
        if (refresh && showEmptyLayout) {
            noCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (loading) return;
        // page - 1 is the number of pages already loaded. With cmt_sum 45 and pageSize 20,
        // totalPages is 3, so pages 2 and 3 are fetched; page then becomes 4, 3 < 3 fails, and
        // load-more is turned off.
        if ((page - 1) < totalPages) {
            loadMoreComments();
        } else {
            stopLoading();
            this.refreshLayout.setNoMoreData(true);
            this.refreshLayout.setEnableLoadMore(false);
        }
    }

    public void refreshComments() {
        if (TextUtils.isEmpty(contentId)) {
            showToast(com.wondertek.cj_yun.R.string.article_parameter_wrong);
            stopLoading();
            return;
        }
        loading = true;
        // Resets to the first page; on the first call topicId is still 0, and handleComments
        // stores the id the response returns.
        page = 1;
        CommentActionHelper.loadTopicComments(this, true, topicId, contentId, page, pageSize, appId, new CommentActionHelper.TopicCommentsCallback() {
            @Override
            public void onLoaded(boolean refresh, TopicLoadResp response) {
                if (response == null) {
                    // A null response is treated as a topic with no comments.
                    hasComments = false;
                    onEmptyLoad(true);
                } else {
                    handleComments(true, response);
                }
            }

            @Override
            public void onFailed(String msg) {
                stopLoading();
            }
        });
    }

    protected void loadMoreComments() {
        loading = true;
        CommentActionHelper.loadTopicComments(this, false, topicId, contentId, page, pageSize, appId, new CommentActionHelper.TopicCommentsCallback() {
            @Override
            public void onLoaded(boolean refresh, TopicLoadResp response) {
                if (response == null) {
                    onEmptyLoad(false);
                } else {
                    handleComments(false, response);
                }
            }

            @Override
            public void onFailed(String msg) {
                stopLoading();
            }
        });
    }

    /**
     * Fetches like and report states separately and applies each to the adapter as its cache
     * arrives. A null like cache leaves the adapter unchanged, while a null report cache is
     * replaced by an empty map.
     */
    protected void loadCommentStates() {
        CommentActionHelper.loadLikeCache(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> likedSet) {
                if (likedSet == null) return;
                commentAdapter.setLikedMap(likedSet);
            }
        });
        CommentActionHelper.loadReportCache(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> reportSet) {
                commentAdapter.setReportedMap(reportSet == null ? new HashMap<Long, Boolean>() : reportSet);
            }
        });
    }

    protected void updateLoadState() {
        // page has already been advanced past the last loaded page, so page > totalPages means
        // every page has been loaded.
        if (page > totalPages) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
        }
    }

    protected void stopLoading() {
        loading = false;
        refreshLayout.finishLoadMore();
    }

    protected void handleComments(boolean refresh, TopicLoadResp response) {
        if (refresh) {
            loading = false;
            stopLoading();
            // Keeps the topic id from the first page so that later load-more requests target the
            // same topic.
            topicId = response.topic_id;
            commentAdapter.setTopicId(topicId);
            comments.clear();
            if (response.hots != null && !response.hots.isEmpty()) {
                comments.add(makeComment(0, getString(com.wondertek.cj_yun.R.string.hot_comments)));
                comments.addAll(convertComments(response.hots));
            }
            if (response.comments != null && !response.comments.isEmpty()) {
                comments.add(makeComment(0, getString(com.wondertek.cj_yun.R.string.new_comments)));
                comments.addAll(convertComments(response.comments));
            }

            int comNum = response.cmt_sum;
            // Ceiling division: 45 comments at 20 per page give 45 / 20 = 2, plus 1 for the
            // remainder, so 3 pages; 40 gives exactly 2 and 0 gives 0.
            totalPages = (comNum % pageSize) != 0 ? (comNum / pageSize) + 1 : (comNum / pageSize);
            // Page 1 has just been shown, so the next request is for page 2.
            page = 2;

            commentAdapter.setData(attachNewsInfo(comments));

            if (comments.isEmpty()) {
                hasComments = false;
                if (showEmptyLayout) {
                    noCommentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hasComments = true;
                noCommentLayout.setVisibility(View.GONE);
            }
            updateLoadState();
            loadCommentStates();
        } else {
            // page is advanced before updateLoadState so the check sees the next page to request.
            // A null comment list passes through convertComments and attachNewsInfo as null.
            page = page + 1;
            commentAdapter.appendData(attachNewsInfo(convertComments(response.comments)));
            stopLoading();
            updateLoadState();
        }
    }

    /**
     * Every entity gets a reference to the same newItem, whose isVisible is set to false; a null
     * list is returned as null.
     */
    protected List<CommentEntity> attachNewsInfo(List<CommentEntity> entities) {
        if (entities == null) return null;
        for (CommentEntity c : entities) {
            newItem.isVisible = false;
            c.comment_content_info = newItem;
        }
        return entities;
    }

    /**
     * Copies each SDK Comment field by field into a new CommentEntity, keeping the input order;
     * null input yields null, not an empty list.
     */
    protected ArrayList<CommentEntity> convertComments(ArrayList<Comment> comments) {
        if (comments == null) return null;
        ArrayList<CommentEntity> results = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            CommentEntity cne = new CommentEntity();
            cne.setCreate_time(comments.get(i).create_time);
            cne.comment_id = comments.get(i).comment_id;
            cne.content = comments.get(i).content;
            cne.support_count = comments.get(i).support_count;
            cne.oppose_count = comments.get(i).oppose_count;
            cne.reply_count = comments.get(i).reply_count;
            cne.top = comments.get(i).top;
            cne.ip = comments.get(i).ip;
            cne.ip_location = comments.get(i).ip_location;
            cne.from = comments.get(i).from;
            cne.passport = comments.get(i).passport;
            cne.score = comments.get(i).score;
            cne.metadata = comments.get(i).metadata;
            cne.childComment = comments.get(i).childComment;
            cne.comments = comments.get(i).comments;
            cne.attachments = comments.get(i).attachments;
            cne.reply_id = comments.get(i).reply_id;
            results.add(cne);
        }
        return results;
    }
}
