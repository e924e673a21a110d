/*
 * Edits an existing scene condition. loadTaskData parses the condition request from the
 * "extra_task_data" JSON extra and binds it to the model. submitCondition writes the newly built
 * values back onto that same request object and posts it as an update.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.base.view.IConditionListView;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;

public class ConditionEditPresenter extends ConditionListPresenter {

    /**
     * Set only by loadTaskData, so submitCondition expects loadTaskData to have run first.
     */
    protected ConditionReqBean conditionReq;
    public ConditionEditPresenter(Activity context, IConditionListView view) {
        super(context, view);
    }

    @Override
    public void loadTaskData() {
        final String taskData = activity2.getIntent().getStringExtra("extra_task_data");
        // The parsed bean is kept so its existing id stays through the edit.
        conditionReq = JSONObject.parseObject(taskData, ConditionReqBean.class);
        conditionModel.bindConditionData(conditionReq);
    }

    @Override
    protected void submitCondition() {
        ConditionTask conditionData =  buildConditionTask();
        if (conditionData != null) {
            SceneDeviceConditionWapperBean deviceConditionWapperBean = new SceneDeviceConditionWapperBean();
            SceneDeviceConditionBean deviceConditionBean = new SceneDeviceConditionBean();
            deviceConditionBean.setTitle(conditionData.getEntityName());
            deviceConditionBean.setSubTitle(conditionData.getSubTitle());
            deviceConditionWapperBean.setDeviceTaskBean(deviceConditionBean);
            // The existing request object is changed in place instead of being rebuilt, so its id
            // stays the same. Keeping the id lets the receiver match and replace the original
            // condition.
            conditionReq.setEntityId(conditionData.getEntityId());
            conditionReq.setExpr(conditionData.getExpr());
            conditionReq.setEntityName(conditionData.getEntityName());
            conditionReq.setEntitySubIds(conditionData.getEntitySubIds());
            conditionReq.setEntityType(conditionData.getEntityType());
            conditionReq.setExtraInfo(conditionData.getExtraInfo());
            deviceConditionWapperBean.setConditionReqBean(conditionReq);
            // Posted as an update, in contrast to the create presenter's add.
            EventSender.updateSceneTaskAction(deviceConditionWapperBean);
        }
    }
}
