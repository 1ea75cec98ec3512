/*
 * Base for tasks that build an event map, enrich it with user and common parameters, store it in
 * the event store and report the new row id to the config. Subclasses supply only buildData; a
 * null map skips saving, and any exception is logged rather than thrown.
 */
package com.calbedor.ta.a.upload;

import com.calbedor.ta.core.AppContext;
import com.calbedor.ta.core.EventStore;
import com.calbedor.ta.core.Services;
import com.calbedor.ta.core.UserInfo;
import com.calbedor.ta.core.util.Logger2;
import com.calbedor.ta.core.util.TaUtils;

import java.util.Map;

public abstract class SaveTask implements Runnable {

    private UserInfo userInfo;

    public SaveTask(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Stores se_su as 1 or 0 when it is a Boolean; values of other types are left unchanged.
     */
    private void convertSuspendFlag(Map<String, Object> data) {
        if (data == null) return;
        Object isSuspend = data.get("se_su");
        if (isSuspend != null && isSuspend instanceof Boolean) {
            data.put("se_su", (Boolean) isSuspend ? 1 : 0);
        }
    }

    /**
     * True only for the event keys bas_startup and bas_suspend.
     */
    private boolean isLifecycleEvent(Map<String, Object> data) {
        if (data == null) return false;
        String eventKey = TaUtils.getString(data, "e_key");
        return "bas_startup".equals(eventKey) || "bas_suspend".equals(eventKey);
    }

    @Override
    public void run() {
        try {
            Map<String, Object> data = buildData(userInfo);
            if (data == null) return;

            // User and common parameters are added before conversion and insert so they are stored
            // with the event.
            UserInfo.fillParams(userInfo, data);
            AppContext.putCommonParams(data);

            //convert suspend flag from boolean to number.
            convertSuspendFlag(data);
            EventStore db = Services.getEventStore();
            long id = db.insertEvent(data);
            // Passes the stored row id and whether the event was a startup or suspend event.
            Services.getConfig().onDataSaved(id, isLifecycleEvent(data));
        } catch (Exception e) {
            Logger2.error("ta data save error.", e);
        }
    }

    protected abstract Map<String, Object> buildData(UserInfo userInfo);


}
