// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Push: the phones each account registered for its pushes (alias or GCM token, the push
 * service's device token, channel "umeng" or "gcm", language), and push(), the cloud sending a
 * message to each of them through its channel's service.
 */
public class PushApis implements CloudApis {
    /** The alias type the app binds its Umeng aliases under. */
    private static final String ALIAS_TYPE = "TUYA_SMART";
    private final Map<String, Map<String, JSONObject>> phones = new ConcurrentHashMap<>();

    @Override
    public void register(CloudServer server) {
        server.api("tuya.m.device.push.register", request -> {
            JSONObject phone = new JSONObject();
            for (String key : new String[]{"alias", "deviceToken", "type"}) {
                phone.put(key, request.getString(key));
            }
            phone.put("isZh", request.getPostData().getIntValue("isZh"));
            phones.computeIfAbsent(request.uid(), uid -> new ConcurrentHashMap<>()).put(phone.getString("alias"), phone);
            return true;
        });
    }

    /** The phones registered for the account's pushes. */
    public List<JSONObject> phones(String uid) {
        Map<String, JSONObject> registered = phones.get(uid);
        return registered == null ? new ArrayList<>() : new ArrayList<>(registered.values());
    }

    /**
     * Sends a push to every phone of the account: title and text as shown, link the app's own
     * payload (tuya://&lt;type&gt;?a=&lt;id&gt;&amp;ct=&lt;title&gt;&amp;cc=&lt;content&gt;...). Returns how many phones'
     * services took it.
     */
    public int push(String uid, String title, String text, String link) {
        int sent = 0;
        for (JSONObject phone : phones(uid)) {
            if ("gcm".equals(phone.getString("type"))) {
                Bundle data = new Bundle();
                data.putString("link", link);
                sent += GoogleCloudMessaging.send(phone.getString("alias"), data) ? 1 : 0;
            } else {
                JSONObject body = new JSONObject();
                body.put("msg_id", UUID.randomUUID().toString());
                body.put("title", title);
                body.put("text", text);
                body.put("custom", link);
                sent += PushAgent.sendToAlias(phone.getString("alias"), ALIAS_TYPE, body.toJSONString()) ? 1 : 0;
            }
        }
        return sent;
    }
}
