/*
 * Drives the launcher with Robolectric against the server that CmsScreens runs. serve sets the
 * site's JSON and launch builds and resumes HomeBaseActivity. waitFor then polls until the menus
 * or a loading state appear, and the tests check the menu names, the settings click, and the
 * empty, failed and retried states of the loading view.
 */
package com.drabetro.cloud.activities;

import com.drabetro.cloud.views.LoadingView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: the site's menus from the stand-in, its settings icon, its empty and failed states. */
@RunWith(RobolectricTestRunner.class)
public class HomeBaseActivityTest extends CmsScreens {

    /**
     * Left without its closing brace so callers can append more fields, as LiveActivityTest.site
     * appends the rooms; served on its own, it is sent as MENUS + "}".
     */
    static final String MENUS = "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},"
            + "{\"menuid\":3,\"name\":\"直播\",\"type\":2}]";

    public static HomeBaseActivity launch() {
        return Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
    }

    @Test
    public void showsTheSiteMenus() throws Exception {
        serve(0, MENUS + "}");
        HomeBaseActivity home = launch();
        waitFor("menus", () -> menuNames(home) != null);
        assertEquals(List.of("要闻", "直播"), menuNames(home));
        // Null from shown means the loading view shows no state text once the menus are in.
        assertNull(shown(home.findViewById(R.id.loading_view)));

        home.findViewById(R.id.setting_icon).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noMenusShowEmptyAndADownServerFailsUntilRetried() throws Exception {
        serve(0, "{\"menu\":[]}");
        HomeBaseActivity empty = launch();
        LoadingView emptyView = empty.findViewById(R.id.loading_view);
        waitFor("empty", () -> shown(emptyView) != null);
        assertEquals(empty.getString(R.string.loading_empty), shown(emptyView));

        // stopServer hands back the port, and serve(port, …) below restarts the server on that
        // port before the retry is clicked.
        int port = stopServer();
        HomeBaseActivity home = launch();
        LoadingView loadingView = home.findViewById(R.id.loading_view);
        waitFor("failed", () -> shown(loadingView) != null);
        assertEquals(home.getString(R.string.loading_failed), shown(loadingView));

        serve(port, MENUS + "}");
        stateText(loadingView).performClick();
        waitFor("menus", () -> menuNames(home) != null);
        assertEquals(List.of("要闻", "直播"), menuNames(home));
    }
}
