package app.platform;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POADetailActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POASearchActivity;
import com.drabetro.cloud.politicalofficialaccount.view.POANewsItemBottomView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.IntStream;

import app.platform.qa.PlatformInfoListFragment;
import app.platform.qa.PlatformMyAnswerFragment;
import app.platform.qa.PlatformNoAnswerFragment;
import app.platform.qa.PoaSearchNewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The POA rows as the government-account screens show them: search results, information, Q&A and unanswered. */
@RunWith(RobolectricTestRunner.class)
public class PoaListsTest extends PlatformScreens {

    static String site() {
        return "{" + MENU + "\"poa_accounts\":[{\"accountId\":1,\"name\":\"县信访局\",\"desc\":\"受理\",\"avatar\":\"http://127.0.0.1/a.jpg\"}],"
                + "\"poa_consults\":[{\"contentid\":\"c1\",\"accountId\":1,\"title\":\"信访咨询\",\"politics_type\":2}],\"poa_info\":["
                + "{\"contentid\":\"i1\",\"content_type\":1,\"title\":\"信访资讯\",\"thumb\":\"http://127.0.0.1/1.jpg\",\"thumb_ratio\":1,\"pageSource\":\"资讯\"},"
                + "{\"contentid\":\"i2\",\"content_type\":1,\"title\":\"无图\",\"thumb_ratio\":1},"
                + "{\"contentid\":\"i3\",\"content_type\":1,\"title\":\"图集\",\"thumbs\":[\"http://127.0.0.1/a.jpg\",\"http://127.0.0.1/b.jpg\"]}],"
                + "\"poa_questions\":[{\"faqid\":1,\"accountId\":1,\"memberId\":7,\"nickname\":\"张三\",\"question\":\"预约？\",\"answers\":[{\"content\":\"电话\"}]},"
                + "{\"faqid\":2,\"accountId\":1,\"memberId\":7,\"nickname\":\"张三\",\"question\":\"周末？\",\"createdStr\":\"04-03\","
                + "\"memberAvatar\":\"http://127.0.0.1/m.jpg\",\"hasQuestionThumbs\":true},"
                + "{\"faqid\":3,\"accountId\":1,\"memberId\":7,\"nickname\":\"张三\",\"question\":\"几点？\",\"createdStr\":\"04-04\"}]}";
    }

    /** Taps the laid-out row of the data position. */
    static void tap(RecyclerView list, int item) {
        int position = item + ((RecyclerViewWithHeaderFooter) list).getHeaderViewCount();
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        list.getLayoutManager().findViewByPosition(position).performClick();
    }

    static boolean marked(View row, int id) {
        return ((Spanned) ((TextView) row.findViewById(id)).getText()).getSpans(0, 2, Object.class).length > 0;
    }

    @Test
    public void searchShowsASectionPerKindWithMarkedItemsAndOpensEachButNotACategory() throws Exception {
        serve(0, site());
        POASearchActivity search = Robolectric.buildActivity(POASearchActivity.class, new Intent().putExtra("keyWord", "信访")).setup().get();
        RecyclerView rows = ((PullToRefreshRecyclerView) find(search.getSupportFragmentManager(), PoaSearchNewsFragment.class)
                .getView().findViewById(R.id.newslistview)).getRefreshableView();
        waitFor("results", () -> data(rows).getDataSize() == 6);
        RefreshListenerHost<?> results = data(rows);
        assertEquals(Arrays.asList(11, 3, 11, 2, 11, 1), IntStream.range(0, 6).map(results::getItemViewType).boxed().toList());
        View account = row(results, rows, 1).itemView;
        assertTrue(marked(account, R.id.poa_account_name) && marked(row(results, rows, 3).itemView, R.id.consult_news_item_top));
        assertEquals(View.GONE, account.findViewById(R.id.poa_account_line).getVisibility());
        View info = row(results, rows, 5).itemView;
        assertTrue(marked(info, R.id.poa_news_item_top));
        assertEquals(View.GONE, ((POANewsItemBottomView) info.findViewById(R.id.poa_news_item_bottom)).getChildAt(1).getVisibility());

        tap(rows, 2);
        assertNull(shadowOf(search).getNextStartedActivity());
        tap(rows, 1);
        assertEquals(1, shadowOf(search).getNextStartedActivity().getIntExtra("accountId", 0));
        tap(rows, 3);
        Intent consult = shadowOf(search).getNextStartedActivity();
        assertEquals(POAConsultDetailActivity.class.getName(), consult.getComponent().getClassName());
        assertEquals("c1", consult.getStringExtra("contentId"));
        tap(rows, 5);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(POANewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("i1", detail.getStringExtra("contentid"));
        assertEquals("资讯", detail.getStringExtra("pageSource"));
        search.finish();
    }

    @Test
    public void informationShowsTheRightPictureRowByThumbRatioAndATapOpensTheDetail() throws Exception {
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        PlatformInfoListFragment fragment = find(GovernmentAccountsTest.channel(home, 2).getChildFragmentManager(), PlatformInfoListFragment.class);
        RecyclerView list = ((PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.newslistview)).getRefreshableView();
        waitFor("the information", () -> data(list).getDataSize() == 3);
        RefreshListenerHost<?> items = data(list);
        assertEquals(Arrays.asList(1, 1, 0), IntStream.range(0, 3).map(items::getItemViewType).boxed().toList());
        assertEquals(View.VISIBLE, row(items, list, 0).itemView.findViewById(R.id.poa_news_item_right_pic).getVisibility());
        View noThumb = row(items, list, 1).itemView;
        assertEquals(View.GONE, noThumb.findViewById(R.id.poa_news_item_right_pic).getVisibility());
        assertEquals(R.id.poa_news_item_top, ((RelativeLayout.LayoutParams) noThumb.findViewById(R.id.poa_news_item_bottom)
                .getLayoutParams()).getRules()[RelativeLayout.BELOW]);
        View gallery = row(items, list, 2).itemView;
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.poa_news_item_gallery2).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.poa_news_item_gallery3).getVisibility());
        tap(list, 2);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(POANewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("i3", detail.getStringExtra("contentid"));
        home.finish();
    }

    @Test
    public void questionsShowTheFirstAnswerAndAReusedRowHidesItForAnUnansweredOne() throws Exception {
        serve(0, site());
        POADetailActivity page = Robolectric.buildActivity(POADetailActivity.class, new Intent().putExtra("accountId", 1)).setup().get();
        ListView questions = ((PullToRefreshListView) find(page.getSupportFragmentManager(), PlatformMyAnswerFragment.class)
                .getView().findViewById(R.id.lv_platform_my_answer)).getRefreshableView();
        waitFor("questions", () -> questions.getCount() - questions.getHeaderViewsCount() - questions.getFooterViewsCount() == 3);
        ListAdapter adapter = questions.getAdapter();
        int first = questions.getHeaderViewsCount();
        View row = adapter.getView(first, null, questions);
        assertEquals("张三：预约？", ((TextView) row.findViewById(R.id.poa_question_view)).getText().toString());
        TextView answer = row.findViewById(R.id.poa_answer_view);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("电话", answer.getText().toString());
        assertTrue(row == adapter.getView(first + 1, row, questions));
        assertEquals(View.GONE, answer.getVisibility());
        adapter.getView(first, row, questions);
        assertEquals(View.VISIBLE, answer.getVisibility());
        page.finish();
    }

    @Test
    public void unansweredRowsShowTheAskerAndAPictureHintOnlyWithPictures() throws Exception {
        serve(0, site());
        signIn(LoginType.LOGIN);
        POADetailActivity page = Robolectric.buildActivity(POADetailActivity.class, new Intent().putExtra("accountId", 1)).setup().get();
        PlatformNoAnswerFragment unanswered = find(page.getSupportFragmentManager(), PlatformNoAnswerFragment.class);
        unanswered.onRefresh(unanswered.getView().findViewById(R.id.smart_refresh_layout));
        RecyclerView rows = unanswered.getView().findViewById(R.id.recycler_view);
        waitFor("the member's unanswered", () -> rows.getAdapter().getItemCount() == 2);
        View withPictures = row(rows.getAdapter(), rows, 0).itemView;
        assertEquals("张三", ((TextView) withPictures.findViewById(R.id.platform_ask_name)).getText().toString());
        assertEquals("周末？", ((TextView) withPictures.findViewById(R.id.platform_question)).getText().toString());
        assertEquals("04-03", ((TextView) withPictures.findViewById(R.id.platform_ask_date)).getText().toString());
        assertEquals(View.VISIBLE, withPictures.findViewById(R.id.paltform_question_img_hint).getVisibility());
        assertEquals(View.GONE, row(rows.getAdapter(), rows, 1).itemView.findViewById(R.id.paltform_question_img_hint).getVisibility());
        page.finish();
    }
}
