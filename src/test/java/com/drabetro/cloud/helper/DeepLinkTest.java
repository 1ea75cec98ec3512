/*
 * Tests deep links and TV push intents arriving at HomeBaseActivity, and
 * DeepLinkHelper.parseDeepLink on its own. link() builds a VIEW intent on the app's scheme with a
 * host and an optional URL-encoded params JSON. The first test serves a two-menu site, launches
 * with an "app" link, then sends more intents through the controller and checks each started
 * activity in turn. The second test checks the Bundle the parser returns for each kind of link.
 */
package com.drabetro.cloud.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deep links (com.xjmty.kepingxian://app or newsdetail?params=<json>) and TV pushes through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends CmsScreens {

    /**
     * A null json leaves out the query, which yields a link without params.
     */
    private static Intent link(String host, String json) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("com.xjmty.kepingxian://" + host
                + (json == null ? "" : "?params=" + URLEncoder.encode(json, StandardCharsets.UTF_8))));
    }

    @Test
    public void aMenuLinkOpensTheMenuANewsLinkItsDetailATvPushItsChannelOtherLinksNothing() throws Exception {
        // The link names menuid 2, the second of the two served menus, so the opened menu must be
        // "本地", not the first one.
        serve(0, "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1},{\"menuid\":2,\"name\":\"本地\",\"type\":1}]}");
        ActivityController<HomeBaseActivity> controller = Robolectric.buildActivity(HomeBaseActivity.class,
                link("app", "{\"menuid\":2,\"name\":\"本地\",\"type\":1}")).setup();
        HomeBaseActivity home = controller.get();
        // The started intent is read only after the menus have loaded.
        waitFor("menus", () -> menuNames(home) != null);
        // getNextStartedActivity takes the oldest started intent off the queue, so each later
        // check sees only what the next link caused.
        Intent menu = shadowOf(home).getNextStartedActivity();
        assertEquals(FindNewsContainersActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("本地", ((MenuEntity) menu.getSerializableExtra("MenuEntity")).getName());

        // newIntent delivers the link to the running launcher through onNewIntent, as when a link
        // arrives while the app is open.
        controller.newIntent(link("newsdetail", "{\"contentid\":\"7001\",\"appid\":1,\"title\":\"要闻一\"}"));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7001", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());

        // An unknown host on the app's scheme and an http link with the same params.
        controller.newIntent(link("other", "{}"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/app?params=%7B%7D")));
        // One null check covers both links, because the queue was emptied by the earlier reads.
        assertNull(shadowOf(home).getNextStartedActivity());

        TvBroadcastItemEntity channel = new TvBroadcastItemEntity();
        channel.setName("柯坪一套");
        // A TV push is a plain intent with no URI, only the itemEntity and class extras, and both
        // extras must reach TvBroadcastDetailActivity unchanged.
        controller.newIntent(new Intent().putExtra("itemEntity", channel).putExtra("class", "tv"));
        Intent tv = shadowOf(home).getNextStartedActivity();
        assertEquals(TvBroadcastDetailActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals("柯坪一套", ((TvBroadcastItemEntity) tv.getSerializableExtra("itemEntity")).getName());
        assertEquals("tv", tv.getStringExtra("class"));
    }

    @Test
    public void parsingKeepsTheHostAndItsEntityAndSkipsOtherSchemesAndLinksWithoutParams() {
        // The JSON has no contentid, and the NewItem built from it must then report "0".
        Bundle news = DeepLinkHelper.parseDeepLink(link("newsdetail", "{\"appid\":3,\"title\":\"外链\"}"));
        assertEquals("newsdetail", news.getString("host"));
        assertEquals("外链", ((NewItem) news.getSerializable("newItem")).getTitle());
        assertEquals("a link without contentid", "0", ((NewItem) news.getSerializable("newItem")).getContentid());
        // A foreign scheme, an app link without params and an intent with no data all give an
        // empty Bundle, not null.
        assertTrue(DeepLinkHelper.parseDeepLink(new Intent(Intent.ACTION_VIEW, Uri.parse("other://app?params=%7B%7D"))).isEmpty());
        assertTrue(DeepLinkHelper.parseDeepLink(link("app", null)).isEmpty());
        assertTrue(DeepLinkHelper.parseDeepLink(new Intent()).isEmpty());
    }
}
