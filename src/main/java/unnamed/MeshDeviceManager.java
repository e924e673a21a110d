/*
 * Adds a batch of found Bluetooth devices to the first mesh in the SDK's list. startAddMesh builds
 * an activator from that mesh's id, password and code, with a timeout that grows with the number
 * of devices. Each sub-device that joins is stored and posted as result 19, and the activator's
 * onStart is posted as 22. stopActivator and onDestroy both clear BlueMeshDeviceCache and stop the
 * activator.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivator;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.bluemesh.model.IAddMeshModel;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import java.util.ArrayList;

public class MeshDeviceManager extends BaseModel implements IAddMeshModel {

    private ITuyaBlueMeshActivator activator;
    /**
     * Holds the sub-devices that joined during this run; getSubDevices returns this same list.
     */
    private ArrayList<BlueMeshSubDevBean> subDevices = new ArrayList<>();
    private ArrayList<SearchDeviceBean> foundDevices = new ArrayList<>();
    /**
     * Starts as a separate list with the same entries as foundDevices; only foundDevices goes to
     * the builder.
     */
    private ArrayList<SearchDeviceBean> candidateDevices = new ArrayList<>();
    private String defaultMeshName = "yp_mesh_1";

    public MeshDeviceManager(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> searchDeviceBeans) {
        super(context, safeHandler);
        foundDevices.addAll(searchDeviceBeans);
        candidateDevices.addAll(searchDeviceBeans);
    }


    @Override
    public void onDestroy() {
        // Unlike stopActivator, this keeps the activator reference after stopping it.
        subDevices.clear();
        if (activator != null) {
            BlueMeshDeviceCache.getInstance().clear();
            activator.stop();
        }
    }

    public void stopActivator() {
        if (activator != null) {
            BlueMeshDeviceCache.getInstance().clear();
            activator.stop();
            // Dropping the reference makes a second call do nothing.
            activator = null;
        }
    }

    public BlueMeshBean getBlueMeshBean() {
        return TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0);
    }

    public void startAddMesh() {
        L.d("AddMeshDeviceModel jdoe", "addMeshDevice :" + getBlueMeshBean().getCode() + "  pw:" + getBlueMeshBean().getMeshId());
        /**
         * 一个设备配网为100s，超过5个设备，每个设备再额外增加10s时长
         */
        int defaultSearchTime = 100;
        // The timeout is 100 s plus 10 s for each device beyond five: 8 devices give 100 + 3 × 10
        // = 130 s, while 5 or fewer stay at 100 s.
        if (foundDevices.size() > 5) {
            defaultSearchTime += (foundDevices.size() - 5) * 10;
        }
        ActivatorBuilder2 builder =
                new ActivatorBuilder2().setMeshId(getBlueMeshBean().getMeshId())
                        .setMeshPassword(getBlueMeshBean().getPassword())
                        .setUuid("1234234")
                        .setSearchDeviceBeans(foundDevices)
                        .setVersion("1.0")
                        .setMeshName(getBlueMeshBean().getCode())
                        .setTimeOut(defaultSearchTime)
                        .setListener(new ITuyaBlueMeshActivatorListener() {
                            @Override
                            public void onSubDeviceFound(BlueMeshSubDevBean subDevBean) {
                                L.d("AddMeshDeviceModel jdoe", "subDevBean onSuccess: " + subDevBean.getName());
                                subDevices.add(subDevBean);
                                resultSuccess(19, null);
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                // Failures are only logged; no result is posted for them.
                                L.d("AddMeshDeviceModel jdoe", "config mesh error" + errorCode + " " + errorMsg);

                            }

                            @Override
                            public void onStart() {
                                L.d("AddMeshDeviceModel jdoe", "config mesh onFinish： ");
                                resultSuccess(22, null);
                            }
                        });

        activator = BlueMeshActivatorManager.getInstance().newActivator(builder);
        activator.start();
    }

    public ArrayList<BlueMeshSubDevBean> getSubDevices() {
        return subDevices;
    }

    public ArrayList<SearchDeviceBean> getCandidateDevices() {
        return candidateDevices;
    }

    public String getMeshCode() {
        Log.e("AddMeshDeviceModel jdoe", "code:" + getBlueMeshBean().getCode());
        return getBlueMeshBean().getCode();
    }
}
