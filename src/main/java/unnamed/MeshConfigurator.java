/*
 * Takes one node from search to login in three asynchronous steps: BleSearchDevSingle looks for
 * the node at meshAddress, the shared BleClient links to it, and LoginAction logs in. Results go
 * to the handler through resultSuccess and resultError. The mac field ties the steps together:
 * start clears it, a found node sets it, and stop uses it to disconnect.
 */
package unnamed;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bluemesh.mesh.model.BleSearchDevSingle;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.tuyamesh.blemesh.action.LoginAction;

/**
 * Finds a node that has just moved into the mesh by its new address, links to it and logs in with
 * the mesh's name and password: 246 with the node (its session key set), 241 when no node answers
 * the search, 244 when the link fails, 245 when the login fails.
 */
public class MeshConfigurator extends BaseModel {
    private final BlueMeshBean mesh;
    private final int meshAddress;
    private final BleSearchDevSingle search = new BleSearchDevSingle();
    /**
     * The link client comes from MeshManagerHolder and is shared with the other mesh classes.
     */
    private final BleClient client = MeshManagerHolder.getInstance().getMeshManager();
    private LoginAction loginAction;
    /**
     * Null until a node answers the search.
     */
    private String mac;

    public MeshConfigurator(BlueMeshBean mesh, int meshAddress, SafeHandler handler) {
        super(TuyaSdk.getApplication(), handler);
        this.mesh = mesh;
        this.meshAddress = meshAddress;
    }

    public void start() {
        // Cleared so that a previous run's node cannot hide a failed search.
        mac = null;
        search.startSearch(mesh, meshAddress, new BleSearchDevSingle.BleDevSearchResult() {
            @Override
            public void onSearchFinished() {
                // When a node was found, the end of the search reports nothing; the link and login
                // steps report instead.
                if (mac == null) {
                    resultError(241, "device_not_found", "no node answers at its new address");
                }
            }

            @Override
            public void onDeviceFound(SearchDeviceBean node) {
                mac = node.getMacAdress();
                login(node);
            }
        });
    }

    private void login(final SearchDeviceBean node) {
        client.connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                // Any code other than 0 counts as a failed link.
                if (code != 0) {
                    resultError(244, "connect_error", "the node did not take the link");
                    return;
                }
                // Name and password are zero-padded to 16 bytes, so a 5-byte name becomes 5 bytes
                // and 11 zeros. The action is kept so that stop can clear its listener.
                loginAction = new LoginAction(MeshNameCodec.toBytes(mesh.getCode(), 16), MeshNameCodec.toBytes(mesh.getPassword(), 16), new LoginAction.ILoginAction() {
                    @Override
                    public void onLoginError(String errCode, String errMsg) {
                        resultError(245, errCode, errMsg);
                    }

                    @Override
                    public void onLoginSuccess(byte[] sessionKey) {
                        // The session key is set on the node before the node is sent with 246, so
                        // the receiver gets a node it can talk to.
                        node.setSessionKey(sessionKey);
                        resultSuccess(246, node);
                    }
                });
                loginAction.login(mac);
            }
        });
    }

    public void stop() {
        // The search is stopped and the login listener cleared before the link is dropped, so a
        // late login answer is not reported.
        search.stopSearch();
        if (loginAction != null) {
            loginAction.clearListener();
        }
        if (mac != null) {
            client.disconnect(mac);
        }
    }

    @Override
    public void onDestroy() {
        stop();
    }
}
