/*
 * Loads, deletes and switches the timers of one device task through TuyaTimerManager, and reports
 * each outcome to the presenter's handler as an Android Message. The task name and device id are
 * fixed at construction and passed to every SDK call, so one instance serves one task on one
 * device. Loaded SDK timers are copied into AlarmTimerBean objects whose group id slot holds the
 * SDK timer id. The remove and status calls read that id back, so beans given to them should come
 * from loadAlarmTimers.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.sdk.TuyaTimerManager;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备定时（定时任务）业务逻辑类
 */

public class DeviceTimerTaskModel extends BaseModel implements IAlarmModel {

    /**
     * One SDK manager per model, and every call in this class goes through it.
     */
    private TuyaTimerManager timerManager = new TuyaTimerManager();

    /**
     * Task name sent with each SDK call; timers outside this task are neither listed nor changed.
     */
    private String taskName;

    private String devId;

    public DeviceTimerTaskModel(Context context, SafeHandler mSafeHandler, String taskName, String devId) {
        super(context, mSafeHandler);
        this.taskName = taskName;
        this.devId = devId;
    }

    @Override
    public void loadAlarmTimers(String mGwId) {
        // The gateway id argument is not passed on; the lookup uses only the task name and device
        // id given to the constructor.
        timerManager.getTimerWithTask(this.taskName, this.devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();
                List<Timer> timerList = timerTask.getTimerList();
                // A null or empty timer list still reaches the success message below with an empty
                // list, so the view receives a refresh either way.
                if(timerList != null && !timerList.isEmpty()){
                    for (int i = 0; i < timerList.size(); i++) {
                        Timer timer = timerList.get(i);
                        AlarmTimerBean alarmTimerBean = new AlarmTimerBean();
                        alarmTimerBean.setLoops(timer.getLoops());
                        alarmTimerBean.setValue(timer.getValue());
                        alarmTimerBean.setTime(timer.getTime());
                        alarmTimerBean.setStatus(timer.getStatus());
                        // The SDK timer id is stored in the group id slot; remove and status
                        // updates send getGroupId() back to the SDK as the timer id.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        bizResult.add(alarmTimerBean);
                    }
                }

                //加载成功
                Message msg = new Message();
                // On success the list travels in the bundle under key_refresh_data, while the
                // error path sends code 100 with a Result in obj, so the handler must read each
                // code from its own place.
                msg.what = 99;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("key_refresh_data", bizResult);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMessage;

                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void removeAlarmTimer(final AlarmTimerBean alarmTimerBean) {
        timerManager.removeTimer(this.taskName, this.devId, alarmTimerBean.getGroupId(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                // The same bean that was passed in is sent back, so the handler knows which row
                // was removed.
                Message msg = MessageUtil.getMessage(97, alarmTimerBean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Message msg = MessageUtil.getCallFailMessage(98, errorCode, errorMessage);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void updateAlarmTimerStatus(final AlarmTimerBean alarmTimerBean, final int status) {
        // The int status becomes a boolean: only 1 turns the timer on, and 0 or any other value
        // turns it off.
        timerManager.operateTimer(this.taskName, this.devId, alarmTimerBean.getGroupId(), status == 1, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                // The bean is changed only after the SDK confirms; on failure, code 96 carries the
                // unchanged bean so the view can restore its switch.
                alarmTimerBean.setStatus(status);
                Message msg = MessageUtil.getMessage(95, alarmTimerBean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Message msg = MessageUtil.getCallFailMessage(96, errorCode, errorMessage, alarmTimerBean);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
