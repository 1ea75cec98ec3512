/*
 * Keeps a video path and a three-valued play state without rendering anything: start moves to
 * playing only when a path is set, pause acts only while playing, and stopPlayback or either
 * onDestroy returns to idle. Two empty child views get generated ids at construction, so callers
 * find them through findView with getFullScreenBtnId or getTopLayoutId.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 详情页的视频播放器：记着播放的地址和状态，不画画面；
 * 有全屏按钮和顶栏两个空的子视图
 */
public class DetailIjkVideoView extends FrameLayout {

    /** 播放状态（getCurrentState）：未开始、播放中、暂停 */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private final View fullScreenButton;
    private final View topLayout;
    private String videoPath;
    private int state = STATE_IDLE;

    public DetailIjkVideoView(Context context) {
        this(context, null);
    }

    public DetailIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullScreenButton = new View(context);
        // Generated ids do not clash with the app's resource ids, so these children can be found
        // by id without a layout file.
        fullScreenButton.setId(View.generateViewId());
        topLayout = new View(context);
        topLayout.setId(View.generateViewId());
        addView(fullScreenButton);
        addView(topLayout);
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void start() {
        // With no path the state drops to idle, even from paused; with one it becomes playing from
        // any state.
        state = videoPath != null ? STATE_PLAYING : STATE_IDLE;
    }

    /** 播放按钮：从头或从暂停处播放 */
    public void handleStartBtnClick() {
        start();
    }

    public void pause() {
        // Pausing while idle or already paused changes nothing.
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
    }

    public void stopPlayback() {
        state = STATE_IDLE;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentState() {
        return state;
    }

    public void onDestroy() {
        stopPlayback();
    }

    /** 释放播放器；removed 为真时它也已从界面上移除 */
    public void onDestroy(boolean removed) {
        stopPlayback();
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public int getFullScreenBtnId() {
        return fullScreenButton.getId();
    }

    public int getTopLayoutId() {
        return topLayout.getId();
    }
}
