/*
 * Extends the cloud's device answer with resptime and the storage key, so two entries for one
 * device share a key and differ only by time.
 */
package com.tuya.smart.security.device.bean;

import com.tuya.smart.android.device.api.response.GwDevResp;

/**
 * A device as the cloud answered it, kept under its id with the time of the answer.
 */
public class DeviceRespBean extends GwDevResp implements IStorageCache {
    private long resptime;

    @Override
    public Object getKey() {
        return getDevId();
    }

    @Override
    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }
}
