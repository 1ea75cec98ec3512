/*
 * Exercises the POA dialogs and adapters directly on a bare Activity, with no screen around them.
 * Each test shows a dialog or lays out an adapter, taps or binds rows, and checks the resulting
 * text, visibility, drawables or callbacks. Callbacks from every dialog append to the shared
 * reported list, so the first test ends by comparing the whole sequence in order. tapIn and shown
 * both idle the main looper before touching views, because dialogs and RecyclerViews only lay out
 * their children once queued main-thread work has run.
 */
package app.poa;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.NewServiceActivity;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POARankItem;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAStarView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import app.poa.adapter.PlatformAccountAdapter;
import app.poa.adapter.PoaAccountAdapter;
import app.poa.adapter.PoaPlatformAdapter;
import app.poa.adapter.PoaRankAdapter;
import app.poa.adapter.ServiceAdapter;
import app.poa.adapter.StringListAdapter;
import app.poa.ui.PoaDialogs;
import app.poa.ui.ServiceHolders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The POA parts that no screen of the app hosts, used from an Activity as such a screen would use them. */
@RunWith(RobolectricTestRunner.class)
public class PoaPartsTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own set-up Activity
     * and an empty reported list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> reported = new ArrayList<>();
    /**
     * A detached view that serves only as the anchor the dialog helpers take. It is never laid
     * out.
     */
    private final View anchor = new View(activity);

    /** Shows a dialog, taps the view, checks the dialog closed; returns the dialog. */
    private Dialog tapIn(Runnable show, int id) {
        // Shows the dialog through the given call, then takes the newest dialog. Idling before the
        // click lets the dialog finish showing, so the view with that id can be found and clicked.
        show.run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        dialog.findViewById(id).performClick();
        // Each option must dismiss its dialog, whether or not it reports a value.
        assertFalse(dialog.isShowing());
        return dialog;
    }

    private static void idle() {
        // Runs every task queued on the main looper now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Makes n fresh instances from the supplier; an n of 0 gives an empty list.
     */
    private static <T> List<T> of(int n, Supplier<T> item) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(item.get());
        }
        return list;
    }

    private RecyclerView shown(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        // Without a layout manager, a RecyclerView lays out no children and getChildAt would find
        // nothing.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Attaching the list as the content view and then idling gives it a size and runs layout,
        // so getChildAt returns bound rows.
        activity.setContentView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        idle();
        return list;
    }

    @Test
    public void dialogsReportTheChosenOptionAndClose() {
        NewsDetailEntity entity = new NewsDetailEntity();
        Dialog more = tapIn(() -> PoaDialogs.showMoreDialog(activity, anchor, entity, reported::add), R.id.share_layout);
        // After the share tap, the latest dialog is no longer the menu itself, so that option
        // opened a further dialog.
        assertNotSame(more, ShadowDialog.getLatestDialog());
        tapIn(() -> PoaDialogs.showMoreDialog(activity, anchor, entity, reported::add), R.id.suggest_layout);
        tapIn(() -> PoaDialogs.showMoreDialog(activity, anchor, entity, reported::add), R.id.rate_layout);

        List<POAServiceEntity> services = of(2, POAServiceEntity::new);
        // The listener adds 10 to the position so the service click can be told apart in reported:
        // tapping child 1 adds 11.
        PoaDialogs.showServiceDialog(activity, anchor, services, (parent, view, position, id) -> reported.add(10 + position));
        // The idle lets the dialog's RecyclerView lay out before its second child is read.
        idle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        List<ConsultDepartmentEntity> departments = of(2, ConsultDepartmentEntity::new);
        // Here the offset is 20, so tapping child 0 adds 20.
        PoaDialogs.showRankDialog(activity, anchor, departments, (parent, view, position, id) -> reported.add(20 + position));
        idle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The rank dialog marks the chosen department as selected on the entity itself and leaves
        // the other one unselected.
        assertEquals(Arrays.asList(true, false), Arrays.asList(departments.get(0).isSelected(), departments.get(1).isSelected()));

        int[] stars = new int[1];
        Dialog evaluation = tapIn(() -> PoaDialogs.showEvaluationDialog(activity, reported::add, s -> stars[0] = s), R.id.certain);
        ((ViewGroup) evaluation.findViewById(R.id.poa_star_view)).getChildAt(3).performClick();
        assertEquals(4, stars[0]);
        tapIn(() -> PoaDialogs.showEvaluationDialog(activity, reported::add, s -> stars[0] = s), R.id.go_to_feedback);
        tapIn(() -> PoaDialogs.showEvaluationDialog(activity, reported::add, s -> stars[0] = s), R.id.cancel);
        // Seven values for eight option taps. 11 and 20 come from the service and rank offsets.
        // The values before them come from the more dialog, and the values after them from the
        // evaluation dialog.
        assertEquals(Arrays.asList(1, 2, 11, 20, 0, 1, 2), reported);
    }

    @Test
    public void rowsOfRankServicesHistoryAndAccounts() {
        PoaRankAdapter rank = new PoaRankAdapter(activity);
        List<POARankItem> items = of(4, POARankItem::new);
        // Only the first item gets a rate, and its row shows the rate as a satisfaction
        // percentage.
        items.get(0).setRate("98");
        rank.setData(items);
        RecyclerView rankList = shown(rank);
        assertEquals("满意度：98%", ((TextView) rankList.getChildAt(0).findViewById(R.id.fraction)).getText().toString());
        int[] circles = {activity.getColor(R.color.color_f15d1c), activity.getColor(R.color.color_fdaa57)};
        // Rows 1 and 2 show places 2 and 3. Each sits on a gradient whose two colors are the same
        // color resource, one resource per place.
        for (int i = 1; i <= 2; i++) {
            TextView place = rankList.getChildAt(i).findViewById(R.id.first_icon);
            assertEquals(String.valueOf(i + 1), place.getText().toString());
            assertArrayEquals(new int[]{circles[i - 1], circles[i - 1]}, ((GradientDrawable) place.getBackground()).getColors());
        }
        // The fourth row's place has no background at all.
        assertNull(rankList.getChildAt(3).findViewById(R.id.first_icon).getBackground());

        ServiceAdapter services = new ServiceAdapter(activity);
        POAServiceEntity service = new POAServiceEntity();
        service.setName("办证");
        service.setFrom("http://127.0.0.1/s");
        services.setData(Arrays.asList(service));
        RecyclerView serviceList = shown(services);
        // One service yields two rows: row 1 is an added entry that carries the more_service text.
        assertEquals(activity.getString(R.string.more_service), ((TextView) serviceList.getChildAt(1).findViewById(R.id.service_name)).getText().toString());
        // A service with a from URL opens NewServiceActivity.
        ServiceHolders.openService(activity, service);
        assertEquals(NewServiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        StringListAdapter history = new StringListAdapter(activity);
        // Wrapped in an ArrayList because the delete listener removes from the list, and a
        // fixed-size Arrays.asList list would refuse the removal.
        history.setData(new ArrayList<>(Arrays.asList("a", "b", "c", "d")));
        // With a limit of 3, only the first three of the four entries are shown.
        history.setLimit(3);
        history.setOnItemDeleteListener((v, position) -> history.getList().remove(position));
        RecyclerView historyList = shown(history);
        assertEquals(3, historyList.getChildCount());
        // Deleting row 1 removes b. The listener edits the adapter's own list, so getList shows
        // the change.
        historyList.getChildAt(1).findViewById(R.id.delete_item).performClick();
        assertEquals(Arrays.asList("a", "c", "d"), history.getList());

        PoaAccountAdapter accounts = new PoaAccountAdapter(activity);
        accounts.setData(of(4, POAAccountEntity::new));
        assertEquals(4, accounts.getItemCount());
        // With a span count of 2, the four accounts count as 2 items.
        accounts.setSpanCount(2);
        assertEquals(2, accounts.getItemCount());
    }

    @Test
    public void accountListRowsShowSubscriptionCountsAndUnread() {
        List<POADetailEntity> accounts = of(3, POADetailEntity::new);
        // Account 0 has the count flag on and a subscribe count of 5. Account 1 is subscribed,
        // with the same count. Account 2 has the flag on but no count.
        accounts.get(0).setIssubscribeNum(1);
        accounts.get(0).setSubscribeNum(5);
        accounts.get(1).setIssubscribed(1);
        accounts.get(1).setSubscribeNum(5);
        accounts.get(2).setIssubscribeNum(1);
        PlatformAccountAdapter subscribe = new PlatformAccountAdapter(activity, accounts);
        subscribe.setClickListener((position, item) -> reported.add(position));
        ListView parent = new ListView(activity);
        View first = subscribe.getView(0, null, parent);
        assertEquals(activity.getString(R.string.subscribe), ((TextView) first.findViewById(R.id.platform_indicator_state)).getText().toString());
        // The subscriber count is shown only for the unsubscribed account that has both the flag
        // and a count.
        assertEquals("5人订阅", ((TextView) first.findViewById(R.id.platform_msg)).getText().toString());
        // Row 0 is passed back as convertView. This checks that binding a subscribed account
        // switches the state to booked and clears the count text.
        View booked = subscribe.getView(1, first, parent);
        assertEquals(activity.getString(R.string.booked), ((TextView) booked.findViewById(R.id.platform_indicator_state)).getText().toString());
        assertEquals("", ((TextView) booked.findViewById(R.id.platform_msg)).getText().toString());
        assertEquals("", ((TextView) subscribe.getView(2, null, parent).findViewById(R.id.platform_msg)).getText().toString());
        // Clicking the state in the reused row reports position 1, the position last bound to it.
        booked.findViewById(R.id.platform_indicator_state).performClick();
        assertEquals(Arrays.asList(1), reported);

        // The same three accounts, now with one blacklisted and two carrying unread dots.
        accounts.get(0).setIsblack(1);
        accounts.get(1).setDotnum(100);
        accounts.get(2).setDotnum(7);
        PoaPlatformAdapter platforms = new PoaPlatformAdapter(activity, accounts);
        View black = platforms.getView(0, null, parent);
        // A blacklisted account shows the black_platform drawable and hides its unread count.
        assertEquals(R.drawable.black_platform, shadowOf(((ImageView) black.findViewById(R.id.platform_img)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, black.findViewById(R.id.tv_news_sum).getVisibility());
        // An unread count of 100 is shown as an ellipsis, while 7 is shown as it is.
        assertEquals("···", ((TextView) platforms.getView(1, null, parent).findViewById(R.id.tv_news_sum)).getText().toString());
        assertEquals("7", ((TextView) platforms.getView(2, null, parent).findViewById(R.id.tv_news_sum)).getText().toString());
    }
}
