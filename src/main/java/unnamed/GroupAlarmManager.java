/*
 * Wraps GroupAlarmBusiness to list, add and update the alarm timers of a device group, turning its
 * Business listener results into SDK callback calls. Each method hands its callback to an
 * anonymous listener whose onFailure and onSuccess forward to helper methods. Every helper checks
 * the callback for null, so a caller may pass null when it needs no result. Results reach the
 * caller directly through callbacks, not through a handler. onDestroy releases the business object
 * when the owner is done with it.
 */
package unnamed;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.syteno.stencil.business.GroupAlarmBusiness;

import java.util.ArrayList;

public class GroupAlarmManager {

    /**
     * One business instance is shared by all calls and released in onDestroy.
     */
    private GroupAlarmBusiness groupAlarmBusiness = new GroupAlarmBusiness();

    public void getGroupAlarmTimers(long groupId, final IGetGroupAlarmCallback getAlarmCallback) {
        groupAlarmBusiness.getGroupAlarmTimerList(groupId, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                handleTimerListFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                handleTimerListSuccess(bizResponse, bizResult, apiName);
            }

            public void handleTimerListFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                if(getAlarmCallback != null){
                    // Only the response's error code and message reach the caller; bizResult and
                    // apiName are ignored.
                    getAlarmCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            public void handleTimerListSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                if(getAlarmCallback != null){
                    getAlarmCallback.onSuccess(bizResult);
                }
            }
        });
    }

    public void addGroupAlarm(long groupId, final AlarmTimerBean alarmTimerBean, final ICreateGroupAlarmCallback createGroupAlarmCallback) {

        // Every new group alarm is sent as enabled, overwriting whatever status the caller set,
        // and the caller's own bean is changed before the request goes out.
        alarmTimerBean.setStatus(1);
        groupAlarmBusiness.addAlarmTimer(groupId, alarmTimerBean, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                handleAddFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                handleAddSuccess(bizResponse, bizResult, apiName);
            }

            public void handleAddFailure(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                if(createGroupAlarmCallback != null){
                    createGroupAlarmCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            public void handleAddSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                // The server's new id is written back into the caller's bean, so after success the
                // same bean carries its id for later updates; for example, a result of 42 makes
                // getId() return 42.
                alarmTimerBean.setId(bizResult.intValue());
                if(createGroupAlarmCallback != null){
                    createGroupAlarmCallback.onSuccess(bizResult);
                }
            }
        });

    }

    public void updateGroupAlarm(long groupId, final AlarmTimerBean alarmTimerBean, final IResultStatusCallback resultStatusCallback) {
        // Only setting the status is guarded here; a null bean is still passed on to the business
        // call.
        if(alarmTimerBean != null){
            alarmTimerBean.setStatus(1);
        }

        groupAlarmBusiness.updateAlarmTimer(groupId, alarmTimerBean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                handleUpdateFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                handleUpdateSuccess(bizResponse, bizResult, apiName);
            }

            public void handleUpdateFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if(resultStatusCallback != null){
                    resultStatusCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            public void handleUpdateSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if(resultStatusCallback != null){
                    // A reply that succeeds at the transport level but returns false is reported
                    // through onError, using the response's error code and message.
                    if(bizResult){
                        resultStatusCallback.onSuccess();
                    }else{
                        resultStatusCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }
            }
        });
    }

    public void onDestroy() {
        // Releases the shared business object; call this only after all requests are finished
        // with.
        if(groupAlarmBusiness != null){
            groupAlarmBusiness.onDestroy();
        }
    }

}
