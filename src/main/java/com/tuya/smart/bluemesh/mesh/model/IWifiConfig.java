package com.tuya.smart.bluemesh.mesh.model;

/**
 * 蓝牙配网
 */

public interface IWifiConfig {
}
