/*
 * Creates and edits gateway alarm timers through GwBusiness, using a wrapper that carries the
 * gateway id, the device id and the timer bean, and reports the results to the presenter's
 * handler. Failures are wrapped in a Result that holds the response's error code and message;
 * successes send back the wrapper's own bean. Add reports code 12 or 13, while update reports 12
 * on success and 15 on failure.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * 网关定时设置业务逻辑类
 */

public class GwAlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    /**
     * Created once per model and used by both add and update.
     */
    private GwBusiness gwBusiness;

    public GwAlarmSettingModel(Context context, SafeHandler mSafeHandler) {
        super(context, mSafeHandler);
        gwBusiness = new GwBusiness();
    }

    @Override
    public void addAlarmTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {

        // The wrapper's gateway id, device id and bean are passed straight through; the bean's
        // status is left as the caller set it.
        gwBusiness.addAlarmTimer(alarmTimerWrapperBean.getGwId(), alarmTimerWrapperBean.getDevId(), alarmTimerWrapperBean.getAlarmTimerBean(), new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                handleAddFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                handleAddSuccess(bizResponse, bizResult, apiName);
            }

            public void handleAddFailure(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                Result result = new Result();
                // Only the response's code and message are kept; bizResult and apiName are
                // dropped.
                result.errorCode = bizResponse.getErrorCode();
                result.error = bizResponse.getErrorMsg();

                Message message = new Message();
                message.what = 13;
                message.obj = result;
                mHandler.sendMessage(message);
            }

            public void handleAddSuccess(BusinessResponse bizResponse, Integer bizResult, String apiName) {
                // The id the server returns in bizResult is not stored, so the handler receives
                // the bean as the caller built it.
                L.d("AlarmSettingMedel", "addTimer onSuccess");

                Message message = new Message();
                message.what = 12;
                message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void updateAlarmTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        if(alarmTimerBean != null){
            // An edited timer is always sent as enabled; a null bean skips this step and is still
            // passed on.
            alarmTimerBean.setStatus(1);
        }

        gwBusiness.updateAlarmTimer(alarmTimerWrapperBean.getGwId(), alarmTimerWrapperBean.getDevId(), alarmTimerWrapperBean.getAlarmTimerBean(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                handleUpdateFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                handleUpdateSuccess(bizResponse, bizResult, apiName);
            }

            public void handleUpdateFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                Result result = new Result();
                // Same Result shape as the add failure, but sent under code 15 so the handler can
                // tell the two failures apart.
                result.errorCode = bizResponse.getErrorCode();
                result.error = bizResponse.getErrorMsg();

                Message message = new Message();
                message.what = 15;
                message.obj = result;
                mHandler.sendMessage(message);
            }

            public void handleUpdateSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                Message message = new Message();
                // A successful update uses code 12, the same code as a successful add, so the
                // handler cannot tell the two apart by code alone.
                message.what = 12;
                message.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
