package com.drabetro.cloud.listener;

/**
 * 音频播放服务的命令与状态
 */
public enum AudioPlayerType {
    /** 停止播放并释放播放器 */
    SERVICE_RELEASE
}
