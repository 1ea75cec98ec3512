// Stands in for the player library's (com.zt.player) IjkVideoPlayerManager, the one video player that lists
// play their items in: not served here. Nothing plays, so pausing and releasing have nothing to do.
package com.zt.player;

public class IjkVideoPlayerManager {

    private static final IjkVideoPlayerManager instance = new IjkVideoPlayerManager();

    public static IjkVideoPlayerManager getInstance() {
        return instance;
    }

    public void onPause() {
    }

    public void release() {
    }
}
