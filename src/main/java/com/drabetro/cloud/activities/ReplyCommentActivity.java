/*
 * Composes a comment or a reply and submits it through CommentActionHelper.submitComment, passing
 * the topic, content and share details taken from the intent extras. On success it clears the
 * shared draft in CommentFloorListFourActivity and closes with RESULT_OK. Any other exit through
 * finish stores the current text in that static draft field, and initView pre-fills the field from
 * the "draft" extra.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.helper.CommentActionHelper;
import com.drabetro.cloud.helper.ReplyUtils;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.wondertek.cj_yun.R;

/**
 * 写评论或回复（reply_id 为所回复的评论，0 为评论内容）；发出后以 RESULT_OK 关闭，没发出的文字留作草稿
 */
public class ReplyCommentActivity extends BaseActivity {

    private EditText editText;
    /**
     * Set only by a successful submit; finish checks it to decide whether the text is kept as a
     * draft.
     */
    private boolean sent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        editText = (EditText) findView(R.id.reply_edit);
        Intent intent = getIntent();
        // A non-zero reply_id marks a reply, so the hint names the author being answered; 0 or a
        // missing extra keeps the layout's own hint for a plain comment.
        if (intent.getLongExtra("reply_id", 0) != 0) {
            editText.setHint(getString(R.string.reply_to, intent.getStringExtra("reply_nick")));
        }
        // Pre-fills text from an earlier attempt; a null draft leaves the field empty.
        editText.setText(intent.getStringExtra("draft"));
        findView(R.id.reply_send).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so input made only of spaces counts as empty and is rejected before any request
        // is sent.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.comment_empty);
            return;
        }
        Intent intent = getIntent();
        // Missing numeric extras default to 0, so reply_id 0 submits a top-level comment rather
        // than a reply.
        CommentActionHelper.submitComment(this, intent.getLongExtra("topic_id", 0), intent.getStringExtra("content_id"),
                intent.getLongExtra("reply_id", 0), intent.getStringExtra("title"), intent.getStringExtra("url"),
                intent.getStringExtra("share_site_id"), intent.getIntExtra("app_id", 0), content,
                new CyanRequestListener<SubmitResp>() {
                    @Override
                    public void onRequestSucceeded(SubmitResp resp) {
                        sent = true;
                        // The submitted text must not come back as a draft; because sent is
                        // already true, finish will not store it again.
                        CommentFloorListFourActivity.draft = null;
                        showToast(R.string.comment_success);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        // Error code -1 sends error_msg to ReplyUtils.showSensitiveWordsDialog; if
                        // showing that dialog throws, a generic failure toast is shown instead.
                        if (e.error_code == -1) {
                            try {
                                ReplyUtils.showSensitiveWordsDialog(activity, e.error_msg);
                            } catch (Exception noWords) {
                                showToast(R.string.comment_failed);
                            }
                        } else {
                            // Other failures show the server's message, or the generic failure
                            // text when that message is null or empty.
                            ToastUtils.show(activity, TextUtils.isEmpty(e.error_msg) ? getString(R.string.comment_failed) : e.error_msg);
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // Any finish without a successful send overwrites the shared draft with the current text,
        // even when the field is empty.
        if (!sent) {
            CommentFloorListFourActivity.draft = editText.getText().toString();
        }
        super.finish();
    }
}
