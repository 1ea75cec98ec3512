/*
 * Robolectric tests for a channel's news lists. site builds a two-menu site whose menu 21 holds
 * two slides, a chosen number of top items and plain items, and whose template number picks the
 * list fragment type. host selects a menu in the launcher's side list and returns the list
 * fragment showing it. scrollToEnd scrolls a RecyclerView and waits half a second for any next
 * page. The tests page through menu 21 and open the full list of top items. They also cover empty,
 * failed, retried and cached loads and the detail Intent.
 */
package app.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NativeListAty;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news lists of a channel, reached through the launcher's news menus, against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest extends CmsScreens {

    /** News menus 22 (no news) and 21: slides, tops "top 1".., items "item 1"..; the template picks the lists. */
    static String site(int template, int items, int tops) {
        // Slides come first, then tops, then items. Plain items get contentids 1 to items, and the
        // two slides sit at the front of the news list.
        StringBuilder news = new StringBuilder("{\"menuid\":21,\"slot\":\"slide\",\"title\":\"s1\"},{\"menuid\":21,\"slot\":\"slide\",\"title\":\"s2\"}");
        for (int i = 1; i <= tops; i++) {
            news.append(",{\"menuid\":21,\"slot\":\"top\",\"categoryname\":\"推荐\",\"title\":\"top ").append(i).append("\"}");
        }
        for (int i = 1; i <= items; i++) {
            news.append(",{\"menuid\":21,\"contentid\":\"").append(i).append("\",\"title\":\"item ").append(i).append("\"}");
        }
        // Menu 22 is listed before 21 and has no news, which gives the empty-state case.
        return "{\"template\":" + template + ",\"menu\":[{\"menuid\":22,\"name\":\"b\",\"type\":1},"
                + "{\"menuid\":21,\"name\":\"a\",\"type\":1}],\"news\":[" + news + "]}";
    }

    /** Chooses the channel's menu in the launcher: the channel's list in the container it shows. */
    @SuppressWarnings("unchecked")
    static <F extends BaseNewsFragment<?, ?>> F host(HomeBaseActivity home, int menuId) {
        // Waits until the side menu has names, then clicks each row whose MenuEntity id matches.
        // The main looper is idled so the fragment transaction runs before the container is read.
        waitFor("menus", () -> menuNames(home) != null);
        ListView menus = home.findViewById(R.id.frameleft_listview);
        for (int i = 0; i < menus.getCount(); i++) {
            if (((MenuEntity) menus.getItemAtPosition(i)).getMenuid() == menuId) {
                menus.performItemClick(menus.getAdapter().getView(i, null, menus), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        Fragment container = home.getSupportFragmentManager().findFragmentById(R.id.content_container);
        Fragment[] list = new Fragment[1];
        // The cast assumes every child with a view is a BaseNewsFragment. The caller picks F, so
        // the cast to F is unchecked.
        waitFor("channel " + menuId, () -> (list[0] = container.getChildFragmentManager().getFragments().stream().filter(child ->
                child.getView() != null && ((BaseNewsFragment<?, ?>) child).menuEntity.getMenuid() == menuId).findFirst().orElse(null)) != null);
        return (F) list[0];
    }

    /** Scrolls the list to its end and lets it settle (a page it asks for would come within). */
    static void scrollToEnd(RecyclerView list) {
        // The wait is a fixed 500 ms of wall-clock time rather than a condition, so it can also
        // show that no further page arrives.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        long end = System.currentTimeMillis() + 500;
        waitFor("scroll", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void pagesToTheLastPageRefreshesAndOpensTheTopListsMore() throws Exception {
        // 25 items and 23 tops give the list two pages (20, then 25 in all) and the tops two pages
        // (20, then 23).
        serve(0, site(TemplateManager.TEMPLATE_FIVE, 25, 23));
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        FiveNewsListFragment list = host(home, 21);
        waitFor("page 1", () -> list.getCount() == 20);
        assertEquals("item 1", list.getItem(0).getTitle());
        assertTrue(list.slideView.hasData());

        // The top-more button starts NativeListAty with trs_url top/21 and list_type -1. Its title
        // must show the tops' category name 推荐.
        list.topBannerContainer.findViewById(R.id.top_more).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(NativeListAty.class.getName(), more.getComponent().getClassName());
        assertEquals("top/21", more.getStringExtra("trs_url"));
        assertEquals(-1, more.getIntExtra("list_type", 0));
        NativeListAty tops = Robolectric.buildActivity(NativeListAty.class, more).setup().get();
        assertEquals("推荐", ((TextView) tops.findViewById(R.id.title_view)).getText().toString());
        RecyclerView topList = tops.findViewById(R.id.rvTrs);
        waitFor("tops page 1", () -> topList.getAdapter().getItemCount() == 20);
        SmartRefreshLayout topsMore = tops.findViewById(R.id.smart_refresh_layout);
        // A load-more while the server is stopped fails. After serving again, the next load-more
        // must still reach 23 items, so the test checks that the failed attempt does not use up
        // page 2.
        int port = stopServer();
        topsMore.autoLoadMore();
        long failed = System.currentTimeMillis() + 500;
        waitFor("the failed page", () -> System.currentTimeMillis() > failed);
        serve(port, site(TemplateManager.TEMPLATE_FIVE, 25, 23));
        topsMore.autoLoadMore();
        waitFor("tops page 2 after a failed one", () -> topList.getAdapter().getItemCount() == 23);

        RecyclerView recycler = list.refreshView.getRefreshableView();
        scrollToEnd(recycler);
        waitFor("page 2", () -> list.getCount() == 25);
        assertEquals("item 25", list.getItem(24).getTitle());
        scrollToEnd(recycler);
        assertEquals("nextpage false: no page 3", 25, list.getCount());

        // Refreshing after serving a 3-item site must replace the 25 loaded items with a first
        // page of 3.
        stopServer();
        serve(port, site(TemplateManager.TEMPLATE_FIVE, 3, 0));
        list.refreshView.doPullRefreshing(true, 0);
        waitFor("page 1 again", () -> list.getCount() == 3);
    }

    @Test
    public void noDataFailsWhenDownRetriesShowsTheCacheAndOpensTheDetail() throws Exception {
        serve(0, site(0, 25, 0));
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        // Menu 22 has no news, so its list must show the empty text.
        ListNewsFragment2 empty = host(home, 22);
        waitFor("no data", () -> empty.getString(R.string.loading_empty).equals(shown(empty.loadingView)));

        // Menu 21 opened while the server is stopped shows the failed text. Clicking it once the
        // server is back loads page 1 and hides the state.
        int port = stopServer();
        ListNewsFragment2 list = host(home, 21);
        waitFor("failed", () -> list.getString(R.string.loading_failed).equals(shown(list.loadingView)));
        serve(port, site(0, 25, 0));
        stateText(list.loadingView).performClick();
        waitFor("page 1", () -> list.getCount() == 20);
        assertNull(shown(list.loadingView));

        // Opening menu 21 again with the server stopped still shows 20 items and no state text, so
        // the earlier page came from the cache.
        stopServer();
        ListNewsFragment2 cached = host(home, 21);
        waitFor("cached page 1", () -> cached.getCount() == 20);
        assertNull(shown(cached.loadingView));

        ListView listView = cached.listView;
        // Position 0 is the slides row, which starts nothing.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        assertNull("the slides' row opens no item", shadowOf(home).getNextStartedActivity());
        int first = listView.getHeaderViewsCount();
        // first + 1 is the second item, "item 2". The entity lists 2 slides and then 20 items (22
        // in all), and position 3 is that item's zero-based index: slides at 0 and 1, item 1 at 2,
        // item 2 at 3.
        listView.performItemClick(listView.getAdapter().getView(first + 1, null, listView), first + 1, first + 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("item 2", ((NewItem) detail.getSerializableExtra("newItem")).getTitle());
        NewsItemEntity entity = (NewsItemEntity) detail.getSerializableExtra("entity");
        assertEquals("slides, then the list", 22, entity.getLists().size());
        assertEquals(3, entity.getPosition());
        assertEquals("s1", entity.getLists().get(0).getTitle());
    }
}
