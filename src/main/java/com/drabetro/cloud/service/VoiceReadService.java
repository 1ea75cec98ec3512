package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.NewItem;

import de.greenrobot.event.EventBus;

/**
 * 语音朗读新闻（系统的 TextToSpeech）：Intent 的 "newItem" 为要读的新闻；
 * 朗读的状态以 EBAudioVoiceVisiEntity 报给列表上的控制条（3 朗读中，1 结束）
 */
public class VoiceReadService extends Service implements TextToSpeech.OnInitListener {

    public static NewItem currentItem;
    public static boolean isPlaying;
    private TextToSpeech textToSpeech;
    private boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        textToSpeech = new TextToSpeech(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NewItem item = intent == null ? null : (NewItem) intent.getSerializableExtra("newItem");
        if (item != null) {
            currentItem = item;
            speak();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        speak();
    }

    private void speak() {
        if (ready && currentItem != null) {
            textToSpeech.speak(currentItem.getTitle(), TextToSpeech.QUEUE_FLUSH, null, currentItem.getContentid());
            isPlaying = true;
            EventBus.getDefault().post(new EBAudioVoiceVisiEntity(3, currentItem));
        }
    }

    @Override
    public void onDestroy() {
        textToSpeech.shutdown();
        currentItem = null;
        isPlaying = false;
        EventBus.getDefault().post(new EBAudioVoiceVisiEntity(1, null));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
