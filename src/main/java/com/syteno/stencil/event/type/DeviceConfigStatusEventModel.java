/*
 * Immutable report of one pairing step, built only through four static factories that fix the
 * status code and decide which fields are set. A subscriber should read getStatus first: devId is
 * null for the failure status, and errorCode and error are null for every other status.
 */
package com.syteno.stencil.event.type;

import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * A step of pairing: status 1 a device joined, 2 pairing failed (error code and message), 3 a
 * device was bound, 4 a device was found.
 */
public class DeviceConfigStatusEventModel {
    private final ActivatorModelEnum mode;
    private final int status;
    private final String devId;
    private final String errorCode;
    private final String error;

    /**
     * Private, so no status outside 1 to 4 can be built; e.g. configFailure(mode, "x", "y") gives
     * status 2, devId null, errorCode "x" and error "y".
     */
    private DeviceConfigStatusEventModel(ActivatorModelEnum mode, int status, String devId, String errorCode, String error) {
        this.mode = mode;
        this.status = status;
        this.devId = devId;
        this.errorCode = errorCode;
        this.error = error;
    }

    public static DeviceConfigStatusEventModel configSuccess(ActivatorModelEnum mode, String devId) {
        return new DeviceConfigStatusEventModel(mode, 1, devId, null, null);
    }

    public static DeviceConfigStatusEventModel configFailure(ActivatorModelEnum mode, String errorCode, String error) {
        return new DeviceConfigStatusEventModel(mode, 2, null, errorCode, error);
    }

    public static DeviceConfigStatusEventModel bindSuccess(ActivatorModelEnum mode, String devId) {
        return new DeviceConfigStatusEventModel(mode, 3, devId, null, null);
    }

    public static DeviceConfigStatusEventModel findSuccess(ActivatorModelEnum mode, String devId) {
        return new DeviceConfigStatusEventModel(mode, 4, devId, null, null);
    }

    public ActivatorModelEnum getMode() {
        return mode;
    }

    public int getStatus() {
        return status;
    }

    public String getDevId() {
        return devId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
