/*
 * Marker view type for the pairing help page, with no methods.
 */
package com.tuya.smart.tuyaconfig.base.view;

public interface IConfigHelpView {
}
