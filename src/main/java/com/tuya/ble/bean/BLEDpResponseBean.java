/*
 * Carries a frame type and a list of data points. The list is final and has no setter, so
 * parseData fills it by adding to what getDpList returns.
 */
package com.tuya.ble.bean;

import java.util.ArrayList;
import java.util.List;

/** A data point frame from the device: type 3 a report, type 4 the answer to a status query. */
public class BLEDpResponseBean {
    private int type;
    private final List<BLEDpBean> dpList = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<BLEDpBean> getDpList() {
        return dpList;
    }
}
