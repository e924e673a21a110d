/*
 * Alarm list for a device group, reusing the base presenter's setup and wrapper building. Timers
 * are loaded from GroupAlarmManager by group id, with a progress dialog shown while loading. Rows
 * open GroupAddAlarmActivity with a wrapper that also carries the group id. The constructor goes
 * through the base class's protected no-argument constructor, so taskName stays empty and the base
 * model is the gateway one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupAlarmListPresenter extends AlarmListPresenter {
    private long groupId;

    private GroupAlarmManager groupModel;


    public GroupAlarmListPresenter(Activity activity, IAlarmListView view, String gwId, String devId, long groupId, List<AlarmDpBean> dpList) {
        // initialize runs before groupId and groupModel are set; loadAlarms comes last because it
        // needs both.
        initialize(activity, view, gwId, devId, dpList);
        this.groupId = groupId;
        groupModel = new GroupAlarmManager();
        loadAlarms();
    }

    @Override
    protected void createModel() {
        super.createModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // groupModel is released after the base class has released its own model.
        if (groupModel != null) {
            groupModel.onDestroy();
        }
    }

    @Override
    protected void loadAlarms() {
        // This override also serves the base onEvent reload. On error only the dialog closes, and
        // the list keeps what it showed before.
        ProgressDialogHelper.showResourceMessage(activity, R.string.loading);
        groupModel.getGroupAlarmTimers(groupId, new IGetGroupAlarmCallback() {

            @Override
            public void onSuccess(ArrayList<AlarmTimerBean> bizResult) {
                ProgressDialogHelper.dismiss();
                view.update(bizResult);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressDialogHelper.dismiss();
            }
        });
    }

    @NonNull
    @Override
    protected AlarmTimerWrapperBean buildWrapper(AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean alarmTimerWrapperBean = super.buildWrapper(alarmTimerBean);
        alarmTimerWrapperBean.setGroupId(groupId);
        return alarmTimerWrapperBean;
    }

    @Override
    public void openAlarmSettings(AlarmTimerBean alarmTimerBean) {
        Intent intent = new Intent(activity, GroupAddAlarmActivity.class);
        AlarmTimerWrapperBean alarmTimerWrapperBean = buildWrapper(alarmTimerBean);
        intent.putExtra("GWTIMER", alarmTimerWrapperBean);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
