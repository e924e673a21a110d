/*
 * Add/edit alarm presenter for device groups. The base constructor still restores the selection
 * and builds its model, but saving and updating go through GroupAlarmManager with the wrapper's
 * group id instead. Each call answers through a callback that dismisses the progress dialog. It
 * then either finishes through onTimerSaved or shows the error message as a toast.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

public class AddGroupAlarmPresenter extends AddAlarmPresenter {

    private GroupAlarmManager groupModel;

    public AddGroupAlarmPresenter(Activity activity, IAddAlarmView view, AlarmTimerWrapperBean alarmTimerWrapperBean, String taskName) {
        super(activity, view, alarmTimerWrapperBean, taskName);
        // Assigned after super returns; saveAlarm and updateAlarm read it, so they are only usable
        // once construction completes.
        groupModel = new GroupAlarmManager();
    }

    @Override
    protected void saveAlarm(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        groupModel.addGroupAlarm(alarmTimerWrapperBean.getGroupId(), alarmTimerWrapperBean.getAlarmTimerBean(), new ICreateGroupAlarmCallback() {
            @Override
            public void onSuccess(int id) {
                ProgressDialogHelper.dismiss();
                onTimerSaved(alarmTimerWrapperBean.getAlarmTimerBean());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(activity, errorMessage);
            }
        });

    }

    @Override
    protected void updateAlarm(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        groupModel.updateGroupAlarm(alarmTimerWrapperBean.getGroupId(), alarmTimerWrapperBean.getAlarmTimerBean(), new IResultStatusCallback() {

            @Override
            public void onSuccess() {
                ProgressDialogHelper.dismiss();
                onTimerSaved(alarmTimerWrapperBean.getAlarmTimerBean());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(activity, errorMessage);
            }
        });
    }


}
