/*
 * Joins the EventBus for its lifetime, registering in onCreate and unregistering in onDestroy:
 * each start re-posts the state held by the AudioHelper singleton as an EBAudioUIEntity, and a
 * SERVICE_RELEASE command arriving on the main thread clears that helper.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.listener.AudioPlayerType;

import de.greenrobot.event.EventBus;

/**
 * 列表的音频播放服务：启动时把 AudioHelper 的状态告诉列表（EBAudioUIEntity）；SERVICE_RELEASE 时清掉它。
 */
public class AudioPlayerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioPlayerType state = AudioHelper.getInstance().getState();
        if (state != null) {
            EventBus.getDefault().post(new EBAudioUIEntity(state));
        }
        // The system does not restart the service after killing it; binding is refused, so it
        // works only through starts.
        return START_NOT_STICKY;
    }

    public void onEventMainThread(EBAudioServiceEntity entity) {
        if (entity.cmdType == AudioPlayerType.SERVICE_RELEASE) {
            AudioHelper.getInstance().clear();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
