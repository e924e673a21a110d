/*
 * Sends Wi-Fi credentials to one discovered mesh device and reports the outcome through the base
 * model's result messages. The SSID and password are copied from an ActivatorBuilder2 at
 * construction. checkSsid validates the SSID, giving what 20 when it is empty and 21 otherwise.
 * startConfig builds a configurator from the device's address, vendor id and session key plus a
 * token, then starts it, and onDestroy destroys the last configurator created.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

public class WifiConfigModel extends BaseModel {

    private final String wifiSsid;
    private final String wifiPassword;
    private BlueMeshActivator configurator;


    public WifiConfigModel(ActivatorBuilder2 activatorBuilder, SafeHandler handler) {
        super(TuyaSdk.getApplication(), handler);
        wifiSsid = activatorBuilder.getWifiSsid();
        wifiPassword = activatorBuilder.getWifiPassword();
    }

    public void checkSsid() {
        if (TextUtils.isEmpty(wifiSsid)) {
            // TextUtils.isEmpty treats null and "" alike, so both produce this error.
            resultError(20, "13007", "ssid == null");
        } else {
            resultSuccess(21, null);
        }
    }

    public void startConfig(SearchDeviceBean searchDeviceBean, String token) {
        L.d("ConfigWifiInfo", String.valueOf(searchDeviceBean.getVendorId()));
        // Each call replaces the previous configurator reference, so onDestroy reaches only the
        // latest one.
        configurator = new ConfigCommandBuilder().setVendorId(searchDeviceBean.getVendorId())
                .setMeshAddress(searchDeviceBean.getMeshAddress())
                .setMacAddress(searchDeviceBean.getMacAdress())
                .setSsid(wifiSsid)
                .setPassword(wifiPassword)
                .setToken(token)
                .setSessionKey(searchDeviceBean.getSessionKey())
                .setCommandAction(new BlueMeshAction.IAction() {
                    @Override
                    public void onWriteComplete() {
                        // The success result carries the token back as its object, not the device.
                        resultSuccess(19, token);
                    }

                    @Override
                    public void onActionError(String code, String error) {
                        resultError(22, code, error);
                    }
                })
                .build();
        configurator.start(); // 开始配置
    }

    @Override
    public void onDestroy() {
        if (configurator != null) {
            configurator.destroy(); // 销毁对象
        }

    }
}
