/*
 * Keeps the playing news item and its flag in static fields, so code anywhere in the process reads
 * them without binding; binding returns null.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabetro.cloud.entities.NewItem;

/**
 * 播放新闻的音频：currentItem 为正在播放的新闻，isPlaying 是否在播（列表的控制条据此显示）
 */
public class FiveAudioPlayService extends Service {

    public static NewItem currentItem;
    public static boolean isPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
