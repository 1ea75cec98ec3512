/*
 * Acts as the entry point of the SDK core. It takes app lifecycle, custom, page and account
 * events, fills in session, sequence and time fields, and passes them to a TaDispatcher for
 * background saving. Page starts are kept in a PendingEvents tracker, so the matching page end can
 * compute a duration and a referrer. Exceptions on each event path are logged rather than passed
 * back to the caller. verifyConfigure is a separate static check of the init conditions.
 */
package com.calbedor.ta.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.ta.EventListener;
import com.calbedor.ta.SdkConfig;
import com.calbedor.ta.core.util.Logger2;
import com.calbedor.ta.core.util.TaUtils;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

public class TaService implements EventListener,
        EventSink, ConfigListener, Feature {

    private Dispatcher dispatcher;
    private LifecycleTracker lifecycleTracker;
    private ShakeDetector shakeDetector;
    private PendingEvents pageTracker;

    public TaService(Context context, SdkConfig config) throws Exception {
        // Services is set up first because the TaDispatcher constructor reads
        // Services.getConfig().
        Services.init(context, config);

        this.dispatcher = new TaDispatcher(context, config);
        // The tracker gets this service as its sink, and the config decides whether it tracks
        // automatically.
        this.lifecycleTracker = new LifecycleTracker(
                context,
                config.isAutoTrack(),
                this);
        this.shakeDetector = new ShakeDetector(config);
        this.pageTracker = new PendingEvents();
        // The device id is sent once per construction, after all parts exist.
        this.dispatcher.sendDeviceId(config);
    }

    @Override
    public void onConfigChanged(SdkConfig config) {
        dispatcher.onConfigChanged(config);
        shakeDetector.onConfigChanged(config);
    }

    @Override
    public void handleEvent(TRSAppEvent event) {
        try {
            dispatcher.onAppEvent(event);
            // App events go to storage first and then to the shake detector; if dispatch throws,
            // the shake detector is skipped.
            shakeDetector.handleEvent(event);
        } catch (Exception e) {
            Logger2.error("TAService#onEvent(TRSAppEvent).", e);
        }
    }

    @Override
    public void onEvent(String eventCode, Map<String, Object> params) {
        try {
            if (TextUtils.isEmpty(eventCode)) {
                throw new Exception("event code is empty.");
            }

            PageEventParams eventParams = new PageEventParams();
            // Caller params go in first, so the setters below overwrite any caller keys named vt,
            // se_code, pv or se_no.
            eventParams.putAllParams(params);
            eventParams.setVisitTime(System.currentTimeMillis());
            eventParams.setEventCode(eventCode);
            eventParams.setSession(lifecycleTracker.getSessionId());
            // Each custom event takes the next sequence number; page-end events built below get no
            // se_no.
            eventParams.setSeqNo(lifecycleTracker.nextSequence());

            // page view events also carry the page name and the referring page
            if ("A0010".equals(eventCode)) {
                eventParams.setPageName(
                        TaUtils.getString(params, "se_pt")
                );
                // The referrer comes from pageTracker.getLastKey(), so it depends on the pages
                // started before this call.
                eventParams.setReferrer(pageTracker.getLastKey());
            }

            dispatcher.onCustomEvent(eventParams);
        } catch (Exception e) {
            Logger2.error("MJ record event error.", e);
        }
    }

    @Override
    public void onPageStart(String pageName) {
        try {
            Logger2.debug("on page start: " + pageName);
            pageTracker.add(pageName);
        } catch (Exception e) {
            Logger2.error("record page start error.", e);
        }
    }

    @Override
    public void onPageEnd(String pageName, Map<String, Object> params) {
        try {
            Logger2.debug("on page end: " + pageName);

            PendingEvents.PendingEntry info = pageTracker.remove(pageName);
            // If remove finds no start record, only a warning is logged and no event is sent.
            if (info == null) {
                Logger2.warn("onPageEnd get a null pageInfo, "
                        + " probably not call onPageStart() method.");
                return;
            }

            long startTs = info.timestamp;
            if (startTs <= 0) {
                Logger2.warn("start timestamp is 0.");
                return;
            }

            // Duration runs from start to now: a start of 1000 and a now of 4500 give a dur of
            // 3500 ms. The visit time set below is the start time, not the end.
            long dur = System.currentTimeMillis() - startTs;
            PageEventParams eventParams = new PageEventParams();
            eventParams.setReferrer(info.sourceKey);
            eventParams.setPageName(pageName);
            // Params come after referrer and page name, so they may replace refer or se_pt. The
            // event code, session and visit time set afterwards take precedence.
            eventParams.putAllParams(params);
            eventParams.setEventCode("A0010");
            eventParams.setSession(lifecycleTracker.getSessionId());
            eventParams.setVisitTime(startTs);

            dispatcher.onPageEnd(eventParams, dur);
        } catch (Exception e) {
            Logger2.error("record page end error.", e);
        }
    }

    @Override
    public void onEvent(TRSAccountEventType event, TRSUserAccount data) {
        try {
            dispatcher.onAccountEvent(event, data);
        } catch (Exception e) {
            Logger2.error("onEvent(TRSAccountEventType, TRSUserAccount)", e);
        }
    }

    /**
     * Runs the checks in order, and the first one that fails throws. Init must happen in the main
     * process on the main thread, with a config that has an app key and a positive mpId.
     */
    public static void verifyConfigure(Context context, SdkConfig configure) throws Exception {
        // context
        if (context == null) {
            throw new Exception("context == null");
        }

        // 判断主进程
        if (!TaUtils.isMainProcess(context)) {
            throw new Exception("you must init SDK in main process.");
        }

        // 判断主线程
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new Exception("you must init SDK in main thread.");
        }

        // 检查配置文件
        if (configure == null) {
            throw new Exception("TAConfigure == null.");
        }

        // 检查appkey
        if (TextUtils.isEmpty(configure.getAppKey())) {
            throw new Exception("TA appkey is empty.");
        }

        // A zero or negative mpId is rejected.
        if (configure.getMpId() <= 0) {
            throw new Exception("TA mpId is not available.");
        }

    }
}
