// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The account's devices and groups (as the app's DeviceBean and GroupBean JSON), kept per user.
 * Data points sent to a device are stored on it and answered as what the device reports; a device
 * that is offline takes none. A group's data points go to each of its online devices.
 */
public class DeviceApis implements CloudApis {
    private final Map<String, Map<String, JSONObject>> devices = new LinkedHashMap<>();
    private final Map<String, Map<Long, JSONObject>> groups = new LinkedHashMap<>();

    @Override
    public void register(CloudServer server) {
        server.api("tuya.m.my.group.device.list", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject result = new JSONObject();
                result.put("devices", new JSONArray(new ArrayList<Object>(devicesOf(uid).values())));
                result.put("groups", new JSONArray(new ArrayList<Object>(groupsOf(uid).values())));
                return result;
            }
        });
        server.api("tuya.m.device.get", request -> {
            String uid = request.uid();
            synchronized (this) {
                return device(uid, request.getString("devId"));
            }
        });
        server.api("tuya.m.device.dp.publish", request -> {
            String uid = request.uid();
            JSONObject dps = JSON.parseObject(request.getString("dps"));
            JSONObject report = new JSONObject();
            report.put(request.getString("devId"), publish(uid, request.getString("devId"), dps));
            return report;
        });
        server.api("tuya.m.group.dp.publish", request -> {
            String uid = request.uid();
            JSONObject dps = JSON.parseObject(request.getString("dps"));
            synchronized (this) {
                JSONObject group = group(uid, request.getPostData().getLongValue("groupId"));
                JSONObject report = new JSONObject();
                for (String devId : group.getJSONArray("devIds").toJavaList(String.class)) {
                    JSONObject device = devicesOf(uid).get(devId);
                    if (device != null && device.getBooleanValue("isOnline")) {
                        report.put(devId, store(device, dps));
                    }
                }
                return report;
            }
        });
        server.api("tuya.m.device.name.update", request -> {
            String uid = request.uid();
            synchronized (this) {
                device(uid, request.getString("devId")).put("name", request.getString("name"));
                return true;
            }
        });
        server.api("tuya.m.group.dismiss", request -> {
            String uid = request.uid();
            synchronized (this) {
                group(uid, request.getPostData().getLongValue("groupId"));
                groupsOf(uid).remove(request.getPostData().getLongValue("groupId"));
                return true;
            }
        });
    }

    /** Adds (or replaces) a device of the user: DeviceBean JSON with at least devId. */
    public synchronized void putDevice(String uid, JSONObject device) {
        devicesOf(uid).put(device.getString("devId"), device);
    }

    /** Adds (or replaces) a group of the user: GroupBean JSON with id and devIds. */
    public synchronized void putGroup(String uid, JSONObject group) {
        groupsOf(uid).put(group.getLongValue("id"), group);
    }

    /** The device as stored, or null. */
    /** Stores the data points on the online device; returns what the device then reports. */
    public synchronized JSONObject publish(String uid, String devId, JSONObject dps) throws CloudException {
        JSONObject device = device(uid, devId);
        if (!device.getBooleanValue("isOnline")) {
            throw new CloudException("DEVICE_OFFLINE", "the device is offline");
        }
        return store(device, dps);
    }

    /** The user's device as stored, or null. */
    public synchronized JSONObject getDevice(String uid, String devId) {
        return devicesOf(uid).get(devId);
    }

    /** The user's devices as stored. */
    public synchronized List<JSONObject> getDevices(String uid) {
        return new ArrayList<>(devicesOf(uid).values());
    }

    /** The device's data points as stored. */
    public synchronized JSONObject getDps(String uid, String devId) {
        JSONObject device = devicesOf(uid).get(devId);
        return device == null ? null : device.getJSONObject("dps");
    }

    private JSONObject store(JSONObject device, JSONObject dps) {
        JSONObject stored = device.getJSONObject("dps");
        if (stored == null) {
            stored = new JSONObject();
            device.put("dps", stored);
        }
        stored.putAll(dps);
        return dps;
    }

    private JSONObject device(String uid, String devId) throws CloudException {
        JSONObject device = devicesOf(uid).get(devId);
        if (device == null) {
            throw new CloudException("DEVICE_NOT_EXIST", "no such device: " + devId);
        }
        return device;
    }

    private JSONObject group(String uid, long groupId) throws CloudException {
        JSONObject group = groupsOf(uid).get(groupId);
        if (group == null) {
            throw new CloudException("GROUP_NOT_EXIST", "no such group: " + groupId);
        }
        return group;
    }

    private Map<String, JSONObject> devicesOf(String uid) {
        Map<String, JSONObject> map = devices.get(uid);
        if (map == null) {
            map = new LinkedHashMap<>();
            devices.put(uid, map);
        }
        return map;
    }

    private Map<Long, JSONObject> groupsOf(String uid) {
        Map<Long, JSONObject> map = groups.get(uid);
        if (map == null) {
            map = new LinkedHashMap<>();
            groups.put(uid, map);
        }
        return map;
    }
}
