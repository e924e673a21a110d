/*
 * Builds cloud API requests for BLE devices. Each method fills an ApiParams with an API name, a
 * version and post fields, sends it with asyncRequest from Business, and has the response parsed
 * into the given bean class for the listener. The methods are independent of each other:
 * BleDeviceModel calls requestActivationConfig and BleTuyaDevice calls reportDps.
 */
package unnamed;

import com.tuya.ble.bean.BLEActiveBean;
import com.tuya.ble.bean.BLEConfigExBean;
import com.tuya.ble.bean.BLERegisterBean;
import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

public class UpgradeInfoModel extends Business {

    /**
     * The uuid argument is sent as devId and uid as gwId, so callers must pass them in that order.
     */
    public void requestUpgradeInfo(String uuid, String uid, String productId,
                                   ResultListener<BLEUpgradeInfoBean> listener) {
        ApiParams mApiParams = new ApiParams("s.m.upgrade.info", "2.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("devId", uuid);
        mApiParams.putPostData("gwId", uid);
        mApiParams.putPostData("productKey", productId);
        asyncRequest(mApiParams, BLEUpgradeInfoBean.class, listener);
    }

    public void requestActivationConfig(String uuid, String productId,
                                        ResultListener<BLEConfigExBean> listener) {
        ApiParams mApiParams = new ApiParams("tuya.m.device.activation.config.get", "1.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("uuid", uuid);
        mApiParams.putPostData("productKey", productId);
        asyncRequest(mApiParams, BLEConfigExBean.class, listener);
    }

    /**
     * The only request here that does not call setSessionRequire(true). The auth key is sent as
     * md5AsBase64For16 of the given key, never as given, and the code argument goes into the mac
     * field.
     */
    public void registerDevice(String uuid, String authKey, String productId, String code,
                               ResultListener<BLERegisterBean> listener) {
        ApiParams mApiParams = new ApiParams("tuya.m.device.register", "1.0");
        mApiParams.putPostData("uuid", uuid);
        mApiParams.putPostData("encryptedAuthKey", MD5Util.md5AsBase64For16(authKey));
        mApiParams.putPostData("productKey", productId);
        mApiParams.putPostData("mac", code);
        mApiParams.putPostData("ability", 5);
        asyncRequest(mApiParams, BLERegisterBean.class, listener);
    }

    public void activateDevice(String devId, String authKey, String productId, String pv, String sv,
                               ResultListener<BLEActiveBean> listener) {
        ApiParams mApiParams = new ApiParams("tuya.m.device.active", "1.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("devId", devId);
        mApiParams.putPostData("encryptedAuthKey", MD5Util.md5AsBase64For16(authKey));
        mApiParams.putPostData("productKey", productId);
        mApiParams.putPostData("pv", pv);
        mApiParams.putPostData("sv", sv);
        mApiParams.putPostData("ability", 5);
        // Activation also sends the result of TyCommonUtil.getTimeZone() and bindUser set to true.
        mApiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        mApiParams.putPostData("bindUser", true);
        asyncRequest(mApiParams, BLEActiveBean.class, listener);
    }

    /**
     * dps is passed through as the given string, and the response is parsed as a Boolean.
     */
    public void reportDps(String devId, String dps, ResultListener<Boolean> listener) {
        ApiParams mApiParams = new ApiParams("tuya.m.device.dp.report", "1.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("devId", devId);
        mApiParams.putPostData("dps", dps);
        asyncRequest(mApiParams, Boolean.class, listener);
    }
}
