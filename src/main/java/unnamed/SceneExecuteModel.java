/*
 * Tracks the run of a scene's actions: there is one wrapper per action, and it is marked
 * successful when the event bus reports a matching data point update from that action's device.
 * The constructor registers on the SDK event bus and onDestroy unregisters, so each model must be
 * destroyed to stop receiving events. Wrappers are built lazily on the first getExecuteWrappers
 * call, and events arriving before that find an empty list. checkTimeouts later flags wrappers
 * whose device is online but has not confirmed.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.event.DpUpdateEvent;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.scene.base.model.ISceneExecuteModel;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneExecuteModel extends BaseModel implements DpUpdateEvent, ISceneExecuteModel {

    private List<SceneTaskExecuteWrapper> executeWrappers;
    private SceneReqBean sceneReq;

    public SceneExecuteModel(Context context, SafeHandler handler, SceneReqBean sceneReq) {
        super(context, handler);
        this.sceneReq = sceneReq;
        executeWrappers = new ArrayList<>();
        TuyaSmartSdk.getEventBus().register(this);
    }

    /**
     * 返回状态集合
     *
     * @return 状态集合
     */
    @Override
    public List<SceneTaskExecuteWrapper> getExecuteWrappers() {
        // Built only while the list is empty; a scene with no actions leaves it empty, so the
        // build is tried again on each call.
        if (executeWrappers.isEmpty()) {
            List<SceneTaskReqBean> actList = sceneReq.getActions();
            if (actList != null) {
                for (SceneTaskReqBean taskBean : actList) {
                    SceneTaskExecuteWrapper wrapper = new SceneTaskExecuteWrapper(taskBean);
                    wrapper.setExecuteSuccess(false);
                    DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(wrapper.getEntityId());
                    if (devBean != null) {
                        wrapper.setDevIconUrl(devBean.getIconUrl());
                        wrapper.setOnline(devBean.getIsOnline());
                    } else {
                        // Unknown devices get an empty icon URL, and their online flag is not set
                        // here.
                        wrapper.setDevIconUrl("");
                    }
                    executeWrappers.add(wrapper);
                }
            }
        }
        return executeWrappers;
    }

    /**
     * 监听DP点状态变化，刷新数据和状态
     *
     * @param eventModel eventModel
     */
    @Override
    public void onEventMainThread(DpUpdateEventModel eventModel) {
        for (SceneTaskExecuteWrapper executeWrapper : executeWrappers) {
            // A matching device id and data point marks the wrapper and sends 909 with its index,
            // e.g. 1 for the second action. A repeated update sends the message again.
            if (executeWrapper.getEntityId().equals(eventModel.getDevId())) {
                if (executeWrapper.isActionsContain(eventModel.getDp())) {
                    executeWrapper.setExecuteSuccess(true);
                    mHandler.sendMessage(MessageUtil.getMessage(909, executeWrappers.indexOf(executeWrapper)));
                }
            }
        }
    }

    @Override
    public boolean checkTimeouts() {
        boolean needUpdateView = false;
        if (executeWrappers != null) {
            for (SceneTaskExecuteWrapper wrapper : executeWrappers) {
                DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(wrapper.getEntityId());
                // Only wrappers whose device is online and not yet confirmed are flagged; offline
                // or unknown devices are skipped. Returns true if any wrapper was flagged in this
                // call.
                if (devBean != null && devBean.getIsOnline() && !wrapper.isExecuteSuccess()) {
                    needUpdateView = true;
                    wrapper.setTimeOut(true);
                }
            }
        }
        return needUpdateView;
    }


    /**
     * 获取场景名称
     */
    @Override
    public String getSceneName() {
        return sceneReq.getName();
    }


    @Override
    public void updateScene(SceneReqBean sceneReqBean) {

    }

    /**
     * 释放 model 资源
     */
    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
    }
}
