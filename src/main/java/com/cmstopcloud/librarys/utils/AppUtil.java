/*
 * Gathers small app helpers: a connectivity check, marking official-account items as read from the
 * shared read-record store, and saving and loading one Java-serialized object per key as a file in
 * the app's private files directory. The save and load pair share only the file name, so whatever
 * was written under a key is what loadDataFromLocate returns, and a missing or unreadable file
 * yields null.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class AppUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 公号文章的已读：读过的（已读标记记在 "PLATFORM" + contentId 下）isReaded 为 1 */
    public static void setPlatformReadedProperty(Context context, List<PlatformItem> items) {
        List<String> read = ReadedItemUtils.getInstance().getAllReadStrings(context);
        for (int i = 0; items != null && i < items.size(); i++) {
            // Read records are plain strings, and official-account items are stored with the
            // PLATFORM prefix, so contentId 42 matches "PLATFORM42".
            if (read.contains("PLATFORM" + items.get(i).getContentId())) {
                items.get(i).setIsReaded(1);
            }
        }
    }

    /** 把可序列化的对象存到应用私有目录下名为 key 的文件 */
    public static void saveDataToLocate(Context context, String key, Object data) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 读出 saveDataToLocate 存下的对象；没有或读不出时为 null */
    public static Object loadDataFromLocate(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
