/*
 * Robolectric tests of the government-account screens: the consultation and information channels
 * in the launcher's container, the member's own consultations, and the account search with its
 * tabs and an account's page. site builds the served data. Each list is reached through its
 * pull-to-refresh wrapper and read with the inherited data and row helpers. Later pages are loaded
 * by calling onPullUpToRefresh directly, and the row counts awaited follow from the sizes built in
 * site, with pages of 15 consultations and of 20 information items.
 */
package app.platform;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POADetailActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMyConsultActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POASearchActivity;
import com.drabetro.cloud.politicalofficialaccount.view.POANewsItemBottomView;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import app.fragment.NewsContainerFragment;
import app.platform.qa.ConsultNewsListFragment;
import app.platform.qa.ConsultPoaFragment;
import app.platform.qa.PlatformAnsweredConsultFragment;
import app.platform.qa.PlatformInfoListFragment;
import app.platform.qa.PlatformMyAnswerFragment;
import app.platform.qa.PlatformUnansweredConsultFragment;
import app.platform.qa.PoaConsultSearchFragment;
import app.platform.qa.PoaInfoSearchFragment;
import app.platform.qa.PoaSearchNewsFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The consultations and information channels, the member's consultations and the government-account search. */
@RunWith(RobolectricTestRunner.class)
public class GovernmentAccountsTest extends PlatformScreens {

    static String site() {
        // An answered flash consultation of member 7, which the consultation channel shows in its
        // slide rather than among the rows.
        StringBuilder consults = new StringBuilder("{\"contentid\":\"pc1\",\"accountId\":1,\"memberid\":7,\"title\":\"信访快讯\",\"answered\":true,\"flash\":true}");
        // Twenty more consultations: c1 to c3 belong to member 7 and the rest to member 8, and
        // only c1 and c2 are answered. politics_type is 2 - i % 2, so an odd i gives 1 and an even
        // i gives 2. Member 7 therefore has three answered (the flash item, c1 and c2) and one
        // unanswered (c3).
        for (int i = 1; i <= 20; i++) {
            consults.append(",{\"contentid\":\"c").append(i).append("\",\"accountId\":1,\"memberid\":").append(i <= 3 ? 7 : 8)
                    .append(",\"answered\":").append(i <= 2).append(",\"politics_type\":").append(2 - i % 2).append(",\"title\":\"信访咨询").append(i).append("\"}");
        }
        StringBuilder info = new StringBuilder();
        // Twenty-two information items, so a second page holds two. Only the first four differ: i1
        // has a thumb with thumb_ratio 1 and a pageSource, i2 has thumb_ratio 1 but no thumb, i3
        // has three thumbs and i4 has two.
        for (int i = 1; i <= 22; i++) {
            info.append(i > 1 ? "," : "").append("{\"contentid\":\"i").append(i).append("\",\"content_type\":1,\"title\":\"信访资讯").append(i).append("\"")
                    .append(i == 1 ? ",\"thumb\":\"http://127.0.0.1/1.jpg\",\"thumb_ratio\":1,\"pageSource\":\"资讯\"" : "")
                    .append(i == 2 ? ",\"thumb_ratio\":1" : "")
                    .append(i == 3 ? ",\"thumbs\":[\"http://127.0.0.1/a.jpg\",\"http://127.0.0.1/b.jpg\",\"http://127.0.0.1/c.jpg\"]" : "")
                    .append(i == 4 ? ",\"thumbs\":[\"http://127.0.0.1/a.jpg\",\"http://127.0.0.1/b.jpg\"]" : "").append("}");
        }
        // MENU is inherited. There are two accounts, and two questions on account 1, of which only
        // the first has an answer.
        return "{" + MENU + "\"poa_consults\":[" + consults + "],\"poa_info\":[" + info + "],"
                + "\"poa_accounts\":[{\"accountId\":1,\"name\":\"县信访局\",\"desc\":\"受理\"},{\"accountId\":2,\"name\":\"县医院\"}],\"poa_questions\":["
                + "{\"faqid\":1,\"accountId\":1,\"memberId\":7,\"nickname\":\"张三\",\"question\":\"预约？\",\"answers\":[{\"content\":\"电话\"}]},"
                + "{\"faqid\":2,\"accountId\":1,\"memberId\":8,\"nickname\":\"李四\",\"question\":\"周末？\"}]}";
    }

    /**
     * Opens the container of the second menu and clicks a tab: tab 1 is the consultation channel
     * and tab 2 the information channel.
     */
    static NewsContainerFragment channel(HomeBaseActivity home, int tab) {
        NewsContainerFragment container = NewsContainersTest.open(home, 1);
        NewsContainersTest.tabs(container).getChildAt(tab).performClick();
        return container;
    }

    @Test
    public void consultationsShowFlashAndPagesOpenByTypeAndAskingAsksToSignInFirst() throws Exception {
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        ConsultNewsListFragment consults = find(channel(home, 1).getChildFragmentManager(), ConsultNewsListFragment.class);
        PullToRefreshRecyclerView refresh = consults.getView().findViewById(R.id.pull_to_refresh_recycler_view);
        RecyclerView list = refresh.getRefreshableView();
        // Page 1 holds 15 consultations; the flash item is not counted among them.
        waitFor("page 1", () -> data(list).getDataSize() == 15);
        // The first row wraps the slide, whose first entry is the flash consultation.
        BaseSlideNewsView slide = (BaseSlideNewsView) ((ViewGroup) list.getLayoutManager().findViewByPosition(0)).getChildAt(0);
        assertEquals("信访快讯", slide.getSlideEntity().getLists().get(0).getTitle());
        consults.onPullUpToRefresh(refresh);
        // Page 2 adds the remaining five of the twenty.
        waitFor("page 2", () -> data(list).getDataSize() == 20);
        // The first row opens ConsultTwoDetailActivity, and the second opens
        // POAConsultDetailActivity with c2 as its content id.
        consults.itemClick(0, row(data(list), list, 0).itemView);
        assertEquals(ConsultTwoDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        consults.itemClick(1, row(data(list), list, 1).itemView);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(POAConsultDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c2", detail.getStringExtra("contentId"));

        // Asking while signed out shows a dialog, whose positive button starts the login with
        // ADD_POA_CONSULT.
        consults.getView().findViewById(R.id.ask_questions_rl).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        waitFor("the dialog", dialog::isShowing);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginType.ADD_POA_CONSULT, shadowOf(home).getNextStartedActivity().getSerializableExtra("loginType"));
        // Signing in with that same type goes on to the ask screen.
        signIn(LoginType.ADD_POA_CONSULT);
        assertEquals(ConsultEditTabActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.finish();
    }

    @Test
    public void informationShowsTheRightPictureByThumbRatioOrAGalleryPagesAndOpensTheDetail() throws Exception {
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        PlatformInfoListFragment info = find(channel(home, 2).getChildFragmentManager(), PlatformInfoListFragment.class);
        PullToRefreshRecyclerView refresh = info.getView().findViewById(R.id.newslistview);
        RecyclerView list = refresh.getRefreshableView();
        // Page 1 of the information list holds 20 of the 22 items.
        waitFor("page 1", () -> data(list).getDataSize() == 20);
        RefreshListenerHost<?> items = data(list);
        // The first two items, those with thumb_ratio 1, use view type 1, and the next three use
        // type 0.
        assertEquals(Arrays.asList(1, 1, 0, 0, 0), IntStream.range(0, 5).map(items::getItemViewType).boxed().toList());
        assertEquals(View.VISIBLE, row(items, list, 0).itemView.findViewById(R.id.poa_news_item_right_pic).getVisibility());
        // i2 has a ratio but no thumb, so its picture is hidden and the bottom line is placed
        // below the title.
        View noThumb = row(items, list, 1).itemView;
        assertEquals(View.GONE, noThumb.findViewById(R.id.poa_news_item_right_pic).getVisibility());
        assertEquals(R.id.poa_news_item_top, ((RelativeLayout.LayoutParams) noThumb.findViewById(R.id.poa_news_item_bottom)
                .getLayoutParams()).getRules()[RelativeLayout.BELOW]);
        // Three thumbs show gallery3; two thumbs show gallery2 and hide gallery3; i5 has no
        // thumbs, so even gallery1 stays hidden.
        assertEquals(View.VISIBLE, row(items, list, 2).itemView.findViewById(R.id.poa_news_item_gallery3).getVisibility());
        View twoPictures = row(items, list, 3).itemView;
        assertEquals(View.VISIBLE, twoPictures.findViewById(R.id.poa_news_item_gallery2).getVisibility());
        assertEquals(View.GONE, twoPictures.findViewById(R.id.poa_news_item_gallery3).getVisibility());
        assertEquals(View.GONE, row(items, list, 4).itemView.findViewById(R.id.poa_news_item_gallery1).getVisibility());
        // a shown row with a picture and a short title, bound again without a picture and then again with it
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(((RecyclerViewWithHeaderFooter) list).getHeaderViewCount());
        // This same LayoutParams object is read after each rebind, so it always shows the rules
        // left by the latest bind.
        RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) shown.itemView.findViewById(R.id.poa_news_item_bottom).getLayoutParams();
        // Posted work runs before the holder is bound again with position 1, the item without a
        // picture.
        shadowOf(getMainLooper()).idle();
        ((RecyclerView.Adapter) items).bindViewHolder(shown, 1);
        // That bind must clear LEFT_OF and ALIGN_PARENT_BOTTOM; RelativeLayout reports an unset
        // rule as 0.
        assertEquals(List.of(0, 0), List.of(bottom.getRules()[RelativeLayout.LEFT_OF], bottom.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]));
        ((RecyclerView.Adapter) items).bindViewHolder(shown, 0);
        // After being bound again with the picture and the posted work having run, the bottom
        // line's top margin ends at 0.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, bottom.topMargin);
        // Row 3 is i4, and tapping it opens its detail.
        tap(list, 3);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(POANewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("i4", detail.getStringExtra("contentid"));
        // Page 2 adds the last two items.
        info.onPullUpToRefresh(refresh);
        waitFor("page 2", () -> data(list).getDataSize() == 22);
        home.finish();
    }

    @Test
    public void myConsultationsShowTheMembersAnsweredAndUnanswered() throws Exception {
        serve(0, site());
        signIn(LoginType.LOGIN);
        POAMyConsultActivity mine = Robolectric.buildActivity(POAMyConsultActivity.class).setup().get();
        // Both tabs load at once: for member 7, the answered tab holds pc1, c1 and c2, and the
        // unanswered tab holds c3.
        RecyclerView answered = list(find(mine.getSupportFragmentManager(), PlatformAnsweredConsultFragment.class).getView());
        RecyclerView unanswered = list(find(mine.getSupportFragmentManager(), PlatformUnansweredConsultFragment.class).getView());
        waitFor("both", () -> data(answered).getDataSize() == 3 && data(unanswered).getDataSize() == 1);
        mine.finish();
    }

    /**
     * The list inside a consultation fragment's pull-to-refresh wrapper; ConsultTest uses it as
     * well.
     */
    static RecyclerView list(View consults) {
        return ((PullToRefreshRecyclerView) consults.findViewById(R.id.pull_to_refresh_recycler_view)).getRefreshableView();
    }

    @Test
    public void searchShowsASectionPerKindWithMarkedItemsOpensEachButNotACategoryAndItsTabsPage() throws Exception {
        serve(0, site());
        // The key word matches every consultation and information title and the first account's
        // name.
        POASearchActivity search = Robolectric.buildActivity(POASearchActivity.class, new Intent().putExtra("keyWord", "信访")).setup().get();
        PoaSearchNewsFragment all = find(search.getSupportFragmentManager(), PoaSearchNewsFragment.class);
        RecyclerView rows = ((PullToRefreshRecyclerView) all.getView().findViewById(R.id.newslistview)).getRefreshableView();
        // 39 rows = 1 category + 1 account + 1 category + 15 consultations + 1 category + 20
        // information items.
        waitFor("results", () -> data(rows).getDataSize() == 39);
        RefreshListenerHost<?> results = data(rows);
        // a category, the account, a category, 15 consultations, a category, 20 information
        assertEquals(Arrays.asList(11, 3, 11, 2, 11, 1), IntStream.of(0, 1, 2, 3, 18, 19).map(results::getItemViewType).boxed().toList());
        assertEquals(search.getString(R.string.political_official_account), ((TextView) row(results, rows, 0).itemView
                .findViewById(R.id.tv_name)).getText().toString());
        // Category rows are not displayable, so tapping one starts nothing, as checked below.
        assertFalse(results.isDisplayable(0));
        View account = row(results, rows, 1).itemView;
        // The key word is marked in the account's name and in the consultation's title.
        assertTrue(marked(account, R.id.poa_account_name) && marked(row(results, rows, 3).itemView, R.id.consult_news_item_top));
        assertEquals(View.GONE, account.findViewById(R.id.poa_account_line).getVisibility());
        assertTrue(marked(row(results, rows, 19).itemView, R.id.poa_news_item_top));
        View lastInfo = row(results, rows, 38).itemView;
        // In the last information row, the bottom view's second child is hidden.
        assertEquals(View.GONE, ((POANewsItemBottomView) lastInfo.findViewById(R.id.poa_news_item_bottom)).getChildAt(1).getVisibility());

        tap(rows, 2);
        assertNull(shadowOf(search).getNextStartedActivity());
        // Row 5 is the third consultation, c2.
        tap(rows, 5);
        Intent consult = shadowOf(search).getNextStartedActivity();
        assertEquals(POAConsultDetailActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("c2", consult.getStringExtra("contentId"));
        // Row 19 is the first information item, i1, and its served pageSource is passed on.
        tap(rows, 19);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(POANewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("i1", detail.getStringExtra("contentid"));
        assertEquals("资讯", detail.getStringExtra("pageSource"));

        // The indicator's first child holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) search.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        PoaConsultSearchFragment consults = find(search.getSupportFragmentManager(), PoaConsultSearchFragment.class);
        // Consultation search pages hold 15 each; page 2 brings all 21, the flash item and the
        // twenty.
        waitFor("consultations", () -> data(list(consults.getView())).getDataSize() == 15);
        consults.onPullUpToRefresh(null);
        waitFor("consultations page 2", () -> data(list(consults.getView())).getDataSize() == 21);
        PoaInfoSearchFragment infoTab = find(search.getSupportFragmentManager(), PoaInfoSearchFragment.class);
        RecyclerView infoRows = ((PullToRefreshRecyclerView) infoTab.getView().findViewById(R.id.newslistview)).getRefreshableView();
        // Information search pages hold 20, and page 2 brings all 22.
        waitFor("information", () -> data(infoRows).getDataSize() == 20);
        infoTab.onPullUpToRefresh(null);
        waitFor("information page 2", () -> data(infoRows).getDataSize() == 22);

        tabs.getChildAt(0).performClick();
        // Back on the first tab, row 1 opens the account's page with its accountId.
        tap(rows, 1);
        Intent accountPage = shadowOf(search).getNextStartedActivity();
        assertEquals(1, accountPage.getIntExtra("accountId", 0));
        POADetailActivity page = Robolectric.buildActivity(POADetailActivity.class, accountPage).setup().get();
        ListView questions = ((PullToRefreshListView) find(page.getSupportFragmentManager(), PlatformMyAnswerFragment.class)
                .getView().findViewById(R.id.lv_platform_my_answer)).getRefreshableView();
        // The account's answers and its consultations both load on that page.
        waitFor("questions", () -> questions.getCount() == 3);
        waitFor("consultations", () -> data(list(find(page.getSupportFragmentManager(), ConsultPoaFragment.class).getView())).getDataSize() == 15);
        page.finish();
        search.finish();
    }

    @Test
    public void aSlideTappedAfterALaterPageOpensItsConsultationAndAFailedInformationRefreshEndsItsPull() throws Exception {
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        NewsContainerFragment container = channel(home, 1);
        ConsultNewsListFragment consults = find(container.getChildFragmentManager(), ConsultNewsListFragment.class);
        RecyclerView list = list(consults.getView());
        waitFor("page 1", () -> data(list).getDataSize() == 15);
        // The slide view is taken from page 1 before page 2 is loaded.
        View slide = list.getLayoutManager().findViewByPosition(0);
        consults.onPullUpToRefresh(null);
        waitFor("page 2", () -> data(list).getDataSize() == 20);
        ((ViewGroup) slide.findViewById(R.id.slide_pager)).getChildAt(0).performClick();
        // Even after the later page, the slide's first entry still opens the flash consultation.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals("信访快讯", ((NewItem) detail.getSerializableExtra("newItem")).getTitle());

        NewsContainersTest.tabs(container).getChildAt(2).performClick();
        PlatformInfoListFragment info = find(container.getChildFragmentManager(), PlatformInfoListFragment.class);
        PullToRefreshRecyclerView refresh = info.getView().findViewById(R.id.newslistview);
        waitFor("information", () -> data(refresh.getRefreshableView()).getDataSize() == 20);
        // With the server down, a pull refresh of the information list fails: the failure text
        // shows, and the pull header is hidden again, which means the pull has ended.
        stopServer();
        refresh.doPullRefreshing(true, 0);
        waitFor("failed", () -> shown(info.getView().findViewById(R.id.loading_view)) != null);
        assertEquals(View.GONE, refresh.findViewById(R.id.pull_to_refresh_header_content).getVisibility());
        home.finish();
    }

    @Test
    public void theInformationSearchReloadedWhenEmptyStartsAtItsFirstPage() throws Exception {
        serve(0, site());
        POASearchActivity search = Robolectric.buildActivity(POASearchActivity.class, new Intent().putExtra("keyWord", "信访")).setup().get();
        find(search.getSupportFragmentManager(), PoaSearchNewsFragment.class);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) search.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        PoaInfoSearchFragment information = find(search.getSupportFragmentManager(), PoaInfoSearchFragment.class);
        RecyclerView rows = ((PullToRefreshRecyclerView) information.getView().findViewById(R.id.newslistview)).getRefreshableView();
        waitFor("page 1, with a next page", () -> data(rows).getDataSize() == 20);
        // Once the list is emptied, coming back to the information tab must load from page 1,
        // giving 20 rows rather than the 22 that a next page would give.
        information.clearList();
        tabs.getChildAt(2).performClick();
        waitFor("page 1 again", () -> data(rows).getDataSize() == 20);
        search.finish();
    }
}
