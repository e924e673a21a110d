// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account's profile and settings: nickname, picture (an upload is kept and served at the
 * address answered), time zone (one of the list of the world's zones), and whether notifications
 * are pushed to each of the account's phones.
 */
public class ProfileApis implements CloudApis {
    private final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    private final Map<String, String> pushStatus = new ConcurrentHashMap<>();

    @Override
    public void register(final CloudServer server) {
        server.api("tuya.m.user.info.get", request -> profile(request.uid()));
        server.api("tuya.m.user.nick.name.update", request -> {
            profile(request.uid()).put("nickName", request.getString("nickName"));
            return true;
        });
        server.api("tuya.m.user.avatar.upload", request -> {
            String path = "/avatar/" + request.getString("fileName") + ".jpg";
            server.putFile(path, Base64.getDecoder().decode(request.getString("content")));
            profile(request.uid()).put("headPic", server.getUrl() + path);
            return server.getUrl() + path;
        });
        server.api("tuya.m.timezone.list", request -> timezones());
        server.api("tuya.m.user.timezone.update", request -> {
            String id = request.getString("timezoneId");
            if (!Arrays.asList(TimeZone.getAvailableIDs()).contains(id)) {
                throw new CloudException("TIMEZONE_INVALID", "No such time zone: " + id);
            }
            profile(request.uid()).put("timezoneId", id);
            return true;
        });
        server.api("tuya.m.push.status.get", request -> {
            JSONObject status = new JSONObject();
            status.put("isPushEnable", pushStatus.getOrDefault(request.uid() + "/" + request.getString("deviceId"), "1"));
            return status;
        });
        server.api("tuya.m.push.switch", request -> {
            pushStatus.put(request.uid() + "/" + request.getString("deviceId"), request.getString("isPushEnable"));
            return true;
        });
    }

    public JSONObject profile(String uid) {
        return profiles.computeIfAbsent(uid, k -> new JSONObject());
    }

    /** Whether notifications are pushed to the phone: "1" or "0". */
    public String pushStatus(String uid, String deviceId) {
        return pushStatus.getOrDefault(uid + "/" + deviceId, "1");
    }

    /** The world's time zones (region/city), each with its offset from GMT now. */
    private static JSONArray timezones() {
        JSONArray list = new JSONArray();
        String[] ids = TimeZone.getAvailableIDs();
        Arrays.sort(ids);
        for (String id : ids) {
            if (id.matches("(Africa|America|Asia|Atlantic|Australia|Europe|Indian|Pacific)/[A-Za-z_]+")) {
                int minutes = TimeZone.getTimeZone(id).getOffset(System.currentTimeMillis()) / 60000;
                JSONObject zone = new JSONObject();
                zone.put("timezoneId", id);
                zone.put("name", id.substring(id.indexOf('/') + 1).replace('_', ' '));
                zone.put("gmt", String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
                list.add(zone);
            }
        }
        return list;
    }
}
