/*
 * Carries out the BLE steps for one device at a time and reports each outcome by posting result
 * codes on the handler it shares with the presenter. login loads the mesh's known sub-devices once
 * into subDevMap, then connects by MAC. A connected status starts LoginAction with the device's
 * own mesh name, and a session key yields result 16. resetDeviceAddress writes an unused address,
 * then ResetMeshAction writes the builder's mesh name and password, yielding 1.
 * addSubDeviceToCloud registers the node and yields 7 or 8, and stopLogin detaches callbacks and
 * disconnects.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;
import com.tuya.smart.tuyamesh.blemesh.action.LoginAction;
import com.tuya.smart.tuyamesh.blemesh.action.ResetMeshAddressAction;

import java.util.ArrayList;
import java.util.List;

public class BlueMeshLoginModel extends BaseModel {

    private final ITuyaBlueMesh tuyaBlueMesh;
    private BleClient bleManager;
    private SearchDeviceBean searchDevice;
    /**
     * Addresses already taken in the mesh. It is null until the first login fills it, and
     * pickFreeAddress treats any absent address as free.
     */
    private SparseBooleanArray subDevMap;
    /**
     * The builder's mesh name and password, encoded by MeshNameCodec with size 16. startMeshAction
     * writes them to each device.
     */
    private final byte[] meshUser;
    private final byte[] meshPassword;
    /**
     * Set by the presenter after the auth-key query succeeds. addSubDeviceToCloud needs it, and
     * onDestroy clears it.
     */
    private AuthKeyModel.AuthKeyUuidBean authKeyInfo;
    /**
     * Used for cloud registration unless addSubDeviceToCloud receives a non-empty replacement,
     * which then stays in place for later devices.
     */
    private String productKey;
    private final String uuid;
    private ConnectStatusListener connectStatusListener;
    private LoginAction loginAction;
    private ResetMeshAction meshAction;
    private String version;

    public BlueMeshLoginModel(ActivatorBuilder2 builder, SafeHandler handler) {
        super(TuyaSdk.getApplication(), handler);
        bleManager = MeshManagerHolder.getInstance().getMeshManager();
        tuyaBlueMesh = TuyaBlueMesh.newBlueMeshInstance(builder.getMeshId());
        L.d("LoginAndResetMesh", "reset " + builder.getMeshName());
        meshUser = MeshNameCodec.toBytes(builder.getMeshName(), 16);
        meshPassword = MeshNameCodec.toBytes(builder.getMeshPassword(), 16);
        productKey = "do2ft2xC";
        uuid = builder.getUuid();
        version = builder.getVersion();
    }

    public void login(SearchDeviceBean searchDeviceBean, String meshOriganalPassword) {
        L.d("LoginAndResetMesh", "login");
        // The sub-device list is loaded only once per model. If the cloud call fails, the locally
        // held list is used so that login still goes ahead.
        if (subDevMap == null) {
            tuyaBlueMesh.getSubDevList(new IBlueMeshGetSubDevListCallback() {
                @Override
                public void onSuccess(ArrayList<BlueMeshSubDevBean> blueMeshSubDevBeans) {
                    updateSubDevList(blueMeshSubDevBeans);
                    connectAndLogin(searchDeviceBean, meshOriganalPassword);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    List<BlueMeshSubDevBean> subDevList = tuyaBlueMesh.getMeshSubDevList();
                    updateSubDevList(subDevList);
                    connectAndLogin(searchDeviceBean, meshOriganalPassword);
                }
            });
        } else {
            connectAndLogin(searchDeviceBean, meshOriganalPassword);
        }
    }

    private void connectAndLogin(SearchDeviceBean searchDeviceBean, String meshOriganalPassword) {
        // Drops the previous device's listener before searchDevice is replaced, so only the
        // current device can trigger loginMesh.
        unregisterConnectListener(searchDevice);
        searchDevice = searchDeviceBean;
        bleManager.connect(searchDeviceBean.getMacAdress(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                L.d("LoginAndResetMesh", "connect code: " + code);
                // A nonzero code is posted as failure 2. A successful connect does nothing here,
                // because login waits for status 16 from the listener below.
                if (code != 0) {
                    resultError(2, "connect_error", "\u8fde\u63a5\u5931\u8d25");
                }
            }
        });


        connectStatusListener = new ConnectStatusListener() {

            @Override
            public void onConnectStatusChanged(String mac, int status) {
                L.d("LoginAndResetMesh", "onConnectStatusChanged: " + mac + " status: " + status);

                // 16: connected
                if (status == 16) {
                    L.d("LoginAndResetMesh", "connect onSuccess");
                    loginMesh(searchDeviceBean, meshOriganalPassword);
                }
            }
        };

        // The listener stays registered until login succeeds, stopLogin runs or another login
        // starts. Until then, every status 16 on this MAC starts loginMesh again.
        bleManager.registerConnectStatusListener(searchDeviceBean.getMacAdress(), connectStatusListener);
    }


    public void updateSubDevList(List<BlueMeshSubDevBean> blueMeshSubDevBeans) {
        if (blueMeshSubDevBeans == null) {
            blueMeshSubDevBeans = new ArrayList<>();
        }
        int initCapacity = blueMeshSubDevBeans.size();
        // A null or short list still gets a capacity of 10; for example, 3 sub-devices give a map
        // sized 10.
        if (initCapacity < 10) {
            initCapacity = 10;
        }
        subDevMap = new SparseBooleanArray(initCapacity);
        for (BlueMeshSubDevBean blueMeshSubDevBean : blueMeshSubDevBeans) {
            try {
                // A node id that fails to parse is skipped, so its address can later be picked as
                // free.
                subDevMap.put(HexUtils.parseNodeId(blueMeshSubDevBean.getNodeId()), true);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    private void loginMesh(final SearchDeviceBean searchDeviceBean, String meshOriganalPassword) {
        String meshName = searchDeviceBean.getMeshName();
        // The caller's password is encoded the same way as the names before login.
        byte[] mMeshOriganalPassword = MeshNameCodec.toBytes(meshOriganalPassword, 16);
        loginAction = new LoginAction(MeshNameCodec.toBytes(meshName, 16), mMeshOriganalPassword, new LoginAction.ILoginAction() {

            @Override
            public void onLoginSuccess(byte[] sessionKey) {
                L.d("LoginAndResetMesh", "login onSuccess");
                searchDeviceBean.setSessionKey(sessionKey);
                // Unregistering here stops later connected events from starting a second login on
                // the same device.
                unregisterConnectListener(searchDeviceBean);
                //登录成功
                resultSuccess(16, searchDeviceBean);
            }

            @Override
            public void onLoginError(String errorCode, String errorMessage) {
                L.d("LoginAndResetMesh", "login onFailure code: " + errorCode +" error: " + errorMessage);
                resultError(2, errorCode, errorMessage);
            }
        });

        loginAction.login(searchDeviceBean.getMacAdress());
    }


    public void resetDeviceAddress(SearchDeviceBean searchDeviceBean) {
        // The masked original address is only used in the log line.
        int meshAddress = searchDeviceBean.getMeshAddress() & 0xFF;
        int deviceAddress = pickFreeAddress();
        L.d("LoginAndResetMesh", "meshAddress: " + meshAddress + "   deviceAddress:" + deviceAddress);
        // pickFreeAddress returns -1 when all of 1 to 254 are taken; the device is then
        // disconnected and failure 2 is posted.
        if (deviceAddress == -1) {
            disconnectDevice(searchDeviceBean.getMacAdress());
            resultError(2, "mesh_device_address_is_full", "\u5730\u5740\u5df2\u6ee1");
        } else {
            //           刷新MeshAddress
            searchDeviceBean.setMeshAddress(deviceAddress);
            resetMeshAddress(searchDeviceBean);
        }
    }


    private void resetMeshAddress(final SearchDeviceBean searchDeviceBean) {
        ResetMeshAddressAction client = new ResetAddressBuilder()
                .setMeshAddress(searchDeviceBean.getMeshAddress())
                .setVendorId(searchDeviceBean.getVendorId())
                .setSessionKey(searchDeviceBean.getSessionKey())
                .setResetCommandAction(new ResetMeshAddressAction.IResetMeshAction() {
                    @Override
                    public void onResetSuccess() {
                        L.d("LoginAndResetMesh", "reset mesh Address Success");
                        // Marking the new address as used keeps later devices in this session from
                        // drawing it.
                        subDevMap.put(searchDeviceBean.getMeshAddress(), true);
                        startMeshAction(searchDeviceBean);

                    }
                })
                .setMacAddress(searchDeviceBean.getMacAdress())
                .build();

        client.start();
    }

    /**
     * Collects every address from 1 to 254 that is not in subDevMap and returns one at random. For
     * example, with only 1 and 2 taken, 252 candidates remain and the index falls in 0 to 251.
     */
    private int pickFreeAddress() {
        List<Integer> temp = new ArrayList<>();
        for (int i = 1; i < 255; i++) {
            if (!subDevMap.get(i)) {
                temp.add(i);
            }
        }
        if (temp.size() == 0) {
            return -1;
        }
        return temp.get((int) (Math.random() * temp.size()));
    }

    private void disconnectDevice(String macAddress) {
        if (!TextUtils.isEmpty(macAddress)) {
            bleManager.disconnect(macAddress);
        }
    }

    private void startMeshAction(final SearchDeviceBean searchDeviceBean) {
        meshAction = new ResetMeshAction(searchDeviceBean.getMacAdress(), meshUser, meshPassword, null, searchDeviceBean.getSessionKey(), new BlueMeshAction.IAction() {
            @Override
            public void onWriteComplete() {
                // The device is disconnected once the write completes, and 1 is posted so that the
                // presenter registers it in the cloud.
                disconnectDevice(searchDeviceBean.getMacAdress());
                resultSuccess(1, searchDeviceBean);
            }

            @Override
            public void onActionError(String errorCode, String errorMessage) {
                L.d("LoginAndResetMesh", "onFailure");
                resultError(2, errorCode, errorMessage);
            }
        });
        meshAction.getClient();
    }

    private void unregisterConnectListener(SearchDeviceBean searchDeviceBean) {
        // There is nothing to unregister until a device has been chosen and a connection listener
        // created.
        if (searchDevice != null && connectStatusListener != null) {
            bleManager.unregisterConnectStatusListener(searchDeviceBean.getMacAdress(), connectStatusListener);
        }
    }


    public void addSubDeviceToCloud(String version, String productKey) {
        if (!TextUtils.isEmpty(version)) {
            this.version = version;
        }
        if (!TextUtils.isEmpty(productKey)) {
            this.productKey = productKey;
        }
        // The node id comes from the address that resetDeviceAddress stored on searchDevice.
        String nodeId = HexUtils.toNodeId(searchDevice.getMeshAddress());
        L.d("LoginAndResetMesh", "nodeId: " + nodeId + " md5:" + authKeyInfo.getMd5());
        tuyaBlueMesh.addSubDev(authKeyInfo.getUuid(), nodeId, authKeyInfo.getMd5(), this.productKey, this.version, new IAddSubDevCallback() {
            @Override
            public void onSuccess(BlueMeshSubDevBean blueMeshSubDevBean) {
                L.d("LoginAndResetMesh", "addNodeIdToCloud onSuccess");
                resultSuccess(7, blueMeshSubDevBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d("LoginAndResetMesh", "addNodeIdToCloud onError:" + errorCode + "  " + errorMessage);
                resultError(8, errorCode, errorMessage);
            }
        });
    }

    /**
     * Clears the callbacks of the current login and mesh actions so their late results are not
     * posted, then unregisters and disconnects the current device. subDevMap and searchDevice are
     * kept.
     */
    public void stopLogin() {
        L.d("LoginAndResetMesh", "stopLogin");

        if (loginAction != null) {
            loginAction.clearListener();
        }

        if (meshAction != null) {
            meshAction.clearCallback();
        }

        if (searchDevice != null) {
            L.d("LoginAndResetMesh", "finish mac: " + searchDevice.getMacAdress());
            unregisterConnectListener(searchDevice);
            disconnectDevice(searchDevice.getMacAdress());
        }
    }

    @Override
    public void onDestroy() {
        L.d("LoginAndResetMesh", "onDestroy");
        // The auth key is cleared here but not in stopLogin, so an ordinary per-device stop keeps
        // it.
        authKeyInfo = null;
        stopLogin();
    }

    public void setAuthKeyInfo(AuthKeyModel.AuthKeyUuidBean authKeyInfo) {
        this.authKeyInfo = authKeyInfo;
    }

    public AuthKeyModel.AuthKeyUuidBean getAuthKeyInfo() {
        return authKeyInfo;
    }
}
