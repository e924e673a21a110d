/*
 * The devices, groups and per-device listener map are guarded by this instance's monitor, while
 * the list-listener and LAN-listener lists are not locked. Every cloud reply returns through one
 * of three inner listeners: ListUpdate changes the kept lists under the lock, then tells list
 * listeners and the caller; ReportListener feeds a reply to onDpsReported; Removal extends
 * ListUpdate and then tells the removed device's listeners. Listeners are called on copies and
 * outside the lock, so a listener may register, unregister or call back in.
 */
package com.tuya.smart.android.device;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.device.event.DataRecieveEventModel;
import com.tuya.smart.android.device.event.DeviceListChangeEventModel;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ICreateGroupCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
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
    /**
     * Built when the class loads; every caller shares these lists.
     */
    private static final TuyaSmartDevice INSTANCE = new TuyaSmartDevice();

    /**
     * Replaced whole by queryDevList; getDev and getDevList hand out these very bean objects, so a
     * change through one shows in the list.
     */
    private final List<DeviceBean> devices = new ArrayList<>();
    private final List<GroupBean> groups = new ArrayList<>();
    /**
     * Not locked; duplicates are allowed, and a listener added twice is told twice.
     */
    private final List<ITuyaListChangedListener> listChangedListeners = new ArrayList<>();
    private final List<ITuyaSearchDeviceListener> lanListeners = new ArrayList<>();
    /**
     * Keyed by device id; an entry stays after its device is removed or its last listener leaves.
     */
    private final Map<String, List<IDevListener>> devListeners = new HashMap<>();
    private final GwBusiness business = new GwBusiness();

    public static TuyaSmartDevice getInstance() {
        return INSTANCE;
    }

    /**
     * Linear search; the lock is reentrant, so apply and onDpsReported call it while already
     * holding it.
     */
    public synchronized DeviceBean getDev(String devId) {
        for (DeviceBean bean : devices) {
            if (bean.getDevId().equals(devId)) {
                return bean;
            }
        }
        return null;
    }

    /** The schema of a device (or of a gateway's sub-device) as last read, or null. */
    public synchronized Map<String, SchemaBean> getSchema(String gwId, String devId) {
        DeviceBean bean = getDev(devId);
        return bean == null ? null : bean.getSchemaMap();
    }

    public synchronized List<DeviceBean> getDevList() {
        // A new list, so callers can't disturb the kept one, though the beans inside are shared.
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
        // With no callback, a failure reaches no one; success shows only through list listeners
        // and DeviceListChangeEventModel.
        queryDevList(null);
    }

    /** The account's meshes are read first, so the list that follows shows their devices too. */
    public void queryDevList(final IControlCallback callback) {
        TuyaBlueMesh.getMeshInstance().queryBlueMesh(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A mesh failure is ignored: the device list is read anyway.
                onSuccess();
            }

            @Override
            public void onSuccess() {
                business.queryDevList(new ListUpdate<JSONObject>(callback) {
                    @Override
                    void apply(JSONObject result) {
                        // Runs inside ListUpdate's lock, so no reader sees the cleared list half
                        // filled; a reply missing "devices" or "groups" leaves that list empty.
                        devices.clear();
                        devices.addAll(toList(result.getJSONArray("devices"), DeviceBean.class));
                        groups.clear();
                        groups.addAll(toList(result.getJSONArray("groups"), GroupBean.class));
                    }
                });
            }
        });
    }

    /** Reads one device anew and keeps it in the list. */
    public void queryDev(final String devId, final IControlCallback callback) {
        business.queryDev(devId, new ListUpdate<JSONObject>(callback) {
            @Override
            void apply(JSONObject result) {
                // toJavaObject builds a new DeviceBean that replaces the old object rather than
                // updating it, so earlier references keep the old values.
                DeviceBean bean = result.toJavaObject(DeviceBean.class);
                DeviceBean old = getDev(devId);
                // A known device is replaced at its position; a new one is appended at the end.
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
        // No callback, so a failed read is silent; success still tells the list listeners.
        queryDev(devId, null);
    }

    public void renameDevice(Context context, String gwId, final String devId, final String name, IControlCallback callback) {
        business.renameDevice(devId, name, new ListUpdate<Boolean>(callback) {
            @Override
            void apply(Boolean result) {
                // The kept name changes only after the cloud confirms; if the device is gone, list
                // listeners are still told.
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
            // Removes one occurrence; the list stays in the map even when empty.
            listeners.remove(listener);
        }
    }

    public void publishDps(String devId, String dps, IControlCallback callback) {
        // The cloud's reply is taken as the report {devId: {dpId: value}}, and listeners hear it
        // before the callback.
        business.publishDps(devId, dps, new ReportListener(callback));
    }

    public void publishGroupDps(long groupId, String dps, IControlCallback callback) {
        // Same reply handling as publishDps, so only devices named in the reply and kept in the
        // list are updated.
        business.publishGroupDps(groupId, dps, new ReportListener(callback));
    }

    /** The devices a group of the product (or the given group) may hold. */
    public void getGroupDevList(String productId, long groupId, final IGetDevicesInGroupCallback callback) {
        business.getGroupDevList(productId, groupId, new Business.ResultListener<ArrayList<GroupDeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GroupDeviceBean> result, String apiName) {
                // The callback is called without a null check here, so it must not be null.
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GroupDeviceBean> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    public void createGroup(String productId, String name, List<String> devIds, final ICreateGroupCallback callback) {
        business.createGroup(productId, name, devIds, new Business.ResultListener<GroupBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, GroupBean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, GroupBean result, String apiName) {
                // Only the add is locked; telling listeners and the caller happens outside, after
                // it.
                synchronized (TuyaSmartDevice.this) {
                    groups.add(result);
                }
                notifyListChanged();
                // The caller gets the new group's id, which ListUpdate's argument-free onSuccess
                // could not carry.
                callback.onSuccess(result.getId());
            }
        });
    }

    public void updateGroupRelations(final long groupId, final List<String> devIds, IControlCallback callback) {
        business.updateGroupRelations(groupId, devIds, new ListUpdate<Boolean>(callback) {
            @Override
            void apply(Boolean result) {
                GroupBean group = getGroupBean(groupId);
                if (group != null) {
                    // A copy, so later changes to the caller's list leave the kept group alone.
                    group.setDevIds(new ArrayList<>(devIds));
                }
            }
        });
    }

    public void updateGroupName(final long groupId, final String name, IControlCallback callback) {
        business.updateGroupName(groupId, name, new ListUpdate<Boolean>(callback) {
            @Override
            void apply(Boolean result) {
                GroupBean group = getGroupBean(groupId);
                if (group != null) {
                    group.setName(name);
                }
            }
        });
    }

    public void dismissGroup(final long groupId, final IControlCallback callback) {
        business.dismissGroup(groupId, new ListUpdate<Boolean>(callback) {
            @Override
            void apply(Boolean result) {
                // If the group is already gone, remove(null) changes nothing, but listeners and
                // the caller are still told.
                groups.remove(getGroupBean(groupId));
            }
        });
    }

    /** Asks the device for data points; its report is handed on as after a publish. */
    public void queryDps(String devId, List<String> dpIds, IControlCallback callback) {
        business.queryDps(devId, dpIds, new ReportListener(callback));
    }

    /** Sends a query to the device; its answer is posted as DataRecieveEventModel. */
    public void queryData(final String devId, String data, final IControlCallback callback) {
        business.queryData(devId, data, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // The callback, used without a null check, is told before the answer goes on the
                // bus.
                callback.onSuccess();
                TuyaSdk.getEventBus().post(new DataRecieveEventModel(devId, result.toJSONString()));
            }
        });
    }

    public void removeDevice(Context context, String gwId, String devId, IControlCallback callback) {
        // false asks for a plain removal; resetFactory passes true for a factory reset, and both
        // drop the device through Removal.
        business.removeDevice(devId, false, new Removal(devId, callback));
    }

    public void resetFactory(String devId, IControlCallback callback) {
        business.removeDevice(devId, true, new Removal(devId, callback));
    }

    public void getDeviceProperty(String devId, final IPropertyCallback<Map> callback) {
        business.getDeviceProperty(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // fastjson's JSONObject is a Map, copied here into a HashMap the caller owns.
                callback.onSuccess(new HashMap<>(result));
            }
        });
    }

    public void saveDeviceProperty(String devId, String code, String value, final IControlCallback callback) {
        business.saveDeviceProperty(devId, code, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Drops a removed device from the list and from the groups that held it; the device's
     * listeners are told once the list is.
     */
    private class Removal extends ListUpdate<Boolean> {
        private final String devId;

        Removal(String devId, IControlCallback callback) {
            super(callback);
            this.devId = devId;
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
            // super drops the device under the lock and tells list listeners and the caller;
            // onRemoved follows, so a listener that reads the list no longer finds the device.
            super.onSuccess(bizResponse, result, apiName);
            List<IDevListener> listeners;
            synchronized (TuyaSmartDevice.this) {
                List<IDevListener> registered = devListeners.get(devId);
                // Copied under the lock and called outside it, so a listener may unregister itself
                // in onRemoved.
                listeners = registered == null ? new ArrayList<IDevListener>() : new ArrayList<>(registered);
            }
            for (IDevListener listener : listeners) {
                listener.onRemoved(devId);
            }
        }

        @Override
        void apply(Boolean result) {
            // A device already absent gives remove(null), which changes nothing.
            devices.remove(getDev(devId));
            for (GroupBean group : groups) {
                // Groups whose id list is null are skipped; the id lists are changed in place.
                if (group.getDevIds() != null) {
                    group.getDevIds().remove(devId);
                }
            }
        }
    }

    /**
     * Takes in what devices reported ({devId: {dpId: value}}), after a publish or a scene run, and
     * tells their listeners.
     */
    public void onDpsReported(JSONObject report) {
        // Example: kept dps {"1":true,"2":50} and report {"dev1":{"1":false}} leave
        // {"1":false,"2":50}; listeners and the event get only {"1":false}.
        for (String devId : report.keySet()) {
            JSONObject dps = report.getJSONObject(devId);
            List<IDevListener> listeners;
            synchronized (this) {
                DeviceBean bean = getDev(devId);
                // A device not in the kept list is skipped whole: no merge, no listener, no event.
                if (bean == null) {
                    continue;
                }
                if (bean.getDps() == null) {
                    // A device read without dps gets an empty map first, so the merge has
                    // somewhere to go.
                    bean.setDps(new HashMap<String, Object>());
                }
                // putAll keeps data points the report does not name.
                bean.getDps().putAll(dps);
                List<IDevListener> registered = devListeners.get(devId);
                listeners = registered == null ? new ArrayList<IDevListener>() : new ArrayList<>(registered);
            }
            String dpStr = dps.toJSONString();
            // Called outside the lock on a copy, so a listener may register or unregister in
            // onDpUpdate.
            for (IDevListener listener : listeners) {
                listener.onDpUpdate(devId, dpStr);
            }
            // Posted after the device's listeners, once per reported device.
            TuyaSdk.getEventBus().post(new DpUpdateEventModel(devId, dpStr));
        }
    }

    private void notifyListChanged() {
        // A snapshot copied under the lock, handed to every listener.
        TuyaListBean bean = new TuyaListBean(getDevList(), getGroupList());
        // Iterates a copy, so a listener may unregister itself in onDeviceChanged.
        for (ITuyaListChangedListener listener : new ArrayList<>(listChangedListeners)) {
            listener.onDeviceChanged(bean);
        }
        // Built with no arguments, so subscribers must read the lists themselves.
        TuyaSdk.getEventBus().post(new DeviceListChangeEventModel());
    }

    private static <T> List<T> toList(JSONArray array, Class<T> clazz) {
        // A null array, such as a field missing from the reply, gives an empty list.
        return array == null ? new ArrayList<T>() : array.toJavaList(clazz);
    }

    /** Hands the devices' report of a publish on, then tells the caller. */
    /**
     * Hands a failure to the callback; a reply is applied to the kept list, then the list listeners
     * and the callback are told.
     */
    private abstract class ListUpdate<T> implements Business.ResultListener<T> {
        /**
         * May be null; both paths check before calling it.
         */
        private final IControlCallback callback;

        ListUpdate(IControlCallback callback) {
            this.callback = callback;
        }

        abstract void apply(T result);

        @Override
        public void onFailure(BusinessResponse bizResponse, T result, String apiName) {
            // A failure changes no kept list and tells no list listener.
            if (callback != null) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, T result, String apiName) {
            synchronized (TuyaSmartDevice.this) {
                // apply runs under the lock, so readers never see a list half changed.
                apply(result);
            }
            // Outside the lock, so list listeners may call back into this class.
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
            // The report is applied and its listeners told before the caller's onSuccess.
            onDpsReported(result);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
