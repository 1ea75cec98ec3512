/*
 * Checks the session events the SDK sends as an Activity goes through startup, background and
 * foreground. Launches are told apart by the first two fields of the pv session id. Because
 * TaTestBase instruments the SDK core, its clock follows Robolectric's, so idling the looper for
 * 31 seconds counts as time spent in the background.
 */
package com.calbedor.ta;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaLifecycleTest extends TaTestBase {

    /** A launch's part of the session id "time_openCount_visits_totalVisits_uuid". */
    private static String launch(Map<String, Object> event) {
        // For a pv of t_3_2_9_u, this returns t_3: the launch time and open count, which stay the
        // same across a resume.
        String[] parts = ((String) event.get("pv")).split("_");
        return parts[0] + "_" + parts[1];
    }

    private static Predicate<Map<String, Object>> sameLaunch(String launch) {
        return event -> launch.equals(launch(event));
    }

    @Test
    public void foregroundAndBackgroundReachTheCollectorAndLongBackgroundIsANewLaunch() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        Map<String, Object> startup = awaitEvents("bas_startup", field("e_key", "bas_startup")).get(0);
        String launch = launch(startup);
        assertEquals(0, startup.get("se_ost")); // TRSLaunchMode.DEFAULT
        assertEquals("bas_sdk_event", startup.get("e_type"));

        activity.pause().stop();
        awaitEvents("bas_suspend", field("e_key", "bas_suspend").and(sameLaunch(launch)));

        // back within 30 s: a resume of the same launch
        activity.restart().resume();
        awaitEvents("bas_resume", field("e_key", "bas_resume").and(sameLaunch(launch)));

        // back after more than 30 s: a new launch, from the background
        activity.pause().stop();
        // Idling 31 s moves the clock past the 30 s limit while the activity is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        activity.restart().resume();
        List<Map<String, Object>> startups = awaitEvents("second bas_startup",
                field("e_key", "bas_startup").and(field("se_ost", 1)));
        // The second startup carries a different time and open count from the first launch.
        assertNotEquals(launch, launch(startups.get(0)));
    }
}
