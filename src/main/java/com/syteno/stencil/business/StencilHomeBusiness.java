package com.syteno.stencil.business;

import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.bean.DeviceTypeBean;
import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.bean.home.WeatherBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;

import java.util.ArrayList;

/**
 * The app's own requests to the cloud for the logged-in user.
 */
public class StencilHomeBusiness extends Business {
    private static final String API_APP_UPDATE_CHECK = "tuya.m.app.update.check";

    /** Asks the cloud to send a code to the phone number that is to be bound to the account. */
    public void getBindValidateCode(String countryCode, String phone, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("user.mobile.bind.code.send", "1.0");
        params.setSessionRequire(true);
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", phone);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Binds the phone number to the account with the code sent to it. */
    public void bindCellphone(String countryCode, String phone, String code, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("user.mobile.bind", "1.0");
        params.setSessionRequire(true);
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", phone);
        params.putPostData("code", code);
        asyncRequest(params, Boolean.class, listener);
    }

    /** The time stamp of the newest message of the account. */
    public void requestMsgStamp(ResultListener<Long> listener) {
        ApiParams params = new ApiParams("tuya.m.msg.latest.time", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, Long.class, listener);
    }

    /** The weather at the account's location. */
    public void getWeatherData(ResultListener<WeatherBean> listener) {
        ApiParams params = new ApiParams("tuya.m.public.weather.get", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, WeatherBean.class, listener);
    }

    /**
     * Asks for the newest app version on the calling thread; the result is null when there is
     * none.
     */
    public BusinessResult<UpdateBean> checkUpdate() {
        ApiParams apiParams = new ApiParams(API_APP_UPDATE_CHECK, "1.0");
        apiParams.putPostData("appVersion", GlobalConfig.getVersionName());
        apiParams.putPostData("platform", "android");
        return syncRequest(apiParams, UpdateBean.class);
    }

    /** The catalogue of device types that can be added, in the app's language. */
    public void getDeviceTypes(ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.device.type.list", "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, DeviceTypeBean.class, listener);
    }

    /** The device type of a product (from a scanned code). */
    public void getDeviceType(String productId, ResultListener<ArrayList<DeviceTypeBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.device.type.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("productId", productId);
        asyncArrayList(params, DeviceTypeBean.class, listener);
    }
}
