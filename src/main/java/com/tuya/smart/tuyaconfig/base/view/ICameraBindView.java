/*
 * Declares no members of its own; it only extends IECBindView under a separate type.
 */
package com.tuya.smart.tuyaconfig.base.view;

public interface ICameraBindView extends IECBindView {
}
