// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONObject;

/**
 * One request to the cloud stand-in: API name, version, session id and the posted data.
 */
public class CloudRequest {
    private final CloudServer server;
    private final String api;
    private final String version;
    private final String sid;
    private final JSONObject postData;

    CloudRequest(CloudServer server, String api, String version, String sid, JSONObject postData) {
        this.server = server;
        this.api = api;
        this.version = version;
        this.sid = sid;
        this.postData = postData;
    }

    public String getApi() {
        return api;
    }

    public String getVersion() {
        return version;
    }

    public String getSid() {
        return sid;
    }

    public JSONObject getPostData() {
        return postData;
    }

    public String getString(String key) {
        return postData.getString(key);
    }

    /** The user of the request's session; a request without a valid session fails. */
    public String uid() throws CloudException {
        String uid = server.sessionUser(sid);
        if (uid == null) {
            throw new CloudException("USER_SESSION_INVALID", "session invalid, please login again");
        }
        return uid;
    }
}
