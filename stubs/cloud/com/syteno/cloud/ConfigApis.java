// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Adding devices: the catalogue of device types the app offers (as the app's DeviceTypeBean JSON:
 * name, iconUrl, scheme, pid, display), the pairing tokens each account asked for, and the devices
 * that activated themselves with a token, which join the token's account (DeviceApis); GPRS devices
 * online on their own link join the account that binds them by their uuid. A scanned code that
 * names a type's product is read as that type to configure.
 */
public class ConfigApis implements CloudApis {
    private final List<JSONObject> deviceTypes = new ArrayList<>();
    private final Map<String, String> tokenUsers = new LinkedHashMap<>();
    private final Map<String, List<String>> tokenDevices = new LinkedHashMap<>();
    private final Map<String, Consumer<JSONObject>> tokenJoins = new LinkedHashMap<>();
    private final Map<String, JSONObject> unbound = new LinkedHashMap<>();

    @Override
    public void register(CloudServer server) {
        server.api("tuya.m.device.type.list", request -> {
            request.uid();
            String productId = request.getString("productId");
            List<JSONObject> list = new ArrayList<>();
            synchronized (this) {
                for (JSONObject type : deviceTypes) {
                    if (productId == null || productId.equals(type.getString("pid"))) {
                        list.add(type);
                    }
                }
            }
            return list;
        });
        server.api("tuya.m.qrcode.parse", request -> {
            request.uid();
            // A code names a product by its pid, alone or as a link's pid parameter.
            List<String> parts = Arrays.asList(request.getString("code").split("[?&]"));
            synchronized (this) {
                for (JSONObject type : deviceTypes) {
                    if (parts.contains(type.getString("pid")) || parts.contains("pid=" + type.getString("pid"))) {
                        JSONObject scan = new JSONObject();
                        scan.put("actionName", "device_net_conn");
                        scan.put("actionData", type);
                        return scan;
                    }
                }
            }
            throw new CloudException("QR_PROTOCOL_NOT_RECOGNIZED", "the code names no product");
        });
        server.api("tuya.m.device.token.create", request -> newToken(request.uid(), null));
        server.api("tuya.device.active", request -> {
            String token = request.getString("token");
            JSONObject device = request.getPostData().getJSONObject("device");
            synchronized (this) {
                String uid = tokenUsers.get(token);
                if (uid == null) {
                    throw new CloudException("TOKEN_INVALID", "no such pairing token");
                }
                if (tokenJoins.get(token) != null) {
                    tokenJoins.get(token).accept(device);
                }
                device.put("isOnline", true);
                device.put("time", System.currentTimeMillis() / 1000);
                server.area(DeviceApis.class).putDevice(uid, device);
                tokenDevices.get(token).add(device.getString("devId"));
                return true;
            }
        });
        server.api("tuya.m.device.bind", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject device = unbound.remove(request.getString("uuid"));
                if (device == null) {
                    throw new CloudException("DEVICE_NOT_FOUND", "no device with this code is online");
                }
                device.put("devId", request.getString("devId"));
                device.put("timezoneId", request.getString("timeZone"));
                device.put("isOnline", true);
                server.area(DeviceApis.class).putDevice(uid, device);
                return device;
            }
        });
        server.api("tuya.m.device.list.token", request -> {
            String uid = request.uid();
            String token = request.getString("token");
            List<JSONObject> list = new ArrayList<>();
            synchronized (this) {
                if (!uid.equals(tokenUsers.get(token))) {
                    throw new CloudException("TOKEN_INVALID", "no such pairing token");
                }
                for (String devId : tokenDevices.get(token)) {
                    list.add(server.area(DeviceApis.class).getDevice(uid, devId));
                }
            }
            return list;
        });
    }

    /**
     * A pairing token for the account; join, when given, completes the record of a device that
     * activates with it before it joins (a mesh gateway's mesh, address and product).
     */
    public synchronized String newToken(String uid, Consumer<JSONObject> join) {
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        tokenUsers.put(token, uid);
        tokenDevices.put(token, new ArrayList<>());
        tokenJoins.put(token, join);
        return token;
    }

    /** A device that reached the cloud on its own link (GPRS) and waits to be bound by its uuid. */
    public synchronized void connectDevice(String uuid, JSONObject device) {
        unbound.put(uuid, device);
    }

    /** Publishes a device type in the catalogue. */
    public synchronized void publishDeviceType(JSONObject type) {
        deviceTypes.add(type);
    }
}
