/*
 * Wraps one AudioPlayerType command in an event object; cmdType is public and can be changed after
 * construction.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

/**
 * 发给音频播放服务的命令（AudioPlayerService 接收）
 */
public class EBAudioServiceEntity {

    public AudioPlayerType cmdType;

    public EBAudioServiceEntity(AudioPlayerType cmdType) {
        this.cmdType = cmdType;
    }
}
