/*
 * Runs one Wi-Fi pairing session through the Tuya activator and rebroadcasts its callbacks as
 * DeviceConfigStatusEventModel events through EventSender. Instances come only from
 * Builder.buildEz or buildAp, which fix the mode. start creates a multi-device activator for EZ
 * and a single activator for AP, both with timeout 120 and this object as listener. stopConfig
 * sets stopped, after which every listener callback is ignored, and it destroys the activator.
 * Activated devices and 1007 error details collect in fields read through the getters.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceTask implements ITuyaSmartActivatorListener {
    protected final String ssid;
    protected final String password;
    private final Context context;
    private final String token;
    /**
     * Checked by every listener callback, so nothing is reported after stopConfig until start runs
     * again.
     */
    protected boolean stopped;
    protected ActivatorModelEnum mode;
    protected ITuyaActivator activator;
    /**
     * Stays null until a 1007 error arrives. Each later 1007 error replaces the whole list.
     */
    protected List<ConfigErrorRespBean> configErrors;
    /**
     * Holds devices in activation order and is never cleared, so a task that is started again
     * keeps its earlier devices.
     */
    private List<DeviceBean> devices;

    private BindDeviceTask(Builder builder) {
        ssid = builder.ssid;
        password = builder.password;
        this.mode = builder.mode;
        context = builder.context;
        token = builder.token;
        devices = new ArrayList<>();
    }


    public void start() {
        // Resetting the flag lets a task that was stopped report again once it restarts.
        stopped = false;
        // mode is always set by buildEz or buildAp, so this equals call cannot hit null. Every
        // mode other than TY_EZ takes the single-device branch.
        if (mode.equals(ActivatorModelEnum.TY_EZ)) {
            L.d("BindDevice ggg", "EZ start");

            activator = TuyaActivator.getInstance().newMultiActivator(new ActivatorBuilder()
                    .setSsid(ssid)
                    .setContext(context)
                    .setPassword(password)
                    .setActivatorModel(mode)
                    .setTimeOut(120)
                    .setToken(token)
                    .setListener(this));

            L.d("BindDevice ggg", "ssid" + ssid + "mode" + mode.toString());
        } else {
            L.d("BindDevice ggg", "AP start");
            activator = TuyaActivator.getInstance().newActivator(new ActivatorBuilder()
                    .setSsid(ssid)
                    .setContext(context)
                    .setPassword(password)
                    .setActivatorModel(mode)
                    .setTimeOut(120)
                    .setToken(token)
                    .setListener(this));
        }
        // Pairing begins only here. Creating the activator above does not start it.
        activator.start();

    }


    private void onConfigError(String errorCode, String error) {
        L.d("BindDevice ggg", "onConfigDevError " + errorCode + " " + error);
        // error 1007 carries a JSON list of per-device errors
        if ("1007".equals(errorCode)) {
            // Reads the error text as a JSON array of ConfigErrorRespBean. Malformed text makes
            // the fastjson parse fail inside this listener callback.
            configErrors = JSONArray.parseArray(error, ConfigErrorRespBean.class);
        }
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.configFailure(mode, errorCode, error));
    }

    public void stopConfig() {
        L.logInLocal("BindDevice ggg", "stopConfig ");
        stopped = true;
        if (activator != null) {
            // activator is null if start was never called, so stopping only sets the flag.
            activator.onDestroy();
        }
    }

    private void onConfigSuccess(DeviceBean deviceBean) {
        L.logInLocal("BindDevice ggg", "onConfigDevSuccess " + deviceBean.getDevId());
        // The device is added before the event goes out, so the list already holds it when
        // listeners react.
        devices.add(deviceBean);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.configSuccess(mode, deviceBean.getDevId()));
    }

    private void onBindSuccess(String deviceId) {
        L.logInLocal("BindDevice ggg", "onBindDevSuccess " + deviceId);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.bindSuccess(mode, deviceId));
    }

    private void onFindSuccess(String deviceId) {
        L.logInLocal("BindDevice ggg", "onFindDevSuccess " + deviceId);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.findSuccess(mode, deviceId));
    }

    @Override
    public void onError(String s, String s1) {
        if (!stopped) {
            onConfigError(s, s1);
        }
    }

    @Override
    public void onActiveSuccess(DeviceBean deviceBean) {
        if (!stopped) {
            onConfigSuccess(deviceBean);
        }
    }

    /**
     * For device_bind_success the payload is cast to DeviceBean, and for device_find to String. A
     * payload of another type throws ClassCastException, and all other step names are ignored.
     */
    @Override
    public void onStep(String s, Object o) {
        if (!stopped) {
            switch (s) {
                case "device_bind_success":
                    onBindSuccess(((DeviceBean) o).getDevId());
                    break;
                case "device_find":
                    onFindSuccess((String) o);
                    break;
                default:
            }
        }

    }

    public List<ConfigErrorRespBean> getConfigErrors() {
        return configErrors;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    /**
     * Setters return the builder for chaining. Only the build methods set mode, and each call
     * creates a new task from the current values.
     */
    public static class Builder {
        private String ssid;
        private String password;
        private Context context;
        private String token;
        private ActivatorModelEnum mode;

        public BindDeviceTask.Builder setSsid2(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public BindDeviceTask.Builder setPassword2(String password) {
            this.password = password;
            return this;
        }

        public BindDeviceTask buildAp() {
            this.mode = ActivatorModelEnum.TY_AP;
            return new BindDeviceTask(this);
        }

        public BindDeviceTask buildEz() {
            this.mode = ActivatorModelEnum.TY_EZ;
            return new BindDeviceTask(this);
        }


        public BindDeviceTask.Builder setContext2(Context context) {
            this.context = context;
            return this;
        }

        public BindDeviceTask.Builder setToken2(String token) {
            this.token = token;
            return this;
        }
    }

}
