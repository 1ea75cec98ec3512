/*
 * Saves the list of read ids for a module on a single-use HandlerThread and checks whether an id
 * is in a given list.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.List;

public class ReadRecordHelper {


    /**
     * The key is "readme_readid_list_" plus the module id, so 3 gives "readme_readid_list_3". The
     * list is written later on the worker, so its contents at that moment are stored.
     */
    public static void saveReadIds(final Context context, final List<String> ids, final int moduleId) {
        HandlerThread thread = new HandlerThread("save_read");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String tag = "readme_readid_list_" + (moduleId);
                AppUtil.saveDataToLocate(context, tag, ids);
                thread.quit();
            }
        };
        handler.sendEmptyMessage(0);
    }


    /**
     * A null list counts as not read.
     */
    public static boolean isRead(String id, List<String> list) {
        return list != null && list.contains(id);
    }


}
