/*
 * Turns a web page's requests into app screens. Content, live and picture-gallery requests all
 * become a NewItem sent through the shared news-detail route, differing only in the app id and the
 * fields filled. Links, TV streams and RalroFenActivity get explicit Intents with extras, and the
 * broke and politics requests build a MenuEntity of the matching type. followAttr toggles a
 * property subscription and then calls back into the web view to redraw its follow button. The
 * activity given at construction is what starts the screens.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.RalroFenActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertyFollowEntity;
import com.drabetro.cloud.helper.PropertySubscribeHelper;
import com.drabetro.cloud.webview.CmsWebView;

/**
 * 网页要求打开应用的界面：内容、直播、图集经详情路由，链接、电视直播，关注属性
 */
public class PageNavigator {

    private final Activity activity;
    private final Handler handler;

    public PageNavigator(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void openContent(NewItem item) {
        // Builds a fresh Intent and Bundle on each call and hands them, with the item, to
        // ActivityUtils.
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), item, false);
    }

    public void openLive(String contentId, String title, String shareSiteId, String pageSource) {
        // Live content uses AppConfig.APP_ID_LIVE as the app id, and shareSiteId fills the site
        // id.
        openContent(item(AppConfig.APP_ID_LIVE, contentId, shareSiteId, title, pageSource));
    }

    public void openPicDetail(String siteId, String contentId, String pageSource) {
        // Opens with app id 2 and a null title, so the detail route gets no title.
        openContent(item(2, contentId, siteId, null, pageSource));
    }

    private static NewItem item(int appId, String contentId, String siteId, String title, String pageSource) {
        // Only these five fields are set; every other NewItem field keeps its default.
        NewItem item = new NewItem();
        item.setAppid(appId);
        item.setContentid(contentId);
        item.setSiteid(siteId);
        item.setTitle(title);
        item.setPageSource(pageSource);
        return item;
    }

    public void openLink(String title, String url, String pageSource) {
        Intent intent = new Intent(activity, LinkActivity.class);
        // Passes the values under the keys url, title and pageSource.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("pageSource", pageSource);
        activity.startActivity(intent);
    }

    /** 电视直播，如模块导航打开它 */
    public void openTvStream(String title, int shareSiteId, String pageSource) {
        Intent intent = new Intent(activity, TvBroadcastActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("newType", true);
        intent.putExtra("title", title);
        intent.putExtra("pageSource", pageSource);
        activity.startActivity(intent);
    }

    /** 关注或取消关注网页上的属性，然后更新网页的关注按钮 */
    public void followAttr(final CmsWebView webView, PropertyFollowEntity entity) {
        // When the property is already followed, the action is cancelFollow, otherwise follow. The
        // callback's boolean then runs setFollowed() or setUnattended() in the page, so the button
        // shows the result, not the request.
        boolean attention = entity.isAttention();
        PropertySubscribeHelper.subscribeProperty(activity, attention ? "cancelFollow" : "follow", entity.getPropertyid(), attention,
                followed -> webView.loadJavascript(followed ? "javascript:setFollowed()" : "javascript:setUnattended()"));
    }

    /** 爆料、问政：以标题打开其菜单的界面 */
    public void openBroke(String keyword, String pageSource) {
        openMenu(AppConfig.MENU_TYPE_BROKE, keyword);
    }

    public void openPolitics(String keyword, String pageSource) {
        openMenu(AppConfig.MENU_TYPE_CONSULT, keyword);
    }

    private void openMenu(int type, String title) {
        // ActivityUtils.startActivity receives a new MenuEntity that carries only a type and a
        // name.
        MenuEntity menu = new MenuEntity();
        menu.setType(type);
        menu.setName(title);
        ActivityUtils.startActivity(activity, menu);
    }

    public void openRalroFen(String keyword, String pageSource) {
        // keyword and pageSource go as extras on one chained Intent.
        activity.startActivity(new Intent(activity, RalroFenActivity.class).putExtra("pageSource", pageSource).putExtra("keyword", keyword));
    }

    public void openAttrDetail(PropertyEntity entity) {
    }
}
