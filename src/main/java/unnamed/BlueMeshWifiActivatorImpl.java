/*
 * Pairs a Bluetooth mesh device and then gives it Wi-Fi settings, as a chain of steps driven by
 * messages on mHandler. start() arms the timeout and checks the SSID. A found device (message 1)
 * gets a mesh connector, and a connection (246) leads to a mesh token request. The token starts
 * Wi-Fi configuration, and a token string posted as message 19 is sent to the device.
 * handleMessage decides each next step, and every end state is reported to the listener.
 */
package unnamed;

import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.business.GwBusiness;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

public class BlueMeshWifiActivatorImpl extends BlueMeshActivatorPresenter {

    private static final String TAG = "TuyaBlueMeshWifiActivatorImpl";

    private final ActivatorBuilder2 builder;
    private final WifiConfigModel wifiConfigurator;
    private final BlueMeshBean blueMeshBean;
    private MeshConfigurator meshConfigurator;
    private BlueMeshActivatorModel wifiConfigSender;

    public BlueMeshWifiActivatorImpl(ActivatorBuilder2 builder) {
        super(builder);
        this.builder = builder;
        wifiConfigurator = new WifiConfigModel(builder, mHandler);
        // Uses the first mesh in the SDK's list, so at least one mesh must exist when this is
        // constructed.
        blueMeshBean = TuyaBlueMesh.getMeshInstance().getBlueMeshList().get(0);
        wifiConfigSender = new BlueMeshActivatorModel(TuyaSdk.getApplication(), mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After teardown every message is swallowed and marked handled, so super never sees it;
        // startConfig clears the flag again.
        if (destroyed) {
            return true;
        }
        L.d(TAG, "msg code: " + HexUtils.toHexString(msg.what));
        switch (msg.what) {
            // A device was configured into the mesh: build a connector for its mesh address and
            // start it, returning true so super does not also handle this code.
            case 1:
                SearchDeviceBean searchDevice = (SearchDeviceBean) ((Result) msg.obj).getObj();
                L.d(TAG, "config_mesh_success:" + searchDevice.getMacAdress());
                initConnect(searchDevice.getMeshAddress());
                startConfig();
                return true;
            // Unlike the cases that return, the cases that break fall through to
            // super.handleMessage after their own work.
            case 246:
                L.d(TAG, "connect_success");
                SearchDeviceBean searchDeviceBean = (SearchDeviceBean) ((Result) msg.obj).getObj();
                fetchMeshToken(searchDeviceBean);
                break;
            case 19:
                L.d(TAG, "config_wifi_success");
                // The payload here is the token string, which is handed to the sender that
                // delivers the Wi-Fi settings.
                configWifiInfo((String) ((Result) msg.obj).getObj());
                break;
            case 21:
                L.d(TAG, "start_config_wifi");
                // Calls the parent's start, not this class's start(), which would re-arm the timer
                // and repeat the SSID check.
                super.start();
                break;
            case 33:
                L.d(TAG, "start_search");
                startConfig();
                break;
            case 20:
                L.d(TAG, "check_wifi_error");
                stop();
                if (listener != null) {
                    listener.onFailure(((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                    // onStart follows each final outcome; MeshDeviceManager treats it as the
                    // finish signal and posts 22.
                    listener.onStart();
                }
                break;
            case 50:
                stop();
                // Success path: everything is stopped first, then the gateway location is updated
                // for the new device id before the listener hears of it.
                BlueMeshSubDevBean subDevBean = (BlueMeshSubDevBean) ((Result) msg.obj).getObj();
                GwBusiness gwBusiness = new GwBusiness();
                gwBusiness.gwLocationUpdate(subDevBean.getDevId());
                if (listener != null) {
                    listener.onSubDeviceFound(subDevBean);
                    listener.onStart();
                }
                break;
            case 22:
                L.d(TAG, "disconnect error or config wifi error");
                if (listener != null) {
                    listener.onFailure(((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                }
                // A per-device error does not end the run: the failure is reported without onStart
                // and the next device is tried.
                tryNextDevice();
                return true;
            case 51:
                if (listener != null) {
                    listener.onFailure(((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                    listener.onStart();
                }
                break;
            // Stops the current mesh attempt and asks for a new search 3000 ms later through
            // message 33. stop() removes that pending message.
            case 241:
            case 244:
            case 245:
                meshConfigurator.stop();
                L.d(TAG, "config_error and try next after 3000ms");
                mHandler.sendEmptyMessageDelayed(33, 3000);
                return true;
        }
        return super.handleMessage(msg);
    }

    private void fetchMeshToken(final SearchDeviceBean searchDeviceBean) {
        // The node id sent to the cloud is the device's mesh address as a hex string.
        String nodeId = HexUtils.toHexString(searchDeviceBean.getMeshAddress());
        AuthKeyModel.AuthKeyUuidBean mAuthKeyUuid = blueMeshModel.getAuthKeyInfo();
        L.d(TAG, "nodeId: " + nodeId + " md5:" + mAuthKeyUuid.getMd5() + "  productId:  " + HexUtils.toProductHex(searchDeviceBean.getProductId()));
        // The request carries the mesh id, node id, the auth key's uuid and md5, and the device
        // version; the first argument is passed empty.
        TuyaActivator.getInstance().getMeshToken("",
                blueMeshBean.getMeshId(),
                nodeId,
                mAuthKeyUuid.getUuid(),
                mAuthKeyUuid.getMd5(),
                searchDeviceBean.getVersion(), new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        L.d(TAG, "configWifiInfo onSuccess");
                        // Wi-Fi configuration can only start once a token exists, so it begins in
                        // this callback rather than in handleMessage.
                        wifiConfigurator.startConfig(searchDeviceBean, token);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        L.d(TAG, "configWifiInfo onFailure " + errorCode + " " + errorMsg);
                        if (listener != null) {
                            listener.onFailure(errorCode, errorMsg);
                            listener.onStart();
                        }
                    }
                });
    }

    private void configWifiInfo(String token) {
        wifiConfigSender.startActivator(token);
    }

    private void initConnect(int meshAddress) {
        L.d(TAG, "initConnect  blueMeshBean: " + blueMeshBean.getCode() + "  meshAddress:" + meshAddress);
        // The mesh bean's code and password are overwritten with the builder's name and password
        // before the connector is built from that bean.
        blueMeshBean.setCode(builder.getMeshName());
        blueMeshBean.setPassword(builder.getMeshPassword());

        meshConfigurator = new MeshConfigurator(blueMeshBean, meshAddress, mHandler);
    }

    private void startConfig() {
        destroyed = false;
        meshConfigurator.start();
    }

    @Override
    public void stop() {
        super.stop();
        wifiConfigurator.onDestroy();
        wifiConfigSender.onDestroy();
        // The connector exists only after the first message 1, so it may still be null here.
        if (meshConfigurator != null) {
            meshConfigurator.onDestroy();
        }
        mHandler.removeMessages(33);
    }

    @Override
    public void start() {
        // Only starts the timer and the SSID check; later steps arrive as handler messages.
        startTimeoutTimer();
        wifiConfigurator.checkSsid();
    }
}
