/*
 * Tracks foreground and background by counting activities that have started but not yet stopped;
 * the constructor registers the tracker with the Application. The first start after an exit, or
 * after more than 30 s in background, counts a new open and records bas_startup; any other start
 * from zero records bas_resume. When the last started activity stops, it records bas_suspend with
 * the time spent in foreground. Each event may be replaced by the listener and is then passed to
 * the EventSink. The open count and total visit count persist in preferences and, with the session
 * start time and uuid, form the session id.
 */
package com.calbedor.ta.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.calbedor.ta.AppEventListener;
import com.calbedor.ta.core.util.Logger2;
import com.calbedor.ta.core.util.PrefsUtil;
import com.calbedor.ta.core.util.TaUtils;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSLaunchMode;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of started but not yet stopped activities; 0 means the app is in background. It is
     * incremented in the finally block of onActivityStarted after the zero check, so the first
     * activity still sees 0.
     */
    private volatile int activityCount;
    private int openCount;
    private int sessionCount;
    private int totalVisitCount;
    private long sessionStartTime;
    private TRSLaunchMode launchMode;
    /**
     * Starts true so the first activity start records bas_startup. Only onAppExited sets it true
     * again, and every activity start sets it false.
     */
    private volatile boolean appExited = true;
    /**
     * Set when the task-root activity is destroyed and cleared by any onActivityCreated, so an
     * activity created within the 300 ms window cancels the exit.
     */
    private volatile boolean destroyPending = false;
    /**
     * Created on the constructing thread, so the delayed exit check runs on that thread's Looper.
     */
    private volatile Handler handler = new Handler();
    private Context appContext;
    private AppEventListener listener;
    private EventSink eventSink;
    /**
     * Reset to 0 on every activity start; nextSequence then hands out 0, 1, 2 and so on.
     */
    private AtomicInteger sequenceNumber;
    private boolean enableExitCheck;
    /**
     * Both times start at construction time, so the first timeout check sees a gap near zero.
     */
    private volatile long lastActiveTime;
    private volatile long lastStopTime;

  /**
   * sessionCount always starts at 0, while openCount and totalVisitCount continue from their
   * stored values.
   */
  LifecycleTracker(Context context, boolean enableExitCheck, EventSink eventSink) {
        appContext = context.getApplicationContext();
        this.enableExitCheck = enableExitCheck;
        registerCallbacks(context);
        openCount = PrefsUtil.getInt(appContext, "openCount", 0);
        sessionCount = 0;
        totalVisitCount = PrefsUtil.getInt(appContext, "sumVisitCount", 0);
        long now = System.currentTimeMillis();
        sessionStartTime = now;
        lastActiveTime = now;
        lastStopTime = now;
        sequenceNumber = new AtomicInteger(0);
        this.eventSink = eventSink;
    }

  /**
   * Stored immediately, so the count survives process restarts.
   */
  private void incrementOpenCount() {
        openCount++;
        PrefsUtil.putInt(appContext, "openCount", openCount);
    }

  /**
   * Runs on every activity start, not only at app start. For example, three activities started in
   * one session give sessionCount 3.
   */
  private void incrementVisitCount() {
        sessionCount++;
        totalVisitCount++;
        PrefsUtil.putInt(appContext, "sumVisitCount", totalVisitCount);
    }

  private void onAppExited() {
        Logger2.info("there is no living activity, app has exited.");
        appExited = true;
        // Resetting sessionCount makes the next session id count its visits from 1 again.
        sessionCount = 0;
    }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        destroyPending = false;
    }

  @Override public void onActivityDestroyed(Activity activity) {
        try {
            // Only the task root counts; destroying any other activity never schedules an exit
            // check.
            if (activity.isTaskRoot()) {
                destroyPending = true;
                // With the exit check off, no exit is ever declared and appExited stays false
                // after the first start.
                if (!enableExitCheck) return;
        // The 300 ms delay lets a recreated activity, such as after a configuration change, clear
        // destroyPending through onActivityCreated first.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
                        if (destroyPending) onAppExited();
          }
        }, 300);
            }
        } catch (Exception exception) {
            Logger2.warn("onActivityDestroyed() error.", exception);
        }
    }

  @Override public void onActivityStarted(Activity activity) {
        try {
            // Update session count
            incrementVisitCount();
            sequenceNumber.set(0);
            lastActiveTime = System.currentTimeMillis();
            // Only the transition from zero started activities counts as foreground. Moving
            // between activities inside the app records nothing here.
            if (activityCount == 0) {
                Logger2.info("app went to foreground");
                // Example: stopped at 10,000 ms and started at 45,000 ms gives 35,000 > 30,000, a
                // timeout. A start at exactly 40,000 is not a timeout, because the test is
                // strictly greater.
                boolean timeout = isBackgroundTimeout(lastActiveTime, lastStopTime);
                String pageName = getActivityName(activity);
                if (appExited || timeout) {
                    Logger2.info("app launched or run more than 30s in background, should record startup event.");
                    incrementOpenCount();
                    sessionStartTime = lastActiveTime;
                    // A timeout takes precedence: it marks FROM_BACKGROUND even when appExited is
                    // also true.
                    launchMode = timeout ? TRSLaunchMode.FROM_BACKGROUND : TRSLaunchMode.DEFAULT;
                    // Try to parse launch mode
                    TRSLaunchMode mode = parseLaunchMode(activity);
                    // A TRSLaunchMode extra on the starting intent overrides the computed mode.
                    launchMode = mode == null ? launchMode : mode;
                    // getSessionId runs after incrementOpenCount and the sessionStartTime update,
                    // so the startup event carries the new session.
                    recordEvent(activity, new TRSAppEvent("bas_startup", launchMode, getSessionId(),
                        lastActiveTime, pageName, 0L));
                } else {
                    Logger2.info("app resume from background, should record resume event.");
                    // Resume reuses the launchMode and session start time from the last startup.
                    recordEvent(activity, new TRSAppEvent("bas_resume", launchMode, getSessionId(),
                        lastActiveTime, pageName, 0L));
                }
            }
        } catch (Exception e) {
            Logger2.warn("onActivityStarted error.", e);
        } finally {
            // These run in finally, so the count and the exit flag update even when recording
            // throws; onActivityStopped depends on this balance.
            appExited = false;
            activityCount++;
        }
    }

  @Override public void onActivityStopped(Activity activity) {
        try {
            activityCount--;
            if (activityCount == 0) {
                Logger2.info("app went to background");
                lastStopTime = System.currentTimeMillis();
                // Measures foreground time since the latest activity start, not since the session
                // began, because lastActiveTime moves on every start.
                long duration = lastStopTime - lastActiveTime;
                String pageTitle = getActivityName(activity);
                recordEvent(activity, new TRSAppEvent("bas_suspend", launchMode, getSessionId(),
                    lastStopTime, pageTitle, duration));
            }
        } catch (Exception e) {
            Logger2.warn("onActivityStopped() error.", e);
        }
    }

  @Override public void onActivityPaused(Activity activity) {
    }

  @Override public void onActivityResumed(Activity activity) {
    }

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

  private void registerCallbacks(Context context) {
        if (context == null) return;
        // The cast requires the application context to be an Application, since
        // registerActivityLifecycleCallbacks is an Application method.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(this);
    }

  private TRSLaunchMode parseLaunchMode(Activity activity) {
        if (activity == null) return null;
        TRSLaunchMode mode = null;
        try {
            Intent intent = activity.getIntent();
            if (intent == null) return null;
      // Reads the extra under the key TRSLaunchMode; a value of any other type stored there is
      // ignored.
      Serializable extra = intent.getSerializableExtra(TRSLaunchMode.class.getSimpleName());
            if (extra instanceof TRSLaunchMode) {
                mode = (TRSLaunchMode) extra;
            }
        } catch (Exception e) {
            Logger2.warn("getLaunchModeFromActivity()", e);
        }
        return mode;
    }

  /**
   * The listener may return a replacement event, and null keeps the original. The finally block
   * passes the event to the sink even when the listener throws.
   */
  private void recordEvent(Activity activity, TRSAppEvent event) {
        Logger2.info("record event---type:" + event.type() + " launchMode: " + event.launchMode()
            + " session:" + event.session());
        try {
            if (listener != null) {
                TRSAppEvent e = listener.onEvent(activity, event);
                if (e != null) {
                    event = e;
                }
            }
        } catch (Exception e) {
            Logger2.warn("catch exception when call ApplicationEventListener#onEvent().", e);
        } finally {
            if (eventSink != null) {
                eventSink.handleEvent(event);
            }
        }
    }

  /**
   * Joins the formatted session start time, open count, session visit count, total visits and
   * device uuid with underscores, e.g. <time>_5_2_17_<uuid>. AppContext must be initialised first.
   */
  synchronized String getSessionId() {
    return TaUtils.formatTime(
        sessionStartTime)+ "_" + openCount + "_" + sessionCount + "_" + totalVisitCount + "_" + AppContext.getInstance().getUuid();
  }

  private String getActivityName(Activity activity) {
    try {
      // For an activity under the app's package this is the name relative to that package, such as
      // .MainActivity; any failure returns an empty string.
      return activity.getComponentName().getShortClassName();
    } catch (Exception exception) {
      Logger2.warn("getActivityComponentName()", exception);
      return "";
    }
  }

  /**
   * Post-increment, so the first call after an activity start returns 0.
   */
  int nextSequence() {
        return sequenceNumber.getAndIncrement();
    }

  private boolean isBackgroundTimeout(long startTime, long endTime) {
        long threshold = 30 * 1000;//ms
        return startTime- endTime > threshold;
    }

}
