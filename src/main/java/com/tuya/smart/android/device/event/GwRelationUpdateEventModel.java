package com.tuya.smart.android.device.event;

/**
 * Posted on the SDK event bus when the devices and groups the account holds may have changed.
 */
public class GwRelationUpdateEventModel {
}
