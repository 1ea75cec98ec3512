/*
 * Starts a CmsServer before the class and stops it after, so the site is being served and
 * cms_base_url is set before start builds any activity. start launches HomeBaseActivity and waits
 * until menu names or a loading-view state appear. It prints the menus, and if a
 * NewsContainerFragment fills content_container it prints that fragment's tabs and first list
 * through printChannels. Next it clicks the first live menu, catches the intent that click tried
 * to start, and builds LiveActivity from that intent to print its rows. Every wait goes through
 * CmsScreens.waitFor with a condition that also ends on a shown loading state, so an empty or
 * failed load still finishes the wait.
 */
package start;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LiveActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.wondertek.cj_yun.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.fragment.NewsContainerFragment;

import stubserver.CmsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start (not a test; run only when asked: mvn -q -B -ntp test -Dtest=StartApp): serves
 * stubs/site.json on a free loopback port, starts the launcher in Robolectric and prints what the
 * screens show: the menus, the news menu shown in place (its channel tabs, its first channel's list), then the
 * live list after choosing the live menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static CmsServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 is passed and the address really used is read back through baseUrl.
        server = new CmsServer(0, new File("stubs/site.json"));
        System.setProperty("cms_base_url", server.baseUrl());
        System.out.println("CMS stand-in at " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() {
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        LoadingView homeState = home.findViewById(R.id.loading_view);
        // Ends either when the menus appear or when the loading view shows a state, so a failed
        // load does not wait for the menus forever.
        CmsScreens.waitFor("the menus", () -> CmsScreens.menuNames(home) != null || CmsScreens.shown(homeState) != null);
        // With no menus, only the loading view's message is printed and the run stops there.
        if (CmsScreens.menuNames(home) == null) {
            System.out.println("Launcher: " + CmsScreens.shown(homeState));
            return;
        }
        System.out.println("Launcher menus: " + CmsScreens.menuNames(home));
        // Only a NewsContainerFragment has its channels printed; any other fragment is skipped.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content_container);
        if (shown instanceof NewsContainerFragment) {
            printChannels(shown.getView());
        }

        ListView menus = home.findViewById(R.id.frameleft_listview);
        // Finds the first menu whose type is MENU_TYPE_LIVE. getView supplies a row view for
        // performItemClick, and the position doubles as the id.
        for (int i = 0; i < menus.getAdapter().getCount(); i++) {
            if (((MenuEntity) menus.getAdapter().getItem(i)).getType() == AppConfig.MENU_TYPE_LIVE) {
                menus.performItemClick(menus.getAdapter().getView(i, null, menus), i, i);
                break;
            }
        }
        // Robolectric records the started activity rather than launching it. Null means no live
        // menu was clicked or the click started nothing.
        Intent intent = shadowOf(home).getNextStartedActivity();
        if (intent == null) {
            return;
        }
        // Built from the recorded intent so LiveActivity gets whatever extras the click put there.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        RecyclerView list = live.findViewById(R.id.recycler_view);
        LoadingView liveState = live.findViewById(R.id.loading_view);
        CmsScreens.waitFor("the live list", () -> list.getAdapter().getItemCount() > 0 || CmsScreens.shown(liveState) != null);
        System.out.println(((TextView) live.findViewById(R.id.title_view)).getText() + ":");
        if (CmsScreens.shown(liveState) != null) {
            System.out.println("  " + CmsScreens.shown(liveState));
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Replaces each "|" in a row's text with two spaces for the printout.
            System.out.println("  " + CmsScreens.row(list, i).replace("|", "  "));
        }
    }

    /** The news menu shown in place: its channel tabs (if any), then the first channel's first list items. */
    private static void printChannels(View container) {
        // A null here means the layout has no tab strip; the else branch reports that.
        ViewGroup indicator = container.findViewById(R.id.indicator);
        if (indicator != null) {
            // In the TabPageIndicator stub, the one child is the LinearLayout holding one TextView
            // per tab.
            ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
            CmsScreens.waitFor("the tabs", () -> tabs.getChildCount() > 0);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tabs.getChildCount(); i++) {
                titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
            }
            System.out.println("Channel tabs: " + titles);
        } else {
            System.out.println("Channel tabs: none (the menu is its one channel)");
        }
        ChannelPagerAdapter channels = (ChannelPagerAdapter) ((ViewPager) container.findViewById(R.id.card_news_container_slideViewPager)).getAdapter();
        // Waits until the pager has at least one page and that page's fragment has created its
        // view, since the list is looked up inside that view.
        CmsScreens.waitFor("the first channel", () -> channels.getCount() > 0 && channels.getFragment(0).getView() != null);
        View channel = channels.getFragment(0).getView();
        // The pull-to-refresh view wraps a plain ListView. That ListView's adapter is a
        // HeaderViewListAdapter, so the items come from the adapter it wraps.
        ListView list = ((PullToRefreshListView) channel.findViewById(R.id.newslistview)).getRefreshableView();
        ListAdapter items = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        LoadingView state = channel.findViewById(R.id.loading_view);
        CmsScreens.waitFor("the first channel's list", () -> items.getCount() > 0 || CmsScreens.shown(state) != null);
        System.out.println(channels.getPageTitle(0) + ":");
        if (CmsScreens.shown(state) != null) {
            System.out.println("  " + CmsScreens.shown(state));
        }
        // Prints at most the first five titles.
        for (int i = 0; i < Math.min(5, items.getCount()); i++) {
            System.out.println("  " + ((NewItem) items.getItem(i)).getTitle());
        }
    }
}
