/*
 * Checks that events handed to the TaSdk listener reach the shared collector with their fields
 * renamed and the common app and device parameters added. It also checks that a success flag
 * becomes 1 or 0. Finally it checks that, after a login or modify event, later events carry the
 * user until a logout. Each event carries its own classify or object id, so awaitEvents can pick
 * this test's events out of everything the collector has received.
 */
package com.calbedor.ta;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TaEventTest extends TaTestBase {

    /**
     * The menu id becomes the event's classify id, sent as se_cid, so each caller can give its
     * events a value of their own.
     */
    private static void sendListEvent(String menuId) {
        // as FiveNewsListFragment reports a list shown
        Map<String, Object> extras = new TRSExtrasBuilder().eventName("拉取列表的新记录").pageType("文章列表页")
                .objectType("C01").number(12).classifyID(menuId).classifyName("要闻").build();
        TaSdk.getListener().onEvent("A0010", extras);
    }

    @Test
    public void customEventIsUploadedWithTheCommonParameters() {
        sendListEvent("m-custom");
        Map<String, Object> event = awaitEvents("A0010", field("se_cid", "m-custom")).get(0);
        assertEquals("A0010", event.get("se_code"));
        assertEquals("文章列表页", event.get("se_pt"));
        assertEquals("C01", event.get("se_ot"));
        // The number 12 must come back as an Integer, because this assertEquals compares the two
        // values as objects.
        assertEquals(12, event.get("se_oam"));
        assertEquals("要闻", event.get("se_csn"));
        assertEquals("拉取列表的新记录", event.get("se_name"));
        assertNotNull(event.get("pv"));
        assertNotNull(event.get("vt"));
        // the common parameters: the app's settings and the device
        assertEquals(1, event.get("mpId"));
        assertEquals("kpx-ta-key", event.get("ak"));
        assertNotNull(event.get("uuid"));
        assertEquals("Android", event.get("os"));
        assertEquals("com.wondertek.cj_yun", event.get("bid"));
        assertNotNull(event.get("ov"));
    }

    @Test
    public void aSuccessFlagIsSentAsOneAndAFailureAsZero() {
        // The raw map is used without the builder. se_objectID is sent as se_oid, and the boolean
        // se_success as se_su.
        TaSdk.getListener().onEvent("A0022", Map.of("se_objectID", "s-yes", "se_success", true));
        TaSdk.getListener().onEvent("A0022", Map.of("se_objectID", "s-no", "se_success", false));
        assertEquals(1, awaitEvents("success", field("se_oid", "s-yes")).get(0).get("se_su"));
        assertEquals(0, awaitEvents("failure", field("se_oid", "s-no")).get(0).get("se_su"));
    }

    @Test
    public void accountEventsPostTheUserAndTagLaterEvents() throws Exception {
        TRSUserAccount account = new TRSUserAccount("u-7").name("Ann").addExtra("city", "Kashgar");
        TaSdk.getListener().onEvent(TRSAccountEventType.LOGIN, account);
        // The account reaches the collector as a separate user-info post keyed by uidstr, not as
        // an event.
        await("user info post", () -> collector.userInfoPosts().stream().anyMatch(p -> "u-7".equals(p.get("uidstr"))));
        Map<String, String> post = collector.userInfoPosts().stream()
                .filter(p -> "u-7".equals(p.get("uidstr"))).findFirst().get();
        assertEquals("Ann", post.get("userName"));
        assertEquals("1", post.get("mpId"));
        // Account extras are posted as a JSON string in extraInfo.
        assertEquals("Kashgar", new JSONObject(post.get("extraInfo")).getString("city"));
        sendListEvent("m-login");
        Map<String, Object> tagged = awaitEvents("tagged event", field("se_cid", "m-login")).get(0);
        assertEquals("u-7", tagged.get("uid"));
        assertEquals("Ann", tagged.get("se_un"));
        // Events after the login carry the user's id and name, plus the same device id as the user
        // post.
        assertEquals(post.get("wmDeviceId"), tagged.get("uuid"));

        TaSdk.getListener().onEvent(TRSAccountEventType.MODIFY, new TRSUserAccount("u-7").name("Anna"));
        await("modify post", () -> collector.userInfoPosts().stream().anyMatch(p -> "Anna".equals(p.get("userName"))));
        sendListEvent("m-modify");
        // A modify event with a new name changes the name on later events.
        assertEquals("Anna", awaitEvents("renamed event", field("se_cid", "m-modify")).get(0).get("se_un"));

        TaSdk.getListener().onEvent(TRSAccountEventType.LOGOUT, account);
        sendListEvent("m-logout");
        Map<String, Object> untagged = awaitEvents("untagged event", field("se_cid", "m-logout")).get(0);
        // After the logout, neither the user id nor the name is sent.
        assertFalse(untagged.containsKey("uid"));
        assertFalse(untagged.containsKey("se_un"));
    }
}
