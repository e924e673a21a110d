package com.syteno.stencil.bean;

/**
 * A row of the scene editor's condition list: the device, its title, what it tests, its state and icon.
 */
public class SceneDeviceConditionBean extends SceneDeviceTaskBean {
}
