/*
 * Collects a device's information rows from two requests that run at the same time: a cloud query
 * through StencilHomeBusiness, and a signal query sent to the device, whose reply arrives later as
 * a DataRecieveEvent on the SDK event bus. Both paths append to the shared menuBeans list, and
 * each one publishes the whole list again as one section, so the screen can be updated twice. The
 * constructor registers this model on the bus, and onDestroy must be called to unregister it and
 * release the business object.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.event.DataRecieveEvent;
import com.tuya.smart.android.device.event.DataRecieveEventModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.DevInfoBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceInfoModel extends BaseModel implements DataRecieveEvent, IDevInfoModel {
    /**
     * Shared by the cloud callback and the event handler and only ever appended to in this class,
     * so the order of its rows depends on which reply arrives first.
     */
    private ArrayList<IMenuBean> menuBeans = new ArrayList<>();
    private StencilHomeBusiness homeBusiness;

    public DeviceInfoModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        homeBusiness = new StencilHomeBusiness();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void loadDevInfo(final String devId) {
        ITuyaDevice device = new TuyaDevice(devId);

        // The signal value does not come back through this callback, whose onSuccess is empty. It
        // is read in onEventMainThread, which keeps only events whose reqType is sigQry.
        device.queryData("{\"reqType\": \"sigQry\"} ", new IControlCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String code, String error) {
                // The codes 1, 2 and 3 given to resultError and resultSuccess are the same numbers
                // that DeviceInfoPresenter.handleMessage switches on, and it has cases only for 1
                // and 2.
                resultError(3, code, error);
            }
        });

        homeBusiness.queryDevInfo(devId, new Business.ResultListener<DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevInfoBean devInfoBean, String errorMessage) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevInfoBean devInfoBean, String errorMessage) {
                // On success the device id row is always added first. Each later row is skipped
                // when its field is null, and the IP row is also skipped when the IP is empty.
                menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_id), devId));
                if (devInfoBean.getDevNetName() != null) {
                    menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_name), devInfoBean.getDevNetName().toString()));
                }

                if (devInfoBean.getDevStrength() != null) {
                    menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_strength), devInfoBean.getDevStrength().toString()));
                }

                if (!TextUtils.isEmpty(devInfoBean.getIp())) {
                    menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_ip_addr), devInfoBean.getIp()));
                }

                if (devInfoBean.getMac() != null) {
                    menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_mac_addr), devInfoBean.getMac().toString()));
                }

                // device timezone id
                DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
                // This row reads the timezone from TuyaUser's device instance rather than from
                // devInfoBean, and is left out when getDev returns null or the timezone id is
                // empty.
                if (dev != null && !TextUtils.isEmpty(dev.getTimezoneId())) {
                    menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_device_tz), dev.getTimezoneId()));
                }

                // Wraps the flat list as a single section, because IMenuBeansChangeToMenuBeans
                // takes a list of sections; copying it into a new ArrayList only gives it the
                // ArrayList type.
                resultSuccess(2, MenuUtils.IMenuBeansChangeToMenuBeans(new ArrayList<>(Collections.singletonList(menuBeans))));
            }
        });

    }


    @Override
    public void onDestroy() {
        homeBusiness.onDestroy();
        // Pairs with the registration in the constructor, so this model stops receiving bus events
        // after it is destroyed.
        TuyaSdk.getEventBus().unregister(this);
    }


    @Override
    public void onEventMainThread(DataRecieveEventModel dataRecieveEventModel) {
        // Events for every request type arrive here. The outer JSON holds reqType and a nested
        // data string, and that string is parsed a second time only after the reqType check
        // passes.
        JSONObject jsonObject = JSON.parseObject(dataRecieveEventModel.getData());
        String data = jsonObject.getString("data");
        String reqType = jsonObject.getString("reqType");
        if (TextUtils.isEmpty(reqType) || !reqType.equals("sigQry")) {
            return;
        }
        JSONObject json = JSON.parseObject(data);

        Object signal = json.get("signal");
        // The signal row is added at most once: the loop looks for a row that already has the same
        // localized title, and only when none is found is the row appended and the list published
        // again. For example, a signal of 72 becomes the value 72%.
        if (signal != null) {
            boolean flag = false;
            for (int i = 0; i < menuBeans.size(); i++) {
                if (menuBeans.get(i).getTitle().equals(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength))) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                menuBeans.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength), signal.toString() + "%"));
                resultSuccess(2, MenuUtils.IMenuBeansChangeToMenuBeans(new ArrayList<>(Collections.singletonList(menuBeans))));
            }
        }
    }
}
