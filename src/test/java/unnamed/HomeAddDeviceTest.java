/*
 * Starts home through HomeTest. If no provider is registered under "TuyaConfigProvider", it first
 * checks that tapping the add tab leaves home running. It then registers a recording provider
 * under that key, taps again, and expects exactly one "addDevice" action whose context is home.
 * The finally block puts back any provider that was registered before and tears home down.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.home.HomeTest;
import com.tuya.smart.home.R;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's add-device entry goes to the device-config part's provider; while that part is
 * absent the tap does nothing and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAddDeviceTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    static class ConfigProvider extends ActionProvider {
        /**
         * Every invocation is kept in order, so the size check below also catches a double
         * dispatch.
         */
        final List<ActionParams> actions = new ArrayList<>();

        @Override
        public String getKey() {
            // This key must equal the lookup string used in the test, so that registering the
            // provider takes over that slot.
            return "TuyaConfigProvider";
        }

        @Override
        public void invokeAction(ActionParams params) {
            actions.add(params);
        }
    }

    @Test
    public void addDeviceRoutesToTheConfigPart() {
        HomeTest start = new HomeTest();
        start.cloud = cloud;
        WhiteHomeActivity activity = start.startHome();
        ActionProvider installed = ActionRouter.Holder.registry.getProvider("TuyaConfigProvider");
        // The absent-provider path can be checked only when nothing is registered yet.
        if (installed == null) {
            activity.findViewById(R.id.iv_tab_add).performClick();
            assertFalse(activity.isFinishing());
        }

        ConfigProvider config = new ConfigProvider();
        ActionRouter.getInstance().registerProvider(config);
        try {
            activity.findViewById(R.id.iv_tab_add).performClick();
        } finally {
            // Re-registering the earlier provider under the same key undoes the test's
            // registration for later tests.
            if (installed != null) {
                ActionRouter.getInstance().registerProvider(installed);
            }
            start.tearDown();
        }
        // Assertions come after the finally block, so restore and teardown run even when one of
        // them fails.
        assertEquals(1, config.actions.size());
        assertEquals("addDevice", config.actions.get(0).getActionName());
        assertSame(activity, config.actions.get(0).getContext());
    }
}
