// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bluetooth LE devices: the maker's records (each device's uuid, auth key and product; each
 * product's name, data point schema and newest firmware), registration of a device found by a
 * phone (it gets a device id), activation into the user's account (it gets a local key and joins
 * DeviceApis' devices), data points the device reported, and firmware update checks.
 */
public class BleApis implements CloudApis {
    private final Map<String, JSONObject> made = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> products = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> registered = new ConcurrentHashMap<>();
    private CloudServer server;

    @Override
    public void register(CloudServer server) {
        this.server = server;
        server.api("tuya.m.device.activation.config.get", request -> {
            JSONObject config = new JSONObject();
            config.put("devName", product(request.getString("productKey")).getString("name"));
            return config;
        });
        server.api("tuya.m.device.register", request -> {
            String uuid = request.getString("uuid");
            JSONObject device = made.get(uuid);
            if (device == null || !device.getString("productKey").equals(request.getString("productKey"))
                    || !authKey(device).equals(request.getString("encryptedAuthKey"))) {
                throw new CloudException("DEVICE_NOT_GENUINE", "no such device: " + uuid);
            }
            String devId = "ble" + uuid;
            JSONObject record = new JSONObject();
            record.put("uuid", uuid);
            record.put("mac", request.getString("mac"));
            registered.put(devId, record);
            JSONObject result = new JSONObject();
            result.put("devId", devId);
            return result;
        });
        server.api("tuya.m.device.active", request -> {
            String devId = request.getString("devId");
            JSONObject record = registered.get(devId);
            if (record == null || !authKey(made.get(record.getString("uuid"))).equals(request.getString("encryptedAuthKey"))) {
                throw new CloudException("DEVICE_NOT_REGISTERED", "no such device: " + devId);
            }
            JSONObject product = product(request.getString("productKey"));
            JSONObject device = new JSONObject();
            device.put("devId", devId);
            device.put("name", product.getString("name"));
            device.put("productId", request.getString("productKey"));
            device.put("uuid", record.getString("uuid"));
            device.put("localKey", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            device.put("ability", 5);
            device.put("pv", request.getString("pv"));
            device.put("verSw", request.getString("sv"));
            device.put("time", System.currentTimeMillis() / 1000);
            device.put("dps", new JSONObject());
            device.put("schemaMap", product.getJSONObject("schemaMap"));
            server.area(DeviceApis.class).putDevice(request.uid(), device);
            return device;
        });
        server.api("tuya.m.device.dp.report", request -> {
            JSONObject dps = server.area(DeviceApis.class).getDps(request.uid(), request.getString("devId"));
            if (dps == null) {
                throw new CloudException("DEVICE_NOT_EXIST", "no such device: " + request.getString("devId"));
            }
            dps.putAll(JSON.parseObject(request.getString("dps")));
            return true;
        });
        server.api("s.m.upgrade.info", request -> {
            JSONObject device = server.area(DeviceApis.class).getDevice(request.uid(), request.getString("devId"));
            JSONObject firmware = product(request.getString("productKey")).getJSONObject("firmware");
            JSONObject gw = new JSONObject();
            gw.put("currentVersion", device.getString("verSw"));
            gw.put("upgradeStatus", firmware != null && !firmware.getString("version").equals(device.getString("verSw")) ? 1 : 0);
            if (firmware != null) {
                gw.putAll(firmware);
            }
            JSONObject info = new JSONObject();
            info.put("gw", gw);
            return info;
        });
    }

    /** A device the maker built: its uuid (16 characters), auth key (32) and product. */
    public void make(String uuid, String authKey, String productKey) {
        JSONObject device = new JSONObject();
        device.put("authKey", authKey);
        device.put("productKey", productKey);
        made.put(uuid, device);
    }

    /** A product: the name its devices get and the schema of their data points (DeviceBean's schemaMap). */
    public void addProduct(String productKey, String name, JSONObject schemaMap) {
        JSONObject product = new JSONObject();
        product.put("name", name);
        product.put("schemaMap", schemaMap);
        products.put(productKey, product);
    }

    /** Publishes a product's new firmware: the image is served for download with its size and MD5. */
    public void publishFirmware(String productKey, String version, String desc, byte[] image) throws Exception {
        String path = "/firmware/" + productKey + "-" + version + ".bin";
        server.putFile(path, image);
        JSONObject firmware = new JSONObject();
        firmware.put("version", version);
        firmware.put("desc", desc);
        firmware.put("upgradeType", 1);
        firmware.put("url", server.getUrl() + path);
        firmware.put("fileSize", image.length);
        firmware.put("md5", Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(image)));
        products.get(productKey).put("firmware", firmware);
    }

    private JSONObject product(String productKey) throws CloudException {
        JSONObject product = products.get(productKey);
        if (product == null) {
            throw new CloudException("PRODUCT_NOT_EXIST", "no such product: " + productKey);
        }
        return product;
    }

    /** The auth key as the app sends it: the first 16 characters of its MD5 in Base64. */
    private static String authKey(JSONObject device) throws CloudException {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(device.getString("authKey").getBytes())).substring(0, 16);
        } catch (Exception e) {
            throw new CloudException("DEVICE_NOT_GENUINE", e.getMessage());
        }
    }
}
