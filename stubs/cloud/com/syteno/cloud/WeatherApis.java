// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The weather at each account's location (the app's WeatherBean JSON: city, condition, temp), as
 * set for the account; an account with no location gets an empty answer.
 */
public class WeatherApis implements CloudApis {
    private final Map<String, JSONObject> weather = new ConcurrentHashMap<>();

    @Override
    public void register(CloudServer server) {
        server.api("tuya.m.public.weather.get", request -> {
            // Only what setWeather stored is returned; the real service looks the weather up
            // itself.
            JSONObject bean = weather.get(request.uid());
            return bean == null ? new JSONObject() : bean;
        });
    }

    /** Sets the account's location and the weather there. */
    public void setWeather(String uid, String city, String condition, String temp) {
        JSONObject bean = new JSONObject();
        bean.put("city", city);
        bean.put("condition", condition);
        bean.put("temp", temp);
        weather.put(uid, bean);
    }
}
