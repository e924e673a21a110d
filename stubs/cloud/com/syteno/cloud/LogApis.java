// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Logs the app sends: page-time dots of a logged-in user (atop.online.dot.log) and crash reports
 * (atop.online.app.log). Both are kept as received.
 */
public class LogApis implements CloudApis {
    private final List<String> dotLogs = Collections.synchronizedList(new ArrayList<>());
    private final List<String> appLogs = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void register(CloudServer server) {
        server.api("atop.online.dot.log", request -> {
            request.uid();
            return dotLogs.add(request.getString("data"));
        });
        server.api("atop.online.app.log", request -> appLogs.add(request.getString("log")));
    }

    public List<String> getDotLogs() {
        return new ArrayList<>(dotLogs);
    }

    public List<String> getAppLogs() {
        return new ArrayList<>(appLogs);
    }
}
