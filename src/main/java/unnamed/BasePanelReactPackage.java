/*
 * Gives React Native the view managers shared by all device panels and no native modules.
 * Subclasses override both create methods to add their own, using the activity and device id kept
 * at construction. destroy does nothing here and is there for subclasses to release what they
 * made.
 */
package unnamed;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel components every device panel has (switch, slider, pickers, hue circle, line charts, SVG drawings); the panel's own package adds
 * its native modules and title bars.
 */
public abstract class BasePanelReactPackage implements ReactPackage {
    protected final Activity mActivity;
    protected final String mDevId;

    public BasePanelReactPackage(Activity activity, String devId) {
        mActivity = activity;
        mDevId = devId;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns a new mutable list, so an overriding subclass can call super and append its
        // modules.
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Builds a new list of new managers on each call. React registers each manager under the
        // name it returns, so no two managers may share a name.
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new SwitchManager());
        managers.add(new SliderManager());
        managers.add(new PickerManager());
        managers.add(new NumberPickerManager());
        managers.add(new HueCircleViewManager());
        managers.add(new LineChartManager());
        managers.add(new MultiLineChartViewManager());
        managers.add(new ClipGroupViewManager());
        managers.add(new TextPathViewManager());
        return managers;
    }

    public void destroy() {
    }
}
