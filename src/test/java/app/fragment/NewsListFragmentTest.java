package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.NativeListAty;
import com.drabetro.cloud.entities.MenuChildEntity;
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

/** The news lists of a channel ("entity"), hosted in a plain FragmentActivity, against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest extends CmsScreens {

    /** Channel 21: two slides, tops "top 1".."top t", items "item 1".."item n"; channel 22 has no news. */
    static String site(int items, int tops) {
        StringBuilder news = new StringBuilder("{\"menuid\":21,\"slot\":\"slide\",\"title\":\"s1\"},{\"menuid\":21,\"slot\":\"slide\",\"title\":\"s2\"}");
        for (int i = 1; i <= tops; i++) {
            news.append(",{\"menuid\":21,\"slot\":\"top\",\"categoryname\":\"推荐\",\"title\":\"top ").append(i).append("\"}");
        }
        for (int i = 1; i <= items; i++) {
            news.append(",{\"menuid\":21,\"contentid\":\"").append(i).append("\",\"title\":\"item ").append(i).append("\"}");
        }
        return "{\"news\":[" + news + "]}";
    }

    static <F extends BaseNewsFragment<?, ?>> F host(F fragment, int menuId) {
        MenuChildEntity channel = new MenuChildEntity();
        channel.setMenuid(menuId);
        Bundle args = new Bundle();
        args.putSerializable("entity", channel);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Scrolls the list to its end and lets it settle (a page it asks for would come within). */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        long end = System.currentTimeMillis() + 500;
        waitFor("scroll", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void pagesToTheLastPageRefreshesAndOpensTheTopListsMore() throws Exception {
        serve(0, site(25, 23));
        FiveNewsListFragment list = host(new FiveNewsListFragment(), 21);
        waitFor("page 1", () -> list.getCount() == 20);
        assertEquals("item 1", list.getItem(0).getTitle());
        assertTrue(list.slideView.hasData());

        list.topBannerContainer.findViewById(R.id.top_more).performClick();
        Intent more = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(NativeListAty.class.getName(), more.getComponent().getClassName());
        assertEquals("top/21", more.getStringExtra("trs_url"));
        assertEquals(-1, more.getIntExtra("list_type", 0));
        NativeListAty tops = Robolectric.buildActivity(NativeListAty.class, more).setup().get();
        assertEquals("推荐", ((TextView) tops.findViewById(R.id.title_view)).getText().toString());
        RecyclerView topList = tops.findViewById(R.id.rvTrs);
        waitFor("tops page 1", () -> topList.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) tops.findViewById(R.id.smart_refresh_layout)).autoLoadMore();
        waitFor("tops page 2", () -> topList.getAdapter().getItemCount() == 23);

        RecyclerView recycler = list.refreshView.getRefreshableView();
        scrollToEnd(recycler);
        waitFor("page 2", () -> list.getCount() == 25);
        assertEquals("item 25", list.getItem(24).getTitle());
        scrollToEnd(recycler);
        assertEquals("nextpage false: no page 3", 25, list.getCount());

        int port = stopServer();
        serve(port, site(3, 0));
        list.refreshView.doPullRefreshing(true, 0);
        waitFor("page 1 again", () -> list.getCount() == 3);
    }

    @Test
    public void noDataFailsWhenDownRetriesShowsTheCacheAndOpensTheDetail() throws Exception {
        serve(0, site(25, 0));
        ListNewsFragment2 empty = host(new ListNewsFragment2(), 22);
        waitFor("no data", () -> empty.getString(R.string.loading_empty).equals(shown(empty.loadingView)));

        int port = stopServer();
        ListNewsFragment2 list = host(new ListNewsFragment2(), 21);
        waitFor("failed", () -> list.getString(R.string.loading_failed).equals(shown(list.loadingView)));
        serve(port, site(25, 0));
        stateText(list.loadingView).performClick();
        waitFor("page 1", () -> list.getCount() == 20);
        assertNull(shown(list.loadingView));

        stopServer();
        ListNewsFragment2 cached = host(new ListNewsFragment2(), 21);
        waitFor("cached page 1", () -> cached.getCount() == 20);
        assertNull(shown(cached.loadingView));

        ListView listView = cached.listView;
        int first = listView.getHeaderViewsCount();
        listView.performItemClick(listView.getAdapter().getView(first + 1, null, listView), first + 1, first + 1);
        Intent detail = shadowOf(cached.getActivity()).getNextStartedActivity();
        assertEquals("item 2", ((NewItem) detail.getSerializableExtra("newItem")).getTitle());
        NewsItemEntity entity = (NewsItemEntity) detail.getSerializableExtra("entity");
        assertEquals("slides, then the list", 22, entity.getLists().size());
        assertEquals(3, entity.getPosition());
        assertEquals("s1", entity.getLists().get(0).getTitle());
    }
}
