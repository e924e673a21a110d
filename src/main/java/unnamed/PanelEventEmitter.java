package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.presenter.IRNPanelEvent;
import com.syteno.stencil.event.type.ScanEventModel;

/**
 * Sends named panel events with map payloads to the React side through
 * ReactDataConverter.sendEvent. Every send first checks that a ReactContext has been set and still
 * has an active Catalyst instance, and drops the event otherwise. Events raised before
 * setReactContext or after the React instance goes away are therefore lost, not queued.
 */
public class PanelEventEmitter extends BasePresenter implements IRNPanelEvent {

    /**
     * Null until setReactContext is called, and it can be replaced at any time.
     */
    private ReactContext reactContext;

    public void sendDpUpdate(String dps) {
        // Logged before the guard, so dp updates are logged even when they are dropped.
        L.logInLocal("RNPanelEventManager ggg", "dps " + dps);
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            // The dps argument is a JSON string, converted to a map before it is sent as
            // "dpDataChange".
            ReactDataConverter.sendEvent(reactContext, "dpDataChange", ReactDataConverter.jsonToMap(dps));
        }
    }

    public void sendDeviceChanged() {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            ReactDataConverter.sendEvent(reactContext, "deviceChanged", Arguments.createMap());
        }
    }

    public void sendDeviceState(boolean online) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "deviceStateChange:" + online);
            WritableMap map = Arguments.createMap();
            // The three state events all use the single key "state" and differ only by event name.
            map.putBoolean("state", online);
            ReactDataConverter.sendEvent(reactContext, "deviceStateChange", map);
        }
    }

    public void sendLocalDeviceState(boolean online) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "deviceLocalStateChange:" + online);
            WritableMap map = Arguments.createMap();
            map.putBoolean("state", online);
            ReactDataConverter.sendEvent(reactContext, "deviceLocalStateChange", map);
        }
    }

    public void sendNetworkState(boolean isNetOk) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "networkChanged:" + isNetOk);
            WritableMap map = Arguments.createMap();
            map.putBoolean("state", isNetOk);
            ReactDataConverter.sendEvent(reactContext, "networkStateChange", map);
        }
    }

    public void sendLinkageTimeUpdate() {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            // Empty payload: the event name alone signals the update, as with deviceChanged.
            ReactDataConverter.sendEvent(reactContext, "linkageTimeUpdate", Arguments.createMap());
        }
    }

    public void sendScanResult(ScanEventModel scanEventModel) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            WritableMap map = Arguments.createMap();
            // Copies the scan result and source strings as given.
            map.putString("result", scanEventModel.getResult());
            map.putString("source", scanEventModel.getSource());
            ReactDataConverter.sendEvent(reactContext, "scanResult", map);
        }
    }

    @Override
    public void onDestroy() {
        // Does no cleanup of its own; the context reference is kept.
        super.onDestroy();
    }

    public void setReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }
}
