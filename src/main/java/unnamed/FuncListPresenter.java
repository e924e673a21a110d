/*
 * Builds a function condition for a single device. loadTaskData loads the condition actions for
 * devId through the parent's model. On submit it wraps the built task with a device display bean
 * and posts a new request, keyed by devId, as an added condition.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.base.view.IFuncListView;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;

public class FuncListPresenter extends ConditionListPresenter2 {

    public FuncListPresenter(Activity context, IFuncListView view) {
        super(context, view);
    }

    @Override
    public void loadTaskData() {
        model.loadConditionActions(devId);
    }

    @Override
    protected void submitCondition() {
        ConditionTask conditionData =  buildConditionTask();
        if (conditionData != null) {
            SceneDeviceConditionWapperBean deviceConditionWapperBean = new SceneDeviceConditionWapperBean();
            // The display bean is built by the parent from the subtitle only.
            deviceConditionWapperBean.setDeviceTaskBean(buildDeviceCondition(conditionData.getSubTitle()));
            ConditionReqBean sceneTaskReqBean = new ConditionReqBean();
            // The entity id comes from the presenter's devId, not from the built task, and the
            // request id is a fresh millisecond timestamp.
            sceneTaskReqBean.setEntityId(devId);
            sceneTaskReqBean.setId(String.valueOf(System.currentTimeMillis()));
            sceneTaskReqBean.setExpr(conditionData.getExpr());
            sceneTaskReqBean.setEntitySubIds(conditionData.getEntitySubIds());
            sceneTaskReqBean.setEntityType(conditionData.getEntityType());
            deviceConditionWapperBean.setConditionReqBean(sceneTaskReqBean);
            EventSender.addSceneTaskAction(deviceConditionWapperBean);
        }
    }
}
