/*
 * Callback for a ConfigTypeEvent sent to the Wi-Fi choose page.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ConfigTypeEvent;

public interface WifiChoosePageEvent {
    void onEvent(ConfigTypeEvent event);
}
