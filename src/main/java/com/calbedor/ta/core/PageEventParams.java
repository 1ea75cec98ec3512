/*
 * Holds the fields of a custom or page event under fixed short keys, with one setter per key, and
 * merges caller parameters in through putAllParams.
 */
package com.calbedor.ta.core;

import com.calbedor.ta.core.util.TaUtils;

import java.util.Map;

public class PageEventParams extends SafeMap {

    public void setEventCode(String eventCode) {
        put("se_code", eventCode);
    }

    void setSession(String sessionId) {
        this.put("pv", sessionId);
    }

    void setPageName(String pageName) {
        this.put("se_pt", pageName);
    }

    void setReferrer(String referrer) {
        this.put("refer", referrer);
    }

    void setVisitTime(long visitTime) {
        this.put("vt", TaUtils.formatTime(visitTime));
    }

    void setSeqNo(int seqNo) {
        this.put("se_no", seqNo);
    }

    void putAllParams(Map<String, Object> map) {
        // A null map adds nothing instead of failing.
        if (map == null) return;
        putAll(map);
    }

}
