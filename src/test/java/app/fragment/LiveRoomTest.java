/*
 * Tests of a live room reached from the launcher's live menu, run under Robolectric against a site
 * served with three rooms. openRoom clicks a room in the live list and builds the room activity
 * from the started intent, and tab picks one of its three tab fragments. The tests cover pinned
 * posts, day labels, paging and polling of the posts tab. They also cover likes across sign-in,
 * empty and failed loads and retry, and the chat's order and polling. The rest covers the related
 * tab's list, link and special, with the special's tags and its five-minute disk cache. Polling is
 * driven by advancing the main looper, and the server's store is edited in place so a fresh load
 * can be told from a kept one.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LiveActivity;
import com.drabetro.cloud.activities.LiveDetailActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A live room from the launcher's live menu: its posts, chat and related tabs, and the special of a related tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends CmsScreens {

    /**
     * A fixed instant in epoch seconds; DAY2 is exactly one day (86,400 s) later, so posts fall on
     * two calendar days.
     */
    static final long DAY1 = 1716170400L;
    static final long DAY2 = DAY1 + 86_400;

    /** Rooms 301 (22 posts, 1 and 5 pinned, over two days; 15 chats; 17 related news), 302 (a special), 303 (a link). */
    static String site(int template) {
        // Posts 1 to 15 fall on DAY1 (post 15 at DAY1 + 900), posts 16 to 22 on DAY2 (post 16 at
        // DAY2 + 960). Each post's likes equal its id, so p22 starts with 22 and p21 with 21.
        // Posts 1 and 5 are pinned.
        JSONArray posts = new JSONArray();
        for (int i = 1; i <= 22; i++) {
            posts.add(JSONObject.parseObject("{\"liveid\":301,\"id\":" + i + ",\"text\":\"p" + i + "\",\"author\":\"融媒\",\"likes\":" + i
                    + ",\"pinned\":" + (i == 1 || i == 5) + ",\"published_ts\":\"" + (i <= 15 ? DAY1 + i * 60 : DAY2 + i * 60) + "\"}"));
        }
        JSONArray chats = new JSONArray();
        // Fifteen chats for room 301, one second apart on DAY2.
        for (int i = 1; i <= 15; i++) {
            chats.add(JSONObject.parseObject("{\"liveid\":301,\"id\":" + i + ",\"text\":\"c" + i + "\",\"nickname\":\"n\",\"published_ts\":\"" + (DAY2 + i) + "\"}"));
        }
        StringBuilder news = new StringBuilder();
        // Seventeen related news items for room 301, contentids 3001 to 3017 titled r1 to r17,
        // enough for a second page after 15.
        for (int i = 1; i <= 17; i++) {
            news.append(i > 1 ? "," : "").append("{\"liveid\":301,\"contentid\":\"").append(3000 + i).append("\",\"appid\":1,\"title\":\"r").append(i).append("\"}");
        }
        StringBuilder tags = new StringBuilder();
        // Nine tags t1 to t9, each with a single item (contentid 2111 to 2119, titled s1 to s9).
        for (int i = 1; i <= 9; i++) {
            tags.append(i > 1 ? "," : "").append("{\"tag\":\"t").append(i).append("\",\"lists\":[{\"contentid\":\"").append(2110 + i)
                    .append("\",\"appid\":1,\"title\":\"s").append(i).append("\"}]}");
        }
        String room = "\"appid\":6,\"siteid\":\"1\",\"live_is_start\":1,\"live_starttime\":\"s\",\"live_endtime\":\"e\"";
        // Rooms 301, 302 and 303 in list order, so positions 0, 1 and 2 open them. Related types:
        // 301 a news list, 302 the special 2101, 303 a link URL. Member 7 already likes post 22 of
        // room 301; all posts and chats belong to 301, leaving 303 empty.
        return "{\"template\":" + template + ",\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":3,\"name\":\"直播\",\"type\":2}],"
                + "\"lives\":[{\"contentid\":\"301\",\"title\":\"两会\"," + room + "},{\"contentid\":\"302\",\"title\":\"杏花节\"," + room + "},"
                + "{\"contentid\":\"303\",\"title\":\"答疑\"," + room + "}],"
                + "\"members\":[{\"memberid\":7,\"username\":\"zs\",\"password\":\"pw\",\"nickname\":\"张三\"}],"
                + "\"live_posts\":" + posts + ",\"live_chats\":" + chats + ",\"live_likes\":[{\"memberid\":\"7\",\"liveid\":301,\"id\":22}],"
                + "\"live_related\":[{\"liveid\":301,\"type\":\"2\"},{\"liveid\":302,\"type\":\"1\",\"id\":2101},"
                + "{\"liveid\":303,\"type\":\"3\",\"url\":\"http://127.0.0.1/live/303.html\"}],\"news\":[" + news + "],"
                + "\"specials\":[{\"contentid\":\"2101\",\"title\":\"杏花节专题\",\"desc\":\"春天\",\"type\":1,\"qtime\":1,"
                + "\"toparea\":{\"toptype\":2,\"thumbs\":[{\"contentid\":\"2120\",\"appid\":1,\"title\":\"幻灯\"}],\"thumbstotal\":1},"
                + "\"list\":[" + tags + "]}]}";
    }

    /** Chooses the live menu, then the room at position in its list: the room's screen. */
    static LiveDetailActivity openRoom(int position) {
        Intent liveList = com.drabetro.cloud.activities.LiveActivityTest.chooseLive();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, liveList).setup().get();
        RecyclerView rooms = live.findViewById(R.id.recycler_view);
        // All three rooms must be listed before a position is clicked.
        waitFor("rooms", () -> rooms.getAdapter().getItemCount() == 3);
        // Calls the item listener directly; the view argument is not needed for the tests to pass.
        live.onItemClick(null, position);
        Intent room = shadowOf(live).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), room.getComponent().getClassName());
        // Building from the started intent keeps the extras the live list put in it.
        return Robolectric.buildActivity(LiveDetailActivity.class, room).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F tab(LiveDetailActivity room, Class<F> type) {
        // Returns the first fragment of the type; get() throws if none is attached.
        return (F) room.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    static ListView posts(LiveDetailActivity room) {
        return ((PullToRefreshListView) tab(room, LiveContentFragment.class).getView().findViewById(R.id.live_listview)).getRefreshableView();
    }

    static LiveMetaDataEntity post(ListView list, int row) {
        // The row index counts header views, so callers add the header count.
        return (LiveMetaDataEntity) list.getAdapter().getItem(row);
    }

    static String date(long seconds) {
        // Formats in the JVM's default time zone with a day-only pattern; expected labels are
        // built the same way.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    @Test
    public void aRoomShowsPinnedAndNewestPostsByDayLoadsNewerAndOlderAndPolls() throws Exception {
        serve(0, site(0));
        LiveDetailActivity room = openRoom(0);
        assertEquals(3, room.getSupportFragmentManager().getFragments().size());
        ListView list = posts(room);
        waitFor("posts", () -> list.getAdapter().getCount() > 1);
        // Pinned posts 1 and 5 sit in one header view and are not among the rows.
        assertEquals("the pinned posts head the list", 1, list.getHeaderViewsCount());
        int headers = list.getHeaderViewsCount();
        // The first row is the newest post, p22, carrying DAY2's label; p21 below it shares the
        // day and has none.
        assertEquals("p22", post(list, headers).getText());
        assertEquals(date(DAY2), post(list, headers).date);
        assertNull(post(list, headers + 1).date);
        assertEquals(22, post(list, headers).getLikes());

        // The posts fragment is itself the refresh listener, so calling it directly loads the next
        // older page.
        PullToRefreshBases.OnRefreshListener<ListView> content = tab(room, LiveContentFragment.class);
        PullToRefreshListView refresh = (PullToRefreshListView) list.getParent();
        content.onPullUpToRefresh(refresh);
        // The rows are p22 down to p2 without pinned p5 and p1: 17 + 3 = 20. p22 to p16 are seven
        // DAY2 rows, so p15 at headers + 7 is first with DAY1's label.
        waitFor("older", () -> list.getAdapter().getCount() == headers + 20);
        assertEquals("a day's label only on its newest post, across pages", List.of(headers, headers + 7),
                IntStream.range(headers, headers + 20).filter(row -> post(list, row).date != null).boxed().toList());
        assertEquals(date(DAY1), post(list, headers + 7).date);
        assertEquals("the pinned posts stay", 1, list.getHeaderViewsCount());
        assertEquals("p2", post(list, headers + 19).getText());
        // No older unpinned posts remain, so further pulls add no rows.
        content.onPullUpToRefresh(refresh);
        settle();
        content.onPullUpToRefresh(refresh);
        settle();
        assertEquals(headers + 20, list.getAdapter().getCount());

        // a newer post arrives with the next poll and dots the tab when the list is not at its top
        list.setSelection(headers + 10);
        // p23 at DAY2 + 2000 is newer than p22 (DAY2 + 1320).
        server.store().getJSONArray("live_posts").add(JSONObject.parseObject("{\"liveid\":301,\"id\":23,\"text\":\"p23\","
                + "\"published_ts\":\"" + (DAY2 + 2000) + "\"}"));
        // Advancing the main looper 10 seconds lets the scheduled poll run.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor("polled", () -> "p23".equals(post(list, headers).getText()));
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_dot_content).getVisibility());
        assertEquals(date(DAY2), post(list, headers).date);
        assertNull("p22's label merges into p23's", post(list, headers + 1).date);

        // the posts tab pauses when left: no more polling
        room.findViewById(R.id.live_tab_chat).performClick();
        server.store().getJSONArray("live_posts").add(JSONObject.parseObject("{\"liveid\":301,\"id\":24,\"text\":\"p24\",\"published_ts\":\"" + (DAY2 + 3000) + "\"}"));
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        settle();
        assertEquals("p23", post(list, headers).getText());
    }

    @Test
    public void likesShowCountsAndAMembersLikesAfterSignIn() throws Exception {
        serve(0, site(0));
        LiveDetailActivity room = openRoom(0);
        ListView list = posts(room);
        waitFor("posts", () -> list.getAdapter().getCount() > 1);
        int headers = list.getHeaderViewsCount();
        // The first post row's like button; with no member signed in it starts login with
        // LoginType.LOGIN.
        View like = list.getAdapter().getView(headers, null, list).findViewById(R.id.live_item_like);
        like.performClick();
        assertEquals(LoginType.LOGIN, shadowOf(room).getNextStartedActivity().getSerializableExtra("loginType"));

        // Signs in as member 7, whose stored like on post 22 then marks p22's row.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("loginType", LoginType.LOGIN)).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("zs");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_submit).performClick();
        waitFor("the member's likes", () -> post(list, headers).isLiked());
        View other = list.getAdapter().getView(headers + 1, null, list).findViewById(R.id.live_item_like);
        // Liking p21 raises its count from 21 to 22.
        other.performClick();
        waitFor("liked", () -> post(list, headers + 1).isLiked());
        assertEquals(22, post(list, headers + 1).getLikes());

        // the member's likes answer before the posts: those that arrive later show as liked
        Object kept = server.store().remove("live_posts");
        ListView later = posts(openRoom(0));
        settle();
        server.store().put("live_posts", kept);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor("posts", () -> later.getAdapter().getCount() > 1);
        assertTrue(post(later, headers).isLiked() && post(later, headers + 1).isLiked());
    }

    @Test
    public void emptyRoomsShowTheirStatesAndADownServerFailsUntilRetried() throws Exception {
        serve(0, site(0));
        // Room 303 has no posts or chats, so both tabs show their empty texts.
        LiveDetailActivity empty = openRoom(2);
        LoadingView posts = tab(empty, LiveContentFragment.class).getView().findViewById(R.id.loading_view);
        LoadingView chat = tab(empty, LiveChatFragment.class).getView().findViewById(R.id.loading_view);
        waitFor("empty", () -> shown(posts) != null && shown(chat) != null);
        assertEquals(empty.getString(R.string.no_live_data), shown(posts));
        assertEquals(empty.getString(R.string.no_chat_data), shown(chat));

        Intent liveList = com.drabetro.cloud.activities.LiveActivityTest.chooseLive();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, liveList).setup().get();
        RecyclerView rooms = live.findViewById(R.id.recycler_view);
        waitFor("rooms", () -> rooms.getAdapter().getItemCount() == 3);
        live.onItemClick(null, 0);
        Intent intent = shadowOf(live).getNextStartedActivity();
        // The server is stopped after the room's intent is taken, so the room built next fails on
        // both tabs.
        int port = stopServer();
        LiveDetailActivity down = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup().get();
        LoadingView failed = tab(down, LiveContentFragment.class).getView().findViewById(R.id.loading_view);
        LoadingView chatFailed = tab(down, LiveChatFragment.class).getView().findViewById(R.id.loading_view);
        waitFor("failed", () -> shown(failed) != null && shown(chatFailed) != null);
        assertEquals(down.getString(R.string.loading_failed), shown(failed));
        // Restarts on the port it had, then each tab's state text retries its load.
        serve(port, site(0));
        stateText(failed).performClick();
        stateText(chatFailed).performClick();
        ListView downChat = ((PullToRefreshListView) tab(down, LiveChatFragment.class).getView()
                .findViewById(R.id.live_pull_listview)).getRefreshableView();
        waitFor("posts retried", () -> posts(down).getAdapter().getCount() > 1);
        waitFor("chat retried", () -> downChat.getAdapter().getCount() > 0);
    }

    @Test
    public void theChatShowsTheNewestPageOlderAtTheTopAndPollsIntoTheHostsLine() throws Exception {
        serve(0, site(0));
        LiveDetailActivity room = openRoom(0);
        LiveChatFragment chat = tab(room, LiveChatFragment.class);
        ListView messages = ((PullToRefreshListView) chat.getView().findViewById(R.id.live_pull_listview)).getRefreshableView();
        // the newest page, then (its top on screen) the older ones above it
        waitFor("chat", () -> messages.getAdapter().getCount() == 15);
        assertEquals("c15", ((LiveMetaDataEntity) messages.getAdapter().getItem(14)).getText());
        assertEquals("c1", ((LiveMetaDataEntity) messages.getAdapter().getItem(0)).getText());
        assertTrue(((TextView) room.findViewById(R.id.live_chat_line)).getText().toString().endsWith("c5"));

        // Leaving the bottom of the chat is what makes the polled message raise the chat tab's
        // dot.
        messages.setSelection(5);
        server.store().getJSONArray("live_chats").add(JSONObject.parseObject("{\"liveid\":301,\"id\":16,\"text\":\"c16\",\"published_ts\":\"1\"}"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The polled c16 is appended at the bottom, row 15, and replaces the text of the chat
        // line.
        waitFor("polled", () -> messages.getAdapter().getCount() == 16);
        assertEquals("c16", ((LiveMetaDataEntity) messages.getAdapter().getItem(15)).getText());
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_dot_chat).getVisibility());
        assertEquals("c16", ((TextView) room.findViewById(R.id.live_chat_line)).getText().toString());
    }

    @Test
    public void relatedListsPageToTheEndAndOpenDetailsLinksShowTheirPage() throws Exception {
        serve(0, site(0));
        LiveDetailActivity room = openRoom(0);
        // Opening the related tab makes it build its single child list.
        room.findViewById(R.id.live_tab_related).performClick();
        LiveRelatedFragment related = tab(room, LiveRelatedFragment.class);
        waitFor("the list", () -> related.getChildFragmentManager().getFragments().size() == 1);
        NewsItemListFragment list = (NewsItemListFragment) related.getChildFragmentManager().getFragments().get(0);
        // Page 1 holds 15 of the 17 related items; selecting row 14, the last, loads the remaining
        // 2.
        waitFor("page 1", () -> list.getItems().size() == 15);
        PullToRefreshListView refresh = list.getView().findViewById(R.id.newslistview);
        ListView listView = refresh.getRefreshableView();
        listView.setSelection(14);
        waitFor("page 2", () -> list.getItems().size() == 17);
        // Row 1 is r2 because the list has no header rows before r1.
        listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
        Intent detail = shadowOf(room).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r2", ((NewItem) detail.getSerializableExtra("newItem")).getTitle());

        // Room 303's related entry is a link, shown by a LinkFragment that loads its URL.
        LiveDetailActivity linkRoom = openRoom(2);
        LiveRelatedFragment linked = tab(linkRoom, LiveRelatedFragment.class);
        waitFor("the link", () -> linked.getChildFragmentManager().getFragments().size() == 1);
        LinkFragment link = (LinkFragment) linked.getChildFragmentManager().getFragments().get(0);
        waitFor("loaded", () -> "http://127.0.0.1/live/303.html".equals(shadowOf(link.getWebView()).getLastLoadedUrl()));
    }

    @Test
    public void withTemplateFiveTheRelatedListAndSpecialAreRecyclerLists() throws Exception {
        // Template 5 swaps the related list and the special for NewsItemFragment and
        // FiveSpecialFragment.
        serve(0, site(5));
        LiveDetailActivity room = openRoom(0);
        LiveRelatedFragment related = tab(room, LiveRelatedFragment.class);
        waitFor("the list", () -> related.getChildFragmentManager().getFragments().size() == 1);
        NewsItemFragment list = (NewsItemFragment) related.getChildFragmentManager().getFragments().get(0);
        waitFor("page 1", () -> list.getItems().size() == 15);
        FiveSpecialFragment special = (FiveSpecialFragment) waitForChild(tab(openRoom(1), LiveRelatedFragment.class));
        // 18 rows are nine tags with one item each, as in the list-based special below.
        waitFor("the special's items", () -> special.getItemCount() == 18);
    }

    @Test
    @Config(instrumentedPackages = "app.fragment")
    public void aSpecialShowsItsTopAndTagsScrollsToATagOpensItemsAndIsKeptForFiveMinutes() throws Exception {
        serve(0, site(0));
        LiveDetailActivity room = openRoom(1);
        LiveRelatedFragment related = tab(room, LiveRelatedFragment.class);
        waitFor("the special", () -> related.getChildFragmentManager().getFragments().size() == 1);
        SpecialFragment special = (SpecialFragment) related.getChildFragmentManager().getFragments().get(0);
        waitFor("its items", () -> special.getItemCount() == 18);
        View view = special.getView();
        assertEquals("杏花节专题", ((TextView) view.findViewById(R.id.special_title)).getText().toString());
        assertEquals("春天", ((TextView) view.findViewById(R.id.top_summary)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.top_content).getVisibility());
        GridView tags = view.findViewById(R.id.category_gridview);
        // The grid shows seven tags and a more entry (8); clicking more shows all nine.
        assertEquals("7 tags and more", 8, tags.getAdapter().getCount());
        assertEquals(room.getString(R.string.more), tags.getAdapter().getItem(7));
        tags.getAdapter().getView(7, null, tags).performClick();
        assertEquals(9, tags.getAdapter().getCount());
        ListView items = ((PullToRefreshListView) view.findViewById(R.id.speciallistview)).getRefreshableView();
        // Tag index 4 is t5; with two rows per tag its row is 4 × 2 = 8, after the header views.
        tags.getAdapter().getView(4, null, tags).performClick();
        waitFor("t5's row on top", () -> items.getFirstVisiblePosition() == 8 + items.getHeaderViewsCount());
        // Row 0 is t1's label and row 1 its item s1.
        items.performItemClick(items.getAdapter().getView(items.getHeaderViewsCount() + 1, null, items), items.getHeaderViewsCount() + 1, 0);
        Intent detail = shadowOf(room).getNextStartedActivity();
        assertEquals("s1", ((NewItem) detail.getSerializableExtra("newItem")).getTitle());

        // kept on disk: shown again as it was, reloaded only after five minutes
        server.store().getJSONArray("specials").getJSONObject(0).put("title", "改过的专题");
        LiveDetailActivity again = openRoom(1);
        SpecialFragment kept = (SpecialFragment) waitForChild(tab(again, LiveRelatedFragment.class));
        waitFor("kept", () -> kept.getItemCount() == 18);
        settle();
        assertEquals("杏花节专题", ((TextView) kept.getView().findViewById(R.id.special_title)).getText().toString());
        // Six minutes is past the five-minute lifetime, so the next open reloads and shows the new
        // title.
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);
        LiveDetailActivity later = openRoom(1);
        SpecialFragment reloaded = (SpecialFragment) waitForChild(tab(later, LiveRelatedFragment.class));
        waitFor("reloaded", () -> "改过的专题".equals(((TextView) reloaded.getView().findViewById(R.id.special_title)).getText().toString()));
    }

    @Test
    public void aSpecialWithATopAndNoTagsShowsItsTop() throws Exception {
        serve(0, site(0));
        // Without a tag list the special still shows its top, and the loading view shows no state
        // text.
        server.store().getJSONArray("specials").getJSONObject(0).remove("list");
        SpecialFragment special = (SpecialFragment) waitForChild(tab(openRoom(1), LiveRelatedFragment.class));
        waitFor("its top", () -> special.getView() != null
                && "杏花节专题".equals(((TextView) special.getView().findViewById(R.id.special_title)).getText().toString()));
        assertEquals(View.VISIBLE, special.getView().findViewById(R.id.top_content).getVisibility());
        assertNull(shown(special.getView().findViewById(R.id.loading_view)));
    }

    /**
     * Waits for the related tab's single child fragment and returns it.
     */
    static Fragment waitForChild(LiveRelatedFragment related) {
        waitFor("the child", () -> related.getChildFragmentManager().getFragments().size() == 1);
        return related.getChildFragmentManager().getFragments().get(0);
    }

    static void settle() throws InterruptedException {
        // Sleeps 300 ms so background requests can finish, then passes through waitFor with a
        // condition that already holds.
        Thread.sleep(300);
        waitFor("background work", () -> true);
    }
}
