/*
 * Holds one devName string. toString prints it quoted, so "Lamp" gives
 * BLEConfigExBean{devName='Lamp'}, and null prints as 'null'.
 */
package com.tuya.ble.bean;

/** The cloud's activation settings of a device that advertises no name: the name to show. */
public class BLEConfigExBean {
    private String devName;

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    @Override
    public String toString() {
        return "BLEConfigExBean{devName='" + devName + "'}";
    }
}
