// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages of each account (the app's MessageBean JSON: id, msgContent, time, icon, actionURL,
 * attachPics, msgType), as the cloud received them for the account: the list, newest first, the
 * time of the newest one, and deleting by id.
 */
public class MessageApis implements CloudApis {
    private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    private int nextId = 1;

    @Override
    public void register(CloudServer server) {
        server.api("tuya.m.msg.list", request -> {
            JSONArray list = new JSONArray();
            List<JSONObject> own = of(request.uid());
            for (int i = own.size() - 1; i >= 0; i--) {
                list.add(own.get(i));
            }
            return list;
        });
        server.api("tuya.m.msg.latest.time", request -> {
            long latest = 0;
            for (JSONObject message : of(request.uid())) {
                latest = Math.max(latest, message.getLongValue("time"));
            }
            return latest;
        });
        server.api("tuya.m.msg.remove", request -> {
            List<String> ids = Arrays.asList(request.getString("ids").split(","));
            of(request.uid()).removeIf(message -> ids.contains(message.getString("id")));
            return true;
        });
    }

    private List<JSONObject> of(String uid) {
        return messages.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    /** How many messages the account has. */
    public int count(String uid) {
        return of(uid).size();
    }

    /** A message arrives for the account; it gets the next id. */
    public synchronized void receive(String uid, JSONObject message) {
        message.put("id", String.valueOf(nextId++));
        of(uid).add(message);
    }
}
