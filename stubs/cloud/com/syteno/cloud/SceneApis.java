// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each account's scenes (the app's SceneReqBean JSON) with their actions and conditions; the texts a
 * scene shows (device names, "Power: On") are made from the devices' schemas. Running a scene sends
 * each action's data points to its device through DeviceApis, so the devices' stored data points
 * change, and answers with what the devices report. Also what a scene can use: the devices and their
 * data points, the weather subjects, the recommended (default) scenes set with putDefaultScene, and
 * the cities set with putCity.
 */
public class SceneApis implements CloudApis {
    private static final List<String> VALUE_OPERATORS = Arrays.asList("<", "==", ">");
    private final Map<String, Map<String, JSONObject>> scenes = new LinkedHashMap<>();
    private final Map<String, JSONObject> defaultScenes = new LinkedHashMap<>();
    private final List<JSONObject> cities = new ArrayList<>();
    private int lastId;
    private CloudServer server;

    @Override
    public void register(CloudServer server) {
        this.server = server;
        server.api("tuya.m.linkage.rule.list", request -> list(request.uid()));
        server.api("tuya.m.linkage.rule.add", request -> save(request.uid(), scene(request), null));
        server.api("tuya.m.linkage.rule.update", request -> {
            JSONObject scene = scene(request);
            return save(request.uid(), scene, saved(request.uid(), scene.getString("id")));
        });
        server.api("tuya.m.linkage.rule.remove", request -> {
            String uid = request.uid();
            synchronized (this) {
                saved(uid, request.getString("ruleId"));
                return scenesOf(uid).remove(request.getString("ruleId")) != null;
            }
        });
        server.api("tuya.m.linkage.rule.reset", request -> {
            String uid = request.uid();
            synchronized (this) {
                return scenesOf(uid).values().removeIf(s -> request.getString("code").equals(s.getString("code")));
            }
        });
        server.api("tuya.m.linkage.rule.trigger", request -> trigger(request.uid(), request.getString("ruleId")));
        server.api("tuya.m.linkage.dev.list", request -> sceneDevices(request.uid()));
        server.api("tuya.m.linkage.condition.dev.list", request -> sceneDevices(request.uid()));
        server.api("tuya.m.linkage.dev.action.list", request -> dataPoints(request.uid(), request.getString("devId"), false));
        server.api("tuya.m.linkage.dev.condition.list", request -> dataPoints(request.uid(), request.getString("devId"), true));
        server.api("tuya.m.linkage.condition.list", request -> weatherSubjects(request.getPostData().getBooleanValue("fahrenheit")));
        server.api("tuya.m.public.city.list", request -> citiesOf(request.getString("countryCode")));
        server.api("tuya.m.public.city.get", request -> nearestCity(
                request.getPostData().getDoubleValue("lat"), request.getPostData().getDoubleValue("lon")));
    }

    /** Adds a recommended scene that each account lists, unsaved (no id), until it saves one of that code. */
    public synchronized void putDefaultScene(String code, String name) {
        JSONObject scene = new JSONObject();
        scene.put("code", code);
        scene.put("name", name);
        scene.put("actions", new JSONArray());
        scene.put("conditions", new JSONArray());
        defaultScenes.put(code, scene);
    }

    /** Adds a city of a country (its two-letter key in lower case) at a place. */
    public synchronized void putCity(String countryCode, long cityId, String city, String province, double lat, double lon) {
        JSONObject bean = new JSONObject();
        bean.put("countryCode", countryCode);
        bean.put("cityId", cityId);
        bean.put("city", city);
        bean.put("province", province);
        bean.put("address", city + ", " + province);
        bean.put("lat", lat);
        bean.put("lon", lon);
        cities.add(bean);
    }

    /** Saves a scene of the user (SceneReqBean JSON) as the app's create does; returns it with its id. */
    public JSONObject putScene(String uid, JSONObject scene) {
        return save(uid, scene, null);
    }

    /** The user's saved scenes as stored. */
    public synchronized List<JSONObject> getScenes(String uid) {
        return new ArrayList<>(scenesOf(uid).values());
    }

    private synchronized JSONArray list(String uid) {
        JSONArray list = new JSONArray();
        list.addAll(scenesOf(uid).values());
        for (JSONObject scene : defaultScenes.values()) {
            if (savedByCode(uid, scene.getString("code")) == null) {
                list.add(scene);
            }
        }
        return list;
    }

    private static JSONObject scene(CloudRequest request) {
        return JSON.parseObject(request.getString("scene"));
    }

    /** Stores the scene under a new id, or in place of the old one; the texts come from the devices. */
    private synchronized JSONObject save(String uid, JSONObject scene, JSONObject old) {
        String id = old == null ? "scene" + (++lastId) : old.getString("id");
        scene.put("id", id);
        if (old != null && scene.getString("code") == null) {
            scene.put("code", old.getString("code"));
        }
        JSONArray actions = scene.getJSONArray("actions") == null ? new JSONArray() : scene.getJSONArray("actions");
        for (int i = 0; i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            action.put("id", id + "-a" + i);
            JSONObject device = server.area(DeviceApis.class).getDevice(uid, action.getString("entityId"));
            if (device != null) {
                action.put("entityName", device.getString("name"));
                action.put("actionDisplay", display(device, action.getJSONObject("executorProperty")));
            }
        }
        JSONArray conditions = scene.getJSONArray("conditions") == null ? new JSONArray() : scene.getJSONArray("conditions");
        for (int i = 0; i < conditions.size(); i++) {
            JSONObject condition = conditions.getJSONObject(i);
            condition.put("id", id + "-c" + i);
            condition.put("exprDisplay", exprDisplay(uid, condition));
        }
        scene.put("actions", actions);
        scene.put("conditions", conditions);
        if (old == null && scene.getString("code") != null) {
            JSONObject replaced = savedByCode(uid, scene.getString("code"));
            if (replaced != null) {
                scenesOf(uid).remove(replaced.getString("id"));
            }
        }
        scenesOf(uid).put(id, scene);
        return scene;
    }

    /** Runs the scene: each action's data points go to its device if online; answers the reports. */
    private JSONObject trigger(String uid, String sceneId) throws CloudException {
        JSONObject scene;
        synchronized (this) {
            scene = saved(uid, sceneId);
        }
        JSONObject report = new JSONObject();
        DeviceApis devices = server.area(DeviceApis.class);
        for (JSONObject action : scene.getJSONArray("actions").toJavaList(JSONObject.class)) {
            String devId = action.getString("entityId");
            JSONObject device = devices.getDevice(uid, devId);
            if (!"dpIssue".equals(action.getString("actionExecutor")) || device == null
                    || !device.getBooleanValue("isOnline")) {
                continue;
            }
            JSONObject reported = devices.publish(uid, devId, action.getJSONObject("executorProperty"));
            JSONObject all = report.getJSONObject(devId);
            if (all == null) {
                report.put(devId, reported);
            } else {
                all.putAll(reported);
            }
        }
        return report;
    }

    private JSONArray sceneDevices(String uid) {
        JSONArray list = new JSONArray();
        for (JSONObject device : server.area(DeviceApis.class).getDevices(uid)) {
            JSONObject schema = device.getJSONObject("schemaMap");
            if (schema == null || schema.isEmpty()) {
                continue;
            }
            JSONObject bean = new JSONObject();
            bean.put("devId", device.getString("devId"));
            bean.put("name", device.getString("name"));
            bean.put("iconUrl", device.getString("iconUrl"));
            bean.put("runtimeEnv", device.getString("runtimeEnv"));
            bean.put("share", device.getBooleanValue("isShare"));
            list.add(bean);
        }
        return list;
    }

    /** The device's writable data points as a scene offers them; as conditions, with their operators. */
    private JSONArray dataPoints(String uid, String devId, boolean asConditions) throws CloudException {
        JSONObject device = server.area(DeviceApis.class).getDevice(uid, devId);
        if (device == null) {
            throw new CloudException("DEVICE_NOT_EXIST", "no such device: " + devId);
        }
        JSONArray list = new JSONArray();
        JSONObject schemaMap = device.getJSONObject("schemaMap");
        for (String dpId : schemaMap == null ? new ArrayList<String>() : schemaMap.keySet()) {
            JSONObject schema = schemaMap.getJSONObject(dpId);
            JSONObject bean = dataPoint(schema);
            if (bean == null || (!asConditions && !String.valueOf(schema.getString("mode")).contains("w"))) {
                continue;
            }
            if (asConditions) {
                bean.put("entityId", devId);
                bean.put("entityName", device.getString("name"));
                bean.put("entitySubId", dpId);
                bean.put("entityType", 1);
                bean.put("operators", "value".equals(bean.getString("type")) ? VALUE_OPERATORS : Arrays.asList("=="));
            }
            list.add(bean);
        }
        return list;
    }

    private static JSONObject dataPoint(JSONObject schema) {
        String type = schema.getString("schemaType");
        JSONObject property = JSON.parseObject(schema.getString("property"));
        JSONObject bean = new JSONObject();
        bean.put("id", schema.getIntValue("id"));
        bean.put("dpId", schema.getIntValue("id"));
        bean.put("name", schema.getString("name"));
        bean.put("type", type);
        if ("bool".equals(type)) {
            bean.put("rangeKeys", Arrays.asList(true, false));
            bean.put("rangeValues", Arrays.asList("On", "Off"));
        } else if ("enum".equals(type)) {
            bean.put("rangeKeys", property.getJSONArray("range"));
            bean.put("rangeValues", property.getJSONArray("range"));
        } else if ("value".equals(type)) {
            JSONObject range = new JSONObject();
            range.put("min", property.getIntValue("min"));
            range.put("max", property.getIntValue("max"));
            range.put("step", Math.max(1, property.getIntValue("step")));
            range.put("unit", property.getString("unit"));
            bean.put("valueSchema", range);
        } else {
            return null;
        }
        return bean;
    }

    /** The weather subjects a condition can test (entityType 3), temperatures in the given unit. */
    private static JSONArray weatherSubjects(boolean fahrenheit) {
        JSONArray list = new JSONArray();
        JSONObject temp = weatherSubject(1, "temp", "Temperature", "value", VALUE_OPERATORS);
        JSONObject range = new JSONObject();
        range.put("min", -40);
        range.put("max", fahrenheit ? 104 : 40);
        range.put("step", 1);
        range.put("unit", fahrenheit ? "°F" : "°C");
        temp.put("valueSchema", range);
        list.add(temp);
        JSONObject humidity = weatherSubject(2, "humidity", "Humidity", "enum", Arrays.asList("=="));
        humidity.put("rangeKeys", Arrays.asList("dry", "comfort", "wet"));
        humidity.put("rangeValues", Arrays.asList("Dry", "Comfortable", "Wet"));
        list.add(humidity);
        JSONObject condition = weatherSubject(3, "condition", "Weather", "enum", Arrays.asList("=="));
        condition.put("rangeKeys", Arrays.asList("sunny", "cloudy", "rainy", "snowy"));
        condition.put("rangeValues", Arrays.asList("Sunny", "Cloudy", "Rainy", "Snowy"));
        list.add(condition);
        return list;
    }

    private static JSONObject weatherSubject(int id, String subject, String name, String type, List<String> operators) {
        JSONObject bean = new JSONObject();
        bean.put("id", id);
        bean.put("name", name);
        bean.put("type", type);
        bean.put("entitySubId", subject);
        bean.put("entityType", 3);
        bean.put("operators", operators);
        return bean;
    }

    /** "Power: On / Brightness: 5" from the data points and the device's schema. */
    private static String display(JSONObject device, JSONObject dps) {
        StringBuilder text = new StringBuilder();
        JSONObject schemaMap = device.getJSONObject("schemaMap");
        for (String dpId : dps == null ? new ArrayList<String>() : dps.keySet()) {
            JSONObject schema = schemaMap == null ? null : schemaMap.getJSONObject(dpId);
            if (text.length() > 0) {
                text.append(" / ");
            }
            text.append(schema == null ? dpId : schema.getString("name")).append(": ").append(label(dps.get(dpId)));
        }
        return text.toString();
    }

    /** "Temperature < 20" or "Power == On", from the subject (the device's data point or the weather's). */
    private String exprDisplay(String uid, JSONObject condition) {
        StringBuilder text = new StringBuilder();
        JSONArray expr = condition.getJSONArray("expr");
        for (int i = 0; expr != null && i < expr.size(); i++) {
            JSONArray item = expr.getJSONArray(i);
            String subject = item.getString(0).replace("$dp", "").replace("$", "");
            String name = subject;
            if (condition.getIntValue("entityType") == 3) {
                for (JSONObject weather : weatherSubjects(false).toJavaList(JSONObject.class)) {
                    if (subject.equals(weather.getString("entitySubId"))) {
                        name = weather.getString("name");
                    }
                }
            } else {
                JSONObject device = server.area(DeviceApis.class).getDevice(uid, condition.getString("entityId"));
                JSONObject schemaMap = device == null ? null : device.getJSONObject("schemaMap");
                if (schemaMap != null && schemaMap.containsKey(subject)) {
                    name = schemaMap.getJSONObject(subject).getString("name");
                }
            }
            text.append(i > 0 ? " / " : "").append(name).append(' ').append(item.getString(1)).append(' ')
                    .append(label(item.get(2)));
        }
        return text.toString();
    }

    private static String label(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "On" : "Off";
        }
        return String.valueOf(value);
    }

    private synchronized JSONArray citiesOf(String countryCode) {
        JSONArray list = new JSONArray();
        for (JSONObject city : cities) {
            if (city.getString("countryCode").equalsIgnoreCase(countryCode)) {
                list.add(city);
            }
        }
        return list;
    }

    private synchronized JSONObject nearestCity(double lat, double lon) throws CloudException {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject city : cities) {
            double d = Math.pow(city.getDoubleValue("lat") - lat, 2) + Math.pow(city.getDoubleValue("lon") - lon, 2);
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        if (nearest == null) {
            throw new CloudException("CITY_NOT_EXIST", "no city known here");
        }
        return nearest;
    }

    private JSONObject saved(String uid, String sceneId) throws CloudException {
        JSONObject scene = scenesOf(uid).get(sceneId);
        if (scene == null) {
            throw new CloudException("SCENE_NOT_EXIST", "no such scene: " + sceneId);
        }
        return scene;
    }

    private JSONObject savedByCode(String uid, String code) {
        for (JSONObject scene : scenesOf(uid).values()) {
            if (code.equals(scene.getString("code"))) {
                return scene;
            }
        }
        return null;
    }

    private Map<String, JSONObject> scenesOf(String uid) {
        Map<String, JSONObject> map = scenes.get(uid);
        if (map == null) {
            map = new LinkedHashMap<>();
            scenes.put(uid, map);
        }
        return map;
    }
}
