package unnamed;

import com.tuya.smart.bluemesh.mesh.ota.ITuyaBlueMeshOta;

/**
 * 网关升级
 * {@link #create(MeshUpgradeBuilder)} 创建网关升级对象 {@link  MeshOtaImpl}
 */
public class MeshOtaFactory {
    /**
     * Each call returns a new MeshOtaImpl, and nothing is cached.
     */
    public static ITuyaBlueMeshOta create(MeshUpgradeBuilder activatorBuilder) {
        return new MeshOtaImpl(activatorBuilder);
    }
}
