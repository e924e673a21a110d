/*
 * Registers the scene screens with the action router under string keys and builds scene objects on
 * request: getInstance matches the action name and returns a new list fragment or a new home scene
 * view, and any other name falls through to the base provider.
 */
package com.tuya.smart.scene;

import android.app.Activity;

import com.tuya.smart.scene.base.activity.SceneActivity;
import com.tuya.smart.scene.matrix.activity.MatrixSceneListActivity;
import com.tuya.smart.scene.matrix.fragment.MatrixSceneListFragment;

import unnamed.ActionProvider;
import unnamed.ActionParams;
import unnamed.HomeSceneView;

public class SceneProvider extends ActionProvider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("smartScene", SceneActivity.class);
        addActivityRouter("matrix_scene_list", MatrixSceneListActivity.class);
    }

    @Override
    public String getKey() {
        return "SceneProvider";
    }

    @Override
    public void invokeAction(ActionParams params) {

    }

    @Override
    public Object getInstance(ActionParams params) {
        switch (params.getActionName()){
            case "newSceneFragmentIntance":
                return MatrixSceneListFragment.newInstance();

            case "newHomeSceneViewManager":
                // The params context must be an Activity, or this cast throws ClassCastException.
                return new HomeSceneView((Activity) params.getContext());
        }
        return super.getInstance(params);
    }
}
