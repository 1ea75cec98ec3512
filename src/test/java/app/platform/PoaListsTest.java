/*
 * Drives POADetailActivity for account 1 against a served site and checks how its two question
 * lists render rows: the ListView of PlatformMyAnswerFragment and the RecyclerView of
 * PlatformNoAnswerFragment. Each test calls serve before building the activity, because the screen
 * starts loading from that site during setup. The unanswered tests also sign in first, since that
 * tab lists a signed-in member's questions. Rows are read by binding through the adapters. waitFor
 * keeps idling the main looper until the asynchronous answers have filled a list.
 */
package app.platform;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POADetailActivity;
import com.drabetro.cloud.views.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.platform.qa.PlatformMyAnswerFragment;
import app.platform.qa.PlatformNoAnswerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The POA rows as the government-account screens show them: Q&A and unanswered (search and information: GovernmentAccountsTest). */
@RunWith(RobolectricTestRunner.class)
public class PoaListsTest extends PlatformScreens {

    /**
     * One account and three questions, all by member 7. faqid 1 carries an answer. faqid 2 has no
     * answer but has a date, an avatar and hasQuestionThumbs. faqid 3 has only a date. So faqid 1
     * exercises the answer line, and faqid 2 and 3 exercise the picture hint's two states.
     */
    static String site() {
        return "{" + MENU + "\"poa_accounts\":[{\"accountId\":1,\"name\":\"县信访局\",\"desc\":\"受理\",\"avatar\":\"http://127.0.0.1/a.jpg\"}],"
                + "\"poa_questions\":[{\"faqid\":1,\"accountId\":1,\"memberId\":7,\"nickname\":\"张三\",\"question\":\"预约？\",\"answers\":[{\"content\":\"电话\"}]},"
                + "{\"faqid\":2,\"accountId\":1,\"memberId\":7,\"nickname\":\"张三\",\"question\":\"周末？\",\"createdStr\":\"04-03\","
                + "\"memberAvatar\":\"http://127.0.0.1/m.jpg\",\"hasQuestionThumbs\":true},"
                + "{\"faqid\":3,\"accountId\":1,\"memberId\":7,\"nickname\":\"张三\",\"question\":\"几点？\",\"createdStr\":\"04-04\"}]}";
    }

    @Test
    public void questionsShowTheFirstAnswerAndAReusedRowHidesItForAnUnansweredOne() throws Exception {
        serve(0, site());
        POADetailActivity page = Robolectric.buildActivity(POADetailActivity.class, new Intent().putExtra("accountId", 1)).setup().get();
        // The pull-to-refresh wrapper holds the real ListView, and getRefreshableView unwraps it
        // so its header and footer counts can be read.
        ListView questions = ((PullToRefreshListView) find(page.getSupportFragmentManager(), PlatformMyAnswerFragment.class)
                .getView().findViewById(R.id.lv_platform_my_answer)).getRefreshableView();
        // A ListView's count includes its header and footer views, so both are subtracted. A
        // result of 3 means all three questions, answered or not, are in this list.
        waitFor("questions", () -> questions.getCount() - questions.getHeaderViewsCount() - questions.getFooterViewsCount() == 3);
        ListAdapter adapter = questions.getAdapter();
        // Data positions start after the headers: with one header, the first question sits at
        // adapter position 1.
        int first = questions.getHeaderViewsCount();
        View row = adapter.getView(first, null, questions);
        assertEquals("张三：预约？", ((TextView) row.findViewById(R.id.poa_question_view)).getText().toString());
        TextView answer = row.findViewById(R.id.poa_answer_view);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("电话", answer.getText().toString());
        // Passing the row back as convertView must return the same view, now bound to faqid 2.
        // Since that question has no answers, the answer view is hidden: the adapter clears the
        // line instead of leaving the first answer showing.
        assertTrue(row == adapter.getView(first + 1, row, questions));
        assertEquals(View.GONE, answer.getVisibility());
        // Binding faqid 1 into the reused row turns the answer back on, so visibility is set in
        // both directions on every bind.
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
        // The refresh is started by hand here, after sign-in, so the list loads as the signed-in
        // member.
        unanswered.onRefresh(unanswered.getView().findViewById(R.id.smart_refresh_layout));
        RecyclerView rows = unanswered.getView().findViewById(R.id.recycler_view);
        // Two rows: faqid 2 and 3, the questions without answers. faqid 1 is left out because it
        // has an answer.
        waitFor("the member's unanswered", () -> rows.getAdapter().getItemCount() == 2);
        View withPictures = row(rows.getAdapter(), rows, 0).itemView;
        assertEquals("张三", ((TextView) withPictures.findViewById(R.id.platform_ask_name)).getText().toString());
        assertEquals("周末？", ((TextView) withPictures.findViewById(R.id.platform_question)).getText().toString());
        assertEquals("04-03", ((TextView) withPictures.findViewById(R.id.platform_ask_date)).getText().toString());
        // faqid 2 has hasQuestionThumbs set to true, so its hint shows. faqid 3 lacks the flag, so
        // its hint is gone.
        assertEquals(View.VISIBLE, withPictures.findViewById(R.id.paltform_question_img_hint).getVisibility());
        assertEquals(View.GONE, row(rows.getAdapter(), rows, 1).itemView.findViewById(R.id.paltform_question_img_hint).getVisibility());
        page.finish();
    }

    @Test
    public void theUnansweredTabLoadsByItselfAndAnEmptyLaterPageLeavesItRefreshable() throws Exception {
        // 21 unanswered questions, one more than the 20 that page 1 holds, so a second page would
        // hold exactly q21.
        StringBuilder questions = new StringBuilder();
        for (int i = 1; i <= 21; i++) {
            questions.append(i > 1 ? "," : "").append("{\"faqid\":").append(i).append(",\"accountId\":1,\"memberId\":7,\"question\":\"q").append(i).append("\"}");
        }
        serve(0, "{" + MENU + "\"poa_accounts\":[{\"accountId\":1,\"name\":\"县信访局\"}],\"poa_questions\":[" + questions + "]}");
        signIn(LoginType.LOGIN);
        POADetailActivity page = Robolectric.buildActivity(POADetailActivity.class, new Intent().putExtra("accountId", 1)).setup().get();
        PlatformNoAnswerFragment unanswered = find(page.getSupportFragmentManager(), PlatformNoAnswerFragment.class);
        RecyclerView rows = unanswered.getView().findViewById(R.id.recycler_view);
        // No onRefresh call here: the tab has to load page 1 on its own.
        waitFor("page 1 by itself", () -> rows.getAdapter().getItemCount() == 20);
        // the first is answered meanwhile: the next page comes back empty
        server.store().getJSONArray("poa_questions").getJSONObject(0).put("answers", JSON.parseArray("[{\"content\":\"电话\"}]"));
        SmartRefreshLayout layout = unanswered.getView().findViewById(R.id.smart_refresh_layout);
        // With q1 answered, only 20 questions are still unanswered, and all of them are already on
        // page 1, so the second page has nothing left to return.
        unanswered.onLoadMore(layout);
        LoadingView loading = unanswered.getView().findViewById(R.id.loading_view);
        // The loading view stops loading once the empty page has been handled.
        waitFor("the empty page", () -> !loading.isLoading());
        unanswered.onRefresh(layout);
        // The refresh reloads page 1. With q1 now answered, the first row is q2, which shows the
        // list still refreshes after the empty page.
        waitFor("refreshed", () -> "q2".equals(((TextView) row(rows.getAdapter(), rows, 0).itemView.findViewById(R.id.platform_question)).getText().toString()));
        page.finish();
    }
}
