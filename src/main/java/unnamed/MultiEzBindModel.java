/*
 * Runs EZ pairing that can add several devices in one session and reports progress through
 * resultSuccess and resultError from BaseBindModel. Find, bind and first activation are each
 * reported only once per session through three flags. Every activated device is appended to
 * devices, and the whole list is reported again each time. reset clears the flags and the list for
 * a new session. cancel sets all flags, so no once-only report can still fire, and empties the
 * list.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class MultiEzBindModel extends BaseBindModel {
    public String logTag = "MultiEZDevBindModel " + "ggg";

    /**
     * Each of the three flags starts false and is set at the first matching callback, which blocks
     * repeats until reset.
     */
    private boolean findReported;

    private boolean bindReported;

    private boolean activeReported;

    /**
     * Collects every device activated in the current session; reset and cancel clear it.
     */
    private List<DeviceBean> devices = new ArrayList<>();


    public MultiEzBindModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void reset() {
        super.reset();
        this.findReported = false;
        this.activeReported = false;
        this.bindReported = false;
        devices.clear();
    }

    public void startEzConfig(String ssid, String password, String token) {
        // Set before the builder reads it, and kept in the inherited mode field.
        this.mode = ActivatorModelEnum.TY_EZ;
        // Only stores the new multi-device activator, built with timeout 100, in the inherited
        // activator field; this method does not call start.
        activator = TuyaActivator.getInstance().newMultiActivator(
                new ActivatorBuilder()
                        .setSsid(ssid).setContext(mContext)
                        .setPassword(password)
                        .setActivatorModel(mode)
                        .setTimeOut(100)
                        .setToken(token)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // stopped is inherited, so every report below is dropped once the
                                // base class marks the session stopped.
                                if (!stopped) {
                                    resultError(2, errorCode, errorMsg);
                                }
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                if (!stopped) {
                                    // Code 9 goes out with the first activated device only. Code
                                    // 16 goes out for every device with the full list: the third
                                    // activation, for example, reports a list of three.
                                    if (!activeReported) {
                                        activeReported = true;
                                        resultSuccess(9, devResp);
                                    }
                                    devices.add(devResp);
                                    // Starts a UI download for each activated device using its ui,
                                    // uiType, uiPhase and devId.
                                    TuyaUIDownloadManager.getInstance().startDownloader(devResp.getUi(), devResp.getUiType(), devResp.getUiPhase(), devResp.getDevId(), -1L, 3);
                                    L.d(logTag, "isShare: " + devResp.getIsShare());
                                    L.d(logTag, "addSuccess " + devResp.getDevId());
                                    resultSuccess(16, devices);
                                }

                            }

                            @Override
                            public void onStep(String step, Object data) {
                                if (!stopped) {
                                    switch (step) {
                                        case "device_bind_success":
                                            // Code 8 is sent for the first bind step and code 7
                                            // for the first find step, each with the raw payload.
                                            // Repeats are ignored until reset.
                                            if (!bindReported) {
                                                bindReported = true;
                                                resultSuccess(8, data);
                                            }
                                            break;
                                        case "device_find":
                                            if (!findReported) {
                                                findReported = true;
                                                resultSuccess(7, data);
                                            }
                                            break;
                                        default:
                                    }
                                }
                            }
                        }));

    }

    @Override
    public void cancel() {
        super.cancel();
        L.d(logTag, "device config cancel");
        // Marking the flags as reported stops any late callback from sending a once-only report
        // after the cancel.
        findReported = true;
        activeReported = true;
        bindReported = true;
        devices.clear();
    }
}
