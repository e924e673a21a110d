/*
 * Base for Bluetooth LE configuration models that keep a list of discovered devices and report
 * back to a presenter by posting handler messages. Subclasses supply scanning and link-device
 * handling, and sendResult wraps any payload in a Result, so the receiving handleMessage reads it
 * from msg.obj.
 */
package unnamed;

import android.os.Message;

import com.tuya.ble.bean.BLEConfigDevBean;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBleConfigModel {

    protected static int TIMEOUT_MS = 30000;
    protected List<BLEConfigDevBean> configDevList = new ArrayList<>();
    protected SafeHandler handler;

    public AbstractBleConfigModel(SafeHandler handler) {
        this.handler = handler;
    }

    /**
     * When no handler was supplied, the result is dropped without any message being sent.
     */
    public void sendResult(int what, Object obj) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            message.obj = new Result(obj);
            handler.sendMessage(message);
        }
    }

    public abstract void stopScan();

    public List<BLEConfigDevBean> getDevices() {
        return configDevList;
    }

    public abstract void addLinkDevice(BLELinkBean linkBean);
    public abstract void updateLinkDevices(List<BLELinkBean> deviceUUID);
    public abstract void startScan(boolean isClearCache);
    public abstract boolean isScanning();

}
