/*
 * Built by the business classes and read by Business.send, which turns it into the JSON request
 * body.
 */
package com.tuya.smart.android.network;

import java.util.HashMap;
import java.util.Map;

/**
 * One cloud request: the API name and version, the data posted with it, and whether it needs the
 * session of the logged-in user.
 */
public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    /**
     * Starts empty; putPostData with an existing key overwrites the earlier value.
     */
    private final Map<String, Object> postData = new HashMap<>();
    /**
     * False by default, so a request carries no sid unless this is set.
     */
    private boolean sessionRequire;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * Returns the live map, which Business serializes only when the request is actually sent on
     * its thread.
     */
    public Map<String, Object> getPostData() {
        return postData;
    }
}
