/*
 * Single-method subscriber; each posted ContextEvent arrives at onEvent.
 */
package com.tuya.smart.personal.base.event;

import unnamed.ContextEvent;

/**
 * Told when a screen may show the rate-the-app prompt.
 */
public interface GuideScoreEvent {
    void onEvent(ContextEvent contextEvent);
}
