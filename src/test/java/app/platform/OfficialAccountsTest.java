/*
 * Drives the official-account screens end to end under Robolectric against a stub server seeded by
 * site(): the accounts channel with its recommend and ask bars, an account's page with its
 * article, question, my-answer and unanswered tabs, and the subscribe-more screen. Each test seeds
 * the server with serve, opens an activity, finds fragments and lists through the PlatformScreens
 * helpers, then polls with waitFor because the screens load asynchronously. Assertions check both
 * what the views show and what server.store() holds after actions such as subscribing or deleting.
 * signIn must come before the member-only tabs and subscribing can show their results.
 */
package app.platform;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.activity.PlatformMoreActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.officialaccount.views.PublicPlatformAskBarView;
import com.drabetro.cloud.officialaccount.views.PublicPlatformRecommendView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.fragment.NewsContainerFragment;
import app.platform.fragment.PlatformHomeFragment;
import app.platform.fragment.PlatformHomeFragment2;
import app.platform.fragment.PlatformMyAnswerFragment;
import app.platform.fragment.PlatformMyAnswerFragment2;
import app.platform.fragment.PlatformNoAnswerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The accounts channel, an account's page with its Q&A tabs, and "subscribe more". */
@RunWith(RobolectricTestRunner.class)
public class OfficialAccountsTest extends PlatformScreens {

    /**
     * Builds the seed JSON: MENU first, then 25 articles, two account types, two accounts and four
     * questions. Articles alternate owners because accountId is "a" plus i % 2 + 1, so i = 1 gives
     * a2 and i = 2 gives a1. Account a1 therefore owns the 12 even-numbered articles and a2 the 13
     * odd ones, which is where the later counts of 12 come from.
     */
    static String site() {
        StringBuilder articles = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            // The comma is skipped only before the first element, so the joined array stays valid
            // JSON.
            articles.append(i > 1 ? "," : "").append("{\"contentId\":\"oa").append(i).append("\",\"accountId\":\"a").append(i % 2 + 1)
                    .append("\",\"title\":\"t").append(i).append("\"}");
        }
        // Questions q1 and q2 belong to a1 and carry answers. q3 and q4 belong to a2, are asked by
        // member 7 and have no answer, which the member's unanswered tab relies on.
        return "{" + MENU + "\"oa_articles\":[" + articles + "],\"oa_types\":[{\"id\":\"t1\",\"name\":\"政务\"},{\"id\":\"t2\",\"name\":\"媒体\"}],"
                + "\"oa_accounts\":[{\"accountId\":\"a1\",\"name\":\"柯坪发布\",\"typeid\":\"t1\",\"recommend\":true,\"issubscribeNum\":1},"
                + "{\"accountId\":\"a2\",\"name\":\"柯坪融媒\",\"typeid\":\"t2\",\"recommend\":true}],\"oa_questions\":["
                + "{\"faqid\":\"q1\",\"accountId\":\"a1\",\"memberId\":\"7\",\"nickname\":\"张三\",\"question\":\"补贴？\",\"answer\":\"到农业站\"},"
                + "{\"faqid\":\"q2\",\"accountId\":\"a1\",\"memberId\":\"8\",\"nickname\":\"李四\",\"question\":\"几点？\",\"answer\":\"九点\"},"
                + "{\"faqid\":\"q3\",\"accountId\":\"a2\",\"memberId\":\"7\",\"nickname\":\"张三\",\"question\":\"q3\"},"
                + "{\"faqid\":\"q4\",\"accountId\":\"a2\",\"memberId\":\"7\",\"nickname\":\"张三\",\"question\":\"q4\"}]}";
    }

    @Test
    public void theChannelShowsAccountsQuestionsAndPagedArticlesAndAnOpenedOneStaysRead() throws Exception {
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        NewsContainerFragment container = NewsContainersTest.open(home, 1);
        PlatformHomeFragment2 channel = find(container.getChildFragmentManager(), PlatformHomeFragment2.class);
        PullToRefreshRecyclerView refresh = channel.getView().findViewById(R.id.public_platform);
        RecyclerView list = refresh.getRefreshableView();
        // The first page holds 20 of the 25 articles. Pulling up fetches the remaining 5, bringing
        // the data adapter to 25.
        waitFor("page 1", () -> data(list).getDataSize() == 20);
        PublicPlatformRecommendView recommend = channel.getView().findViewById(R.id.recommend_public_platform);
        // The recommend bar's second child shows the second recommended account's name, and the
        // ask bar holds three children.
        assertEquals("柯坪融媒", ((TextView) recommend.getChildAt(1)).getText().toString());
        assertEquals(3, ((PublicPlatformAskBarView) channel.getView().findViewById(R.id.ask_bar_public_platform)).getChildCount());
        channel.onPullUpToRefresh(refresh);
        waitFor("page 2", () -> data(list).getDataSize() == 25);

        // Clicks the first article through a freshly bound holder rather than a laid-out row. This
        // must start the detail screen with contentid oa1 and record a read key made of the
        // PLATFORM prefix followed by the content id.
        channel.itemClick(0, row(data(list), list, 0).itemView);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(PlatformNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("oa1", detail.getStringExtra("contentid"));
        assertTrue(ReadedItemUtils.getInstance().getAllReadStrings(home).contains("PLATFORMoa1"));
        // The old first item is kept so the wait below can tell that the pull-down really replaced
        // the data with new objects. The reloaded first item must carry the read flag from the
        // stored key, while the second stays unread.
        Object before = data(list).getItem(0);
        channel.onPullDownToRefresh(refresh);
        waitFor("reloaded", () -> data(list).getItem(0) != before);
        assertEquals(1, ((PlatformItem) data(list).getItem(0)).getIsReaded());
        assertEquals(0, ((PlatformItem) data(list).getItem(1)).getIsReaded());

        // The first recommend child opens account a1's page, and the subscribe-more link starts
        // PlatformMoreActivity.
        recommend.getChildAt(0).performClick();
        assertEquals("a1", shadowOf(home).getNextStartedActivity().getStringExtra("accountid"));
        channel.getView().findViewById(R.id.subscribe_more_ll).performClick();
        assertEquals(PlatformMoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.finish();
    }

    @Test
    public void anAccountsPageListsItsArticlesAndQuestionsTheMembersQaAfterSignInAndDeletesByASwipe() throws Exception {
        serve(0, site());
        // Opens account a1 directly. Its 12 articles all fit on the first page.
        PublicPlatformDetailActivity page = Robolectric.buildActivity(PublicPlatformDetailActivity.class,
                new Intent().putExtra("accountid", "a1")).setup().get();
        RecyclerView articles = ((PullToRefreshRecyclerView) find(page.getSupportFragmentManager(), PlatformHomeFragment.class)
                .getView().findViewById(R.id.platform_home_recyclerview)).getRefreshableView();
        waitFor("the account's articles", () -> data(articles).getDataSize() == 12);
        ListView questions = ((PullToRefreshListView) find(page.getSupportFragmentManager(), PlatformMyAnswerFragment.class)
                .getView().findViewById(R.id.lv_platform_my_answer)).getRefreshableView();
        // Before sign-in the questions list holds three entries, and the one at position 1 does
        // not count as answered.
        waitFor("questions", () -> questions.getCount() == 3);
        assertFalse(((PlatformQAEntity) questions.getItemAtPosition(1)).isHasAnswer());

        PlatformMyAnswerFragment2 mine = find(page.getSupportFragmentManager(), PlatformMyAnswerFragment2.class);
        // Signed out, the my-questions tab shows its login hint. Its button starts login tagged
        // PLATFORMHOMEMYQA, and signIn completes that login as member 7.
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.rl_login_hint).getVisibility());
        mine.getView().findViewById(R.id.platform_login_in).performClick();
        assertEquals(LoginType.PLATFORMHOMEMYQA, shadowOf(page).getNextStartedActivity().getSerializableExtra("loginType"));
        signIn(LoginType.PLATFORMHOMEMYQA);
        ListView answered = ((PullToRefreshListView) mine.getView().findViewById(R.id.lv_platform_my_answer)).getRefreshableView();
        // After sign-in the tab hides the hint and lists the member's one answered question. A row
        // built through the adapter for it shows the answer view.
        waitFor("the member's answered", () -> answered.getCount() == 1);
        assertEquals(View.GONE, mine.getView().findViewById(R.id.rl_login_hint).getVisibility());
        PlatformQAEntity own = (PlatformQAEntity) answered.getItemAtPosition(0);
        assertTrue(own.isHasAnswer());
        assertEquals(View.VISIBLE, answered.getAdapter().getView(0, null, answered).findViewById(R.id.poa_answer_view).getVisibility());
        // signed in, only the member's own question shows as answered
        PublicPlatformDetailActivity again = Robolectric.buildActivity(PublicPlatformDetailActivity.class,
                new Intent().putExtra("accountid", "a1")).setup().get();
        ListView marked = ((PullToRefreshListView) find(again.getSupportFragmentManager(), PlatformMyAnswerFragment.class)
                .getView().findViewById(R.id.lv_platform_my_answer)).getRefreshableView();
        waitFor("marked", () -> marked.getCount() == 3);
        assertTrue(((PlatformQAEntity) marked.getItemAtPosition(1)).isHasAnswer());
        assertFalse(((PlatformQAEntity) marked.getItemAtPosition(2)).isHasAnswer());
        // The first page is no longer needed; the rest of the test runs on the second one.
        page.finish();

        // its unanswered tab loads by itself
        PlatformNoAnswerFragment unanswered = find(again.getSupportFragmentManager(), PlatformNoAnswerFragment.class);
        RecyclerView rows = unanswered.getView().findViewById(R.id.recycler_view);
        // Waits for the laid-out child count as well as the adapter count, because swipeAndDelete
        // finds rows through the layout manager and needs them on screen.
        waitFor("the member's unanswered", () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        // After row 1 is deleted, one row remains and the store still has three questions with q3
        // at index 2. So row 1 held q4.
        swipeAndDelete(rows, 1);
        waitFor("deleted", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals(3, server.store().getJSONArray("oa_questions").size());
        assertEquals("q3", server.store().getJSONArray("oa_questions").getJSONObject(2).getString("faqid"));

        // a question that is no longer the member's own stays
        server.store().getJSONArray("oa_questions").getJSONObject(2).put("memberId", "8");
        // q3 is handed to member 8 only in the store, so the screen still lists it but the server
        // now refuses to delete it. The refusal must raise the broke_delete_exception toast and
        // keep the row.
        swipeAndDelete(rows, 0);
        waitFor("refused", () -> again.getString(R.string.broke_delete_exception).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows.getAdapter().getItemCount());
        again.finish();
    }

    @Test
    public void anAccountsArticlesReloadedFromTheFirstPageLoadTheirNextPageAgain() throws Exception {
        serve(0, site());
        PublicPlatformDetailActivity page = Robolectric.buildActivity(PublicPlatformDetailActivity.class,
                new Intent().putExtra("accountid", "a1")).setup().get();
        PlatformHomeFragment home = find(page.getSupportFragmentManager(), PlatformHomeFragment.class);
        RecyclerView articles = ((PullToRefreshRecyclerView) home.getView().findViewById(R.id.platform_home_recyclerview)).getRefreshableView();
        // Account a1's 12 articles fit on one page, so the list starts out already at its last
        // page.
        waitFor("the account's last page", () -> data(articles).getDataSize() == 12);
        // Adds oa26 through oa45 to a1, raising it to 32 articles: a full first page of 20 and a
        // second page of 12.
        for (int i = 26; i <= 45; i++) {
            server.store().getJSONArray("oa_articles").add(JSON.parseObject("{\"contentId\":\"oa" + i + "\",\"accountId\":\"a1\"}"));
        }
        // Reloading from the first page must reset paging. Scrolling to position 19 then fetches
        // the next page, bringing the count to 20 + 12 = 32.
        home.reloadFromFirstPage();
        waitFor("page 1 again", () -> data(articles).getDataSize() >= 20);
        articles.scrollToPosition(19);
        waitFor("page 2", () -> data(articles).getDataSize() == 32);
        page.finish();
    }

    /** A left swipe on the row shows its menu; its item is tapped. */
    static void swipeAndDelete(RecyclerView rows, int position) {
        // The row must already be laid out. Otherwise findViewByPosition returns null and the
        // first dispatch throws.
        ViewGroup row = (ViewGroup) rows.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        // A press at x = 300 and a release at x = 100 fifty milliseconds later, at the same
        // height, make a 200-pixel move to the left with no moves in between.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        // The menu is the row's second child and must be visible after the swipe. Its first child
        // is the item the tests use to delete.
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
    }

    @Test
    public void subscribeMoreListsTypesAndAccountsAndSubscribing() throws Exception {
        serve(0, site());
        // Subscribing needs a member, so the test signs in first with the plain login type.
        signIn(LoginType.LOGIN);
        PlatformMoreActivity more = Robolectric.buildActivity(PlatformMoreActivity.class).setup().get();
        ListView types = more.findViewById(R.id.platform_type_list);
        ListView accounts = more.findViewById(R.id.platform_account_list);
        // Two types are listed, and the accounts list shows one account at first.
        waitFor("types", () -> types.getCount() == 2 && accounts.getCount() == 1);
        // Rows are built afresh through getView each time, so the texts read back come from the
        // adapter's data rather than from the tapped view.
        View row = accounts.getAdapter().getView(0, null, accounts);
        assertEquals(more.getString(R.string.subscribe), ((TextView) row.findViewById(R.id.platform_indicator_state)).getText().toString());
        // Tapping the indicator subscribes. The rebuilt row reads booked, its message reads 1人订阅,
        // and the store gains one oa_subscriptions entry.
        row.findViewById(R.id.platform_indicator_state).performClick();
        waitFor("booked", () -> more.getString(R.string.booked).equals(((TextView) accounts.getAdapter().getView(0, null, accounts)
                .findViewById(R.id.platform_indicator_state)).getText().toString()));
        assertEquals("1人订阅", ((TextView) accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.platform_msg)).getText().toString());
        assertEquals(1, server.store().getJSONArray("oa_subscriptions").size());

        // Selecting the second type swaps the accounts list to 柯坪融媒, and tapping that row opens
        // account a2's page.
        types.performItemClick(null, 1, 1);
        assertEquals("柯坪融媒", ((TextView) accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.platform_title)).getText().toString());
        accounts.performItemClick(null, 0, 0);
        assertEquals("a2", shadowOf(more).getNextStartedActivity().getStringExtra("accountid"));
    }
}
