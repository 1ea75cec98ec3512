/*
 * Robolectric tests for the Weibo and WeChat screens, reached three ways: as a channel inside the
 * first menu's container, as the launcher's second menu, and as an activity opened through a
 * page's `push2WeiViewController` call. `site` builds a feed in which the config flags decide
 * which tabs exist. It holds 20 Weibo posts and 2 WeChat posts, so the paging and keyword counts
 * can be checked. Tests locate fragments through child fragment managers, wait until their lists
 * fill, then click the switch, title and concern views and read the started intents.
 * `chooseRalroFen` and `settle` are shared steps. `settle` pauses between actions whose effect
 * must be allowed to finish.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.activities.RalroFenActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.jssdk.JsSdk;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.wechatandweibo.activity.WeiBoNameActivity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ralrofen.FiveTabRalroFenFragment;
import app.ralrofen.RalroFenBaseFragment;
import app.ralrofen.WeChatFragment;
import app.ralrofen.WeiboFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Weibo and WeChat: as a channel, as a launcher menu, and from a page; the config picks the tabs; lists page to the msg. */
@RunWith(RobolectricTestRunner.class)
public class RalroFenTest extends CmsScreens {

    /**
     * showwb and showwx are written straight from the two arguments. Weibo posts are titled w1 to
     * w20 and WeChat posts x1 and x2. The first menu's submenu opens on the type 8 channel, and
     * the second top-level menu (type 4) is the launcher menu that `chooseRalroFen` picks.
     */
    static String site(int showWeibo, int showWechat) {
        StringBuilder weibo = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            // The comma goes before every entry except the first, so the array stays valid JSON.
            weibo.append(i > 1 ? "," : "").append("{\"name\":\"柯坪发布\",\"title\":\"w").append(i).append("\",\"time\":\"5分钟前\"}");
        }
        return "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1,\"haschild\":true,\"submenu\":[{\"menuid\":12,\"name\":\"两微\",\"type\":8},"
                + "{\"menuid\":13,\"name\":\"新闻\",\"type\":1}]},{\"menuid\":4,\"name\":\"两微\",\"type\":4}],"
                + "\"ralrofen_config\":{\"showwb\":" + showWeibo + ",\"showwx\":" + showWechat + "},"
                + "\"weibo\":[" + weibo + "],\"wechat\":[{\"name\":\"柯坪微信\",\"title\":\"x1\",\"time\":\"1小时前\"},{\"name\":\"柯坪微信\",\"title\":\"x2\"}]}";
    }

    static ListView list(View root, int id) {
        // Both lists sit inside pull-to-refresh wrappers, so the inner `ListView` is taken from
        // the wrapper with that id.
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    @Test
    public void asAChannelTheListsPageToTheMsgAndTheIconsSwitchAndOpenTheConcern() throws Exception {
        serve(0, site(1, 1));
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        waitFor("menus", () -> menuNames(home) != null);
        // Menu index 0 is shown by default, and its first submenu entry is the Weibo/WeChat
        // channel, so no tab needs to be chosen.
        NewsContainerFragment container = (NewsContainerFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_container);
        RalroFenBaseFragment[] ralroFen = new RalroFenBaseFragment[1];
        waitFor("the channel", () -> (ralroFen[0] = (RalroFenBaseFragment) container.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RalroFenBaseFragment && f.getView() != null).findFirst().orElse(null)) != null);
        WeiboFragment[] weibo = new WeiboFragment[1];
        waitFor("weibo", () -> (weibo[0] = (WeiboFragment) ralroFen[0].getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WeiboFragment && f.getView() != null).findFirst().orElse(null)) != null
                && list(weibo[0].getView(), R.id.lv_weibo).getCount() == 15);
        weibo[0].onPullUpToRefresh(null);
        waitFor("page 2", () -> list(weibo[0].getView(), R.id.lv_weibo).getCount() == 20);
        // A third pull finds no more posts, so after settling the count must stay 20, with the end
        // message closing the list.
        weibo[0].onPullUpToRefresh(null);
        settle();
        assertEquals("the msg ends the list", 20, list(weibo[0].getView(), R.id.lv_weibo).getCount());

        View switchIcon = ralroFen[0].getView().findViewById(R.id.ralrofen_weibo_weixin);
        assertEquals(View.VISIBLE, switchIcon.getVisibility());
        // The switch icon shows only when both flags are 1. It swaps the visible child from Weibo
        // to WeChat, and the WeChat fragment must then be shown with its 2 posts.
        switchIcon.performClick();
        WeChatFragment wechat = (WeChatFragment) ralroFen[0].getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WeChatFragment).findFirst().get();
        waitFor("wechat", () -> wechat.getView() != null && !wechat.isHidden() && list(wechat.getView(), R.id.lv_wechat).getCount() == 2);
        ralroFen[0].getView().findViewById(R.id.ralrofen_concern).performClick();
        Intent concern = shadowOf(home).getNextStartedActivity();
        assertEquals(WeiBoNameActivity.class.getName(), concern.getComponent().getClassName());
        // The concern button opens `WeiBoNameActivity` with type 1 while WeChat is the shown list.
        assertEquals(1, concern.getIntExtra("type", -1));
    }

    @Test
    public void asAMenuTheTitleTabsChangeTheListAndFromAPageItHasAClose() throws Exception {
        serve(0, site(1, 1));
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        RalroFenBaseFragment menu = chooseRalroFen(home);
        waitFor("its tabs", () -> menu.getView().findViewById(R.id.ralrofen_vp) != null
                && ((ViewPager) menu.getView().findViewById(R.id.ralrofen_vp)).getAdapter() != null);
        ViewPager pager = menu.getView().findViewById(R.id.ralrofen_vp);
        assertEquals(2, pager.getAdapter().getCount());
        // As a launcher menu, both the left title button and the close text are expected to be
        // hidden.
        assertEquals(View.GONE, menu.getView().findViewById(R.id.ralrofen_title_left).getVisibility());
        assertEquals(View.GONE, menu.getView().findViewById(R.id.close_text).getVisibility());
        menu.getView().findViewById(R.id.weixin_title_tv).performClick();
        // Tapping the WeChat title moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        menu.getView().findViewById(R.id.ralrofen_title_right).performClick();
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("type", -1));

        // from a page's push2WeiViewController: both lists with its keyword
        new JsSdk(home, new CmsWebView(home)).handleUrl("cloudjs://push2WeiViewController?params={\"title\":\"2\"}");
        // The intent the SDK call started is used to build the activity, so the activity gets
        // exactly the extras the page passed.
        RalroFenActivity page = Robolectric.buildActivity(RalroFenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor("the close button", () -> page.findViewById(R.id.close_text) != null
                && page.findViewById(R.id.close_text).getVisibility() == View.VISIBLE);
        FragmentManager lists = page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        waitFor("w2, w12, w20 and x2", () -> lists.getFragments().size() == 2 && lists.getFragments().stream().allMatch(f -> f.getView() != null)
                && list(lists.getFragments().get(0).getView(), R.id.lv_weibo).getCount() == 3
                && list(lists.getFragments().get(1).getView(), R.id.lv_wechat).getCount() == 1);

        // The second half restarts the server with showwx set to 0, and a fresh home activity
        // reads that feed.
        stopServer();
        serve(0, site(1, 0));
        HomeBaseActivity weiboOnly = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        RalroFenBaseFragment single = chooseRalroFen(weiboOnly);
        waitFor("one tab", () -> single.getView().findViewById(R.id.ralrofen_vp) != null
                && ((ViewPager) single.getView().findViewById(R.id.ralrofen_vp)).getAdapter() != null);
        assertEquals(1, ((ViewPager) single.getView().findViewById(R.id.ralrofen_vp)).getAdapter().getCount());
        // With WeChat turned off, the pager has a single page and the WeChat title is hidden.
        assertEquals(View.GONE, single.getView().findViewById(R.id.weixin_title_tv).getVisibility());
    }

    @Test
    public void onTemplateFiveTheMenuHasItsTitleTabs() throws Exception {
        // `replaceFirst` on the first brace adds "template":5 at the top level of the feed, which
        // makes the launcher menu a `FiveTabRalroFenFragment`.
        serve(0, site(1, 1).replaceFirst("\\{", "{\"template\":5,"));
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        FiveTabRalroFenFragment menu = (FiveTabRalroFenFragment) chooseRalroFen(home);
        waitFor("its tabs", () -> menu.getView().findViewById(R.id.ralrofen_vp) != null
                && ((ViewPager) menu.getView().findViewById(R.id.ralrofen_vp)).getAdapter() != null);
        ViewPager pager = menu.getView().findViewById(R.id.ralrofen_vp);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup tabs = menu.getView().findViewById(R.id.five_title_tab);
        // Child 1 of the title tab row selects pager page 1.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // After returning to page 0, the first tab's text must take the app's theme colour.
        assertEquals(ActivityUtils.getThemeColor(home), ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        assertEquals(View.GONE, menu.getView().findViewById(R.id.close_text).getVisibility());
    }

    @Test
    public void aKeywordWithoutPostsShowsBothListsEmpty() throws Exception {
        serve(0, site(1, 1));
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        // No post title contains "zz", so both lists must end up showing the loading_empty text.
        new JsSdk(home, new CmsWebView(home)).handleUrl("cloudjs://push2WeiViewController?params={\"title\":\"zz\"}");
        RalroFenActivity page = Robolectric.buildActivity(RalroFenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        FragmentManager lists = page.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        waitFor("both empty", () -> lists.getFragments().size() == 2 && lists.getFragments().stream().allMatch(f -> f.getView() != null
                && home.getString(R.string.loading_empty).equals(shown(f.getView().findViewById(R.id.loading_view)))));
    }

    /** Chooses the launcher's Weibo/WeChat menu: the fragment it shows in place. */
    static RalroFenBaseFragment chooseRalroFen(HomeBaseActivity home) {
        waitFor("menus", () -> menuNames(home) != null);
        // Index 1 is the second top-level menu, which shows the Weibo/WeChat fragment in the home
        // content container.
        NewsContainersTest.choose(home, 1);
        // The fragment must both be in place and have a view, since callers go straight to
        // `getView()`.
        waitFor("shown", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof RalroFenBaseFragment
                && home.getSupportFragmentManager().findFragmentById(R.id.content_container).getView() != null);
        return (RalroFenBaseFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    static void settle() throws InterruptedException {
        Thread.sleep(300);
        waitFor("settled", () -> true);
    }
}
