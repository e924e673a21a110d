/*
 * Declares no members of its own; it only extends IDeviceConfigView under a separate type.
 */
package com.tuya.smart.tuyaconfig.base.view;

public interface IDeviceQRCodeConfigView extends IDeviceConfigView {

}
