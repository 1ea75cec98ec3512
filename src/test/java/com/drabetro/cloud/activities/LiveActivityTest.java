/*
 * Reaches LiveActivity the way a user would, by choosing the launcher's second menu, then checks
 * the room list it fills from the served "lives" array. Rooms arrive twenty to a page through the
 * SmartRefreshLayout's load-more and refresh. The loading view covers the no-rooms, server-down
 * and retry cases, and one test edits the served store between loads.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.views.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The live menu, chosen in the launcher: LiveActivity lists the stand-in's rooms. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends CmsScreens {

    /** The menus and rooms "room 1" … "room n", status i % 3 (0 not started, 1 live, 2 ended). */
    static String site(int rooms) {
        // Builds comma-separated room objects; for i = 3 the entry is {"title":"room
        // 3","live_is_start":0,"live_starttime":"s3","live_endtime":"e3"}.
        StringBuilder lives = new StringBuilder();
        for (int i = 1; i <= rooms; i++) {
            lives.append(i > 1 ? "," : "").append("{\"title\":\"room ").append(i).append("\",\"live_is_start\":")
                    .append(i % 3).append(",\"live_starttime\":\"s").append(i).append("\",\"live_endtime\":\"e")
                    .append(i).append("\"}");
        }
        // Closes MENUS, which was left open, after adding the lives array, so the served site
        // keeps both menus.
        return HomeBaseActivityTest.MENUS + ",\"lives\":[" + lives + "]}";
    }

    /** Chooses the live menu in the launcher: the Intent it starts. */
    public static Intent chooseLive() {
        HomeBaseActivity home = HomeBaseActivityTest.launch();
        waitFor("menus", () -> menuNames(home) != null);
        ListView menus = home.findViewById(R.id.frameleft_listview);
        // Position 1 is MENUS' second entry, 直播 of type 2; the adapter's row view is passed in,
        // and the position doubles as the row id.
        menus.performItemClick(menus.getAdapter().getView(1, null, menus), 1, 1);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    static LiveActivity open(Intent intent) {
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    @Test
    public void listsPagesAndRefreshesTheRooms() throws Exception {
        serve(0, site(25));
        LiveActivity live = open(chooseLive());
        RecyclerView list = live.findViewById(R.id.recycler_view);
        // With 25 rooms served, the first page holds 20.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 20);
        // Rows read title|status|time. Room 1 (1 % 3 = 1) is live and room 2 (2) has ended, and
        // both show their end time. Room 3 (0) has not started and shows its start time.
        assertEquals("room 1|直播中|e1结束", row(list, 0));
        assertEquals("room 2|已结束|e2结束", row(list, 1));
        assertEquals("room 3|未开始|s3开始", row(list, 2));

        SmartRefreshLayout refreshLayout = live.findViewById(R.id.smart_refresh_layout);
        refreshLayout.autoLoadMore();
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 25);
        assertEquals("room 25|直播中|e25结束", row(list, 24));
        // Once the second page has brought rooms 21 to 25, the layout declines a third load, so
        // autoLoadMore returns false.
        assertFalse("no page 3", refreshLayout.autoLoadMore());

        // A refresh drops the list back to the first 20 rows, and load-more has to work again
        // after it.
        refreshLayout.autoRefresh();
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("room 1|直播中|e1结束", row(list, 0));
        refreshLayout.autoLoadMore();
        waitFor("page 2 again", () -> list.getAdapter().getItemCount() == 25);
        assertNull(shown(live.findViewById(R.id.loading_view)));
    }

    @Test
    public void anEmptyOrFailedLaterPageLetsTheListLoadAgain() throws Exception {
        serve(0, site(25));
        LiveActivity live = open(chooseLive());
        RecyclerView list = live.findViewById(R.id.recycler_view);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 20);
        SmartRefreshLayout refreshLayout = live.findViewById(R.id.smart_refresh_layout);
        LoadingView loadingView = live.findViewById(R.id.loading_view);
        // With the server down, onLoadMore is called directly; waiting on isLoading only checks
        // that the failed load has ended and left the list able to load again.
        int port = stopServer();
        live.onLoadMore(refreshLayout);
        waitFor("a failed page 2", () -> !loadingView.isLoading());
        serve(port, site(25));
        // Rooms 21 to 25 are taken out of the served store so the next page comes back empty, then
        // put back so the third call finally gives 25 rows.
        JSONArray rooms = server.store().getJSONArray("lives");
        List<Object> later = new ArrayList<>(rooms.subList(20, 25));
        rooms.removeAll(later);
        live.onLoadMore(refreshLayout);
        waitFor("an empty page 2", () -> !loadingView.isLoading());
        rooms.addAll(later);
        live.onLoadMore(refreshLayout);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void noRoomsShowEmptyAndADownServerFailsUntilRetried() throws Exception {
        serve(0, site(0));
        // The Intent is kept so the second LiveActivity, opened after the server stops, asks for
        // the same menu.
        Intent intent = chooseLive();
        LiveActivity live = open(intent);
        LoadingView emptyView = live.findViewById(R.id.loading_view);
        waitFor("empty", () -> shown(emptyView) != null);
        assertEquals(live.getString(R.string.loading_empty), shown(emptyView));

        int port = stopServer();
        LiveActivity down = open(intent);
        LoadingView loadingView = down.findViewById(R.id.loading_view);
        waitFor("failed", () -> shown(loadingView) != null);
        assertEquals(live.getString(R.string.loading_failed), shown(loadingView));

        // Restarted on the same port with two rooms, the server answers the retry that the click
        // on the state text sends, and the list shows both rooms.
        serve(port, site(2));
        stateText(loadingView).performClick();
        RecyclerView list = down.findViewById(R.id.recycler_view);
        waitFor("rooms", () -> list.getAdapter().getItemCount() == 2);
        assertNull(shown(loadingView));
    }
}
