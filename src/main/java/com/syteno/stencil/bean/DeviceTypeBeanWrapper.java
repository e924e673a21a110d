package com.syteno.stencil.bean;

/**
 * A device type picked for adding a device, handed from the home screen to the device-config part.
 * The members it carries are read by that part.
 */
public class DeviceTypeBeanWrapper {
}
