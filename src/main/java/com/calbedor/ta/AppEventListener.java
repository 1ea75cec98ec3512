/*
 * A single callback receives each app event together with its activity and returns the event to be
 * recorded.
 */
package com.calbedor.ta;

import android.app.Activity;

import com.calbedor.ta.entity.TRSAppEvent;

/**
 * 应用事件回调, 可在事件记录前查看或替换它
 */
public interface AppEventListener {
    TRSAppEvent onEvent(Activity activity, TRSAppEvent event);
}
