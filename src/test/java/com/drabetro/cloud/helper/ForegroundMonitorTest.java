/*
 * Drives the launcher through going to the background, coming back and being destroyed, and checks
 * two results. The test registers itself on EventBus and stores each EBFloatVideoEntity type in
 * events, in the order received. It also reads the start count that the app posted to the
 * CmsServer store under stats.start. ShadowSystemClock moves time forward between leaving and
 * returning, so only a long enough absence counts as a new start.
 */
package com.drabetro.cloud.helper;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.wondertek.cj_yun.R;
import com.zt.player.EBFloatVideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

/**
 * The foreground monitor through the launcher: going to the background, coming back and the last screen closing.
 * Instrumenting the helpers gives the monitor (one per process) a sandbox of its own, and lets its
 * System.currentTimeMillis() follow Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.drabetro.cloud.helper")
public class ForegroundMonitorTest extends CmsScreens {

    /**
     * Filled by onEvent, which EventBus finds by its public name and parameter type.
     */
    private final List<Integer> events = new ArrayList<>();

    public void onEvent(EBFloatVideoEntity event) {
        events.add(event.getType());
    }

    /**
     * Before the app posts any count the store has no "stats", which reads as 0.
     */
    private int starts() {
        JSONObject stats = server.store().getJSONObject("stats");
        return stats == null ? 0 : stats.getIntValue("start");
    }

    @Test
    public void theBackgroundToastsAReturnAfter30SecondsCountsAStartAndSoDoesTheLastScreenClosing() throws Exception {
        serve(0, "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1}]}");
        // Registered before the launch so events from the first stop are caught, and unregistered
        // at the end.
        EventBus.getDefault().register(this);
        ActivityController<HomeBaseActivity> home = Robolectric.buildActivity(HomeBaseActivity.class).setup();
        waitFor("menus", () -> menuNames(home.get()) != null);

        home.pause().stop();
        assertEquals(home.get().getString(R.string.app_name) + "已切换到后台运行", ShadowToast.getTextOfLatestToast());
        // Back after 29 seconds: the events still arrive, but no start is counted, since later the
        // count must be exactly 1.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(29));
        home.restart().resume();
        home.pause().stop();
        // A 30-second absence is enough, so this return posts the first start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        home.restart().resume();
        waitFor("a start", () -> starts() == 1);
        // Each trip to the background and back adds the same pair of types, whatever the time
        // away.
        assertEquals(List.of(1391, 1392, 1391, 1392), events);

        // Destroying the last screen adds two more events and posts a second start.
        home.pause().stop().destroy();
        waitFor("the exit", () -> starts() == 2);
        assertEquals(List.of(1391, 1392, 1391, 1392, 1391, 1389), events);
        EventBus.getDefault().unregister(this);
    }
}
