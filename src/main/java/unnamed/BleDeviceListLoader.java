/*
 * Builds the device list for the inherited presenter from the SDK's device list. Each device gets
 * a TuyaDevice wrapper that is registered with the inherited devListener. Devices of ability 5 or
 * 2 have their online flag set from BLE link state. Devices that still need a link are gathered
 * into one batch scan, which starts only if setBleOpen(true) was called before loading.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.ble.BLELinkPresenter;
import com.tuya.ble.BLEPresenter;
import com.tuya.ble.bean.BLELinkBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 列表加载器
 */
public class BleDeviceListLoader extends ShowMorePresenter {

    public BleDeviceListLoader(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
    }

    /**
     * Set by the caller through setBleOpen. While it is false, loadDeviceList still builds the
     * link list but never starts a scan.
     */
    private boolean bleOpen = false;

    /**
     * Builds link parameters from the SDK's cached DeviceBean: its local key becomes the login
     * key, plus its UUID, with devId as the virtual device id. Returns null when the SDK holds no
     * bean for devId.
     */
    private BLELinkBean refreshDevice(String devId) {
        DeviceBean dev = TuyaSmartDevice.getInstance().getDev(devId);
        if (dev == null) return null;
        BLELinkBean bleLinkBean = new BLELinkBean();
        bleLinkBean.setLoginKey(dev.getLocalKey());
        bleLinkBean.setUuid(dev.getUuid());
        bleLinkBean.setVirtualDevId(devId);
        return bleLinkBean;
    }

    public void setBleOpen(boolean mIsBLEOpen) {
        bleOpen = mIsBLEOpen;
    }

    @Override
    protected void loadDeviceList(List<Object> deviceList) {
        // A null list from the SDK leaves both target lists untouched.
        List<DeviceBean> devices = TuyaUser.getDeviceInstance().getDevList();
        if (devices != null) {
            List<BLELinkBean> list = new ArrayList<>();

            for (DeviceBean device : devices) {
                TuyaDevice tuyaDevice = new TuyaDevice(device.getDevId());
                // Every device gets a wrapper and a listener, whatever its ability.
                tuyaDevice.registerDevListener(devListener);
                this.deviceList.add(tuyaDevice);

                // abilities 5 and 2 are tracked through BLE links
                if (device.getAbility() == 5 || device.getAbility() == 2) {
                    // This raw link-connected state stands only when no link presenter exists;
                    // otherwise it is overwritten below.
                    boolean isOnline = BLEPresenter.getInstance().isLinkConnected(device.getDevId());
                    device.setIsOnline(isOnline);

                    BLELinkBean devLink = BleLinkManager.getInstance().getLinkBean(device.getDevId());
                    // A device with no link is queued for connection; refreshDevice may return
                    // null, which is then skipped.
                    if (devLink == null) {
                        devLink = refreshDevice(device.getDevId());
                        if (devLink != null) {
                            list.add(devLink);
                        }
                    } else {
                        // A link bean with no presenter yet is queued for scanning. With a
                        // presenter, online means its configuration succeeded, so a connected but
                        // unconfigured link shows offline.
                        BLELinkPresenter bleLinkManager = BLEPresenter.getInstance().getLinkPresenter(device.getDevId());
                        if (bleLinkManager == null) {
                            list.add(devLink);
                        } else {
                            isOnline = bleLinkManager.isConfigSuccess();
                            device.setIsOnline(isOnline);
                        }
                    }
                }
            }

            // Example: two BLE devices, one configured and one whose bean has no presenter, give a
            // one-entry list. The scan runs only when that list is non-empty and BLE is open.
            if (!list.isEmpty() && bleOpen) {
                Log.d("huohuo", "device list update found ble device...");
                BLEPresenter.getInstance().startLinkScan(list);
            }
            // The parameter deviceList shadows the field, so the raw beans are copied into the
            // list passed in, while the wrappers above went into the field.
            deviceList.addAll(new ArrayList<>(devices));
        }
    }

}
