/*
 * The fresh list arrives as one TuyaListBean on each read.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TuyaListBean;

/**
 * Told each time the account's device and group list has been read anew.
 */
public interface ITuyaListChangedListener {
    void onDeviceChanged(TuyaListBean bean);
}
