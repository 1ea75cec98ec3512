/*
 * Event carrying one AudioPlayerType in a public field that receivers can read or overwrite.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

/**
 * 音频播放服务告诉列表的状态（正在播放的条目见 AudioHelper）
 */
public class EBAudioUIEntity {

    public AudioPlayerType cmdType;

    public EBAudioUIEntity(AudioPlayerType cmdType) {
        this.cmdType = cmdType;
    }
}
