/*
 * Reuses SceneEditModel but turns deleteScene into a scene state update: it sends the scene's code
 * through business.updateSceneState. Success reports 1104 with the scene request, and failure
 * reports 1105 with the error; the Boolean in the response is not read.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

public class SceneStateModel extends SceneEditModel {
    public SceneStateModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void deleteScene() {
        business.updateSceneState(sceneReq.getCode(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean bean, String tag) {
                resultError(1105, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean bean, String tag) {
                resultSuccess(1104, sceneReq);
            }
        });
    }
}
