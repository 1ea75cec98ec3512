package com.drabetro.cloud.entities;

/**
 * 语音播报控制条的显示事件：status 1 隐藏，2 显示，3 播放中，4 暂停；newItem 为所播的新闻
 */
public class EBAudioVoiceVisiEntity {

    public int status;
    public NewItem newItem;

    public EBAudioVoiceVisiEntity(int status, NewItem newItem) {
        this.status = status;
        this.newItem = newItem;
    }
}
