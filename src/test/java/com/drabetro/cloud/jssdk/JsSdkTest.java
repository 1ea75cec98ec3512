package com.drabetro.cloud.jssdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calbedor.ta.TaTestBase;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.MediaRows;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.EBJssdkEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.fragment.LinkFragment;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import de.greenrobot.event.EventBus;
import stubserver.CmsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's cloudjs:// commands, through a link opened in LinkActivity, against the CMS and TA stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class JsSdkTest extends TaTestBase {

    /**
     * Made per test in open(), each with its own fresh store; stop() shuts it down.
     */
    private CmsServer server;
    /**
     * Kept so stop() and the shake test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<LinkActivity> controller;
    private LinkActivity activity;
    /**
     * The link fragment's web view, which every command and answer goes through.
     */
    private CmsWebView page;

    /** Opens link 2001 (appid 3) from a page, as the detail router does; its page's web view. */
    private CmsWebView open() throws Exception {
        // The store seeds the home menu, the news row for content 2001 with appid 3, and member 7
        // with username zs and password pw, which signIn() types and the userLogin answer reports
        // as id "7".
        server = new CmsServer(0, "{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1}],\"news\":["
                + "{\"contentid\":\"2001\",\"appid\":3,\"title\":\"链接\",\"url\":\"http://127.0.0.1/link/2001.html\"}],"
                + "\"members\":[{\"memberid\":7,\"username\":\"zs\",\"password\":\"pw\",\"nickname\":\"张三\"}]}");
        // Points the shared request singleton at this test's server before any screen is built.
        CTMediaCloudRequest.getInstance().setBaseUrl(server.baseUrl());
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        CmsScreens.waitFor("menus", () -> CmsScreens.menuNames(home) != null);
        NewItem item = new NewItem();
        item.setContentid("2001");
        item.setAppid(3);
        // The NewItem carries only contentid 2001 and appid 3, under the "newItem" extra.
        controller = Robolectric.buildActivity(LinkActivity.class, new Intent().putExtra("newItem", item)).setup();
        activity = controller.get();
        // The fragment and its web view appear asynchronously, so both are polled before the page
        // is kept.
        CmsScreens.waitFor("the page", () -> link() != null && link().getWebView() != null);
        page = link().getWebView();
        return page;
    }

    /**
     * Looks for a LinkFragment among the child fragments of the activity's first fragment, and
     * returns null until one has been added, which open() polls for.
     */
    private LinkFragment link() {
        return activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LinkFragment).map(f -> (LinkFragment) f).findFirst().orElse(null);
    }

    @After
    public void stop() {
        // The shake test destroys the activity itself, so the controller is torn down here only
        // when the activity is still alive.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** The page asks for url: handled, and the answer it got by mediaCloudCallback. */
    private JSONObject ask(String url) {
        // True means the client took the URL as a command instead of letting the web view load it;
        // the URL doubles as the failure message.
        assertTrue(url, page.getWebViewClient().shouldOverrideUrlLoading(page, url));
        return answer();
    }

    private JSONObject answer() {
        // The answer comes later as a javascript: URL load, so the shadow's last loaded URL is
        // polled for the callback prefix.
        CmsScreens.waitFor("an answer", () -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:mediaCloudCallback("));
        String call = shadowOf(page).getLastLoadedUrl();
        // Replacing the last loaded URL keeps the next answer() from matching this same callback
        // again.
        page.loadUrl("about:blank");
        // Keeps what lies between the prefix and the final ")": a load of
        // javascript:mediaCloudCallback({"method":"x"}) parses to {"method":"x"}.
        return JSON.parseObject(call.substring("javascript:mediaCloudCallback(".length(), call.length() - 1));
    }

    /**
     * Builds the sign-in screen from the intent the page's command started, enters the seeded
     * member's credentials and submits; the screen finishing marks success.
     */
    private void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("zs");
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        login.findViewById(R.id.login_submit).performClick();
        CmsScreens.waitFor("signed in", login::isFinishing);
    }

    private Intent started() {
        // Idles the main looper first, so posted work that starts an activity has run before the
        // intent is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theDeviceNetworkLocationAndShakeAreAnswered() throws Exception {
        open();
        // Each answer names its command in "method" and puts its payload under "data".
        JSONObject device = ask("cloudjs://deviceGetInfo");
        assertEquals("deviceGetInfo", device.getString("method"));
        assertEquals("android", device.getJSONObject("data").getString("os"));
        assertEquals("networkGetInfo", ask("cloudjs://networkGetInfo").getString("method"));

        // With no enabled provider and no known fix, the location answer's state is false.
        assertFalse(ask("cloudjs://locationGetInfo").getJSONObject("data").getBooleanValue("state"));
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.5);
        here.setLongitude(79.0);
        // Enabling GPS and giving it a last known fix at 40.5, 79.0 turns the state true with
        // those coordinates.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        JSONObject located = ask("cloudjs://locationGetInfo").getJSONObject("data");
        assertTrue(located.getBooleanValue("state"));
        assertEquals(40.5, located.getJSONObject("data").getDoubleValue("latitude"), 0);

        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // shakeEnable gets no answer at once; the answer is read only after the sensor readings
        // below.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://shakeEnable"));
        // A calm reading of 9 on one axis, then a strong one on all three axes; after these the
        // page gets shakeEnable with state true.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9f, 0f, 0f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 20f, 9f}).build());
        JSONObject shaken = answer();
        assertEquals("shakeEnable", shaken.getString("method"));
        assertTrue(shaken.getJSONObject("data").getBooleanValue("state"));

        // enabled again, then the page is left unshaken: no longer listened to
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://shakeEnable"));
        // The second shakeEnable leaves a listener registered, and destroying the activity must
        // remove it.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void theMemberIsAnsweredOnlyAfterSignInThroughTheSignInScreen() throws Exception {
        open();
        // Before sign-in, both member queries answer with state false.
        assertFalse(ask("cloudjs://userGetInfo").getJSONObject("data").getBooleanValue("state"));
        assertFalse(ask("cloudjs://userGetEncryptInfo").getJSONObject("data").getBooleanValue("state"));

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://reLogin"));
        // started() takes the reLogin intent off the queue, and its login type is JSSDK_RELOGIN.
        assertEquals(LoginType.JSSDK_RELOGIN, started().getSerializableExtra("loginType"));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://userLogin"));
        // peek leaves the userLogin intent queued, so signIn() can take it with
        // getNextStartedActivity.
        assertEquals(LoginType.JSSDK, shadowOf(activity).peekNextStartedActivity().getSerializableExtra("loginType"));
        signIn();
        // The userLogin answer comes only once the sign-in screen has finished, carrying member
        // 7's id.
        JSONObject login = answer();
        assertEquals("userLogin", login.getString("method"));
        assertEquals("7", login.getJSONObject("data").getJSONObject("data").getString("id"));
        assertEquals("张三", ask("cloudjs://userGetInfo").getJSONObject("data").getJSONObject("data").getString("nickname"));
        JSONObject signed = ask("cloudjs://userGetEncryptInfo").getJSONObject("data").getJSONObject("data");
        assertEquals("7", signed.getString("userid"));
        // Only the signature's length of 40 characters is checked, not its value.
        assertEquals(40, signed.getString("signature").length());
    }

    @Test
    public void linksContentSharingAndFollowsGoThroughTheApp() throws Exception {
        open();
        // an "=" inside the params survives the split
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page,
                "cloudjs://linkOpen={\"url\":\"http://127.0.0.1/a?x=1&y=2\"}"));
        // The whole URL, query and its "=" included, arrives as the started intent's url extra.
        assertEquals("http://127.0.0.1/a?x=1&y=2", started().getStringExtra("url"));
        // Commands take their JSON either as "command=json" or as "command?params=json"; both
        // forms are used below.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://pushLinkViewController?params={\"title\":\"t\",\"url\":\"http://127.0.0.1/b\"}"));
        Intent pushed = started();
        assertEquals(LinkActivity.class.getName(), pushed.getComponent().getClassName());
        assertEquals("http://127.0.0.1/b", pushed.getStringExtra("url"));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://openContentView?params={\"contentid\":\"1003\",\"appid\":1}"));
        Intent content = started();
        assertEquals(NewsDetailActivity.class.getName(), content.getComponent().getClassName());
        // The content command hands NewsDetailActivity a NewItem with the requested content id.
        assertEquals("1003", ((NewItem) content.getSerializableExtra("newItem")).getContentid());

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page,
                "cloudjs://sharePanel={\"type\":22,\"title\":\"标题\",\"url\":\"http://127.0.0.1/s\",\"image\":\"\"}"));
        // With type 22, the share params land on the Wechat platform with the page's URL.
        assertEquals("http://127.0.0.1/s", ShareSDK.getPlatform(Wechat.NAME).getShareParams().getUrl());
        // The share must also produce an event whose se_oid is the link's content id 2001.
        awaitEvents("the link's share", field("se_oid", "2001"));

        // other commands, schemes and bad params are not handled
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://unknownCommand"));
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://linkOpen=not json"));
        // An empty params value is refused just like text that is not JSON.
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://attentionAttr?params="));
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/next.html"));

        // following: refused without a member, done after sign-in
        String follow = "cloudjs://attentionAttr?params={\"propertyid\":\"p1\",\"attention\":false}";
        // The command is taken without a member, but the refusal shows as the attention_fail toast
        // and no follows list is created in the store.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, follow));
        CmsScreens.waitFor("refused", () -> activity.getString(R.string.attention_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().getJSONArray("follows"));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://userLogin"));
        signIn();
        // Consumes the userLogin callback; only its arrival matters here.
        answer();
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, follow));
        // Success is signalled by evaluating setFollowed() in the page, not by a
        // mediaCloudCallback.
        CmsScreens.waitFor("followed", () -> "setFollowed()".equals(shadowOf(page).getLastEvaluatedJavascript()));
        // The stored follow carries the property id p1 from the command's params.
        assertEquals("p1", server.store().getJSONArray("follows").getJSONObject(0).getString("propertyid"));
    }

    @Test
    public void picksUploadWithTheProgressBarAndAnswerTheirUrlsOrFailure() throws Exception {
        open();
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[20_000]);
        VideoEntity entity = new VideoEntity();
        entity.setPath(video.getPath());
        entity.setDuration(12);
        // Code 204 carries a picked video entity. Its upload starts and a progress bar is added to
        // the web view as its only child.
        EventBus.getDefault().post(new EBJssdkEntity(204, entity));
        assertEquals(1, page.getChildCount());
        JSONObject videoAnswer = answer();
        assertEquals("videoSelect", videoAnswer.getString("method"));
        assertEquals("complete", videoAnswer.getJSONObject("data").getString("status"));
        // The video URL is the server's upload/file address with id 1, the first upload in this
        // test's store.
        assertEquals(server.baseUrl() + "upload/file?id=1", videoAnswer.getJSONObject("data").getString("videoUrl"));
        // The stored size matches the 20,000 zero bytes written to the temp file.
        assertEquals(20_000, server.store().getJSONArray("uploads").getJSONObject(0).getIntValue("size"));
        // Once the upload completes, the bar has been removed.
        assertEquals(0, page.getChildCount());
        // transStatusQuery with id 1 reports the finished upload as complete.
        assertEquals("complete", ask("cloudjs://transStatusQuery={\"id\":\"1\"}").getJSONObject("data").getString("status"));

        // Code 203 carries an audio path and is answered as audioRecord; code 202 carries photo
        // paths and is answered with one URL per path, 2 here.
        EventBus.getDefault().post(new EBJssdkEntity(203, video.getPath()));
        assertEquals("audioRecord", answer().getString("method"));
        List<String> photos = new ArrayList<>(List.of(video.getPath(), video.getPath()));
        EventBus.getDefault().post(new EBJssdkEntity(202, photos));
        JSONObject photoAnswer = answer();
        assertEquals(2, photoAnswer.getJSONObject("data").getJSONArray("urls").size());

        VideoEntity missing = new VideoEntity();
        missing.setPath(new File(video.getParent(), "missing.mp4").getPath());
        // A path with no file behind it ends in a failed status.
        EventBus.getDefault().post(new EBJssdkEntity(204, missing));
        assertEquals("failed", answer().getJSONObject("data").getString("status"));

        // a second upload while the first one's bar is shown: both are sent, one bar
        int uploads = server.store().getJSONArray("uploads").size();
        EventBus.getDefault().post(new EBJssdkEntity(204, entity));
        EventBus.getDefault().post(new EBJssdkEntity(204, entity));
        // Two uploads are in flight, yet only one bar child is present.
        assertEquals(1, page.getChildCount());
        // Counted against the store's size before the two posts, so only these two uploads are
        // awaited.
        CmsScreens.waitFor("both uploaded", () -> server.store().getJSONArray("uploads").size() == uploads + 2);
    }

    @Test
    public void aPagesPhotoSelectPicksUpToMaxAndUploadsCompressedAndVideoSelectRecords() throws Exception {
        open();
        // Four pictures are served to the media queries: three in the Camera bucket and one in
        // Screenshots, which makes two folders.
        MediaRows.serve();
        MediaRows.picture("Camera");
        MediaRows.picture("Camera");
        MediaRows.picture("Camera");
        MediaRows.picture("Screenshots");

        // the camera denied: the permission dialog
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://photoSelect={\"max\":2}"));
        // The first photoSelect only asks for the camera permission; the denial is then fed back
        // by hand with request code 100.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog denied = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.camera_perm_dialog_msg), ((TextView) denied.findViewById(R.id.perm_message)).getText().toString());
        // The positive button closes the permission dialog.
        denied.findViewById(R.id.perm_positive).performClick();
        assertFalse(denied.isShowing());

        // allowed: the folders, a folder's grid (up to max), the preview, done
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://photoSelect={\"max\":2}"));
        // The gallery is built from the intent the second photoSelect started once the permission
        // was granted.
        PicGalleryActivity gallery = Robolectric.buildActivity(PicGalleryActivity.class, started()).setup().get();
        ListView folders = gallery.findViewById(R.id.gallerygroup_list);
        assertEquals(2, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = gallery.findViewById(R.id.galleryitem_grid);
        // The first folder lists the three Camera pictures.
        assertEquals(3, grid.getAdapter().getCount());
        // Clicks positions 2, 1 and 0: the first two fill max 2, and the third is refused with the
        // gallery_max toast, leaving the done label at 2 of 2.
        for (int i = 2; i >= 0; i--) {
            grid.performItemClick(null, i, i);
        }
        assertEquals(activity.getString(R.string.gallery_max, 2), ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", ((TextView) gallery.findViewById(R.id.gallery_done)).getText().toString());
        gallery.findViewById(R.id.gallery_preview).performClick();
        // The preview of the picks starts at the first of two and hides the save bar.
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.gallery_title)).getText().toString());
        assertEquals(View.GONE, gallery.findViewById(R.id.photo_save_bottom).getVisibility());
        gallery.findViewById(R.id.gallery_done).performClick();
        // Done uploads the two picks, and the answer is complete with two URLs.
        JSONObject photos = answer();
        assertEquals("complete", photos.getJSONObject("data").getString("status"));
        assertEquals(2, photos.getJSONObject("data").getJSONArray("urls").size());
        String uploaded = server.store().getJSONArray("uploads").getJSONObject(0).getString("name");
        // The stored name is digits plus .png, so the uploads are renamed copies, not the picked
        // files under their own names.
        assertTrue(uploaded, uploaded.matches("\\d+\\.png"));
        // The Compress folder under the image folder path is gone once the upload has finished.
        CmsScreens.waitFor("the compressed copies removed", () -> !new File(AppConfig.IMAGE_FLODER_PATH + "Compress").exists());

        // a page's pictures previewed: from the one asked, with the save button
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://photoPreview={\"imgs\":[\"http://127.0.0.1/a.jpg\",\"http://127.0.0.1/b.jpg\"],\"id\":1}"));
        PicGalleryActivity preview = Robolectric.buildActivity(PicGalleryActivity.class, started()).setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.gallery_title)).getText().toString());
        // For a page's pictures the save bar is shown.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.photo_save_bottom).getVisibility());

        // videoSelect: recorded by the device's capture, then uploaded
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[3_000]);
        // Video row 9 holds the temp file as its data, a duration of 12,000 and the Camera bucket;
        // the recorder's result will point at it.
        Uri recorded = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "9");
        MediaRows.add(recorded, MediaStore.Video.Media.DATA, video.getPath(), MediaStore.Video.Media.DURATION, 12_000L,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Camera");
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, "cloudjs://videoSelect"));
        // The first item of the choice dialog leads to recording.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        VideoUploadActivity recorder = Robolectric.buildActivity(VideoUploadActivity.class, started()).setup().get();
        // The recorder starts the device's capture for a result, and the reply with the row's URI
        // is delivered by hand.
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(recorded));
        JSONObject videoAnswer = answer();
        assertEquals("videoSelect", videoAnswer.getString("method"));
        // The answered duration is the row's 12,000, passed on unchanged.
        assertEquals(12_000, videoAnswer.getJSONObject("data").getLongValue("videoDuration"));
        // Index 2 is this test's third upload, after the two photos.
        assertEquals(3_000, server.store().getJSONArray("uploads").getJSONObject(2).getIntValue("size"));
    }
}
