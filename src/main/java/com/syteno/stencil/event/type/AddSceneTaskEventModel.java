/*
 * Immutable bean-and-type pair; for a task bean EventSender sets type 1 in addSceneTaskAction and
 * 2 in updateSceneTaskAction, so a subscriber branches on getType.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

/**
 * An action for the scene being edited; type 1 adds it, type 2 replaces the one with its id.
 */
public class AddSceneTaskEventModel {
    private final SceneDeviceTaskWapperBean bean;
    private final int type;

    public AddSceneTaskEventModel(SceneDeviceTaskWapperBean bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public SceneDeviceTaskWapperBean getBean() {
        return bean;
    }

    public int getType() {
        return type;
    }
}
