/*
 * Maps action names to mesh objects and mesh lifecycle calls. getInstance builds a manager or view
 * for the named action from the caller's context. invokeAction initializes or clears the shared
 * TuyaMeshInitializer. Names that getInstance does not match fall back to the parent provider,
 * while names that invokeAction does not match do nothing.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.content.Context;

import unnamed.TuyaMeshInitializer;
import unnamed.NoOpMeshProxy;
import unnamed.MeshProxy;
import unnamed.MeshPanelProxy;
import unnamed.MeshView;
import unnamed.ActionParams;
import unnamed.ActionProvider;

public class MeshProvider extends ActionProvider {

    public MeshProvider() {
    }

    @Override
    public Object getInstance(ActionParams actionParams) {
        Object obj;
        // Each branch casts the params' context to Activity, so passing a plain application
        // context here throws ClassCastException.
        switch (actionParams.getActionName()) {

            case "newMeshManager":
                obj = new NoOpMeshProxy((Activity) actionParams.getContext());
                break;
            case "newMeshMoreManager":
                obj = new MeshProxy((Activity) actionParams.getContext());
                break;

            case "newMeshPanelManager":
                obj = new MeshPanelProxy( (Activity) actionParams.getContext());
                break;

            case "newMeshViewManager":
                obj = new MeshView( (Activity) actionParams.getContext());
                break;
            default:
                obj = super.getInstance(actionParams);
                break;

        }
        return obj;
    }

    @Override
    public void invokeAction(ActionParams actionParams) {
        switch (actionParams.getActionName()) {
            case "initMesh":
                // The context comes from the "context" param, not getContext(), so a missing param
                // passes null to initialize.
                Context context = (Context) actionParams.getParam("context");
                TuyaMeshInitializer.getInstance().initialize(context);
                break;
            case "destroyMesh":
                Context context1 = (Context) actionParams.getParam("context");
                TuyaMeshInitializer.getInstance().clearCache(context1);
                break;
            default:
                break;
        }
    }

    @Override
    public String getKey() {
        return "MeshProvider";
    }
}
