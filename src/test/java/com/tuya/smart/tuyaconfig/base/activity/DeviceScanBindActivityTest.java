/*
 * Walks a GPRS device from home's add-device entry to its binding. The cloud first publishes a
 * GPRS device type and connects a device, so home's entry leads to the tip page, then the bind
 * page, then the scanner. Each next page is built from the intent the previous one recorded.
 * showToCamera feeds the scanner one camera preview frame holding a QR code; the scanner finishes
 * and the bind page shows the code's uuid, which the confirm binds under u1.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.ConfigApis;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.ConfigFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import unnamed.QrCodeGenerator;

/**
 * A GPRS device from home's add-device entry: its tip page, the bind page, the scanner (route scan)
 * reading the device's code from the camera, and the bind by the code's uuid.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanBindActivityTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    private final ConfigFlow flow = new ConfigFlow(cloud);

    @Test
    public void aScannedGprsDeviceIsBoundByItsUuid() throws Exception {
        cloud.area(ConfigApis.class).publishDeviceType(JSON.parseObject("{name:'Tracker',pid:'p_gps',scheme:'gprs'}"));
        cloud.area(ConfigApis.class).connectDevice("gps123", JSON.parseObject("{name:'Tracker',productId:'p_gps'}"));
        WhiteHomeActivity home = cloud.openHome("u1");
        home.findViewById(com.syteno.stencil.R.id.btn_add_dev).performClick();
        // A one-element array lets the lambda store the started intent, since lambdas can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        cloud.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        GPRSTipActivity tip = Robolectric.buildActivity(GPRSTipActivity.class, started[0]).setup().get();
        tip.findViewById(R.id.btn_confirm).performClick();
        DeviceScanBindActivity bind = Robolectric.buildActivity(DeviceScanBindActivity.class,
                shadowOf(tip).getNextStartedActivity()).setup().get();
        bind.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(bind).getNextStartedActivity();
        // The scanner is started with this source extra as a string; the test pins its value.
        assertEquals("3", scan.getStringExtra("extra_source_from"));
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();

        showToCamera(scanner, "syteNo--bind?uuid=gps123");
        assertTrue(scanner.isFinishing());
        assertEquals("gps123", ConfigFlow.texts(bind.findViewById(R.id.tv_uuid)).trim());
        bind.findViewById(R.id.btn_confirm).performClick();
        flow.passUntil(bind::isFinishing);
        assertEquals("Tracker", cloud.area(DeviceApis.class).getDevice("u1", "gps123").getString("name"));
    }

    /** One preview frame (NV21) of the code, black on white, in the camera's preview size. */
    public static void showToCamera(ScanActivity scanner, String text) throws Exception {
        // The scanner's camera is read by reflection from its private mCamera field, since its
        // preview callback is what receives the frame.
        Field field = ScanActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is sized to the shorter side so it fits in the frame; a 640×480 preview gives a
        // 480×480 code.
        Bitmap code = QrCodeGenerator.generate(text, Math.min(size.width, size.height));
        // NV21 holds a full-size Y plane followed by interleaved chroma at a quarter size each, so
        // 1.5 bytes per pixel: 640×480 needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Byte 255 makes every luma pixel white; the chroma bytes keep 255 too, as only luma is
        // written below.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.getPixel(x, y) == Color.BLACK) {
                    // Rows in the Y plane are the preview width apart, so pixel (x, y) sits at y ×
                    // width + x; with width 640, (2, 1) lands at 642.
                    frame[y * size.width + x] = 0;
                }
            }
        }
        // Delivers the frame as if the camera had produced it.
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
