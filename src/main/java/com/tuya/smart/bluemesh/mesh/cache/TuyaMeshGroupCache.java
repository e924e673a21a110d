/*
 * Keeps a process-wide, in-memory index of mesh groups, keyed first by mesh id and then by group
 * id string. A single put adds or replaces one group, while the list put replaces a mesh's whole
 * group set. Lookups, removals and listings read that index, and onDestroy empties it.
 */
package com.tuya.smart.bluemesh.mesh.cache;

import com.tuya.smart.sdk.bean.BlueMeshGroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TuyaMeshGroupCache {

    private static final TuyaMeshGroupCache ourInstance = new TuyaMeshGroupCache();

    public static TuyaMeshGroupCache getInstance() {
        return ourInstance;
    }

    private HashMap<String, HashMap<String, BlueMeshGroupBean>> groupBeanHashMap;

    private TuyaMeshGroupCache() {
        groupBeanHashMap = new HashMap<>(15);
    }

    /**
     * Creates the inner map on first use for this mesh and puts it back, so that a later get finds
     * it.
     */
    public void putTuyaMeshGroup(String meshId, String groupId, BlueMeshGroupBean groupBean) {
        HashMap<String, BlueMeshGroupBean> beanHashMap = groupBeanHashMap.get(meshId);
        if (null == beanHashMap) {
            beanHashMap = new HashMap<>();
        }
        beanHashMap.put(groupId, groupBean);
        groupBeanHashMap.put(meshId, beanHashMap);
    }

    public void putTuyaMeshGroup(String meshId, List<BlueMeshGroupBean> subList) {
        HashMap<String, BlueMeshGroupBean> beanHashMap = groupBeanHashMap.get(meshId);
        if (null == beanHashMap) {
            beanHashMap = new HashMap<>();
        }
        // Clearing first makes the list the full new set for this mesh: a group missing from
        // subList is dropped, and a null subList leaves the mesh with no groups.
        beanHashMap.clear();
        if (null != subList) {
            for (BlueMeshGroupBean bean : subList) {
                // Keys are the decimal string of the group id, so id 32769 becomes "32769" and
                // lookups by addr must pass that same form. A later bean with a duplicate id
                // overwrites the earlier one.
                beanHashMap.put(String.valueOf(bean.getId()), bean);
            }
        }
        groupBeanHashMap.put(meshId, beanHashMap);
    }

    public BlueMeshGroupBean getTuyaMeshGroup(String meshId, String addr) {
        HashMap<String, BlueMeshGroupBean> beanHashMap = groupBeanHashMap.get(meshId);
        BlueMeshGroupBean groupBean = null;
        if (null != beanHashMap) {
            groupBean = beanHashMap.get(addr);
        }
        return groupBean;
    }

    public void removeTuyaMeshGroup(String meshId, String addr) {
        HashMap<String, BlueMeshGroupBean> beanHashMap = groupBeanHashMap.get(meshId);
        if (null != beanHashMap) {
            // An unknown mesh id or addr is ignored, and removing the last group leaves an empty
            // map for that mesh.
            beanHashMap.remove(addr);
        }
    }

    public ArrayList<BlueMeshGroupBean> getTuyaMeshGroupList(String meshId) {
        HashMap<String, BlueMeshGroupBean> beanHashMap = groupBeanHashMap.get(meshId);
        ArrayList<BlueMeshGroupBean> beanArrayList = new ArrayList<>();
        if (null != beanHashMap) {
            // Order follows HashMap iteration, not insertion or id order, and each call returns a
            // new list.
            for (String key : beanHashMap.keySet()) {
                beanArrayList.add(beanHashMap.get(key));
            }
        }
        return beanArrayList;
    }

    public void onDestroy() {
        if (null != groupBeanHashMap) {
            groupBeanHashMap.clear();
        }
    }
}
