/*
 * Routes each packet a mesh notifies: every listener gets the raw bytes, then byte 7 picks the
 * handling. A status packet becomes a status update event, plus fresh online and offline
 * sub-device lists for the listeners. A data point report is decoded, applied to the sub-device
 * and passed to the listeners.
 */
package unnamed;

import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What a mesh notifies over the phone's link: which nodes are online (to MeshEventSender's status
 * update, which MeshLocalStatusManager keeps) and a node's data points (to the mesh's listeners and
 * its sub-device).
 */
public class MeshNotifyDispatcher {

    public static void dispatch(String meshId, byte[] packet) {
        // Shorter packets are dropped, since the header up to byte 9 is read.
        if (packet == null || packet.length < 10) {
            return;
        }
        List<IMeshDevListener> listeners = BlueMeshDevice.listenersOf(meshId);
        for (IMeshDevListener listener : listeners) {
            listener.onRawDataUpdate(packet);
        }
        if (packet[7] == MeshDpCodec.OPCODE_STATUS) {
            List<String> online = new ArrayList<>();
            List<String> offline = new ArrayList<>();
            // From byte 10, the bytes come in pairs of address and state, read until address 0: 05
            // 01 07 00 gives "5" online and "7" offline.
            for (int i = 10; i + 1 < packet.length && packet[i] != 0; i += 2) {
                (packet[i + 1] != 0 ? online : offline).add(HexUtils.toNodeId(packet[i] & 0xFF));
            }
            MeshEventSender.postStatusUpdate(meshId, online, offline);
            List<String> onlineDevs = new ArrayList<>();
            List<String> offlineDevs = new ArrayList<>();
            for (BlueMeshSubDevBean bean : new BlueMeshDevice(meshId).getMeshSubDevList()) {
                (bean.isLocalOnline() ? onlineDevs : offlineDevs).add(bean.getDevId());
            }
            for (IMeshDevListener listener : listeners) {
                listener.onStatusChanged(onlineDevs, offlineDevs);
            }
        } else if (packet[7] == MeshDpCodec.OPCODE_DPS_REPORT) {
            // The source address is little endian in bytes 3 and 4, so 1A 00 gives "1a".
            String nodeId = HexUtils.toNodeId((packet[3] & 0xFF) | ((packet[4] & 0xFF) << 8));
            String dps = MeshDpCodec.decode(packet, 10, packet.length).toJSONString();
            // The sub-device is updated before the listeners hear of the change.
            new BlueMeshDevice(meshId).applyDps(nodeId, dps);
            for (IMeshDevListener listener : listeners) {
                listener.onDpUpdate(nodeId, dps);
            }
        }
    }
}
