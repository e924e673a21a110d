package com.syteno.stencil.event.type;

/**
 * Asks the device list to reload.
 */
public class MyDeviceListUpdateModel {
}
