/*
 * Pairs one device over Wi-Fi in EZ or AP mode and forwards the activator's callbacks to the
 * handler only while a session runs. The stopped flag gates every callback. reset clears it and
 * starts the activator, and cancel sets it and stops the activator, so callbacks arriving after a
 * cancel are dropped. A start method must be called before reset, or reset has nothing to start.
 * markActive turns a session still waiting into a TIMEOUT error.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.model.WifiActivator;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * The single-page pairing's model. startEzConfig or startApConfig makes the activator with the
 * network and the token, reset starts it; its steps go to the presenter's handler: 7 found (the
 * module's id), 8 bound (the DeviceBean), 3 (EZ) or 5 (AP) joined, 2 (EZ) or 4 (AP) failed.
 */
public class BaseBindModel extends BaseModel implements ITuyaSmartActivatorListener {
    protected ActivatorModelEnum mode;
    protected ITuyaActivator activator;
    /**
     * Starts as true, so callbacks that arrive before the first reset are dropped.
     */
    protected boolean stopped = true;

    public BaseBindModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void startEzConfig(String ssid, String password, String token) {
        startConfig(ActivatorModelEnum.TY_EZ, ssid, password, token);
    }

    public void startApConfig(String ssid, String password, String token) {
        startConfig(ActivatorModelEnum.TY_AP, ssid, password, token);
    }

    private void startConfig(ActivatorModelEnum mode, String ssid, String password, String token) {
        // Kept so the callbacks can choose between the EZ and AP message codes.
        this.mode = mode;
        // Replaces any earlier activator reference; stopping that earlier one is left to cancel.
        // The timeout of 100 goes to the builder as is.
        activator = TuyaActivator.getInstance().newActivator(new ActivatorBuilder().setSsid(ssid).setContext(mContext)
                .setPassword(password).setActivatorModel(mode).setTimeOut(100).setToken(token).setListener(this));
    }

    /** Starts a fresh session with the activator made last. */
    public void reset() {
        stopped = false;
        if (activator != null) {
            activator.start();
        }
    }

    /** The progress ran its full time: a session still waiting ends as timed out. */
    public void markActive() {
        // After a cancel nothing is reported. Otherwise onError sends 2 or 4 with the TIMEOUT
        // code, the same as a failure reported by the activator.
        if (!stopped) {
            onError(WifiActivator.TIMEOUT, "no device joined in time");
        }
    }

    public void cancel() {
        stopped = true;
        if (activator != null) {
            activator.stop();
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if (!stopped) {
            // TY_EZ gives 2, and any other mode gives 4.
            resultError(mode == ActivatorModelEnum.TY_EZ ? 2 : 4, errorCode, errorMsg);
        }
    }

    @Override
    public void onActiveSuccess(DeviceBean devResp) {
        if (!stopped) {
            // Same mode choice as onError: 3 for EZ, 5 otherwise.
            resultSuccess(mode == ActivatorModelEnum.TY_EZ ? 3 : 5, devResp);
        }
    }

    @Override
    public void onStep(String step, Object data) {
        if (!stopped) {
            // Any step other than device_find is reported as 8, bound.
            resultSuccess("device_find".equals(step) ? 7 : 8, data);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels first, so the stopped flag drops any callback fired while the activator is being
        // destroyed.
        cancel();
        if (activator != null) {
            activator.onDestroy();
        }
    }
}
