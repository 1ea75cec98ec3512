/*
 * Keeps the news item being read aloud and its flag in static fields, readable anywhere in the
 * process without binding; binding returns null.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabetro.cloud.entities.NewItem;

/**
 * 语音朗读新闻：currentItem 为正在朗读的新闻，isPlaying 是否在读（列表的控制条据此显示）
 */
public class VoiceReadService extends Service {

    public static NewItem currentItem;
    public static boolean isPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
