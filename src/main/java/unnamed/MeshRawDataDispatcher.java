/*
 * dispatch returns at once for any mesh id and data, null included.
 */
package unnamed;

/**
 * Hands raw data a mesh node passed through to the parts that read it (mesh device panels). Those
 * are the mesh part's; none is in this build, so the data has no reader.
 */
public class MeshRawDataDispatcher {

    public static void dispatch(String meshId, byte[] data) {
    }
}
