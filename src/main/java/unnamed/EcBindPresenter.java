/*
 * Adds a device to Wi-Fi. It fetches an activator token, starts EZ or AP configuration through a
 * bind model, shows a timed progress bar, and reacts to the model's messages by updating the view
 * or closing the screen with a result code. The mode, SSID and password come from the launching
 * intent. startConnect begins the flow, and the model and a background timer thread report back
 * through mHandler. stopConnecting ends both, and found or bound messages that arrive after it are
 * ignored. Subclasses change the model, the activation and the stop step through the protected
 * hooks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IECBindView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;

public class EcBindPresenter extends BasePresenter {

    protected final int configMode;
    protected final Activity activity;
    protected BaseBindModel connectModel;
    protected final IECBindView view;
    /**
     * True until startConnecting runs and again after stopConnecting. While it is true, found and
     * bound messages are dropped and confirmExit closes without asking.
     */
    protected volatile boolean stopped = true;
    private boolean apModeSupported = true;
    protected final String password;
    protected final String ssid;
    private Thread connectThread;
    private long startTime;
    /**
     * Set when a bound message arrives while connecting. Error messages 2 and 4 then show the
     * final success tip instead of a failure.
     */
    private boolean bindSuccess;
    /**
     * Written by cancelTimer and read on the timer thread. startConnecting resets it to false
     * before starting a new timer.
     */
    private volatile boolean connectCancelled;
    /**
     * Last gateway id reported while connecting; it stays set after stopping.
     */
    private String foundGwId;

    public EcBindPresenter(Activity context, final IECBindView view) {
        super(context);
        this.activity = context;
        this.view = view;

        // A missing extra means mode 1, the EZ path, which also runs the progress timer.
        configMode = this.activity.getIntent().getIntExtra("config_mode", 1);
        // createModel runs before password and ssid are set, and for a subclass before its own
        // constructor body. An override may therefore use only the context and mHandler.
        createModel(context);
        password = this.activity.getIntent().getStringExtra("config_password");
        ssid = this.activity.getIntent().getStringExtra("config_ssid");
        // The theme attribute decides what an EZ failure does. If the theme does not set it, AP
        // mode counts as supported.
        final TypedArray typedArray = this.activity.obtainStyledAttributes(new int[]{R.attr.is_ap_mode_support});
        apModeSupported = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    protected void createModel(Context context) {
        connectModel = new BaseBindModel(context, mHandler);
    }

    public void startConnect() {
        switchPage();
        // startTime is taken after the token request is made. Message 1001 measures the elapsed
        // seconds from it.
        fetchToken();
        startTime = System.currentTimeMillis();
    }

    private void switchPage() {
        if (configMode == 1) {
            view.hideSubPage();
        } else {
            view.hideMainPage();
            view.showSubPage();
        }
    }

    private void fetchToken() {
        ProgressDialogHelper.showResourceMessage(activity, R.string.loading);
        ITuyaActivatorGetToken actiToken = new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                ProgressDialogHelper.dismiss();
                activate(token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ProgressDialogHelper.dismiss();
                if (configMode == 1) {
                    view.showNetWorkFailurePage();
                } else {
                    connectModel.startApConfig(ssid, password, null);
                }
            }
        };
        TuyaActivator.getInstance().getActivatorToken(actiToken);
    }

    protected void activate(String token) {
        if (configMode == 1) {
            // Only the EZ path starts the progress timer here; the AP path shows no timed progress
            // from this method.
            connectModel.startEzConfig(ssid, password, token);
            startConnecting();
        } else {
            connectModel.startApConfig(ssid, password, token);
        }
    }

    public void startConnecting() {
        connectModel.reset();
        view.showConnectPage();
        bindSuccess = false;
        stopped = false;
        // The cancel flag must be cleared before the new thread starts, or the thread would stop
        // at its first check.
        connectCancelled = false;
        startProgressTimer();
    }

    private void startProgressTimer() {
        connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Three phases fill the bar over 100 seconds in all: 0 to 50 in 5 s, 50 to 75 in
                // 25 s, then 75 to 100 in 70 s. Only if every phase runs to its end without
                // cancellation is the model marked active and connecting stopped, on the handler's
                // thread.
                if (runProgress(0, 50, 5)
                        && runProgress(50, 75, 25)
                        && runProgress(75, 100, 70)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectModel.markActive();
                            stopConnecting();
                        }
                    });
                }
            }
        });
        connectThread.start();
    }

    /**
     * Sleeps one second per step, for up to time steps, and posts start + (end - start) * step /
     * time using integer division. For 50 to 75 over 25 steps, step 10 gives 60; for 75 to 100
     * over 70 steps, step 1 gives 75. Returns false as soon as connectCancelled is seen, which
     * also skips the later phases.
     */
    private boolean runProgress(final int start, final int end, final int time) {
        for (int i = 1; i <= time; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (connectCancelled) {
                return false;
            }
            final int step = i;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.setConnectProgress(start + (end - start) * step / time, 1000);
                }
            });
        }
        return true;
    }

    /**
     * 配网超时
     */
    public void onConfigTimeout() {
        // Mode 0 logs one analytics event and every other mode logs another. Both close the screen
        // with result 1015 and no data.
        if (configMode == 0) {
            UmengHelper.event(activity, "event_netWorking_again");
        } else {
            UmengHelper.event(activity, "network_time_out");
        }
        activity.setResult(1015);
        activity.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // EZ-path error. After a successful bind the final tip is shown. Otherwise, if AP mode
            // is supported, the screen closes with result 1016 and the credentials; if not, the
            // failure page shows.
            case 2:
                L.d("ECBindPresenter ggg", "ec_active_error");
                stopConnecting();
                if (bindSuccess) {
                    view.showBindDeviceSuccessFinalTip();
                } else {
                    if (apModeSupported) {
                        finishWithEzFailure();
                    } else {
                        view.showFailurePage();
                    }
                }
                break;
            case 3:
            case 5:
                L.d("ECBindPresenter ggg", "active_success");
                stopConnecting();
                onActiveSuccess();
                break;
            // AP-path error. Without a bind, the failure page shows, and if ApWifiHelper reports
            // the current network as AP Wi-Fi, that network is removed.
            case 4:
                L.d("ECBindPresenter ggg", "ap_active_error");
                stopConnecting();
                if (bindSuccess) {
                    view.showBindDeviceSuccessFinalTip();
                } else {
                    view.showFailurePage();
                    String currentSSID = WiFiUtil.getCurrentSSID(activity);
                    if (ApWifiHelper.isApWifi(activity)) {
                        WiFiUtil.removeNetwork(activity, currentSSID);
                    }
                }
                break;
            case 6:
                stopConnecting();
                view.showNetWorkFailurePage();
                break;

            case 7:
                L.d("ECBindPresenter ggg", "device_find");
                Result result2 = (Result) msg.obj;
                onDeviceFound((String) result2.getObj());
                break;

            case 8:
                L.d("ECBindPresenter ggg", "bind_device_success");
                Result result3 = (Result) msg.obj;
                onDeviceBound(((DeviceBean) result3.getObj()).getName());
                break;
            // Returns true at once, so 1100 never reaches the base presenter.
            case 1100:
                stopConnecting();
                return true;
            case 1001:
                // Elapsed time is cut to whole seconds; for example, 42,500 ms since startConnect
                // shows 42. The cast applies before the division.
                view.showSuccessPage((int) (System.currentTimeMillis() - startTime) / 1000);
                EventSender.closeBeforeActivity();
                break;
            default:
                break;
        }
        // Every other code, handled or not, still passes to the base presenter after its own work
        // here.
        return super.handleMessage(msg);
    }

    private void onDeviceBound(String name) {
        // Messages that arrive after stopping are dropped, so a finished flow does not change the
        // view.
        if (!stopped) {
            bindSuccess = true;
            view.setAddDeviceName(name);
            view.showBindDeviceSuccessTip();
        }
    }

    private void onDeviceFound(String gwId) {
        if (!stopped) {
            foundGwId = gwId;
            view.showDeviceFindTip(gwId);
        }
    }

    protected void finishWithEzFailure() {
        Intent intent = new Intent();
        intent.putExtra("config_password", password);
        intent.putExtra("config_ssid", ssid);
        intent.putExtra("from_ez_failure", true);
        activity.setResult(1016, intent);
        activity.finish();
    }

    protected void onActiveSuccess() {
        view.showConfigSuccessTip();
        view.setConnectProgress(100f, 800);
        // The success page (1001) follows one second later, after the 800 ms progress animation.
        // cancelTimer keeps the bar from moving further, and scheduleStop then queues the stop.
        mHandler.sendEmptyMessageDelayed(1001, 1000);
        cancelTimer();
        scheduleStop();
    }

    protected void scheduleStop() {
        // The stop goes through message 1100, so it runs after the current message. A subclass may
        // override this to keep connecting.
        mHandler.sendEmptyMessage(1100);
    }

    protected void stopConnecting() {
        // Marks the presenter stopped, stops the timer, then cancels the model. It can run more
        // than once: the success path calls it both directly and through 1100.
        stopped = true;
        cancelTimer();
        connectModel.cancel();
    }

    private void cancelTimer() {
        // Interrupting wakes the sleeping thread, and the volatile flag set after it makes the
        // thread return at its next check.
        if (connectThread != null) {
            connectThread.interrupt();
            connectThread = null;
        }
        connectCancelled = true;
    }

    public String getFoundGwId() {
        return foundGwId;
    }

    public void openHelp() {
        UmengHelper.event(activity, "event_netWorking_hel");
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", activity.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", "https://help.example/app/help");
        activity.startActivity(intent);
    }

    public void renameDevice3(final String devId, final String devname, final ISuccessCallback callback) {
        DialogUtil.showInputDialog((Context) activity,
                activity.getString(R.string.rename),
                devname,
                false, new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String titleName) {
                        // A name longer than the resource limit is refused with a toast and
                        // dropped. A name at or under the limit is sent to the device.
                        if (titleName.length() > activity.getResources().getInteger(R.integer.change_device_name_limit)) {
                            ToastHelper.showShort(activity, R.string.ty_modify_device_name_length_limit);
                        } else {
                            doRename(devId, titleName, callback);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
    }

    private void doRename(final String devId, final String titleName, final ISuccessCallback callback) {
        TuyaDevice tuyaDevice = new TuyaDevice(devId);
        tuyaDevice.renameDevice(titleName, new IControlCallback() {
            @Override
            public void onSuccess() {
                // The callback is optional; when present, it gets the new name before the success
                // toast.
                if (callback != null) {
                    callback.onSuccess(titleName);
                }
                ToastHelper.showLongText(activity, activity.getString(R.string.success));
            }

            @Override
            public void onError(String code, String error) {
                ToastHelper.showLongText(activity, activity.getString(R.string.fail) + " " + error);
            }

        });
    }

    public void addSharedMember(final ArrayList<String> devIds) {
        // The target screen class is looked up by key, so the screen that opens depends on what
        // ActivityHashMap holds for that key.
        Class clz = ActivityHashMap.getInstance().getActivityClass("dev_shared_member_add");
        Intent add = new Intent(activity, clz);
        add.putStringArrayListExtra("intent_devids", devIds);
        ActivityUtils.startActivity(activity, add, 0, true);

    }

    @Override
    public void onDestroy() {
        // Pending stop and success-page messages are removed so they cannot run against the view
        // after destroy. stopConnecting then ends the timer and the model's work before the model
        // is destroyed.
        mHandler.removeMessages(1100);
        stopConnecting();
        mHandler.removeMessages(1001);
        connectModel.onDestroy();
        super.onDestroy();
    }

    public void confirmExit() {
        // While connecting, leaving needs confirmation and only the positive button finishes. Once
        // stopped, the screen finishes at once.
        if (!stopped) {
            DialogUtil.showConfirmDialog(activity,
                    activity.getString(R.string.ty_simple_confirm_title),
                    activity.getString(R.string.ty_add_stop),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    view.finishActivity();
                                    break;
                                case DialogInterface.BUTTON_NEUTRAL:
                                    break;
                            }
                        }
                    });
        } else {
            view.finishActivity();
        }
    }
}
