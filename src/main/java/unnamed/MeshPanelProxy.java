/*
 * Maps string actions to new mesh panel presenters for the router. invokeForResult reads
 * positional arguments, casts them and returns a new presenter, or null for an unknown action.
 * invoke ignores every action.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.TuyaProxy;

/**
 * function：提供 mesh 面板的 presenter
 */
public class MeshPanelProxy implements TuyaProxy {

    private Activity activity;

    public MeshPanelProxy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke(String action, Object... parameters) {

    }

    @Override
    public Object invokeForResult(String action, Object... parameters) {
        Object object = null;
        switch (action) {
            case "getMeshPanel":
                // Arguments must be activity, meshId and devId in that order. A wrong type throws
                // ClassCastException, and too few arguments throw ArrayIndexOutOfBoundsException.
                object = createMeshPanel((Activity) parameters[0], (String) parameters[1], (String) parameters[2]);
                break;
            case "getMeshGroupPanel":
                // The cast to long unboxes, so parameters[3] must be a Long; an Integer here
                // throws ClassCastException.
                object = createMeshGroupPanel((Activity) parameters[0], (String) parameters[1], (String) parameters[2], (long) parameters[3]);
                break;
            case "getTYRCTMeshPanelPresenter":
                object = createTYRCTMeshPanel((Activity) parameters[0], (String) parameters[1], (String) parameters[2]);
                break;
        }
        return object;
    }


    public BlueMeshDevicePanelPresenter createMeshPanel(Activity mContext, String meshId, String devId) {
        return new BlueMeshDevicePanelPresenter(mContext, meshId, devId);
    }

    public BlueMeshGroupPanelPresenter createMeshGroupPanel(Activity mContext, String meshId, String devId, long groupId) {
        return new BlueMeshGroupPanelPresenter(mContext, meshId, devId, groupId);
    }

    public MeshPanelPresenter createTYRCTMeshPanel(Activity mContext, String meshId, String devId) {
        return new MeshPanelPresenter(mContext, meshId, devId);
    }
}
