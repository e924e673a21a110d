/*
 * Drives BLEPresenter directly, with no screens: a plug registered with the cloud is found by a
 * scan, paired through startDeviceConfig, and then appears in the signed-in user's account. The
 * scan listener collects what is found, the config listener records the new device id, and
 * CloudRule.waitFor pumps the main looper between the steps.
 */
package com.tuya.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.alibaba.fastjson.JSON;
import com.syteno.bledevice.BleDevice;
import com.syteno.cloud.BleApis;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.ble.bean.BLEConfigDevBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BLELinkPresenterTest {
    private static final String AUTH_KEY = "a12231e98423790fa70c83313aaf2de8";

    @Rule
    public CloudRule cloud = new CloudRule();

    @Test
    public void aFoundDeviceIsPairedAndJoinsTheAccount() {
        cloud.signIn("u1");
        BleApis ble = cloud.area(BleApis.class);
        // The product has one boolean data point. addProduct and make register the product and
        // this uuid with the server before the plug starts advertising.
        ble.addProduct("plugpid1", "Smart plug", JSON.parseObject("{'1':{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{}'}}"));
        ble.make("0123456789abcdef", AUTH_KEY, "plugpid1");
        // The scan needs the default adapter to report itself enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BleDevice plug = new BleDevice("DC:23:4D:00:00:01", "0123456789abcdef", "plugpid1", AUTH_KEY).powerOn();

        List<BLEConfigDevBean> found = new ArrayList<>();
        // BLEPresenter is a singleton, so this listener stays set on it after this test ends.
        BLEPresenter.getInstance().setScanListener(new BLEPresenter.OnBLEScanListener() {
            @Override
            public void onDevicesFound(List<BLEConfigDevBean> bleDevs) {
                found.addAll(bleDevs);
            }

            @Override
            public void onScanStopped() {
            }

            @Override
            public void onScanTimeout() {
            }
        });
        BLEPresenter.getInstance().startScan(true);
        cloud.waitFor(() -> !found.isEmpty());
        String[] joined = new String[1];
        // found.get(0) is the plug, the only device powered on in this test.
        BLEPresenter.getInstance().startDeviceConfig(found.get(0), new BLELinkPresenter.OnBLEConfigListener() {
            @Override
            public void onConfigSuccess(String devId, String mac, String uuid) {
                joined[0] = devId;
            }

            @Override
            public void onConfigFail(String devId, String mac, String uuid, String errorCode, String errorMsg) {
            }

            @Override
            public void onDisconnect(String devId, String mac, String uuid, boolean isUpgrading) {
            }
        });
        cloud.waitFor(() -> joined[0] != null);

        assertTrue(plug.isBound());
        // The account's device record is expected to carry the product's name.
        assertEquals("Smart plug", cloud.area(DeviceApis.class).getDevice("u1", joined[0]).getString("name"));
        // The link presenter is looked up by the new device id, so the presenter keeps it after a
        // successful config.
        assertTrue(BLEPresenter.getInstance().getLinkPresenter(joined[0]).isConfigSuccess());
    }
}
