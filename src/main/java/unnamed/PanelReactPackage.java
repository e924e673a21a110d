/*
 * Supplies the native modules and view managers for a device panel screen. The constructor reads
 * intent extras to choose a presenter: a mesh panel obtained through TuyaProxy, a group panel, or
 * a single-device panel. Both factory methods first hand the React context to that presenter.
 * createViewManagers then registers the top bars and one family of map managers, Google Maps or
 * AMap, selected by a preference flag. destroy releases the presenter and every module that
 * createNativeModules recorded.
 */
package unnamed;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.router.TuyaProxy;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class PanelReactPackage extends BasePanelReactPackage {

    private boolean meshMode;
    private Activity activity;
    private String meshId;
    private PanelPresenter panel;
    /**
     * Set in createViewManagers and cleared in destroy; setTitle does nothing while it is null.
     */
    private TopBarManager titleBar;
    /**
     * Holds the list built by createNativeModules so destroy can notify each module; null until
     * then.
     */
    private List<NativeModule> nativeModules;
    private TuyaProxy proxy;
    /**
     * Null until createNativeModules runs; handlePermissionResult checks this before forwarding.
     */
    private TYRCTPanelManager panelManager;
    private String bleAddress;

    public PanelReactPackage(Activity activity, String devId) {
        super(activity, devId);
        this.activity = activity;
        // Read before initPanel because the single-device presenter is built with this address.
        this.bleAddress = activity.getIntent().getStringExtra("ble_address");
        initPanel();
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.updateTitle(title);
        }
    }

    private void initPanel() {
        // Defaults to -1 when the extra is absent; only values above 0 select a group panel, so 0
        // and negatives mean a single device.
        long groupId = activity.getIntent().getLongExtra("extra_group_id", -1);
        meshMode = activity.getIntent().getBooleanExtra("mesh", false);
        //mesh model
        if (meshMode) {
            meshId = activity.getIntent().getStringExtra("meshId");
            // In mesh mode the presenter is fetched by method name through the proxy, and the
            // result is cast to PanelPresenter.
            proxy = new MeshBusiness().getPanelManager(activity);

            if (groupId > 0) {
                // E.g. groupId 5 calls getMeshGroupPanel, while -1 calls getMeshPanel; groupId is
                // passed in both cases.
                panel = (PanelPresenter) proxy.invokeForResult("getMeshGroupPanel", activity, meshId, mDevId, groupId);
            } else {
                panel = (PanelPresenter) proxy.invokeForResult("getMeshPanel", activity, meshId, mDevId, groupId);
            }
            // A null result shows a toast and tears the package down, leaving panel null.
            if (panel == null) {
                ToastHelper.showLongText(activity, "该版本不支持mesh操作");
                destroy();
            }
        } else if (groupId > 0) {
            panel = new GroupPanelPresenter(activity, groupId, mDevId);
        } else {
            panel = new DevicePanelPresenter(activity, mDevId, bleAddress);
        }
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        panel.setReactContext(reactContext);
        modules.addAll(super.createNativeModules(reactContext));
        // This stores a reference to the same list, so panelManager, added below, is also notified
        // in destroy.
        nativeModules = modules;
        //面板
        panelManager = new TYRCTPanelManager(reactContext, panel, activity, mDevId, meshMode, meshId);
        modules.add(panelManager);
        return modules;

    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results arriving before createNativeModules has run are dropped.
        if (panelManager != null)
            panelManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        panel.setReactContext(reactContext);
        managers.addAll(super.createViewManagers(reactContext));
        // A new TopBarManager is created on each call and replaces the reference that setTitle
        // uses.
        titleBar = new TopBarManager(panel, activity);
        managers.add(titleBar);
        managers.add(new NewTopBarManager());
        // When the flag is true Google Maps managers are registered; otherwise the AMap ones are.
        if (PreferencesUtil.getBoolean("GOOGLE_MAP")) {
            managers.addAll(createGoogleMapViewManagers(reactContext));
        } else {
            managers.addAll(createAMapViewManagers(reactContext));
        }
        return managers;
    }

    private Collection<? extends ViewManager> createGoogleMapViewManagers(ReactApplicationContext reactContext) {
        GoogleMapMarkerManager googleMapMarkerManager = new GoogleMapMarkerManager();
        GoogleMapPolylineManager googleMapPolylineManager = new GoogleMapPolylineManager(reactContext);
        GoogleMapPolygonManager googleMapPolygonManager = new GoogleMapPolygonManager(reactContext);
        GoogleMapCircleManager googleMapCircleManager = new GoogleMapCircleManager(reactContext);
        GoogleMapCalloutManager googleMapCalloutManager = new GoogleMapCalloutManager();
        // The map manager gets the same marker, polyline, polygon and circle instances that are
        // also registered below; the callout manager is only registered.
        GoogleMapManager googleMapManager = new GoogleMapManager(activity,
                googleMapMarkerManager,
                googleMapPolylineManager,
                googleMapPolygonManager,
                googleMapCircleManager);

        return Arrays.asList(googleMapManager,
                googleMapMarkerManager, googleMapPolylineManager,
                googleMapPolygonManager, googleMapCircleManager, googleMapCalloutManager);
    }

    private List<ViewManager> createAMapViewManagers(ReactApplicationContext reactContext) {
        AMapMarkerManager aMapMarkerManager = new AMapMarkerManager();
        AMapPolylineManager aMapPolylineManager = new AMapPolylineManager(reactContext);
        AMapPolygonManager aMapPolygonManager = new AMapPolygonManager(reactContext);
        AMapCircleManager aMapCircleManager = new AMapCircleManager(reactContext);
        AMapCalloutManager aMapCalloutManager = new AMapCalloutManager();
        // Same wiring as the Google branch: the AMap child managers are shared between AMapManager
        // and the returned list.
        AMapManager aMapManager = new AMapManager(activity, aMapMarkerManager, aMapPolylineManager, aMapPolygonManager, aMapCircleManager);

        return Arrays.asList(aMapManager,
                aMapMarkerManager, aMapPolylineManager,
                aMapPolygonManager, aMapCircleManager, aMapCalloutManager);
    }


    @Override
    public void destroy() {
        // The base class is torn down first, then the presenter, then the recorded modules.
        super.destroy();
        if (panel != null) {
            panel.onDestroy();
        }
        titleBar = null;
        if (nativeModules != null) {
            for (NativeModule module : nativeModules) {
                // Covers the base modules plus panelManager, since all share the list saved in
                // createNativeModules.
                module.onCatalystInstanceDestroy();
            }
        }
    }

}
