package com.calbedor.ta;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

public interface EventListener {
    EventListener NOOP = new EventListener() {
        @Override
        public void trackEvent(String positionLabel) {
        }

        @Override
        public void trackEventWithParams(String positionLabel, Map<String, Object> customProperties) {

        }

        @Override
        public void onEvent(TRSAccountEventType eventType, TRSUserAccount account) {
        }

        @Override
        public void onEvent(String virtualPath, Map<String, Object> customProperties) {
        }
    };

    void trackEvent(String virtualPath);

    void trackEventWithParams(String virtualPath, Map<String, Object> customProperties);

    void onEvent(TRSAccountEventType eventType, TRSUserAccount account);

    void onEvent(String customEventName, Map<String, Object> customProperties);
}
