package com.drabetro.cloud.listener;

/**
 * 音频播放服务的命令与状态
 */
public enum AudioPlayerType {
    /** 停止播放并释放播放器 */
    SERVICE_RELEASE,
    /** 正在准备播放 */
    SERVICE_PREPARING,
    /** 准备好，开始播放 */
    SERVICE_PREPARED,
    /** 进入播放 */
    SERVICE_PLAY_ENTRY,
    /** 暂停后继续播放 */
    SERVICE_RESUME_PLAYING
}
