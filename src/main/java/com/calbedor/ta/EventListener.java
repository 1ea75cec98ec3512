/*
 * Defines callbacks for page start, page end, account events and custom named events, each taking
 * plain strings or a property map. NOOP implements all four with empty bodies, so callers can
 * invoke it without null checks.
 */
package com.calbedor.ta;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

public interface EventListener {
    /**
     * Shared do-nothing instance, which TaSdk.getListener returns until a tracker exists.
     */
    EventListener NOOP = new EventListener() {
        @Override
        public void onPageStart(String virtualPath) {
        }

        @Override
        public void onPageEnd(String virtualPath, Map<String, Object> customProperties) {

        }

        @Override
        public void onEvent(TRSAccountEventType eventType, TRSUserAccount account) {
        }

        @Override
        public void onEvent(String customEventName, Map<String, Object> customProperties) {
        }
    };

    void onPageStart(String virtualPath);

    void onPageEnd(String virtualPath, Map<String, Object> customProperties);

    void onEvent(TRSAccountEventType eventType, TRSUserAccount account);

    void onEvent(String customEventName, Map<String, Object> customProperties);
}
