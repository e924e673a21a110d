package unnamed;

import com.tuya.smart.bluemesh.mesh.ota.ITuyaBlueMeshOta;
import com.tuya.smart.tuyamesh.blemesh.action.OtaAction;

/**
 * Sends a firmware file to the mesh node the phone is linked to, over the firmware characteristic,
 * and tells the builder's listener how it goes: its progress, a failure, or onUpgradeStart once the
 * node has the whole file (the listener of this SDK takes that as the upgrade's end).
 */
public class MeshOtaImpl implements ITuyaBlueMeshOta {
    private final MeshUpgradeBuilder builder;
    private OtaAction action;

    public MeshOtaImpl(MeshUpgradeBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void startUpgrade() {
        MeshDeviceBean link = BlueMeshDeviceCache.getInstance().getMeshDeviceBean(builder.getMeshId());
        if (link == null) {
            builder.getListener().onUpgradeFailure(builder.getMeshId(), "13002");
            return;
        }
        action = new OtaCommandBuilder().setMacAddress(link.getMacAddress()).setSessionKey(link.getSessionKey())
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
