/*
 * Upgrades a linked Bluetooth plug's firmware through BleFirmwareUpgradePresenter. setUp binds the
 * plug, waits until home shows it online, and publishes a 3200-byte image as version 1.1 with the
 * note "Faster switching". startUpgrade runs the check, accepts the dialog showing that note and
 * returns the progress view of the dialog that follows. One test waits for success, the new
 * version and the plug back online; the other spoils one package and expects the failure text with
 * the version left at 1.0. tearDown powers the simulated plug off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.syteno.cloud.BleApis;
import com.syteno.stencil.R;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.ble.BleSteps;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** A linked Bluetooth device's firmware is checked, downloaded and sent to it in packages. */
@RunWith(RobolectricTestRunner.class)
public class BleFirmwareUpgradePresenterTest {
    @Rule
    public CloudRule cloud = new CloudRule();
    private BleSteps ble;
    private WhiteHomeActivity home;

    @Before
    public void setUp() throws Exception {
        ble = new BleSteps(cloud);
        ble.boundEarlier();
        home = ble.home();
        cloud.waitFor(() -> BleSteps.homeRows(home).equals(Collections.singletonList("Smart plug Online")));
        // The image size fixes how many packages are sent; split into 200 equal packages it gives
        // 16 bytes each.
        byte[] image = new byte[3200];
        Arrays.fill(image, (byte) 0x5A);
        image[0] = 1;
        image[1] = 1;
        // The note is what startUpgrade waits for in the dialog's message, so the two must match.
        cloud.area(BleApis.class).publishFirmware(BleSteps.PID, "1.1", "Faster switching", image);
    }

    @After
    public void tearDown() {
        ble.powerOff();
    }

    private TextView startUpgrade() {
        // A new presenter for each upgrade, bound to home and the plug's uuid; upgradeCheck starts
        // the cloud check that leads to the dialog.
        new BleFirmwareUpgradePresenter(home, "bleplug", BleSteps.UUID).upgradeCheck();
        cloud.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Faster switching".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress view lives in the dialog shown after acceptance, so the latest dialog is
        // read again once it exists.
        ble.waitWithClock(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_firmware_upgrade_status) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.tv_firmware_upgrade_status);
    }

    @Test
    public void theNewFirmwareIsSentInPackagesAndTheDeviceComesBack() {
        TextView status = startUpgrade();

        ble.waitWithClock(() -> home.getString(R.string.firmware_upgrade_success).equals(status.getText().toString()));
        // The plug reports the published version only after the whole image was accepted.
        assertEquals("1.1", ble.plug.getVersion());
        ble.waitWithClock(() -> BleSteps.homeRows(home).equals(Collections.singletonList("Smart plug Online")) && ble.plug.isConnected());
    }

    @Test
    public void aSpoiledPackageEndsInTheFailureView() {
        // Spoils the package at index 3, early in the transfer, so the refusal comes long before
        // the last package.
        ble.plug.spoilFirmwarePackage(3);
        TextView status = startUpgrade();
        String failure = home.getString(R.string.firmware_upgrade_failure);
        String sent = home.getString(R.string.firmware_upgrade_percent, 100);

        // the device refuses the image while most of its 200 packages are still to be sent
        ble.waitWithClock(() -> failure.equals(status.getText().toString()) || sent.equals(status.getText().toString()));
        // Five more seconds on the main looper let a late failure replace a 100 percent status
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(failure, status.getText().toString());
        // A refused image leaves the plug on its earlier version.
        assertEquals("1.0", ble.plug.getVersion());
    }
}
