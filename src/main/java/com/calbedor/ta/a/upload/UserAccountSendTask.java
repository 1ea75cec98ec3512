/*
 * Sends the user's uid, name and extras, with mpId and uuid, through the API client, turning
 * extras into a JSON string. A non-200 reply or any exception stores the task in the static
 * pending field for the batch upload to retry; a null account returns before pending is touched.
 */
package com.calbedor.ta.a.upload;

import com.calbedor.ta.core.ApiClient;
import com.calbedor.ta.core.AppContext;
import com.calbedor.ta.core.Services;
import com.calbedor.ta.a.http.HttpResponse;
import com.calbedor.ta.core.util.Logger2;
import com.calbedor.ta.core.util.TaUtils;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

import org.json.JSONObject;

/**
 * 上报用户账号以及其额外参数
 */
public class UserAccountSendTask implements Runnable {

    TRSUserAccount account;

    /**
     * Package-private and holds only the most recently failed task.
     */
    static volatile UserAccountSendTask pending;


    public UserAccountSendTask(TRSUserAccount account) {
        this.account = account;
    }

    private void logSendDetails(long mpId, String uid, String name, String extras) {
        Logger2.info(TaUtils.format("UserAccountChanged:{mpId:%d, uid:%s, name:%s, extras:%s}", mpId, uid, name, extras));
    }

    @Override
    public void run() {
        if (account == null) return;
        try {
            // Cleared up front so a successful send leaves nothing to retry.
            pending = null;

            AppContext context = AppContext.getInstance();

            String uuid = context.getUuid();
            long mpId = context.getMpId();

            String uid = account.uid();
            String name = account.name();
            String extras = null;
            Map<String, Object> map = account.extras();
            // Null or empty extras are sent as null rather than as {}.
            if (map != null && !map.isEmpty()) {
                extras = new JSONObject(map).toString();
            }

            logSendDetails(mpId, uid, name, extras);

            ApiClient client = Services.getApiClient();
            HttpResponse response = client.sendUserAccount(mpId, uuid, uid, name, extras);
            logResponse(response.toString());
            // Non-200 replies are thrown so they share the retry path with network errors.
            if (!response.isSuccessful()) {
                throw new Exception("response code:" + response.getCode());
            }

        } catch (Exception e) {
            //如果抛异常了，说明没上报成功，那么等到上传批量数据的时候再处理
            pending = this;
            Logger2.debug("catch exception when sent user account.", e);
        }
    }

    private void logResponse(String response) {
        Logger2.info(TaUtils.format("UserAccountChanged:%s", response));
    }
}
