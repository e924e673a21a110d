/*
 * Drives mesh device pairing for a configuration screen. The constructor reads the found devices
 * and the mesh name from the fragment's arguments, and startConfig() passes them, the first stored
 * mesh's id and password, and the Wi-Fi credentials to an activator. The activator's listener
 * collects each reported sub-device into meshBeans and then, through its onStart callback, either
 * reports failure or reports the first collected device as added. Each outcome ends in an
 * EventSender page-change event, and onDestroy() stops the activator if one was started.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivator;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;

public class MeshBindDevicePresenter extends BaseBindPresenter implements DeviceConfigStatusEvent {

    /**
     * Devices found in an earlier step, passed in under the INTENT_CONFIG_FOUND_DEVICE argument;
     * startConfig() calls size() on it, so the argument must be present.
     */
    private ArrayList<SearchDeviceBean> searchDevices;
    private String meshName;
    /**
     * Grows by one entry per sub-device the activator reports and is never cleared, so a repeated
     * startConfig() keeps earlier entries.
     */
    private ArrayList<MeshUiBean> meshBeans = new ArrayList<>();
    /**
     * Stays null until startConfig() runs, which is why onDestroy() checks it before stopping.
     */
    private ITuyaBlueMeshActivator activator;

    public MeshBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
        // Calls getArguments() without a null check, so the fragment must be created with an
        // arguments bundle.
        searchDevices = fragment.getArguments().getParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE");
        meshName = fragment.getArguments().getString("INTENT_CONFIG_MESH_NAME");
    }

    @Override
    public void startConfig() {
        super.startConfig();
        L.e("MeshBindDevicePresenter kestrel", "startConfig:" + ssid + " " + searchDevices.size());
        L.e("MeshBindDevicePresenter kestrel", JSONObject.toJSONString(searchDevices));
        L.e("MeshBindDevicePresenter kestrel", "meshName: " + meshName);

        ActivatorBuilder2 tuyaBlueMeshActivatorBuilder = new ActivatorBuilder2()
                .setMeshId(getMeshBean().getMeshId())
                .setMeshPassword(getMeshBean().getPassword())
                .setWifiSsid(ssid)
                .setWifiPassword(password)
                .setUuid("1234234")
                .setSearchDeviceBeans(searchDevices)
                .setVersion("2.2")
                .setMeshName(meshName)
                .setListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSubDeviceFound(BlueMeshSubDevBean subDevBean) {
                        L.d("MeshBindDevicePresenter kestrel", "startConfig  success");
                        // Converts the SDK sub-device into the UI bean that onDeviceAdded() later
                        // hands to the next page.
                        MeshUiBean bean = new MeshUiBean(subDevBean.getName(), subDevBean.getDevId(), subDevBean.getIconUrl(), subDevBean.getNodeId());
                        meshBeans.add(bean);
                        onDeviceFound(subDevBean.getDevId());
                        onBindSuccess(subDevBean.getDevId());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        L.d("MeshBindDevicePresenter kestrel", "errorCode: " + errorCode + " errorMsg: " + errorMsg);

                    }

                    @Override
                    public void onStart() {
                        L.d("MeshBindDevicePresenter kestrel", "subDevBean onFinish: ");
                        // With nothing collected this calls onConfigFailure("", ""), and because
                        // "" is not "1007" the failure page (2) is sent at once rather than after
                        // a delay.
                        if (meshBeans.size() == 0) {
                            onConfigFailure("", "");
                        } else {
                            onDeviceAdded(meshBeans.get(0).getDeviceId());
                        }
                    }
                });

        activator = BlueMeshActivatorManager.getInstance().newActivator(tuyaBlueMeshActivatorBuilder);
        activator.start();

    }

    @Override
    protected void onDeviceFound(String devId) {
        super.onDeviceFound(devId);
    }

    @Override
    protected void onBindSuccess(String devId) {
        super.onBindSuccess(devId);

    }


    @Override
    protected void onDeviceAdded(final String devId) {
        super.onDeviceAdded(devId);

        // The 2500 ms delay holds the current page before page 1 receives every collected bean
        // under INTENT_CONFIG_ADD_DEVICE, not only the devId passed in.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle putBundle = new Bundle();
                putBundle.putParcelableArrayList("INTENT_CONFIG_ADD_DEVICE", meshBeans);
                EventSender.sendDevConfigChangePage(1, putBundle);
            }
        }, 2500);
    }

    @Override
    protected void onConfigFailure(String errorCode, String error) {
        L.d("MeshBindDevicePresenter kestrel", "onConfigFailure");
        // Error code "1007" moves to page 1 after 2500 ms, the same page a success leads to; every
        // other code, including the empty one from onStart, moves to page 2 immediately.
        if ("1007".equals(errorCode)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventSender.sendDevConfigChangePage(1);
                }
            }, 2500);
        } else {
            EventSender.sendDevConfigChangePage(2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activator != null) {
            activator.stop();
        }
    }

    @Override
    public int getConfigType() {
        return TuyaConfigTypeEnum.EZ.getType();
    }

    @Override
    protected void onConfigFinished() {
        EventSender.sendDevConfigChangePage(5);
    }


    /**
     * Always uses the first mesh in the SDK's list, so at least one mesh must exist before
     * startConfig() runs.
     */
    public BlueMeshBean getMeshBean() {
        return TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0);

    }


}
