/*
 * Robolectric tests of a personal channel opened as a submenu of the launcher's second menu. site
 * seeds one slide, two news items and a services block with a line count of 1, recommends r1 to
 * rN, and services s11 to s18. open waits for the personal fragment of the requested class to hold
 * both news items, and cells flattens the services grid into its text cells in row order. The
 * first test checks the layout and where cells lead. The second posts a saved choice on the
 * EventBus and then refreshes from the server, checking how shown and hidden services merge.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.drabetro.cloud.activities.PersonalMoreActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.views.PersonalServiceView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A personal channel: slides, services (number×8−1, then "more") and news; how the service lists merge. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest extends CmsScreens {

    /** Recommends r1..rN (r1 opens the TV list), services s11..s18, one line (7 cells). */
    static String site(int template, int recommends) {
        // Only r1 carries from and local; clicking it opens the TV list with type 1.
        StringBuilder services = new StringBuilder("\"recommends\":[{\"id\":1,\"name\":\"r1\",\"from\":\"2001\",\"local\":true}");
        for (int i = 2; i <= recommends; i++) {
            services.append(",{\"id\":").append(i).append(",\"name\":\"r").append(i).append("\"}");
        }
        services.append("],\"service\":[");
        for (int i = 11; i <= 18; i++) {
            services.append(i == 11 ? "" : ",").append("{\"id\":").append(i).append(",\"name\":\"s").append(i).append("\"}");
        }
        // With number 1 the grid holds 1 × 8 − 1 = 7 services and then "更多". With two recommends
        // that gives r1, r2, s11 to s15, then more.
        return "{\"template\":" + template + ",\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":4,\"name\":\"个人\",\"type\":1,"
                + "\"haschild\":true,\"submenu\":[{\"menuid\":41,\"name\":\"我的\",\"type\":10}]}],"
                + "\"personal\":[{\"propertyid\":41,\"menu\":{\"slides\":{\"lists\":[{\"contentid\":\"a1\",\"appid\":1,\"title\":\"幻灯\"}]},"
                + "\"lists\":[{\"contentid\":\"p1\",\"appid\":1,\"title\":\"新闻一\"},{\"contentid\":\"p2\",\"appid\":1,\"title\":\"新闻二\"}],"
                + "\"service\":{\"number\":1,\"services\":{" + services + "]}}}}]}";
    }

    static <F extends PersonalFragment<?>> F open(HomeBaseActivity home, Class<F> type) {
        // The one-element array carries the match out of the wait lambda, which cannot assign a
        // local. Requiring getCount() == 2 waits until both news items have loaded.
        NewsContainerFragment container = NewsContainersTest.open(home, 1);
        Object[] fragment = new Object[1];
        waitFor("the news", () -> (fragment[0] = container.getChildFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null && ((PersonalFragment<?>) f).getCount() == 2)
                .findFirst().orElse(null)) != null);
        return type.cast(fragment[0]);
    }

    /** The cells of the services grid shown among the list's children. */
    static List<TextView> cells(ViewGroup list) {
        List<TextView> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof PersonalServiceView) {
                ViewGroup grid = (ViewGroup) list.getChildAt(i);
                for (int row = 0; row < grid.getChildCount(); row++) {
                    for (int cell = 0; cell < ((ViewGroup) grid.getChildAt(row)).getChildCount(); cell++) {
                        cells.add((TextView) ((ViewGroup) grid.getChildAt(row)).getChildAt(cell));
                    }
                }
            }
        }
        return cells;
    }

    static List<String> texts(List<TextView> cells) {
        List<String> texts = new ArrayList<>();
        cells.forEach(cell -> texts.add(cell.getText().toString()));
        return texts;
    }

    static List<Integer> ids(List<PersonalServiceItemEntity> services) {
        List<Integer> ids = new ArrayList<>();
        services.forEach(service -> ids.add(service.getId()));
        return ids;
    }

    @Test
    public void slidesServicesWithMoreAndNews() throws Exception {
        serve(0, site(0, 2));
        ActivityController<HomeBaseActivity> controller = Robolectric.buildActivity(HomeBaseActivity.class).setup();
        HomeBaseActivity home = controller.get();
        PersonalNewsFragment personal = open(home, PersonalNewsFragment.class);
        assertEquals("幻灯", personal.getSlideEntity().getLists().get(0).getTitle());
        // Position 1 of the adapter is the second news item.
        View row = personal.adapter.getView(1, null, personal.listView);
        assertEquals("新闻二", ((TextView) row.findViewById(R.id.news_item_title)).getText().toString());

        // The services grid is added after the news, so the test waits until it appears among the
        // list's children.
        waitFor("the services", () -> !cells(personal.listView).isEmpty());
        List<TextView> cells = cells(personal.listView);
        assertEquals(Arrays.asList("r1", "r2", "s11", "s12", "s13", "s14", "s15", "更多"), texts(cells));
        // Cell 7 is the eighth and final cell, "更多", which opens the page with the full service
        // list.
        cells.get(7).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalMoreActivity.class.getName(), more.getComponent().getClassName());
        // Cell 0 is r1, the recommend marked local with from set to 2001.
        cells.get(0).performClick();
        Intent service = shadowOf(home).getNextStartedActivity();
        assertEquals(TvBroadcastActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("type", -1));
        controller.pause().stop().destroy();
    }

    @Test
    public void theServiceListsMergeWithTheLastChoiceAndRecommendsFirst() throws Exception {
        serve(0, site(TemplateManager.TEMPLATE_FIVE, 2));
        ActivityController<HomeBaseActivity> controller = Robolectric.buildActivity(HomeBaseActivity.class).setup();
        // Template five shows PersonalFragment2 in place of PersonalNewsFragment.
        PersonalFragment2 personal = open(controller.get(), PersonalFragment2.class);
        RecyclerViewWithHeaderFooter list = personal.refreshView.getRefreshableView();

        // the last choice showed two services and hid 13 and 99 (gone from the server): as many are shown, the rest hidden
        PersonalEntity.Services choice = new PersonalEntity.Services();
        // The choice lists its shown services as 12 then 11, but after merging they appear in
        // server order, s11 then s12. Only as many services are shown as the choice showed, which
        // is two.
        choice.setNotRecommendShowServices(new ArrayList<>(Arrays.asList(service(12), service(11))));
        choice.setNotRecommendHideServices(new ArrayList<>(Arrays.asList(service(13), service(99))));
        // Posting the entity on the bus hands the saved choice to the fragment, which merges it
        // with the server's lists.
        EventBus.getDefault().post(entity(choice));
        waitFor("merged", () -> texts(cells(list)).equals(Arrays.asList("r1", "r2", "s11", "s12", "更多")));
        PersonalEntity.Services merged = personal.currentEntity.getMenu().getService().getServices();
        // Service 99, no longer on the server, is dropped. The services the choice did not mention
        // (14 to 18) join the hidden list after 13.
        assertEquals(Arrays.asList(13, 14, 15, 16, 17, 18), ids(merged.getNotRecommendHideServices()));
        // The hidden 13 was posted with only an id, so its name can only come from the server's
        // entry.
        assertEquals("s13", merged.getNotRecommendHideServices().get(0).getName());

        // recommends that fill the grid come first, all the rest hidden
        server.store().put("personal", JSON.parseObject(site(0, 8)).getJSONArray("personal"));
        // A pull refresh reloads the personal data from the changed store.
        personal.refreshView.doPullRefreshing(true, 0);
        waitFor("recommends", () -> texts(cells(list)).equals(Arrays.asList("r1", "r2", "r3", "r4", "r5", "r6", "r7", "更多")));
        merged = personal.currentEntity.getMenu().getService().getServices();
        assertEquals(Arrays.asList(8, 11, 12, 13, 14, 15, 16, 17, 18), ids(merged.getNotRecommendHideServices()));
        controller.pause().stop().destroy();
    }

    /**
     * Sets only the id, as a saved choice would identify a service.
     */
    static PersonalServiceItemEntity service(int id) {
        PersonalServiceItemEntity service = new PersonalServiceItemEntity();
        service.setId(id);
        return service;
    }

    /**
     * Wraps the services into Service (line count 1), then Menu, then PersonalEntity, which is the
     * shape the fragment receives on the bus.
     */
    static PersonalEntity entity(PersonalEntity.Services services) {
        PersonalEntity.Service service = new PersonalEntity.Service();
        service.setNumber(1);
        service.setServices(services);
        PersonalEntity.Menu menu = new PersonalEntity.Menu();
        menu.setService(service);
        PersonalEntity entity = new PersonalEntity();
        entity.setMenu(menu);
        return entity;
    }
}
