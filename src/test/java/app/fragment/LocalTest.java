/*
 * Robolectric tests for the local news channel. The served site has a channel whose submenu 21 is
 * type 9, two areas with coordinates, weather and degrees, and 28 items: 25 tagged 阿克苏 and 3
 * tagged 柯坪. Most tests serve that site, build HomeBaseActivity, open the channel with open, then
 * drive a location fix, a permission answer, scrolling, swipes or a picked city, and wait for the
 * list and views to follow. The last test calls ContentRequester directly with no channel argument
 * and checks the failure message its callback receives.
 */
package app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.ChangeLocalCityActivity;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsContainersTest;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A local channel: the nearest area's name, weather and news, a picked city, a denied permission, the location bar. */
@RunWith(RobolectricTestRunner.class)
public class LocalTest extends CmsScreens {

    /**
     * Builds the site JSON. With a page size of 20, the 25 阿克苏 items come in two pages (20, then
     * 25 in all), and the 3 柯坪 items fit in one page.
     */
    static String site() {
        StringBuilder items = new StringBuilder();
        // The comma goes before every item except the first, so the items join into a valid JSON
        // array; contentids run from 7001 to 7028.
        for (int i = 1; i <= 28; i++) {
            items.append(i > 1 ? "," : "").append("{\"contentid\":\"").append(7000 + i).append("\",\"appid\":1,\"menuid\":21,\"title\":\"d")
                    .append(i).append("\",\"area\":\"").append(i <= 25 ? "阿克苏" : "柯坪").append("\"}");
        }
        // Menu 2 is the parent of submenu 21, which every news item points at. The area
        // coordinates are what a location fix is compared against.
        return "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":2,\"name\":\"本地\",\"type\":1,\"haschild\":true,"
                + "\"submenu\":[{\"menuid\":21,\"name\":\"地方\",\"type\":9}]}],"
                + "\"areas\":[{\"areaname\":\"柯坪\",\"longitude\":79.05,\"latitude\":40.5,\"weather\":\"晴\",\"degrees\":\"18℃\"},"
                + "{\"areaname\":\"阿克苏\",\"longitude\":80.26,\"latitude\":41.17,\"weather\":\"多云\",\"degrees\":\"16℃\"}],"
                + "\"news\":[" + items + "]}";
    }

    /**
     * Opens the container with argument 1, then polls its child fragments until a ListNewsFragment
     * with a created view exists. The one-element array lets the lambda pass the found fragment
     * back out.
     */
    static ListNewsFragment open(HomeBaseActivity home) {
        NewsContainerFragment container = NewsContainersTest.open(home, 1);
        ListNewsFragment[] fragment = new ListNewsFragment[1];
        waitFor("the channel", () -> (fragment[0] = (ListNewsFragment) container.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ListNewsFragment && f.getView() != null).findFirst().orElse(null)) != null);
        return fragment[0];
    }

    @Test
    public void theNearestAreaPagesAPickedCityReloadsAndSwipesMoveTheBar() throws Exception {
        // Fine location is granted before the activity is built, so the channel requests updates
        // rather than asking for the permission; the denied-permission test leaves this out on
        // purpose.
        serve(0, site());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        ListNewsFragment local = open(home);
        // The fix at 80.2, 41.1 is closer to 阿克苏 (80.26, 41.17) than to 柯坪 (79.05, 40.5), so the
        // channel should name 阿克苏 and show its 多云 and 16℃.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(80.2);
        fix.setLatitude(41.1);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered on the shadow
        // LocationManager.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The first page holds 20 of the 25 阿克苏 items.
        waitFor("page 1", () -> local.adapter.getCount() == 20);
        View view = local.getView();
        assertEquals("阿克苏", ((TextView) view.findViewById(R.id.btn_city)).getText().toString());
        assertEquals("多云", ((TextView) view.findViewById(R.id.weather_icon)).getText().toString());
        assertEquals("16℃", ((TextView) view.findViewById(R.id.degrees)).getText().toString());
        ListView list = local.listView;
        // Selecting the last row asks for the next page; only 5 items are left, so the count
        // settles at 25.
        list.setSelection(list.getCount() - 1);
        waitFor("page 2", () -> local.adapter.getCount() == 25);

        // A drag from y=300 to y=100 moves the finger up and must hide the location bar; the
        // reverse drag must show it again.
        swipe(list, 300, 100);
        assertEquals(View.GONE, view.findViewById(R.id.location_layout).getVisibility());
        swipe(list, 100, 300);
        assertEquals(View.VISIBLE, view.findViewById(R.id.location_layout).getVisibility());

        // Back at the top, the city switch starts ChangeLocalCityActivity. Its result with
        // cityName 柯坪 must reload the list with that area's 3 items and relabel the city button.
        list.setSelection(0);
        PoliticianTest.settle();
        view.findViewById(R.id.city_switch_layout).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangeLocalCityActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cityName", "柯坪"));
        waitFor("the picked city", () -> local.adapter.getCount() == 3);
        assertEquals("柯坪", ((TextView) view.findViewById(R.id.btn_city)).getText().toString());
    }

    @Test
    public void leftBeforeAFixItAsksForNoMoreFixes() throws Exception {
        serve(0, site());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<HomeBaseActivity> home = Robolectric.buildActivity(HomeBaseActivity.class).setup();
        open(home.get());
        ShadowLocationManager locations = shadowOf((LocationManager) home.get().getSystemService(Context.LOCATION_SERVICE));
        // The update listener is registered asynchronously, so the test waits for it. Destroying
        // the activity before any fix arrives must leave no listener registered.
        waitFor("the location request", () -> !locations.getLocationUpdateListeners().isEmpty());
        home.pause().stop().destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    /**
     * Sends a down at fromY and an up at toY 100 ms later, both at x=10, with no move events
     * between them, so the list sees the drag only through these two endpoints.
     */
    private static void swipe(View list, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void aDeniedPermissionShowsTheEmptyState() throws Exception {
        // No permission is granted here, so opening the channel makes the activity request
        // ACCESS_FINE_LOCATION. Denying it through onRequestPermissionsResult must leave the
        // adapter empty and the loading view on its empty text.
        serve(0, site());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        ListNewsFragment local = open(home);
        waitFor("the permission request", () -> shadowOf(home).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor("the empty state", () -> local.getString(R.string.loading_empty).equals(shown(local.loadingView)));
        assertEquals(0, local.adapter.getCount());
    }

    @Test
    public void aLocalListAskedForWithoutAChannelIsAnswered() throws Exception {
        serve(0, site());
        String[] answer = new String[1];
        // Passes a null channel argument, area 柯坪, page 1 and size 20. The callback stores either
        // "success" or the failure message, and the test expects the message 4004.
        com.drabetro.cloud.helper.ContentRequester.getInstance().requestLocalMenuList(RuntimeEnvironment.getApplication(), null, 1, 20,
                "柯坪", null, null, new com.drabetro.cloud.helper.ContentRequester.ListCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        answer[0] = "success";
                    }

                    @Override
                    public void onFailure(String msg) {
                        answer[0] = msg;
                    }
                });
        // The answer may come after the call returns, so the test polls until answer[0] is set.
        waitFor("the answer", () -> answer[0] != null);
        assertEquals("4004", answer[0]);
    }
}
