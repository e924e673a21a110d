/*
 * Unlike IDevListener, node status comes in batches, as one list of ids that came online and one
 * that went offline; onRawDataUpdate gets the bytes unparsed.
 */
package com.tuya.smart.sdk.api.bluemesh;

import java.util.List;

/**
 * What a mesh reports: network changes, raw data passed through from a node, a node's data points
 * and which nodes came online or went offline.
 */
public interface IMeshDevListener {
    void onNetworkStatusChanged(String gwId, boolean status);

    void onRawDataUpdate(byte[] data);

    void onDpUpdate(String nodeId, String dps);

    void onStatusChanged(List<String> online, List<String> offline);
}
