/*
 * Persists mesh sub-device and group lists in SharedPreferences as a single fastjson string under
 * one key. Each save reads and parses the whole string, replaces one mesh id's entry in one map,
 * and writes everything back. Because of this, entries for other mesh ids and for the other map
 * survive. getLocalData returns the parsed object, and clearData empties it.
 */
package com.tuya.smart.bluemesh.mesh.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.HashMap;
import java.util.List;

public class TuyaMeshDataStorage {

    private SharedPreferences mSharedPref;
    private static TuyaMeshDataStorage mDataStorage;
    private static final String SHARED_NAME = "dev_data_storage";
    private static final String TUYA_MESH_DATA = "tuya_mesh_data";
    private static final String TAG = "TuyaMeshDataStorage";

    private TuyaMeshDataStorage(Context context) {
        mSharedPref = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Built lazily on the first call from TuyaSdk.getApplication(), which must already return a
     * context, or the constructor fails on null.
     */
    public static synchronized TuyaMeshDataStorage getInstance() {
        if (mDataStorage == null) {
            mDataStorage = new TuyaMeshDataStorage(TuyaSdk.getApplication());
        }

        return mDataStorage;
    }

    public void saveDeviceLocalData(String meshId, List<BlueMeshSubDevBean> subDevBean) {
        String local_data = mSharedPref.getString(TUYA_MESH_DATA, "");
        TuyaMeshData tuyaMeshData;
        if (TextUtils.isEmpty(local_data)) {
            tuyaMeshData = new TuyaMeshData();
        } else {
            // Stored text that fails to parse is replaced by an empty TuyaMeshData, so this save
            // drops every previously cached device and group.
            try {
                tuyaMeshData = JSONObject.parseObject(local_data, TuyaMeshData.class);
            } catch (Exception e) {
                e.printStackTrace();
                tuyaMeshData = new TuyaMeshData();
            }
        }
        if (null == tuyaMeshData.getMeshSubDeviceBean()) {
            tuyaMeshData.setMeshSubDeviceBean(new HashMap<String, List<BlueMeshSubDevBean>>());
        }
        // Replaces any list already stored for this mesh id rather than merging with it.
        tuyaMeshData.getMeshSubDeviceBean().put(meshId, subDevBean);
        // DisableCircularReferenceDetect makes fastjson write repeated bean references in full
        // instead of as $ref markers, so the text parses back into plain copies. apply() updates
        // memory at once and writes to disk in the background.
        mSharedPref.edit().putString(TUYA_MESH_DATA, JSONObject.toJSONString(tuyaMeshData, SerializerFeature.DisableCircularReferenceDetect)).apply();
    }

    public void saveGroupLocalData(String meshId, List<BlueMeshGroupBean> sub) {
        String local_data = mSharedPref.getString(TUYA_MESH_DATA, "");
        TuyaMeshData tuyaMeshData;
        if (TextUtils.isEmpty(local_data)) {
            tuyaMeshData = new TuyaMeshData();
        } else {
            try {
                tuyaMeshData = JSONObject.parseObject(local_data, TuyaMeshData.class);
            } catch (Exception e) {
                e.printStackTrace();
                tuyaMeshData = new TuyaMeshData();
            }
        }

        if (null == tuyaMeshData.getMeshSubGroupBean()) {
            tuyaMeshData.setMeshSubGroupBean(new HashMap<String, List<BlueMeshGroupBean>>());
        }
        // Follows the same replace-per-mesh rule as for devices: saving groups for mesh "B" keeps
        // every device list and mesh "A"'s groups.
        tuyaMeshData.getMeshSubGroupBean().put(meshId, sub);
        mSharedPref.edit().putString(TUYA_MESH_DATA, JSONObject.toJSONString(tuyaMeshData, SerializerFeature.DisableCircularReferenceDetect)).apply();
    }

    public TuyaMeshData getLocalData() {
        TuyaMeshData tuyaMeshData = new TuyaMeshData();
        String local_mesh_data = mSharedPref.getString(TUYA_MESH_DATA, "");
        if (!TextUtils.isEmpty(local_mesh_data)) {
            try {
                tuyaMeshData = JSONObject.parseObject(local_mesh_data, TuyaMeshData.class);
            } catch (Exception e) {
                e.printStackTrace();
                tuyaMeshData = new TuyaMeshData();
            }
        }
        return tuyaMeshData;
    }

    public void clearData() {
        // Writes an empty string instead of removing the key. getLocalData and both save methods
        // treat empty text as no data and start from a new TuyaMeshData.
        mSharedPref.edit().putString(TUYA_MESH_DATA, "").apply();
    }

}
