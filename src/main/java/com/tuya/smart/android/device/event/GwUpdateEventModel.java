package com.tuya.smart.android.device.event;

/**
 * Posted on the SDK event bus when a device's information has changed.
 */
public class GwUpdateEventModel {
}
