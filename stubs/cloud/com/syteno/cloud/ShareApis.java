// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Shares between accounts. A share relation joins an owner to a member (found by phone number); it
 * holds some of the owner's devices and groups, the name each side gives the other, and whether the
 * owner's new devices are shared too (those added after it was turned on). The member's device list
 * (DeviceApis) shows what is shared with them, and the member may control those devices or leave one.
 */
public class ShareApis implements CloudApis {

    private static class Relation {
        long id;
        String owner;
        String member;
        String memberName;
        String ownerName;
        final Set<String> devIds = new LinkedHashSet<>();
        final Set<Long> groupIds = new LinkedHashSet<>();
        boolean autoSharing;
        final Set<String> knownDevIds = new LinkedHashSet<>();
    }

    /**
     * Shares are held only in this map and numbered from 1 by nextId, so they are gone once the
     * process ends, unlike the real cloud, which keeps a user's shares from one session to the
     * next.
     */
    private final Map<Long, Relation> relations = new LinkedHashMap<>();
    private long nextId = 1;
    private CloudServer server;

    @Override
    public void register(CloudServer server) {
        this.server = server;
        server.api("tuya.m.sharing.member.add", request -> {
            synchronized (this) {
                return relation(request.uid(), request.getString("countryCode"), request.getString("mobile")).id;
            }
        });
        server.api("tuya.m.sharing.add", request -> {
            String uid = request.uid();
            synchronized (this) {
                Relation relation = relation(uid, request.getString("countryCode"), request.getString("mobile"));
                for (String devId : request.getPostData().getJSONArray("devIds").toJavaList(String.class)) {
                    relation.devIds.add(ownDevice(uid, devId).getString("devId"));
                }
                for (Long groupId : request.getPostData().getJSONArray("groupIds").toJavaList(Long.class)) {
                    relation.groupIds.add(ownGroup(uid, groupId).getLongValue("id"));
                }
                setAutoSharing(relation, request.getPostData().getBooleanValue("autoSharing"));
                JSONObject result = new JSONObject();
                result.put("relationId", relation.id);
                result.put("receiverName", relation.memberName);
                return result;
            }
        });
        server.api("tuya.m.sharing.sent.list", request -> persons(request.uid(), true));
        server.api("tuya.m.sharing.received.list", request -> persons(request.uid(), false));
        server.api("tuya.m.sharing.relation.remove", request -> {
            String uid = request.uid();
            synchronized (this) {
                Relation relation = find(request.getPostData().getLongValue("relationId"));
                if (!uid.equals(relation.owner) && !uid.equals(relation.member)) {
                    throw new CloudException("SHARE_NOT_EXIST", "no such share");
                }
                return relations.remove(relation.id) != null;
            }
        });
        server.api("tuya.m.sharing.relation.get", request -> {
            String uid = request.uid();
            synchronized (this) {
                Relation relation = sent(uid, request);
                JSONObject result = new JSONObject();
                result.put("name", relation.memberName);
                result.put("mobile", person(relation.member).getString("mobile"));
                result.put("autoSharing", relation.autoSharing);
                JSONArray devices = new JSONArray();
                Set<String> shared = sharedDevIds(relation);
                for (JSONObject device : devices().getDevices(uid)) {
                    devices.add(devShare(device, shared.contains(device.getString("devId"))));
                }
                result.put("devices", devices);
                return result;
            }
        });
        server.api("tuya.m.sharing.received.get", request -> {
            String uid = request.uid();
            synchronized (this) {
                Relation relation = received(uid, request);
                JSONObject result = new JSONObject();
                result.put("name", relation.ownerName);
                JSONArray devices = new JSONArray();
                for (JSONObject device : sharedDevices(relation)) {
                    devices.add(devShare(device, true));
                }
                result.put("devices", devices);
                return result;
            }
        });
        server.api("tuya.m.sharing.dev.add", request -> {
            String uid = request.uid();
            synchronized (this) {
                return sent(uid, request).devIds.add(ownDevice(uid, request.getString("devId")).getString("devId"));
            }
        });
        server.api("tuya.m.sharing.dev.remove", request -> {
            String uid = request.uid();
            synchronized (this) {
                unshare(sent(uid, request), request.getString("devId"));
                return true;
            }
        });
        server.api("tuya.m.sharing.group.add", request -> {
            String uid = request.uid();
            synchronized (this) {
                return sent(uid, request).groupIds.add(ownGroup(uid, request.getPostData().getLongValue("groupId")).getLongValue("id"));
            }
        });
        server.api("tuya.m.sharing.group.remove", request -> {
            String uid = request.uid();
            synchronized (this) {
                return sent(uid, request).groupIds.remove(request.getPostData().getLongValue("groupId"));
            }
        });
        server.api("tuya.m.sharing.group.member.add", request -> {
            String uid = request.uid();
            synchronized (this) {
                long groupId = ownGroup(uid, request.getPostData().getLongValue("groupId")).getLongValue("id");
                return relation(uid, request.getString("countryCode"), request.getString("mobile")).groupIds.add(groupId);
            }
        });
        server.api("tuya.m.sharing.relation.rename", request -> {
            String uid = request.uid();
            synchronized (this) {
                sent(uid, request).memberName = request.getString("name");
                return true;
            }
        });
        server.api("tuya.m.sharing.received.rename", request -> {
            String uid = request.uid();
            synchronized (this) {
                received(uid, request).ownerName = request.getString("name");
                return true;
            }
        });
        server.api("tuya.m.sharing.future.set", request -> {
            String uid = request.uid();
            synchronized (this) {
                setAutoSharing(sent(uid, request), request.getPostData().getBooleanValue("autoSharing"));
                return true;
            }
        });
        server.api("tuya.m.sharing.dev.users", request -> {
            String devId = request.getString("devId");
            return shareUsers(request.uid(), relation -> sharedDevIds(relation).contains(devId));
        });
        server.api("tuya.m.sharing.group.users", request -> {
            long groupId = request.getPostData().getLongValue("groupId");
            return shareUsers(request.uid(), relation -> relation.groupIds.contains(groupId));
        });
        server.api("tuya.m.sharing.sharer.resowner.find", request -> {
            String uid = request.uid();
            synchronized (this) {
                for (Relation relation : relations.values()) {
                    if (relation.member.equals(uid) && sharedDevIds(relation).contains(request.getString("resId"))) {
                        JSONObject owner = person(relation.owner);
                        JSONObject result = new JSONObject();
                        result.put("name", owner.getString("name"));
                        result.put("mobile", owner.getString("mobile"));
                        result.put("shareName", relation.ownerName);
                        return result;
                    }
                }
                throw new CloudException("SHARE_NOT_EXIST", "the device is not shared with you");
            }
        });
    }

    /** The devices shared with the member, each a copy of the owner's marked as shared. */
    public synchronized List<JSONObject> sharedDevices(String member) {
        List<JSONObject> list = new ArrayList<>();
        for (Relation relation : relations.values()) {
            if (relation.member.equals(member)) {
                for (JSONObject device : sharedDevices(relation)) {
                    JSONObject copy = new JSONObject(new LinkedHashMap<>(device));
                    copy.put("isShare", true);
                    list.add(copy);
                }
            }
        }
        return list;
    }

    /** The groups shared with the member, each a copy of the owner's marked as shared. */
    public synchronized List<JSONObject> sharedGroups(String member) {
        List<JSONObject> list = new ArrayList<>();
        for (Relation relation : relations.values()) {
            if (relation.member.equals(member)) {
                for (JSONObject group : devices().groups(relation.owner)) {
                    if (relation.groupIds.contains(group.getLongValue("id"))) {
                        JSONObject copy = new JSONObject(new LinkedHashMap<>(group));
                        copy.put("share", true);
                        list.add(copy);
                    }
                }
            }
        }
        return list;
    }

    /** The owner's device that is shared with the member under this id, or null. */
    public synchronized JSONObject sharedDevice(String member, String devId) {
        for (Relation relation : relations.values()) {
            if (relation.member.equals(member)) {
                for (JSONObject device : sharedDevices(relation)) {
                    if (device.getString("devId").equals(devId)) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    /** The member leaves the device: it goes out of each share with them that holds it. */
    public synchronized void leave(String member, String devId) {
        for (Relation relation : relations.values()) {
            if (relation.member.equals(member) && sharedDevIds(relation).contains(devId)) {
                unshare(relation, devId);
            }
        }
    }

    /** Takes the device out of the share, also when auto-sharing would add it again. */
    private static void unshare(Relation relation, String devId) {
        relation.devIds.remove(devId);
        relation.knownDevIds.add(devId);
    }

    private List<JSONObject> sharedDevices(Relation relation) {
        List<JSONObject> list = new ArrayList<>();
        Set<String> shared = sharedDevIds(relation);
        for (JSONObject device : devices().getDevices(relation.owner)) {
            if (shared.contains(device.getString("devId"))) {
                list.add(device);
            }
        }
        return list;
    }

    /** The relation's devices, and with auto-sharing the owner's devices added since it was turned on. */
    private Set<String> sharedDevIds(Relation relation) {
        Set<String> ids = new LinkedHashSet<>(relation.devIds);
        if (relation.autoSharing) {
            for (JSONObject device : devices().getDevices(relation.owner)) {
                if (!relation.knownDevIds.contains(device.getString("devId"))) {
                    ids.add(device.getString("devId"));
                }
            }
        }
        return ids;
    }

    private void setAutoSharing(Relation relation, boolean autoSharing) {
        if (autoSharing && !relation.autoSharing) {
            relation.knownDevIds.clear();
            for (JSONObject device : devices().getDevices(relation.owner)) {
                relation.knownDevIds.add(device.getString("devId"));
            }
        }
        relation.autoSharing = autoSharing;
    }

    /** The owner's relation to the account of the phone number, made if there is none yet. */
    private Relation relation(String owner, String countryCode, String mobile) throws CloudException {
        String member = users().uidOf(countryCode, mobile);
        if (member == null) {
            throw new CloudException("USER_NOT_EXIST", "No account has this phone number");
        }
        if (member.equals(owner)) {
            throw new CloudException("SHARE_SELF", "You cannot share with yourself");
        }
        for (Relation relation : relations.values()) {
            if (relation.owner.equals(owner) && relation.member.equals(member)) {
                return relation;
            }
        }
        Relation relation = new Relation();
        relation.id = nextId++;
        relation.owner = owner;
        relation.member = member;
        relation.memberName = person(member).getString("name");
        relation.ownerName = person(owner).getString("name");
        relations.put(relation.id, relation);
        return relation;
    }

    private synchronized JSONArray persons(String uid, boolean sent) {
        JSONArray list = new JSONArray();
        for (Relation relation : relations.values()) {
            if ((sent ? relation.owner : relation.member).equals(uid)) {
                JSONObject person = person(sent ? relation.member : relation.owner);
                person.put("id", relation.id);
                person.put("name", sent ? relation.memberName : relation.ownerName);
                list.add(person);
            }
        }
        return list;
    }

    /** The members of the owner's shares that hold the thing. */
    private synchronized JSONArray shareUsers(String owner, Predicate<Relation> holds) {
        JSONArray users = new JSONArray();
        for (Relation relation : relations.values()) {
            if (relation.owner.equals(owner) && holds.test(relation)) {
                JSONObject user = person(relation.member);
                user.put("id", relation.id);
                user.put("name", relation.memberName);
                users.add(user);
            }
        }
        return users;
    }

    private static JSONObject devShare(JSONObject device, boolean share) {
        JSONObject bean = new JSONObject();
        bean.put("id", device.getString("devId"));
        bean.put("name", device.getString("name"));
        bean.put("iconUrl", device.getString("iconUrl"));
        bean.put("share", share);
        return bean;
    }

    private Relation find(long relationId) throws CloudException {
        Relation relation = relations.get(relationId);
        if (relation == null) {
            throw new CloudException("SHARE_NOT_EXIST", "no such share");
        }
        return relation;
    }

    private Relation sent(String uid, CloudRequest request) throws CloudException {
        Relation relation = find(request.getPostData().getLongValue("relationId"));
        if (!relation.owner.equals(uid)) {
            throw new CloudException("SHARE_NOT_EXIST", "no such share");
        }
        return relation;
    }

    private Relation received(String uid, CloudRequest request) throws CloudException {
        Relation relation = find(request.getPostData().getLongValue("relationId"));
        if (!relation.member.equals(uid)) {
            throw new CloudException("SHARE_NOT_EXIST", "no such share");
        }
        return relation;
    }

    private JSONObject ownDevice(String uid, String devId) throws CloudException {
        for (JSONObject device : devices().getDevices(uid)) {
            if (device.getString("devId").equals(devId)) {
                return device;
            }
        }
        throw new CloudException("DEVICE_NOT_EXIST", "no such device: " + devId);
    }

    private JSONObject ownGroup(String uid, long groupId) throws CloudException {
        for (JSONObject group : devices().groups(uid)) {
            if (group.getLongValue("id") == groupId) {
                return group;
            }
        }
        throw new CloudException("GROUP_NOT_EXIST", "no such group: " + groupId);
    }

    private JSONObject person(String uid) {
        return users().person(uid);
    }

    private UserApis users() {
        return server.area(UserApis.class);
    }

    private DeviceApis devices() {
        return server.area(DeviceApis.class);
    }
}
