/*
 * Creates a new scene condition. loadTaskData asks the model to load the conditions that can be
 * chosen. submitCondition takes the task built by the parent class, turns it into a display bean
 * and a new request bean, and posts the pair through EventSender as an added condition.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.base.view.IConditionListView;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;

public class ConditionCreatePresenter extends ConditionListPresenter {
    public ConditionCreatePresenter(Activity context, IConditionListView view) {
        super(context, view);
    }

    @Override
    public void loadTaskData() {
        conditionModel.loadConditions();
    }

    @Override
    protected void submitCondition() {
        ConditionTask conditionData =  buildConditionTask();
        // A null task means nothing was chosen; the parent has already shown a toast, so nothing
        // is posted.
        if (conditionData != null) {
            SceneDeviceConditionWapperBean deviceConditionWapperBean = new SceneDeviceConditionWapperBean();
            SceneDeviceConditionBean deviceConditionBean = new SceneDeviceConditionBean();
            deviceConditionBean.setTitle(conditionData.getEntityName());
            deviceConditionBean.setSubTitle(conditionData.getSubTitle());
            deviceConditionWapperBean.setDeviceTaskBean(deviceConditionBean);
            ConditionReqBean sceneTaskReqBean = new ConditionReqBean();
            sceneTaskReqBean.setEntityId(conditionData.getEntityId());
            // A fresh id is made from the current millisecond time, because a created condition
            // has no id yet.
            sceneTaskReqBean.setId(String.valueOf(System.currentTimeMillis()));
            sceneTaskReqBean.setExpr(conditionData.getExpr());
            sceneTaskReqBean.setEntitySubIds(conditionData.getEntitySubIds());
            sceneTaskReqBean.setEntityName(conditionData.getEntityName());
            sceneTaskReqBean.setEntityType(conditionData.getEntityType());
            sceneTaskReqBean.setExtraInfo(conditionData.getExtraInfo());
            deviceConditionWapperBean.setConditionReqBean(sceneTaskReqBean);
            // Posted as an add event. The edit presenter posts an update event for an existing
            // condition.
            EventSender.addSceneTaskAction(deviceConditionWapperBean);
        }
    }
}
