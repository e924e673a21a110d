/*
 * Wraps MeshSearcher: start passes each device found straight to the builder's listener, and stop
 * ends the search early.
 */
package unnamed;

import com.tuya.smart.bluemesh.mesh.search.ITuyaBlueMeshSearchListener;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.tuyamesh.blemesh.response.BlueMeshSearchRespone;

/**
 * Searches for the nodes of the builder's mesh (and new ones) for its time, telling its listener
 * each node found and, at the end, onSearchFailed.
 */
public class MeshSearchImpl {
    private final BlueMeshSearcher.SearchBuilder builder;
    /**
     * Made with the instance, so the mesh manager is taken from the holder at construction, not at
     * start.
     */
    private final MeshSearcher searcher = new MeshSearcher(MeshManagerHolder.getInstance().getMeshManager());

    public MeshSearchImpl(BlueMeshSearcher.SearchBuilder builder) {
        this.builder = builder;
    }

    public void start() {
        // Read once per start; a listener set on the builder afterwards is not used by this
        // search.
        final ITuyaBlueMeshSearchListener listener = builder.getListener();
        searcher.searchMesh(builder.getMeshName(), builder.getTimeOut(), new BlueMeshSearchRespone() {
            @Override
            public void onDeviceFound(SearchDeviceBean device) {
                listener.onDeviceFound(device);
            }

            @Override
            public void onSearchFinished() {
                listener.onSearchFailed();
            }
        });
    }

    public void stop() {
        searcher.stop();
    }
}
