/*
 * Presents the list of alarm timers for a device. It records the repeat mode from the launching
 * intent and copies each data point's default selection. It creates a model that loads, deletes
 * and toggles timers, whose replies arrive as messages on mHandler. Opening a row or adding one
 * wraps the timer with the device ids and data points into an AlarmTimerWrapperBean and starts
 * AlarmSettingActivity; timer events trigger a full reload through onEvent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlarmListPresenter extends BasePresenter implements AlarmListAdapter.OnModifyTimerListener, AlarmTimerEvent {
    protected IAlarmListView view;
    protected IAlarmModel model;
    private String devId;
    private List<AlarmDpBean> dpList;

    protected Activity activity;

    /**
     * Read from the intent extra extra_repeat_mode: 1 makes every opened timer never repeat, 2
     * makes it repeat every day, and other values leave loops alone.
     */
    private int repeatMode;
    private String taskName = "";
    protected String gwId;

    /**
     * Used by subclasses, which then call initialize themselves; taskName stays empty, so
     * createModel picks the gateway model.
     */
    protected AlarmListPresenter() {
        this.repeatMode = 0;
    }

    public AlarmListPresenter(Activity activity, IAlarmListView view, String gwId, String devId, String taskName, List<AlarmDpBean> dpList) {
        this();
        // Set before initialize because createModel reads it there.
        this.taskName = taskName;
        initialize(activity, view, gwId, devId, dpList);
        loadAlarms();
    }

    protected void initialize(Activity activity, IAlarmListView view, String gwId, String devId, List<AlarmDpBean> dpList) {
        this.activity = activity;
        this.view = view;
        this.dpList = dpList;
        this.gwId = gwId;
        this.devId = devId;
        // The order matters: restoreSelection needs dpList and the activity, and createModel needs
        // taskName and devId already set.
        initEventBus();
        restoreSelection();
        createModel();
    }

    protected void createModel() {
        if (TextUtils.isEmpty(taskName)) {
            model = new GwAlarmModel(activity, mHandler);
        } else {
            model = new DeviceTimerTaskModel(activity, mHandler, taskName, devId);
        }
    }

    private void restoreSelection() {
        // Each data point starts from its default selection; AddAlarmPresenter later overwrites
        // realSelected from a stored timer value.
        repeatMode = activity.getIntent().getIntExtra("extra_repeat_mode", 0);
        for (AlarmDpBean dpBean : dpList) {
            dpBean.setRealSelected(dpBean.getSelected());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reply codes: 99 list loaded, 97 delete succeeded, 98 request failed, 95 status change
        // succeeded, 96 status change failed. Every message, handled or not, still goes to the
        // base handler, whose return value is used.
        switch (msg.what) {
            case 99:
                L.d("AlarmPresenter", "getAlarmTimerList onSuccess");
                Bundle bundle = msg.getData();
                ArrayList<AlarmTimerBean> alarmTimerBeen = new ArrayList<AlarmTimerBean>();
                // A missing list in the bundle gives the view an empty list rather than null.
                ArrayList<Parcelable> list = bundle.getParcelableArrayList("key_refresh_data");
                if (list != null) {
                    for (Parcelable parcelable : list) {
                        alarmTimerBeen.add((AlarmTimerBean) parcelable);
                    }
                }
                view.update(alarmTimerBeen);
                break;
            case 97:
                AlarmTimerBean alarmTimerBean = (AlarmTimerBean) msg.obj;
                EventSender.deleteTimer(alarmTimerBean);
                view.delete(alarmTimerBean);
                break;
            case 98:
                Result result = (Result) msg.obj;
                ToastHelper.showShortText(activity, result.getError());
                break;
            case 95:
                alarmTimerBean = (AlarmTimerBean) msg.obj;
                EventSender.modifyTimer(alarmTimerBean);
                view.updateListSwitchButton(alarmTimerBean);
                break;
            case 96:
                result = (Result) msg.obj;
                ToastHelper.showShortText(activity, result.getError());
                // On a failed status change, the Result also carries the timer in its obj field,
                // which is used to redraw that row's switch.
                alarmTimerBean = (AlarmTimerBean) result.obj;
                view.updateListSwitchButton(alarmTimerBean);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    protected void loadAlarms() {
        model.loadAlarmTimers(gwId);
    }

    private void deleteAlarm(AlarmTimerBean alarmTimerBean) {
        model.removeAlarmTimer(alarmTimerBean);
    }

    public void openAlarmSettings(AlarmTimerBean alarmTimerBean) {
        Intent intent = new Intent(activity, AlarmSettingActivity.class);
        AlarmTimerWrapperBean alarmTimerWrapperBean = buildWrapper(alarmTimerBean);
        intent.putExtra("GWTIMER", alarmTimerWrapperBean);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", view.getTitleColorSegment());
        // The task name is forwarded only when set, so AddAlarmPresenter picks the timer-task
        // model; otherwise it uses the gateway model.
        if (!TextUtils.isEmpty(taskName)) {
            intent.putExtra("extra_task_name", taskName);
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @NonNull
    protected AlarmTimerWrapperBean buildWrapper(AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean alarmTimerWrapperBean = new AlarmTimerWrapperBean();
        // mode 0: new timer, mode 1: existing timer
        if (alarmTimerBean == null) {
            alarmTimerWrapperBean.setMode(0);
            AlarmTimerBean alarmTimerBean1 = new AlarmTimerBean();
            alarmTimerBean1.setTime(defaultTime());
            alarmTimerWrapperBean.setAlarmTimerBean(alarmTimerBean1);
        } else {
            alarmTimerWrapperBean.setMode(1);
            alarmTimerWrapperBean.setAlarmTimerBean(alarmTimerBean);
        }
        // Loops is a seven-character day mask; repeat mode 1 sets it to all zeros and 2 to all
        // ones, replacing any days the timer already had.
        switch (repeatMode) {
            case 1:
                alarmTimerWrapperBean.getAlarmTimerBean().setLoops("0000000");
                break;
            case 2:
                alarmTimerWrapperBean.getAlarmTimerBean().setLoops("1111111");
                break;
            default:
                break;
        }
        alarmTimerWrapperBean.setGwId(gwId);
        alarmTimerWrapperBean.setDevId(devId);
        // Every wrapper built here gets the same dpList instance, carrying its current
        // realSelected values.
        alarmTimerWrapperBean.setAlarmDpBeanList(dpList);
        return alarmTimerWrapperBean;
    }

    private String defaultTime() {
        // 24-hour pattern in the default time zone; for example 9:05 pm gives "21:05".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(new Date());
    }

    public void addAlarm() {
        openAlarmSettings(null);
    }

    public void confirmDelete(final AlarmTimerBean alarmTimerBean) {
        // A one-item list dialog: tapping that item (index 0) asks the model to remove the timer,
        // and the reply comes back as message 97 or 98.
        DialogUtil.showListDialog(activity, activity.getString(R.string.ty_simple_confirm_title), new String[]{activity.getString(R.string.operation_delete)}, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        deleteAlarm(alarmTimerBean);
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onEvent(AlarmTimerEventModel eventModel) {
        L.d("AlarmPresenter", "onEvent");
        loadAlarms();
    }

    @Override
    public void updateStatus(AlarmTimerBean alarmTimerBean, int on) {
        // Called from the list adapter's switch; the model replies with message 95 or 96.
        model.updateAlarmTimerStatus(alarmTimerBean, on);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cast requires each IAlarmModel built here to be a BaseModel.
        if (model != null) {
            ((BaseModel) model).onDestroy();
        }
    }
}
