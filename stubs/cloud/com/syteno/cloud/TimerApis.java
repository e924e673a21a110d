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
 * Timers kept per user: those of a device (by gwId) and of a group (by groupId) share one numbering
 * and are removed and switched by id; those of a device's named task are kept under the task, each
 * with its timer id and what it sends (instruct: [{time, dps}]).
 */
public class TimerApis implements CloudApis {
    private final Map<String, List<JSONObject>> timers = new LinkedHashMap<>();
    private final Map<String, JSONArray> tasks = new LinkedHashMap<>();
    private int nextId = 1;

    @Override
    public void register(CloudServer server) {
        server.api("tuya.m.timer.gw.list", request -> list(request.uid(), "gwId", request.getString("gwId")));
        server.api("tuya.m.timer.group.list", request -> list(request.uid(), "ownerGroupId", request.getString("groupId")));
        server.api("tuya.m.timer.gw.add", request -> add(request.uid(), "gwId", request.getString("gwId"), request));
        server.api("tuya.m.timer.group.add", request -> add(request.uid(), "ownerGroupId", request.getString("groupId"), request));
        server.api("tuya.m.timer.gw.update", request -> update(request.uid(), request));
        server.api("tuya.m.timer.group.update", request -> update(request.uid(), request));
        server.api("tuya.m.timer.remove", request -> {
            String uid = request.uid();
            synchronized (this) {
                return timersOf(uid).remove(timer(uid, request.getPostData().getIntValue("id")));
            }
        });
        server.api("tuya.m.timer.status.update", request -> {
            String uid = request.uid();
            synchronized (this) {
                timer(uid, request.getPostData().getIntValue("id")).put("status", request.getPostData().getIntValue("status"));
                return true;
            }
        });
        server.api("tuya.m.timer.task.get", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject task = new JSONObject();
                task.put("taskName", request.getString("taskName"));
                task.put("timerList", task(uid, request));
                return task;
            }
        });
        server.api("tuya.m.timer.task.add", request -> {
            String uid = request.uid();
            synchronized (this) {
                JSONObject timer = new JSONObject();
                timer.put("timerId", String.valueOf(nextId++));
                timer.put("status", 1);
                task(uid, request).add(setInstruct(timer, request));
                return true;
            }
        });
        server.api("tuya.m.timer.task.update", request -> {
            String uid = request.uid();
            synchronized (this) {
                setInstruct(taskTimer(uid, request), request);
                return true;
            }
        });
        server.api("tuya.m.timer.task.remove", request -> {
            String uid = request.uid();
            synchronized (this) {
                return task(uid, request).remove(taskTimer(uid, request));
            }
        });
        server.api("tuya.m.timer.task.status", request -> {
            String uid = request.uid();
            synchronized (this) {
                taskTimer(uid, request).put("status", request.getPostData().getIntValue("status"));
                return true;
            }
        });
    }

    /** The timers of a device (or a group), as stored. */
    public synchronized List<JSONObject> getTimers(String uid, String gwId) {
        return list(uid, "gwId", gwId);
    }

    /** The timers of a group, as stored. */
    public synchronized List<JSONObject> getGroupTimers(String uid, long groupId) {
        return list(uid, "ownerGroupId", String.valueOf(groupId));
    }

    private synchronized List<JSONObject> list(String uid, String ownerKey, String owner) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject timer : timersOf(uid)) {
            if (owner.equals(timer.getString(ownerKey))) {
                list.add(timer);
            }
        }
        return list;
    }

    private synchronized int add(String uid, String ownerKey, String owner, CloudRequest request) {
        JSONObject timer = request.getPostData().getJSONObject("timer");
        timer.put("id", nextId++);
        timer.put(ownerKey, owner);
        timersOf(uid).add(timer);
        return timer.getIntValue("id");
    }

    private synchronized boolean update(String uid, CloudRequest request) throws CloudException {
        JSONObject changed = request.getPostData().getJSONObject("timer");
        JSONObject timer = timer(uid, changed.getIntValue("id"));
        for (String key : new String[]{"time", "loops", "value", "status"}) {
            timer.put(key, changed.get(key));
        }
        return true;
    }

    private JSONObject timer(String uid, int id) throws CloudException {
        for (JSONObject timer : timersOf(uid)) {
            if (timer.getIntValue("id") == id) {
                return timer;
            }
        }
        throw new CloudException("TIMER_NOT_EXIST", "no such timer: " + id);
    }

    private JSONArray task(String uid, CloudRequest request) {
        return tasks.computeIfAbsent(uid + "/" + request.getString("devId") + "/" + request.getString("taskName"),
                k -> new JSONArray());
    }

    private JSONObject taskTimer(String uid, CloudRequest request) throws CloudException {
        for (Object timer : task(uid, request)) {
            if (((JSONObject) timer).getString("timerId").equals(request.getString("timerId"))) {
                return (JSONObject) timer;
            }
        }
        throw new CloudException("TIMER_NOT_EXIST", "no such timer: " + request.getString("timerId"));
    }

    private static JSONObject setInstruct(JSONObject timer, CloudRequest request) {
        JSONObject instruct = JSON.parseArray(request.getString("instruct")).getJSONObject(0);
        timer.put("loops", request.getString("loops"));
        timer.put("time", instruct.getString("time"));
        timer.put("value", instruct.getJSONObject("dps").toJSONString());
        return timer;
    }

    private List<JSONObject> timersOf(String uid) {
        return timers.computeIfAbsent(uid, k -> new ArrayList<>());
    }
}
