// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account's Bluetooth meshes (BlueMeshBean JSON), each with its sub-devices (BlueMeshSubDevBean
 * JSON, by devId) and groups (BlueMeshGroupBean JSON with the devIds of their members), kept per
 * user. A new mesh gets a node name (code) and password of its own. A new node joins with an auth
 * key issued for its product and takes the product's sub-device JSON (name, category, ...); a
 * gateway's key gets it a pairing token instead, with which it joins the mesh and the account.
 */
public class MeshApis implements CloudApis {
    private final Map<String, Map<String, Mesh>> meshes = new LinkedHashMap<>();
    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    private final Map<String, String> authKeys = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private CloudServer server;

    private static class Mesh {
        final JSONObject bean;
        final Map<String, JSONObject> subDevs = new LinkedHashMap<>();
        final Map<Long, JSONObject> groups = new LinkedHashMap<>();

        Mesh(JSONObject bean) {
            this.bean = bean;
        }
    }

    @Override
    public void register(CloudServer server) {
        this.server = server;
        server.api("tuya.m.mesh.list", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONArray list = new JSONArray();
                for (Mesh mesh : meshesOf(uid).values()) {
                    list.add(mesh.bean);
                }
                return list;
            }
        });
        server.api("tuya.m.mesh.create", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject bean = new JSONObject();
                bean.put("meshId", "mesh" + nextId++);
                bean.put("name", request.getString("name"));
                bean.put("code", token(8));
                bean.put("password", token(8));
                bean.put("localKey", token(16));
                bean.put("pv", "1.0");
                putMesh(uid, bean);
                return bean;
            }
        });
        server.api("tuya.m.device.sub.list", request -> {
            String uid = request.uid();
            synchronized (this) {
                return new JSONArray(new ArrayList<Object>(mesh(uid, request.getString("meshId")).subDevs.values()));
            }
        });
        server.api("tuya.m.mesh.group.list", request -> {
            String uid = request.uid();
            synchronized (this) {
                return new JSONArray(new ArrayList<Object>(mesh(uid, request.getString("meshId")).groups.values()));
            }
        });
        server.api("tuya.m.mesh.group.device.list", request -> {
            String uid = request.uid();
            synchronized (this) {
                Mesh mesh = mesh(uid, request.getString("meshId"));
                JSONArray members = new JSONArray();
                for (String devId : group(mesh, request.getPostData().getLongValue("groupId")).getJSONArray("devIds").toJavaList(String.class)) {
                    if (mesh.subDevs.containsKey(devId)) {
                        members.add(mesh.subDevs.get(devId));
                    }
                }
                return members;
            }
        });
        server.api("tuya.m.mesh.group.remove", request -> {
            String uid = request.uid();
            synchronized (this) {
                Mesh mesh = mesh(uid, request.getString("meshId"));
                group(mesh, request.getPostData().getLongValue("groupId"));
                mesh.groups.remove(request.getPostData().getLongValue("groupId"));
                return true;
            }
        });
        server.api("tuya.m.mesh.authkey.get", request -> {
            synchronized (this) {
                product(request.getString("productKey"));
                JSONObject key = new JSONObject();
                key.put("uuid", token(16));
                key.put("md5", token(32));
                authKeys.put(key.getString("uuid"), key.getString("md5") + "/" + request.getString("productKey"));
                return key;
            }
        });
        server.api("tuya.m.device.sub.add", request -> {
            String uid = request.uid();
            synchronized (this) {
                Mesh mesh = mesh(uid, request.getString("meshId"));
                String issued = authKeys.remove(request.getString("uuid"));
                if (issued == null || !issued.equals(request.getString("authKey") + "/" + request.getString("productKey"))) {
                    throw new CloudException("AUTH_KEY_INVALID", "the node's auth key was not issued for it");
                }
                JSONObject subDev = newSubDev(request, request.getString("productKey"));
                mesh.subDevs.put(subDev.getString("devId"), subDev);
                return subDev;
            }
        });
        server.api("tuya.m.mesh.gateway.token.create", request -> {
            // A gateway joins with a pairing token instead: once it activates with the token, it is
            // a sub-device of the mesh under its own devId, and a device of the account.
            String uid = request.uid();
            Mesh mesh;
            JSONObject subDev;
            synchronized (this) {
                mesh = mesh(uid, request.getString("meshId"));
                String issued = authKeys.remove(request.getString("uuid"));
                String authKey = request.getString("authKey") + "/";
                if (issued == null || !issued.startsWith(authKey)) {
                    throw new CloudException("AUTH_KEY_INVALID", "the node's auth key was not issued for it");
                }
                subDev = newSubDev(request, issued.substring(authKey.length()));
            }
            return server.area(ConfigApis.class).newToken(uid, device -> {
                synchronized (this) {
                    subDev.put("devId", device.getString("devId"));
                    mesh.subDevs.put(subDev.getString("devId"), subDev);
                    device.putAll(subDev);
                }
            });
        });
        server.api("tuya.m.device.sub.network.info", request -> {
            String uid = request.uid();
            synchronized (this) {
                // What the node's record holds of its network (a node has no Wi-Fi of its own).
                JSONObject subDev = subDev(mesh(uid, request.getString("meshId")), request.getString("devId"));
                JSONObject info = new JSONObject();
                for (String key : new String[]{"devNetName", "devStrength", "ip", "mac"}) {
                    info.put(key, subDev.get(key));
                }
                return info;
            }
        });
        server.api("tuya.m.mesh.upgrade.info", request -> {
            String uid = request.uid();
            synchronized (this) {
                // The node's product's newest firmware; an upgrade waits where its version differs.
                for (Mesh mesh : meshesOf(uid).values()) {
                    JSONObject subDev = mesh.subDevs.get(request.getString("devId"));
                    if (subDev != null) {
                        JSONObject firmware = (JSONObject) product(subDev.getString("productId")).getJSONObject("firmware").clone();
                        firmware.put("currentVersion", subDev.getString("version"));
                        firmware.put("upgradeStatus", firmware.getString("version").equals(subDev.getString("version")) ? 0 : 1);
                        JSONArray list = new JSONArray();
                        list.add(firmware);
                        return list;
                    }
                }
                throw new CloudException("DEVICE_NOT_EXIST", "no such sub-device: " + request.getString("devId"));
            }
        });
        subDevApi(server, "tuya.m.device.sub.rename", "name");
        subDevApi(server, "tuya.m.device.sub.node.update", "nodeId");
        subDevApi(server, "tuya.m.device.sub.remove", null);
        server.api("tuya.m.mesh.group.add", request -> {
            String uid = request.uid();
            synchronized (this) {
                Mesh mesh = mesh(uid, request.getString("meshId"));
                JSONObject group = new JSONObject();
                group.put("id", nextId++);
                group.put("name", request.getString("name"));
                group.put("localId", request.getString("localId"));
                group.put("category", request.getString("pcc"));
                group.put("time", System.currentTimeMillis());
                group.put("devIds", new JSONArray());
                mesh.groups.put(group.getLongValue("id"), group);
                return group;
            }
        });
        server.api("tuya.m.mesh.group.rename", request -> {
            String uid = request.uid();
            synchronized (this) {
                group(mesh(uid, request.getString("meshId")), request.getPostData().getLongValue("groupId")).put("name", request.getString("name"));
                return true;
            }
        });
        server.api("tuya.m.device.location.update", request -> {
            String uid = request.uid();
            synchronized (this) {
                for (Mesh mesh : meshesOf(uid).values()) {
                    JSONObject subDev = mesh.subDevs.get(request.getString("devId"));
                    if (subDev != null) {
                        subDev.put("lat", request.getString("lat"));
                        subDev.put("lon", request.getString("lon"));
                        return true;
                    }
                }
                throw new CloudException("DEVICE_NOT_EXIST", "no such sub-device: " + request.getString("devId"));
            }
        });
        server.api("tuya.m.mesh.group.device.add", request -> groupMember(request, true));
        server.api("tuya.m.mesh.group.device.remove", request -> groupMember(request, false));
    }

    private void subDevApi(CloudServer server, String api, String key) {
        server.api(api, request -> {
            String uid = request.uid();
            synchronized (this) {
                Mesh mesh = mesh(uid, request.getString("meshId"));
                JSONObject subDev = subDev(mesh, request.getString("devId"));
                if (key == null) {
                    mesh.subDevs.remove(subDev.getString("devId"));
                } else {
                    subDev.put(key, request.getString(key));
                }
                return true;
            }
        });
    }

    private synchronized Object groupMember(CloudRequest request, boolean add) throws CloudException {
        Mesh mesh = mesh(request.uid(), request.getString("meshId"));
        JSONArray devIds = group(mesh, request.getPostData().getLongValue("groupId")).getJSONArray("devIds");
        String devId = subDev(mesh, request.getString("devId")).getString("devId");
        devIds.remove(devId);
        if (add) {
            devIds.add(devId);
        }
        return true;
    }

    /** A node's record as it joins: its product's JSON, its address and version. */
    private JSONObject newSubDev(CloudRequest request, String productKey) throws CloudException {
        JSONObject subDev = new JSONObject();
        subDev.putAll(product(productKey));
        subDev.put("devId", "meshdev" + nextId++);
        subDev.put("nodeId", request.getString("nodeId"));
        subDev.put("productId", productKey);
        subDev.put("version", request.getString("version"));
        subDev.put("activeTime", System.currentTimeMillis());
        return subDev;
    }

    /** Adds (or replaces) a mesh product: the sub-device JSON its nodes join with (name, category, ...). */
    public synchronized void putProduct(String productKey, JSONObject product) {
        products.put(productKey, product);
    }

    private JSONObject product(String productKey) throws CloudException {
        JSONObject product = products.get(productKey);
        if (product == null) {
            throw new CloudException("PRODUCT_NOT_EXIST", "no such product: " + productKey);
        }
        return product;
    }

    private JSONObject subDev(Mesh mesh, String devId) throws CloudException {
        JSONObject subDev = mesh.subDevs.get(devId);
        if (subDev == null) {
            throw new CloudException("DEVICE_NOT_EXIST", "no such sub-device: " + devId);
        }
        return subDev;
    }


    /** Publishes a mesh product's new firmware, sent to the node over Bluetooth (type 1): the image is served for download with its size and MD5. */
    public synchronized void publishFirmware(String productKey, String version, byte[] image) throws Exception {
        String path = "/firmware/mesh-" + productKey + "-" + version + ".bin";
        server.putFile(path, image);
        JSONObject firmware = new JSONObject();
        firmware.put("version", version);
        firmware.put("type", 1);
        firmware.put("url", server.getUrl() + path);
        firmware.put("fileSize", image.length);
        firmware.put("md5", java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("MD5").digest(image)));
        products.get(productKey).put("firmware", firmware);
    }

    /** Adds (or replaces) a mesh of the user: BlueMeshBean JSON with at least meshId. */
    public synchronized void putMesh(String uid, JSONObject bean) {
        meshesOf(uid).put(bean.getString("meshId"), new Mesh(bean));
    }

    /** Adds (or replaces) a sub-device of a mesh: BlueMeshSubDevBean JSON with at least devId. */
    public synchronized void putSubDev(String uid, String meshId, JSONObject subDev) {
        meshesOf(uid).get(meshId).subDevs.put(subDev.getString("devId"), subDev);
    }

    private String token(int length) {
        String letters = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(letters.charAt(random.nextInt(letters.length())));
        }
        return builder.toString();
    }

    private Mesh mesh(String uid, String meshId) throws CloudException {
        Mesh mesh = meshesOf(uid).get(meshId);
        if (mesh == null) {
            throw new CloudException("MESH_NOT_EXIST", "no such mesh: " + meshId);
        }
        return mesh;
    }

    private JSONObject group(Mesh mesh, long groupId) throws CloudException {
        JSONObject group = mesh.groups.get(groupId);
        if (group == null) {
            throw new CloudException("GROUP_NOT_EXIST", "no such group: " + groupId);
        }
        return group;
    }

    private Map<String, Mesh> meshesOf(String uid) {
        Map<String, Mesh> map = meshes.get(uid);
        if (map == null) {
            map = new LinkedHashMap<>();
            meshes.put(uid, map);
        }
        return map;
    }
}
