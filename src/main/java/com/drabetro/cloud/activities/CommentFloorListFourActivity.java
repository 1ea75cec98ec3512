/*
 * Comment screen for one content item. initView attaches a CommentAdapter to the list and click
 * handlers to the comment box and the back button, and afterViewInit requests comments only when
 * newItem is set. The comment box opens the reply screen for this item with a new Comment holding
 * an empty Passport. refreshComments runs again when a comment is deleted or when request 500
 * returns RESULT_OK.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.helper.CommentActionHelper;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.wondertek.cj_yun.R;

/**
 * 一条内容（extra "newItem"）的评论：最热和最新两组，上拉加载更多；评论框打开评论编辑
 */
public class CommentFloorListFourActivity extends BaseNewsSDetailActivity {

    /** 编辑界面里没有发出的文字，下次打开时还在 */
    public static String draft;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_floor;
    }

    @Override
    protected void initView() {
        super.initView();
        ListView listView = (ListView) findView(R.id.comment_listview);
        commentAdapter = new CommentAdapter(this);
        listView.setAdapter(commentAdapter);
        findView(R.id.comment_box).setOnClickListener(this);
        findView(R.id.title_back).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Without newItem no comments are requested at start.
        if (newItem != null) {
            refreshComments();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_box) {
            Comment comment = new Comment();
            // A new Comment with an empty Passport is passed, not an existing comment from the
            // list.
            comment.passport = new Passport();
            CommentActionHelper.openReplyScreen(this, topicId, contentId, newItem.getTitle(), newItem.getUrl(), appId,
                    newItem.getSiteid(), comment);
        } else if (v.getId() == R.id.title_back) {
            finishActi(this, 1);
        }
    }

    /** 删除了一条评论：从第一页重新加载 */
    public void onCommentDeleted() {
        refreshComments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 500 with RESULT_OK reloads; cancelled or other results leave the list
        // as it is.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            refreshComments();
        }
    }
}
