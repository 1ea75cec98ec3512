/*
 * Reports a change of device id, together with the app's mpId, uuid, OS name and a fixed SDK
 * version, through the API client. A non-200 reply or any exception stores the task in the static
 * pending field so the batch upload can retry it; each run clears pending first, so only the
 * latest failed task is kept.
 */
package com.calbedor.ta.a.upload;

import android.os.Build;

import com.calbedor.ta.core.ApiClient;
import com.calbedor.ta.core.AppContext;
import com.calbedor.ta.core.Services;
import com.calbedor.ta.a.http.HttpResponse;
import com.calbedor.ta.core.util.Logger2;
import com.calbedor.ta.core.util.OsVersion;
import com.calbedor.ta.core.util.TaUtils;

public class DeviceIdSendTask implements Runnable {
    /**
     * Holds at most one task; a later failure replaces an earlier one.
     */
    public static volatile DeviceIdSendTask pending;

    private String oldDeviceId;

    private String deviceId;

    public DeviceIdSendTask(String oldDeviceId, String deviceId) {
        this.oldDeviceId = oldDeviceId;
        this.deviceId = deviceId;
    }

    private void logSendDetails(long mpId, String oldDeviceId, String deviceId, String uuid, String os, String sv) {
        Logger2.info(TaUtils.format("SendDeviceId:{mpId: %d, oldDeviceId:%s, deviceId:%s, uuid:%s, os:%s, sv:%s}", mpId, oldDeviceId, deviceId, uuid, os, sv));
    }

    @Override
    public void run() {
        try {
            // Cleared before sending so a successful send leaves nothing pending; the catch sets
            // it again on failure.
            pending = null;

            ApiClient client = Services.getApiClient();
            AppContext context = AppContext.getInstance();
            long mpId = context.getMpId();
            String os = OsVersion.getInstance().getName(Build.VERSION.SDK_INT);
            String uuid = context.getUuid();
            // Fixed SDK version string sent with every report.
            String sv = "2.0.0";

            logSendDetails(mpId, oldDeviceId, deviceId, uuid, os, sv);
            HttpResponse response = client.sendDeviceId(mpId, uuid, os, sv, oldDeviceId, deviceId);
            logResponse(response.toString());

            // A non-200 status is turned into an exception so it takes the same retry path as a
            // network error.
            if (!response.isSuccessful()) {
                throw new Exception("response code:" + response.getCode());
            }

        } catch (Exception e) {
            //如果抛异常了，说明没上报成功，那么等到上传批量数据的时候再处理
            pending = this;
            Logger2.debug("catch exception when send device id.", e);
        }
    }


    private void logResponse(String response) {
        Logger2.info(TaUtils.format("SendDeviceId:%s", response));
    }
}
