/*
 * Robolectric tests of the TV and radio screens, run against JSON data that each test serves
 * before it builds any screen. tvChannel opens the home activity and its TV tab. openDetail or
 * tapIntent then taps a channel and builds TvBroadcastDetailActivity from the Intent that
 * Robolectric recorded. programs, adapter and tapStatus reach one day's programme rows from there.
 * The failure cases stop the server, serve again under the number stopServer returned, and click
 * the retry. The last test checks which activity and extras ModuleNavigator gives each target
 * code.
 */
package app.fragment;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.NativeListAty;
import com.drabetro.cloud.activities.NewServiceActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.adapters.ProgramListAdapter;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity.TvLivesProgramStatus;
import com.drabetro.cloud.helper.ModuleNavigator;
import com.drabetro.cloud.invite.InviteActivity;
import com.drabetro.cloud.receiver.TvBroadcastProgramReceiver;
import com.drabetro.cloud.views.DetailIjkVideoView;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TV and radio: the channel lists of a TV channel type, a channel's programmes, look-back, reminders, ModuleNavigator. */
@RunWith(RobolectricTestRunner.class)
public class TvBroadcastTest extends CmsScreens {

    /**
     * One TV channel with a single live URL, a look-back URL and two replayable schedule entries
     * that split the day at noon. Every day list in its detail therefore holds exactly two
     * programmes, and at any clock time one of today's two is the current one.
     */
    static final String CHANNEL = "{\"id\":1,\"name\":\"柯坪电视台\",\"kind\":\"tv\",\"video\":[{\"name\":\"标清\",\"url\":\"http://127.0.0.1/live/1.m3u8\"}],"
            + "\"lookback\":\"http://127.0.0.1/vod/1.m3u8\",\"schedule\":[{\"title\":\"上午\",\"start\":\"00:00\",\"end\":\"12:00\",\"replay\":true},"
            + "{\"title\":\"下午\",\"start\":\"12:00\",\"end\":\"24:00\",\"replay\":true}]}";

    /**
     * The channels text is spliced into the tv_channels array as it stands, so passing nothing but
     * an empty text serves a site with no channels. The second menu entry has children, and its
     * second child (type 3) is the tab that tvChannel clicks.
     */
    static String site(String channels) {
        return "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":7,\"name\":\"视听\",\"type\":1,\"haschild\":true,"
                + "\"submenu\":[{\"menuid\":71,\"name\":\"新闻\",\"type\":1},{\"menuid\":72,\"name\":\"电视\",\"type\":3}]}],"
                + "\"tv_channels\":[" + channels + "]}";
    }

    /**
     * Two channels of kind tv and one of kind radio; the counts 2 and 1 that the tests expect come
     * from the kind field. The second TV channel has neither video nor schedule, which gives the
     * no-programmes case.
     */
    static final String SITE = site(CHANNEL + ",{\"id\":2,\"name\":\"综艺\",\"kind\":\"tv\"},{\"id\":3,\"name\":\"柯坪广播\",\"kind\":\"radio\"}");

    /** The TV channel of the launcher's second menu, shown. */
    static TvBroadcastFragment tvChannel() {
        // setup() takes the activity through create, start and resume before the container is
        // opened.
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        NewsContainerFragment container = NewsContainersTest.open(home, 1);
        // Clicking the second tab is what attaches the TvBroadcastFragment searched for below.
        NewsContainersTest.tabs(container).getChildAt(1).performClick();
        TvBroadcastFragment[] tv = new TvBroadcastFragment[1];
        // A one-element array carries the result out of the lambda, which may only capture
        // effectively final locals. Requiring a non-null view means the returned fragment has
        // already created its layout, so callers can look up its views at once.
        waitFor("the TV channel", () -> (tv[0] = (TvBroadcastFragment) container.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TvBroadcastFragment && f.getView() != null).findFirst().orElse(null)) != null);
        return tv[0];
    }

    static ListView channels(View root) {
        return root.findViewById(R.id.tv_refresh_list);
    }

    /** The detail of the channel at position in the list (as a tap opens it). */
    static TvBroadcastDetailActivity openDetail(TvBroadcastFragment tv, int position) {
        ListView list = channels(tv.getView());
        // getView(position) below needs at least position + 1 rows; for position 1 the adapter
        // must report 2 or more.
        waitFor("the channels", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // performItemClick goes through the list's item-click listener with a freshly bound row,
        // and passes the position as the row id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Under Robolectric startActivity only records the Intent; getNextStartedActivity removes
        // it from the queue, so each tap's Intent must be read once and in order.
        Intent detail = shadowOf(tv.getActivity()).getNextStartedActivity();
        // The detail is built by hand from that Intent, so it is a separate activity instance that
        // the test owns.
        return Robolectric.buildActivity(TvBroadcastDetailActivity.class, detail).setup().get();
    }

    /** The programme list of day 0 (yesterday), 1 (today) or 2 (tomorrow) in the detail. */
    static ListView programs(TvBroadcastDetailActivity detail, int day) {
        // Days are matched by label: the page fragment whose "dateEntity" argument has the same
        // label as the day-th child of tv_day_tabs is taken, so the index follows tab order, not
        // fragment order. If no page fragment matches yet, get() throws NoSuchElementException.
        TvProgramListFragment fragment = (TvProgramListFragment) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TvProgramListFragment && ((TvBroadcastDateEntity) f.getArguments().getSerializable("dateEntity"))
                        .getLabel().equals(((TextView) ((android.view.ViewGroup) detail.findViewById(R.id.tv_day_tabs)).getChildAt(day)).getText().toString()))
                .findFirst().get();
        // The pull-to-refresh wrapper holds the actual ListView whose adapter the tests read.
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.program_refresh_listview)).getRefreshableView();
    }

    static ProgramListAdapter adapter(ListView list) {
        return (ProgramListAdapter) list.getAdapter();
    }

    static void tapStatus(ListView list, int position) {
        // getView binds a new, detached row for the position, so its status click acts on the
        // adapter's item while the row on screen is left as it was; callers therefore assert on
        // the item, not on a view.
        adapter(list).getView(position, null, list).findViewById(R.id.program_status).performClick();
        // Idling the main looper runs what the click posted, so status and player changes are in
        // place when the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTvChannelListsTvOrRadioAndFailsUntilRetried() throws Exception {
        serve(0, SITE);
        TvBroadcastFragment tv = tvChannel();
        waitFor("channels", () -> channels(tv.getView()).getAdapter().getCount() > 0);
        // Only the two channels of kind tv are listed at first.
        assertEquals(2, channels(tv.getView()).getAdapter().getCount());
        // The broadcast button switches the list to radio channels, of which SITE has one; tv_btn
        // switches it back.
        tv.getView().findViewById(R.id.broadcast_btn).performClick();
        assertEquals(1, channels(tv.getView()).getAdapter().getCount());
        tv.getView().findViewById(R.id.tv_btn).performClick();
        assertEquals(2, channels(tv.getView()).getAdapter().getCount());

        // ModuleNavigator 2001: radio, 2002: TV
        ModuleNavigator.openTargetPage(tv.getActivity(), "电台", "2001", true, "视听");
        // The radio Intent is kept and used again at the end of the test to build a screen while
        // the server is down.
        Intent radio = shadowOf(tv.getActivity()).getNextStartedActivity();
        TvBroadcastActivity radioScreen = Robolectric.buildActivity(TvBroadcastActivity.class, radio).setup().get();
        // An activity has no fragment view, so its decor view is the root in which the list is
        // looked up.
        waitFor("radio", () -> channels(radioScreen.getWindow().getDecorView()).getAdapter().getCount() == 1);
        ModuleNavigator.openTargetPage(tv.getActivity(), "电视", "2002", true, "视听");
        TvBroadcastActivity tvScreen = Robolectric.buildActivity(TvBroadcastActivity.class,
                shadowOf(tv.getActivity()).getNextStartedActivity()).setup().get();
        waitFor("tv", () -> channels(tvScreen.getWindow().getDecorView()).getAdapter().getCount() == 2);

        stopServer();
        // A new server with an empty channel array; the fresh TV tab must show the empty text
        // instead of rows.
        serve(0, site(""));
        TvBroadcastFragment empty = tvChannel();
        waitFor("empty", () -> shown(empty.getView().findViewById(R.id.loading_view)) != null);
        assertEquals(empty.getString(R.string.loading_empty), shown(empty.getView().findViewById(R.id.loading_view)));

        // With no server, the radio screen's load fails; the returned number is what the same data
        // is served under again below.
        int port = stopServer();
        TvBroadcastActivity down = Robolectric.buildActivity(TvBroadcastActivity.class, radio).setup().get();
        LoadingView loading = down.findViewById(R.id.loading_view);
        waitFor("failed", () -> shown(loading) != null);
        assertEquals(down.getString(R.string.loading_failed), shown(loading));
        // Once SITE is served again, clicking the loading view's state text retries the load,
        // which then lists the one radio channel.
        serve(port, SITE);
        stateText(loading).performClick();
        waitFor("retried", () -> channels(down.getWindow().getDecorView()).getAdapter().getCount() == 1);
    }

    @Test
    public void aChannelPlaysListsItsDaysAndReloadsTodayEachMinute() throws Exception {
        serve(0, SITE);
        TvBroadcastDetailActivity detail = openDetail(tvChannel(), 0);
        DetailIjkVideoView video = detail.findViewById(R.id.tv_video_view);
        // Opening a channel plays its first live URL at once.
        assertEquals("http://127.0.0.1/live/1.m3u8", video.getVideoPath());
        assertTrue(video.isPlaying());
        // Each of the three day tabs must show both schedule entries.
        for (int day = 0; day < 3; day++) {
            ListView list = programs(detail, day);
            waitFor("day " + day, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        }
        // Yesterday's programmes are over and marked replay, so they offer look-back.
        assertEquals(TvLivesProgramStatus.ENABLE_LOOK_BACK, adapter(programs(detail, 0)).getItem(1).getProgramStatus());
        ProgramListAdapter today = adapter(programs(detail, 1));
        // Which half of today is live depends on the clock at run time: at 09:00 item 0 is playing
        // and live is 0, while at 15:00 live is 1.
        int live = today.getItem(0).isPlaying() ? 0 : 1;
        assertEquals(TvLivesProgramStatus.LIVE, today.getItem(live).getProgramStatus());
        // Tomorrow's programmes have not started, so they offer a reminder.
        assertEquals(TvLivesProgramStatus.RESERVE, adapter(programs(detail, 2)).getItem(0).getProgramStatus());
        assertEquals("上午", ((TextView) today.getView(0, null, programs(detail, 1)).findViewById(R.id.program_title)).getText().toString());

        // today's list reloads each minute, keeping the statuses
        JSONObject morning = server.store().getJSONArray("tv_channels").getJSONObject(0).getJSONArray("schedule").getJSONObject(0);
        // The title is changed in the served data itself, so only a fresh request can bring it
        // into the list.
        morning.put("title", "早间新闻");
        // Advancing the main looper's clock by 61 seconds passes one full minute, which is what
        // makes the detail reload today's list.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitFor("reloaded", () -> "早间新闻".equals(adapter(programs(detail, 1)).getItem(0).getTitle()));
        // The reload replaces the rows, but the live programme keeps its LIVE status.
        assertEquals(TvLivesProgramStatus.LIVE, adapter(programs(detail, 1)).getItem(live).getProgramStatus());
    }

    @Test
    public void aChannelWithoutProgrammesShowsNoneAndADownServerFailsUntilRetried() throws Exception {
        serve(0, SITE);
        TvBroadcastFragment tv = tvChannel();
        waitFor("channels", () -> channels(tv.getView()).getAdapter().getCount() == 2);
        // Position 1 is the second TV channel, the one without a schedule.
        TvBroadcastDetailActivity none = openDetail(tv, 1);
        // The page's loading view sits two levels above the ListView, inside the same page layout.
        LoadingView noneLoading = (LoadingView) ((View) programs(none, 1).getParent().getParent()).findViewById(R.id.loading_view);
        waitFor("no programmes", () -> shown(noneLoading) != null);
        assertEquals(none.getString(R.string.no_program_list), shown(noneLoading));

        // The channel list was loaded before the server stopped, so a tap still opens a detail,
        // but that detail's programme request fails.
        int port = stopServer();
        TvBroadcastDetailActivity failed = openDetail(tv, 0);
        LoadingView loading = (LoadingView) ((View) programs(failed, 1).getParent().getParent()).findViewById(R.id.loading_view);
        waitFor("failed", () -> shown(loading) != null);
        assertEquals(failed.getString(R.string.load_failed_please_retry), shown(loading));
        serve(port, SITE);
        stateText(loading).performClick();
        // After the retry, today's list holds the two programmes.
        waitFor("retried", () -> programs(failed, 1).getAdapter().getCount() == 2);
    }

    @Test
    public void aPastProgrammePlaysBackAndTappedAgainLiveReturns() throws Exception {
        serve(0, SITE);
        TvBroadcastDetailActivity detail = openDetail(tvChannel(), 0);
        ListView yesterday = programs(detail, 0);
        waitFor("lists", () -> yesterday.getAdapter().getCount() == 2 && programs(detail, 1).getAdapter().getCount() == 2);
        DetailIjkVideoView video = detail.findViewById(R.id.tv_video_view);
        // Tapping a past programme's status starts playing it back.
        tapStatus(yesterday, 0);
        assertEquals(TvLivesProgramStatus.BACK_LIVE, adapter(yesterday).getItem(0).getProgramStatus());
        // The look-back URL gains a start query whose value is the programme's start time, so only
        // the prefix is compared.
        assertTrue(video.getVideoPath().startsWith("http://127.0.0.1/vod/1.m3u8?start=" + adapter(yesterday).getItem(0).getStarttime()));
        ProgramListAdapter today = adapter(programs(detail, 1));
        // As in the test above, the live index depends on the clock.
        int live = today.getItem(0).isPlaying() ? 0 : 1;
        assertEquals("live stops", TvLivesProgramStatus.LIVE, today.getItem(live).getProgramStatus());

        // A second tap on the programme being played back leaves look-back.
        tapStatus(yesterday, 0);
        assertEquals(TvLivesProgramStatus.ENABLE_LOOK_BACK, adapter(yesterday).getItem(0).getProgramStatus());
        // The live stream plays again, and today's current programme moves to LIVE_IN.
        assertEquals("http://127.0.0.1/live/1.m3u8", video.getVideoPath());
        assertEquals(TvLivesProgramStatus.LIVE_IN, today.getItem(live).getProgramStatus());
    }

    @Test
    public void aReminderSetsAnAlarmIsKeptCanBeCancelledAndNotifies() throws Exception {
        serve(0, SITE);
        TvBroadcastFragment tv = tvChannel();
        waitFor("channels", () -> channels(tv.getView()).getAdapter().getCount() == 2);
        // An ActivityController is kept so the test can drive pause, stop and destroy itself.
        ActivityController<TvBroadcastDetailActivity> first = Robolectric.buildActivity(TvBroadcastDetailActivity.class,
                tapIntent(tv)).setup();
        ListView tomorrow = programs(first.get(), 2);
        waitFor("tomorrow", () -> tomorrow.getAdapter().getCount() == 2);
        // The start time is in seconds: the alarm is expected at start * 1000 milliseconds, so a
        // start of 3600 gives a trigger at 3,600,000.
        long start = adapter(tomorrow).getItem(0).getStarttime();
        AlarmManager alarms = (AlarmManager) first.get().getSystemService(Context.ALARM_SERVICE);
        tapStatus(tomorrow, 0);
        assertEquals(TvLivesProgramStatus.RESERVED, adapter(tomorrow).getItem(0).getProgramStatus());
        // peekNextScheduledAlarm reads the earliest alarm the shadow holds without removing it.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(start * 1000, alarm.getTriggerAtMs());
        // Destroying the first detail checks that the reminder outlives the activity that set it.
        first.pause().stop().destroy();

        // A second tap on the same channel gives a new detail for the same programmes.
        ActivityController<TvBroadcastDetailActivity> second = Robolectric.buildActivity(TvBroadcastDetailActivity.class, tapIntent(tv)).setup();
        TvBroadcastDetailActivity reopened = second.get();
        ListView kept = programs(reopened, 2);
        // The status is restored on the new detail only once its list has loaded, so both
        // conditions are awaited together.
        waitFor("kept", () -> kept.getAdapter().getCount() == 2
                && adapter(kept).getItem(0).getProgramStatus() == TvLivesProgramStatus.RESERVED);
        // Tapping a reserved programme cancels the reminder together with its alarm.
        tapStatus(kept, 0);
        assertNull("cancelled", shadowOf(alarms).peekNextScheduledAlarm());

        // The reminder is set again so that there is an alarm to fire.
        tapStatus(kept, 0);
        // Alarms do not fire by themselves under Robolectric, so the Intent saved in the alarm's
        // PendingIntent is handed straight to the receiver.
        Intent fired = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        new TvBroadcastProgramReceiver().onReceive(reopened, fired);
        NotificationManager notifications = (NotificationManager) reopened.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        second.pause().stop().destroy();
        TvBroadcastDetailActivity after = Robolectric.buildActivity(TvBroadcastDetailActivity.class, tapIntent(tv)).setup().get();
        ListView dropped = programs(after, 2);
        waitFor("dropped", () -> dropped.getAdapter().getCount() == 2);
        // The row count is reached before the statuses are restored, so settle runs before the
        // status is read.
        settle();
        // Once the reminder has fired it is no longer kept, so tomorrow's first programme offers a
        // reminder again.
        assertEquals(TvLivesProgramStatus.RESERVE, adapter(dropped).getItem(0).getProgramStatus());
    }

    /** The Intent a tap on the first channel starts. */
    static Intent tapIntent(TvBroadcastFragment tv) {
        // Like openDetail(tv, 0), but it returns the Intent so that the caller builds the activity
        // through a controller and owns its lifecycle.
        ListView list = channels(tv.getView());
        waitFor("the channels", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return shadowOf(tv.getActivity()).getNextStartedActivity();
    }

    static void settle() throws InterruptedException {
        // The fixed sleep gives work running off the main thread time to finish before the final
        // check.
        Thread.sleep(300);
        // The condition is always true, so this wait adds no condition of its own.
        waitFor("kept states", () -> true);
    }

    @Test
    public void moduleNavigatorOpensTheServiceTargetsWithTheirExtras() {
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        // Code 10010 opens IntegarlMallActivity, passing the name as "name" and the last argument
        // as "pageSource".
        ModuleNavigator.openTargetPage(home, "积分商城", "10010", true, "我的");
        Intent mall = shadowOf(home).getNextStartedActivity();
        assertEquals(IntegarlMallActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("积分商城", mall.getStringExtra("name"));
        assertEquals("我的", mall.getStringExtra("pageSource"));
        ModuleNavigator.openTargetPage(home, "邀请", "10016", true, "我的");
        assertEquals(InviteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Code 10132001 opens NativeListAty and passes the same code as the int extra "list_type".
        ModuleNavigator.openTargetPage(home, "政务号", "10132001", true, "我的");
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(NativeListAty.class.getName(), list.getComponent().getClassName());
        assertEquals(10132001, list.getIntExtra("list_type", 0));
        // Code 3001 opens NewServiceActivity with the code as "from" and with "local" set to true.
        ModuleNavigator.openTargetPage(home, "缴费", "3001", true, "我的");
        Intent local = shadowOf(home).getNextStartedActivity();
        assertEquals(NewServiceActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("3001", local.getStringExtra("from"));
        assertTrue(local.getBooleanExtra("local", false));
        // With the fourth argument false, the target is taken as a link: it goes into "url", and
        // "local" is false.
        ModuleNavigator.openTargetPage(home, "网页", "http://127.0.0.1/s", false, "我的");
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals("http://127.0.0.1/s", link.getStringExtra("url"));
        assertFalse(link.getBooleanExtra("local", true));
    }
}
