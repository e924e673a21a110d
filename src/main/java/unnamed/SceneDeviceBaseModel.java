/*
 * Holds the device list shared by scene device pickers. Subclasses start a request with
 * deviceListListener. On success it replaces the list contents and sends message 909 to the
 * handler; on failure it sends a failure message 910 built from the response. getDeviceList
 * returns the same list object on every call, so it shows the latest successful load and is empty
 * before any load.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.model.ISceneDeviceListModel;
import com.syteno.stencil.bean.SceneDevBean;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SceneDeviceBaseModel extends BaseModel implements ISceneDeviceListModel {

    protected SceneBusiness repository = new SceneBusiness();
    private List<SceneDevBean> devices = new ArrayList<>();

    protected Business.ResultListener<ArrayList<SceneDevBean>> deviceListListener = new Business.ResultListener<ArrayList<SceneDevBean>>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, ArrayList<SceneDevBean> gwDevResps, String s) {
            mHandler.sendMessage(MessageUtil.getCallFailMessage(910, businessResponse));
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneDevBean> gwDevResps, String s) {
            // Cleared and refilled in place, so a list the view already holds sees the new
            // devices.
            devices.clear();
            devices.addAll(gwDevResps);
            mHandler.sendEmptyMessage(909);
        }
    };

    public SceneDeviceBaseModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        repository.onDestroy();
    }

    @Override
    public List<SceneDevBean> getDeviceList() {
        return devices;
    }


}
