/*
 * Process-wide singleton holding a list of DeviceBean that resetData replaces and getDev searches;
 * both lock the instance, so a lookup never sees a half-replaced list.
 */
package com.syteno.stencil.global.model;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The virtual devices of the experience centre, as last read; their panels look them up here.
 */
public class SyteNoTasteDevice {
    private static final SyteNoTasteDevice INSTANCE = new SyteNoTasteDevice();
    private final List<DeviceBean> devices = new ArrayList<>();

    public static SyteNoTasteDevice getInstance() {
        return INSTANCE;
    }

    public synchronized void resetData(List<DeviceBean> list) {
        devices.clear();
        devices.addAll(list);
    }

    public synchronized DeviceBean getDev(String devId) {
        for (DeviceBean bean : devices) {
            // Linear search that returns the first bean with an equal id, or null when none
            // matches.
            if (bean.getDevId().equals(devId)) {
                return bean;
            }
        }
        return null;
    }
}
