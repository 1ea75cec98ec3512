/*
 * Shared helpers for picker screens that swap fragments in one container. loadGroups reads a
 * MediaStore table into groups by folder, and showFragment switches the visible fragment.
 * putMediaList merges the new selection with the attachments the screen was opened with, and
 * finishPicking hands the result back and closes the screen. PermissionCallback only reuses the
 * fragment's interface.
 */
package com.drabetro.cloud.base;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.adapters.GalleryGroupAdapter;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.EBJssdkEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 以几个 Fragment 轮流显示内容的界面（选照片、选视频）的基类
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /** 权限申请的结果：没有得到的权限（全部得到时为空） */
    public interface PermissionCallback extends BaseFragment.PermissionCallback {
    }

    /** 媒体库的一行：所在文件夹的建立及这一行的项 */
    public interface MediaReader<T, G extends GalleryGroupAdapter.GalleryGroup<T>> {
        G newGroup(String name);

        T read(Cursor cursor);
    }

    /** 媒体库 uri 的行（columns 及文件夹名），新的在前，按文件夹分组加到 groups */
    protected <T, G extends GalleryGroupAdapter.GalleryGroup<T>> void loadGroups(Uri uri, String[] columns, List<G> groups, MediaReader<T, G> reader) {
        // The folder-name column is appended after the caller's columns. reader.read therefore
        // sees the requested columns at indexes 0 to n-1, and the folder name sits at index n.
        String[] projection = new String[columns.length + 1];
        System.arraycopy(columns, 0, projection, 0, columns.length);
        projection[columns.length] = MediaStore.MediaColumns.BUCKET_DISPLAY_NAME;
        Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        // A null cursor leaves groups unchanged.
        if (cursor == null) {
            return;
        }
        // Insertion order is kept and rows arrive newest first, so groups are ordered by their
        // newest item. For example, rows A, B, A give [A with two items, B with one].
        Map<String, G> byName = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(columns.length);
            if (!byName.containsKey(name)) {
                byName.put(name, reader.newGroup(name));
            }
            byName.get(name).getItems().add(reader.read(cursor));
        }
        cursor.close();
        groups.addAll(byName.values());
    }

    /** 在 containerId 里显示 fragment（随即换上）；addToBack 为真时返回键回到前一个 */
    protected void showFragment(int containerId, BaseFragment fragment, boolean addToBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment);
        if (addToBack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // commit only schedules the transaction; executing it here means the fragment is attached
        // when this method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 带着已选的附件（"mediaList"：爆料、咨询）打开时，结果的 "mediaList" 加上这次所选 type 类的 paths；
     * replace 时这次所选的就是这一类的全部，没再选中的去掉
     */
    protected void putMediaList(Intent result, int type, List<String> paths, boolean replace) {
        List<BrokeMediaIndex> given = (List<BrokeMediaIndex>) getIntent().getSerializableExtra("mediaList");
        if (given == null) {
            return;
        }
        // Works on a new list and leaves the list read from the intent as it was.
        ArrayList<BrokeMediaIndex> media = new ArrayList<>(given);
        List<String> kept = new ArrayList<>();
        // Walks backwards so remove(i) does not shift entries not yet visited. Example: given
        // [(2,a),(4,v),(2,b)], type 2, paths [b,c] and replace true, a is removed, b is kept and v
        // is untouched; then c is appended, giving [(4,v),(2,b),(2,c)].
        for (int i = media.size() - 1; i >= 0; i--) {
            if (media.get(i).getType() == type && replace && !paths.contains(media.get(i).getPath())) {
                media.remove(i);
            } else if (media.get(i).getType() == type) {
                kept.add(media.get(i).getPath());
            }
        }
        for (String path : paths) {
            if (!kept.contains(path)) {
                media.add(new BrokeMediaIndex(type, path));
            }
        }
        result.putExtra("mediaList", media);
    }

    /** 选好了：为结果打开时交回 result，否则（网页打开的）有所选时发出 EBJssdkEntity(what, picked) */
    protected void finishPicking(Intent result, int what, Object picked) {
        // getCallingActivity is non-null only when the screen was started with
        // startActivityForResult.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, result);
        } else if (picked != null) {
            EventBus.getDefault().post(new EBJssdkEntity(what, picked));
        }
        finishActi(this, 1);
    }
}
