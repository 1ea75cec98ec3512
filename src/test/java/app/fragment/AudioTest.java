/*
 * Robolectric tests that template 4's audio lists mark their playing row: the channel card list,
 * the personal list and the local list. In each test's site some items have appid 5, and those
 * rows show the 音频 tag. Each test resumes the list so that AudioPlayerService is started, records
 * a playing position through AudioHelper, runs the service and checks which row shows 播放中.
 * AudioHelper is a shared singleton, so each test ends by releasing or clearing it before the next
 * one runs.
 */
package app.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.service.AudioPlayerService;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Template 4's audio lists: the service announces the playing item, its row shows the playing tag, the previous the audio tag. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest extends CmsScreens {

    /**
     * Builds one channel, 音频 (menu 11) under 要闻, with three items: two of appid 5 and one of appid
     * 1.
     */
    static String site() {
        return "{\"template\":4,\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1,\"haschild\":true,\"submenu\":[{\"menuid\":11,\"name\":\"音频\",\"type\":1}]}],"
                + "\"news\":[{\"contentid\":\"8001\",\"appid\":5,\"menuid\":11,\"title\":\"a1\"},{\"contentid\":\"8002\",\"appid\":5,\"menuid\":11,\"title\":\"a2\"},"
                + "{\"contentid\":\"8003\",\"appid\":1,\"menuid\":11,\"title\":\"n3\"}]}";
    }

    /**
     * Converts an adapter position to a child index by adding the header count and subtracting the
     * first visible position. It returns null when the row has no tag view or the tag is hidden.
     */
    static String tag(ListView list, int position) {
        TextView tag = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.news_item_tag);
        return tag == null || !tag.isShown() ? null : tag.getText().toString();
    }

    @Test
    public void theServiceMarksThePlayingRowOfItsOwnChannelOnly() throws Exception {
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        AudioCardNewsFragment[] audio = new AudioCardNewsFragment[1];
        // Waits until the content container holds an AudioCardNewsFragment that has a view and all
        // three items.
        waitFor("the audio list", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_container) != null
                && (audio[0] = (AudioCardNewsFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_container)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof AudioCardNewsFragment && f.getView() != null)
                .findFirst().orElse(null)) != null && audio[0].adapter.getCount() == 3);
        ListView list = audio[0].listView;
        waitFor("rows", () -> list.getChildCount() > 3);
        // Before playback, the appid 5 row shows 音频 and the appid 1 row shows no tag.
        assertEquals("音频", tag(list, 0));
        assertNull(tag(list, 2));

        // Resuming the tab starts AudioPlayerService, and its intent is reused below to build the
        // service.
        audio[0].onTabResumeFragment();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioPlayerService.class.getName(), start.getComponent().getClassName());
        // A position recorded under 12 instead of the list's menu 11 leaves row 1 on 音频 once the
        // service starts.
        AudioHelper.getInstance().play(12, 0, AudioPlayerType.SERVICE_PREPARED);
        AudioHelper.getInstance().play(12, 1, AudioPlayerType.SERVICE_PREPARING);
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, start).create().startCommand(0, 1).get();
        assertEquals("another channel's audio", "音频", tag(list, 1));

        // Recorded under 11 with position 1, the next start command marks row 1 as 播放中 and leaves
        // row 0 on 音频.
        AudioHelper.getInstance().play(11, 0, AudioPlayerType.SERVICE_PREPARED);
        AudioHelper.getInstance().play(11, 1, AudioPlayerType.SERVICE_PLAY_ENTRY);
        service.onStartCommand(start, 0, 2);
        assertEquals("播放中", tag(list, 1));
        assertEquals("音频", tag(list, 0));

        // A release event resets the helper's current position to -1.
        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
        assertEquals(-1, AudioHelper.getInstance().getCurPos());
        service.onDestroy();
        home.finish();
    }

    @Test
    public void thePersonalListMarksItsPlayingRow() throws Exception {
        // Uses the personal site with p2's appid changed from 1 to 5, so its second row is an
        // audio item.
        serve(0, PersonalTest.site(4, 1).replace("\"p2\",\"appid\":1", "\"p2\",\"appid\":5"));
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        AudioPersonalNewsFragment personal = PersonalTest.open(home, AudioPersonalNewsFragment.class);
        // Scrolls the headers off and waits until the last visible position is the second row, so
        // rows 0 and 1 are laid out.
        personal.listView.setSelection(personal.listView.getHeaderViewsCount());
        waitFor("rows", () -> personal.listView.getLastVisiblePosition() == personal.listView.getHeaderViewsCount() + 1);
        assertEquals("音频", tag(personal.listView, 1));
        personal.onFragmentResume();
        // Position 1 is recorded as resumed playback. Once the service runs, row 1 reads 播放中 and
        // row 0, which is not audio, has no tag.
        AudioHelper.getInstance().play(41, 1, AudioPlayerType.SERVICE_RESUME_PLAYING);
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        assertEquals("播放中", tag(personal.listView, 1));
        assertNull(tag(personal.listView, 0));
        service.onDestroy();
        // Clears the shared helper so its position does not carry into later tests.
        AudioHelper.getInstance().clear();
        home.finish();
    }

    @Test
    public void theLocalListMarksItsPlayingRow() throws Exception {
        // Adds template 4 to LocalTest's site by dropping its opening brace, and turns d2 into an
        // appid 5 item.
        serve(0, "{\"template\":4," + LocalTest.site().substring(1).replace("\"appid\":1,\"menuid\":21,\"title\":\"d2\"", "\"appid\":5,\"menuid\":21,\"title\":\"d2\""));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        AudioNewsFragment local = (AudioNewsFragment) LocalTest.open(home);
        // A network location fix is passed to the location manager, and the test then waits for 20
        // rows.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(80.2);
        fix.setLatitude(41.1);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor("rows", () -> local.adapter.getCount() == 20 && local.listView.getChildCount() > 3);
        assertEquals("音频", tag(local.listView, 1));
        local.onFragmentResume();
        // Position 1 is recorded under 21, the local list's menu, which marks row 1 once the
        // service runs.
        AudioHelper.getInstance().play(21, 1, AudioPlayerType.SERVICE_PREPARED);
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        assertEquals("播放中", tag(local.listView, 1));
        service.onDestroy();
        AudioHelper.getInstance().clear();
        home.finish();
    }
}
