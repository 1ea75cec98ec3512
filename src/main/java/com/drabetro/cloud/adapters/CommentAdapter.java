/*
 * Displays a mixed comment list using four recycled view types built from the comment SDK's
 * widgets, and getItemViewType picks the type for each entry. Each type fills its own text views
 * by id through text. Every row except titles goes through bindActions, which wires the reply
 * count to CommentActionHelper.showCommentMenu and, where the view has one, a like icon. Liked and
 * reported state live in maps the owner supplies. The click handlers read topicId and those maps
 * at tap time, so they must be set before rows are tapped.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.CommentActionHelper;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.ui.cmtview.CommentCardView;
import com.sohu.cyan.android.sdk.ui.cmtview.CommentRowView;
import com.sohu.cyan.android.sdk.ui.cmtview.CommentTimeBar;
import com.sohu.cyan.android.sdk.ui.cmtview.ExpandableCommentView;
import com.sohu.cyan.android.sdk.util.ImageTint;
import com.wondertek.cj_yun.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 评论列表：分组标题（comment_id 为 0）、带所评新闻的评论（我的评论）、回复、普通评论。
 * 点回复数打开评论菜单，点赞图标点赞（每条一次，记在本地）。
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Values must stay within 0 to 3, because getViewTypeCount returns 4 and ListView keeps a
     * separate recycler for each type.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ROW = 1;
    private static final int TYPE_REPLY = 2;
    private static final int TYPE_CARD = 3;

    private final Activity activity;
    private final List<CommentEntity> comments = new ArrayList<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Passed to the comment menu for every row; it stays 0 until setTopicId is called.
     */
    private long topicId;
    /**
     * May be null until setLikedMap is called. CommentActionHelper.isLiked receives it as it is,
     * and a like replaces it with the map that markLiked returns.
     */
    private HashMap<Long, Boolean> likedMap;
    /**
     * Handed unchanged to the comment menu; setting it does not redraw the list.
     */
    private HashMap<Long, Boolean> reportedMap;

    public CommentAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<CommentEntity> data) {
        comments.clear();
        // appendData makes the single notify call for both the clear and the add.
        appendData(data);
    }

    public void appendData(List<CommentEntity> data) {
        if (data != null) {
            comments.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setLikedMap(HashMap<Long, Boolean> likedMap) {
        this.likedMap = likedMap;
        notifyDataSetChanged();
    }

    public void setReportedMap(HashMap<Long, Boolean> reportedMap) {
        this.reportedMap = reportedMap;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Title entries all share id 0.
        return comments.get(position).comment_id;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so id 0 is always a title, and visible content info wins over a
        // reply id. For example, comment_id 7 with reply_id 3 and no content info gives
        // TYPE_REPLY, and the same comment with visible content info gives TYPE_ROW.
        CommentEntity comment = comments.get(position);
        if (comment.comment_id == 0) {
            return TYPE_TITLE;
        } else if (comment.comment_content_info != null && comment.comment_content_info.isVisible) {
            return TYPE_ROW;
        } else if (comment.reply_id != 0) {
            return TYPE_REPLY;
        }
        return TYPE_CARD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentEntity comment = comments.get(position);
        switch (getItemViewType(position)) {
            case TYPE_TITLE: {
                // convertView comes from ListView's recycler for this type, so it is already the
                // right kind of view.
                View view = convertView != null ? convertView : new CommentTimeBar(activity);
                text(view, CommentTimeBar.contentViewId, comment.content);
                return view;
            }
            case TYPE_ROW: {
                View view = convertView != null ? convertView : new CommentRowView(activity);
                text(view, CommentRowView.nameId, nickname(comment));
                text(view, CommentRowView.tagId, comment.comment_content_info.getTitle());
                text(view, CommentRowView.contentId, comment.content);
                bindActions(view, comment, CommentRowView.replyId, CommentRowView.arrowId);
                return view;
            }
            case TYPE_REPLY: {
                View view = convertView != null ? convertView : new ExpandableCommentView(activity);
                text(view, ExpandableCommentView.nameId, nickname(comment));
                text(view, ExpandableCommentView.timeId, time(comment));
                text(view, ExpandableCommentView.bodyTextId, comment.content);
                // Only the first entry of comments is quoted; when there is none, the quote line
                // is set to empty text.
                Comment answered = comment.comments == null || comment.comments.isEmpty() ? null : comment.comments.get(0);
                text(view, ExpandableCommentView.quoteTextId, answered == null ? ""
                        : activity.getString(R.string.comment_quote, nickname(answered), answered.content));
                bindActions(view, comment, ExpandableCommentView.footerTextId, 0);
                return view;
            }
            default: {
                View view = convertView != null ? convertView : new CommentCardView(activity);
                text(view, CommentCardView.nameId, nickname(comment));
                text(view, CommentCardView.timeId, time(comment));
                text(view, CommentCardView.contentId, comment.content);
                bindActions(view, comment, CommentCardView.replyId, CommentCardView.arrowId);
                return view;
            }
        }
    }

    /** 回复数（点开评论菜单）和点赞图标 */
    private void bindActions(View view, CommentEntity comment, int replyId, int likeId) {
        TextView replyView = view.findViewById(replyId);
        replyView.setText(activity.getString(R.string.comment_reply_count, comment.reply_count));
        // The listener is rebound on every bind, so a recycled view always acts on the comment it
        // currently shows.
        replyView.setOnClickListener(v -> {
            NewItem news = comment.comment_content_info;
            // A row without content info passes nulls for the news fields and 0 for the app id.
            CommentActionHelper.showCommentMenu(activity, replyView, topicId, news == null ? null : news.getContentid(),
                    news == null ? null : news.getTitle(), news == null ? null : news.getUrl(), news == null ? 0 : news.getAppid(),
                    news == null ? null : news.getSiteid(), comment, reportedMap);
        });
        // Reply rows pass 0 and get no like icon, so the method stops once the reply count is
        // wired.
        ImageView likeView = likeId == 0 ? null : view.findViewById(likeId);
        if (likeView == null) {
            return;
        }
        // Read from the map at bind time, so a redraw after setLikedMap shows the new state.
        boolean liked = CommentActionHelper.isLiked(comment, likedMap);
        likeView.setImageBitmap(likeIcon(liked));
        likeView.setSelected(liked);
        // The content description holds the like count, so it updates once the list redraws after
        // a like.
        likeView.setContentDescription(String.valueOf(comment.support_count));
        likeView.setOnClickListener(v -> {
            // Tapping an already liked comment does nothing, so each comment is counted up only
            // once here.
            if (CommentActionHelper.isLiked(comment, likedMap)) {
                return;
            }
            // Changes the entity in the list, for example support_count 12 becomes 13, and later
            // binds show the new value.
            comment.support_count++;
            likedMap = CommentActionHelper.markLiked(comment, likedMap);
            CommentActionHelper.saveLikeCache(activity, likedMap);
            // Redrawing refreshes the visible rows, so this row picks up the new icon, selected
            // state and count.
            notifyDataSetChanged();
        });
    }

    private android.graphics.Bitmap likeIcon(boolean liked) {
        try {
            // Picks one of two asset images depending on the liked state and tints it with the
            // SDK's UI colour for that state.
            return ImageTint.tint(BitmapFactory.decodeStream(activity.getAssets().open(liked ? "ico21.png" : "ico20.png")),
                    liked ? CyanSdk.config.ui.after_clk : CyanSdk.config.ui.before_clk);
        } catch (IOException e) {
            // If the asset cannot be opened, the icon is set to null instead of failing the bind.
            return null;
        }
    }

    private String nickname(Comment comment) {
        // A comment without passport data shows a blank name.
        return comment.passport == null ? "" : comment.passport.nickname;
    }

    private String time(Comment comment) {
        // create_time is read as epoch milliseconds and formatted in the device time zone by the
        // single shared formatter.
        return timeFormat.format(new Date(comment.create_time));
    }

    private static void text(View view, int id, CharSequence text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
