// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The experience centre: the demo devices (as the app's DeviceBean JSON) published for every
 * account to try, answered as a device list {gateways}; a virtual-device code adds a copy of its
 * product's demo device to the account.
 */
public class TasteApis implements CloudApis {
    private final JSONArray demoDevices = new JSONArray();
    private long nextDevId = 1;

    @Override
    public void register(CloudServer server) {
        server.api("tuya.m.device.virtual.list", request -> {
            request.uid();
            JSONObject list = new JSONObject();
            synchronized (this) {
                list.put("gateways", new JSONArray(demoDevices));
            }
            return list;
        });
        server.api("tuya.m.device.virtual.add", request -> {
            String uid = request.uid();
            String productId = request.getString("productId");
            synchronized (this) {
                for (JSONObject demo : demoDevices.toJavaList(JSONObject.class)) {
                    if (productId != null && productId.equals(demo.getString("productId"))) {
                        JSONObject device = JSON.parseObject(demo.toJSONString());
                        device.put("devId", "vdev" + nextDevId++);
                        device.put("time", System.currentTimeMillis() / 1000);
                        server.area(DeviceApis.class).putDevice(uid, device);
                        JSONObject added = new JSONObject();
                        added.put("devId", device.getString("devId"));
                        return added;
                    }
                }
            }
            throw new CloudException("PRODUCT_NOT_EXIST", "no demo device of this product");
        });
    }

    /** Publishes a demo device. */
    public synchronized void publishDemoDevice(JSONObject device) {
        demoDevices.add(device);
    }
}
