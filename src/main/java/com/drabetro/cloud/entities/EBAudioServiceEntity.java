package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

/**
 * 发给音频播放服务的命令（播放随其界面加入，此前无人接收）
 */
public class EBAudioServiceEntity {

    public EBAudioServiceEntity(AudioPlayerType cmdType) {
    }
}
