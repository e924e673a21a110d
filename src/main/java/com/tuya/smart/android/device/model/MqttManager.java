/*
 * Kept so callers may ask for a reconnect at any time; reConnectMqtt does nothing.
 */
package com.tuya.smart.android.device.model;

/**
 * The connection that carries device reports. Devices of this build report through the cloud's
 * answers to each request (see TuyaSmartDevice), so there is no standing connection to open again.
 */
public class MqttManager {

    public static void reConnectMqtt() {
    }
}
