/*
 * Robolectric tests for a readme channel, the first submenu entry of the launcher's second menu,
 * fed by a local server with one slide and two list items. `open` waits until the channel's list
 * adapter holds both items, and `title` binds a row off-screen to read its title text and colour.
 * The test opens an item, changes a title on the server, and then builds fresh home activities.
 * The first, within 300 seconds, must show the cached title with the opened row greyed. The
 * second, after the main looper's clock is advanced past 300 seconds, must show the new title.
 */
package app.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.adapters.ReadmeListAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A readme channel: its list from the cache first, refreshed after 300 s, read items grey. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.fragment")
public class ReadmeTest extends CmsScreens {

    /**
     * Menu 9 holds two submenu entries, and entry 91 (type 5) is matched to the readme block with
     * the same menuid. That block has one slide and two items, the adapter count `open` waits for.
     */
    static final String SITE = "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":9,\"name\":\"读报\",\"type\":1,\"haschild\":true,"
            + "\"submenu\":[{\"menuid\":91,\"name\":\"今日\",\"type\":5},{\"menuid\":92,\"name\":\"新闻\",\"type\":1}]}],"
            + "\"readme\":[{\"menuid\":91,\"slides\":{\"lists\":[{\"contentid\":\"a1\",\"appid\":1,\"title\":\"幻灯\"}]},"
            + "\"lists\":[{\"contentid\":\"r1\",\"appid\":1,\"title\":\"读一\"},{\"contentid\":\"r2\",\"appid\":1,\"title\":\"读二\"}]}]}";

    /** The readme channel's list adapter, once it shows the titles. */
    static ReadmeListAdapter open(HomeBaseActivity home) {
        NewsContainerFragment container = NewsContainersTest.open(home, 1);
        ReadmeListAdapter[] adapter = new ReadmeListAdapter[1];
        waitFor("the readme list", () -> {
            ReadmeFragment readme = (ReadmeFragment) container.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ReadmeFragment && f.getView() != null).findFirst().orElse(null);
            if (readme == null) {
                return false;
            }
            RecyclerViewWithHeaderFooter list = ((PullToRefreshRecyclerView) readme.getView().findViewById(R.id.pull_to_recyclerview)).getRefreshableView();
            // The recycler's adapter is a `ConcatAdapter`, and the readme items adapter is taken
            // at index 1 of its parts.
            adapter[0] = (ReadmeListAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
            return adapter[0].getItemCount() == 2;
        });
        return adapter[0];
    }

    static TextView title(ReadmeListAdapter adapter, HomeBaseActivity home, int position) {
        // A holder is created against a throwaway `FrameLayout` and bound at the given position,
        // so a row's title can be read without the recycler laying it out.
        RecyclerViewWithHeaderFooter.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(home), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.news_item_title);
    }

    @Test
    public void theListOpensItemsKeepsThemGreyAndComesFromTheCacheUntil300Seconds() throws Exception {
        serve(0, SITE);
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        open(home);
        RecyclerViewWithHeaderFooter shown = home.findViewById(R.id.pull_to_recyclerview) == null ? null
                : ((PullToRefreshRecyclerView) home.findViewById(R.id.pull_to_recyclerview)).getRefreshableView();
        waitFor("laid out", () -> shown.findViewHolderForAdapterPosition(1) != null);
        // In the concatenated recycler, position 1 is the first readme item, so the click must
        // open it in `NewsDetailActivity`.
        shown.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("读一", ((NewItem) detail.getSerializableExtra("newItem")).getTitle());

        // Editing the server's stored JSON changes what the next network load returns. Any screen
        // that still shows the old title must therefore have read it from the cache.
        server.store().getJSONArray("readme").getJSONObject(0).getJSONArray("lists").getJSONObject(1).put("title", "读二（新）");
        Thread.sleep(300);
        HomeBaseActivity again = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        ReadmeListAdapter cached = open(again);
        // The new activity is built shortly after the first, well inside the 300 s window, so the
        // old title of the second item is expected.
        assertEquals("the cache within 300 s", "读二", title(cached, again, 1).getText().toString());
        // Row 0 was opened above and must keep the read colour. Row 1 was never opened and keeps
        // the normal title colour.
        assertEquals("read items stay grey", again.getResources().getColor(R.color.color_news_readed), title(cached, again, 0).getCurrentTextColor());
        assertEquals(again.getResources().getColor(R.color.color_news_title), title(cached, again, 1).getCurrentTextColor());

        // Advancing the main looper by 301 s moves the clock past the 300 s limit without waiting
        // in real time, so the next activity must reload.
        ShadowLooper.idleMainLooper(301, TimeUnit.SECONDS);
        HomeBaseActivity later = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        ReadmeListAdapter refreshed = open(later);
        waitFor("refreshed", () -> "读二（新）".equals(title(refreshed, later, 1).getText().toString()));
    }
}
