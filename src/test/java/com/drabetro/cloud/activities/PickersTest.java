/*
 * Robolectric tests that run the picture and video pickers as if another screen had started them
 * for a result. forResult builds the activity, opens the first album and drains the main looper,
 * so the grid is filled before the test clicks cells. Each test then presses the done button and
 * reads the "list" extra from the recorded result intent. The permission test skips the pickers'
 * UI and feeds two permission results straight into the activity.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.drabetro.cloud.entities.VideoEntity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickers' rules: at most "max" pictures, a pick returned as "list" to a caller for a result; permission results. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Builds and sets up the activity, then sets LinkActivity as its caller, so Robolectric
     * records the code and intent passed to setResult and the tests can read them after done is
     * pressed.
     */
    private static <T extends Activity> T forResult(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Position 0 of the group list is the first album, which fills the item grid; idling the
        // main looper runs the work that click posted before the grid is read.
        shadowOf(activity).setCallingActivity(new ComponentName(activity, LinkActivity.class));
        ((ListView) activity.findViewById(R.id.gallerygroup_list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void picturesAreSelectedUpToMaxDroppedAndReturned() throws Exception {
        // The path returned for the first Camera picture is what the result must hold; the second
        // picture exists only to test the limit of one.
        MediaRows.serve();
        String first = MediaRows.picture("Camera");
        MediaRows.picture("Camera");
        PicGalleryActivity gallery = forResult(PicGalleryActivity.class, new Intent().putExtra("max", 1)
                .putStringArrayListExtra("list", new ArrayList<>()));
        GridView grid = gallery.findViewById(R.id.galleryitem_grid);
        grid.performItemClick(null, 0, 0);
        // With max 1 and cell 0 already picked, the second cell is refused and the gallery_max
        // toast shows the limit, 1.
        grid.performItemClick(null, 1, 1);
        assertEquals(gallery.getString(R.string.gallery_max, 1), ShadowToast.getTextOfLatestToast());
        // Trace: clicking 0 again unpicks it, 1 is picked, the mark on position 1's view drops it,
        // and clicking 0 picks it again, so only the first path may come back.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.galleryitem_mark).performClick();
        grid.performItemClick(null, 0, 0);
        gallery.findViewById(R.id.gallery_done).performClick();
        // The result must be RESULT_OK with exactly the first path, and the picker must finish
        // itself after done.
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(List.of(first), shadowOf(gallery).getResultIntent().getStringArrayListExtra("list"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void oneVideoIsPickedAndReturned() {
        MediaRows.serve();
        // Two 5,000 ms videos in the same "Movies" bucket, so both sit in the first album that
        // forResult opens.
        for (String path : new String[]{"/v/a.mp4", "/v/b.mp4"}) {
            MediaRows.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA, path,
                    MediaStore.Video.Media.DURATION, 5_000L, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "Movies");
        }
        VideoUploadActivity videos = forResult(VideoUploadActivity.class, new Intent());
        GridView grid = videos.findViewById(R.id.galleryitem_grid);
        // The video picker holds a single choice: picking cell 1 replaces cell 0, so the result
        // holds one VideoEntity, b.mp4.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        videos.findViewById(R.id.gallery_done).performClick();
        ArrayList<VideoEntity> picked = shadowOf(videos).getResultIntent().getParcelableArrayListExtra("list");
        assertEquals(1, picked.size());
        assertEquals("/v/b.mp4", picked.get(0).getPath());
    }

    @Test
    public void theDeniedPermissionsReachTheCallback() {
        // Started without extras and without a caller, since only the permission callback is
        // tested.
        PicGalleryActivity activity = Robolectric.buildActivity(PicGalleryActivity.class).setup().get();
        List<List<String>> results = new ArrayList<>();
        // Each call to the callback appends the list it was given, so the order of results is
        // kept.
        activity.setPermissionCallback(results::add);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // CAMERA granted and RECORD_AUDIO denied, so the callback gets only RECORD_AUDIO; on the
        // next call both are granted and it still runs, with an empty list.
        activity.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(List.of(Manifest.permission.RECORD_AUDIO), List.of()), results);
    }
}
