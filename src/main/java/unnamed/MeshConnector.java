/*
 * Connects the phone to one mesh through a chain of callbacks: a MeshSearcher scan, a link from
 * the shared BleClient, a LoginAction with the mesh's name and password, then a NotificationAction
 * subscription. Only when the subscription holds does it record the connected mesh and mac, cache
 * the device and call onSuccess; any failed step calls onError instead. Each connect first calls
 * disconnect, so one instance keeps at most one mesh link, and getConnectedMeshId tells which one.
 */
package unnamed;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.tuya.smart.bluemesh.mesh.TuyaBlueMeshConnect;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.tuyamesh.blemesh.action.LoginAction;
import com.tuya.smart.tuyamesh.blemesh.action.NotificationAction;
import com.tuya.smart.tuyamesh.blemesh.response.BlueMeshSearchRespone;

/**
 * The phone's link into one mesh: finds a node of the mesh in range (or the one at a given
 * address), logs in to it with the mesh's name (code) and password, and listens to what the mesh
 * notifies through it. The node is kept in BlueMeshDeviceCache; notifications go to
 * MeshNotifyDispatcher.
 */
public class MeshConnector {
    /**
     * After 6000 ms, or 6 seconds, the scan finishes, and a scan with no match reports
     * mesh_not_found.
     */
    private static final int SEARCH_MS = 6000;

    private final BleClient client = MeshManagerHolder.getInstance().getMeshManager();
    private MeshSearcher searcher;
    private NotificationAction notification;
    /**
     * Set only once notifications are subscribed and cleared by disconnect, so both stay null
     * while a connect is still under way.
     */
    private String connectedMeshId;
    private String connectedMac;

    public void connect(final BlueMeshBean mesh, final TuyaBlueMeshConnect.ITuyaBlueMeshConnectCallback callback) {
        connect(mesh, -1, callback);
    }

    /** As connect, to the mesh's node at the given address (-1: any node of the mesh). */
    public void connect(final BlueMeshBean mesh, final int meshAddress, final TuyaBlueMeshConnect.ITuyaBlueMeshConnectCallback callback) {
        // Ends the previous scan, listener and link first, since the fields below are overwritten.
        disconnect();
        searcher = new MeshSearcher(client);
        searcher.searchMesh(mesh.getCode(), SEARCH_MS, new BlueMeshSearchRespone() {
            // A flag per scan: only the first matching node is logged in to, and later reports are
            // ignored.
            private boolean found;

            @Override
            public void onDeviceFound(SearchDeviceBean node) {
                // The node must advertise the mesh's code as its name and, unless -1 was given,
                // the requested address; with meshAddress 5, a node at 3 is skipped.
                if (!found && mesh.getCode().equals(node.getMeshName()) && (meshAddress == -1 || node.getMeshAddress() == meshAddress)) {
                    found = true;
                    searcher.stop();
                    login(mesh, node, callback);
                }
            }

            @Override
            public void onSearchFinished() {
                if (!found) {
                    // A scan that ends after a match reports nothing here; the later steps report.
                    callback.onError("mesh_not_found", "no node of the mesh in range");
                }
            }
        });
    }

    private void login(final BlueMeshBean mesh, final SearchDeviceBean node, final TuyaBlueMeshConnect.ITuyaBlueMeshConnectCallback callback) {
        final String mac = node.getMacAdress();
        client.connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                if (code != 0) {
                    callback.onError("connect_error", "the node did not take the link");
                    return;
                }
                new LoginAction(MeshNameCodec.toBytes(mesh.getCode(), 16), MeshNameCodec.toBytes(mesh.getPassword(), 16), new LoginAction.ILoginAction() {
                    @Override
                    public void onLoginError(String errCode, String errMsg) {
                        // The link is dropped before the error is reported, so a failed login
                        // leaves no open link.
                        client.disconnect(mac);
                        callback.onError(errCode, errMsg);
                    }

                    @Override
                    public void onLoginSuccess(byte[] sessionKey) {
                        // The device carries what listen needs: the mac to subscribe on and the
                        // session key the notification action is built with.
                        MeshDeviceBean device = new MeshDeviceBean(mesh);
                        device.setMacAddress(mac);
                        device.setVendorId(node.getVendorId());
                        device.setSessionKey(sessionKey);
                        listen(device, callback);
                    }
                }).login(mac);
            }
        });
    }

    private void listen(final MeshDeviceBean device, final TuyaBlueMeshConnect.ITuyaBlueMeshConnectCallback callback) {
        // Stored before startNotify so that onNotifySubscribed and disconnect can reach it.
        notification = new NotificationAction(device.getMacAddress(), device.getSessionKey(), new NotificationAction.INotificationAction() {
            @Override
            public void onNotifyData(byte[] value) {
                MeshNotifyDispatcher.dispatch(device.getMeshId(), value);
            }

            @Override
            public void onNotifySubscribed() {
                // State and cache are filled before onSuccess, so the caller can already find the
                // device in BlueMeshDeviceCache.
                connectedMeshId = device.getMeshId();
                connectedMac = device.getMacAddress();
                BlueMeshDeviceCache.getInstance().putMeshDeviceBean(device.getMeshId(), device);
                notification.sendEnableCommand();
                callback.onSuccess(device);
            }

            @Override
            public void onWriteComplete() {
            }

            @Override
            public void onActionError(String errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        });
        notification.startNotify();
    }

    /**
     * Every step checks for null, so disconnect can run before any connect.
     */
    public void disconnect() {
        if (searcher != null) {
            searcher.stop();
        }
        if (notification != null) {
            notification.clearListener();
        }
        if (connectedMac != null) {
            client.disconnect(connectedMac);
        }
        connectedMeshId = null;
        connectedMac = null;
    }

    /**
     * Null until a connect has subscribed, and null again after disconnect.
     */
    public String getConnectedMeshId() {
        return connectedMeshId;
    }
}
