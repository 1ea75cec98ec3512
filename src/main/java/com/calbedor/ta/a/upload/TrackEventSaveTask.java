/*
 * Saves a tracked app event by wrapping it in AppEventParams as the map for SaveTask to enrich and
 * store; the userInfo argument is not used here.
 */
package com.calbedor.ta.a.upload;

import com.calbedor.ta.core.AppEventParams;
import com.calbedor.ta.core.UserInfo;
import com.calbedor.ta.entity.TRSAppEvent;

import java.util.Map;

public class TrackEventSaveTask extends SaveTask {

    private TRSAppEvent event;

    public TrackEventSaveTask(UserInfo userInfo, TRSAppEvent event) {
        super(userInfo);
        this.event = event;
    }

    @Override
    protected Map<String, Object> buildData(UserInfo userInfo) {
        return new AppEventParams(event);
    }
}
