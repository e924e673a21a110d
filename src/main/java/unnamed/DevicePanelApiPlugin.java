/*
 * Connects a device control web page to the native side. execute maps each action name from the
 * page to a handler. The handler parses its JSON params with fastjson, calls the device object,
 * the presenter or a business request, and answers through the given CallBackContext. initialize
 * must run first: it fills in the web view, presenter, ids, device and virtual flag that every
 * handler reads, then sends the device properties to the page at once. Data point, property and
 * API actions reply later from SDK callbacks. Title, button, full screen, top bar, alarm and URL
 * actions send no reply.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.webview.utils.AlertPickDialog;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.AlertPickBean;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.component.media.MediaUtils;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.Result;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.UrlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Device panel web plugin
 */

public class DevicePanelApiPlugin extends ApiPlugin {

    /**
     * Device id used for every device lookup, and passed with gwId to alarm and API requests.
     */
    private String devId;
    /**
     * Gateway id. The presenter registers this plugin with devId in this slot, so for its panels
     * it equals devId.
     */
    private String gwId;
    private BrowserHybridWebView webView;

    /**
     * 控制面板 中间层
     */
    private SmartDevicePresenter presenter;

    /**
     * Device handle from the presenter. Publishing, dp queries and property calls all go through
     * it, so it must be set before any action runs.
     */
    private ITuyaDevice tuyaDevice;
    /**
     * When true, getDevInfo reads from the virtual device registry instead of the user's device
     * list.
     */
    private boolean isVirtual = false;

    /**
     * paramObj must follow the presenter's registration order: web view, presenter, gateway id,
     * device id, device, virtual flag. A different order fails the casts.
     */
    @Override
    public void initialize(Context context, TuyaWebView webView, Object[] paramObj) {
        if (paramObj != null){
            this.webView =  (BrowserHybridWebView) paramObj[0];
            presenter = ((SmartDevicePresenter)paramObj[1]);
            gwId = ((String) paramObj[2]);
            devId = ((String) paramObj[3]);
            tuyaDevice = (TuyaDevice) paramObj[4];
            isVirtual = (Boolean) paramObj[5];
        }
        //get device properties
        getDevProperty(new CallBackContext(this.webView));
    }

    /**
     * put dp data
     */
    public void putDpData(String param, CallBackContext callBack) {
        // The page must send a command string and an integer option. option only chooses the
        // feedback played before the command is published; see playFeedback.
        JSONObject jsonObject = JSONObject.parseObject(param);
        String command = jsonObject.getString("command");
        int option = jsonObject.getInteger("option");
        playFeedback(option);
        // Success carries no data. On error only the first callback string, the code, is mapped to
        // a message for the page.
        tuyaDevice.publishDps(command, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                callBack.error(new Result(DeviceNetworkUtil.getErrorMessage(s)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }

    /**
     * Same as putDpData, except that the command is published in local mode.
     */
    public void putLocalDpData(String param, final CallBackContext callBack) {
        JSONObject jsonObject = JSONObject.parseObject(param);
        String command = jsonObject.getString("command");
        int option = jsonObject.getInteger("option");
        playFeedback(option);
        tuyaDevice.publishDps(command, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
                callBack.error(new Result(DeviceNetworkUtil.getErrorMessage(s)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }

    /**
     * option 1 allows the shake flag, 2 the voice flag and 3 both, and each stays gated by its
     * user setting, which defaults to off. For example, option 3 with shake on and voice off calls
     * playMedia with true and false; option 0 gives false for both.
     */
    private static void playFeedback(int option) {
        Boolean shakeOption = PreferencesUtil.getBoolean("setting_shake_state", false);
        Boolean voiceOption = PreferencesUtil.getBoolean("setting_voice_state", false);
        MediaUtils.playMedia(StencilApp.context,
                (shakeOption && (1 == option || 3 == option)),
                (voiceOption && (2 == option || 3 == option)));
    }


    /**
     * 设置标题
     */
    public void setWebViewTitle(String param) {
        L.d("TuyaGWDetailProxy", "setWebViewTitle");
        // Empty params do nothing. Otherwise titleName is forwarded, and the presenter ignores an
        // empty title and updates the view on the UI thread.
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            presenter.setTitle(jsonObject.getString("titleName"));
        }
    }

    /**
     * 设置左侧按钮
     */
    public void setLeftButton(String param) {
        L.d("TuyaGWDetailProxy", "setLeftButton");
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            // text, isShow and action go to the presenter unchanged, and it applies them on the UI
            // thread.
            presenter.setLeftButton(jsonObject.getString("text"), jsonObject.getBoolean("isShow"), jsonObject.getString("action"));
        }
    }

    /**
     * 获取设备信息
     */
    public void getDevInfo(final CallBackContext callback) {
        L.d("TuyaGWDetailProxy", "getDevInformation");
        String jsonString;
        // Virtual devices come from a separate registry, are reported online, and carry an extra
        // isVDevice flag.
        if (isVirtual) {
            jsonString = getVirtualDevInfoJson();
        } else {
            jsonString = getDeviceInfoJson();
        }
        L.d("TuyaGWDetailProxy", jsonString);
        // An empty string means the device was not found, and the page then gets an empty JSON
        // object.
        if (TextUtils.isEmpty(jsonString)) {
            callback.success(new Result("{}"));
        } else {
            try {
                Result result = new Result();
                // Result data takes an org.json object, so the fastjson text is parsed again into
                // one.
                result.setData(new org.json.JSONObject(jsonString));
                callback.success(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String getVirtualDevInfoJson() {
        DeviceBean deviceBean = SyteNoTasteDevice.getInstance().getDev(devId);
        String jsonString = "";
        if (null != deviceBean) {
            // The bean is marked online before serialising, so a virtual device always reads as
            // online.
            deviceBean.setIsOnline(true);
            String json = JSON.toJSONString(deviceBean);
            // Serialise and reparse into a JSONObject so that isVDevice can sit beside the bean's
            // own fields.
            JSONObject jsonObject = JSON.parseObject(json);
            jsonObject.put("isVDevice", true);
            jsonString = jsonObject.toJSONString();
        }

        return jsonString;
    }

    private String getDeviceInfoJson() {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        // Stays empty when the device is not found; getDevInfo turns that into an empty object.
        String jsonString = "";
        if (null != deviceBean) {
            jsonString = JSON.toJSONString(deviceBean);
        }
        return jsonString;
    }

    /**
     * set right menu
     */
    public void setRightButton(String param) {
        L.d("TuyaGWDetailProxy", "setRightButton");
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            // rightMenuList is read as raw JSON text and parsed into menu beans before it reaches
            // the presenter.
            String menuList = jsonObject.getString("rightMenuList");
            List<GWDetailMenuBean> gWDetailMenuBean = JSON.parseArray(menuList, GWDetailMenuBean.class);
            presenter.setRightMenu((ArrayList) gWDetailMenuBean);
        }
    }

    /**
     * set full screen
     */
    public void setFullScreen(String param) {
        L.d("TuyaGWDetailProxy", "setFullScreen");
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            // isFullScreen is forwarded, and the presenter switches the view on the UI thread.
            presenter.setFullScreen(jsonObject.getBoolean("isFullScreen"));
        }
    }

    public void goToAlarmList(String params) {
        // params is passed whole as the extra_dp extra, and empty params open nothing. The web
        // view's context must be an Activity, because it is cast for the launch.
        if (!TextUtils.isEmpty(params)) {
            Intent intent = new Intent(webView.getContext(), AlarmActivity.class);
            intent.putExtra("extra_gwid", gwId);
            intent.putExtra("extra_devid", devId);
            intent.putExtra("extra_dp", params);
            ActivityUtils.startActivity((Activity) webView.getContext(), intent, 0, false);
        }
    }

    /**
     * 选择框
     */
    public void alertPickerView(String param, final CallBackContext callBackContext) {
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            // alertPickBean is itself a JSON string, which fastjson maps onto AlertPickBean.
            String config = jsonObject.getString("alertPickBean");
            AlertPickBean alertPickBean = JSONObject.parseObject(config, AlertPickBean.class);

            AlertPickDialog.showPickDialog((Activity) webView.getContext(), alertPickBean, new AlertPickDialog.AlertPickCallBack() {
                @Override
                public void onConfirm(String result) {
                    L.d("TuyaGWDetailProxy", result);
                    Result callBackResult = new Result();
                    callBackResult.addData("selectedKey", result);
                    callBackContext.success(callBackResult);
                }

                @Override
                public void onCancel() {
                    // Cancel still reports success, with an empty selectedKey, so the page tells a
                    // cancel from a choice by the empty string.
                    Result callBackResult = new Result();
                    callBackResult.addData("selectedKey", "");
                    callBackContext.success(callBackResult);
                }
            });

        }

    }

    /**
     * get dp data
     */
    public void queryDpData(String param, final CallBackContext callBack) {
        L.d("TuyaGWDetailProxy", "queryDpData");
        if (!TextUtils.isEmpty(param)) {
            final JSONObject jsonObject = JSONObject.parseObject(param);
            // Only the dp id is sent, and success carries no value. Empty params get no reply.
            String dpId = jsonObject.getString("dpId");
            tuyaDevice.getDp(dpId, new IControlCallback() {
                @Override
                public void onError(String code, String error) {
                    callBack.error(new Result(DeviceNetworkUtil.getErrorMessage(code)));
                }

                @Override
                public void onSuccess() {
                    callBack.success();
                }
            });

        }
    }

    /**
     * Fetches the device property map and returns it to the page as JSON. Both initialize and the
     * getDevProperty action use it, each with its own callback.
     */
    private void getDevProperty(final CallBackContext callBack) {
        tuyaDevice.getDeviceProperty(new IPropertyCallback() {
            @Override
            public void onSuccess(Object o) {
                handleProperties((Map) o);
            }

            @Override
            public void onError(String s, String s1) {
                callBack.error(new Result(DeviceNetworkUtil.getErrorMessage(s)));
            }

            public void handleProperties(Map result) {
                Result deviceProperty = new Result();
                // The SDK result is cast to a string map, serialised with fastjson and reparsed
                // into org.json for Result.
                HashMap<String, String> map = (HashMap<String, String>) result;
                String jsonString = JSON.toJSONString(map);

                try {
                    deviceProperty.setData(new org.json.JSONObject(jsonString));
                    callBack.success(deviceProperty);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves one property, named by code, with a string value. Empty params get no reply.
     */
    private void setDevProperty(String params, final CallBackContext callBack) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String code = jsonObject.getString("code");
            String value = jsonObject.getString("value");
            tuyaDevice.saveDeviceProperty(code, value, new IControlCallback() {
                @Override
                public void onError(String s, String s1) {
                    callBack.error(new Result(DeviceNetworkUtil.getErrorMessage(s)));
                }

                @Override
                public void onSuccess() {
                    callBack.success();
                }
            });
        }

    }

    private void setTopBar(String params) {
        // backgroundColor must be an array of at least three integers, read as red, green and
        // blue; extra elements are ignored. For [255, 128, 0] the presenter applies the opaque
        // colour 0xFFFF8000.
        JSONObject jsonObject = JSONObject.parseObject(params);
        JSONArray jsonArray = jsonObject.getJSONArray("backgroundColor");
        presenter.applyBackgroundColor(jsonArray.toArray(new Integer[jsonArray.size()]));
    }

    /**
     * Runs a named cloud API for this device. a is the API name, v its version and postData the
     * body, and gwId and devId go with them.
     */
    public void apiRequest(String params, final CallBackContext callBack) {
        JSONObject data = JSONObject.parseObject(params);
        String api = data.getString("a");
        String postData = data.getString("postData");
        final String v = data.getString("v");
        // An empty API name fails at once, without any network call.
        if (TextUtils.isEmpty(api)) {
            callBack.error(new Result("api error"));
        } else {
            StencilHomeBusiness business = new StencilHomeBusiness();
            business.apiRequest4Json(gwId, devId, api, v, postData,
                    new Business.ResultListener<JSONObject>() {
                        @Override
                        public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String errorMessage) {
                            // Failures report the message mapped from the response error code;
                            // errorMessage is not used.
                            callBack.error(new Result(DeviceNetworkUtil.getErrorMessage(businessResponse.getErrorCode())));
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, JSONObject json, String errorMessage) {
                            Result callBackResult = new Result();
                            // The fastjson JSONObject is a Map, so its entries are copied into an
                            // org.json object for Result.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                            callBackResult.setData(jsonObject);
                            callBack.success(callBackResult);
                        }
                    });
        }
    }

    /**
     * Turns a hex string into bytes and returns them Base64-encoded under value; for bytes 0x0a
     * 0xff the result is Cv8=. Any exception, such as malformed hex, comes back as an error with
     * its message, and empty params get no reply.
     */
    private void toBase64(String params, CallBackContext callback) {
        try{
            if (!TextUtils.isEmpty(params)){
                JSONObject jsonObject = JSONObject.parseObject(params);
                String value = jsonObject.getString("value");
                byte[] resultBytes  = Base64.encodeBase64(HexUtil.hexStringToBytes(value));
                Result result = new Result();

                result.addData("value", new String(resultBytes,"utf-8"));
                callback.success(result);

            }
        }catch (Exception e){
            callback.error(new Result(e.getMessage()));
        }
    }


    /**
     * Sends an action name from the page to its handler and returns true when the name is known,
     * false otherwise. Two names differ from their handlers: goToAlarmListActivity runs
     * goToAlarmList and handlerUrl runs handleUrl. Handlers that send no reply leave callback
     * unused.
     */
    @Override
    public boolean execute(String action, String params, CallBackContext callback) {
        boolean result = false;

        if ("putDpData".equals(action)) {
            putDpData(params, callback);
            result = true;
        } else if ("setWebViewTitle".equals(action)) {
            setWebViewTitle(params);
            result = true;
        } else if ("getDevInfo".equals(action)) {
            getDevInfo(callback);
            result = true;

        } else if ("queryDpData".equals(action)) {
            queryDpData(params, callback);
            result = true;

        } else if ("alertPickerView".equals(action)) {
            alertPickerView(params, callback);
            result = true;

        } else if ("setFullScreen".equals(action)) {
            setFullScreen(params);
            result = true;

        } else if ("setRightButton".equals(action)) {
            setRightButton(params);
            result = true;

        } else if ("goToAlarmListActivity".equals(action)) {
            goToAlarmList(params);
            result = true;

        } else if ("setLeftButton".equals(action)) {
            setLeftButton(params);
            result = true;

        } else if ("setDevProperty".equals(action)) {
            setDevProperty(params, callback);
            result = true;

        } else if ("getDevProperty".equals(action)) {
            getDevProperty(callback);
            result = true;

        } else if ("setTopBar".equals(action)) {
            setTopBar(params);
            result = true;

        } else if ("apiRequest".equals(action)) {
            apiRequest(params, callback);
            result = true;
        } else if ("toBase64".equals(action)) {
            toBase64(params, callback);
            result = true;
        } else if ("handlerUrl".equals(action)) {
            handleUrl(params);
            result = true;
        }else if("getMobileInfo".equals(action)){
            getMobileInfo(callback);
            result = true;
        } else if ("putLocalDpData".equals(action)) {
            putLocalDpData(params, callback);
            result = true;
        }

        return result;
    }

    private void handleUrl(String params) {
        // Only URLs that UrlParser accepts as a native protocol are opened, using the application
        // context. Other URLs and empty params are ignored.
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String url = jsonObject.getString("url");

            if (UrlParser.isNativeProtocol(url)) {
                UrlParser parser = new UrlParser(url);
                parser.startActivity(Wgine.appContext);
            }


        }
    }

    /**
     * Answers with fixed phone facts: OS name, app version, OS release, latitude and longitude,
     * language, an empty ele, the device model as platform, ttid, and the current network region
     * name as service.
     */
    private void getMobileInfo(CallBackContext callback){
        Result callBackResult = new Result();
        org.json.JSONObject gpsObj = new org.json.JSONObject();

        // Latitude and longitude come from the location bean that the location manager holds.
        LocationBean bean = TuyaLocationManager.getInstance(Wgine.appContext).getLocation();

        try {
            gpsObj.put("os", "Android");
            gpsObj.put("appVersion",Wgine.appVersion);
            gpsObj.put("osSystem",Build.VERSION.RELEASE);
            gpsObj.put("lat",bean.getLat());
            gpsObj.put("lon",bean.getLon());
            gpsObj.put("lang", TuyaUtil.getLang(mContext));
            gpsObj.put("ele","");
            gpsObj.put("platform",Build.MODEL);
            gpsObj.put("ttid",Wgine.appTtid);
            gpsObj.put("service",TuyaSmartNetWork.getRegion().name());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error("JSONException"+e.toString());
        }

        callBackResult.setData(gpsObj);
        callback.success(callBackResult);
    }

}
