/*
 * Tests the news menus. Choosing a launcher menu puts a NewsContainerFragment in the content
 * container, and its ViewPager shows one channel fragment per tab. The helpers at the end go from
 * the activity to the container, its tab strip, its pager and its current channel, and collect the
 * shown texts of a view tree so they can be compared with the titles in SITE. The tests cover tabs
 * and slide pausing, edited channels and the update dot, several category shapes, and the find
 * menu opening the other menus.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.entities.MenuEntity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fragment.NewsContainerFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The news menus from the launcher: channels as tabs over their lists, a menu without children, the find menu. */
@RunWith(RobolectricTestRunner.class)
public class NewsContainersTest extends CmsScreens {

    /**
     * Menus in list order: 0 要闻 without children, 1 本地 with channels 21 and 22, 2 发现 of type 3, 3
     * 直播 of type 2, and 4 文旅. Each news item is tied to a menuid, and items 3 and 4 are slides of
     * channel 21.
     */
    static final String SITE = "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},"
            + "{\"menuid\":2,\"name\":\"本地\",\"type\":1,\"haschild\":true,\"submenu\":["
            + "{\"menuid\":21,\"name\":\"县城\",\"type\":1},{\"menuid\":22,\"name\":\"乡镇\",\"type\":1}]},"
            + "{\"menuid\":5,\"name\":\"发现\",\"type\":3},{\"menuid\":3,\"name\":\"直播\",\"type\":2},"
            + "{\"menuid\":6,\"name\":\"文旅\",\"type\":1}],\"news\":["
            + "{\"contentid\":\"1\",\"menuid\":1,\"title\":\"要闻一\"},{\"contentid\":\"2\",\"menuid\":21,\"title\":\"县城一\"},"
            + "{\"contentid\":\"3\",\"menuid\":21,\"title\":\"幻灯一\",\"slot\":\"slide\"},"
            + "{\"contentid\":\"4\",\"menuid\":21,\"title\":\"幻灯二\",\"slot\":\"slide\"},"
            + "{\"contentid\":\"5\",\"menuid\":22,\"title\":\"乡镇一\"},{\"contentid\":\"6\",\"menuid\":6,\"title\":\"文旅一\"}]}";

    @Test
    public void newsMenusShowTheirChannelsAsTabsAndPauseTheTabLeft() throws Exception {
        serve(0, SITE);
        HomeBaseActivity home = HomeBaseActivityTest.launch();
        // the first menu has no children: it shows itself as its one channel, without tabs
        waitFor("要闻", () -> container(home) != null && texts(channel(container(home))).contains("要闻一"));
        // The single page is titled with the menu's own name.
        assertEquals("要闻", pager(container(home)).getAdapter().getPageTitle(0));
        assertNull(container(home).getView().findViewById(R.id.indicator));

        NewsContainerFragment local = open(home, 1);
        assertEquals(List.of("县城", "乡镇"), texts(tabs(local)));
        waitFor("县城", () -> texts(channel(local)).contains("县城一"));
        // The slides of channel 21 are kept here so they can be checked after their tab is left.
        ViewPager slides = channel(local).getView().findViewById(R.id.slide_pager);
        tabs(local).getChildAt(1).performClick();
        assertEquals(1, pager(local).getCurrentItem());
        waitFor("乡镇", () -> texts(channel(local)).contains("乡镇一"));
        // the tab left is paused: its slides stop rolling until it is back
        int slide = slides.getCurrentItem();
        // Nine idle seconds with the other tab showing must leave the slide where it was; five
        // seconds back on the first tab must move it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(slide, slides.getCurrentItem());
        tabs(local).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(slide, slides.getCurrentItem());
    }

    @Test
    public void editedChannelsStayAndAMenuWithNewChannelsShowsTheUpdateDot() throws Exception {
        serve(0, SITE);
        NewsContainerFragment local = open(HomeBaseActivityTest.launch(), 1);
        // The edit button starts IndicatorSelectAty with its Intent. In edit mode, clicking the
        // first item of the mine grid drops 县城, and the container still open already shows only
        // 乡镇.
        local.getView().findViewById(R.id.mfragedragview_layout).performClick();
        Intent edit = shadowOf(local.getActivity()).getNextStartedActivity();
        IndicatorSelectAty editor = Robolectric.buildActivity(IndicatorSelectAty.class, edit).setup().get();
        editor.findViewById(R.id.indicator_edit).performClick();
        ((GridView) editor.findViewById(R.id.indicator_mine)).performItemClick(null, 0, 0);
        assertEquals(List.of("乡镇"), texts(tabs(local)));

        int port = stopServer();
        // The replace adds channel 23 社区 right after 乡镇 in 本地's submenu, so the next launch sees a
        // channel it has not shown before.
        serve(port, SITE.replace("乡镇\",\"type\":1}", "乡镇\",\"type\":1},{\"menuid\":23,\"name\":\"社区\"}"));
        NewsContainerFragment again = open(HomeBaseActivityTest.launch(), 1);
        // The edited set survives the relaunch: 社区 is not added as a tab, only flagged by the dot,
        // and the edit button clears the dot.
        assertEquals(List.of("乡镇"), texts(tabs(again)));
        View dot = again.getView().findViewById(R.id.update_indicator);
        assertEquals(View.VISIBLE, dot.getVisibility());
        again.getView().findViewById(R.id.mfragedragview_layout).performClick();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void categoriesWithoutChildrenRecommendsOrListStillShowTheChannels() throws Exception {
        String community = "{\"menuid\":23,\"name\":\"社区\",\"categoryid\":7}";
        // Three category shapes: a list entry with no children plus a recommend, a list entry
        // whose children are 社区 and 政务, and a recommend alone.
        List<String> categories = List.of("{\"list\":[{\"id\":7,\"name\":\"本地\"}],\"recommend\":[" + community + "]}",
                "{\"list\":[{\"id\":7,\"name\":\"本地\",\"children\":[" + community + ",{\"menuid\":24,\"name\":\"政务\"}]}]}",
                "{\"recommend\":[" + community + "]}");
        for (int i = 0; i < categories.size(); i++) {
            // replaceFirst inserts "categories" as the first field of the top-level object, ahead
            // of "menu".
            serve(0, SITE.replaceFirst("\\{", "{\"categories\":" + categories.get(i) + ","));
            NewsContainerFragment local = open(HomeBaseActivityTest.launch(), 1);
            // The category JSON is the failure message, so a failure names the shape that broke.
            assertEquals(categories.get(i), List.of("县城", "乡镇"), texts(tabs(local)));
            if (i > 0) {
                // other channels than the last launch's: the dot on the edit button says so
                assertEquals(View.VISIBLE, local.getView().findViewById(R.id.update_indicator).getVisibility());
            }
            // Each round stops its server before the next round's serve(0, …).
            stopServer();
        }
    }

    @Test
    public void theFindMenuOpensTheOtherMenus() throws Exception {
        serve(0, SITE);
        HomeBaseActivity home = HomeBaseActivityTest.launch();
        waitFor("menus", () -> menuNames(home) != null);
        // Position 2 is the 发现 menu of type 3.
        choose(home, 2);
        ViewGroup options = home.findViewById(R.id.find_optionview);
        assertEquals(List.of("直播", "文旅"), texts(options));

        options.getChildAt(0).performClick();
        assertEquals(LiveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        options.getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // 文旅 travels in the Intent extra "MenuEntity" to FindNewsContainersActivity, which holds
        // its own NewsContainerFragment in news_container.
        assertEquals("文旅", ((MenuEntity) intent.getSerializableExtra("MenuEntity")).getName());
        FindNewsContainersActivity found = Robolectric.buildActivity(FindNewsContainersActivity.class, intent).setup().get();
        NewsContainerFragment container = (NewsContainerFragment) found.getSupportFragmentManager().findFragmentById(R.id.news_container);
        waitFor("文旅", () -> texts(channel(container)).contains("文旅一"));
    }

    public static void choose(HomeBaseActivity home, int position) {
        ListView menus = home.findViewById(R.id.frameleft_listview);
        // The position also serves as the row id; idling the main looper then runs posted work,
        // such as a fragment transaction, before the caller looks.
        menus.performItemClick(menus.getAdapter().getView(position, null, menus), position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** Chooses a menu with channels in the launcher: its container, once its tabs show. */
    public static NewsContainerFragment open(HomeBaseActivity home, int position) {
        waitFor("menus", () -> menuNames(home) != null);
        choose(home, position);
        NewsContainerFragment container = container(home);
        // Returns only once the tab strip has at least one child.
        waitFor("tabs", () -> tabs(container).getChildCount() > 0);
        return container;
    }

    public static ViewGroup tabs(NewsContainerFragment container) {
        // The indicator's first child is the group that holds one view per tab, so its texts are
        // the tab names.
        return (ViewGroup) ((ViewGroup) container.getView().findViewById(R.id.indicator)).getChildAt(0);
    }

    static NewsContainerFragment container(HomeBaseActivity home) {
        return (NewsContainerFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    static ViewPager pager(NewsContainerFragment container) {
        return container.getView().findViewById(R.id.card_news_container_slideViewPager);
    }

    /** The channel the container shows. */
    static Fragment channel(NewsContainerFragment container) {
        ViewPager pager = pager(container);
        // Takes the adapter's fragment at the pager's current item, so after a tab click it is
        // that tab's channel.
        return ((ChannelPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
    }

    /** The texts shown in a fragment's or view's tree. */
    static List<String> texts(Object root) {
        List<String> texts = new ArrayList<>();
        // A fragment whose view is not yet created gives null here, and then an empty list.
        View view = root instanceof Fragment ? ((Fragment) root).getView() : (View) root;
        // Only TextViews shown on screen count; children are then visited in order, depth first.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
