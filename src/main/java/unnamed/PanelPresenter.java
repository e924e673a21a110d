package unnamed;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.Map;

/**
 * Shared base for the device and group panels. It reads the "share" intent extra and owns the
 * PanelEventEmitter that subclasses use to reach the React side. It also subscribes to the SDK
 * event bus, so subclass onEvent handlers fire too. setReactContext must be called before emitted
 * events can reach React.
 */
public abstract class PanelPresenter extends BasePresenter implements AlarmTimerEvent {

    private boolean shared;

    protected final Activity activity;

    protected PanelEventEmitter emitter;

    public PanelPresenter(Activity activity) {
        this.activity = activity;
        // Runs before the subclass constructor body, so isShared is ready for readShareFlag.
        readShareExtra();
        emitter = new PanelEventEmitter();
        TuyaSmartSdk.getEventBus().register(this);
    }

    public void setReactContext(ReactContext reactContext) {
        emitter.setReactContext(reactContext);
    }

    private void readShareExtra() {
        shared = activity.getIntent().getBooleanExtra("share", false);
    }

    // 是否为分享设备
    public boolean isShared() {
        return shared;
    }

    @Override
    public void onEvent(AlarmTimerEventModel alarmTimerEventModel) {
        // An alarm timer event only signals "linkageTimeUpdate"; its model is not read.
        emitter.sendLinkageTimeUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subclasses call this first in their own onDestroy, so bus unregistration and emitter
        // teardown come before their device or group handle is released.
        TuyaSmartSdk.getEventBus().unregister(this);
        emitter.onDestroy();
    }

    /**
     * Operations each panel kind implements against its own device or group handle.
     */
    public abstract void openMore();

    public abstract void getDeviceProperty(IPropertyCallback<Map> callback);

    public abstract void startAlarm(String dp);

    public abstract void getDp(String dpId, IControlCallback callback);

    public abstract void startAlarmTask(String dp, String taskName, int repeatMode, int bg);

    public abstract void saveDeviceProperty(String propertyName, String propertyValue, IControlCallback callback);

    public abstract void publishDps(String dps, IControlCallback callback);

    public abstract void publishDpsLocal(String dps, IControlCallback callback);

    public abstract String getDeviceName();

    public abstract void publishDpsInternet(String dps, IControlCallback callback);

    public abstract Object getDeviceMap();
}
