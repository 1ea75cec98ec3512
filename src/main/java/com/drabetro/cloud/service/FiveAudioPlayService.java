package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.AudioPlayerType;

import de.greenrobot.event.EventBus;

/**
 * 播放新闻的音频（系统的 MediaPlayer）：Intent 的 "newItem" 为新闻，"url" 为音频地址；
 * 收到 AudioPlayerType.SERVICE_RELEASE 时停止并释放；状态以 EBAudioVoiceVisiEntity 报出（3 播放中，1 结束）
 */
public class FiveAudioPlayService extends Service {

    public static NewItem currentItem;
    public static boolean isPlaying;
    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NewItem item = intent == null ? null : (NewItem) intent.getSerializableExtra("newItem");
        if (item == null) {
            return START_NOT_STICKY;
        }
        releasePlayer();
        currentItem = item;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            isPlaying = true;
            EventBus.getDefault().post(new EBAudioVoiceVisiEntity(3, currentItem));
        });
        player.setOnCompletionListener(mp -> stopSelf());
        try {
            player.setDataSource(intent.getStringExtra("url"));
            player.prepareAsync();
        } catch (Exception e) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    public void onEventMainThread(EBAudioServiceEntity entity) {
        if (entity.cmdType == AudioPlayerType.SERVICE_RELEASE) {
            stopSelf();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        isPlaying = false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        releasePlayer();
        currentItem = null;
        EventBus.getDefault().post(new EBAudioVoiceVisiEntity(1, null));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
