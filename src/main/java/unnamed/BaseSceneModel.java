/*
 * Base for editing one scene, holding a request bean plus task and condition wrapper lists that
 * subclasses supply through three factory methods during construction. Editing tasks and
 * conditions only changes the local lists and sets a dirty flag. updateScene then writes the name
 * and the request forms of both lists into the request bean and sends it. Delete, create and
 * update go through SceneBusiness and report through resultSuccess and resultError, with one
 * success code and one failure code per operation. Adding or updating a condition keeps the
 * condition list to a single entry.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.syteno.stencil.bean.ConditionExtraInfoBean;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSceneModel extends BaseModel implements IBaseSceneModel {

    /**
     * Set by every edit method and by updateScene and never cleared here, so isChanged stays true
     * after the first edit.
     */
    private boolean dirty = false;
    protected SceneReqBean sceneReq;
    protected SceneBusiness business;

    private List<SceneDeviceTaskWapperBean> taskWrappers;
    private List<SceneDeviceConditionWapperBean> conditionWrappers;

    /**
     * The abstract factories run inside this constructor, before any subclass field initializers
     * or constructor body, so overrides must not rely on the subclass's own fields.
     */
    public BaseSceneModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        // Created first so that createTaskWrappers and createConditionWrappers may read sceneReq.
        sceneReq = createSceneReq();
        business = new SceneBusiness();

        taskWrappers = createTaskWrappers();
        conditionWrappers = createConditionWrappers();
    }

    protected abstract SceneReqBean createSceneReq();

    protected abstract List<SceneDeviceTaskWapperBean> createTaskWrappers();

    protected abstract List<SceneDeviceConditionWapperBean> createConditionWrappers();

    @Override
    public List<SceneDeviceTaskWapperBean> getTaskWrappers() {
        return taskWrappers;
    }

    @Override
    public void updateTask(SceneDeviceTaskWapperBean wrapper) {
        dirty = true;
        int len = taskWrappers.size();
        for (int i = 0; i < len; i++) {
            SceneDeviceTaskWapperBean bean = taskWrappers.get(i);
            // TextUtils.equals treats two null ids as equal; only the first match is replaced, and
            // with no match the list is unchanged although dirty is still set.
            if (TextUtils.equals(wrapper.getExecutorReqBean().getId(), bean.getExecutorReqBean().getId())) {
                taskWrappers.set(i, wrapper);
                break;
            }
        }
    }

    @Override
    public void removeTask(SceneDeviceTaskWapperBean wapperBean) {
        dirty = true;
        // Removal relies on the wrapper's equals; a wrapper that is not found still marks the
        // model dirty.
        taskWrappers.remove(wapperBean);
    }

    @Override
    public void addTask(SceneDeviceTaskWapperBean wrapper) {
        dirty = true;
        taskWrappers.add(wrapper);
    }


    @Override
    public String getEditIcon() {
        return sceneReq.getEditIcon();
    }

    @Override
    public void deleteScene() {
        // Uses the id currently held in sceneReq; success reports 1104 with this model's sceneReq,
        // failure 1105 with the server's error code and message.
        business.deleteScene(sceneReq.getId(), new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                resultError(1105, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                resultSuccess(1104, sceneReq);
            }
        });
    }

    @Override
    public String getSceneName() {
        // A null name is returned as an empty string.
        return sceneReq.getName() == null ? "" : sceneReq.getName();
    }

    @Override
    public void createScene(SceneReqBean sceneReqBean) {
        // Sends the bean it is given rather than sceneReq, and touches neither the dirty flag nor
        // the lists; success passes on the bean the server returns.
        business.createScene(sceneReqBean, new Business.ResultListener<SceneReqBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneReqBean aBoolean, String s) {
                resultError(1103, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneReqBean aBoolean, String s) {
                resultSuccess(1102, aBoolean);
            }
        });
    }


    @Override
    public void updateScene(String name) {
        // Name, actions and conditions must be written before the call so that the request carries
        // the current list contents.
        dirty = true;
        sceneReq.setName(name);
        sceneReq.setActions(getTaskReqBeans());
        sceneReq.setConditions(getConditionReqBeans());

        business.updateScene(sceneReq, new Business.ResultListener<SceneReqBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneReqBean aBoolean, String s) {
                resultError(1107, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneReqBean aBoolean, String s) {
                // Passes the returned bean; sceneReq itself is not replaced with it.
                resultSuccess(1106, aBoolean);
            }
        });

    }


    @Override
    public List<SceneTaskReqBean> getTaskReqBeans() {
        // Yields an empty list when there are no tasks.
        List<SceneTaskReqBean> sceneTaskReqBeen = new ArrayList<>();
        for (SceneDeviceTaskWapperBean wapperBean : taskWrappers) {
            // The request gets a copy without the id; the task keeps its id, which updateTask
            // matches on.
            SceneTaskReqBean executorReqBean = JSON.parseObject(
                    JSON.toJSONString(wapperBean.getExecutorReqBean()), SceneTaskReqBean.class);
            executorReqBean.setId(null);
            sceneTaskReqBeen.add(executorReqBean);
        }
        return sceneTaskReqBeen;
    }

    @Override
    public void removeCondition(SceneDeviceConditionWapperBean wapperBean) {
        dirty = true;
        conditionWrappers.remove(wapperBean);
    }


    @Override
    public void updateCondition(SceneDeviceConditionWapperBean wrapperBean) {
        dirty = true;
        // Update and add both clear first, so at most one condition is held after either call;
        // removeCondition can leave none.
        conditionWrappers.clear();
        conditionWrappers.add(wrapperBean);
    }

    @Override
    public void addCondition(SceneDeviceConditionWapperBean wrapper) {
        dirty = true;
        conditionWrappers.clear();
        conditionWrappers.add(wrapper);
    }

    @Override
    public List<ConditionReqBean> getConditionReqBeans() {
        List<ConditionReqBean> conditionReqBeanArrayList = new ArrayList<>();
        for (SceneDeviceConditionWapperBean wapperBean : conditionWrappers) {
            // Unlike tasks, the condition bean is not copied, so clearing the id and filling in
            // extra info below change the held wrappers themselves.
            ConditionReqBean conditionReqBean = wapperBean.getConditionReqBean();

            conditionReqBean.setId(null);
            // Only a missing extra info is filled in with the current temperature unit; existing
            // extra info is kept even if its unit is null.
            if (conditionReqBean.getExtraInfo() == null) {
                ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
                extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
                conditionReqBean.setExtraInfo(extraInfoBean);
            }
            conditionReqBeanArrayList.add(conditionReqBean);
        }
        return conditionReqBeanArrayList;
    }

    @Override
    public SceneReqBean getSceneReq() {
        return sceneReq;
    }

    @Override
    public List<SceneDeviceConditionWapperBean> getConditionWrappers() {
        return conditionWrappers;
    }

    @Override
    public boolean isChanged() {
        return dirty;
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

}
