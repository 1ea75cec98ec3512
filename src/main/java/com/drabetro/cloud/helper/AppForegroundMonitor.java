/*
 * Counts activity lifecycle events to tell when the whole app goes to the background, returns to
 * the foreground, or has no live activity left. On those changes it posts EBFloatVideoEntity
 * events on the default EventBus and sends a start report request. startedCount tracks visible
 * activities and aliveCount tracks created ones. The counters only move once the callbacks
 * returned by getLifecycleCallbacks are registered with the Application.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;
import com.zt.player.EBFloatVideoEntity;

import de.greenrobot.event.EventBus;

public class AppForegroundMonitor {

    /**
     * Lazily created single instance shared by every caller of getInstance.
     */
    private static AppForegroundMonitor instance;
    /**
     * Activities started but not yet stopped; zero means no activity of the app is visible.
     */
    private int startedCount = 0;
    /**
     * Activities created but not yet destroyed; zero means the last one is gone.
     */
    private int aliveCount = 0;
    /**
     * Wall-clock time at which startedCount last dropped to zero, read on the next start to
     * measure time spent in the background.
     */
    private long backgroundTimestamp;
    private boolean inBackground = false;

    public static AppForegroundMonitor getInstance() {
        if (instance == null) {
            synchronized (AppForegroundMonitor.class) {
                if (instance == null) {
                    instance = new AppForegroundMonitor();
                }
            }
        }
        return instance;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public int getAliveCount() {
        return aliveCount;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            aliveCount++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first start after a trip to the background takes this branch, because
            // inBackground is cleared just below.
            if (inBackground) {
                // Report a new start when the app was in the background for at least 30 seconds
                if ((System.currentTimeMillis() - backgroundTimestamp) >= 30 * 1000) {
                    // Example: stopped at 100000 ms and started again at 145000 ms gives 45000 >=
                    // 30000, so a report is sent; a restart at 110000 ms only posts the foreground
                    // event.
                    requestStartTj();
                }
                postReturnToForegroundEvent();
            }
            inBackground = false;
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The incoming activity is normally started before the outgoing one stops, so
            // switching between activities does not bring the count to zero.
            startedCount--;
            if (startedCount == 0) {
                inBackground = true;
                backgroundTimestamp = System.currentTimeMillis();
                postEnterBackgroundEvent();
                // The toast text is formatted from a string resource with the app name inserted.
                ToastUtils.show(activity, String.format(activity.getString(R.string.app_switch_background), activity.getString(com.calbedor.ta.R.string.app_name)));
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            aliveCount--;
            // Reached when the last created activity is destroyed, which triggers a report and the
            // exit event.
            if (aliveCount == 0) {
                requestStartTj();
                postAppExitEvent();
            }
        }
    };

    private void postAppExitEvent() {
        EBFloatVideoEntity floatVideoEntity = new EBFloatVideoEntity(1389);
        EventBus.getDefault().post(floatVideoEntity);
    }

    private void postEnterBackgroundEvent() {
        EBFloatVideoEntity floatVideoEntity = new EBFloatVideoEntity(1391);
        EventBus.getDefault().post(floatVideoEntity);
    }

    private void postReturnToForegroundEvent() {
        EBFloatVideoEntity floatVideoEntity = new EBFloatVideoEntity(1392);
        EventBus.getDefault().post(floatVideoEntity);
    }

    /**
     * All three subscriber callbacks are empty, so neither the response nor a failure has any
     * effect here.
     */
    private void requestStartTj() {
        CTMediaCloudRequest.getInstance().requestAppStartTj("start", String.class, new rx.Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {

            }
        });
    }

}
