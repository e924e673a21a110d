/*
 * Asks a router provider, by provider and action name, for a device's Bluetooth signal strength
 * and passes the Integer result to the listener asynchronously.
 */
package unnamed;

import com.tuya.smart.router.ActionBusiness;

public class BleBusiness extends ActionBusiness {

    /**
     * 获取蓝牙信号
     */
    public void requestRssi(String devId, ActionResultListener<Integer> listener) {
        ActionParams actionParams = new ActionParams("BleProvider", "action_ble_rssi");
        actionParams.putParam("devId", devId);
        asyncRequest(actionParams, Integer.class, listener);
    }
}
