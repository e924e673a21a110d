/*
 * Runs a Bluetooth mesh provisioning session through the SDK activator and turns its callbacks
 * into model results. Success is posted as what 50 with the sub-device bean, failure as what 51
 * with the error code and message, and intermediate steps are only logged. onDestroy has something
 * to stop only after startActivator has been called.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshActivatorListener;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

public class BlueMeshActivatorModel extends BaseModel {

    private ITuyaBlueMeshActivator activator;
    public BlueMeshActivatorModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        if (activator != null) {
            activator.stop();
        }
    }

    /**
     * 开始 配网
     * @param token token
     */
    public void startActivator(String token) {
        // Each call replaces the stored activator without stopping the previous one, so onDestroy
        // stops only the most recent one.
        activator = TuyaActivator.getInstance().newBlushMeshActivator(token, new IBlueMeshActivatorListener() {
            @Override
            public void onSuccess(BlueMeshSubDevBean blueMeshSubDevBean) {
                resultSuccess(50, blueMeshSubDevBean);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                resultError(51, errorCode, errorMsg);
            }

            @Override
            public void onStep(String step, Object devId) {
                L.d("CheckDeviceActivatorStatus", "step: " + step + "devId" + devId);
            }
        });
        activator.start();//开始配网
    }
}
