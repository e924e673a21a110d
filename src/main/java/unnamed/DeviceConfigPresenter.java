/*
 * Abstract base for the Wi-Fi pairing presenters: subclasses supply the config type, a status
 * model and a reaction to mode-switch requests, and this class drives the rest. startConfig shows
 * the Wi-Fi choose fragment for the type, and event-bus messages then steer the flow.
 * Fragment-switch events pick the bind, QR code, tip, success or failure fragment by status code;
 * config-type events switch mode after a delay; and tip requests are shown only when their source
 * matches the current type. The presenter stays registered on the SDK event bus from construction
 * until onDestroy, which also releases BindDeviceManager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.event.WifiChoosePageEvent;
import com.tuya.smart.tuyaconfig.base.fragment.APBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.ApWifiTipFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceAPFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceEZFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceQCFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.EZBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QCBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QRCodeConfigFragment;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

public abstract class DeviceConfigPresenter extends BasePresenter implements WifiChoosePageEvent, DevConfigChangeFragmentEvent,MessageTipRequestEvent {
    protected final IDeviceConfigView view;
    /**
     * Used only to be destroyed in onDestroy; it gets the presenter handler at construction.
     */
    private final DeviceConfigModel tipPresenter;
    /**
     * The type currently in use, set from getConfigType at construction and replaced by each base
     * switchConfigType call; message tips are filtered against it.
     */
    private TuyaConfigTypeEnum configType;
    protected IDeviceStatusModel statusModel;
    protected Context context;

    public DeviceConfigPresenter(Context context, IDeviceConfigView view) {
        this.context = context;
        this.view = view;
        tipPresenter = new DeviceConfigModel(context, mHandler);
        // The abstract methods are called here, before any subclass constructor body runs, so
        // implementations must not depend on subclass fields.
        statusModel = createStatusModel(context);
        TuyaSmartSdk.getEventBus().register(this);
        configType = getConfigType();
    }


    /**
     * Button texts and the image guide are set at once, while the scrolling tip appears 500 ms
     * later through the handler.
     */
    public void showConfigTips() {
        view.setTvTip(statusModel.getAddButtonText(), statusModel.getHelpButtonText());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScrollBottomTip(statusModel.getTip());
            }
        }, 500);
        view.showImageGuide(statusModel.getTipIconUrl());
    }
    /**
     * 显示Wifi选择页面
     */
    private void showWifiChooseFragment(int configType) {
        WifiChooseFragment wifiChooseFragment = new WifiChooseFragment();
        Bundle bundle = new Bundle();
        // The numeric type travels as the config_type argument.
        bundle.putInt("config_type", configType);
        wifiChooseFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(wifiChooseFragment);
        view.showBgViewWithoutAnimation();

    }

    private void showEzBindFragment(Bundle bundle) {
        addFragment(new EZBindDeviceFragment(), bundle);
        view.showBgViewWithoutAnimation();
    }


    private void addFragment(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    private void showApBindFragment(Bundle bundle) {
        addFragment(new APBindDeviceFragment(), bundle);
        view.showBgViewWithoutAnimation();
    }
    private void showQcBindFragment(Bundle bundle) {
        addFragment(new QCBindDeviceFragment(), bundle);
        view.showBgViewWithoutAnimation();
    }


    /**
     * Copies the extra_key_* entries under the INTENT_CONFIG_DEV_* keys and adds the status
     * model's help URL; the incoming bundle must not be null.
     */
    private void showQrCodeFragment(Bundle bundle) {
        Bundle putBundle = new Bundle();
        putBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        putBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        putBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        putBundle.putString("helpUrl",statusModel.getHelpUrl());
        addFragment(new QRCodeConfigFragment(), putBundle);
        view.showBgViewWithoutAnimation();

    }

    protected void showBindSuccessFragment() {
        view.addFragmentWithDefaultAnimation(new BindDeviceSuccessFragment());
    }

    /**
     * Copies SSID, password and token under new keys, then picks the AP or EZ bind fragment; any
     * other activator mode does nothing after the copy.
     */
    protected void showBindFragment(ActivatorModelEnum tyEz, Bundle bundle) {
        Bundle putBundle = new Bundle();
        putBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        putBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        putBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));

        switch (tyEz) {
            case TY_AP:
                showApBindFragment(putBundle);
                break;
            case TY_EZ:
                showEzBindFragment(putBundle);
                break;
            default:
                break;
        }

    }

    /**
     * 扫码类的设备待扫描界面
     * */
    private void startQcBind(Bundle bundle){
        // Same key mapping as showBindFragment, always leading to the QC bind fragment.
        Bundle putBundle = new Bundle();
        putBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        putBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        putBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        showQcBindFragment(putBundle);

    }

    /**
     * 底层传来提示消息处理
     * */
    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        // Tips from another mode's flow are dropped. For example, while configType is AP, a tip
        // whose source equals the EZ type's number is not shown.
        if (event.getFrom() == configType.getType()) {
            view.showMessageTip(event);
        }
    }


    /**
     * 写入Message提示的返回
     * */
    public void respondMessageTip(MessageTipRequestEventModel eventModel, boolean isConfirm) {
        view.hideMessageTip();
        // Sends back the request's id and source together with the user's choice, so the response
        // names the request it answers.
        EventSender.sendMessageTipResponse(eventModel.getId(), eventModel.getFrom(), isConfirm);
    }

    public void startConfig() {
        switchConfigType(getConfigType());
    }

    /**
     * Records the new type, then shows the Wi-Fi choose fragment for it over the background view.
     * Subclasses may override this to bypass the fragment flow.
     */
    public void switchConfigType(TuyaConfigTypeEnum type) {
        configType = type;
        showWifiChooseFragment(type.getType());
        view.showBackgroundView();
    }

    public void openHelpPage(BaseDeviceConfigActivity baseDeviceConfigActivity) {
        openConfigWebView(baseDeviceConfigActivity, statusModel.getHelpUrl());
    }

    /**
     * Static so that other screens can open a help page. It sets Login to false, Refresh and
     * Toolbar to true, and passes url under Uri.
     */
    public static void openConfigWebView(Activity activity, String url) {
        Intent intent = new Intent(activity, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Uri", url);
        activity.startActivity(intent);
    }

    public void cancelConfig() {
        view.cancelConfigFlow();
    }

    /**
     * 接收消息分发切换配置模式
     * */
    @Override
    public void onEvent(final ConfigTypeEvent event) {
        // The switch runs 500 ms later on the handler rather than at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchConfigType(event.getType());
            }
        }, 500);
    }

    /**
     * 各个模式配置完成消息处理
     * */
    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // Status 1, 3 and 13 show success, and 2, 4 and 14 show the EZ, AP and QC failure
        // fragments. Status 5, 6 and 15 cancel and offer the subclass a switch to EZ, AP and QC.
        // Status 8 and 10 show the EZ and AP bind fragments, 9 the AP Wi-Fi tip, 11 the QR code
        // page and 12 the QC bind page; any other code, including 7, does nothing.
        switch (event.getSwitchStatus()) {
            case 1:
                showBindSuccessFragment();
                break;
            case 2:
                L.d("DeviceConfigPresenter ggg", "SWITCH_TO_EZ_DEV_FAILURE");
                this.showEzFailureFragment();
                break;
            case 3:
                showBindSuccessFragment();
                break;
            case 4:
                this.showApFailureFragment();
                break;
            case 5:
                // Cancelling first ends the current flow in the view, and the subclass then
                // decides whether to change mode: EzConfigPresenter ignores this EZ request, while
                // ApConfigPresenter acts on it.
                this.cancelConfig();
                onTypeSwitched(TuyaConfigTypeEnum.EZ);
                break;
            case 6:
                this.cancelConfig();
                onTypeSwitched(TuyaConfigTypeEnum.AP);
                break;

            case 8:
                showBindFragment(ActivatorModelEnum.TY_EZ, event.getBundle());
                break;
            case 9:
                // The bundle goes to the tip fragment unchanged, keeping its extra_key_* names.
                showApWifiTip(event.getBundle());
                break;
            case 10:
                showBindFragment(ActivatorModelEnum.TY_AP, event.getBundle());
                break;

            case 11:
                showQrCodeFragment(event.getBundle());
                break;
            case 12:
                startQcBind(event.getBundle());
                break;

            case 13:
                showBindSuccessFragment();
                break;

            case 14:
                showQcFailureFragment();
                break;
            case 15:
                this.cancelConfig();
                onTypeSwitched(TuyaConfigTypeEnum.QC);
                break;
            default:
                break;
        }
    }

    /**
     * Type this presenter starts with, read both at construction and by startConfig.
     */
    abstract TuyaConfigTypeEnum getConfigType();

    abstract IDeviceStatusModel createStatusModel(Context context);

    /**
     * Called after a cancel with the mode the flow asks to move to; implementations choose whether
     * to change mode.
     */
    abstract void onTypeSwitched(TuyaConfigTypeEnum newType);

    /**
     * Passes both help URLs from the device type config under AP_HELP_URL and EZ_HELP_URL, the
     * same keys ConfigHelpPresenter reads from its intent extras.
     */
    private void showEzFailureFragment() {
        BindDeviceEZFailureFragment bindDeviceEZFailureFragment = new BindDeviceEZFailureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("AP_HELP_URL", statusModel.getDeviceTypeConfig().getApHelpUrl());
        bundle.putString("EZ_HELP_URL", statusModel.getDeviceTypeConfig().getEzHelpUrl());
        bindDeviceEZFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceEZFailureFragment);
    }

    private void showApFailureFragment() {
        BindDeviceAPFailureFragment bindDeviceAPFailureFragment = new BindDeviceAPFailureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("AP_HELP_URL", statusModel.getDeviceTypeConfig().getApHelpUrl());
        bundle.putString("EZ_HELP_URL", statusModel.getDeviceTypeConfig().getEzHelpUrl());
        bindDeviceAPFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceAPFailureFragment);
    }
    private void showQcFailureFragment() {
        BindDeviceQCFailureFragment bindDeviceAPFailureFragment = new BindDeviceQCFailureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("AP_HELP_URL", statusModel.getDeviceTypeConfig().getApHelpUrl());
        bundle.putString("EZ_HELP_URL", statusModel.getDeviceTypeConfig().getEzHelpUrl());
        bindDeviceAPFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceAPFailureFragment);
    }

    private void showApWifiTip(Bundle bundle) {
        ApWifiTipFragment apWifiTipFragment = new ApWifiTipFragment();
        apWifiTipFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(apWifiTipFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
        // Releases the BindDeviceManager instance that BindDeviceSuccessPresenter also reads
        // devices and errors from.
        BindDeviceManager.getInstance().release();
        tipPresenter.onDestroy();
    }
}
