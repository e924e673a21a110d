package com.tuya.smart.android.device.event;

/**
 * Posted on the SDK event bus when the account's device and group list has changed; subscribers of
 * GwRelationUpdateEventModel get it too.
 */
public class DeviceListChangeEventModel extends GwRelationUpdateEventModel {
}
