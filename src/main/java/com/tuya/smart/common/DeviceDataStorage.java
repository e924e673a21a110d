/*
 * Persists a TuyaData snapshot of devices, meshes, products and groups as one JSON string in
 * SharedPreferences, and merges newer data into it. Each call reads the stored JSON afresh and
 * changes the parsed copy. The copy is written back only if a merge reported a change, so no
 * in-memory cache exists. DevListMerger does the per-list work: entries are matched by key, and
 * the one with the newer resptime wins.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.security.device.bean.DeviceRespBean;
import com.tuya.smart.security.device.bean.IStorageCache;
import com.tuya.smart.security.device.bean.TuyaData;
import com.tuya.smart.security.device.storage.ITuyaDataStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于保存设备信息到本地。
 */

public class DeviceDataStorage implements ITuyaDataStorage {

    private SharedPreferences preferences;
    private static DeviceDataStorage instance;

    private DeviceDataStorage(Context ctx) {
        preferences = ctx.getSharedPreferences("dev_data_storage", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Lazily creates the single instance from the SDK's Application context; the method is
     * synchronized so two threads cannot build two instances.
     */
    public static synchronized DeviceDataStorage getInstance() {
        if (instance == null) {
            instance = new DeviceDataStorage(TuyaSdk.getApplication());
        }
        return instance;
    }

    /**
     * Returns a new empty TuyaData when nothing is stored, so a missing key never yields null.
     */
    public TuyaData getTuyaData() {
        TuyaData tuyaData = new TuyaData();
        String localTuyaData = preferences.getString("tuya_data", null);
        if (localTuyaData != null) {
            tuyaData = JSONObject.parseObject(localTuyaData, TuyaData.class);
        }
        return tuyaData;
    }

    private void writeTuyaData(TuyaData tuyaData) {
        // apply writes to disk asynchronously, while the in-memory preferences hold the new value
        // at once.
        preferences.edit().putString("tuya_data", JSONObject.toJSONString(tuyaData)).apply();
    }

    public boolean addDeviceResp(DeviceRespBean data) {
        ArrayList<DeviceRespBean> gwDevResps = new ArrayList<>();
        gwDevResps.add(data);
        // resetGwDevs is false, so adding one device can replace or append an entry but never
        // removes others.
        return mergeDevices(gwDevResps, false);
    }

    public void clearTuyaData() {
        preferences.edit().remove("tuya_data").apply();
    }

    /**
     * 用 newDevs 中较新的设备替换本地设备，注意 newDevs 要和 oldDevs 是同一个网关到数据。
     *
     * @param newDevs     newDevs
     * @param resetGwDevs 是否需要重置本地到设备列表
     * @return 本地设备列表是否进行了修改
     */
    public boolean mergeDevices(List<DeviceRespBean> newDevs, boolean resetGwDevs) {
        TuyaData tuyaData = getTuyaData();
        // A missing list is replaced so that the merger edits a list that belongs to tuyaData and
        // is written back with it.
        if (tuyaData.getDeviceRespBeen() == null) {
            tuyaData.setDeviceRespBeen(new ArrayList<>());
        }
        boolean re = new DevListMerger<DeviceRespBean>().mergeLists(tuyaData.getDeviceRespBeen(), newDevs, resetGwDevs);
        if (re) {
            writeTuyaData(tuyaData);
        }
        return re;
    }

    public void mergeTuyaData(TuyaData newTuyaData) {
        TuyaData originalTuyaData = getTuyaData();
        boolean dataChanged = false;

        if (originalTuyaData.getDeviceRespBeen() == null) {
            originalTuyaData.setDeviceRespBeen(new ArrayList<>());
        }
        if (originalTuyaData.getProductBeen() == null) {
            originalTuyaData.setProductBeen(new ArrayList<>());
        }

        if (originalTuyaData.getGroupBeen() == null) {
            originalTuyaData.setGroupBeen(new ArrayList<>());
        }

        if (originalTuyaData.getMeshBeen() == null) {
            originalTuyaData.setMeshBeen(new ArrayList<>());
        }

        // Each list is merged with reset, so stored entries older than the first incoming entry
        // are dropped, and an empty incoming list clears that stored list.
        if (new DevListMerger<DeviceRespBean>().mergeLists(originalTuyaData.getDeviceRespBeen(), newTuyaData.getDeviceRespBeen(), true)) {
            dataChanged = true;
        }
        if (new DevListMerger().mergeLists(originalTuyaData.getMeshBeen(), newTuyaData.getMeshBeen(), true)) {
            dataChanged = true;
        }
        if (new DevListMerger().mergeLists(originalTuyaData.getProductBeen(), newTuyaData.getProductBeen(), true)) {
            dataChanged = true;
        }
        if (new DevListMerger().mergeLists(originalTuyaData.getGroupBeen(), newTuyaData.getGroupBeen(), true)) {
            dataChanged = true;
        }
        // A single write covers all four lists.
        if (dataChanged)
            writeTuyaData(originalTuyaData);
    }

    static class DevListMerger<T extends IStorageCache> {

        private DevListMerger() {
        }

        /**
         * An entry with the same key replaces the stored one only if it is strictly newer. If it
         * is not newer, the stored entry is kept and nothing is appended.
         * A null originalDevs becomes a fresh local list, and that list never reaches the
         * caller. newDevs must not be null.
         */
        private boolean mergeLists(List<T> originalDevs, List<T> newDevs, boolean resetGwDevs) {
            boolean changeData = false;
            if (originalDevs == null) originalDevs = new ArrayList<>();
            synchronized (this) {
                int wlen = newDevs.size();
                for (int i = 0; i < wlen; i++) {
                    T newDev = newDevs.get(i);
                    boolean exists = false;
                    // len is reread for each new entry, so entries appended earlier in this call
                    // are searched too: with X absent, new [X at 3, X at 5] appends the first X,
                    // then replaces it because 3 < 5.
                    int len = originalDevs.size();
                    for (int j = 0; j < len; j++) {
                        T originalDev = originalDevs.get(j);
                        // Keys are compared by their text form from String.valueOf, so two keys
                        // whose string forms are equal count as the same entry.
                        if (TextUtils.equals(String.valueOf(originalDev.getKey()), String.valueOf(newDev.getKey()))) {
                            exists = true;
                            if (originalDev.getResptime() < newDev.getResptime()) {
                                originalDevs.set(j, newDev);
                                changeData = true;
                            }
                            break;
                        }
                    }
                    if (!exists) {
                        originalDevs.add(newDev);
                        changeData = true;
                    }
                }
                if (resetGwDevs) {
                    // An empty incoming list clears the whole stored list and reports a change,
                    // even if the stored list was already empty.
                    if (newDevs.isEmpty()) {
                        changeData = true;
                        originalDevs.clear();
                    } else {
                        // Only the first new entry's resptime serves as the cutoff: with stored A
                        // at 5 and new [B at 7], B is appended and A is removed because 5 < 7.
                        long resptime = newDevs.get(0).getResptime();
                        Iterator<T> gwDevRespIterator = originalDevs.iterator();
                        while (gwDevRespIterator.hasNext()) {
                            T gwDevResp = gwDevRespIterator.next();
                            if (gwDevResp.getResptime() < resptime) {
                                gwDevRespIterator.remove();
                                changeData = true;
                            }
                        }
                    }
                }
            }
            return changeData;

        }
    }
}
