/*
 * Drives a device panel screen. It reads the device id and flags from the launching intent,
 * creates the device handle, registers the TYSmart and TYNetwork web plugins with it, and listens
 * for device changes. Title, button, menu and full screen requests from the plugin are posted to
 * the UI thread. Device listener callbacks go to the page as TY.Event events through the web
 * view's CallBackContext. onDestroy releases the device handle and the firmware presenter and
 * cancels toasts.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradePresenter;

import java.util.ArrayList;

public class SmartDevicePresenter extends BasePresenter implements IDevListener{

    protected ISmartDeviceView panelView;

    protected String devId;

    protected String version;

    protected String productId;

    private ITuyaDevice tuyaDevice;

    private FirmwareUpgradePresenter firmwarePresenter;

    /**
     * Set from the share extra. Shared devices skip the firmware auto-check and open the more page
     * as type 4.
     */
    private boolean isShare;

    protected boolean supportGroup;

    /**
     * Set from the isVDevice extra. Virtual devices get no device listener and cannot open the
     * more page.
     */
    private boolean isVirtual = false;

    protected Activity activity;

    /**
     * Order matters: the intent extras supply devId and isVirtual, the device handle needs devId,
     * and the plugins receive that handle and flag.
     */
    public SmartDevicePresenter(Activity context, ISmartDeviceView deviceView) {
        this.activity = context;
        this.panelView = deviceView;

        readIntentExtras();
        tuyaDevice = new TuyaDevice(devId);
        registerPlugins();
        if (!isVirtual) {
            registerDevListener();
        }
        initFirmwarePresenter();
    }

    /**
     * A virtual device only shows a toast, through message 1011 to handleMessage. A real one opens
     * the more page with the panel type, id and current title.
     */
    public void openPanelMore(Activity activity){
        if(isVirtual){
            mHandler.sendEmptyMessage(1011);
        } else {
            PanelMoreActivity.gotPanelMoreActivity(activity, getPanelType(), devId, panelView.getDeviceTitle(), null,-1L);
        }
    }

    private void registerDevListener() {
        tuyaDevice.registerDevListener(this);
    }

    private void initFirmwarePresenter() {
        firmwarePresenter = new FirmwareUpgradePresenter(activity,  devId);
        if (!isShare) {
            // 共享过来的不自动更新固件
            firmwarePresenter.autoCheck();
        }
    }

    public void registerPlugins(){
        // Arguments must match the order each plugin's initialize casts. devId fills both the
        // gateway and device slots here and in TYNetwork.
        PluginManager.registerPluginwithParam("TYSmart", DevicePanelApiPlugin.class,panelView.getWebView(), this, devId, devId, tuyaDevice, isVirtual);

        PluginManager.registerPluginwithParam("TYNetwork", NetworkPlugin.class,panelView.getWebView(), devId, devId);

    }

    protected void readIntentExtras() {
        // Flags default to false when absent; devId, version and productId stay null.
        devId = activity.getIntent().getStringExtra("devId");
        version = activity.getIntent().getStringExtra("version");
        isShare = activity.getIntent().getBooleanExtra("share", false);
        productId = activity.getIntent().getStringExtra("productId");
        supportGroup = activity.getIntent().getBooleanExtra("supportGroup",false);
        isVirtual = activity.getIntent().getBooleanExtra("isVDevice", false);

    }

    public void setTitle(final String titleName){
        // Empty titles are ignored. The update is posted with runOnUiThread, so the view is
        // touched only on the UI thread.
        if (!TextUtils.isEmpty(titleName)){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    panelView.updateTitle(titleName);
                }
            });
        }

    }

    public void setLeftButton(final String text, final boolean isShow, final String action){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                panelView.updateLeftButton(text, isShow, action);
            }
        });

    }

    public void setRightMenu(final ArrayList<GWDetailMenuBean> gWDetailMenuBean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                panelView.setRightMenuList(gWDetailMenuBean);
            }
        });
    }

    public void setFullScreen(final boolean isFullScreen){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                panelView.setFullScreen(isFullScreen);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1011 shows the virtual device notice and 1012 shows a toast built from msg.arg1. Any
        // other code falls through to the base handler.
        switch (msg.what){
            case 1011:
                ToastHelper.showLong(activity, R.string.taste_device_support);
                break;
            case 1012:
                ToastHelper.showLong(activity, msg.arg1);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }


    /**
     * Uses the first three entries as red, green and blue with alpha 255. Unlike the other view
     * updates, it calls the view directly.
     */
    public void applyBackgroundColor(Integer[] backgroundColor){
        panelView.colorChange(Color.argb(255,backgroundColor[0], backgroundColor[1], backgroundColor[2]));
    }


    /**
     * Shared wins over group: a shared device gives 4, otherwise 2 when groups are supported, else
     * 1.
     */
    public int getPanelType(){
        int type;
        if(isShare){
            type = 4;
        } else {
            if(supportGroup)
                type = 2;
            else
                type = 1;
        }
        return type;
    }



    /**
     * Forwards the raw dps string to the page unchanged as TY.Event.DP.dataChange.
     */
    @Override
    public void onDpUpdate(String devId, String dps) {
        L.d("SmartDevicePresenter ggg", "onDpUpdate: devId: " + devId + " dps: " + dps);
        CallBackContext callBackContext  = panelView.getWebView().getCallBackContext();
        callBackContext.fireEvent(panelView.getWebView(), "TY.Event.DP.dataChange", dps);
    }

    @Override
    public void onRemoved(String devId) {
        L.d("SmartDevicePresenter ggg", "onRemoved: devId " +devId);
        panelView.deviceExit();
    }

    /**
     * Sends {"state":true} or {"state":false} as TY.Event.device.state, then the device's local
     * online flag.
     */
    @Override
    public void onStatusChanged(String devId, boolean status) {
        L.d("SmartDevicePresenter ggg", "onStatusChanged: devId " +status);
        CallBackContext callBackContext  = panelView.getWebView().getCallBackContext();
        callBackContext.fireEvent("TY.Event.device.state", String.format("{\"state\":%s}", status));
        checkLocalOnline();
    }

    /**
     * Looks the device up in the user device list and fires TY.Event.device.localState with its
     * local online flag. Nothing is sent when the device is not found.
     */
    private void checkLocalOnline() {
        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
        if (deviceBean != null) {
            panelView.getWebView().getCallBackContext().fireEvent("TY.Event.device.localState", String.format("{\"state\":%s}", deviceBean.getIsLocalOnline()));
            L.d("SmartDevicePresenter ggg", "checkLocalOnline: " +deviceBean.getIsLocalOnline());
        }
    }

    /**
     * Same pattern as onStatusChanged, but with TY.Event.network.state.
     */
    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        L.d("SmartDevicePresenter ggg", "onNetworkStatusChanged: devId " + status);
        panelView.getWebView().getCallBackContext().fireEvent("TY.Event.network.state", String.format("{\"state\":%s}", status));
        checkLocalOnline();
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        // Tells the page only that the device info changed, with an empty payload.
        L.d("SmartDevicePresenter ggg", "onDevInfoUpdate: devId " +devId);
        CallBackContext callBackContext  = panelView.getWebView().getCallBackContext();
        callBackContext.fireEvent(panelView.getWebView(), "TY.Event.deviceChange", "");
    }

    /**
     * tuyaDevice is released only if set. firmwarePresenter is cleared after release, so a second
     * call skips it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (tuyaDevice != null) {
            tuyaDevice.onDestroy();
        }

        if (firmwarePresenter != null) {
            firmwarePresenter.onDestroy();
            firmwarePresenter = null;
        }

        ToastHelper.cancelAll();
    }
}
