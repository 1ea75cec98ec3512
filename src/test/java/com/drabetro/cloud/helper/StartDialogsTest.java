/*
 * Tests what the launcher does at start-up: the update dialog, the rating dialog, the forced
 * update path and splash ads. serveStart writes the menu, two files and the start settings into
 * the CmsServer store, with BASE/ replaced by the server URL, so each launch reads the latest
 * settings. launch starts a launcher and waits for its menus. started searches the activities
 * started on the application for a given action, and assertInstallerOpened checks the installer
 * intent and the downloaded APK.
 */
package com.drabetro.cloud.helper;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.activities.CmsScreens;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.wondertek.cj_yun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's dialogs (a newer version, the rating) and the splash ads, from the launcher against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest extends CmsScreens {

    /**
     * Started activities are recorded on the application, so started reads them from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider keeps the roots it read in a static map, and each test has a cache directory of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so reflection is needed; once it is emptied,
        // FileProvider reads its roots again, now from this test's cache directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Serves a site with one news menu, the files app.apk and ad.png, and the start settings (BASE/: the stand-in's URL). */
    private void serveStart(String start) throws Exception {
        // The server starts once per test, and later calls only rewrite the store, so URLs already
        // handed out stay valid.
        if (server == null) {
            serve(0, "{}");
        }
        // putAll replaces the top-level keys, so a later call's "start" takes the place of the
        // previous one.
        server.store().putAll(JSON.parseObject(("{\"menu\":[{\"menuid\":1,\"name\":\"要闻\",\"type\":1}],"
                + "\"files\":{\"app.apk\":\"APK 2\",\"ad.png\":\"PNG\"},\"start\":" + start + "}").replace("BASE/", server.baseUrl())));
    }

    /**
     * A non-forced update to version, with min as the lowest version still allowed, whose download
     * is app.apk on the server.
     */
    private static String update(String version, String min) {
        return "{\"update\":{\"appversion\":\"" + version + "\",\"minversion\":\"" + min
                + "\",\"download\":\"BASE/files/app.apk\",\"force\":0,\"summary\":\"修复问题\"}}";
    }

    private HomeBaseActivity launch() {
        HomeBaseActivity home = Robolectric.buildActivity(HomeBaseActivity.class).setup().get();
        waitFor("menus", () -> menuNames(home) != null);
        return home;
    }

    private Intent started(String what, String action) {
        Intent[] found = new Intent[1];
        waitFor(what, () -> {
            // Takes started intents off the queue until one has the action; other intents are
            // dropped, and waitFor keeps polling while none matches.
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = action.equals(next.getAction()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void assertInstallerOpened() throws Exception {
        Intent installer = started("the installer", Intent.ACTION_VIEW);
        // The APK MIME type and the app's FileProvider authority, and the served "APK 2" saved to
        // update/app.apk in the cache directory.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.wondertek.cj_yun.fileprovider", installer.getData().getAuthority());
        assertEquals("APK 2", Files.readString(new File(app.getCacheDir(), "update/app.apk").toPath()));
    }

    @Test
    public void aNewerVersionCanBeIgnoredOrDownloadedAndWithoutOneTheRatingOpensTheMarket() throws Exception {
        // Version 2.1.0 with minimum 1.0.0, and installs allowed.
        serveStart(update("2.1.0", "1.0.0"));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.1.0", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        // Ignoring closes the dialog.
        dialog.findViewById(R.id.btn_ignore).performClick();
        assertFalse(dialog.isShowing());

        // 2.1.0 was ignored, so the next launch shows the rating dialog instead.
        launch();
        Dialog rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.btn_good_rate).performClick();
        // Rating good opens the market page for the app's package.
        assertEquals("market://details?id=com.wondertek.cj_yun", started("the market", Intent.ACTION_VIEW).getDataString());
        // Once rated, a later launch shows no new dialog, so the latest one is still the rating
        // dialog.
        launch();
        assertSame("rated: no dialog", rating, ShadowDialog.getLatestDialog());

        // A newer 2.2.0 is offered even though 2.1.0 was ignored.
        serveStart(update("2.2.0", "1.0.0"));
        launch();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("2.2.0", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        // Updating now closes the dialog, downloads the APK and opens the installer.
        dialog.findViewById(R.id.btn_fast_update).performClick();
        assertFalse(dialog.isShowing());
        assertInstallerOpened();
    }

    @Test
    public void belowTheMinimumTheApkDownloadsAtOnceOnceInstallsAreAllowed() throws Exception {
        // With minimum 2.1.0 and installs not allowed, the launch opens the unknown-sources
        // setting and shows no dialog.
        serveStart(update("2.5.0", "2.1.0"));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        launch();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        assertNull("no dialog", ShadowDialog.getLatestDialog());

        // Once installs are allowed, the APK downloads with no dialog and the installer opens.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertInstallerOpened();
    }

    @Test
    public void anImageAdShowsUntilTappedAFailedOneClosesAndAVideoAdPlaysMuted() throws Exception {
        // One image ad.
        serveStart("{\"ads\":[{\"image\":\"BASE/files/ad.png\"}]}");
        View banner = launch().findViewById(R.id.splash_ad_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ImageView image = banner.findViewById(R.id.iv_splash_ad);
        // The banner stays until its picture has loaded and its parent view is tapped, which hides
        // it.
        waitFor("the picture", () -> image.getDrawable() != null);
        ((View) image.getParent()).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        // An ad image the server does not have: the banner hides once loading fails.
        serveStart("{\"ads\":[{\"image\":\"BASE/files/none.png\"}]}");
        View failed = launch().findViewById(R.id.splash_ad_banner);
        waitFor("the failure", () -> failed.getVisibility() == View.GONE);

        String video = "http://127.0.0.1/ad.mp4";
        // Gives ShadowMediaPlayer a 15,000 ms duration and no preparation delay for the video's
        // URL, so the player can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(15_000, 0));
        serveStart("{\"ads\":[{\"image\":\"BASE/files/ad.png\",\"is_video\":1,\"video\":\"" + video + "\"}]}");
        View videoAd = launch().findViewById(R.id.splash_ad_banner);
        ImageView mute = videoAd.findViewById(R.id.iv_mute);
        // The mute icon shows once the video is prepared; the player starts muted and each tap
        // toggles it.
        waitFor("prepared", () -> mute.getVisibility() == View.VISIBLE);
        VideoView player = (VideoView) ((FrameLayout) videoAd.findViewById(R.id.video_container)).getChildAt(0);
        assertTrue(player.isMute());
        mute.performClick();
        assertFalse(player.isMute());
        mute.performClick();
        assertTrue(player.isMute());
        assertEquals(View.VISIBLE, videoAd.getVisibility());

        // the page bound again (the banner's list redrawn) plays one player, the earlier one released
        FrameLayout container = videoAd.findViewById(R.id.video_container);
        ((RecyclerView) ((ViewGroup) videoAd).getChildAt(0)).getAdapter().notifyDataSetChanged();
        // Rebinding the banner's list adds a new player as the last child; the container must keep
        // only that one, and the old player must be back in STATE_IDLE.
        waitFor("the new player", () -> container.getChildAt(container.getChildCount() - 1) != player);
        assertEquals(1, container.getChildCount());
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
    }
}
