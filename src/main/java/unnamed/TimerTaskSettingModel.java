/*
 * Creates and edits the timers of one device task through TuyaTimerManager, turning the timer bean
 * into the instruction string the SDK takes. Each call wraps the bean's value and time in a single
 * DpTimerBean, serializes the one-item list to JSON with fastjson, and sends it with the task
 * name, device id and loops. Results go to the presenter's handler: 12 and 13 for add, 14 and 15
 * for update, with each failure carried in a Result.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.sdk.TuyaTimerManager;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.bean.DpTimerBean;

import java.util.ArrayList;

/**
 * 设备定时设置（定时创建、更新业务逻辑处理）
 */

public class TimerTaskSettingModel extends BaseModel implements IAlarmSettingModel {

    /**
     * Created in the constructor and shared by add and update.
     */
    private TuyaTimerManager timerManager;

    /**
     * Fixed for each instance; timers are added and edited within this task only.
     */
    private String taskName;

    public TimerTaskSettingModel(Context context, SafeHandler mSafeHandler, String taskName) {
        super(context, mSafeHandler);
        this.timerManager = new TuyaTimerManager();
        this.taskName = taskName;
    }

    @Override
    public void addAlarmTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();

        ArrayList<DpTimerBean> instruct = new ArrayList<>();
        DpTimerBean dpTimerBean = new DpTimerBean();
        // The bean's value must hold the text of a JSON object; it is parsed so it nests in the
        // instruction as an object rather than as a quoted string. For example, a value of
        // {"1":true} becomes the dps of the single list item, next to the bean's time.
        dpTimerBean.setDps(JSONObject.parseObject(alarmTimerBean.getValue()));
        dpTimerBean.setTime(alarmTimerBean.getTime());
        instruct.add(dpTimerBean);
        // The bean's loops string is sent as it is, and the instruction list always holds exactly
        // one entry.
        timerManager.addTimer(this.taskName, alarmTimerWrapperBean.getDevId(), alarmTimerBean.getLoops(), JSON.toJSONString(instruct),
                new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        //添加成功
                        Message msg = new Message();
                        msg.what = 12;
                        // The caller's bean is returned unchanged; no id from the SDK is stored in
                        // it.
                        msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        //添加失败
                        Result result = new Result();
                        result.errorCode = errorCode;
                        result.error = errorMessage;

                        Message msg = new Message();
                        // Error code and message from the SDK are copied into a Result so the
                        // handler reads failures the same way as in the other models.
                        msg.what = 13;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    @Override
    public void updateAlarmTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();

        ArrayList<DpTimerBean> instruct = new ArrayList<>();
        DpTimerBean dpTimerBean = new DpTimerBean();
        dpTimerBean.setDps(JSONObject.parseObject(alarmTimerBean.getValue()));
        dpTimerBean.setTime(alarmTimerBean.getTime());
        instruct.add(dpTimerBean);

        // The bean's group id is used as the timer id, which is the slot where
        // DeviceTimerTaskModel stores the SDK timer id, so edited beans should come from that
        // list.
        timerManager.updateTimerStatus(this.taskName, alarmTimerWrapperBean.getDevId(), alarmTimerBean.getGroupId(), alarmTimerBean.getLoops(),
                JSON.toJSONString(instruct), new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        Message msg = new Message();
                        msg.what = 14;
                        // The caller's bean is returned under code 14, which only update success
                        // uses.
                        msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        //设置失败
                        Result result = new Result();
                        result.errorCode = errorCode;
                        result.error = errorMessage;

                        Message message = new Message();
                        // Code 15 marks an update failure, keeping it apart from the add failure
                        // code 13.
                        message.what = 15;
                        message.obj = result;
                        mHandler.sendMessage(message);
                    }
                });
    }

    @Override
    public void onDestroy() {

    }
}
