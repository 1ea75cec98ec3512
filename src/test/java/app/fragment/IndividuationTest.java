/*
 * Tests of the individuation channel, run under Robolectric: each serves a site JSON, starts the
 * home activity and waits for the channel fragment among the news container's child fragments. The
 * first test reads the block list, opens an account's page and subscribes to accounts before and
 * after signing in. It then refreshes the list and opens a second launcher after the server's
 * store has changed, to show the blocks come from cache. The second test serves template five and
 * reads the same blocks through the recycler adapter, binding a holder by hand.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.adapters.FiveIndividuationAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An individuation channel: its blocks, an account's page, and subscribing to accounts. */
@RunWith(RobolectricTestRunner.class)
public class IndividuationTest extends CmsScreens {

    /**
     * Menu 12 has one submenu, 121, of type 11, and the individuation entry for 121 holds a slide
     * list plus three blocks in order: service, news and ctmedia accounts a and b. Member 7 is
     * already subscribed to account b, which gives the repeated-subscription toast and the
     * subscribed row after refresh.
     */
    static String site(int template) {
        return "{\"template\":" + template + ",\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":12,\"name\":\"个性\",\"type\":1,"
                + "\"haschild\":true,\"submenu\":[{\"menuid\":121,\"name\":\"推荐\",\"type\":11}]}],"
                + "\"members\":[{\"memberid\":7,\"username\":\"zs\",\"password\":\"pw\"}],\"oa_subscriptions\":[{\"memberid\":7,\"accountid\":\"b\"}],"
                + "\"individuation\":[{\"menuid\":121,\"slide\":{\"lists\":[{\"contentid\":\"s1\",\"title\":\"幻灯\"}]},\"lists\":["
                + "{\"service\":[{\"name\":\"办事\",\"from\":\"http://127.0.0.1/s\"}]},{\"lists\":[{\"contentid\":\"n1\",\"title\":\"新闻一\"}]},"
                + "{\"ctmedia\":[{\"accountId\":\"a\",\"name\":\"公号甲\"},{\"accountId\":\"b\",\"name\":\"公号乙\"}]}]}]}";
    }

    static <F extends IndividuationListFragment<?>> F open(HomeBaseActivity home, Class<F> type) {
        NewsContainerFragment container = NewsContainersTest.open(home, 1);
        // A lambda can only capture effectively final locals, so the one-slot array carries the
        // match out of the polling predicate. Requiring a non-null view means the fragment has
        // been created and not just added.
        Object[] fragment = new Object[1];
        waitFor("the channel", () -> (fragment[0] = container.getChildFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().orElse(null)) != null);
        return type.cast(fragment[0]);
    }

    /** The accounts block's rows (the third block, under the slides' header). */
    static ViewGroup accounts(ListView list) {
        // Adapter positions count header views first, then blocks 0 service, 1 news, 2 ctmedia;
        // with one slide header the accounts block is position 3. A null convertView asks for a
        // new row, so calling this again after a refresh reads current data.
        return (ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
    }

    static View subscribe(ViewGroup accounts, int index) {
        return accounts.getChildAt(index).findViewById(R.id.individuation_account_subscribe);
    }

    static String name(ViewGroup accounts, int index) {
        return ((TextView) accounts.getChildAt(index).findViewById(R.id.individuation_account_name)).getText().toString();
    }

    @Test
    public void blocksShowAccountsOpenAndSubscribingNeedsAMemberAndTellsNewFromRepeated() throws Exception {
        serve(0, site(0));
        ActivityController<HomeBaseActivity> controller = Robolectric.buildActivity(HomeBaseActivity.class).setup();
        HomeBaseActivity home = controller.get();
        IndividuationFragment channel = open(home, IndividuationFragment.class);
        ListView list = ((PullToRefreshListView) channel.getView().findViewById(R.id.individuation_pull_refreshview)).getRefreshableView();
        // Header rows plus 3 means all three blocks have arrived.
        waitFor("the blocks", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 3);
        assertEquals("幻灯", ((TextView) channel.slideNewsView.findViewById(R.id.slide_title)).getText().toString());
        ViewGroup accounts = accounts(list);
        assertEquals("公号乙", name(accounts, 1));

        // The first account row, account a, opens its detail page with accountid a in the intent.
        accounts.getChildAt(0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicPlatformDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("a", page.getStringExtra("accountid"));

        // With no member signed in, subscribing fails with the attention_fail toast and the button
        // stays visible.
        subscribe(accounts, 0).performClick();
        waitFor("no member", () -> home.getString(R.string.attention_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, subscribe(accounts, 0).getVisibility());

        // Signs in as member 7 through the login screen; finishing the activity marks success.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("zs");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_submit).performClick();
        waitFor("signed in", login::isFinishing);
        // Account a is new to member 7, so it succeeds and its button is hidden.
        subscribe(accounts, 0).performClick();
        waitFor("new", () -> home.getString(R.string.attention_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, subscribe(accounts, 0).getVisibility());
        // Account b is already in member 7's oa_subscriptions, so the toast reports it as already
        // followed.
        subscribe(accounts, 1).performClick();
        waitFor("repeated", () -> home.getString(R.string.attentioned_label).equals(ShadowToast.getTextOfLatestToast()));

        // the member's accounts come subscribed; within 300 s a new launcher shows the cached blocks
        channel.refreshView.doPullRefreshing(true, 0);
        // Rows are rebuilt through accounts(list) because the earlier row views hold the state
        // from before the refresh.
        waitFor("subscribed", () -> subscribe(accounts(list), 1).getVisibility() == View.GONE);
        // Block 2 is ctmedia and entry 1 is account b; renaming it on the server lets the second
        // launcher show whether it read the server or the cache.
        server.store().getJSONArray("individuation").getJSONObject(0).getJSONArray("lists").getJSONObject(2)
                .getJSONArray("ctmedia").getJSONObject(1).put("name", "公号丙");
        ActivityController<HomeBaseActivity> again = Robolectric.buildActivity(HomeBaseActivity.class).setup();
        ListView cached = ((PullToRefreshListView) open(again.get(), IndividuationFragment.class).getView()
                .findViewById(R.id.individuation_pull_refreshview)).getRefreshableView();
        waitFor("the cache", () -> cached.getAdapter().getCount() == cached.getHeaderViewsCount() + 3);
        // The old name proves the blocks came from the cache and not the renamed server data.
        assertEquals("公号乙", name(accounts(cached), 1));
        controller.pause().stop().destroy();
        again.pause().stop().destroy();
    }

    @Test
    public void templateFiveShowsTheBlocksInItsRecyclerList() throws Exception {
        serve(0, site(TemplateManager.TEMPLATE_FIVE));
        ActivityController<HomeBaseActivity> controller = Robolectric.buildActivity(HomeBaseActivity.class).setup();
        FiveIndividuationFragment channel = open(controller.get(), FiveIndividuationFragment.class);
        RecyclerViewWithHeaderFooter list = ((PullToRefreshRecyclerView) channel.getView().findViewById(R.id.individuation_pull_refreshview)).getRefreshableView();
        // Item 1 of the ConcatAdapter holds the blocks; its count of 3 includes no header rows.
        FiveIndividuationAdapter adapter = (FiveIndividuationAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        waitFor("the blocks", () -> adapter.getItemCount() == 3);
        // A holder is created and bound at position 2, the accounts block, directly instead of
        // waiting for layout; its account rows sit in the item view's first child.
        RecyclerViewWithHeaderFooter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 2);
        ViewGroup accounts = (ViewGroup) ((ViewGroup) holder.itemView).getChildAt(0);
        // Clicking the second account row must start a page for account b.
        accounts.getChildAt(1).performClick();
        assertEquals("b", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("accountid"));
        controller.pause().stop().destroy();
    }
}
