/*
 * Immutable event pairing the affected SceneReqBean with a type code that tells receivers whether
 * to add, drop or refresh that scene.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.SceneReqBean;

/**
 * A scene that was created (type 1), deleted (2) or changed (3).
 */
public class SceneListModifyEventModel {
    private final SceneReqBean sceneReqBean;
    private final int type;

    public SceneListModifyEventModel(SceneReqBean sceneReqBean, int type) {
        this.sceneReqBean = sceneReqBean;
        this.type = type;
    }

    public SceneReqBean getSceneReqBean() {
        return sceneReqBean;
    }

    public int getType() {
        return type;
    }
}
