/*
 * Routes string actions to mesh device operations. invoke handles only unBindMeshSubDevice.
 * invokeForResult builds more-panel presenters or a sub-device info model from positional
 * arguments and returns null for an unknown action. Unbinding looks up the sub-device in the given
 * mesh and unregisters it. On success it notifies the caller before refreshing the device list and
 * posting a gateway update event.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.event.GwUpdateEventModel;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.syteno.stencil.event.EventSender;

/**
 * function：提供 mesh 面板的 presenter
 */
public class MeshProxy implements TuyaProxy {

    private Activity activity;

    public MeshProxy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void invoke(String action, Object... parameters) {
        if ("unBindMeshSubDevice".equals(action)) {
            // Arguments are meshId, devId and a callback, in that order; any other action is
            // silently ignored.
            unBindMeshSubDevice((String) parameters[0], (String) parameters[1], (IResultCallback) parameters[2]);
        }
    }

    @Override
    public Object invokeForResult(String action, Object... parameters) {
        Object object = null;
        switch (action) {
            case "getMeshMorePanel":
                // Both more-panel actions take activity, start intent, panel view and meshId;
                // wrong types throw ClassCastException.
                object = createMeshMorePanel((Activity) parameters[0], (Intent) parameters[1], (IPanelMoreView) parameters[2], (String) parameters[3]);
                break;
            case "getMeshGroupMorePanel":
                object = createMeshGroupMorePanel((Activity) parameters[0], (Intent) parameters[1], (IPanelMoreView) parameters[2], (String) parameters[3]);
                break;
            case "getMeshDevInfoModel":
                object = createMeshDevInfoModel((Activity) parameters[0], (SafeHandler) parameters[1], (String) parameters[2], (String) parameters[3]);
                break;
        }
        return object;
    }

    public MeshPanelMorePresenter createMeshMorePanel(Context context, Intent needStartIntent, IPanelMoreView panelMoreView, String meshId) {
        return new MeshPanelMorePresenter(context, needStartIntent, panelMoreView, meshId);
    }

    public MeshPanelMorePresenter2 createMeshGroupMorePanel(Context context, Intent needStartIntent, IPanelMoreView panelMoreView, String meshId) {
        return new MeshPanelMorePresenter2(context, needStartIntent, panelMoreView, meshId);
    }

    public MeshSubDevInfoModel createMeshDevInfoModel(Context context, SafeHandler mHandler, String meshId, String devId) {
        return new MeshSubDevInfoModel(context, mHandler, meshId, devId);
    }

    public void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback) {
        // A new mesh device object is built for meshId on each call.
        ITuyaBlueMeshDevice mTuyaBlueMesh = new MeshDevice(meshId);
        BlueMeshSubDevBean meshSubDev = mTuyaBlueMesh.getMeshSubDevBean(devId);
        if (meshSubDev == null) {
            // Reports failure through the callback and returns without contacting the device, so
            // the callback must not be null.
            callback.onError("13003", "device_not_exist");
            return;
        }

        // The sub-device's category comes from the cached bean, so the lookup above must succeed
        // first.
        mTuyaBlueMesh.unregisterDevice(devId, meshSubDev.getCategory(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // Errors pass through unchanged, and the device list is not refreshed.
                callback.onError(code, error);
            }
            @Override
            public void onSuccess() {
                callback.onSuccess();
                // The refresh and the event run after the caller's onSuccess, so the caller sees
                // success before other listeners learn of the removal.
                EventSender.updateDeviceList();
                TuyaSdk.getEventBus().post(new GwUpdateEventModel(devId, false, 1));
            }
        });
    }
}
