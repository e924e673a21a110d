/*
 * Binds a scanned device through StencilClientBusiness and reports the outcome to the presenter as
 * messages on the shared handler. The business object is created in the constructor and released
 * in onDestroy, so bindDevice must not be called after destroy.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.base.model.IDeviceScanModel;
import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.business.StencilClientBusiness;
import com.syteno.stencil.utils.MessageUtil;

public class DeviceScanModel extends BaseModel implements IDeviceScanModel {
    private StencilClientBusiness business;

    public DeviceScanModel(Context context, SafeHandler handler) {
        super(context, handler);
        business = new StencilClientBusiness();
    }

    @Override
    public void bindDevice(final String uuid, final String timeZone) {
        // The same uuid is passed as both of the first two arguments of deviceBind, together with
        // the caller's time zone.
        business.deviceBind(uuid, uuid, timeZone, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object bizResult, String apiName) {
                handleBindFailure(bizResponse, (CommonDeviceBean) bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object bizResult, String apiName) {
                handleBindSuccess(bizResponse, (CommonDeviceBean) bizResult, apiName);
            }

            public void handleBindFailure(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                // A failure is posted as message 103, built from the BusinessResponse so the
                // receiver can read the error.
                mHandler.sendMessage(MessageUtil.getCallFailMessage(103, businessResponse));
            }

            public void handleBindSuccess(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                // A success is posted as message 104, carrying the CommonDeviceBean from the
                // response cast.
                mHandler.sendMessage(MessageUtil.getMessage(104, commonDeviceBean));
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
