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
 * that is offline takes none. A group's data points go to each of its online devices. The list also
 * holds what other accounts share with the user (ShareApis), and a shared device takes data points.
 */
public class DeviceApis implements CloudApis {
    private final Map<String, Map<String, JSONObject>> devices = new LinkedHashMap<>();
    private final Map<String, Map<Long, JSONObject>> groups = new LinkedHashMap<>();
    private long nextGroupId = 1000;
    private CloudServer server;

    @Override
    public void register(CloudServer server) {
        this.server = server;
        server.api("tuya.m.my.group.device.list", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject result = new JSONObject();
                ShareApis shares = server.area(ShareApis.class);
                JSONArray devices = new JSONArray(new ArrayList<Object>(devicesOf(uid).values()));
                devices.addAll(shares.sharedDevices(uid));
                JSONArray groups = new JSONArray(new ArrayList<Object>(groupsOf(uid).values()));
                groups.addAll(shares.sharedGroups(uid));
                result.put("devices", devices);
                result.put("groups", groups);
                return result;
            }
        });
        server.api("tuya.m.device.get", request -> {
            String uid = request.uid();
            synchronized (this) {
                return device(uid, request.getString("devId"));
            }
        });
        // No device is reached here: the data points are stored on the record and returned at once
        // as the device's report, while a real cloud passes them to the device and the report
        // comes from the device.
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
        server.api("tuya.m.group.name.update", request -> {
            String uid = request.uid();
            synchronized (this) {
                group(uid, request.getPostData().getLongValue("groupId")).put("name", request.getString("name"));
                return true;
            }
        });
        server.api("tuya.m.group.device.candidates", request -> {
            String uid = request.uid();
            synchronized (this) {
                // The devices of the product (for a group: of its product, its members checked).
                long groupId = request.getPostData().getLongValue("groupId");
                JSONObject group = groupId > 0 ? group(uid, groupId) : null;
                String productId = group == null ? request.getString("productId") : productOf(uid, group);
                JSONArray candidates = new JSONArray();
                for (JSONObject device : devicesOf(uid).values()) {
                    if (productId != null && productId.equals(device.getString("productId"))) {
                        JSONObject candidate = new JSONObject();
                        candidate.put("deviceBean", device);
                        candidate.put("checked", group != null && group.getJSONArray("devIds").contains(device.getString("devId")));
                        candidates.add(candidate);
                    }
                }
                return candidates;
            }
        });
        server.api("tuya.m.group.create", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject group = new JSONObject();
                group.put("id", nextGroupId++);
                group.put("name", request.getString("name"));
                group.put("productId", request.getString("productId"));
                group.put("time", System.currentTimeMillis() / 1000);
                group.put("devIds", request.getPostData().getJSONArray("devIds"));
                groupsOf(uid).put(group.getLongValue("id"), group);
                return group;
            }
        });
        server.api("tuya.m.group.relations.update", request -> {
            String uid = request.uid();
            synchronized (this) {
                group(uid, request.getPostData().getLongValue("groupId")).put("devIds", request.getPostData().getJSONArray("devIds"));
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
        server.api("tuya.m.device.dp.get", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject device = device(uid, request.getString("devId"));
                if (!device.getBooleanValue("isOnline")) {
                    throw new CloudException("DEVICE_OFFLINE", "the device is offline");
                }
                JSONObject stored = device.getJSONObject("dps");
                JSONObject dps = new JSONObject();
                for (String dpId : request.getPostData().getJSONArray("dpIds").toJavaList(String.class)) {
                    if (stored != null && stored.containsKey(dpId)) {
                        dps.put(dpId, stored.get(dpId));
                    }
                }
                JSONObject report = new JSONObject();
                report.put(device.getString("devId"), dps);
                return report;
            }
        });
        // The signal comes from the stored record's signal field (0 when it is absent), not from a
        // query sent to a live device as a real cloud would.
        server.api("tuya.m.device.query", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject device = device(uid, request.getString("devId"));
                if (!device.getBooleanValue("isOnline")) {
                    throw new CloudException("DEVICE_OFFLINE", "the device is offline");
                }
                // The device answers a signal query with the strength of its Wi-Fi signal.
                JSONObject answer = new JSONObject();
                answer.put("reqType", JSON.parseObject(request.getString("data")).getString("reqType"));
                JSONObject data = new JSONObject();
                data.put("signal", device.getIntValue("signal"));
                answer.put("data", data.toJSONString());
                return answer;
            }
        });
        server.api("tuya.m.device.network.info", request -> {
            String uid = request.uid();
            synchronized (this) {
                // The network the device reported when it joined: Wi-Fi name and strength, IP, MAC.
                JSONObject device = device(uid, request.getString("devId"));
                JSONObject info = new JSONObject();
                for (String key : new String[]{"devNetName", "devStrength", "ip", "mac"}) {
                    info.put(key, device.get(key));
                }
                return info;
            }
        });
        server.api("tuya.m.device.upgrade.info", request -> {
            String uid = request.uid();
            synchronized (this) {
                // Each firmware of the device (its "firmware" list: type, currentVersion and the
                // newest version); an upgrade waits where they differ.
                JSONArray infos = new JSONArray();
                for (JSONObject firmware : firmwareOf(device(uid, request.getString("devId")))) {
                    JSONObject info = (JSONObject) firmware.clone();
                    info.put("upgradeStatus", firmware.getString("version").equals(firmware.getString("currentVersion")) ? 0 : 1);
                    infos.add(info);
                }
                return infos;
            }
        });
        // Confirming copies each entry's version into currentVersion at once; no image is sent to
        // or installed on a device, as it would be in a real upgrade.
        server.api("tuya.m.device.upgrade.confirm", request -> {
            String uid = request.uid();
            synchronized (this) {
                // The device takes the newest firmware.
                for (JSONObject firmware : firmwareOf(device(uid, request.getString("devId")))) {
                    firmware.put("currentVersion", firmware.getString("version"));
                }
                return true;
            }
        });
        server.api("tuya.m.device.name.update", request -> {
            String uid = request.uid();
            synchronized (this) {
                device(uid, request.getString("devId")).put("name", request.getString("name"));
                return true;
            }
        });
        server.api("tuya.m.device.remove", request -> removeDevice(request.uid(), request.getString("devId")));
        // Reset is handled exactly like remove: the record leaves the account and its groups, and
        // no device is wiped back to its factory state.
        server.api("tuya.m.device.reset", request -> removeDevice(request.uid(), request.getString("devId")));
        server.api("tuya.m.device.property.get", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject properties = device(uid, request.getString("devId")).getJSONObject("properties");
                return properties == null ? new JSONObject() : properties;
            }
        });
        server.api("tuya.m.device.property.save", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject device = device(uid, request.getString("devId"));
                JSONObject properties = device.getJSONObject("properties");
                if (properties == null) {
                    properties = new JSONObject();
                    device.put("properties", properties);
                }
                properties.put(request.getString("code"), request.getString("value"));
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

    /** The user's own groups. */
    public synchronized List<JSONObject> groups(String uid) {
        return new ArrayList<>(groupsOf(uid).values());
    }

    /** The device's data points as stored. */
    public synchronized JSONObject getDps(String uid, String devId) {
        JSONObject device = devicesOf(uid).get(devId);
        return device == null ? null : device.getJSONObject("dps");
    }

    private static java.util.List<JSONObject> firmwareOf(JSONObject device) {
        java.util.List<JSONObject> list = new ArrayList<>();
        JSONArray firmware = device.getJSONArray("firmware");
        for (int i = 0; firmware != null && i < firmware.size(); i++) {
            list.add(firmware.getJSONObject(i));
        }
        return list;
    }

    /** A group's product: as created, else that of its first member. */
    private String productOf(String uid, JSONObject group) {
        if (group.containsKey("productId")) {
            return group.getString("productId");
        }
        for (Object devId : group.getJSONArray("devIds")) {
            JSONObject device = devicesOf(uid).get(devId);
            if (device != null) {
                return device.getString("productId");
            }
        }
        return null;
    }

    /** Takes the device off the account and out of its groups; a device shared with the user leaves its share. */
    private synchronized boolean removeDevice(String uid, String devId) throws CloudException {
        device(uid, devId);
        if (devicesOf(uid).remove(devId) == null) {
            server.area(ShareApis.class).leave(uid, devId);
        }
        for (JSONObject group : groupsOf(uid).values()) {
            group.getJSONArray("devIds").remove(devId);
        }
        return true;
    }

    /** The user's groups as stored. */
    public synchronized java.util.List<JSONObject> getGroups(String uid) {
        return new ArrayList<>(groupsOf(uid).values());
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
            device = server.area(ShareApis.class).sharedDevice(uid, devId);
        }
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
