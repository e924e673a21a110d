/*
 * Runs one firmware upgrade in two asynchronous steps. startUpgrade finds the cached mesh for the
 * builder's mesh id and asks the connector to reach the builder's node. Only the connector's
 * success callback calls send, which builds and starts an OtaAction with the reached node's MAC
 * and session key. Every outcome of either step goes to the builder's one listener.
 */
package unnamed;

import com.tuya.smart.bluemesh.mesh.TuyaBlueMeshConnect;
import com.tuya.smart.bluemesh.mesh.ota.ITuyaBlueMeshOta;
import com.tuya.smart.tuyamesh.blemesh.action.OtaAction;

/**
 * Sends a firmware file to the builder's node: the phone, in the mesh, links to that node and sends
 * the file over its firmware characteristic, and tells the builder's listener how it goes: its
 * progress, a failure (also a node it can't reach), or onUpgradeStart once the node has the whole
 * file (the listener of this SDK takes that as the upgrade's end).
 */
public class MeshOtaImpl implements ITuyaBlueMeshOta {
    private final MeshUpgradeBuilder builder;
    /**
     * Set by send once the node is reached, and it holds the running action; it stays null until
     * then.
     */
    private OtaAction action;

    public MeshOtaImpl(MeshUpgradeBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void startUpgrade() {
        MeshDeviceBean link = BlueMeshDeviceCache.getInstance().getMeshDeviceBean(builder.getMeshId());
        // With no cached mesh the upgrade fails at once with the fixed code, and no connection is
        // tried.
        if (link == null) {
            builder.getListener().onUpgradeFailure(builder.getMeshId(), "13002");
            return;
        }
        TuyaBlueMeshConnect.getInstance().connect(link, HexUtils.parseNodeId(builder.getNodeId()), new TuyaBlueMeshConnect.ITuyaBlueMeshConnectCallback() {
            @Override
            public void onSuccess(MeshDeviceBean target) {
                send(target);
            }

            @Override
            public void onError(String code, String error) {
                // A connection failure passes on the connector's code; its message is dropped.
                builder.getListener().onUpgradeFailure(builder.getMeshId(), code);
            }
        });
    }

    private void send(MeshDeviceBean target) {
        // The MAC and session key come from the connected node, not from the cached mesh, so the
        // upload is sealed for the link just made.
        action = new OtaCommandBuilder().setMacAddress(target.getMacAddress()).setSessionKey(target.getSessionKey())
                .setData(builder.getData()).setCallback(new OtaAction.OtaActionCallback() {
                    @Override
                    public void onProgress(int progress) {
                        builder.getListener().onUpgradeProgress(progress);
                    }

                    @Override
                    public void onError(String code, String error) {
                        builder.getListener().onUpgradeFailure(builder.getMeshId(), code);
                    }

                    @Override
                    public void onSuccess() {
                        builder.getListener().onUpgradeStart();
                    }
                }).build();
        action.start();
    }

    @Override
    public void onDestroy() {
    }
}
