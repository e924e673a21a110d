package com.tuya.ble.model;

import com.tuya.ble.bean.BLEConfigDevBean;

import java.util.List;

/** The devices the add screen lists: a(clear) scans, a() lists, a(bean) drops one. */
public interface IBLEModel {
    void a(boolean isClearCache);

    List<BLEConfigDevBean> a();

    void a(BLEConfigDevBean bean);
}
