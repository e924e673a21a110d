// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Feedback: the kinds of feedback offered (in groups, as the service set them up with addKind),
 * and each user's threads, one per kind: the user's messages (type 0) and the service's answers
 * (type 1, sent with answer), each with its time in seconds.
 */
public class FeedbackApis implements CloudApis {
    private final JSONArray groups = new JSONArray();
    /** uid -> "hdId/hdType" -> messages, oldest first. */
    private final Map<String, Map<String, List<JSONObject>>> threads = new ConcurrentHashMap<>();
    private int nextId = 1;
    private int clock;

    @Override
    public void register(CloudServer server) {
        server.api("tuya.m.feedback.type.list", request -> groups);
        server.api("tuya.m.feedback.talk.list", request -> {
            JSONArray talks = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> thread : threadsOf(request.uid()).entrySet()) {
                JSONObject last = thread.getValue().get(thread.getValue().size() - 1);
                String[] key = thread.getKey().split("/");
                JSONObject talk = new JSONObject();
                talk.put("hdId", key[0]);
                talk.put("hdType", Integer.parseInt(key[1]));
                talk.put("title", titleOf(key[0], Integer.parseInt(key[1])));
                talk.put("content", last.getString("content"));
                talk.put("ctime", last.getIntValue("ctime"));
                talks.add(talk);
            }
            return talks;
        });
        server.api("tuya.m.feedback.list", request -> {
            int lastTime = request.getPostData().getIntValue("lastTime");
            int size = request.getPostData().getIntValue("size");
            JSONArray list = new JSONArray();
            int newest = lastTime;
            for (JSONObject message : thread(request.uid(), request.getString("hdId"), request.getPostData().getIntValue("hdType"))) {
                if (message.getIntValue("ctime") > lastTime && list.size() < size) {
                    list.add(message);
                    newest = Math.max(newest, message.getIntValue("ctime"));
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("list", list);
            reply.put("lastTime", newest);
            return reply;
        });
        server.api("tuya.m.feedback.add", request -> {
            String message = request.getString("message");
            if (message == null || message.trim().isEmpty()) {
                throw new CloudException("FEEDBACK_EMPTY", "The feedback is empty");
            }
            return add(request.uid(), request.getString("hdId"), request.getPostData().getIntValue("hdType"), message, 0);
        });
    }

    /** Offers a kind of feedback in a group (made when first named). */
    public synchronized void addKind(String group, String title, String hdId, int hdType) {
        JSONObject found = null;
        for (int i = 0; i < groups.size(); i++) {
            if (group.equals(groups.getJSONObject(i).getString("type"))) {
                found = groups.getJSONObject(i);
            }
        }
        if (found == null) {
            found = new JSONObject();
            found.put("type", group);
            found.put("list", new JSONArray());
            groups.add(found);
        }
        JSONObject kind = new JSONObject();
        kind.put("title", title);
        kind.put("hdId", hdId);
        kind.put("hdType", hdType);
        found.getJSONArray("list").add(kind);
    }

    /** The service answers in the user's thread of that kind. */
    public void answer(String uid, String hdId, int hdType, String content) {
        add(uid, hdId, hdType, content, 1);
    }

    /** The messages of the user's thread of that kind, oldest first. */
    public List<JSONObject> thread(String uid, String hdId, int hdType) {
        return threadsOf(uid).computeIfAbsent(hdId + "/" + hdType, k -> new CopyOnWriteArrayList<>());
    }

    private Map<String, List<JSONObject>> threadsOf(String uid) {
        return threads.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    private synchronized JSONObject add(String uid, String hdId, int hdType, String content, int type) {
        JSONObject message = new JSONObject();
        message.put("id", nextId++);
        message.put("content", content);
        // seconds, and never two messages in the same second, so "newer than" is exact
        clock = Math.max(clock + 1, (int) (System.currentTimeMillis() / 1000));
        message.put("ctime", clock);
        message.put("type", type);
        thread(uid, hdId, hdType).add(message);
        return message;
    }

    private String titleOf(String hdId, int hdType) {
        for (int i = 0; i < groups.size(); i++) {
            JSONArray kinds = groups.getJSONObject(i).getJSONArray("list");
            for (int j = 0; j < kinds.size(); j++) {
                if (hdId.equals(kinds.getJSONObject(j).getString("hdId")) && hdType == kinds.getJSONObject(j).getIntValue("hdType")) {
                    return kinds.getJSONObject(j).getString("title");
                }
            }
        }
        return hdId;
    }
}
