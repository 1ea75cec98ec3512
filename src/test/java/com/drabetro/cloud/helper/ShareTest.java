/*
 * Tests sharing in two ways: ShareHelper.share, called with a numeric type, and the share grid of
 * the news detail bar. The launcher runs against a CmsServer whose site settings give nav_type and
 * share_icon. launch starts a fresh server and launcher on each call. shared reads the last
 * ShareParams given to a ShareSDK platform, and toastAfter captures only the toast from one share.
 * Counts and actions the app posts appear in server.store(). Analytics events are awaited with the
 * awaitEvents and field matchers from TaTestBase.
 */
package com.drabetro.cloud.helper;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calbedor.ta.TaTestBase;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.ReportActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.drabetro.cloud.jssdk.ShareHelper;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import stubserver.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing: the page's sharePanel (ShareHelper.share) and the detail bar's grid, against the CMS and TA stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends TaTestBase {

    static final String URL = "http://127.0.0.1/1003.html";
    /**
     * Each launch replaces it, and stopServer stops only the last one, so a test that launches
     * twice stops the first by hand.
     */
    private CmsServer server;

    /** Serves a site of that nav type and share icon and starts the launcher, which keeps them. */
    private HomeBaseActivity launch(int navType, String shareIcon) throws Exception {
        // One news menu plus nav_type and share_icon; an empty icon means the site gives none.
        server = new CmsServer(0, "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1}],\"nav_type\":" + navType
                + ",\"share_icon\":\"" + shareIcon + "\"}");
        // Set before the launcher starts, so its site request goes to this server.
        CTMediaCloudRequest.getInstance().setBaseUrl(server.baseUrl());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        CmsScreens.waitFor("menus", () -> CmsScreens.menuNames(home) != null);
        return home;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Platform.ShareParams shared(String platform) {
        // The params of the most recent share to that platform, so each check reads the share just
        // made.
        return ShareSDK.getPlatform(platform).getShareParams();
    }

    private static String toastAfter(Runnable share) {
        // Cleared first so that a toast left from an earlier share cannot pass the check.
        ShadowToast.reset();
        share.run();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sharePanelTypesGoStraightToTheirPlatformsAndReachTheCollector() throws Exception {
        HomeBaseActivity home = launch(0, "");
        ShareHelper helper = new ShareHelper(home);
        String img = "http://127.0.0.1/1003.png";
        // Type 22 with no client package installed gives the client-unavailable toast, yet the
        // Wechat params are filled, with the <b> tags removed from the title.
        assertEquals(home.getString(R.string.wechat_client_inavailable),
                toastAfter(() -> helper.share(22, URL, img, "<b>标题</b>", "摘要", "1003", 1)));
        assertEquals("标题", shared(Wechat.NAME).getTitle());
        assertEquals(URL, shared(Wechat.NAME).getUrl());
        assertEquals(img, shared(Wechat.NAME).getImageUrl());

        // Once the package com.tencent.mm is installed, the client check passes and later shares
        // report share_completed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(home.getPackageManager()).installPackage(wechat);
        assertEquals(home.getString(R.string.share_completed), toastAfter(() -> helper.share(23, URL, img, "标题", "摘要", "1003", 1)));
        // Type 23 goes to WechatMoments as a web page.
        assertEquals(Platform.SHARE_WEBPAGE, shared(WechatMoments.NAME).getShareType());
        assertEquals(home.getString(R.string.share_completed), toastAfter(() -> helper.share(1, URL, img, "标题", "摘要", "1003", 1)));
        // Type 1 goes to SinaWeibo with the summary and URL joined in the text and no separate
        // URL.
        assertEquals("摘要" + URL, shared(SinaWeibo.NAME).getText());
        assertNull(shared(SinaWeibo.NAME).getUrl());
        assertEquals(home.getString(R.string.share_completed), toastAfter(() -> helper.share(6, URL, img, "标题", "摘要", "1003", 1)));
        // Type 6 goes to QZone with the link as titleUrl.
        assertEquals(URL, shared(QZone.NAME).getTitleUrl());
        // Type 24 still gets the unavailable toast, since only one client package was installed.
        assertEquals(home.getString(R.string.qq_client_inavailable), toastAfter(() -> helper.share(24, URL, img, "标题", "摘要", "1003", 1)));

        // The collector gets the first WeChat share, with se_oid set to the content id.
        awaitEvents("A0022 WeChat", field("se_name", "微信朋友").and(field("se_oid", "1003")));
        // With 11 as the last argument, the recorded oid gets the "st" prefix.
        helper.share(22, URL, img, "标题", "摘要", "1003", 11);
        awaitEvents("a special's share", field("se_oid", "st1003"));

        // other types: ShareSDKUtils' panel of the platforms
        helper.share(0, URL, img, "标题", "摘要", "1003", 1);
        // Under nav_type 0, a type with no direct platform opens an alert dialog with five
        // platform items.
        assertEquals(5, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void otherTypesOpenTheGridUnderNavTypeFiveAndTheImageFallsBackToTheSiteIconThenTheLauncherIcon() throws Exception {
        // Under nav_type 5, with a site share icon.
        HomeBaseActivity home = launch(5, "http://127.0.0.1/icon.png");
        new ShareHelper(home).share(0, URL, "http://127.0.0.1/1003.png", "标题", "摘要", "1003", 1);
        // Under nav_type 5, the same unknown type opens the dialog that holds share_gridview
        // instead.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview));
        new ShareHelper(home).share(1, URL, "http://127.0.0.1/1003.png", "标题", "摘要", "1003", 1);
        // When the site has a share icon, Weibo gets that icon as its image URL instead of the
        // image passed in.
        assertEquals("http://127.0.0.1/icon.png", shared(SinaWeibo.NAME).getImageUrl());
        // The next launch replaces the server field, so this server is stopped here.
        server.stop();

        HomeBaseActivity plain = launch(0, "");
        // A relative image name and no site icon: Weibo gets no image URL but a non-empty local
        // image file.
        new ShareHelper(plain).share(1, URL, "1003.png", "标题", "摘要", "1003", 1);
        assertNull(shared(SinaWeibo.NAME).getImageUrl());
        assertTrue(new File(shared(SinaWeibo.NAME).getImagePath()).length() > 0);
    }

    @Test
    public void theBarsGridSharesCountsCopiesReportsAndTogglesTheOption() throws Exception {
        HomeBaseActivity home = launch(0, "");
        // The detail entity the bar shares from, with content 1003 in app 1 and the share URL.
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.appId = 1;
        entity.setContentid("1003");
        entity.setTitle("标题");
        entity.setShare_url(URL);
        entity.setSharesiteId("1");
        NewItem item = new NewItem();
        item.setContentid("1003");
        item.setAppid(1);
        OldNewsDetailBottomView bar = new OldNewsDetailBottomView(home, null);
        bar.setNewItem(item);
        CmsWebView page = new CmsWebView(home);
        // Binding the web view lets the copy action see the page's URL once it has loaded.
        bar.bindWebView(page, entity, null);

        // The grid offers types 1 to 7 and 10, in that order.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 10), types(openGrid(home, entity, bar)));
        // Type 3 makes the app post a share count under "1003/1/share" and a share action with the
        // URL, and it fills Weibo's titleUrl.
        choose(openGrid(home, entity, bar), 3);
        // Waits until both posts have reached the server.
        CmsScreens.waitFor("counted and reported", () -> server.store().getJSONObject("tj") != null
                && server.store().getJSONArray("actions") != null);
        assertEquals(1, server.store().getJSONObject("tj").getIntValue("1003/1/share"));
        JSONObject action = server.store().getJSONArray("actions").getJSONObject(0);
        assertEquals("share", action.getString("action"));
        assertEquals(URL, action.getString("url"));
        assertEquals(URL, shared(SinaWeibo.NAME).getTitleUrl());

        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Before the page loads, copying puts the share URL on the clipboard.
        choose(openGrid(home, entity, bar), 6);
        assertEquals(URL, clipboard.getText().toString());
        page.loadUrl("https://127.0.0.1/page/1003");
        // After onPageFinished, copying takes the page's own URL instead.
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        choose(openGrid(home, entity, bar), 6);
        assertEquals("https://127.0.0.1/page/1003", clipboard.getText().toString());

        // Type 10 opens ReportActivity with the content's id and title.
        choose(openGrid(home, entity, bar), 10);
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1003", report.getStringExtra("content_id"));
        assertEquals("标题", report.getStringExtra("content_title"));

        // Type 7 switches the bar's option on.
        choose(openGrid(home, entity, bar), 7);
        assertTrue(bar.isOptionOn());
    }

    @Test
    public void leavingALinkReportsTheStayTime() throws Exception {
        // Launched only so there is a server and site; the link screen then runs its whole
        // lifecycle and must report a stay event with a duration.
        launch(0, "");
        Intent link = new Intent().putExtra("url", URL);
        Robolectric.buildActivity(LinkActivity.class, link).setup().pause().stop().destroy();
        Map<String, Object> stay = awaitEvents("the stay", field("se_name", "页面停留").and(field("se_ilurl", URL))).get(0);
        assertTrue(stay.containsKey("duration"));
    }

    private static GridView openGrid(HomeBaseActivity home, NewsDetailEntity entity, OldNewsDetailBottomView bar) {
        // Each call opens a new dialog, and the latest one's grid is returned.
        ShareDialogHelper.showOldBottomShareDialog(home, entity, bar);
        return ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
    }

    /**
     * The types in adapter order, used to check the list and to find a type's position.
     */
    private static List<Integer> types(GridView grid) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            types.add(((ShareModuleEntity) grid.getAdapter().getItem(i)).type);
        }
        return types;
    }

    private static void choose(GridView grid, int type) {
        // The type must be in the grid; the view for that position is passed to the click, and the
        // looper is drained so the work the click posts has run.
        int position = types(grid).indexOf(type);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
