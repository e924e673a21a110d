/*
 * Runs a scene once and tracks whether every action reached its device. executeScene builds one
 * wrapper per action with a starting status taken from the device, registers for data-point
 * updates, sends the execute request and sets a ten-second timeout. Each matching
 * DpUpdateEventModel sets a task to status 0, and when all tasks are at 0 the result becomes
 * success and everything is torn down. If the timeout fires first, unfinished tasks are marked 2,
 * failures are recorded and the same teardown runs; stop also ends early through that teardown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.event.DpUpdateEvent;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneReqBean;
import com.syteno.stencil.bean.SceneTaskExecuteWrapper;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.List;

public class SceneExecuteModel2 implements DpUpdateEvent {
    /**
     * Created without a Looper, this Handler binds to the looper of the thread that constructs the
     * model, so the timeout runs there; message 1 is the only code handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1: {
                    L.d("WhiteSceneExecuteModel ggg","SCENE_EXCUTE_TIME_OUT");
                    // The order matters: marking first lets collectErrorTasks inside checkFailure
                    // see timed-out tasks as status 2, and finishScene then cancels the bus
                    // registration.
                    markUnfinishedFailed();
                    checkFailure();
                    finishScene();
                    break;
                }
            }
            return false;
        }
    });
    private List<SceneTaskExecuteWrapper> tasks = new ArrayList<>();
    private SceneReqBean sceneBean;
    private SceneBusiness requester;
    private ExecuteResult result;

    /**
     * 构造函数
     *
     * @param sceneBean
     */
    public SceneExecuteModel2(SceneReqBean sceneBean) {
        this.sceneBean = sceneBean;
        requester = new SceneBusiness();
        result = new ExecuteResult();
    }

    /**
     * 检查是否失败的执行任务存在
     */
    private void checkFailure() {
        List<SceneTaskExecuteWrapper> errorSceneTaskList = collectErrorTasks();
        // State 5 is set when any task errored or any task is not at status 0. If every task is at
        // 0 on an online device, the result keeps its earlier state.
        if (errorSceneTaskList.size() > 0 || !allTasksDone()) {
            result.setFailedTasks(errorSceneTaskList);
        }
        L.d("WhiteSceneExecuteModel ggg","checkSceneFailure"+errorSceneTaskList.size());
    }

    /**
     * 将所有未成功完成的任务标记为失败
     */
    private void markUnfinishedFailed() {
        for (SceneTaskExecuteWrapper wrapper : tasks) {
            DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(wrapper.getEntityId());
            // A task becomes status 2 if it is not at 0 or if its device is missing or offline,
            // even when it had already reported 0.
            if (devBean == null || !devBean.getIsOnline() || wrapper.getStatus() != 0) {
                wrapper.setStatus(2);
            }
        }
    }
    /**
     * 执行场景
     */
    public void executeScene() {
        L.d("WhiteSceneExecuteModel ggg","executeScene");
        initTasks();
        // The callback only records errors; a true response leaves the result untouched, because
        // success is decided later from data-point updates.
        requester.executeScene(sceneBean.getId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                if (!result) {
                    SceneExecuteModel2.this.result.setError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                SceneExecuteModel2.this.result.setError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
        // The timeout is set after the request is sent, at 10 * 1000 ms, and finishScene removes
        // it if every task completes first.
        handler.sendEmptyMessageDelayed(1, 10 * 1000L);
    }

    /**
     * 初始化所有任务
     */
    private void initTasks() {
        // Clearing first lets executeScene run again on the same model without stale tasks from an
        // earlier run.
        tasks.clear();
        List<SceneTaskReqBean> actList = sceneBean.getActions();
        if (actList != null) {
            for (SceneTaskReqBean taskBean : actList) {
                SceneTaskExecuteWrapper wrapper = new SceneTaskExecuteWrapper(taskBean);
                DeviceBean devBean = TuyaUser.getDeviceInstance().getDev(wrapper.getEntityId());
                if (devBean != null) {
                    wrapper.setDevIconUrl(devBean.getIconUrl());
                    // The starting status is 3 for an online device, 1 for an offline one and 2
                    // for an unknown one, and none of these counts as done.
                    if (devBean.getIsOnline()) {
                        wrapper.setStatus(3);
                    } else {
                        wrapper.setStatus(1);
                    }
                    if (TextUtils.isEmpty(wrapper.getEntityName())) {
                        wrapper.setEntityName(devBean.getName());
                    }
                } else {
                    wrapper.setStatus(2);
                    wrapper.setDevIconUrl("");
                }
                tasks.add(wrapper);
            }
        }
        // 添加EventBus监听
        registerEventBus();
    }

    private void registerEventBus() {
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * 获取所有的出错的任务的信息
     *
     * @return
     */
    private List<SceneTaskExecuteWrapper> collectErrorTasks() {
        List<SceneTaskExecuteWrapper> errorList = new ArrayList<>();
        for (SceneTaskExecuteWrapper sceneTaskExecuteWrapper : tasks) {
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(sceneTaskExecuteWrapper.getEntityId());
            // An offline device's task is rewritten to status 1 and reported, which overrides a 2
            // set by markUnfinishedFailed. Otherwise only status-2 tasks are reported.
            if (deviceBean != null && !deviceBean.getIsOnline()) {
                sceneTaskExecuteWrapper.setStatus(1);
                errorList.add(sceneTaskExecuteWrapper);
            } else if (sceneTaskExecuteWrapper.getStatus() == 2) {
                errorList.add(sceneTaskExecuteWrapper);
            }
        }
        return errorList;
    }

    public ExecuteResult getResult() {
        return result;
    }

    /**
     * 添加执行成功的任务的状态
     *
     * @param dpUpdateEventModel
     */
    @Override
    public void onEventMainThread( DpUpdateEventModel dpUpdateEventModel) {
        for (SceneTaskExecuteWrapper sceneTaskExecuteWrapper : tasks
        ) {
            // Both the device id and the data point must match, so other updates change nothing.
            // Every task sharing that device and data point is set to 0.
            if (sceneTaskExecuteWrapper.getEntityId().equals(dpUpdateEventModel.getDevId()) &&sceneTaskExecuteWrapper.isActionsContain(dpUpdateEventModel.getDp())){
                sceneTaskExecuteWrapper.setStatus(0);
            }
            L.d("WhiteSceneExecuteModel ggg",sceneTaskExecuteWrapper.getEntityId());
        }
        L.d("WhiteSceneExecuteModel ggg","onEventMainThread: "+dpUpdateEventModel.getDp());
        checkSuccess();
        L.d("WhiteSceneExecuteModel ggg","checkSceneSuccess");
    }

    /**
     * 执行场景成功
     */
    private void checkSuccess() {
        if (allTasksDone()) {
            result.setSuccess();
            finishScene();
        }
    }

    /**
     * @return boolean 判断全部执行任务是否结束
     */
    private boolean allTasksDone() {
        // An empty task list counts as done, so a scene with no actions succeeds on the first
        // data-point update from any device.
        for (SceneTaskExecuteWrapper executeWrapper : tasks) {
            if (executeWrapper.getStatus() != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 提前停止
     */
    public void stop() {
        finishScene();
    }

    /**
     * 场景停止执行，清除之前的资源
     */
    private void finishScene() {

        L.d("WhiteSceneExecuteModel ggg","finishSceneExcute");
        // Teardown cancels the request, drops the pending timeout and unregisters from the bus, so
        // no later timeout or update reaches this model.
        requester.onDestroy();
        handler.removeMessages(1);
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 场景执行的结果
     */
    public static class ExecuteResult {
        /**
         *   1   =   失败
         *   3    =   成功
         *   4    =    无状态
         *   5    =   失败
         */
        private int state;
        private String errorMsg;
        private String errorCode;
        private List<SceneTaskExecuteWrapper> failedTasks;

        public ExecuteResult() {
            // A new result starts in state 4, where isSuccess, isError and isFinished all return
            // false.
            state = 4;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        /**
         * 执行成功
         */
        public void setSuccess() {
            state = 3;
        }

        /**
         * 执行失败
         *
         * @param errorCode
         * @param errorMsg
         */
        public void setError(String errorCode, String errorMsg) {
            // setError and setFailedTasks both overwrite state, so whichever runs last decides
            // between 1 and 5. A later setError replaces 5 with 1 while failedTasks stays set.
            state = 1;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        /**
         * 场景任务出现失败的情况下
         * @param sceneTaskExecuteWrappers
         */
        public void setFailedTasks(List< SceneTaskExecuteWrapper> sceneTaskExecuteWrappers) {
            state = 5;
            failedTasks = sceneTaskExecuteWrappers;
        }

        public List<SceneTaskExecuteWrapper> getFailedTasks() {
            return failedTasks;
        }
        /**
         * 执行成功
         *
         * @return boolean
         */
        public boolean isSuccess() {
            return state == 3;
        }
        /**
         * 执行失败
         *
         * @return boolean
         */
        public boolean isError() {
            return state == 1;
        }
        /**
         * 执行结束
         *
         * @return boolean
         */
        public boolean isFinished() {
            // Finished covers both failure states but not success, so callers check isSuccess
            // separately.
            return state == 5 || state == 1;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
