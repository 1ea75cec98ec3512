/*
 * Stores each channel's reserved programs in local storage through AppUtil, as a map from start
 * time to flag under a key built from the channel id. Reads go through load, which turns a missing
 * entry into an empty map. loadReservedCache runs the read on a new thread and posts the map to a
 * Handler as message 101. removeReserved loads a map, removes one start time and saves it back.
 * The synchronized methods share the class lock, so a save and a removal do not interleave.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.HashMap;

/**
 * 频道的节目预约（节目开始时间 → 已预约），存在本地文件
 */
public class TvBroadcastCache {

    /**
     * For channel 7 the key is tv_broadcast_reserved_7, so each channel has its own entry.
     */
    private static String key(int channelId) {
        return "tv_broadcast_reserved_" + channelId;
    }

    @SuppressWarnings("unchecked")
    private static synchronized HashMap<Long, Boolean> load(Context context, int channelId) {
        HashMap<Long, Boolean> reserved = (HashMap<Long, Boolean>) AppUtil.loadDataFromLocate(context, key(channelId));
        // An empty map stands in when nothing is stored, so callers never get null.
        return reserved == null ? new HashMap<>() : reserved;
    }

    /** 在后台读出频道的预约，以消息 101 交给 handler */
    public static void loadReservedCache(final Context context, final int channelId, final Handler handler) {
        // The map travels as the message's obj, and the loader thread ends once the message is
        // sent.
        new Thread(() -> handler.sendMessage(Message.obtain(handler, 101, load(context, channelId)))).start();
    }

    public static synchronized void saveReservedCache(Context context, int channelId, HashMap<Long, Boolean> reserved) {
        // Saves a copy, so the stored value is not the caller's own map instance.
        AppUtil.saveDataToLocate(context, key(channelId), new HashMap<>(reserved));
    }

    /** 预约的节目开播了（提醒的 "频道_开始时间"）：不再是预约 */
    public static synchronized void removeReserved(Context context, String alarmKey) {
        // For "3_5000" this gives channel 3 and start time 5000; a key without a part after the
        // underscore, or with a part that is not a number, throws.
        String[] parts = alarmKey.split("_");
        int channelId = Integer.parseInt(parts[0]);
        HashMap<Long, Boolean> reserved = load(context, channelId);
        reserved.remove(Long.parseLong(parts[1]));
        // Saves the map back even when the start time was not in it.
        AppUtil.saveDataToLocate(context, key(channelId), reserved);
    }
}
