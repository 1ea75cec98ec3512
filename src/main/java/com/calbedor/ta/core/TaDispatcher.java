/*
 * Receives app, custom, page-end and account events and hands each one to a background task on a
 * shared pool, so the calling thread does not do the saving itself. Each save task is handed the
 * current UserInfo, and account events replace that UserInfo with a new one. Config changes go to
 * the shared Services config, and the device id send goes to an uploader task.
 */
package com.calbedor.ta.core;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ta.SdkConfig;
import com.calbedor.ta.a.upload.DeviceIdSendTask;
import com.calbedor.ta.a.upload.PropertySaveTask;
import com.calbedor.ta.a.upload.TrackEventSaveTask;
import com.calbedor.ta.a.upload.UserAccountSendTask;
import com.calbedor.ta.core.util.Logger2;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaDispatcher implements Dispatcher {

    private UserInfo userInfo;
    private ExecutorService executor;

    TaDispatcher(Context context, SdkConfig configure) throws Exception {
        // 检查配置文件
        if (context == null) {
            throw new Exception("context == null.");
        }
        if (configure == null) {
            throw new Exception("configure is empty.");
        }
        this.userInfo = new UserInfo(context, configure);
        // With four worker threads, submitted tasks can finish in a different order from the one
        // they were submitted in.
        this.executor = Executors.newFixedThreadPool(4);
        Services.getConfig().onConfigChanged(configure);
    }


    @Override
    public void onAppEvent(TRSAppEvent event) {
        if (event == null) return;
        Logger2.debug("dispatch app event data. [" + event.toString() + "]");

        executor.execute(new TrackEventSaveTask(userInfo, event));
    }

    @Override
    public void onConfigChanged(SdkConfig config) {
        Services.getConfig().onConfigChanged(config);
    }

    @Override
    public void sendDeviceId(SdkConfig newConfig) {
        if (newConfig == null) return;

        // Nothing is sent when the config has no server URL.
        if (!TextUtils.isEmpty(newConfig.getServerUrl()))
            executor.execute(new DeviceIdSendTask(null, newConfig.getServerUrl()));
    }

    @Override
    public void onCustomEvent(PageEventParams event) {
        Logger2.debug("dispatch page event data.[" + event.toString() + "]");
        executor.execute(new PropertySaveTask(userInfo, event, 0L));
    }

    @Override
    public void onPageEnd(PageEventParams event, long dur) {
        Logger2.debug("dispatch page event data.[" + event.toString() + "] dur:" + dur);
        executor.execute(new PropertySaveTask(userInfo, event, dur));
    }

    @Override
    public void onAccountEvent(TRSAccountEventType event, TRSUserAccount accountInfo) {
        if (event == null) return;
        switch (event) {
            // LOGIN and MODIFY share one branch: the account is attached to a new UserInfo for
            // later tasks and is uploaded. Tasks already queued keep the UserInfo they were given.
            case MODIFY:
            case LOGIN:
                userInfo = UserInfo.withAccount(userInfo, accountInfo);
                executor.execute(new UserAccountSendTask(accountInfo));
                break;
            // LOGOUT only drops the account from UserInfo and sends nothing.
            case LOGOUT:
                userInfo = UserInfo.withAccount(userInfo, null);
                break;
            default:
                break;
        }
    }
}
