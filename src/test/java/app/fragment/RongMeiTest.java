/*
 * Robolectric test for a RongMei channel, the first submenu entry of the launcher's second menu.
 * `site` serves it a header block and 25 list items. The test waits for the first page of 20,
 * checks the header's name and description, and loads more to reach all 25. It then taps the TV,
 * radio and newspaper entries and opens a list item, checking each started intent's target and
 * extras.
 */
package app.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A RongMei channel: its header, its paged list, and the TV, radio and newspaper entries. */
@RunWith(RobolectricTestRunner.class)
public class RongMeiTest extends CmsScreens {

    /**
     * Items are numbered 1 to 25 with content id 5000 + i and title "m" + i. The shangyue block
     * gives the header text and the two newspaper addresses asserted later.
     */
    static String site() {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            items.append(i > 1 ? "," : "").append("{\"contentid\":\"").append(5000 + i).append("\",\"appid\":1,\"title\":\"m").append(i).append("\"}");
        }
        return "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":10,\"name\":\"融媒\",\"type\":1,\"haschild\":true,"
                + "\"submenu\":[{\"menuid\":101,\"name\":\"上月\",\"type\":6},{\"menuid\":102,\"name\":\"新闻\",\"type\":1}]}],"
                + "\"rongmei\":[{\"menuid\":101,\"shangyue\":{\"title\":\"柯坪上月\",\"desc\":\"本月要闻\",\"bg\":\"\","
                + "\"url\":\"http://127.0.0.1/paper/today\",\"listurl\":\"http://127.0.0.1/paper/list\"},\"lists\":[" + items + "]}]}";
    }

    @Test
    public void theHeaderAndAPagedListShowAndTheEntriesOpenTvRadioAndTheNewspaper() throws Exception {
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        NewsContainerFragment container = NewsContainersTest.open(home, 1);
        RongMeiFragment[] rongMei = new RongMeiFragment[1];
        waitFor("the channel", () -> (rongMei[0] = (RongMeiFragment) container.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RongMeiFragment && f.getView() != null).findFirst().orElse(null)) != null);
        RecyclerView list = rongMei[0].getView().findViewById(R.id.recycler_view);
        // Pages hold 20 items, so page 1 stops at 20 of the 25.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("柯坪上月", ((TextView) rongMei[0].getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("本月要闻", ((TextView) rongMei[0].getView().findViewById(R.id.tv_desc)).getText().toString());
        // `onLoadMore` is called directly with the fragment's refresh layout instead of scrolling,
        // and it should append the remaining 5.
        rongMei[0].onLoadMore((SmartRefreshLayout) rongMei[0].getView().findViewById(R.id.smart_refresh_layout));
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 25);

        rongMei[0].getView().findViewById(R.id.watch_tv).performClick();
        Intent tv = shadowOf(home).getNextStartedActivity();
        assertEquals(TvBroadcastActivity.class.getName(), tv.getComponent().getClassName());
        // TV and radio both open `TvBroadcastActivity`, with type 0 for TV and 1 for radio.
        assertEquals(0, tv.getIntExtra("type", -1));
        rongMei[0].getView().findViewById(R.id.listen_radio).performClick();
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("type", -1));
        rongMei[0].getView().findViewById(R.id.read_newspapers).performClick();
        Intent paper = shadowOf(home).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("http://127.0.0.1/paper/today", paper.getStringExtra("url"));
        // The url extra is the feed's url unchanged, while the newspapers extra is the feed's
        // listurl with a site query added.
        assertEquals("http://127.0.0.1/paper/list?site=10029", paper.getStringExtra("newspapers"));

        // Any list position within the 25 loaded items should open `NewsDetailActivity`, so no
        // adapter view is needed here.
        rongMei[0].onItemClick(null, 21);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
