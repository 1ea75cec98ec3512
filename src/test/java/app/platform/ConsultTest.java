/*
 * Robolectric tests of consultations opened from the launcher. Start data fetched through
 * ConsultStartDataLoader supplies the areas that become ConsultPagerAdapter's tabs, and the
 * departments and question areas that the ask form offers. consultMenu opens the consultation menu
 * and returns its pager. Area tabs list the served consultations, and the ask form gathers picker
 * choices, album pictures and text before submitting into the served store. The loader keeps start
 * data in a static cache that outlives a test, so forgetStartData empties it before each test, and
 * the caching tests clear it themselves.
 */
package app.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.consult.fragment.ConsultAreaFragment;
import com.drabetro.cloud.consult.fragment.ConsultHomeFragment;
import com.drabetro.cloud.consult.fragment.ConsultStartDataFragment;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;
import com.drabetro.cloud.views.LoadingView;
import com.wondertek.cj_yun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.observers.TestSubscriber;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.consult.adapter.ConsultPagerAdapter;
import app.consult.utils.ConsultStartDataLoader;
import app.fragment.FiveSpecialFragment;
import app.fragment.LinkDetailFragment;
import app.fragment.SpecialFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consultations from the launcher: the start data's tabs, an area's consultations, the ask form. */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest extends PlatformScreens {

    /**
     * Three areas whose list_type 1, 2 and 3 give an area list, a special page and the ask form,
     * in that tab order; force_type 1 is what makes the list_type 2 page a special page. The two
     * departments and two question areas fill the form's pickers.
     */
    static final String START = "{\"force_id\":901,\"force_type\":1,\"areas\":[{\"id\":\"a1\",\"name\":\"县城\",\"list_type\":1},"
            + "{\"id\":\"s1\",\"name\":\"专题\",\"list_type\":2},{\"id\":\"ask\",\"name\":\"提问\",\"list_type\":3}],"
            + "\"departments\":[{\"id\":\"d1\",\"name\":\"交通局\"},{\"id\":\"d2\",\"name\":\"教育局\"}],"
            + "\"question_areas\":[{\"id\":\"q1\",\"name\":\"交通\"},{\"id\":\"q2\",\"name\":\"教育\"}]}";

    /**
     * site(false) leaves the start data out, so its request fails until a test puts START into the
     * store. Both consultations belong to area a1, so both appear under its first tab.
     */
    static String site(boolean start) {
        return "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":21,\"name\":\"咨询\",\"type\":21}],"
                + "\"members\":[{\"memberid\":7,\"username\":\"zs\",\"password\":\"pw\"}]," + (start ? "\"consult_start\":" + START + "," : "")
                + "\"consults\":[{\"contentid\":\"601\",\"areaid\":\"a1\",\"title\":\"修路\",\"politics_type\":2,\"published\":\"2026-02-01\"},"
                + "{\"contentid\":\"602\",\"areaid\":\"a1\",\"title\":\"招生\",\"politics_type\":1,\"published\":\"2026-02-02\"}]}";
    }

    @Before
    public void forgetStartData() {
        // Otherwise start data cached by an earlier test would hide a missing response.
        ConsultStartDataLoader.clearCache();
    }

    static ViewPager consultMenu(HomeBaseActivity home) {
        // The menu names must have loaded before choose can pick the second menu entry, the
        // consultation menu of type 21.
        waitFor("menus", () -> menuNames(home) != null);
        NewsContainersTest.choose(home, 1);
        // The cast fails if the content container holds some other fragment.
        return ((ConsultHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_container)).getView().findViewById(R.id.view_pager);
    }

    static String title(RecyclerView list, int position) {
        // row binds the row for the position, and its top text is the consultation's title.
        return ((TextView) row(list.getAdapter(), list, position).itemView.findViewById(R.id.consult_news_item_top)).getText().toString();
    }

    /** A row of a list laid out (it may sit on a page not shown). */
    static View shownRow(RecyclerView list, int position) {
        // Pending adapter updates are applied first. The list is then measured 480 wide and at
        // most 2000 high and laid out, because a list on a page that is not shown is never laid
        // out, and findViewHolderForAdapterPosition returns null for rows that have no holder. A
        // position that falls below the 2000-pixel limit still gives null.
        shadowOf(getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(RecyclerView list, int position) {
        shownRow(list, position).performClick();
    }

    @Test
    public void theStartDataGivesTheTabsAnAreasConsultationsOpenTheirDetailAndWithoutItTheFailureRetries() throws Exception {
        // Without start data, the menu's load shows its failure state.
        serve(0, site(false));
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        ViewPager pager = consultMenu(home);
        // The loading view sits two parents above the pager.
        LoadingView loading = ((View) pager.getParent().getParent()).findViewById(R.id.loading_view);
        waitFor("failed", () -> shown(loading) != null);
        // Once START is in the served data, the retry triggered by the state text finds it.
        server.store().put("consult_start", JSON.parseObject(START));
        stateText(loading).performClick();
        waitFor("tabs", () -> pager.getAdapter() != null);
        // Tab titles are the area names, in the served order.
        assertEquals(List.of("县城", "专题", "提问"), List.of(pager.getAdapter().getPageTitle(0).toString(),
                pager.getAdapter().getPageTitle(1).toString(), pager.getAdapter().getPageTitle(2).toString()));
        ConsultAreaFragment area = find(((ConsultHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_container))
                .getChildFragmentManager(), ConsultAreaFragment.class);
        RecyclerView list = GovernmentAccountsTest.list(area.getView());
        waitFor("consultations", () -> data(list).getDataSize() == 2);
        assertEquals("招生", title(list, 1));
        // itemClick is called the way a tap would call it: the first row opens
        // ConsultTwoDetailActivity and the second opens POAConsultDetailActivity.
        area.itemClick(0, row(data(list), list, 0).itemView);
        assertEquals(ConsultTwoDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        area.itemClick(1, row(data(list), list, 1).itemView);
        assertEquals(POAConsultDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // With force_type 1, the list_type 2 area becomes a SpecialFragment, and list_type 3
        // becomes the ask form.
        assertEquals(SpecialFragment.class, ((ConsultPagerAdapter) pager.getAdapter()).getItem(1).getClass());
        assertEquals(ConsultStartDataFragment.class, ((ConsultPagerAdapter) pager.getAdapter()).getItem(2).getClass());
        home.finish();
    }

    @Test
    public void theAskFormTakesAChoicePerPickerAndFilesAndSubmitsIntoTheAreasListAndStartDataIsFetchedOnce() throws Exception {
        serve(0, site(true));
        // The ask form is used by a signed-in member.
        signIn(LoginType.LOGIN);
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        ViewPager pager = consultMenu(home);
        waitFor("tabs", () -> pager.getAdapter() != null);
        // The third tab is the ask form.
        pager.setCurrentItem(2);
        ConsultStartDataFragment form = find(((ConsultHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_container))
                .getChildFragmentManager(), ConsultStartDataFragment.class);
        View view = form.getView();
        RecyclerView departments = view.findViewById(R.id.consult_department_list);
        // The department picker keeps a single choice.
        click(departments, 0);
        click(departments, 1);
        // After the second row is clicked, only its select icon is visible.
        assertEquals(List.of(View.GONE, View.VISIBLE), List.of(shownRow(departments, 0).findViewById(R.id.select_icon).getVisibility(),
                shownRow(departments, 1).findViewById(R.id.select_icon).getVisibility()));
        // One choice is made in each of the other two pickers.
        click(view.findViewById(R.id.consult_area_list), 0);
        click(view.findViewById(R.id.consult_question_list), 1);

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        view.findViewById(R.id.consult_add_file).performClick();
        // The first option of the bottom dialog starts the album for a result, which is read
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_option_one).performClick();
        ArrayList<String> picked = new ArrayList<>();
        // Three bytes are written so that each picked path names an existing, non-empty file.
        for (String name : new String[]{"pic1", "pic2"}) {
            File file = File.createTempFile(name, ".jpg");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            picked.add(file.getPath());
        }
        // the album's own answer: the pictures selected there, added to the form's "mediaList"
        Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<PicGalleryActivity> albumScreen = Robolectric.buildActivity(PicGalleryActivity.class,
                new Intent(album).putStringArrayListExtra("list", picked));
        // Setting the calling activity lets the album's result be recorded for home.
        shadowOf(albumScreen.get()).setCallingActivity(home.getComponentName());
        PicGalleryActivity gallery = albumScreen.setup().get();
        // The done button ends the album, with the picked list as its result.
        gallery.findViewById(R.id.gallery_done).performClick();
        // The album's result reaches home as the answer to the recorded request, and the form adds
        // both pictures.
        shadowOf(home).receiveResult(album, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        RecyclerView files = view.findViewById(R.id.consult_file_list);
        assertEquals(2, files.getAdapter().getItemCount());
        // Deleting the first picture leaves one in the form.
        shownRow(files, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, files.getAdapter().getItemCount());
        ((EditText) view.findViewById(R.id.consult_title)).setText("路灯");
        ((EditText) view.findViewById(R.id.consult_content)).setText("不亮");
        // The title and content are set just above; submitting shows a notice dialog once the
        // request succeeds.
        view.findViewById(R.id.consult_submit).performClick();
        waitFor("the notice", () -> ShadowDialog.getLatestDialog().findViewById(R.id.notice_text) != null);
        assertEquals(home.getString(R.string.consult_submit_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_text)).getText().toString());
        // The submission is recorded once in the served store.
        assertEquals(1, server.store().getJSONArray("uploads").size());

        pager.setCurrentItem(0);
        ConsultAreaFragment area = find(((ConsultHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_container))
                .getChildFragmentManager(), ConsultAreaFragment.class);
        RecyclerView list = GovernmentAccountsTest.list(area.getView());
        // Pull-down is called directly to reload the area list, which must then hold three
        // consultations, with the new one second.
        area.onPullDownToRefresh(null);
        waitFor("the new consultation", () -> data(list).getDataSize() == 3 && title(list, 1).equals("路灯"));
        // The area's ask button starts the edit screen with "isConsult" set to true; that Intent
        // is used to build the screen twice below.
        area.getView().findViewById(R.id.ask_questions_rl).performClick();
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertTrue(ask.getBooleanExtra("isConsult", false));

        // With the start data gone from the server, a new edit screen still lists two departments,
        // so they must come from the cache.
        server.store().remove("consult_start");
        ConsultEditTabActivity cached = Robolectric.buildActivity(ConsultEditTabActivity.class, ask).setup().get();
        RecyclerView again = find(cached.getSupportFragmentManager(), ConsultStartDataFragment.class).getView().findViewById(R.id.consult_department_list);
        waitFor("the cached start data", () -> again.getAdapter().getItemCount() == 2);
        // After the cache is cleared, the same screen has to fetch, finds no start data, and its
        // department list stays empty after two seconds of main-looper time.
        ConsultStartDataLoader.clearCache();
        ConsultEditTabActivity fetched = Robolectric.buildActivity(ConsultEditTabActivity.class, ask).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ((RecyclerView) find(fetched.getSupportFragmentManager(), ConsultStartDataFragment.class).getView()
                .findViewById(R.id.consult_department_list)).getAdapter().getItemCount());
        cached.finish();
        fetched.finish();
        home.finish();
    }

    @Test
    public void startDataLoadsEndFromTheServerAndFromTheCache() throws Exception {
        serve(0, site(true));
        // Nothing is cleared between the two loads, so the first comes from the server and the
        // second from the cache; each must emit one value and complete once.
        for (int load = 0; load < 2; load++) {
            TestSubscriber<ConsultStartDataEntity> loaded = new TestSubscriber<>();
            ConsultStartDataLoader.loadStartData(loaded);
            waitFor("the end of load " + load, () -> loaded.getCompletions() == 1);
            assertEquals(1, loaded.getValueCount());
        }
    }

    @Test
    public void thePagerMakesAPagePerListTypeForceTypeAndTemplate() {
        // A plain FragmentActivity is enough to host the adapter's fragments.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConsultStartDataEntity start = JSON.parseObject(START, ConsultStartDataEntity.class);
        // With force_type 2, the list_type 2 area becomes a LinkDetailFragment instead of a
        // special page.
        start.setForce_type(2);
        ConsultPagerAdapter link = new ConsultPagerAdapter(activity, activity.getSupportFragmentManager(), start);
        link.setAreaItems(start.getAreas());
        assertEquals(List.of(ConsultAreaFragment.class, LinkDetailFragment.class, ConsultStartDataFragment.class),
                List.of(link.getItem(0).getClass(), link.getItem(1).getClass(), link.getItem(2).getClass()));
        // Splash template 5 with force_type 1 turns the special page into a FiveSpecialFragment.
        SplashMenuEntity five = new SplashMenuEntity();
        five.setTemplate(5);
        AppData.getInstance().setSplashMenuEntity(activity, five);
        start.setForce_type(1);
        ConsultPagerAdapter special = new ConsultPagerAdapter(activity, activity.getSupportFragmentManager(), start);
        special.setAreaItems(start.getAreas());
        assertEquals(FiveSpecialFragment.class, special.getItem(1).getClass());
        // AppData is a shared instance, so the template is reset for the tests that follow.
        AppData.getInstance().setSplashMenuEntity(activity, null);
    }
}
