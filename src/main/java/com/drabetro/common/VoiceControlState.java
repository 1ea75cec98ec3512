package com.drabetro.common;

/**
 * 语音控制条的状态：status 1 播放中，2 暂停（pos 101 音频播放、102 语音朗读，控制条不分）
 */
public class VoiceControlState {

    public final int status;

    public VoiceControlState(int status, int pos) {
        this.status = status;
    }
}
