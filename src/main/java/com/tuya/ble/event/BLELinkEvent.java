package com.tuya.ble.event;

import unnamed.LinkEventModel;

/**
 * Receives link events described by a LinkEventModel.
 */
public interface BLELinkEvent {
    void onEvent(LinkEventModel event);

}
