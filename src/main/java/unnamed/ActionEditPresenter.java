/*
 * Edits an existing scene device action. loadData decodes the task JSON passed in the launching
 * Intent and has the model load the device's actions against it. submit rebuilds the executor
 * properties from the current choices and posts an update event.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.syteno.stencil.event.EventSender;

public class ActionEditPresenter extends FuncListPresenter2 {
    private SceneTaskReqBean taskReq;

    public ActionEditPresenter(Activity context, IFuncListView view) {
        super(context, view);
    }

    @Override
    public void loadData() {
        String taskData = activity.getIntent().getStringExtra("extra_task_data");
        // taskReq is kept in a field because submit reuses and changes this same object, so submit
        // depends on loadData having run first.
        taskReq = JSONObject.parseObject(taskData, SceneTaskReqBean.class);
        model.loadActions(devId, taskReq);
        L.d("ActionEditListPresenter", JSONObject.toJSONString(taskReq));
    }

    @Override
    public void submit() {
        TaskDraft sceneTaskTemp = buildTaskDraft();
        if (sceneTaskTemp != null) {
            SceneDeviceTaskWapperBean bean = new SceneDeviceTaskWapperBean();
            bean.setDeviceTaskBean(createDeviceTask(sceneTaskTemp.getSubTitle()));
            taskReq.setExecutorProperty(sceneTaskTemp.getParams());
            bean.setExecutorReqBean(taskReq);
            EventSender.updateSceneTaskAction(bean);
            // 关闭本页面
            closeAndFinish();
        }
    }
}
