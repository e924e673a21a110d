package com.syteno.stencil.event.type;

/**
 * @description ${蓝牙设备的更新事件}
 */
public class MeshUpdateEventModel {
}
