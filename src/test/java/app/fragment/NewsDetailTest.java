/*
 * Robolectric tests for opening news items. The served site holds an article, a link, a special,
 * an external link, a newspaper link and a URL channel, plus one member and one comment. Most
 * tests tap an item in the launcher's first list, check which activity the Intent targets, and
 * start that activity from it. Helpers find the LinkFragment's web view, read the scripts recorded
 * by the ScriptedWebView shadow, and fire onPageFinished by hand. Server side effects are read
 * from server.store(), whose tj object holds counts keyed contentid/appid/action. stopServer and
 * serve on the same port produce an outage and a recovery.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ZanData;
import com.drabetro.cloud.helper.ZanQuery;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewClient;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dbkit.sqlite.core.helper.DbManager;
import dbkit.sqlite.core.helper.OrmHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News items opened from the launcher's list: links in LinkActivity, articles in NewsDetailActivity, the link channel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsDetailTest.ScriptedWebView.class)
public class NewsDetailTest extends CmsScreens {

    /** The host's web view, keeping every script a page was given. */
    @Implements(WebView.class)
    public static class ScriptedWebView extends ShadowWebView {
        /**
         * Scripts are appended in call order, so tests read the last element for the latest call.
         * Shadows exist per instance, so each WebView keeps its own list.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is recorded before delegating, so the shadow's usual handling of the
            // script and callback still runs.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * In these tests appid 1 opens NewsDetailActivity, while appids 3, 8 and 10 open LinkActivity.
     * Menu 63 is a type 2 channel backed by a URL. The single member and is_login_comment are used
     * by the sign-in part of the collect test.
     */
    static final String SITE = "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":6,\"name\":\"文旅\",\"type\":1,"
            + "\"haschild\":true,\"submenu\":[{\"menuid\":61,\"name\":\"景点\",\"type\":1},"
            + "{\"menuid\":63,\"name\":\"专题网页\",\"type\":2,\"url\":\"http://127.0.0.1/link/channel.html\"}]}],"
            + "\"is_open_comment\":1,\"is_login_comment\":1,"
            + "\"members\":[{\"memberid\":7,\"username\":\"zs\",\"password\":\"pw\",\"nickname\":\"张三\"}],\"news\":["
            + "{\"contentid\":\"1003\",\"appid\":1,\"menuid\":1,\"siteid\":\"1\",\"title\":\"文章\",\"content\":\"<p>正文</p>\","
            + "\"property\":{\"propertyid\":\"p1\"}},"
            + "{\"contentid\":\"2001\",\"appid\":3,\"menuid\":1,\"title\":\"链接\",\"url\":\"http://127.0.0.1/link/2001.html\"},"
            + "{\"contentid\":\"2101\",\"appid\":10,\"menuid\":1,\"title\":\"专题\",\"url\":\"http://127.0.0.1/special/2101.html\"},"
            + "{\"contentid\":\"0\",\"appid\":3,\"menuid\":1,\"title\":\"外链\",\"url\":\"http://127.0.0.1/out.html\"},"
            + "{\"contentid\":\"3001\",\"appid\":8,\"menuid\":1,\"title\":\"报纸\",\"url\":\"http://127.0.0.1/paper?client=1\"},"
            + "{\"contentid\":\"61\",\"appid\":1,\"menuid\":61,\"title\":\"景点一\"}],"
            + "\"comments\":[{\"comment_id\":1,\"topicid\":\"1003\",\"memberid\":7,\"content\":\"好\",\"create_time\":1716170400000}]}";

    /** Taps the item of that title in the launcher's first news list: the Intent it starts. */
    static Intent tap(String title) {
        // A new launcher is built on every call, so each tap starts from a fresh HomeBaseActivity
        // and waits for menu 1's list.
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        ListNewsFragment2 list = NewsListFragmentTest.host(home, 1);
        waitFor("the list", () -> list.getCount() > 0);
        // Every item whose title matches is clicked. The header count is added because ListView
        // positions include header rows. If nothing matches, nothing is clicked and the returned
        // Intent is null.
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(list.getItem(i).getTitle())) {
                int position = list.listView.getHeaderViewsCount() + i;
                list.listView.performItemClick(list.listView.getAdapter().getView(position, null, list.listView), position, position);
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Fails at once if the Intent targets another activity. Otherwise it builds that activity with
     * the Intent and runs it through create, start and resume with setup.
     */
    static <A extends Activity> A start(Class<A> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page LinkActivity shows (its LinkFragment's web view), once shown. */
    static CmsWebView page(LinkActivity activity) {
        LinkFragment[] link = new LinkFragment[1];
        // Retries because the LinkFragment and its web view may not exist yet when setup returns.
        waitFor("the page", () -> (link[0] = linkFragment(activity)) != null && link[0].getWebView() != null);
        return link[0].getWebView();
    }

    /**
     * The first attached fragment is either the LinkFragment itself or a parent whose child
     * manager holds one. Returns null when neither exists yet, which page retries on. get(0)
     * requires at least one attached fragment.
     */
    static LinkFragment linkFragment(LinkActivity activity) {
        Fragment top = activity.getSupportFragmentManager().getFragments().get(0);
        if (top instanceof LinkFragment) {
            return (LinkFragment) top;
        }
        return (LinkFragment) top.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof LinkFragment)
                .findFirst().orElse(null);
    }

    static List<String> scripts(WebView webView) {
        // Works only while ScriptedWebView is the active shadow, as the class's @Config sets it;
        // under any other shadow the cast fails.
        return ((ScriptedWebView) Shadow.extract(webView)).scripts;
    }

    static void finishLoading(CmsWebView webView, String url) {
        // Calls the registered WebViewClient directly, so the page-finished handling runs without
        // a real page load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void aLinkItemShowsItsPageCountsTheViewAndHandsThePagesShareInfoToTheBar() throws Exception {
        serve(0, SITE);
        // Tapping 链接 (contentid 2001, appid 3) must load its URL and record one view under the key
        // 2001/3/view.
        LinkActivity activity = start(LinkActivity.class, tap("链接"));
        CmsWebView page = page(activity);
        assertEquals("http://127.0.0.1/link/2001.html", shadowOf(page).getLastLoadedUrl());
        waitFor("counted", () -> server.store().getJSONObject("tj") != null);
        assertEquals(1, server.store().getJSONObject("tj").getIntValue("2001/3/view"));
        sharesTheAnsweredShareInfo(activity, page);
    }

    /** The page answers getShareInfo: the bar's share button opens the grid, and Weibo shares the answer. */
    static void sharesTheAnsweredShareInfo(LinkActivity activity, CmsWebView page) {
        ((LinkFragment) shadowOf(page).getJavascriptInterface("MediaClient")).getShareInfo("{\"title\":\"页面标题\","
                + "\"url\":\"http://127.0.0.1/shared\",\"image\":\"http://127.0.0.1/i.png\",\"content\":\"摘要\"}");
        // LinkFragment is registered as the page's MediaClient JavaScript interface, so calling
        // getShareInfo on it acts as the page's answer. Its title, url and image must come out as
        // the share's title, title URL and image URL.
        cn.sharesdk.framework.Platform.ShareParams shared = sharedOnWeibo(activity);
        assertEquals("页面标题", shared.getTitle());
        assertEquals("http://127.0.0.1/shared", shared.getTitleUrl());
        assertEquals("http://127.0.0.1/i.png", shared.getImageUrl());
    }

    /** The bar's share button opens the grid and Weibo shares: what it shared. */
    static cn.sharesdk.framework.Platform.ShareParams sharedOnWeibo(LinkActivity activity) {
        activity.findViewById(R.id.bottom_share).performClick();
        android.widget.GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
        // The grid is shown in a dialog, and the test treats cell 2 as Weibo. The share parameters
        // are read back from ShareSDK's SinaWeibo platform.
        int weibo = 2;
        grid.performItemClick(grid.getAdapter().getView(weibo, null, grid), weibo, weibo);
        return cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.sina.weibo.SinaWeibo.NAME).getShareParams();
    }

    @Test
    public void aFinishedPageIsAskedForItsShareInfoWhichLinkActivityHandsToTheBar() throws Exception {
        serve(0, SITE);
        // as a page's linkOpen opens a link
        LinkActivity activity = start(LinkActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                LinkActivity.class).putExtra("url", "http://127.0.0.1/link/2001.html"));
        CmsWebView page = page(activity);
        finishLoading(page, "http://127.0.0.1/link/2001.html");
        // After the page finishes, the last script evaluated must ask the page for getShareInfo()
        // and pass the result back through MediaClient.
        assertTrue(scripts(page).get(scripts(page).size() - 1).contains("MediaClient.getShareInfo(getShareInfo())"));
        sharesTheAnsweredShareInfo(activity, page);

        // what the info leaves empty comes from the page itself
        LinkFragment link = (LinkFragment) shadowOf(page).getJavascriptInterface("MediaClient");
        // An empty url in the answer falls back to the URL the page was loaded with, while the
        // given title is kept.
        link.getShareInfo("{\"title\":\"页面标题\",\"url\":\"\"}");
        cn.sharesdk.framework.Platform.ShareParams shared = sharedOnWeibo(activity);
        assertEquals("页面标题", shared.getTitle());
        assertEquals("http://127.0.0.1/link/2001.html", shared.getTitleUrl());

        // the page's script calls on its own thread; the bar's listener is called on the main one
        Thread[] heard = new Thread[1];
        link.setShareListener((hasInfo, entity) -> heard[0] = Thread.currentThread());
        // getShareInfo is called from a separate thread, as a JavaScript bridge call would be. The
        // listener must still run on the main looper's thread, so the test joins the caller and
        // then waits for the listener.
        Thread bridge = new Thread(() -> link.getShareInfo(""));
        bridge.start();
        bridge.join();
        waitFor("the answer", () -> heard[0] != null);
        assertEquals(android.os.Looper.getMainLooper().getThread(), heard[0]);
    }

    @Test
    public void aLinksContentArrivingWhileTheScreenIsAwayIsShownWhenItReturns() throws Exception {
        serve(0, SITE);
        Intent intent = tap("链接");
        org.robolectric.android.controller.ActivityController<LinkActivity> away;
        // The controller goes through setup, pause, state save and stop while the lock on
        // server.store() is held, so the content cannot arrive until the activity is stopped.
        synchronized (server.store()) { // the stand-in answers once the screen is away
            away = Robolectric.buildActivity(LinkActivity.class, intent).setup().pause().saveInstanceState(new android.os.Bundle()).stop();
        }
        LoadingView loading = away.get().findViewById(R.id.loading_view);
        // The loading view hiding while the activity is stopped shows the content was handled in
        // the background. After restarting, the page must be showing the link's URL.
        waitFor("the content", () -> loading.getVisibility() == View.GONE);
        away.start().resume();
        assertEquals("http://127.0.0.1/link/2001.html", shadowOf(page(away.get())).getLastLoadedUrl());
    }

    @Test
    public void linkDetailsShowUnrequestedUrlsTheSpecialAndFailUntilRetried() throws Exception {
        serve(0, SITE);
        // Each tap builds a new launcher and LinkActivity. The external link (contentid 0), the
        // newspaper (3001, appid 8) and the special (2101, appid 10) each load their item's URL
        // unchanged, query string included.
        assertEquals("http://127.0.0.1/out.html", shadowOf(page(start(LinkActivity.class, tap("外链")))).getLastLoadedUrl());
        assertEquals("http://127.0.0.1/paper?client=1", shadowOf(page(start(LinkActivity.class, tap("报纸")))).getLastLoadedUrl());
        assertEquals("http://127.0.0.1/special/2101.html", shadowOf(page(start(LinkActivity.class, tap("专题")))).getLastLoadedUrl());
        waitFor("counts", () -> server.store().getJSONObject("tj") != null);
        // The key set must match exactly, so any extra count fails the test.
        assertEquals("the special and contentid 0 are not counted", java.util.Set.of("3001/8/view"),
                server.store().getJSONObject("tj").keySet());

        Intent link = tap("链接");
        // stopServer returns its port so that serve can come back on the same one after the
        // failure text is shown. Clicking the state text then retries, and the link's page loads.
        int port = stopServer();
        LinkActivity failed = start(LinkActivity.class, link);
        LoadingView loading = failed.findViewById(R.id.loading_view);
        waitFor("failed", () -> shown(loading) != null);
        assertEquals(failed.getString(R.string.loading_failed), shown(loading));
        serve(port, SITE);
        stateText(loading).performClick();
        assertEquals("http://127.0.0.1/link/2001.html", shadowOf(page(failed)).getLastLoadedUrl());
    }

    @Test
    public void anArticleShowsItsContentScriptsGuideAndComments() throws Exception {
        serve(0, SITE);
        Intent intent = tap("文章");
        // The font size is stored before the article starts; with size 2 the page is expected to
        // receive bigSize() once it finishes.
        SharePreferenceHelper.setNewsDetailFontSize(org.robolectric.RuntimeEnvironment.getApplication(), 2);
        NewsDetailActivity article = start(NewsDetailActivity.class, intent);
        ListView list = article.findViewById(R.id.news_detail_listview);
        // More rows than headers means the comment rows have arrived below the article header.
        waitFor("content and comments", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        CmsWebView page = article.findViewById(R.id.article_webview);
        // The article is loaded with loadDataWithBaseURL, and its HTML must hold the body text and
        // each script and style reference listed below.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>正文</p>"));
        for (String resource : new String[]{"/res/assets/v2/js/jquery.js", "/res\"", "/res/assets/v2/output/article_v5.min.js",
                "/res/assets/v2/output/article_v5.min.css"}) {
            assertTrue(resource, html.contains(resource));
        }
        // The first article opened shows a guide dialog containing the voice guide layout.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.guide_voice_layout));

        finishLoading(page, "about:blank");
        // setUnattended() is waited for first. The other calls are then checked with containsAll,
        // which ignores their order.
        waitFor("follow state", () -> scripts(page).contains("setUnattended()"));
        assertTrue(scripts(page).containsAll(List.of("bigSize()", "uncollect()", "unpraise()", "setLayoutNavKey(0)")));

        // Resetting the dialog record lets the second opening prove that no guide dialog appears.
        ShadowDialog.reset();
        NewsDetailActivity again = start(NewsDetailActivity.class, intent);
        waitFor("again", () -> ((LoadingView) again.findViewById(R.id.loading_view)).getVisibility() == View.GONE);
        assertNull("the guide shows once", ShadowDialog.getLatestDialog());

        // Contentid 404 is not in the site, so its detail must show the empty text rather than the
        // failed text.
        NewItem unknown = new NewItem();
        unknown.setContentid("404");
        unknown.setAppid(1);
        NewsDetailActivity empty = start(NewsDetailActivity.class, new Intent(article, NewsDetailActivity.class).putExtra("newItem", unknown));
        waitFor("empty", () -> shown(empty.findViewById(R.id.loading_view)) != null);
        assertEquals(empty.getString(R.string.loading_empty), shown(empty.findViewById(R.id.loading_view)));

        // With the server stopped the detail shows the failed text. Once the server is back on the
        // same port, clicking that text reloads until the loading view hides.
        int port = stopServer();
        NewsDetailActivity failed = start(NewsDetailActivity.class, intent);
        LoadingView loading = failed.findViewById(R.id.loading_view);
        waitFor("failed", () -> shown(loading) != null);
        assertEquals(failed.getString(R.string.loading_failed), shown(loading));
        serve(port, SITE);
        stateText(loading).performClick();
        waitFor("retried", () -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void collectsAndPraisesWithoutMemberAreKeptAndUploadedAfterSignIn() throws Exception {
        serve(0, SITE);
        Intent intent = tap("文章");
        NewsDetailActivity article = start(NewsDetailActivity.class, intent);
        waitFor("content", () -> ((LoadingView) article.findViewById(R.id.loading_view)).getVisibility() == View.GONE);
        CmsWebView page = article.findViewById(R.id.article_webview);
        CmsWebViewClient client = (CmsWebViewClient) shadowOf(page).getWebViewClient();
        OldNewsDetailBottomView bar = article.findViewById(R.id.newsdetail_bottom_layout);

        // With no member signed in, the bar's collect toggles at once.
        article.findViewById(R.id.bottom_collect).performClick();
        assertTrue(bar.isCollected());
        // onUrlLoading returns true for the cmscloudcollect scheme, so the app handles the URL.
        // Coming from the page, it toggles the collect back off and sends uncollect() to the page.
        assertTrue(client.onUrlLoading(page, "cmscloudcollect://"));
        assertFalse(bar.isCollected());
        assertEquals("uncollect()", scripts(page).get(scripts(page).size() - 1));
        // The praise scheme praises. The second bar click collects again, so both collect and
        // praise are set for the reopened article.
        assertTrue(client.onUrlLoading(page, "cmscloudpraise://"));
        article.findViewById(R.id.bottom_collect).performClick();
        // The cloudcmstopvideo scheme is followed by a video URL, for which the app starts
        // ACTION_VIEW with type video/mp4.
        assertTrue(client.onUrlLoading(page, "cloudcmstopvideo://http://127.0.0.1/v.mp4"));
        Intent video = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("video/mp4", video.getType());
        article.findViewById(R.id.bottom_comment).performClick();
        assertEquals(CommentFloorListFourActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        // A new detail for the same Intent must read back the locally kept collect and praise. The
        // praise is also reported to the server as 1003/1/digg.
        NewsDetailActivity reopened = start(NewsDetailActivity.class, intent);
        waitFor("content", () -> ((LoadingView) reopened.findViewById(R.id.loading_view)).getVisibility() == View.GONE);
        OldNewsDetailBottomView kept = reopened.findViewById(R.id.newsdetail_bottom_layout);
        assertTrue(kept.isCollected());
        assertTrue(kept.isPraised());
        waitFor("praise counted", () -> server.store().getJSONObject("tj") != null
                && server.store().getJSONObject("tj").containsKey("1003/1/digg"));
        // The praise lookups take a content id and a site id: 1003 is praised for site 1 but not
        // site 2. A ZanData saved with only a URL set is found by that URL.
        OrmHelper<ZanData> zans = new OrmHelper<>(reopened);
        assertTrue(ZanQuery.queryZanBySite(reopened, zans, "1003", "1"));
        assertFalse(ZanQuery.queryZanBySite(reopened, zans, "1003", "2"));
        DbManager.getInstance(reopened).saveEntity(zans, new ZanData(null, null, "http://127.0.0.1/p.html"));
        assertTrue(ZanQuery.queryZanByUrl(reopened, zans, "http://127.0.0.1/p.html"));

        // signing in uploads the local collects; then the bar asks the server
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("zs");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        // Signing in as the site's member uploads the locally kept collect, so the server's
        // collections must hold contentid 1003.
        login.findViewById(R.id.login_submit).performClick();
        waitFor("uploaded", () -> server.store().getJSONArray("collections") != null && !server.store().getJSONArray("collections").isEmpty());
        JSONArray collections = server.store().getJSONArray("collections");
        assertEquals("1003", collections.getJSONObject(0).getString("contentid"));
        // A member's bar takes its collect state from the server, and clicking collect there
        // cancels it on the server.
        NewsDetailActivity member = start(NewsDetailActivity.class, intent);
        OldNewsDetailBottomView memberBar = member.findViewById(R.id.newsdetail_bottom_layout);
        waitFor("collected on the server", memberBar::isCollected);
        member.findViewById(R.id.bottom_collect).performClick();
        waitFor("cancelled on the server", () -> server.store().getJSONArray("collections").isEmpty());

        // a collect that the server does not get is undone on the bar and the page
        stopServer();
        // waitFor is needed because the revert follows the failed request, not the click itself.
        member.findViewById(R.id.bottom_collect).performClick();
        waitFor("undone", () -> !memberBar.isCollected());
        CmsWebView memberPage = member.findViewById(R.id.article_webview);
        assertEquals("uncollect()", scripts(memberPage).get(scripts(memberPage).size() - 1));
    }

    @Test
    public void aPagesFileChooserResultReachesThePage() throws Exception {
        serve(0, SITE);
        LinkActivity activity = start(LinkActivity.class, tap("外链"));
        CmsWebView page = page(activity);
        Uri[][] chosen = new Uri[1][];
        // A minimal FileChooserParams whose createIntent asks for images with ACTION_GET_CONTENT.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // onShowFileChooser returning true means the app takes the request: it starts the picker
        // for a result and keeps the callback.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> chosen[0] = value, params));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri photo = Uri.parse("content://media/1");
        // Passing FILE_CHOOSER_REQUEST and RESULT_OK to the fragment must deliver the picked URI
        // to the kept callback as a one-element array.
        linkFragment(activity).onActivityResult(CmsWebView.FILE_CHOOSER_REQUEST, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, chosen[0][0]);
    }

    @Test
    @Config(instrumentedPackages = "app.fragment")
    public void aLinkChannelLoadsWhenShownAndReturnsToItsFirstPageAfterFiveMinutes() throws Exception {
        serve(0, SITE);
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        NewsContainerFragment container = com.drabetro.cloud.activities.NewsContainersTest.open(home, 1);
        android.view.ViewGroup tabs = com.drabetro.cloud.activities.NewsContainersTest.tabs(container);
        // Tab 1 is the type 2 channel 63, whose LinkFragment must load the channel URL once it is
        // shown.
        tabs.getChildAt(1).performClick();
        waitFor("the channel's page", () -> container.getCurrentLinkFragment() != null && container.getCurrentLinkFragment().getWebView() != null
                && "http://127.0.0.1/link/channel.html".equals(shadowOf(container.getCurrentLinkFragment().getWebView()).getLastLoadedUrl()));
        LinkFragment channel = container.getCurrentLinkFragment();
        // the reader follows a link in the page
        shadowOf(channel.getWebView()).pushEntryToHistory("http://127.0.0.1/link/channel.html");
        shadowOf(channel.getWebView()).pushEntryToHistory("http://127.0.0.1/link/next.html");
        assertTrue(channel.getWebView().canGoBack());

        tabs.getChildAt(0).performClick();
        waitFor("six minutes away", () -> true);
        // Six minutes is past the five-minute limit. Returning to the tab must call goBack until
        // no history is left.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.MINUTES);
        tabs.getChildAt(1).performClick();
        waitFor("back", () -> shadowOf(channel.getWebView()).getGoBackInvocations() > 0);
        assertFalse(channel.getWebView().canGoBack());
    }
}
