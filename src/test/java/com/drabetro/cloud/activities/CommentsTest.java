/*
 * Runs the comment screens against the local CMS server. The covered parts are the comment list of
 * content 1003 opened from a started launcher, the reply editor, the sign-in screen and the
 * per-comment menu. Likes and reports are also checked to survive a fresh list screen. Each test
 * builds a site with site(open, login, count) and serves it before opening any screen. Rows are
 * read by binding the list adapter afresh at a position. The list runs in a fixed order: a hot
 * header, the hot comments, a newest header, then the newest comments, so the expected positions
 * are counted from that order.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.CommentActionHelper;
import com.drabetro.cloud.helper.ReplyUtils;
import com.drabetro.cloud.listener.LoginType;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.ui.cmtview.CommentCardView;
import com.sohu.cyan.android.sdk.ui.cmtview.CommentTimeBar;
import com.sohu.cyan.android.sdk.ui.cmtview.ExpandableCommentView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment list, the editor, the comment menu and the sign-in screen against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends CmsScreens {

    /**
     * Base time in epoch milliseconds. Comment i is created i minutes later, so higher ids are
     * newer.
     */
    static final long T0 = 1716170400000L;

    /**
     * The site with its comment switches; members 张三 (7, zs/pw) and 李四 (8); "count" comments on 1003,
     * comment i by 张三 when odd, supported i % 7 times, the last one a reply to comment 1.
     */
    static String site(int open, int login, int count) {
        JSONArray comments = new JSONArray();
        // For a count of 25: comment 25 is by member 7 and replies to comment 1, whose reply count
        // is then 1. Comments 6, 13 and 20 are supported 6 times, the most. With a count of 1, no
        // comment is a reply.
        for (int i = 1; i <= count; i++) {
            comments.add(JSONObject.parseObject("{\"comment_id\":" + i + ",\"topicid\":\"1003\",\"memberid\":" + (i % 2 == 1 ? 7 : 8)
                    + ",\"content\":\"c" + i + "\",\"create_time\":" + (T0 + i * 60_000L) + ",\"support_count\":" + i % 7
                    + ",\"reply_count\":" + (i == 1 && count > 1 ? 1 : 0) + ",\"reply_id\":" + (i == count && i > 1 ? 1 : 0) + "}"));
        }
        return "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1}],\"is_open_comment\":" + open + ",\"is_login_comment\":" + login
                + ",\"members\":[{\"memberid\":7,\"username\":\"zs\",\"password\":\"pw\",\"nickname\":\"张三\"},"
                + "{\"memberid\":8,\"username\":\"ls\",\"password\":\"pw\",\"nickname\":\"李四\"}],\"sensitive\":[\"赌博\"],"
                + "\"comments\":" + comments + "}";
    }

    /** Starts the launcher (it keeps the site's switches) and opens the comments of 1003 as the detail's bar will. */
    static CommentFloorListFourActivity openComments() {
        HomeBaseActivity home = HomeBaseActivityTest.launch();
        // Waiting for the menus ensures the launcher has loaded the site, switches included,
        // before the comment screen is built.
        waitFor("menus", () -> menuNames(home) != null);
        NewItem item = new NewItem();
        item.setContentid("1003");
        item.setAppid(1);
        item.setTitle("水利");
        // Content id 1003 matches the topic of the generated comments.
        Intent intent = new Intent(home, CommentFloorListFourActivity.class).putExtra("newItem", item);
        return Robolectric.buildActivity(CommentFloorListFourActivity.class, intent).setup().get();
    }

    static ListAdapter rows(Activity comments) {
        return ((ListView) comments.findViewById(R.id.comment_listview)).getAdapter();
    }

    static View row(Activity comments, int position) {
        // A null convertView makes the adapter inflate and bind a new view on every call. So each
        // call shows the current data, and clicks go to a freshly bound row.
        return rows(comments).getView(position, null, comments.findViewById(R.id.comment_listview));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Signs in through the sign-in screen. */
    static LoginActivity signIn(String username, String password) {
        // REPLYCOMMENT is the type the editor asks for, and the type echoed back in the success
        // event.
        Intent intent = new Intent().putExtra("loginType", LoginType.REPLYCOMMENT);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(username);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // Counting toasts before the submit lets a failure be told apart from an earlier toast.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_submit).performClick();
        // A successful sign-in finishes the screen. A rejected one stays open and shows a new
        // toast instead.
        waitFor("sign-in answer", () -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }

    /** What the sign-in screen posts. */
    public static class LoginEvents {
        /**
         * Set from the latest event: the login type on success, null on failure.
         */
        LoginType loginType;

        /**
         * EventBus finds this method by its onEvent name once an instance is registered.
         */
        public void onEvent(LoginAccountEntity entity) {
            loginType = entity.isSuccess ? entity.loginType : null;
        }
    }

    /** Lets the screens' background reads (the kept likes and reports) arrive. */
    static void settle() throws InterruptedException {
        // The sleep gives background threads time to finish. waitFor with a condition that is
        // already true still idles the main looper for one second, which delivers their results.
        Thread.sleep(300);
        waitFor("kept states", () -> true);
    }

    /** Opens the comment menu of the row at position (its reply view). */
    static Dialog menu(Activity comments, int position) {
        // A comment's reply view opens its menu, not the editor, and that menu is the newest
        // dialog.
        row(comments, position).findViewById(CommentCardView.replyId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    JSONObject stored(long commentId) {
        // Reads the server's current store, so deletions and new replies show at once. Returns
        // null once the comment is gone.
        for (Object comment : serverList("comments")) {
            if (((JSONObject) comment).getLongValue("comment_id") == commentId) {
                return (JSONObject) comment;
            }
        }
        return null;
    }

    JSONArray serverList(String key) {
        JSONArray list = server.store().getJSONArray(key);
        // A key the server has not written yet, such as reports, counts as an empty list.
        return list == null ? new JSONArray() : list;
    }

    @Test
    public void showsHotAndNewestSectionsAndLoadsMoreToTheTotal() throws Exception {
        serve(0, site(1, 1, 25));
        CommentFloorListFourActivity comments = openComments();
        waitFor("page 1", () -> rows(comments).getCount() > 0);
        // hots: the three most supported (6, 13, 20 with 6 each, then 5 …), newest first among equals
        assertEquals("最热评论", text(row(comments, 0), CommentTimeBar.contentViewId));
        assertEquals("c20", text(row(comments, 1), CommentCardView.contentId));
        // Row 4 is the newest header, after one header and three hot rows.
        assertEquals("最新评论", text(row(comments, 4), CommentTimeBar.contentViewId));
        // Row 5 is c25, the newest. Being a reply, it uses the expandable view, which quotes
        // comment 1's author and text.
        View reply = row(comments, 5);
        assertEquals("张三", text(reply, ExpandableCommentView.nameId));
        assertEquals("c25", text(reply, ExpandableCommentView.bodyTextId));
        assertEquals("回复 张三：c1", text(reply, ExpandableCommentView.quoteTextId));
        // Row 6 is c24. It is by member 8 because 24 is even, it is timed 24 minutes after T0, and
        // it has no replies.
        View card = row(comments, 6);
        assertEquals("李四", text(card, CommentCardView.nameId));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(T0 + 24 * 60_000L)),
                text(card, CommentCardView.timeId));
        assertEquals("0回复", text(card, CommentCardView.replyId));
        assertEquals("c24", text(card, CommentCardView.contentId));
        // Two headers, three hot rows and the first 20 of the newest comments.
        assertEquals(2 + 3 + 20, rows(comments).getCount());

        SmartRefreshLayout refresh = comments.findViewById(R.id.smart_refresh_layout);
        comments.onLoadMore(refresh);
        // Page 2 brings the remaining five, c5 down to c1, so c1 ends up at row 29.
        waitFor("page 2", () -> rows(comments).getCount() == 2 + 3 + 25);
        assertEquals("c1", text(row(comments, 29), CommentCardView.contentId));
        // A third load finds nothing more: the count stays at the full 25 comments and the empty
        // layout stays hidden.
        comments.onLoadMore(refresh);
        settle();
        assertEquals(2 + 3 + 25, rows(comments).getCount());
        assertEquals(View.GONE, comments.findViewById(R.id.no_comment_layout).getVisibility());
    }

    @Test
    public void noCommentsShowTheEmptyLayoutAndCommentsOffLoadNothing() throws Exception {
        serve(0, site(1, 1, 0));
        CommentFloorListFourActivity empty = openComments();
        waitFor("empty topic", () -> empty.findViewById(R.id.no_comment_layout).getVisibility() == View.VISIBLE);
        // When the topic has no comments, the empty layout shows in place of rows.
        assertEquals(0, rows(empty).getCount());

        // tearDown stops only the server held in the field, so the first server is stopped here
        // before a second one is served.
        stopServer();
        serve(0, site(0, 1, 3));
        CommentFloorListFourActivity off = openComments();
        settle();
        // With comments switched off, nothing is loaded even though three comments exist, and the
        // empty layout is not shown either.
        assertEquals(0, rows(off).getCount());
        assertEquals(View.GONE, off.findViewById(R.id.no_comment_layout).getVisibility());
    }

    @Test
    public void theBoxSendsAfterSignInAndTheListShowsItFirst() throws Exception {
        serve(0, site(1, 1, 2));
        CommentFloorListFourActivity comments = openComments();
        waitFor("page 1", () -> rows(comments).getCount() > 0);
        comments.findViewById(R.id.comment_box).performClick();
        Intent editorIntent = shadowOf(comments).getNextStartedActivityForResult().intent;
        // A reply id of 0 means a new comment rather than a reply.
        assertEquals(0L, editorIntent.getLongExtra("reply_id", -1));
        ReplyCommentActivity editor = Robolectric.buildActivity(ReplyCommentActivity.class, editorIntent).setup().get();
        ((EditText) editor.findViewById(R.id.reply_edit)).setText("新评论");

        // signed out: the sign-in screen for REPLYCOMMENT, nothing sent
        editor.findViewById(R.id.reply_send).performClick();
        Intent login = shadowOf(editor).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginType.REPLYCOMMENT, login.getSerializableExtra("loginType"));
        // Still two comments: the signed-out send only opened the sign-in screen.
        assertEquals(2, serverList("comments").size());

        assertFalse(signIn("zs", "wrong").isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountUtils.isLogin(editor));
        LoginEvents events = new LoginEvents();
        // Registered only after the failed attempt, so the field is set by the good sign-in alone.
        // It is unregistered afterwards so it does not stay on the default bus.
        EventBus.getDefault().register(events);
        assertTrue(signIn("zs", "pw").isFinishing());
        EventBus.getDefault().unregister(events);
        assertEquals("7", AccountUtils.getAccountEntity(editor).getMemberid());
        assertEquals(LoginType.REPLYCOMMENT, events.loginType);

        editor.findViewById(R.id.reply_send).performClick();
        waitFor("sent", editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The new comment gets id 3, after the two generated ones, and is stored under member 7.
        assertEquals(7, stored(3).getIntValue("memberid"));
        // A sent comment leaves no draft behind.
        assertNull(CommentFloorListFourActivity.draft);
        // Hands the editor's OK result back to the list, which then reloads.
        shadowOf(comments).receiveResult(editorIntent, Activity.RESULT_OK, null);
        // Two headers, two hot rows and three newest rows. The new comment has no support, so it
        // is not hot, and it is the first of the newest at row 4.
        waitFor("reloaded", () -> rows(comments).getCount() == 2 + 2 + 3);
        assertEquals("新评论", text(row(comments, 4), CommentCardView.contentId));
    }

    @Test
    public void aSensitiveWordIsNamedAndUnsentTextIsTheNextDraft() throws Exception {
        // On this site comments need no sign-in, so the send goes straight to the sensitive-word
        // check.
        serve(0, site(1, 0, 1));
        CommentFloorListFourActivity comments = openComments();
        waitFor("page 1", () -> rows(comments).getCount() > 0);
        comments.findViewById(R.id.comment_box).performClick();
        Intent editorIntent = shadowOf(comments).getNextStartedActivityForResult().intent;
        ReplyCommentActivity editor = Robolectric.buildActivity(ReplyCommentActivity.class, editorIntent).setup().get();
        ((EditText) editor.findViewById(R.id.reply_edit)).setText("不要赌博");
        editor.findViewById(R.id.reply_send).performClick();
        waitFor("refused", () -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The refusal dialog names the offending word in quotes.
        assertTrue(message.getText().toString().contains("\"赌博\""));
        assertEquals(1, serverList("comments").size());
        // The parser quotes each word of the info array and joins them with the enumeration comma.
        assertEquals("\"a\"、\"b\"", ReplyUtils.parseSensitiveWords("{\"info\":[\"a\",\"b\"]}"));

        editor.finish();
        // Finishing the editor without sending keeps its text as the static draft.
        assertEquals("不要赌博", CommentFloorListFourActivity.draft);
        comments.findViewById(R.id.comment_box).performClick();
        Intent next = shadowOf(comments).getNextStartedActivityForResult().intent;
        ReplyCommentActivity again = Robolectric.buildActivity(ReplyCommentActivity.class, next).setup().get();
        // The next editor opened from the box starts from that draft.
        assertEquals("不要赌博", ((EditText) again.findViewById(R.id.reply_edit)).getText().toString());
    }

    @Test
    public void theMenuRepliesCopiesAndDeletesOnlyOnesOwn() throws Exception {
        serve(0, site(1, 1, 4));
        // Signing in before the list opens lets the menu tell member 7's comments apart from the
        // others'.
        signIn("zs", "pw");
        CommentFloorListFourActivity comments = openComments();
        waitFor("page 1", () -> rows(comments).getCount() > 0);
        // hots c4, c3, c2; then newest first: c4 (a reply to c1), c3, c2 (李四's), c1 (张三's)
        Dialog others = menu(comments, 7);
        // c2 belongs to member 8, so it can be reported but not deleted.
        assertEquals(View.VISIBLE, others.findViewById(R.id.tv_report).getVisibility());
        assertEquals(View.GONE, others.findViewById(R.id.tv_delete).getVisibility());
        others.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) comments.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the comment's content on the clipboard.
        assertEquals("c2", clipboard.getText().toString());

        Dialog own = menu(comments, 8);
        // c1 belongs to the signed-in member, so report is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.tv_report).getVisibility());
        own.findViewById(R.id.tv_reply).performClick();
        Intent editorIntent = shadowOf(comments).getNextStartedActivityForResult().intent;
        // Reply from the menu passes the comment's id, 1, to the editor.
        assertEquals(1L, editorIntent.getLongExtra("reply_id", 0));
        ReplyCommentActivity editor = Robolectric.buildActivity(ReplyCommentActivity.class, editorIntent).setup().get();
        ((EditText) editor.findViewById(R.id.reply_edit)).setText("再回复");
        editor.findViewById(R.id.reply_send).performClick();
        waitFor("sent", editor::isFinishing);
        // Comment 1 already had one reply, c4, so the new reply makes two.
        assertEquals(2, stored(1).getIntValue("reply_count"));
        shadowOf(comments).receiveResult(editorIntent, Activity.RESULT_OK, null);
        // One more newest row appears. The new reply is the newest, so it shows at row 5, quoting
        // c1.
        waitFor("reloaded", () -> rows(comments).getCount() == 2 + 3 + 5);
        assertEquals("回复 张三：c1", text(row(comments, 5), ExpandableCommentView.quoteTextId));
        assertEquals("再回复", text(row(comments, 5), ExpandableCommentView.bodyTextId));

        // c1 has moved down to row 9. Deleting it drops one row and removes the comment from the
        // server.
        menu(comments, 9).findViewById(R.id.tv_delete).performClick();
        waitFor("deleted and reloaded", () -> rows(comments).getCount() == 2 + 3 + 4);
        assertNull(stored(1));
        assertEquals(comments.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportIsRecordedOnceEvenAfterARestart() throws Exception {
        serve(0, site(1, 1, 3));
        CommentFloorListFourActivity comments = openComments();
        waitFor("page 1", () -> rows(comments).getCount() > 0);
        // newest first from row 5: c3 (a reply), c2, c1
        menu(comments, 7).findViewById(R.id.tv_report).performClick();
        waitFor("reported", () -> serverList("reports").size() == 1);
        waitFor("thanks", () -> comments.getString(R.string.thank_you_for_your_report).equals(ShadowToast.getTextOfLatestToast()));
        // A second report of the same comment is refused on the device, with no new server record.
        menu(comments, 7).findViewById(R.id.tv_report).performClick();
        assertEquals(comments.getString(R.string.reported_comment), ShadowToast.getTextOfLatestToast());
        menu(comments, 6).findViewById(R.id.tv_report).performClick();
        waitFor("the second reported", () -> serverList("reports").size() == 2);
        // Settling lets the kept report state be written before the list is opened again.
        settle();

        CommentFloorListFourActivity restarted = openComments();
        waitFor("page 1", () -> rows(restarted).getCount() > 0);
        settle();
        // Both reported comments, c2 and c1, are still known as reported on a new screen, and the
        // server keeps exactly two reports.
        for (int row : new int[]{6, 7}) {
            menu(restarted, row).findViewById(R.id.tv_report).performClick();
            assertEquals(restarted.getString(R.string.reported_comment), ShadowToast.getTextOfLatestToast());
        }
        settle();
        assertEquals(2, serverList("reports").size());
    }

    @Test
    public void aCommentIsLikedOnceAndStaysLikedAfterARestart() throws Exception {
        serve(0, site(1, 1, 2));
        CommentFloorListFourActivity comments = openComments();
        waitFor("page 1", () -> rows(comments).getCount() > 0);
        // row 5: c1, supported once
        View like = row(comments, 5).findViewById(CommentCardView.arrowId);
        // The arrow's content description holds the support count: 1 for c1.
        assertEquals("1", like.getContentDescription());
        assertFalse(like.isSelected());
        like.performClick();
        // The second click, on a freshly bound row, does not raise the count past 2, so a comment
        // is liked only once.
        row(comments, 5).findViewById(CommentCardView.arrowId).performClick();
        assertEquals("2", row(comments, 5).findViewById(CommentCardView.arrowId).getContentDescription());

        CommentFloorListFourActivity restarted = openComments();
        // The kept like is read in the background, so the test waits until the restarted row's
        // arrow shows as selected.
        waitFor("likes loaded", () -> rows(restarted).getCount() > 0
                && row(restarted, 5).findViewById(CommentCardView.arrowId).isSelected());
        row(restarted, 5).findViewById(CommentCardView.arrowId).performClick();
        // Clicking an already-liked comment leaves the count at 1 rather than adding to it.
        assertEquals("1", row(restarted, 5).findViewById(CommentCardView.arrowId).getContentDescription());
    }

    @Test
    public void withCommentsOffTheMenuOpensTheEditor() throws Exception {
        serve(0, site(0, 1, 0));
        CommentFloorListFourActivity comments = openComments();
        Comment comment = new Comment();
        comment.comment_id = 9;
        comment.passport = new com.sohu.cyan.android.sdk.entity.Passport();
        // The comment is built by hand, with only an id and an empty passport, because no list
        // loads while comments are off.
        CommentActionHelper.showCommentMenu(comments, new TextView(comments), 1003, "1003", "水利", null, 1, null, comment, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(9L, shadowOf(comments).getNextStartedActivityForResult().intent.getLongExtra("reply_id", 0));
    }
}
