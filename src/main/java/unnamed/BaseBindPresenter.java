/*
 * Drives the shared part of a device pairing screen. It reads the network name, password and token
 * from the fragment's arguments, listens on the SDK event bus for configuration status events and
 * turns them into view updates. Before stopping it asks for confirmation through a message tip
 * request. Subclasses supply the configuration type and react to failure and to the finish. The
 * handlers share foundDevIds: the find, bind and success tips show only while no device has been
 * added yet. The constructor registers on the bus, so onDestroy must run to unregister.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.R;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipResponseEvent;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;
import com.syteno.stencil.global.model.TuyaUIDownloadManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBindPresenter extends BasePresenter implements DeviceConfigStatusEvent, MessageTipResponseEvent {
    protected final IBindDeviceView view;
    protected final Activity activity;
    /**
     * Grows only in onDeviceAdded and is never cleared, so it counts every device added during
     * this presenter's life.
     */
    protected List<String> foundDevIds;
    protected String ssid;
    protected String password;
    protected String token;
    /**
     * Set once the user confirms stopping. startConfig clears it, and while it is set
     * showStopConfirm asks nothing.
     */
    private boolean stopped;

    public BaseBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        this.view = view;
        this.activity = activity;
        TuyaSdk.getEventBus().register(this);
        foundDevIds = new ArrayList<>();
        loadArguments(fragment);
    }

    /**
     * Expects the fragment to carry an arguments bundle. A key that is absent leaves its field
     * null.
     */
    private void loadArguments(Fragment fragment) {
        ssid = fragment.getArguments().getString("INTENT_CONFIG_DEV_SSID");
        password = fragment.getArguments().getString("INTENT_CONFIG_DEV_PASSWORD");
        token = fragment.getArguments().getString("INTENT_CONFIG_DEV_TOKEN");
        L.d("BindDevicePresenter ggg", "ssid: " + ssid);

    }

    public void startConfig() {
        stopped = false;
        view.showProgressAnimation();
    }

    @Override
    public void onEventMainThread(DeviceConfigStatusEventModel event) {
        // Status 1 means the device was added, 3 bind success, 4 device found and 2 failure. Any
        // other status is ignored.
        switch (event.getStatus()) {
            case 1:
                onDeviceAdded(event.getDevId());
                break;
            case 3:
                onBindSuccess(event.getDevId());
                break;
            case 4:
                onDeviceFound(event.getDevId());
                break;
            case 2:
                onConfigFailure(event.getErrorCode(), event.getError());
                break;

        }
    }

    protected void onDeviceFound(String devId) {
        // Shows a tip only while no device has been added, so a find after the first add shows
        // nothing.
        if (foundDevIds.isEmpty()) {
            view.showDeviceFindTip(devId);
        }

    }

    protected void onBindSuccess(String devId) {
        // remember the Wi-Fi password per SSID, encrypted
        StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid, AesUtils.encrypt(password, "afdsofjpaw1fn023"));

        // Like the find tip, this shows only before any device has been added.
        if (foundDevIds.isEmpty()) {
            view.showBindDeviceSuccessTip();
        }
    }

    protected void onDeviceAdded(String devId) {
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
        if (dev != null) {
            // Starts fetching the device's UI package, but only when the SDK already knows the
            // device.
            TuyaUIDownloadManager.getInstance().startDownloader(dev.getUi(), dev.getUiType(), dev.getUiPhase(), dev.getDevId(), -1L, 3);
        }
        if (foundDevIds.isEmpty()) {
            view.showSuccessView();
        }

        // The id is added after the check, so the success view shows for the first added device
        // only. With two devices, the second call finds one id and skips the view.
        foundDevIds.add(devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    protected abstract void onConfigFailure(String errorCode, String error);

    public abstract int getConfigType();

    public void showStopConfirm() {
        if (!stopped ) {
            // The handler below matches the id set here, so the two strings must stay equal.
            MessageTipRequestEventModel eventModel = new MessageTipRequestEventModel(getConfigType());
            eventModel.setId("request_stop_config");
            eventModel.setTip(activity.getString(R.string.ty_add_stop));
            eventModel.setCancelBtTxt(activity.getString(R.string.cancel));
            eventModel.setConfirmBtTxt(activity.getString(R.string.ty_confirm));
            EventSender.sendMessageTipRequest(eventModel);
        }
    }

    @Override
    public void onEventMainThread(MessageTipResponseEventModel eventModel) {
        // Only a confirmed answer to this request stops configuration. A cancel leaves it running.
        if (eventModel.getId().equals("request_stop_config") && eventModel.isResConfirmed()) {
            L.logInLocal("BindDevicePresenter ggg", "onEventMainThread stopConfig");
            BindDeviceManager.getInstance().stopConfig();
            // onConfigFinished runs before stopped is set, so a subclass still reads isStopped as
            // false inside it.
            onConfigFinished();
            stopped = true;
        }
    }

    protected abstract void onConfigFinished();

    public boolean isStopped() {
        return stopped;
    }
}
