/*
 * Wraps a MeshSearchImpl behind the SDK's mesh search interface, and start and stop pass straight
 * through to it. Settings come from the nested SearchBuilder, whose build creates the searcher.
 * The searcher keeps no settings of its own and hands the builder to MeshSearchImpl once, in its
 * constructor.
 */
package unnamed;

import com.tuya.smart.bluemesh.mesh.search.ITuyaBlueMeshSearch;
import com.tuya.smart.bluemesh.mesh.search.ITuyaBlueMeshSearchListener;

public class BlueMeshSearcher implements ITuyaBlueMeshSearch {

    private final MeshSearchImpl searcher;

    public BlueMeshSearcher(SearchBuilder searchBuilder) {
        searcher = new MeshSearchImpl(searchBuilder);
    }

    public void start() {
        searcher.start();
    }

    public void stop() {
        searcher.stop();
    }

    public static class SearchBuilder {
        private int timeOut = 100;
        private ITuyaBlueMeshSearchListener listener;
        private String meshName;

        public String getMeshName() {
            return meshName;
        }

        public SearchBuilder setMeshName(String meshName) {
            this.meshName = meshName;
            return this;
        }

        public int getTimeOut() {
            return timeOut;
        }

        // 传入秒, 保存为毫秒
        public SearchBuilder setTimeOut(int timeOut) {
            // Example: setTimeOut(10) stores 10000. The default of 100 is never multiplied, so it
            // stays 100 when this setter is not called.
            this.timeOut = timeOut * 1000;
            return this;
        }

        public ITuyaBlueMeshSearchListener getListener() {
            return listener;
        }

        public SearchBuilder setListener(ITuyaBlueMeshSearchListener tuyaBlueMeshSearchListener) {
            listener = tuyaBlueMeshSearchListener;
            return this;
        }
        public BlueMeshSearcher build(){
            return new BlueMeshSearcher(this);
        }
    }
}
