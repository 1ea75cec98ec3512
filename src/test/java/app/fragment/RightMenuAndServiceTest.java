/*
 * Robolectric tests for two launcher parts: the right-side grid of tool menus and a service hall
 * channel. The feed is assembled from string pieces, so a test can serve the menus with or without
 * a service hall. For the hall, `hall` picks the second tab of the launcher's second menu and
 * `list` reaches the hall's inner `ListView`. The tests then click grid items and hall rows and
 * read the started intents. The other test covers an empty hall, a failed pull while the server is
 * down, and a retry from the loading view once the server is back.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LiveActivity;
import com.drabetro.cloud.activities.NewServiceActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's right menu of tool menus, and a service hall channel. */
@RunWith(RobolectricTestRunner.class)
public class RightMenuAndServiceTest extends CmsScreens {

    /**
     * The root object is left open on purpose. Appending "}" gives a feed without a service hall,
     * and appending HALL adds the hall and closes the root. The one kit entry is the tool the
     * right menu must list.
     */
    static final String MENUS = "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":8,\"name\":\"服务\",\"type\":1,"
            + "\"haschild\":true,\"submenu\":[{\"menuid\":81,\"name\":\"新闻\",\"type\":1},{\"menuid\":82,\"name\":\"大厅\",\"type\":4}]}],"
            + "\"kit\":[{\"menuid\":9,\"name\":\"看直播\",\"type\":2}]";

    /**
     * Two recommends, one external and one local, and one service type holding a single service.
     * The hall list therefore has two rows: the recommends row and the type row.
     */
    static final String HALL = ",\"service_hall\":{\"recommends\":[{\"name\":\"缴费\",\"from\":\"http://127.0.0.1/pay\",\"local\":false},"
            + "{\"name\":\"积分\",\"from\":\"10010\",\"local\":true}],\"service_type\":[{\"name\":\"民生\",\"services\":"
            + "[{\"name\":\"公交\",\"from\":\"http://127.0.0.1/bus\",\"local\":false}]}]}}";

    @Test
    public void theRightMenuShowsTheToolMenusAndWeatherAndOpensATool() throws Exception {
        serve(0, MENUS + "}");
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        waitFor("the right menu", () -> home.findViewById(R.id.right_menu_gridview) != null
                && ((GridView) home.findViewById(R.id.right_menu_gridview)).getAdapter() != null);
        GridView tools = home.findViewById(R.id.right_menu_gridview);
        // The grid holds the single kit tool plus a weather entry, so 2 items, with the tool
        // first.
        assertEquals(2, tools.getAdapter().getCount());
        assertEquals("看直播", ((TextView) tools.getAdapter().getView(0, null, tools)).getText().toString());
        assertEquals(home.getString(R.string.weather), ((TextView) tools.getAdapter().getView(1, null, tools)).getText().toString());
        tools.performItemClick(tools.getAdapter().getView(0, null, tools), 0, 0);
        assertEquals(LiveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The service hall tab of the second menu, shown. */
    static ServiceRecommendFragment hall(HomeBaseActivity home) {
        NewsContainerFragment container = NewsContainersTest.open(home, 1);
        // Tab index 1 is the type 4 entry of the submenu, the service hall.
        NewsContainersTest.tabs(container).getChildAt(1).performClick();
        ServiceRecommendFragment[] hall = new ServiceRecommendFragment[1];
        waitFor("the hall", () -> (hall[0] = (ServiceRecommendFragment) container.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ServiceRecommendFragment && f.getView() != null).findFirst().orElse(null)) != null);
        return hall[0];
    }

    static ListView list(ServiceRecommendFragment hall) {
        return ((PullToRefreshListView) hall.getView().findViewById(R.id.pull_list)).getRefreshableView();
    }

    @Test
    public void theServiceHallListsRecommendsAndTypesAndOpensTheirTargets() throws Exception {
        serve(0, MENUS + HALL);
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        ServiceRecommendFragment hall = hall(home);
        ListView list = list(hall);
        waitFor("the hall's types", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ViewGroup recommends = (ViewGroup) list.getAdapter().getView(0, null, list);
        // Row 0 is the recommends row, with one child per recommend.
        assertEquals(2, recommends.getChildCount());
        recommends.getChildAt(0).performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(NewServiceActivity.class.getName(), pay.getComponent().getClassName());
        // An external recommend opens `NewServiceActivity` with its from address as the url extra.
        assertEquals("http://127.0.0.1/pay", pay.getStringExtra("url"));
        ViewGroup type = (ViewGroup) list.getAdapter().getView(1, null, list);
        // A type row has its name as child 0 and a group of its services as child 1.
        assertEquals("民生", ((TextView) type.getChildAt(0)).getText().toString());
        ((ViewGroup) type.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/bus", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // Once the hall has content, the loading view must show no text.
        assertNull(shown(hall.getView().findViewById(R.id.loading_view)));
    }

    @Test
    public void anEmptyHallShowsEmptyAndADownServerFailsUntilRetried() throws Exception {
        serve(0, MENUS + "}");
        ServiceRecommendFragment empty = hall(Robolectric.buildActivity(HomeBaseActivity.class).setup().get());
        LoadingView emptyView = empty.getView().findViewById(R.id.loading_view);
        waitFor("empty", () -> shown(emptyView) != null);
        // Without a service_hall block, the hall must show the loading_empty text.
        assertEquals(empty.getString(R.string.loading_empty), shown(emptyView));

        // pulled down while the server is down
        int port = stopServer();
        ((PullToRefreshListView) empty.getView().findViewById(R.id.pull_list)).doPullRefreshing(true, 0);
        ServiceRecommendFragment down = empty;
        LoadingView loading = emptyView;
        // The helper turns a missing text into an empty string, so calling `equals` on its result
        // is possible while nothing is shown yet.
        waitFor("failed", () -> getString(loading).equals(down.getString(R.string.loading_failed)));
        // The server is restarted on the same port with a hall this time, so the retry tap should
        // fill both rows.
        serve(port, MENUS + HALL);
        stateText(loading).performClick();
        waitFor("retried", () -> list(down).getAdapter() != null && list(down).getAdapter().getCount() == 2);
    }

    static String getString(LoadingView loading) {
        String text = shown(loading);
        return text == null ? "" : text;
    }
}
