/*
 * Tracks one playing audio item in a shared instance: its menu id, its list position, the position
 * played before it in the same menu, and a state value. For all three numbers, -1 means none, and
 * clear resets them to -1.
 */
package com.drabetro.cloud.base;

import com.drabetro.cloud.listener.AudioPlayerType;

/**
 * 正在播放的音频：所在频道（菜单 id）、它和上一条在列表中的位置、播放状态
 */
public class AudioHelper {

    private static final AudioHelper instance = new AudioHelper();

    private int curMenuId = -1;
    private int curPos = -1;
    private int prePos = -1;
    private AudioPlayerType state;

    public static AudioHelper getInstance() {
        return instance;
    }

    /** 播放频道 menuId 中 position 处的音频；原来那条成为上一条 */
    public void play(int menuId, int position, AudioPlayerType state) {
        // The previous position is kept only within one menu. play(3,5) then play(3,8) leaves
        // prePos at 5, but a following play(7,2) sets it to -1.
        prePos = curMenuId == menuId ? curPos : -1;
        curMenuId = menuId;
        curPos = position;
        this.state = state;
    }

    public void clear() {
        curMenuId = -1;
        curPos = -1;
        prePos = -1;
        state = null;
    }

    public int getCurMenuId() {
        return curMenuId;
    }

    public int getCurPos() {
        return curPos;
    }

    public int getPrePos() {
        return prePos;
    }

    public AudioPlayerType getState() {
        return state;
    }
}
