/*
 * Names the three configuration modes, each with a fixed integer code of 0, 1 or 2 returned by
 * getType.
 */
package com.tuya.smart.tuyaconfig.base.constant;

public enum TuyaConfigTypeEnum {
    EZ(0), AP(1), QC(2);

    int type;

    TuyaConfigTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
