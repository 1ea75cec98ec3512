/*
 * Flattens one app event into a map under short keys for upload, filling every key in the
 * constructor. put is routed through putParam, so both names write the same entry in the parent
 * map.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.core.util.TaUtils;
import com.calbedor.ta.entity.TRSAppEvent;

import java.util.Map;

public class AppEventParams extends SafeMap {

    public AppEventParams(TRSAppEvent event) {
        putParam("pv", event.session());
        putParam("vt", TaUtils.formatTime(event.vt()));
        putParam("e_key", event.type());
        putParam("e_type", "bas_sdk_event");
        // se_ost is left out when there is no launch mode; otherwise the enum ordinal is stored,
        // not its name.
        if (event.launchMode() != null)
            putParam("se_ost", event.launchMode().ordinal());
        putParam("e_dur", event.dur());
        putParam("vc", event.activityName());
    }

    public Object putParam(String key, Object value) {
        return super.put(key, value);
    }

    @Override
    public Object put(String key, Object value) {
        return putParam(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ?> map) {
        super.putAll(map);
    }
}
