/*
 * Immutable bean-and-type pair; given a condition bean, EventSender.addSceneTaskAction sets type 1
 * and updateSceneTaskAction type 2, and no other value is posted from there.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;

/**
 * A condition for the scene being edited; type 1 adds it, type 2 replaces it.
 */
public class AddSceneConditionEventModel {
    private final SceneDeviceConditionWapperBean bean;
    private final int type;

    public AddSceneConditionEventModel(SceneDeviceConditionWapperBean bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public SceneDeviceConditionWapperBean getBean() {
        return bean;
    }

    public int getType() {
        return type;
    }
}
