/*
 * Edits one device's condition. loadTaskData parses the existing request from extra_task_data and
 * has the model load the device's actions with it. submitCondition copies the built task into that
 * same request and posts it, along with the device summary, through EventSender. loadTaskData must
 * run before any submit, because submitCondition writes into conditionReq.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;

public class DeviceConditionPresenter extends ConditionListPresenter2 {
    protected ConditionReqBean conditionReq;

    public DeviceConditionPresenter(Activity context, IFuncListView view) {
        super(context, view);
    }

    @Override
    public void loadTaskData() {
        String taskData = activity.getIntent().getStringExtra("extra_task_data");
        conditionReq = JSONObject.parseObject(taskData, ConditionReqBean.class);
        model.loadConditionActionsWithExpr(devId, conditionReq);
    }

    @Override
    protected void submitCondition() {
        ConditionTask conditionData = buildConditionTask();
        // A null task means nothing was chosen; buildConditionTask has already shown a toast, and
        // no event is sent.
        if (conditionData != null) {
            SceneDeviceConditionWapperBean bean = new SceneDeviceConditionWapperBean();
            SceneDeviceConditionBean conditionBean = buildDeviceCondition(conditionData.getSubTitle());
            bean.setDeviceTaskBean(conditionBean);

            // The parsed request is changed in place, so any field not set here keeps the value it
            // had from loadTaskData.
            conditionReq.setEntityId(devId);
            conditionReq.setExpr(conditionData.getExpr());
            conditionReq.setEntitySubIds(conditionData.getEntitySubIds());
            conditionReq.setEntityType(conditionData.getEntityType());
            conditionReq.setExtraInfo(conditionData.getExtraInfo());
            bean.setConditionReqBean(conditionReq);
            EventSender.updateSceneTaskAction(bean);
        }
    }
}
