package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 详情页的视频播放器。播放器是渲染器，这里不重建：它记着播放的地址和状态，不画画面
 */
public class DetailIjkVideoView extends View {

    private String videoPath;
    private boolean playing;

    public DetailIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void start() {
        playing = videoPath != null;
    }

    public void stopPlayback() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
