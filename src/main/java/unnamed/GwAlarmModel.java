/*
 * Lists, removes and switches gateway alarm timers through GwBusiness, posting every result to the
 * presenter's handler as a Message. Each request uses an anonymous Business listener whose
 * onFailure and onSuccess call helper methods that build the message, so every outcome arrives on
 * the handler rather than as a return value. Timers are addressed by the bean's id here, not by
 * its group id as in the device task model. onDestroy releases the shared GwBusiness.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;

/**
 * 网关定时列表业务逻辑类
 */

public class GwAlarmModel extends BaseModel implements IAlarmModel {

    /**
     * Protected, so subclasses reach the same business object; one instance serves every call.
     */
    protected GwBusiness gwBusiness = new GwBusiness();

    public GwAlarmModel(Context context, SafeHandler mSafeHandler) {
        super(context, mSafeHandler);
    }

    @Override
    public void loadAlarmTimers(String mGwId) {
        // The server list is handed to the handler as it arrives, without copying or filtering.
        gwBusiness.getAlarmTimerList(mGwId, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                handleLoadFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                handleLoadSuccess(bizResponse, bizResult, apiName);
            }

            public void handleLoadFailure(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                // Failure codes here (100 load, 98 remove, 96 status) match the codes the device
                // task model sends for the same failures.
                Message msg = MessageUtil.getCallFailMessage(100, bizResponse);
                mHandler.sendMessage(msg);
            }

            public void handleLoadSuccess(BusinessResponse bizResponse, ArrayList<AlarmTimerBean> bizResult, String apiName) {
                Message msg = new Message();
                msg.what = 99;
                Bundle bundle = new Bundle();
                // Same bundle key and code 99 as the device task model, so the handler reads the
                // list the same way for both.
                bundle.putParcelableArrayList("key_refresh_data", bizResult);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void removeAlarmTimer(final AlarmTimerBean alarmTimerBean) {
        // Removal needs only the bean's id; the gateway id is not sent.
        gwBusiness.removeAlarmTimer(alarmTimerBean.getId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                handleRemoveFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                handleRemoveSuccess(bizResponse, bizResult, apiName);
            }

            public void handleRemoveFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                Message msg = MessageUtil.getCallFailMessage(98, bizResponse);
                mHandler.sendMessage(msg);
            }

            public void handleRemoveSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                Message msg = new Message();
                msg.what = 97;
                // The removed bean is returned in obj so the handler can find the row to drop.
                msg.obj = alarmTimerBean;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void updateAlarmTimerStatus(final AlarmTimerBean alarmTimerBean, final int status) {
        gwBusiness.updateAlarmTimerStatus(alarmTimerBean.getId(), status, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                handleUpdateFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                handleUpdateSuccess(bizResponse, bizResult, apiName);
            }

            public void handleUpdateFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The bean travels with the failure so the view can put its switch back.
                Message msg = MessageUtil.getCallFailMessage(96, bizResponse, alarmTimerBean);
                mHandler.sendMessage(msg);
            }

            public void handleUpdateSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Boolean.TRUE.equals keeps a null result from throwing; the status changes only
                // on a true reply, yet code 95 is sent in both cases, carrying the bean as it now
                // stands.
                if (Boolean.TRUE.equals(bizResult)) {
                    alarmTimerBean.setStatus(status);
                }

                Message msg = MessageUtil.getMessage(95, alarmTimerBean);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (gwBusiness != null) {
            // Releases the shared business object once the model is no longer used.
            gwBusiness.onDestroy();
        }
    }
}
