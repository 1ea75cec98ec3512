/*
 * Robolectric tests for a politicians channel, opened as the third tab of the launcher's second
 * menu and fed by a local server whose content `site()` builds. Each test serves the feed, starts
 * the home activity, finds the shown `PoliticianFragment` through `open`, and then drives it:
 * scrolling to the end, pulling down, posting location entities on the default `EventBus`, tapping
 * headers, and stopping or restarting the server. The assertions read the fragment's adapter,
 * slide view, started intents and toasts. Counts rest on 25 feed items and pages of 20.
 */
package app.fragment;

import android.widget.ListView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.activities.PoliticianLocationListActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PoliticianLocationListEntity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A politicians channel: slides, items by location, paging, and its failure states. */
@RunWith(RobolectricTestRunner.class)
public class PoliticianTest extends CmsScreens {

    /**
     * Builds the feed with one slide at location 1 and 25 list items. Item i gets content id 6000
     * + i, title "z" + i, and location 1 when i is odd and 2 when it is even. Location 1 therefore
     * holds 13 items (z1, z3 … z25) and location 2 holds 12.
     */
    static String site() {
        StringBuilder items = new StringBuilder("{\"slot\":\"slide\",\"contentid\":\"s1\",\"title\":\"幻灯\",\"location\":1}");
        for (int i = 1; i <= 25; i++) {
            items.append(",{\"contentid\":\"").append(6000 + i).append("\",\"appid\":1,\"title\":\"z").append(i)
                    .append("\",\"location\":").append(i % 2 == 1 ? 1 : 2).append("}");
        }
        // The second menu's submenu has three entries, and the last one, of type 7, is the
        // politicians channel that `open` reaches as tab index 2.
        return "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":11,\"name\":\"政务\",\"type\":1,\"haschild\":true,"
                + "\"submenu\":[{\"menuid\":111,\"name\":\"新闻\",\"type\":1},{\"menuid\":112,\"name\":\"要事\",\"type\":1},"
                + "{\"menuid\":113,\"name\":\"问政\",\"type\":7}]}],"
                + "\"politicians\":[" + items + "]}";
    }

    /** The politicians tab (the third, not made until chosen) of the launcher's second menu. */
    static PoliticianFragment open(NewsContainerFragment container) {
        NewsContainersTest.tabs(container).getChildAt(2).performClick();
        PoliticianFragment[] fragment = new PoliticianFragment[1];
        // The lambda stores the match in a one-element array because a captured local must be
        // effectively final, so the found fragment can be returned after the wait.
        waitFor("the channel", () -> (fragment[0] = (PoliticianFragment) container.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PoliticianFragment && f.getView() != null).findFirst().orElse(null)) != null);
        return fragment[0];
    }

    @Test
    public void slidesAndItemsPageAndALocationOrAPullReloadsPageOne() throws Exception {
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        PoliticianFragment politics = open(NewsContainersTest.open(home, 1));
        // With 25 items and pages of 20, the first page is expected to stop at 20.
        waitFor("page 1", () -> politics.adapter.getCount() == 20);
        assertEquals(1, politics.slideNewsView.getSlideEntity().getLists().size());
        for (NewItem item : politics.adapter.getData()) {
            // Every feed item carries appid 1, yet the test requires the fragment to report -11
            // for each item it lists.
            assertEquals(-11, item.getAppid());
        }
        ListView list = politics.listView;
        // Selecting the last row is what makes the list fetch page 2, which brings the count to
        // the full 25.
        list.setSelection(list.getCount() - 1);
        waitFor("page 2", () -> politics.adapter.getCount() == 25);

        // pulling down after page 2 reloads page 1 rather than appending (from the top: the end would load page 2)
        list.setSelection(0);
        // The list is scrolled back to the top and allowed to settle first, so the pull counts as
        // a refresh from the top and not as reaching the end.
        settle();
        politics.pullToRefreshList.doPullRefreshing(true, 0);
        waitFor("page 1 again", () -> politics.adapter.getCount() == 20);
        EventBus.getDefault().post(makeLocation(1));
        // Location 1 has 13 items, which fit on one page, and z1 is the first of them.
        waitFor("location 1", () -> politics.adapter.getCount() == 13);
        assertEquals("z1", politics.adapter.getData().get(0).getTitle());

        politics.slideNewsView.findViewById(R.id.politician_location).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("isFirst", false));

        // With the server gone, a pull must end in the load_fail toast while the 13 rows already
        // shown stay in place.
        stopServer();
        politics.pullToRefreshList.doPullRefreshing(true, 0);
        waitFor("a later failure", () -> politics.getString(R.string.load_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, politics.adapter.getCount());
    }

    @Test
    public void aHeaderTapOpensNothingAnotherLocationPagesAgainAndOneWithOnlySlidesShowsThem() throws Exception {
        // Adds a slide at location 3, which has no list items, so choosing location 3 later shows
        // only that slide.
        serve(0, site().replace("\"politicians\":[", "\"politicians\":[{\"slot\":\"slide\",\"contentid\":\"s3\",\"title\":\"幻灯三\",\"location\":3},"));
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        PoliticianFragment politics = open(NewsContainersTest.open(home, 1));
        waitFor("page 1", () -> politics.adapter.getCount() == 20);
        ListView list = politics.listView;
        // Position 0 is the slide header, so tapping it is expected to start no activity.
        list.performItemClick(politics.slideNewsView, 0, 0);
        assertNull(shadowOf(home).getNextStartedActivity());

        EventBus.getDefault().post(makeLocation(1));
        waitFor("location 1, its last page", () -> politics.adapter.getCount() == 13);
        // A location with id 0 brings back the unfiltered list, which again pages 20 and then 25.
        EventBus.getDefault().post(makeLocation(0));
        waitFor("all again", () -> politics.adapter.getCount() == 20);
        list.setSelection(list.getCount() - 1);
        waitFor("their page 2", () -> politics.adapter.getCount() == 25);

        EventBus.getDefault().post(makeLocation(3));
        // An empty list under a slide counts as success: no failure toast may appear.
        waitFor("location 3's slide alone", () -> politics.adapter.getCount() == 0
                && "幻灯三".equals(politics.slideNewsView.getSlideEntity().getLists().get(0).getTitle()));
        assertNull("no failure shown", ShadowToast.getTextOfLatestToast());
    }

    static void settle() throws InterruptedException {
        // Pauses 300 ms of wall time, then calls `waitFor` with a condition that holds at once.
        Thread.sleep(300);
        waitFor("settled", () -> true);
    }

    static PoliticianLocationListEntity makeLocation(int id) {
        PoliticianLocationListEntity location = new PoliticianLocationListEntity();
        location.setId(id);
        return location;
    }

    @Test
    public void aFirstFailureShowsTheFailedState() throws Exception {
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        NewsContainerFragment container = NewsContainersTest.open(home, 1);
        // The server is stopped after the container opens but before the politicians tab is
        // chosen, so the channel's very first load fails.
        int port = stopServer();
        PoliticianFragment politics = open(container);
        waitFor("failed", () -> politics.getString(R.string.loading_failed).equals(shown(politics.loadingView)));
        // The server is restarted on the port it had, and tapping the loading view's state text
        // retries, which should fill page 1.
        serve(port, site());
        stateText(politics.loadingView).performClick();
        waitFor("retried", () -> politics.adapter.getCount() == 20);
    }
}
