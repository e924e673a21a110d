/*
 * An immutable pair that is set once in the constructor: both fields are final and have getters
 * only. The dps string is kept exactly as given and is never parsed here.
 */
package com.tuya.smart.bluemesh.bean;

/**
 * Data points read from the mesh: the node that reported them (null when the data names none) and
 * their values as the data point JSON ({"1":true}).
 */
public class DpsParseBean {
    private final String nodeId;
    private final String dps;

    public DpsParseBean(String nodeId, String dps) {
        this.nodeId = nodeId;
        this.dps = dps;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getDps() {
        return dps;
    }
}
