package com.tuya.ble.event;

import unnamed.BleLinkEventModel;

/**
 * Receives link events described by a BleLinkEventModel.
 */
public interface BLELinkEvent {
    void onEvent(BleLinkEventModel event);

}
