/*
 * Robolectric tests that drive the personal centre (menu type 5) and the third-party page (menu
 * type 6) from HomeBaseActivity against a local server seeded with the JSON that site builds. Each
 * test serves a site, may sign in through LoginActivity, launches the home screen, and waits for
 * the fragment in the content container. It then clicks rows and checks view visibility, started
 * intents, toasts, the server's store and the state of the SDKs the app uses. Every launch is
 * recorded in launched, and closeScreens tears those screens down after each test so the
 * process-wide EventBus holds no fragment into the next test.
 */
package app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amigosoft.mylibrary.a;
import com.calbedor.ta.TaSdk;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;
import com.drabetro.cloud.activities.*;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.contribute.ContributeActivity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMyConsultActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.ui.cmtview.CommentRowView;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import de.greenrobot.event.EventBus;
import support.app.common.image.ImageLoadUtils;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre (menu type 5) and the third-party page (type 6) from the launcher, against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends CmsScreens {

    /**
     * Shared start settings: a wap base URL, four switches and the about texts. The lottery URL
     * asserted later is this wap_url followed by "/app/lottery/index?siteid=10029".
     */
    static final String START = "{\"wap_url\":\"http://127.0.0.1/wap\",\"switches\":[10016,10010,1010,10004],"
            + "\"about\":{\"agreement\":\"协议\",\"privacy_policy\":\"隐私\",\"agreement_version\":\"2\",\"destroy_notice\":\"须知\"}}";

    /**
     * Every controller that launch builds, in launch order, so that closeScreens can pause, stop
     * and destroy each one. A test that destroys a screen itself must remove it from this list
     * first.
     */
    private final List<ActivityController<HomeBaseActivity>> launched = new ArrayList<>();

    /** The menus (the first shows at launch), the start settings, member 张三 (7, zs/pw) and his 25 comments on news 901. */
    static String site(int template, String start, boolean otherFirst, String memberFields) {
        // The first entry of the menu is what the home screen shows at launch, so otherFirst
        // decides between the centre and the third-party page.
        String mine = "{\"menuid\":5,\"name\":\"我的\",\"type\":5}";
        String other = "{\"menuid\":6,\"name\":\"第三方\",\"type\":6}";
        StringBuilder comments = new StringBuilder();
        // Twenty-five comments by member 7 on news 901, with ids 1 to 25 and strictly increasing
        // create times (1_700_000_000_001 to 1_700_000_000_025). That makes one full page of 20
        // and a second page of 5 in the comment list test.
        for (int i = 1; i <= 25; i++) {
            // A comma goes before every entry except the first, so the array stays valid JSON.
            comments.append(i > 1 ? "," : "").append("{\"comment_id\":").append(i).append(",\"topicid\":\"901\",\"memberid\":7,")
                    .append("\"content\":\"c").append(i).append("\",\"create_time\":").append(1_700_000_000_000L + i).append("}");
        }
        // memberFields is pasted raw inside the member object, so it must be empty or start with a
        // comma, as the callers' ",\"cert_state\":1,..." does.
        return "{\"template\":" + template + ",\"menu\":[" + (otherFirst ? other + "," + mine : mine + "," + other) + "],\"start\":" + start
                + ",\"members\":[{\"memberid\":7,\"username\":\"zs\",\"password\":\"pw\",\"nickname\":\"张三\"" + memberFields + "}],"
                + "\"news\":[{\"contentid\":\"901\",\"appid\":1,\"title\":\"新闻一\"}],\"comments\":[" + comments + "]}";
    }

    /**
     * Builds, creates, starts and resumes a new home screen on whatever site is currently served.
     * Each call adds another controller rather than replacing the previous one.
     */
    HomeBaseActivity launch() throws Exception {
        // the host's answer to the centre's package size query
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        // Registers stats for the app's own package with the shadow PackageManager before the
        // activity exists, so the size query made while the centre sets up is already answered.
        shadowOf(manager).addPackage(manager.getPackageInfo(name, 0), new PackageStats(name));
        launched.add(Robolectric.buildActivity(HomeBaseActivity.class).setup());
        // Returns the newest controller's activity, which is the one just built.
        return launched.get(launched.size() - 1).get();
    }

    /**
     * Polls until the fragment in content_container is of the requested type and has created its
     * view. The cast after the wait therefore succeeds and getView is not null.
     */
    static <T extends Fragment> T shown(HomeBaseActivity home, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.content_container))
                && home.getSupportFragmentManager().findFragmentById(R.id.content_container).getView() != null);
        return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.content_container));
    }

    static void signIn(LoginType type) {
        // Uses a separate LoginActivity carrying the requested loginType, and fills in the zs/pw
        // credentials of the member that site seeds.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("loginType", type)).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("zs");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_submit).performClick();
        // The login screen finishing is taken as the sign-in having succeeded. The activity is not
        // destroyed here.
        waitFor("signed in", login::isFinishing);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the visibilities in the same order as ids, so a test can compare them with one
     * List.of.
     */
    static List<Integer> visibility(View root, int... ids) {
        List<Integer> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(root.findViewById(id).getVisibility());
        }
        return shown;
    }

    /**
     * Pops the next started intent off the shadow's queue. Each call consumes one intent, so calls
     * must match clicks one for one, and a click that starts nothing fails here with a
     * NullPointerException.
     */
    static String opened(HomeBaseActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Presses the positive button of the most recently shown dialog. This only works if that
     * dialog is an AlertDialog.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @After
    public void closeScreens() {
        for (ActivityController<HomeBaseActivity> controller : launched) {
            // Unregisters fragments still on the default EventBus before the screens are
            // destroyed. The bus is a process-wide singleton, so a leftover subscriber would
            // receive the next test's events.
            for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
                if (EventBus.getDefault().isRegistered(fragment)) {
                    EventBus.getDefault().unregister(fragment);
                }
            }
            // Runs the remaining lifecycle steps in order, which ends each launched screen.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void signedOutShowsTheDefaultHeadALoginPromptAndOnlyTheRowsGiven() throws Exception {
        // The first site has two switches and only an agreement under about. The expected row
        // visibilities are taken as they appear, and logout stays hidden because no one is signed
        // in.
        serve(0, site(0, "{\"switches\":[10016,1010],\"about\":{\"agreement\":\"协议\"}}", false, ""));
        HomeBaseActivity home = launch();
        View centre = shown(home, MyFragment.class).getView();
        assertEquals(R.drawable.icon_head, shadowOf(((ImageView) centre.findViewById(R.id.my_user_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(home.getString(R.string.now_login), text(centre, R.id.my_user_name));
        int[] rows = {R.id.my_invite_layout, R.id.my_integralmall_layout, R.id.my_contribution_layout, R.id.my_prize_draw_layout,
                R.id.my_about_layout, R.id.my_logout};
        // The order follows rows: invite, integral mall, contribution, prize draw, about, logout.
        assertEquals(List.of(VISIBLE, GONE, VISIBLE, GONE, VISIBLE, GONE), visibility(centre, rows));
        // The cache size is filled in later than the view, so the test waits until it carries its
        // KB unit.
        waitFor("the cache size", () -> text(centre, R.id.my_cleancache_size).endsWith("KB"));
        assertFalse(((Switch) centre.findViewById(R.id.my_wifi_slideswitch)).isChecked());
        assertEquals(home.getString(R.string.korean_language), text(centre, R.id.my_language_label));

        // A second site on a fresh server. The first four rows show the opposite pattern, and
        // about is gone when the start settings carry no about.
        stopServer();
        serve(0, site(0, "{\"switches\":[10010,10004]}", false, ""));
        View other = shown(launch(), MyFragment.class).getView();
        assertEquals(List.of(GONE, VISIBLE, GONE, VISIBLE, GONE, GONE), visibility(other, rows));
    }

    @Test
    public void signedOutTheGatedRowsAskForLoginAndALoginOpensTheScreenAskedFor() throws Exception {
        serve(0, site(0, START, false, ""));
        HomeBaseActivity home = launch();
        View centre = shown(home, MyFragment.class).getView();
        // Each gated row paired with the loginType that its login request must carry.
        Map<Integer, LoginType> gated = Map.of(R.id.my_comment_layout, LoginType.MYCOMMENT, R.id.my_consult_layout, LoginType.POA_MY_CONSULT,
                R.id.my_contribution_layout, LoginType.CONTRIBUTE, R.id.my_feedback_layout, LoginType.FEEDBACK, R.id.my_user_name, LoginType.LOGIN);
        // Each click pops exactly one intent, so the unspecified iteration order of Map.of does
        // not matter.
        gated.forEach((row, type) -> {
            centre.findViewById(row).performClick();
            Intent login = shadowOf(home).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(type, login.getSerializableExtra("loginType"));
        });

        // Signing in from the login that the comment row asked for updates the centre that is
        // already on screen (nickname, logout row). It then opens the comment list, the screen
        // that was originally requested.
        signIn(LoginType.MYCOMMENT);
        assertEquals("张三", text(centre, R.id.my_user_name));
        assertEquals(VISIBLE, centre.findViewById(R.id.my_logout).getVisibility());
        assertEquals(MyCommentListActivity.class.getName(), opened(home));
    }

    @Test
    public void signedInTheCentreShowsTheMemberAndItsRowsOpenTheirScreens() throws Exception {
        File head = new File(RuntimeEnvironment.getApplication().getFilesDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(head)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Template 5 puts MineFragment in place of MyFragment. cert_state 1 should show the
        // verified badge, and integral 0 should leave the credits label hidden.
        serve(0, site(5, START, false, ",\"cert_state\":1,\"integral\":0,\"thumb\":\"file://" + head + "\""));
        signIn(LoginType.LOGIN);
        HomeBaseActivity home = launch();
        View centre = shown(home, MineFragment.class).getView();
        assertEquals("张三", text(centre, R.id.my_user_name));
        assertEquals(VISIBLE, centre.findViewById(R.id.my_verified).getVisibility());
        waitFor("the head", () -> ((ImageView) centre.findViewById(R.id.my_user_icon)).getDrawable() instanceof BitmapDrawable);
        assertNotEquals("no credits hide", VISIBLE, centre.findViewById(R.id.my_integral).getVisibility());
        // Raising the member's credits on the server and then pausing and resuming the only
        // launched screen shows that the centre reloads the member on resume.
        server.store().getJSONArray("members").getJSONObject(0).put("integral", 12);
        launched.get(0).pause().resume();
        waitFor("credits", () -> "积分：12".equals(text(centre, R.id.my_integral)));

        Map<Integer, Class<?>> rows = Map.ofEntries(Map.entry(R.id.my_collect_layout, FiveCollectsNewsActivity.class),
                Map.entry(R.id.my_comment_layout, MyCommentListActivity.class), Map.entry(R.id.my_consult_layout, POAMyConsultActivity.class),
                Map.entry(R.id.my_feedback_layout, FeedBackHomeActivity.class), Map.entry(R.id.my_contribution_layout, ContributeActivity.class),
                Map.entry(R.id.my_follow_layout, MyDetailPropertyActivity.class), Map.entry(R.id.my_textsize_layout, TextSizeActivity.class),
                Map.entry(R.id.setting_layout, SettingPageActivity.class), Map.entry(R.id.my_about_layout, AboutActivity.class),
                Map.entry(R.id.my_language_layout, LanguageActivity.class), Map.entry(R.id.my_user_name, EditAccountActivity.class),
                Map.entry(R.id.my_integralmall_layout, IntegarlMallActivity.class));
        // Each row click must start exactly its mapped screen. The user name row opens the account
        // editor once the user is signed in.
        rows.forEach((row, screen) -> {
            centre.findViewById(row).performClick();
            assertEquals(screen.getName(), opened(home));
        });
        // The prize draw opens a link screen whose url is the wap_url from START plus the lottery
        // path.
        centre.findViewById(R.id.my_prize_draw_layout).performClick();
        Intent lottery = shadowOf(home).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals("http://127.0.0.1/wap/app/lottery/index?siteid=10029", lottery.getStringExtra("url"));

        // The important-news indicator is shown until that row is clicked, and is hidden after the
        // screen opens.
        assertEquals(VISIBLE, centre.findViewById(R.id.my_important_news_indicator).getVisibility());
        centre.findViewById(R.id.my_important_news).performClick();
        assertEquals(FiveImportNewsActivity.class.getName(), opened(home));
        assertEquals(GONE, centre.findViewById(R.id.my_important_news_indicator).getVisibility());

        // Sync first asks for confirmation, and only the confirmed request ends in the success
        // toast.
        centre.findViewById(R.id.my_sync_layout).performClick();
        confirm();
        waitFor("synced", () -> home.getString(R.string.property_sync_success).equals(ShadowToast.getTextOfLatestToast()));

        // The comment list loads the member's comments on its own. Page one holds 20 of the 25,
        // each row shows the title of the news that its topicid points to, and onLoadMore adds the
        // remaining 5.
        MyCommentListActivity comments = Robolectric.buildActivity(MyCommentListActivity.class).setup().get();
        ListView list = comments.findViewById(R.id.comment_listview);
        waitFor("page 1", () -> list.getAdapter().getCount() == 20);
        assertEquals("新闻一", text(list.getAdapter().getView(0, null, list), CommentRowView.tagId));
        comments.onLoadMore(null);
        waitFor("page 2", () -> list.getAdapter().getCount() == 25);
    }

    /** The account the analytics tags its events with (TaSdk's tracker, its dispatcher's userInfo). */
    static Object taAccount() throws Exception {
        // Follows the private fields tracker, dispatcher, userInfo and account in that order. The
        // first is read statically from TaSdk (get(null) while value is still a Class), and each
        // later one is read from the previous value's runtime class. getDeclaredField sees only
        // fields declared on that exact class. A missing name throws NoSuchFieldException, and a
        // null link along the way throws NullPointerException.
        Object value = TaSdk.class;
        for (String name : new String[]{"tracker", "dispatcher", "userInfo", "account"}) {
            Field field = (value instanceof Class ? (Class<?>) value : value.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            value = field.get(value instanceof Class ? null : value);
        }
        return value;
    }

    @Test
    public void logoutAfterTheConfirmSignsOutEverywhereAndARefusalShowsWhatTheServerSaid() throws Exception {
        serve(0, site(0, START, false, ""));
        signIn(LoginType.LOGIN);
        // Gives the user a sign-in state in every place logout has to clear: share platform
        // authorization, the comment SDK's access token, a web cookie for the server, and the
        // analytics account set through a LOGIN event.
        ShareSDK.getPlatform(Wechat.NAME).authorize();
        CyanSdk.getInstance(RuntimeEnvironment.getApplication()).setAccessToken("cy");
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "sid=1");
        TaSdk.getListener().onEvent(TRSAccountEventType.LOGIN, new TRSUserAccount("7"));
        assertNotNull(taAccount());
        HomeBaseActivity home = launch();
        View centre = shown(home, MyFragment.class).getView();

        centre.findViewById(R.id.my_logout).performClick();
        confirm();
        // The logout is confirmed by the dialog and then runs in the background, so the test waits
        // until the local account is gone before checking each place it cleared.
        waitFor("signed out", () -> !AccountUtils.isLogin(home));
        assertFalse(server.store().getJSONArray("members").getJSONObject(0).getBooleanValue("signed_in"));
        assertFalse(ShareSDK.getPlatform(Wechat.NAME).isAuthValid());
        assertNull(CyanSdk.getInstance(home).getAccessToken());
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
        assertNull(taAccount());
        assertEquals(home.getString(R.string.now_login), text(centre, R.id.my_user_name));
        assertEquals(GONE, centre.findViewById(R.id.my_logout).getVisibility());

        // In the second round the server's member is already marked signed out, so the server
        // refuses the logout. The toast shows the server's answer, "4003", and the local sign-in
        // and the nickname stay.
        signIn(LoginType.LOGIN);
        server.store().getJSONArray("members").getJSONObject(0).put("signed_in", false);
        centre.findViewById(R.id.my_logout).performClick();
        confirm();
        waitFor("refused", () -> "4003".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountUtils.isLogin(home));
        assertEquals("张三", text(centre, R.id.my_user_name));
    }

    /**
     * Makes the shadow ConnectivityManager report a connected network of the given type, so image
     * loading can be checked on mobile data and on Wi-Fi.
     */
    static void network(int type) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void clearingTheCacheShowsTheNewSizeAndTheWifiSwitchSurvivesARestart() throws Exception {
        serve(0, site(0, START, false, ""));
        // 200 × 1024 = 204800 bytes in the image disk cache, which the centre shows as 200.0KB by
        // dividing by 1024.
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "picture");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[200 * 1024]);
        }
        HomeBaseActivity home = launch();
        View centre = shown(home, MyFragment.class).getView();
        waitFor("the cache size", () -> text(centre, R.id.my_cleancache_size).endsWith("KB"));
        assertEquals("200.0KB", text(centre, R.id.my_cleancache_size));
        centre.findViewById(R.id.my_cleancache_layout).performClick();
        // Clearing deletes the cached file and recomputes the size as 0.0KB.
        waitFor("cleared", () -> "0.0KB".equals(text(centre, R.id.my_cleancache_size)));
        assertFalse(cached.exists());

        // Turns on Wi-Fi-only images. The static flag is reset and the application's onCreate is
        // run again, so the true read back can only come from the stored setting.
        centre.findViewById(R.id.my_wifi_slideswitch).performClick();
        CmsCloudApplication.isOnlyWifiLoadImage = false;
        RuntimeEnvironment.getApplication().onCreate();
        serve(stopServer(), site(0, START, false, ""));
        assertTrue(CmsCloudApplication.isOnlyWifiLoadImage);
        // A fresh centre shows the switch already on.
        View again = shown(launch(), MyFragment.class).getView();
        assertTrue(((Switch) again.findViewById(R.id.my_wifi_slideswitch)).isChecked());

        ImageView picture = new ImageView(home);
        // On mobile data with Wi-Fi-only images on, neither displayImage overload starts a load
        // for the view. On Wi-Fi the same call starts one.
        network(ConnectivityManager.TYPE_MOBILE);
        ImageLoadUtils.displayImage("http://127.0.0.1/p.png", picture, ImageOptionsUtils.getListOptions(0));
        assertNull("no network picture off Wi-Fi", ImageLoader.getInstance().getLoadingUriForView(picture));
        ImageLoadUtils.displayImage(home, "http://127.0.0.1/p.png", picture, R.drawable.icon_head, ImageOptionsUtils.getListOptions(0));
        assertNull("nor with a default picture", ImageLoader.getInstance().getLoadingUriForView(picture));
        network(ConnectivityManager.TYPE_WIFI);
        ImageLoadUtils.displayImage("http://127.0.0.1/p.png", picture, ImageOptionsUtils.getListOptions(0));
        assertNotNull(ImageLoader.getInstance().getLoadingUriForView(picture));
    }

    @Test
    public void theThirdPartyPageGetsTheMemberTheLogoAndTheStateAndFollowsLogins() throws Exception {
        // Each row is a template, the start settings and the state argument the third-party page
        // is expected to receive. The last row also supplies the logo that is checked after the
        // loop.
        String[][] sites = {{"6", "{\"black_theme\":1}", "1001_0000_1"}, {"0", "{}", "1000_0000_1"},
                {"0", "{\"logo\":\"http://127.0.0.1/logo.png\",\"black_theme\":1}", "1002_0000_1"}};
        a page = null;
        for (String[] given : sites) {
            // There is no server before the first pass. Each later pass stops the previous server
            // before serving the next site.
            if (server != null) {
                stopServer();
            }
            serve(0, site(Integer.parseInt(given[0]), given[1], true, ""));
            // The third-party menu is listed first so it shows at launch. The page itself is the
            // child fragment in other_container.
            page = (a) shown(launch(), OtherLoginFragment.class).getChildFragmentManager().findFragmentById(R.id.other_container);
            assertEquals(given[2], page.getArguments().getString("state"));
        }
        // After the loop, page belongs to the third site.
        assertNull(page.getArguments().getString("code"));
        assertEquals("http://127.0.0.1/logo.png", page.getArguments().getString("WVS_APP_LOGO_URL"));
        signIn(LoginType.LOGIN);
        // After sign-in, getLogin gives the member id 7, the app id, the third site's state, the
        // app secret and the site id.
        assertArrayEquals(new String[]{"7", "YOUR_APP_ID", "1002_0000_1", "YOUR_APP_SECRET", "YOUR_SITE_ID"}, page.getLogin());
        // A logout event on the bus blanks all five values.
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, false));
        assertArrayEquals(new String[]{"", "", "", "", ""}, page.getLogin());
        Fragment other = page.getParentFragment();
        // The last screen is removed from launched before it is destroyed, so closeScreens does
        // not destroy it a second time. Destroying it must take the page's parent fragment off the
        // bus.
        launched.remove(launched.size() - 1).pause().stop().destroy();
        assertFalse("left the event bus", EventBus.getDefault().isRegistered(other));
    }

    @Test
    public void theAvatarFromTheAlbumIsCroppedAndUploadedAndAFailureToasts() throws Exception {
        serve(0, site(5, START, false, ""));
        signIn(LoginType.LOGIN);
        // The avatar flow needs write permission on external storage, so the permission is granted
        // before the screen is launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeBaseActivity home = launch();
        View centre = shown(home, MineFragment.class).getView();
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        // Two runs of the same flow. The first succeeds, and the second runs after the server has
        // been stopped.
        for (int attempt = 0; attempt < 2; attempt++) {
            centre.findViewById(R.id.my_user_icon).performClick();
            // The second dialog item picks from the album, and its result leads to a crop request.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent album = shadowOf(home).getNextStartedActivity();
            shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            Intent crop = shadowOf(home).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // Stands in for the cropper by writing a PNG to the output path that the crop intent
            // names, then reporting success.
            try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
            if (attempt == 0) {
                // Waits until the server's stored thumb is set and equals the local account's
                // thumb, which means the upload finished and the account was updated. The null
                // check avoids calling equals on a thumb not yet stored.
                waitFor("the new head", () -> server.store().getJSONArray("members").getJSONObject(0).getString("thumb") != null
                        && server.store().getJSONArray("members").getJSONObject(0).getString("thumb")
                        .equals(AccountUtils.getAccountEntity(home).getThumb()));
                String thumb = AccountUtils.getAccountEntity(home).getThumb();
                // The analytics account must then carry the same thumb in its extras. Checked
                // exceptions from taAccount are wrapped because the wait condition cannot throw
                // them.
                waitFor("TA's MODIFY", () -> {
                    try {
                        return taAccount() != null && thumb.equals(((TRSUserAccount) taAccount()).extras().get("thumb"));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
                // With the server gone, the second upload has to fail.
                stopServer();
            }
        }
        // The failed upload shows the request-failure toast.
        waitFor("the failure", () -> home.getString(R.string.requestfail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
