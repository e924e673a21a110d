package com.tuya.smart.android.device;

import android.content.Context;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.event.DeviceListChangeEventModel;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.TuyaListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's device part: the account's devices and groups as last read from the cloud, the listeners
 * of the list and of each device, and the data points sent to devices and groups. Devices are
 * reached through the cloud, which answers a publish with what the devices then report; each report
 * updates the kept device, is handed to its listeners and posted as DpUpdateEventModel. Every read of
 * the list tells the list listeners and posts DeviceListChangeEventModel.
 */
public class TuyaSmartDevice {
    private static final TuyaSmartDevice INSTANCE = new TuyaSmartDevice();

    private final List<DeviceBean> devices = new ArrayList<>();
    private final List<GroupBean> groups = new ArrayList<>();
    private final List<ITuyaListChangedListener> listChangedListeners = new ArrayList<>();
    private final List<ITuyaSearchDeviceListener> lanListeners = new ArrayList<>();
    private final Map<String, List<IDevListener>> devListeners = new HashMap<>();
    private final GwBusiness business = new GwBusiness();

    public static TuyaSmartDevice getInstance() {
        return INSTANCE;
    }

    public synchronized DeviceBean getDev(String devId) {
        for (DeviceBean bean : devices) {
            if (bean.getDevId().equals(devId)) {
                return bean;
            }
        }
        return null;
    }

    public synchronized List<DeviceBean> getDevList() {
        return new ArrayList<>(devices);
    }

    public synchronized List<GroupBean> getGroupList() {
        return new ArrayList<>(groups);
    }

    public synchronized GroupBean getGroupBean(long groupId) {
        for (GroupBean bean : groups) {
            if (bean.getId() == groupId) {
                return bean;
            }
        }
        return null;
    }

    public void queryDevList() {
        queryDevList(null);
    }

    public void queryDevList(final IControlCallback callback) {
        business.queryDevList(new ListUpdate<JSONObject>(callback) {
            @Override
            void apply(JSONObject result) {
                devices.clear();
                devices.addAll(toList(result.getJSONArray("devices"), DeviceBean.class));
                groups.clear();
                groups.addAll(toList(result.getJSONArray("groups"), GroupBean.class));
            }
        });
    }

    /** Reads one device anew and keeps it in the list. */
    public void queryDev(final String devId, final IControlCallback callback) {
        business.queryDev(devId, new ListUpdate<JSONObject>(callback) {
            @Override
            void apply(JSONObject result) {
                DeviceBean bean = result.toJavaObject(DeviceBean.class);
                DeviceBean old = getDev(devId);
                if (old != null) {
                    devices.set(devices.indexOf(old), bean);
                } else {
                    devices.add(bean);
                }
            }
        });
    }

    /** Adds a device that has just joined the account to the list. */
    public void addGw(String devId) {
        queryDev(devId, null);
    }

    public void renameDevice(Context context, String gwId, final String devId, final String name, IControlCallback callback) {
        business.renameDevice(devId, name, new ListUpdate<Boolean>(callback) {
            @Override
            void apply(Boolean result) {
                DeviceBean bean = getDev(devId);
                if (bean != null) {
                    bean.setName(name);
                }
            }
        });
    }

    /** The devices are reached through the cloud over the session, so they are connected while logged in. */
    public boolean isMqttConnect() {
        return TuyaUser.getUserInstance().isLogin();
    }

    public void registerTuyaListChangedListener(ITuyaListChangedListener listener) {
        listChangedListeners.add(listener);
    }

    public void unRegisterTuyaListChangedListener(ITuyaListChangedListener listener) {
        listChangedListeners.remove(listener);
    }

    /**
     * Keeps a listener for devices found on the local network. Devices of this build are reached
     * through the cloud only, so none is announced on the local network.
     */
    public void discoveredLanDevice(ITuyaSearchDeviceListener listener) {
        lanListeners.add(listener);
    }

    public void unRegisterDiscoveredLanDeviceListener(ITuyaSearchDeviceListener listener) {
        lanListeners.remove(listener);
    }

    public synchronized void registerDevListener(String devId, IDevListener listener) {
        List<IDevListener> listeners = devListeners.get(devId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            devListeners.put(devId, listeners);
        }
        listeners.add(listener);
    }

    public synchronized void unRegisterDevListener(String devId, IDevListener listener) {
        List<IDevListener> listeners = devListeners.get(devId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void publishDps(String devId, String dps, IControlCallback callback) {
        business.publishDps(devId, dps, new ReportListener(callback));
    }

    public void publishGroupDps(long groupId, String dps, IControlCallback callback) {
        business.publishGroupDps(groupId, dps, new ReportListener(callback));
    }

    public void dismissGroup(final long groupId, final IControlCallback callback) {
        business.dismissGroup(groupId, new ListUpdate<Boolean>(callback) {
            @Override
            void apply(Boolean result) {
                groups.remove(getGroupBean(groupId));
            }
        });
    }

    /**
     * Takes in what devices reported ({devId: {dpId: value}}), after a publish or a scene run, and
     * tells their listeners.
     */
    public void onDpsReported(JSONObject report) {
        for (String devId : report.keySet()) {
            JSONObject dps = report.getJSONObject(devId);
            List<IDevListener> listeners;
            synchronized (this) {
                DeviceBean bean = getDev(devId);
                if (bean == null) {
                    continue;
                }
                if (bean.getDps() == null) {
                    bean.setDps(new HashMap<String, Object>());
                }
                bean.getDps().putAll(dps);
                List<IDevListener> registered = devListeners.get(devId);
                listeners = registered == null ? new ArrayList<IDevListener>() : new ArrayList<>(registered);
            }
            String dpStr = dps.toJSONString();
            for (IDevListener listener : listeners) {
                listener.onDpUpdate(devId, dpStr);
            }
            TuyaSdk.getEventBus().post(new DpUpdateEventModel(devId, dpStr));
        }
    }

    private void notifyListChanged() {
        TuyaListBean bean = new TuyaListBean(getDevList(), getGroupList());
        for (ITuyaListChangedListener listener : new ArrayList<>(listChangedListeners)) {
            listener.onDeviceChanged(bean);
        }
        TuyaSdk.getEventBus().post(new DeviceListChangeEventModel());
    }

    private static <T> List<T> toList(JSONArray array, Class<T> clazz) {
        return array == null ? new ArrayList<T>() : array.toJavaList(clazz);
    }

    /** Hands the devices' report of a publish on, then tells the caller. */
    /**
     * Hands a failure to the callback; a reply is applied to the kept list, then the list listeners
     * and the callback are told.
     */
    private abstract class ListUpdate<T> implements Business.ResultListener<T> {
        private final IControlCallback callback;

        ListUpdate(IControlCallback callback) {
            this.callback = callback;
        }

        abstract void apply(T result);

        @Override
        public void onFailure(BusinessResponse bizResponse, T result, String apiName) {
            if (callback != null) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, T result, String apiName) {
            synchronized (TuyaSmartDevice.this) {
                apply(result);
            }
            notifyListChanged();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    private class ReportListener implements Business.ResultListener<JSONObject> {
        private final IControlCallback callback;

        ReportListener(IControlCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
            if (callback != null) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
            onDpsReported(result);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
