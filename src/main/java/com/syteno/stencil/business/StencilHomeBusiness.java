/*
 * Holds the app's account-level cloud calls: binding a phone number, messages, device network
 * info, push settings, feedback, weather, device-type catalogues, demo devices and the update
 * check. Each method builds an ApiParams with an API name and version, adds post data, and hands
 * it to the inherited asyncRequest or asyncArrayList with the class the reply is read as. All
 * calls except checkUpdate mark the session as required. checkUpdate is the only synchronous call,
 * and it returns its result instead of calling a listener.
 */
package com.syteno.stencil.business;

import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.bean.DevInfoBean;
import com.syteno.stencil.bean.DeviceListRespBean;
import com.syteno.stencil.bean.DeviceTypeBean;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.bean.FeedbackMsgListBean;
import com.syteno.stencil.bean.FeedbackTalkBean;
import com.syteno.stencil.bean.FeedbackTypeServerBean;
import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.bean.UserExBean;
import com.syteno.stencil.bean.home.WeatherBean;
import com.syteno.stencil.bean.push.PushStatusBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;

import java.util.ArrayList;

/**
 * The app's own requests to the cloud for the logged-in user.
 */
public class StencilHomeBusiness extends Business {
    /**
     * Only the update check's API name is a constant; the other methods write theirs inline.
     */
    private static final String API_APP_UPDATE_CHECK = "tuya.m.app.update.check";

    /** Asks the cloud to send a code to the phone number that is to be bound to the account. */
    public void getBindValidateCode(String countryCode, String phone, ResultListener<Boolean> listener) {
        // The phone goes out under the key "mobile"; bindCellphone then sends the same country
        // code and number with the code the user received.
        ApiParams params = new ApiParams("user.mobile.bind.code.send", "1.0");
        params.setSessionRequire(true);
        params.putPostData("countryCode", countryCode);
        params.putPostData("mobile", phone);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Binds the phone number to the account with the code sent to it. */
    public void bindCellphone(String countryCode, String phone, String code, ResultListener<Boolean> listener) {
        // Meant to follow getBindValidateCode, because the code it carries is the one that call
        // had sent.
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
        // The reply is read as a Long time stamp.
        asyncRequest(params, Long.class, listener);
    }

    /** What the cloud knows of a device's network. */
    public void queryDevInfo(String devId, ResultListener<DevInfoBean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.network.info", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        // The reply is read as a DevInfoBean.
        asyncRequest(params, DevInfoBean.class, listener);
    }

    /** What the cloud knows of a mesh sub-device's network. */
    public void queryMeshSubDevInfo(String meshId, String devId, ResultListener<DevInfoBean> listener) {
        // Unlike queryDevInfo, this sends the mesh id with the device id, but the reply is read as
        // the same DevInfoBean.
        ApiParams params = new ApiParams("tuya.m.device.sub.network.info", "1.0");
        params.setSessionRequire(true);
        params.putPostData("meshId", meshId);
        params.putPostData("devId", devId);
        asyncRequest(params, DevInfoBean.class, listener);
    }

    /** A web panel's own request to the cloud (API name, version, post data as JSON) about its device. */
    public void apiRequest4Json(String gwId, String devId, String api, String version, String postData,
                                ResultListener<com.alibaba.fastjson.JSONObject> listener) {
        // A null version falls back to "1.0", so a page may leave it out.
        ApiParams params = new ApiParams(api, version == null ? "1.0" : version);
        params.setSessionRequire(true);
        // The device context goes in first; the page's own fields are added after it.
        params.putPostData("gwId", gwId);
        params.putPostData("devId", devId);
        // With null postData, only gwId and devId are sent.
        if (postData != null) {
            // postData must be JSON object text; each top-level key becomes one post field, and
            // nested objects or arrays stay as fastjson values.
            for (java.util.Map.Entry<String, Object> entry : com.alibaba.fastjson.JSON.parseObject(postData).entrySet()) {
                params.putPostData(entry.getKey(), entry.getValue());
            }
        }
        // The reply is read as a raw JSONObject, so the page receives the cloud's answer without
        // mapping to a bean.
        asyncRequest(params, com.alibaba.fastjson.JSONObject.class, listener);
    }

    /** The account's details: nickname, picture, time zone. */
    public void userInfoUpdate(ResultListener<UserExBean> listener) {
        ApiParams params = new ApiParams("tuya.m.user.info.get", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, UserExBean.class, listener);
    }

    /** Turns pushing notifications to this phone (its device id) on (1) or off (0). */
    public void pushSwitch(String deviceId, int open, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.push.switch", "1.0");
        params.setSessionRequire(true);
        params.putPostData("deviceId", deviceId);
        // open goes out under "isPushEnable", as 1 or 0.
        params.putPostData("isPushEnable", open);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Whether notifications are pushed to this phone. */
    public void pushStatusGet(String deviceId, ResultListener<PushStatusBean> listener) {
        ApiParams params = new ApiParams("tuya.m.push.status.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("deviceId", deviceId);
        asyncRequest(params, PushStatusBean.class, listener);
    }

    /** Deletes the user's messages of the ids (separated by ","). */
    public void deleteMsg(String ids, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.msg.remove", "1.0");
        params.setSessionRequire(true);
        // The ids travel as one comma-separated string, for example "12,15", not as a list.
        params.putPostData("ids", ids);
        asyncRequest(params, Boolean.class, listener);
    }

    /** The user's feedback threads. */
    public void getFeedbackTalkList(ResultListener<ArrayList<FeedbackTalkBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.feedback.talk.list", "1.0");
        params.setSessionRequire(true);
        // The reply is read as a list of FeedbackTalkBean.
        asyncArrayList(params, FeedbackTalkBean.class, listener);
    }

    /** Up to size messages of the thread (hdId, hdType) newer than lastTime. */
    public void getFeedback(int lastTime, int size, String hdId, int hdType, ResultListener<FeedbackMsgListBean> listener) {
        ApiParams params = new ApiParams("tuya.m.feedback.list", "1.0");
        params.setSessionRequire(true);
        // lastTime and size are ints; the thread is chosen by the hdId and hdType pair.
        params.putPostData("lastTime", lastTime);
        params.putPostData("size", size);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncRequest(params, FeedbackMsgListBean.class, listener);
    }

    /** Sends feedback of the kind (hdId, hdType), with a way to reach the user. */
    public void addFeedback_2(String message, String contact, String hdId, int hdType, ResultListener<FeedbackMsgBean> listener) {
        ApiParams params = new ApiParams("tuya.m.feedback.add", "1.0");
        params.setSessionRequire(true);
        // hdId and hdType, which come from getFeedbackType, tell which kind of feedback this is;
        // the stored message comes back as a FeedbackMsgBean.
        params.putPostData("message", message);
        params.putPostData("contact", contact);
        params.putPostData("hdId", hdId);
        params.putPostData("hdType", hdType);
        asyncRequest(params, FeedbackMsgBean.class, listener);
    }

    /** The kinds of feedback, in groups. */
    public void getFeedbackType(ResultListener<ArrayList<FeedbackTypeServerBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.feedback.type.list", "1.0");
        params.setSessionRequire(true);
        // The reply is read as a list of FeedbackTypeServerBean.
        asyncArrayList(params, FeedbackTypeServerBean.class, listener);
    }

    /** The weather at the account's location. */
    public void getWeatherData(ResultListener<WeatherBean> listener) {
        ApiParams params = new ApiParams("tuya.m.public.weather.get", "1.0");
        params.setSessionRequire(true);
        // No location is sent; the reply is read as a WeatherBean.
        asyncRequest(params, WeatherBean.class, listener);
    }

    /**
     * Asks for the newest app version on the calling thread; the result is null when there is
     * none.
     */
    public BusinessResult<UpdateBean> checkUpdate() {
        // This is the one request here that does not mark the session as required.
        ApiParams apiParams = new ApiParams(API_APP_UPDATE_CHECK, "1.0");
        // The running version name and the fixed platform "android" are what the cloud compares
        // against.
        apiParams.putPostData("appVersion", GlobalConfig.getVersionName());
        apiParams.putPostData("platform", "android");
        // The call blocks until the answer arrives, so it must not run on the main thread.
        return syncRequest(apiParams, UpdateBean.class);
    }

    /** The catalogue of device types that can be added, in the app's language. */
    public void getDeviceTypes(ResultListener<ArrayList<DeviceTypeBean>> listener) {
        // A session-bound call with no post data, whose reply is read as a list of DeviceTypeBean.
        ApiParams params = new ApiParams("tuya.m.device.type.list", "1.0");
        params.setSessionRequire(true);
        asyncArrayList(params, DeviceTypeBean.class, listener);
    }

    /** The device type of a product (from a scanned code). */
    public void getDeviceType(String productId, ResultListener<ArrayList<DeviceTypeBean>> listener) {
        // Same API as getDeviceTypes; the productId narrows the answer, but it is still read as a
        // list.
        ApiParams params = new ApiParams("tuya.m.device.type.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("productId", productId);
        asyncArrayList(params, DeviceTypeBean.class, listener);
    }

    /** The demo devices of the experience centre, which any account may try. */
    public void getTasteDevices(ResultListener<DeviceListRespBean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.virtual.list", "1.0");
        params.setSessionRequire(true);
        // The reply is read as one DeviceListRespBean, not as an array.
        asyncRequest(params, DeviceListRespBean.class, listener);
    }
}
