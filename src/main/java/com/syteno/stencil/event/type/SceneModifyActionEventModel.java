/*
 * Immutable event handing the ActionBeanWrapper chosen in the picker back to the page that opened
 * the picker.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.ActionBeanWrapper;

/**
 * The data point whose choice was made in a picker.
 */
public class SceneModifyActionEventModel {
    private final ActionBeanWrapper bean;

    public SceneModifyActionEventModel(ActionBeanWrapper bean) {
        this.bean = bean;
    }

    public ActionBeanWrapper getBean() {
        return bean;
    }
}
