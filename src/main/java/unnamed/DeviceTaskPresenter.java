/*
 * Creates a new scene device action. It loads the device's actions with no prior choices, and on
 * submit wraps the chosen data-point values in a fresh request aimed at this device and posts an
 * add event.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.base.view.IFuncListView;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.syteno.stencil.event.EventSender;

public class DeviceTaskPresenter extends FuncListPresenter2 {

    public DeviceTaskPresenter(Activity context, IFuncListView view) {
        super(context, view);
    }

    @Override
    public void loadData() {
       model.loadActions(devId);
    }

    @Override
    public void submit() {
         TaskDraft sceneTaskTemp = buildTaskDraft();
        L.d("onTaskClick",String.valueOf(sceneTaskTemp));
        // A null draft means nothing was chosen; buildTaskDraft has already shown a toast, so the
        // page stays open.
        if (sceneTaskTemp != null) {
            SceneDeviceTaskWapperBean bean = new SceneDeviceTaskWapperBean();
            bean.setDeviceTaskBean(createDeviceTask(sceneTaskTemp.getSubTitle()));
            SceneTaskReqBean sceneTaskReqBean = new SceneTaskReqBean();
            sceneTaskReqBean.setEntityId(devId);
            sceneTaskReqBean.setActionExecutor("dpIssue");
            // The new action's id is the current time in milliseconds, written as a decimal
            // string.
            sceneTaskReqBean.setId(String.valueOf(System.currentTimeMillis()));
            sceneTaskReqBean.setExecutorProperty(sceneTaskTemp.getParams());
            bean.setExecutorReqBean(sceneTaskReqBean);
            EventSender.addSceneTaskAction(bean);
            // 关闭本页面
            closeAndFinish();
        }

    }
}
