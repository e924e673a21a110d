package com.tuya.smart.tuyaconfig.base.view;

/**
 * The mesh header of the device type list.
 */
public interface IMeshHeadView {
}
