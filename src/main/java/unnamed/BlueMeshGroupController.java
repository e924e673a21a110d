package unnamed;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

/**
 *
 * Mesh 分组， 组播等操作方法
 * <ul>
 * <li> {@link #controlNode(MeshDeviceBean, String, String, String, IResultCallback)} 节点控制 </li>
 * <li> {@link #controlNodeByPcc(MeshDeviceBean, String, String, String, IResultCallback)} 节点 pcc 控制</li>
 * <li> {@link #controlGroup(MeshDeviceBean, String, String, IResultCallback)} 分组操作</li>
 * <li> {@link #buildGroupPayload(int, String)} 构造数据 并返回数据</li>
 * </ul>
 */
public class BlueMeshGroupController {

    /**
     * 该方法是 点对点的控制
     *
     * @param blueMeshBean Mesh 网关对象
     * @param vendorId     设备vendorId
     * @param nodeId       设备节点id
     * @param localId      本地id
     * @param callback     callback
     */
    public void controlNode(MeshDeviceBean blueMeshBean, String vendorId, String nodeId, String localId, IResultCallback callback) {
        // The ids arrive as hex strings and are parsed by HexUtils.toInt. No response is
        // requested, so success means the command was handed off, not that the node acknowledged
        // it.
        MeshActionSender groupAction = new MeshGroupCommandBuilder().setSessionKey(blueMeshBean.getSessionKey())
                .setMeshAddress(HexUtils.toInt(nodeId)).setVendorId(HexUtils.toInt(vendorId))
                .setGroupId(HexUtils.toInt(localId)).setNoResponse(true)
                .setMacAddress(blueMeshBean.getMacAddress()).build();
        // This path uses sendCommand, while the pcc and group variants use sendCommandWrite.
        // Swapping them changes how the frame is sent.
        groupAction.sendCommand(new BlueMeshAction.IAction() {
            @Override
            public void onWriteComplete() {
                // A null callback is allowed; the result is then dropped silently.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onActionError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }

            }
        });
    }

    /**
     * 该方法是 基于 设备 的 pcc 控制
     *
     * @param blueMeshBean Mesh 网关对象
     * @param pcc          pcc
     * @param nodeId       设备节点id
     * @param localId      本地id
     * @param callback     callback
     */
    public void controlNodeByPcc(MeshDeviceBean blueMeshBean, String pcc, String nodeId, String localId, IResultCallback callback) {
        // The pcc is written into the vendorId slot, so the same builder field carries either a
        // vendor id or a pcc.
        MeshActionSender groupAction = new MeshGroupCommandBuilder().setSessionKey(blueMeshBean.getSessionKey())
                .setMeshAddress(HexUtils.toInt(nodeId)).setGroupId(HexUtils.toInt(localId))
                .setVendorId(HexUtils.toInt(pcc)).setNoResponse(true)
                .setMacAddress(blueMeshBean.getMacAddress()).build();
        // This targets one node id but goes through the group send path.
        groupAction.sendCommandWrite(new BlueMeshAction.IAction() {
            @Override
            public void onWriteComplete() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onActionError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }

            }
        });
    }

    /**
     * 该方法是 基于 组播 的控制, 节点地址为 65535
     *
     * @param blueMeshBean Mesh 网关对象
     * @param pcc          pcc
     * @param localId      本地id
     * @param callback     callback
     */
    public void controlGroup(MeshDeviceBean blueMeshBean, String pcc, String localId, IResultCallback callback) {
        // Node address 65535 (0xFFFF) addresses the whole group rather than a single node.
        MeshActionSender groupAction = new MeshGroupCommandBuilder().setSessionKey(blueMeshBean.getSessionKey())
                .setGroupId(HexUtils.toInt(localId)).setMeshAddress(65535)
                .setVendorId(HexUtils.toInt(pcc)).setNoResponse(true)
                .setMacAddress(blueMeshBean.getMacAddress()).build();
        groupAction.sendCommandWrite(new BlueMeshAction.IAction() {
            @Override
            public void onWriteComplete() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onActionError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }

            }
        });
    }

    /**
     * 构造 payload 数据
     *
     * @param vendorId vendorId
     * @param localId  本地id
     * @return 返回拼接好的数据
     */
    public byte[] buildGroupPayload(int vendorId, String localId) {
        // No session key or mac address is set, so this only builds the payload bytes and sends
        // nothing. The 65535 target matches controlGroup.
        MeshActionSender groupAction = new MeshGroupCommandBuilder().setGroupId(HexUtils.toInt(localId))
                .setMeshAddress(65535).setVendorId(vendorId).build();
        return groupAction.getClient();
    }


}
