/*
 * Robolectric tests of the citizen-report screens, run against the site built by site(): the
 * report tab reached from the bottom menu, from a channel and from the find grid, its category
 * tabs and their saved order, sign-in before mine and publish, the publish form, and the status
 * labels. Loading finishes asynchronously, so the static helpers find fragments and rows by
 * waiting for them. The tests chain them: brokeMenu opens the tab, tabs finds its category list,
 * reports and rows wait for a page's row count, and report reads one row.
 */
package app.broke;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.broken.activities.BrokeEditActivity;
import com.drabetro.cloud.broken.activities.BrokeMineActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.broke.item.StatusStyler;
import app.broke.tab.BrokeListFragment;
import app.broke.tab.BrokeListFragment2;
import app.broke.tab.BrokeTabFragment;
import app.fragment.NewsContainerFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Citizen reports from the launcher: categories as tabs, paged reports, the category order, sign-in, the form. */
@RunWith(RobolectricTestRunner.class)
public class BrokeTest extends CmsScreens {

    /**
     * Builds the site JSON with four menus, one member, three categories c1 to c3 and 25 reports.
     * Report i gets category c(i%3+1) and status i%6, with one media entry when i is odd and three
     * when it is even. So report 25 is c2 with status 1 and one picture, and report 24 is c3 with
     * status 0 and three.
     */
    static String site() {
        StringBuilder reports = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            reports.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"catid\":\"c").append(i % 3 + 1)
                    .append("\",\"text\":\"r").append(i).append("\",\"time\":\"2026-01-").append(String.format("%02d", i))
                    .append("\",\"status\":").append(i % 6).append(",\"datas\":{\"media\":[{\"url\":\"\"}")
                    .append(i % 2 == 0 ? ",{\"url\":\"\"},{\"url\":\"\"}" : "").append("]}}");
        }
        // Menu index 3 (爆料, type 20) is the report tab that brokeMenu opens. Index 2's submenu 报料
        // of type 15 puts the report tab inside a channel, and index 1 (发现, type 3) is the find
        // grid.
        return "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":5,\"name\":\"发现\",\"type\":3},"
                + "{\"menuid\":7,\"name\":\"频道\",\"type\":1,\"haschild\":true,\"submenu\":[{\"menuid\":79,\"name\":\"报料\",\"type\":15}]},"
                + "{\"menuid\":20,\"name\":\"爆料\",\"type\":20}],\"members\":[{\"memberid\":7,\"username\":\"zs\",\"password\":\"pw\"}],"
                + "\"broke_categories\":[{\"id\":\"c1\",\"name\":\"交通\"},{\"id\":\"c2\",\"name\":\"环境\"},{\"id\":\"c3\",\"name\":\"民生\"}],"
                + "\"brokes\":[" + reports + "]}";
    }

    /**
     * Waits for the menus, then selects the fourth menu entry and returns the fragment in the
     * content container; the cast requires it to be the report tab.
     */
    static BrokeTabFragment brokeMenu(HomeBaseActivity home) {
        waitFor("menus", () -> menuNames(home) != null);
        NewsContainersTest.choose(home, 3);
        return (BrokeTabFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_container);
    }

    /**
     * The one-element array lets the lambda hand back the fragment it found. The wait ends only
     * when the category list exists and has its view.
     */
    static BrokeListFragment tabs(Fragment tab) {
        BrokeListFragment[] list = new BrokeListFragment[1];
        waitFor("tabs", () -> (list[0] = (BrokeListFragment) tab.getChildFragmentManager()
                .findFragmentByTag(BrokeListFragment.class.getName())) != null && list[0].getView() != null);
        return list[0];
    }

    /**
     * Reads the tab titles from the first child of the indicator view, which holds one TextView
     * per category tab, in order.
     */
    static List<String> names(BrokeListFragment list) {
        List<String> names = new ArrayList<>();
        ViewGroup strip = (ViewGroup) ((ViewGroup) list.getView().findViewById(R.id.indicator)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** The shown page's reports once it has count rows. */
    static RecyclerView reports(Fragment host, int count) {
        // Takes the first child fragment that is resumed and has a view, which is the page
        // currently shown.
        Fragment[] page = new Fragment[1];
        waitFor("a page", () -> (page[0] = host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.isResumed() && f.getView() != null).findFirst().orElse(null)) != null);
        return rows(page[0], count);
    }

    static RecyclerView rows(Fragment page, int count) {
        RecyclerView list = ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.pull_to_refresh_recycler_view)).getRefreshableView();
        // Waits for exactly count rows, so a later call with a larger count waits for the next
        // page to be appended.
        waitFor(count + " reports", () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** A report as shown: "text|pictures|status". */
    static String report(RecyclerView list, int position) {
        // Creates and binds a holder directly instead of reading laid-out children, so any
        // position can be read whether or not it is on screen.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        ViewGroup bottom = holder.itemView.findViewById(R.id.broke_news_item_bottom);
        // The gallery3 view exists only in the three-picture layout, so the middle field is 3 or
        // else 1. The status label is the second child of the bottom row.
        return ((TextView) holder.itemView.findViewById(R.id.broke_news_item_top)).getText() + "|"
                + (holder.itemView.findViewById(R.id.broke_news_item_gallery3) != null ? 3 : 1) + "|"
                + ((TextView) bottom.getChildAt(1)).getText();
    }

    /**
     * Signs in through the login screen as the site's member, passing type as the loginType extra.
     * It waits for the screen to finish as the sign of success.
     */
    static void signIn(LoginType type) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("loginType", type)).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("zs");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_submit).performClick();
        waitFor("signed in", login::isFinishing);
    }

    /** The site has no report settings: the categories load all the same; mine and publish wait for them. */
    @Test
    public void theMenuChannelAndFindGridShowCategoriesWithPagedReportsAndAFailureRetries() throws Exception {
        serve(0, site());
        signIn(LoginType.LOGIN);
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        waitFor("menus", () -> menuNames(home) != null);
        // Stopping the server after the menus load makes the report tab's category request fail,
        // so the loading view shows its failure state.
        int port = stopServer();
        BrokeTabFragment tab = brokeMenu(home);
        LoadingView loading = tab.getView().findViewById(R.id.loading_view);
        waitFor("failed", () -> shown(loading) != null);
        // With no categories loaded, mine and publish start nothing, even though the user is
        // signed in.
        tab.getView().findViewById(R.id.title_right).performClick();
        tab.getView().findViewById(R.id.broke_publish_btn).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // The port returned by stopServer is served again before the retry, and clicking the
        // loading view's state text reloads the categories.
        serve(port, site());
        stateText(loading).performClick();
        // 最新 comes first, followed by the site's categories c1, c2 and c3 in their served order.
        assertEquals(List.of("最新", "交通", "环境", "民生"), names(tabs(tab)));
        // The tab opened from the bottom menu hides its left title button; the one opened from the
        // find grid below has one that finishes its activity.
        assertEquals(View.INVISIBLE, tab.getView().findViewById(R.id.title_left).getVisibility());
        BrokeListFragment list = tabs(tab);
        // The latest page shows the newest report first, ten at a time. Report 25 (odd, status 1)
        // reads 未通过 with one picture, and report 24 (even, status 0) reads 置顶 with three.
        RecyclerView latest = reports(list, 10);
        assertEquals("r25|1|未通过", report(latest, 0));
        assertEquals("r24|3|置顶", report(latest, 1));
        BrokeListFragment2 page = (BrokeListFragment2) list.getChildFragmentManager().getFragments().get(0);
        // Each pull-up appends the next page, so the count goes from 10 to 20 and then to 25, with
        // the last page holding the remaining 5.
        page.onPullUpToRefresh(null);
        reports(list, 20);
        page.onPullUpToRefresh(null);
        reports(list, 25);

        // Index 2 is the 频道 channel. Its 报料 submenu shows the report tab inside the channel
        // container, titled with the submenu's name.
        NewsContainerFragment channels = NewsContainersTest.open(home, 2);
        BrokeTabFragment[] channel = new BrokeTabFragment[1];
        waitFor("the channel", () -> (channel[0] = (BrokeTabFragment) channels.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BrokeTabFragment).findFirst().orElse(null)) != null);
        reports(tabs(channel[0]), 10);
        assertEquals("报料", ((TextView) channel[0].getView().findViewById(R.id.title_middle)).getText().toString());

        // Index 1 is the find menu. Its first option starts FindNewsContainersActivity, which is
        // built here from the started intent.
        NewsContainersTest.choose(home, 1);
        ((ViewGroup) home.findViewById(R.id.find_optionview)).getChildAt(0).performClick();
        FindNewsContainersActivity found = Robolectric.buildActivity(FindNewsContainersActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Fragment fromFind = found.getSupportFragmentManager().findFragmentById(R.id.news_container);
        reports(tabs(fromFind), 10);
        fromFind.getView().findViewById(R.id.title_left).performClick();
        assertTrue(found.isFinishing());
    }

    @Test
    public void aMovedCategoryKeepsItsPlaceAfterARestartWithoutTheDroppedAndWithTheNewOne() throws Exception {
        serve(0, site());
        BrokeListFragment list = tabs(brokeMenu(Robolectric.buildActivity(HomeBaseActivity.class).setup().get()));
        // The edit button opens the category grid, where 最新 and the three categories make four
        // cells.
        list.getView().findViewById(R.id.broke_menu_edit).performClick();
        GridView grid = list.getView().findViewById(R.id.broke_menu_grid);
        waitFor("the grid", () -> grid.getChildCount() == 4);
        // Long-pressing cell 3 (民生) picks it up, and releasing over cell 1 drops it there, which
        // shifts 交通 and 环境 right. Pressing edit again hides the grid and the tabs take the new
        // order.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(3), 3, 3);
        View target = grid.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, target.getLeft() + 1, target.getTop() + 1, 0));
        list.getView().findViewById(R.id.broke_menu_edit).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(List.of("最新", "民生", "交通", "环境"), names(list));

        // Changes the served categories: removing index 1 drops c2 (环境), and c4 (文化) is added at
        // the end.
        JSONArray categories = server.store().getJSONArray("broke_categories");
        categories.remove(1);
        categories.add(JSONObject.parseObject("{\"id\":\"c4\",\"name\":\"文化\"}"));
        // A new home screen reloads the categories and merges them with the saved order. 民生 stays
        // before 交通, 环境 is gone and 文化 is appended, which still makes four tabs.
        BrokeListFragment again = tabs(brokeMenu(Robolectric.buildActivity(HomeBaseActivity.class).setup().get()));
        waitFor("merged", () -> names(again).size() == 4);
        assertEquals(List.of("最新", "民生", "交通", "文化"), names(again));
    }

    @Test
    public void signedOutMineOrPublishAsksToSignInThenOpensThem() throws Exception {
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        BrokeTabFragment tab = brokeMenu(home);
        tabs(tab);
        // While signed out, mine shows a dialog asking the user to sign in instead of opening.
        tab.getView().findViewById(R.id.title_right).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.please_login), shadowOf(dialog).getMessage().toString());
        // Runs the main looper's pending work before the dialog's positive button is pressed.
        shadowOf(getMainLooper()).idle();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The login screen is requested with type MYNEWSBROKE, and signing in with that type then
        // opens the user's own reports.
        assertEquals(LoginType.MYNEWSBROKE, shadowOf(home).getNextStartedActivity().getSerializableExtra("loginType"));
        signIn(LoginType.MYNEWSBROKE);
        assertEquals(BrokeMineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Once the user is signed in, publish opens the form directly.
        tab.getView().findViewById(R.id.broke_publish_btn).performClick();
        assertEquals(BrokeEditActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.finish();
    }

    @Test
    public void theFormShowsPickedMediaAndThePublishedReportIsUnderReviewInLatestAndMine() throws Exception {
        serve(0, site());
        signIn(LoginType.LOGIN);
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        BrokeTabFragment tab = brokeMenu(home);
        BrokeListFragment list = tabs(tab);
        // Waits for the latest page so that the categories are loaded before publish; without them
        // publish starts nothing, as the first test shows.
        reports(list, 10);
        tab.getView().findViewById(R.id.broke_publish_btn).performClick();
        BrokeEditActivity edit = Robolectric.buildActivity(BrokeEditActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The form preselects the first category, c1 (交通).
        assertEquals("交通", ((TextView) edit.findViewById(R.id.broke_edit_category)).getText().toString());
        // Camera permission is granted before add-picture, which starts an activity for a result
        // that the test answers.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.findViewById(R.id.broke_add_picture).performClick();
        ArrayList<String> picked = new ArrayList<>();
        // Two temporary .jpg files of three bytes each are returned under the "list" extra as the
        // picked paths.
        for (String name : new String[]{"pic1", "pic2"}) {
            File file = File.createTempFile(name, ".jpg");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            picked.add(file.getPath());
        }
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("list", picked));
        RecyclerView media = edit.findViewById(R.id.broke_media_list);
        assertEquals(2, media.getAdapter().getItemCount());
        // Idles the main looper so the media rows are laid out before the first row's delete
        // button is looked up.
        shadowOf(getMainLooper()).idle();
        media.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(1, media.getAdapter().getItemCount());
        ((EditText) edit.findViewById(R.id.broke_edit_text)).setText("new report");
        edit.findViewById(R.id.title_right).performClick();
        waitFor("published", edit::isFinishing);
        // After publishing, the latest list reloads to ten rows with the new report first, showing
        // one picture and status 审核中.
        waitFor("reloaded", () -> report(reports(list, 10), 0).equals("new report|1|审核中"));

        // Mine opens from the title's right button and lists only the new report, with the same
        // picture count and status.
        tab.getView().findViewById(R.id.title_right).performClick();
        BrokeMineActivity mine = Robolectric.buildActivity(BrokeMineActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("new report|1|审核中", report(rows(mine.getSupportFragmentManager().findFragmentById(R.id.news_container), 1), 0));
        home.finish();
    }

    @Test
    public void statusNamesAndColours() {
        // Applies each status 0 to 6 to the same label and checks its text and ARGB colour.
        // Statuses 2 and 3 share 办理中 in red, and 6, past the named statuses, shows 未知 in grey.
        TextView label = new TextView(org.robolectric.RuntimeEnvironment.getApplication());
        String[] names = {"置顶", "未通过", "办理中", "办理中", "已处理", "审核中", "未知"};
        int[] colours = {0xffd83a3a, 0xffa9a9a9, 0xffd83a3a, 0xffd83a3a, 0xff34d95e, 0xfff5a623, 0xff999999};
        for (int status = 0; status < names.length; status++) {
            StatusStyler.apply(label.getContext(), status, label, true);
            assertEquals(names[status], label.getText().toString());
            assertEquals(colours[status], label.getCurrentTextColor());
        }
    }
}
