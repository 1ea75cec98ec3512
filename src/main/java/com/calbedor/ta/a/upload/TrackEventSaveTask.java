package com.calbedor.ta.a.upload;

import com.calbedor.ta.core.AppEventParams;
import com.calbedor.ta.core.UserInfo;
import com.calbedor.ta.entity.TRSAppEvent;

import java.util.Map;

public class TrackEventSaveTask extends SaveTask {

    private TRSAppEvent data;

    public TrackEventSaveTask(UserInfo u, TRSAppEvent event) {
        super(u);
        this.data = event;
    }

    @Override
    protected Map<String, Object> buildData(UserInfo u) {
        return new AppEventParams(data);
    }
}
