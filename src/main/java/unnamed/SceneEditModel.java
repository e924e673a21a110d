/*
 * Rebuilds an existing scene for editing. createSceneReq parses the scene JSON from the Activity
 * intent extra "scene_data", and the two wrapper builders turn its conditions and actions into
 * display beans. Each display bean copies entity id, name, display text and id from its request
 * bean, and the request bean is kept next to it. Devices found in the local cache also add an
 * icon, and an offline status when they are offline. The builders read sceneReq, so it must
 * already hold the parsed scene when they run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.List;

public class SceneEditModel extends BaseSceneModel implements IBaseSceneModel {

    public SceneEditModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    protected List<SceneDeviceConditionWapperBean> createConditionWrappers() {
        List<SceneDeviceConditionWapperBean> sceneDeviceConditionWapperBeen = new ArrayList<>();
        // Null conditions give an empty list.
        List<ConditionReqBean> conditions = sceneReq.getConditions();
        if (conditions != null) {
            for (ConditionReqBean sceneTaskReqBean : conditions) {
                SceneDeviceConditionWapperBean deviceTaskWapperBean = new SceneDeviceConditionWapperBean();
                SceneDeviceConditionBean taskBean = new SceneDeviceConditionBean();
                taskBean.setDevId(sceneTaskReqBean.getEntityId());
                taskBean.setTitle(sceneTaskReqBean.getEntityName());
                taskBean.setSubTitle(sceneTaskReqBean.getExprDisplay());
                taskBean.setTaskId(sceneTaskReqBean.getId());
                deviceTaskWapperBean.setDeviceTaskBean(taskBean);
                deviceTaskWapperBean.setConditionReqBean(sceneTaskReqBean);
                // Devices missing from the local cache keep no icon and no status text.
                DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(taskBean.getDevId());

                if (devBean != null) {
                    taskBean.setDevId(taskBean.getDevId());
                    if (!devBean.getIsOnline()) {
                        // Status text is set only for offline devices; online ones keep none.
                        taskBean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                    }
                    taskBean.setIconUrl(devBean.getIconUrl());
                }
                sceneDeviceConditionWapperBeen.add(deviceTaskWapperBean);
            }

        }
        return sceneDeviceConditionWapperBeen;
    }

    @Override
    protected List<SceneDeviceTaskWapperBean> createTaskWrappers() {
        List<SceneDeviceTaskWapperBean> sceneDeviceTaskWapperBeen = new ArrayList<>();

        // Same steps as for conditions, but the subtitle is the action display text and the
        // request bean is stored as the executor bean.
        List<SceneTaskReqBean> actions = sceneReq.getActions();
        if (actions != null) {
            for (SceneTaskReqBean sceneTaskReqBean : actions) {
                SceneDeviceTaskWapperBean deviceTaskWapperBean = new SceneDeviceTaskWapperBean();
                SceneDeviceTaskBean taskBean = new SceneDeviceTaskBean();
                taskBean.setDevId(sceneTaskReqBean.getEntityId());
                taskBean.setTitle(sceneTaskReqBean.getEntityName());
                taskBean.setSubTitle(sceneTaskReqBean.getActionDisplay());
                taskBean.setTaskId(sceneTaskReqBean.getId());
                deviceTaskWapperBean.setDeviceTaskBean(taskBean);
                deviceTaskWapperBean.setExecutorReqBean(sceneTaskReqBean);
                DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(taskBean.getDevId());
                if (devBean != null) {
                    taskBean.setDevId(taskBean.getDevId());
                    if (!devBean.getIsOnline()) {
                        taskBean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                    }
                    taskBean.setIconUrl(devBean.getIconUrl());
                }
                sceneDeviceTaskWapperBeen.add(deviceTaskWapperBean);
            }
        }
        return sceneDeviceTaskWapperBeen;
    }

    @Override
    protected SceneReqBean createSceneReq() {
        // Needs mContext to be an Activity started with the "scene_data" extra; fastjson maps that
        // JSON onto SceneReqBean.
        String jsonStr = ((Activity) mContext).getIntent().getStringExtra("scene_data");
        L.d("SceneEditModel", jsonStr);
        return JSONObject.parseObject(jsonStr, SceneReqBean.class);
    }
}
