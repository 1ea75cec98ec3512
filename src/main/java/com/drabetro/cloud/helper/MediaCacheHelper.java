/*
 * Reads and writes two local caches through AppUtil: like state for one live item, and the
 * audio-played list for a module. Each call starts its own HandlerThread, sends it one empty
 * message, does the work in handleMessage, and then quits the thread. Loads reply to the caller's
 * handler with what set to 101 for likes or 103 for audio, and obj holding whatever
 * loadDataFromLocate returned. A load and its matching save build the same key, where an empty
 * serverId is left out, so data written by one is found by the other.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaCacheHelper {

    /**
     * Key example: serverId empty, moduleId "m", itemId "7" and i 2 give "all_media_live_m_7_2".
     * With serverId "s" the key is "all_media_live_s_m_7_2".
     */
    public static void loadLikesCache(final Context context, final String serverId, final String moduleId,
                                      final String itemId, final int i, final Handler handler) {
        final HandlerThread thread = new HandlerThread("read_likes_cache");
        thread.start();
        Handler worker = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String tag;
                if (StringUtils.isEmpty(serverId)) {
                    tag = "all_media_live_" + moduleId + "_" + itemId + "_" + i;
                } else {
                    tag = "all_media_live_" + serverId + "_" + moduleId + "_" + itemId + "_" + i;
                }
                Message reply = Message.obtain();
                reply.what = 101;
                reply.obj = AppUtil.loadDataFromLocate(context, tag);
                handler.sendMessage(reply);
                // Quitting after the single message ends the thread, so each call's thread lives
                // only for one read.
                thread.quit();
            }
        };
        // The empty message only starts handleMessage on the worker thread; its what value is
        // never checked.
        worker.sendEmptyMessage(0);
    }

    /**
     * Uses the same key formula as loadLikesCache, so a map saved here is what that method
     * returns. The write happens later on the worker, so the map's contents at that moment are
     * what gets stored.
     */
    public static void saveLikesCache(final Context context, final String serverId, final String moduleId, final String itemId, final int i,
                                      final HashMap<Integer, Boolean> cache) {
        final HandlerThread thread = new HandlerThread("save_likes_cache");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String tag;
                if (StringUtils.isEmpty(serverId)) {
                    tag = "all_media_live_" + moduleId + "_" + itemId + "_" + i;
                } else {
                    tag = "all_media_live_" + serverId + "_" + moduleId + "_" + itemId + "_" + i;

                }
                AppUtil.saveDataToLocate(context, tag, cache);
                thread.quit();
            }
        };
        handler.sendEmptyMessage(0);
    }

    /**
     * Key example: serverId empty and moduleId "m" give "all_media_live_m_audio". The reply uses
     * what 103 so the caller's handler can tell it apart from the likes reply, which uses 101.
     */
    public static void loadAudioPlayedCache(final Context context, final String serverId, final String moduleId, final Handler handler) {
        final HandlerThread thread = new HandlerThread("read_audio_played_cache");
        thread.start();
        Handler worker = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String tag;
                if (StringUtils.isEmpty(serverId)) {
                    tag = "all_media_live_" + moduleId + "_audio";
                } else {
                    tag = "all_media_live_" + serverId + "_" + moduleId + "_audio";
                }
                Message reply = Message.obtain();
                reply.what = 103;
                reply.obj = AppUtil.loadDataFromLocate(context, tag);
                handler.sendMessage(reply);
                thread.quit();
            }
        };
        worker.sendEmptyMessage(0);
    }

    /**
     * Writes the played-id list under the same key that loadAudioPlayedCache reads, on a
     * single-use thread like the other methods.
     */
    public static void saveAudioPlayedCache(final Context context, final String serverId, final String moduleId, final ArrayList<String> cache) {
        final HandlerThread thread = new HandlerThread("save_likes_cache");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String tag;
                if (StringUtils.isEmpty(serverId)) {
                    tag = "all_media_live_" + moduleId + "_audio";
                } else {
                    tag = "all_media_live_" + serverId + "_" + moduleId + "_audio";
                }
                AppUtil.saveDataToLocate(context, tag, cache);
                thread.quit();
            }
        };
        handler.sendEmptyMessage(0);
    }
}
