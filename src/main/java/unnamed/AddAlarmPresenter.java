/*
 * Drives the add/edit alarm screen. On construction it marks each data point's selected option
 * from the stored timer value, then pushes the data-point list and the 12/24-hour mode to the
 * view. It also picks a settings model that reports back through mHandler. Repeat days come from
 * AlarmOptionActivity and reach onActivityResult, which writes them into the timer's loops. submit
 * then writes the time and chosen values into the shared alarmWrapper and hands it to saveAlarm or
 * updateAlarm; model replies reach handleMessage, where success publishes a timer event and closes
 * the activity and failure shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AddAlarmPresenter extends BasePresenter {
    private IAlarmSettingModel model;
    private IAddAlarmView view;
    /**
     * Holds the timer being edited; restoreSelection, submit and onActivityResult all change its
     * AlarmTimerBean and data-point beans in place.
     */
    private AlarmTimerWrapperBean alarmWrapper;

    protected Activity activity;

    public AddAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean alarmTimerWrapperBean, String taskName) {
        this.activity = activity;
        this.view = view;
        this.alarmWrapper = alarmTimerWrapperBean;
        // Runs before view.update so the view receives the beans with realSelected already
        // restored.
        restoreSelection();
        view.update(alarmWrapper.getAlarmDpBeanList());
        // An empty or null taskName selects the gateway settings model; otherwise the timer-task
        // model is built for that task name.
        if (TextUtils.isEmpty(taskName)) {
            model = new GwAlarmSettingModel(activity, mHandler);
        } else {
            model = new TimerTaskSettingModel(activity, mHandler, taskName);
        }
        refreshTimeMode();
    }

    private void refreshTimeMode() {
        if (AccountSwitchUtil.is12HourMode(activity)) {
            view.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_12);
        } else {
            view.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_24);
        }
    }

    private void restoreSelection() {
        // Mode 0 (new timer) skips restoring, and any other mode restores from the stored JSON
        // value. With no schema for the device nothing is restored, and each bean keeps its
        // current realSelected.
        if (alarmWrapper.getMode() != 0) {
            Map<String, SchemaBean> map = TuyaSmartDevice.getInstance().getSchema(alarmWrapper.getGwId(), alarmWrapper.getDevId());
            if (map == null) return;
            // The timer value is a JSON object keyed by data-point id, parsed with fastjson into a
            // plain map.
            Map<String, Object> data = JSONObject.parseObject(alarmWrapper.getAlarmTimerBean().getValue(), new TypeReference<Map<String, Object>>() {
            });
            Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                SchemaBean schemaBean = map.get(key);
                Object value = entry.getValue();
                for (AlarmDpBean dpBean : alarmWrapper.getAlarmDpBeanList()) {
                    // For a matching data point, the stored value is compared with each range key
                    // using the type its schema names, and a matching index becomes realSelected.
                    // Example: stored {"1":true} with rangeKeys [true, false] gives realSelected
                    // 0. If several keys match, the last index wins; if none match, the selection
                    // stays as it was. Schema types other than bool, enum, string and value are
                    // left alone.
                    if (dpBean.getDpId().equals(key)) {
                        List<Object> rangeKeys = dpBean.getRangeKeys();
                        dpBean.getRangeValues();
                        if (StringUtils.equals(schemaBean.getSchemaType(), "bool")) {
                            boolean realValue = (boolean) value;
                            for (int i = 0; i < rangeKeys.size(); i++) {
                                Boolean key1 = (Boolean) rangeKeys.get(i);
                                if (key1 != null && key1 == realValue) {
                                    dpBean.setRealSelected(i);
                                }
                            }
                        } else if (StringUtils.equals(schemaBean.getSchemaType(), "enum") || StringUtils.equals(schemaBean.getSchemaType(), "string")) {
                            String realValue = (String) value;
                            for (int i = 0; i < rangeKeys.size(); i++) {
                                String key1 = (String) rangeKeys.get(i);
                                if (StringUtils.equals(key1, realValue)) {
                                    dpBean.setRealSelected(i);
                                }
                            }
                        } else if (StringUtils.equals(schemaBean.getSchemaType(), "value")) {
                            int realValue = (int) value;
                            for (int i = 0; i < rangeKeys.size(); i++) {
                                Integer key1 = (Integer) rangeKeys.get(i);
                                if (key1 != null && key1 == realValue) {
                                    dpBean.setRealSelected(i);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    public void startChooseDay(String days) {
        // onActivityResult checks for request code 1001, and the current loops string is passed so
        // the day picker starts from it.
        Intent intent = new Intent(activity, AlarmOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", days);
        intent.putExtra("mode", "mode_choose_day");
        intent.putExtra("extra_title_background_color", view.getTitleSegmentColor());
        ActivityUtils.startActivityForResult(activity, intent, 1001, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 12 and 14 carry the saved AlarmTimerBean and finish the screen, while 13 and 15
        // carry a Result whose error text is shown. Any other code goes to the base handler, and
        // handled codes return true.
        switch (msg.what) {
            case 12:
                onTimerSaved((AlarmTimerBean) msg.obj);
                break;
            case 13:
            case 15:
                Result result = (Result) msg.obj;
                ToastHelper.showShortText(activity, result.getError());
                break;
            case 14:
                AlarmTimerBean bean = (AlarmTimerBean) msg.obj;
                onTimerSaved(bean);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Overridable hook so subclasses can route saving elsewhere, as long as success ends in
     * onTimerSaved.
     */
    protected void saveAlarm(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        model.addAlarmTimer(alarmTimerWrapperBean);
    }

    protected void updateAlarm(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        model.updateAlarmTimer(alarmTimerWrapperBean);
    }

    /**
     * Publishes the timer through EventSender so timer-event listeners such as the alarm list can
     * reload, then closes this screen.
     */
    protected void onTimerSaved(AlarmTimerBean bean) {
        L.d("AddAlarmPresenter", "notifyAlarmList");
        EventSender.addTimer(bean);
        activity.finish();
    }

    public void submit() {
        // The time is stored as hour and minute joined by a colon, each passed through
        // formatTwoDigits first.
        alarmWrapper.getAlarmTimerBean().setTime(AccountSwitchUtil.formatTwoDigits(view.getHour()) + ":" + AccountSwitchUtil.formatTwoDigits(view.getMinute()));
        HashMap<String, Object> map = new HashMap<>();
        List<AlarmDpBean> dpBeans = alarmWrapper.getAlarmDpBeanList();
        // Each data point contributes the range key at its realSelected index. Example: dp "1"
        // with rangeKeys [true, false] and realSelected 1 yields {"1":false}. The map is rebuilt
        // from scratch, so the stored value holds only the data points in this list.
        for (AlarmDpBean dpBean : dpBeans) {
            map.put(dpBean.getDpId(), dpBean.getRangeKeys().get(dpBean.getRealSelected()));
        }
        alarmWrapper.getAlarmTimerBean().setValue(JSONObject.toJSONString(map));
        // mode 0: new timer, mode 1: existing timer
        if (alarmWrapper.getMode() == 0) {
            saveAlarm(alarmWrapper);
        } else if (alarmWrapper.getMode() == 1) {
            // Any mode other than 0 or 1 falls through without saving or updating.
            updateAlarm(alarmWrapper);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                // This extra is the day mask set by ChooseDayPresenter.onConfirm; it becomes the
                // timer's loops and is also shown as the repeat text.
                String days = data.getStringExtra("extra_choose_day");
                alarmWrapper.getAlarmTimerBean().setLoops(days);
                view.setRepeatShowTime(days);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast to BaseModel means each IAlarmSettingModel built here must extend BaseModel for
        // its cleanup to run.
        if (model != null) {
            ((BaseModel) model).onDestroy();
        }
    }
}
