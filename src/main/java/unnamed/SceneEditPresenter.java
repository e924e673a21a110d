/*
 * Base presenter for the scene edit screen. The subclass supplies the model through createModel
 * during construction. Registering on the SDK event bus lets task and condition events from child
 * screens reach onEvent, which changes the model and redraws the matching list. handleMessage
 * turns model results into toasts: a create, delete or modify success is also broadcast with type
 * 1, 2 or 3 and closes the screen. validateScene requires a usable name and at least one task
 * before a subclass saves.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.activity.ActionEditListActivity;
import com.tuya.smart.scene.base.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.base.activity.ConditionEditListActivity;
import com.tuya.smart.scene.base.activity.DevConditionEditListActivity;
import com.tuya.smart.scene.base.activity.SceneTaskDeviceListActivity;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.syteno.stencil.event.AddSceneConditionEvent;
import com.syteno.stencil.event.AddSceneTaskEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.AddSceneConditionEventModel;
import com.syteno.stencil.event.type.AddSceneTaskEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public abstract class SceneEditPresenter extends BasePresenter implements AddSceneConditionEvent, AddSceneTaskEvent {

    protected IBaseSceneModel model;
    protected Context context;
    protected ISceneEditView view;

    public SceneEditPresenter(Activity activity, ISceneEditView view) {
        super(activity);
        this.context = activity;
        this.view = view;
        // context and view are assigned first because createModel runs here, before any subclass
        // field is set. SceneSavePresenter passes context to its model.
        model = createModel();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Listed codes return true after handling; any other code is left to the parent.
        switch (msg.what) {
            case 1102: {
                view.showToast(R.string.ty_create_scene_succ);
                notifySceneModified((SceneReqBean) ((Result) msg.obj).getObj(), 1);
                break;
            }
            case 1103:
            case 1105:
            case 1107:
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                break;
            case 1104:
                view.showToast(R.string.ty_del_scene_succ);
                notifySceneModified((SceneReqBean) ((Result) msg.obj).getObj(), 2);
                break;
            case 1106:
                view.showToast(R.string.ty_mod_scene_succ);
                notifySceneModified((SceneReqBean) ((Result) msg.obj).getObj(), 3);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Broadcasts the change to scene lists before closing this screen.
     */
    private void notifySceneModified(SceneReqBean sceneReqBean, int type) {
        EventSender.modifySceneList(sceneReqBean, type);
        view.finishActivity();
    }

    /**
     * 进入条件选择页
     */
    public void openConditionCreate() {
        Intent intent = new Intent(context, ConditionCreateListActivity.class);
        // The cast holds because the constructor only accepts an Activity as the context.
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    /**
     * 刷新背景图片
     */
    public void refreshSceneImage() {
        view.displaySceneImage(model.getEditIcon());
    }

    /**
     * 删除场景
     */
    public void deleteScene() {
        model.deleteScene();
    }

    @Override
    public void onEvent(AddSceneTaskEventModel model) {
        // Type 2 updates an existing task; any other type adds one. The list is redrawn either
        // way.
        if (model.getType() == 2) {
            this.model.updateTask(model.getBean());
        } else {
            this.model.addTask(model.getBean());
        }

        view.updateTaskList(this.model.getTaskWrappers());
    }

    @Override
    public void onEvent(AddSceneConditionEventModel model) {
        if (model.getType() == 2) {
            this.model.updateCondition(model.getBean());
        } else {
            this.model.addCondition(model.getBean());
        }

        view.updateConditionList(this.model.getConditionWrappers());
    }

    /**
     * 添加任务动作
     */
    public void addTaskAction(SceneDeviceTaskWapperBean deviceTaskWapperBean) {
        // Removes the given task from the model and redraws the task list.
        model.removeTask(deviceTaskWapperBean);
        view.updateTaskList(model.getTaskWrappers());
    }

    /**
     * 添加条件动作
     */
    public void addConditionAction(SceneDeviceConditionWapperBean sceneDeviceConditionWapperBean) {
        // Removes the given condition from the model and redraws the condition list.
        model.removeCondition(sceneDeviceConditionWapperBean);
        view.updateConditionList(model.getConditionWrappers());
    }

    /**
     * 跳转到任务设备列表
     */
    public void openTaskDeviceList() {
        Intent intent = new Intent(context, SceneTaskDeviceListActivity.class);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    /**
     * 编辑条件
     */
    public void editCondition(SceneDeviceConditionWapperBean sceneTaskReqBean) {
        // Conditions of entity type 3 open the non-device editor with only the request JSON. All
        // others open the device editor and also pass the device id.
        if (sceneTaskReqBean.getConditionReqBean().getEntityType() == 3) {
            Intent intent = new Intent(context, ConditionEditListActivity.class);
            intent.putExtra("extra_task_data", JSONObject.toJSONString(sceneTaskReqBean.getConditionReqBean()));
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        } else {
            Intent intent = new Intent(context, DevConditionEditListActivity.class);
            intent.putExtra("extra_dev_id", sceneTaskReqBean.getDeviceTaskBean().getDevId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(sceneTaskReqBean.getConditionReqBean()));
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        }
    }

    /**
     * 编辑任务
     */
    public void editTaskAction(SceneDeviceTaskWapperBean deviceTaskWapperBean) {
        Intent intent = new Intent(context, ActionEditListActivity.class);
        intent.putExtra("extra_dev_id", deviceTaskWapperBean.getDeviceTaskBean().getDevId());
        intent.putExtra("extra_task_data", JSONObject.toJSONString(deviceTaskWapperBean.getExecutorReqBean()));
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    /**
     * 场景是否发生修改
     */
    public boolean isSceneChanged() {
        String editText = view.getSceneName();
        // The scene counts as changed when the typed name differs from the model's name or the
        // model reports its own change.
        return !editText.equals(model.getSceneName()) || model.isChanged();
    }

    protected boolean validateScene() {
        boolean checkSucc = false;
        String editText = view.getSceneName();
        // An empty or invalid name fails first; conditions are not required, only at least one
        // task.
        if (TextUtils.isEmpty(editText) ||
                AccountSwitchUtil.isInvalidName(editText)) {
            view.showToast(R.string.ty_smart_scene_error_enter_name);
        } else {
            List<SceneTaskReqBean> sceneTaskBeanArrayList = model.getTaskReqBeans();
            if (sceneTaskBeanArrayList == null
                    || sceneTaskBeanArrayList.isEmpty()) {
                view.showToast(R.string.ty_smart_scene_error_add_work);
            } else {
                checkSucc = true;
            }
        }

        return checkSucc;
    }

    /**
     * 保存场景，由子类实现
     */
    public abstract void saveScene();

    protected abstract IBaseSceneModel createModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model must extend BaseModel, or the cast that follows fails.
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) model).onDestroy();
    }
}
