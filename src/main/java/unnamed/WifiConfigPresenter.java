/*
 * Drives the Wi-Fi step of device pairing: it shows the current SSID and any password saved for
 * it, checks network and password, and launches DeviceBindActivity. The constructor reads
 * config_mode from the launching intent, registers a network-state receiver that calls
 * refreshWifiState, and joins the SDK event bus; onDestroy undoes both. startAddWifiFlow leads
 * through dialogs to saveAndConnect, which stores the encrypted password under a key built from
 * the SSID and starts binding with request code 711, whose result handleActivityResult forwards.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.activity.DeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.view.IECView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.ActivityUtils;

public class WifiConfigPresenter extends BasePresenter implements PageCloseEvent {

    private Activity activity;
    private IECView view;
    private String deviceType;
    private final int configMode;

    public WifiConfigPresenter(Activity activity, IECView view) {
        this.activity = activity;
        this.view = view;
        Intent intent = activity.getIntent();
        // Falls back to 1 when the extra is missing; the value reaches DeviceBindActivity
        // unchanged in openDeviceBind.
        this.configMode = intent.getIntExtra("config_mode", 1);
        this.deviceType = intent.getStringExtra("extra_device_type_shceme");
        initReceiver();
        // While registered, any PageCloseEventModel posted on this bus finishes the activity
        // through onEvent.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Without a network or with an empty SSID this falls through to showNoWifi. The password is
     * looked up under the prefix plus the SSID, the key saveAndConnect writes, so for SSID Home it
     * is TY_WIFI_PASSWDHome; when nothing is stored the view's password is left unchanged.
     */
    public void refreshWifiState() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String ssid = WiFiUtil.getCurrentSSID(activity);
            if (!TextUtils.isEmpty(ssid)) {
                String passwd = StorageHelper.getStringValue("TY_WIFI_PASSWD" + ssid, null);
                if (!TextUtils.isEmpty(passwd)) {
                    view.setWifiPass(AesUtils.decrypt(passwd, ""));
                }
                view.setWifiSSID(ssid);
                if (isFiveGhz(ssid, activity)) {
                    view.show5gTip();
                } else {
                    view.hide5gTip();
                }
                return;
            }
        }
        view.showNoWifi();
    }

    /**
     * Only request code 711 from openDeviceBind is handled: result codes 1012 to 1016 go with
     * their data to this activity's caller and the activity finishes, and any other code leaves it
     * open.
     */
    public void handleActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 711: {
                switch (resultCode) {
                    case 1012:
                    case 1013:
                    case 1014:
                    case 1015:
                    case 1016:
                        activity.setResult(resultCode, data);
                        activity.finish();
                        break;
                }
                break;
            }
        }
    }

    public void goBack() {
        activity.onBackPressed();
    }

    private void initReceiver() {
        registerWifiReceiver();
    }

    /**
     * Only network state change broadcasts trigger a refresh of SSID, password and 5 GHz tip.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                refreshWifiState();
            }
        }
    };


    /**
     * Gives feedback without starting anything: a toast when there is no network or SSID, and a
     * location tip dialog when Android reports the SSID as the <unknown ssid> placeholder.
     */
    public void checkSsidAvailability() {
        String ssid = WiFiUtil.getCurrentSSID(activity);
        if (!NetworkUtil.isNetworkAvailable(activity) || TextUtils.isEmpty(ssid)) {
            ToastHelper.showShort(activity, R.string.connect_phone_to_network);
        } else if (ssid.toLowerCase().equals("<unknown ssid>") || ssid.toLowerCase().equals("")) {
            DialogUtil.showTipDialog(activity, activity
                    .getString(R.string.ty_add_device_nopositioning), activity
                    .getString(R.string.ty_add_device_nopositioning_describe));
        }
    }

    /**
     * Only the first matching check acts: no network or SSID shows a toast and stops, an
     * access-point network asks for confirmation, an empty password or one with a space asks
     * whether to continue, and anything else connects at once. The SSID is read afresh; the
     * password is taken as typed.
     */
    public void startAddWifiFlow() {
        final String wifiPass = view.getWifiPass();
        final String wifiSSID = WiFiUtil.getCurrentSSID(activity);
        if (!NetworkUtil.isNetworkAvailable(activity) || TextUtils.isEmpty(wifiSSID)) {
            ToastHelper.showShort(activity, R.string.connect_phone_to_network);
            return;
        }
        if (ApWifiHelper.isApWifi(activity)) {
            // Here the positive button proceeds with these credentials and the negative one opens
            // the Wi-Fi settings to switch networks.
            DialogUtil.customDialog(activity, String.format(activity.getString(R.string.ty_add_wifi_ap), wifiSSID), activity.getString(R.string.ty_network_add_explanation),
                    activity.getString(R.string.ty_add_network_isap_confirm), activity.getString(R.string.ty_add_network_isap_cancel),
                    null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    saveAndConnect(wifiSSID, wifiPass);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    openWifiSettings();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
        } else if (TextUtils.isEmpty(wifiPass)) {
            // Only the positive button continues; any other choice leaves the user on this screen.
            DialogUtil.customDialog(activity, activity
                    .getString(R.string.ty_simple_confirm_title), activity
                    .getString(R.string.ty_add_network_nocode), activity.getString(R.string.ty_add_network_nocode_goon), activity.getString(R.string.action_back), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            saveAndConnect(wifiSSID, wifiPass);
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        } else if (wifiPass.contains(" ")) {
            DialogUtil.customDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.ty_add_network_blank), activity.getString(R.string.ty_add_network_nocode_goon), activity.getString(R.string.action_back), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            saveAndConnect(wifiSSID, wifiPass);
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        } else {
            // Reached only after all the checks above have passed, so no dialog is shown before
            // saving.
            saveAndConnect(wifiSSID, wifiPass);
        }
    }

    /**
     * The password is saved before the band check, so refreshWifiState can offer it again even if
     * the user leaves to change networks. On 5 GHz the positive button opens Wi-Fi settings and
     * the negative one binds anyway.
     */
    private void saveAndConnect(final String wifiSSID, final String wifiPass) {
        StorageHelper.setStringValue("TY_WIFI_PASSWD" + wifiSSID, AesUtils.encrypt(wifiPass, ""));
        if (!isFiveGhz(wifiSSID, activity)) {
            openDeviceBind(wifiSSID, wifiPass);
        } else {
            DialogUtil.customDialog(activity, null, activity.getString(R.string.ez_notSupport_5G_tip), activity.getString(R.string.ez_notSupport_5G_change), activity.getString(R.string.ez_notSupport_5G_continue), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            openWifiSettings();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            openDeviceBind(wifiSSID, wifiPass);
                            break;
                        default:
                            break;
                    }
                }
            }).show();
        }
    }

    static boolean isFiveGhz(String ssid, Context context) {
        boolean is80211ac = true;
        if (!ssid.toUpperCase().endsWith("")) {
            WifiManager wifiManger = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManger.getConnectionInfo();

            // the frequency is only available from API 21 on
            if (null != wifiInfo && Build.VERSION.SDK_INT >= 21) {
                int wifiFrequency = wifiInfo.getFrequency();
                // Frequency is in MHz and only the open range 4900 to 5900 counts as 5 GHz: 5180
                // gives true, 2437 gives false.
                is80211ac = wifiFrequency > 4900 && wifiFrequency < 5900;
            } else {
                // Without connection info, or below API 21, the band cannot be read and the
                // network counts as not 5 GHz.
                is80211ac = false;
            }
        }
        return is80211ac;
    }


    /**
     * The launching intent's help URL is forwarded when that intent exists.
     */
    private void openDeviceBind(String wifiSSID, String wifiPass) {
        Intent intent = new Intent(activity, DeviceBindActivity.class);
        intent.putExtra("config_password", wifiPass);
        intent.putExtra("config_ssid", wifiSSID);
        intent.putExtra("config_mode", configMode);
        Intent segmentIntent = activity.getIntent();
        if (segmentIntent != null) {
            intent.putExtra("extra_help_url", segmentIntent.getStringExtra("extra_help_url"));
        }
        ActivityUtils.startActivityForResult(activity, intent,
                711, 0, false);
    }

    private void registerWifiReceiver() {
        try {
            // A failure is only printed, leaving the presenter without Wi-Fi refreshes rather than
            // crashing.
            activity.registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterWifiReceiver() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException; the
        // catch absorbs that, for example after a failed registration.
        try {
            if (null != wifiStateReceiver) {
                activity.unregisterReceiver(wifiStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registrations made in the constructor, which would otherwise keep this
        // presenter and its activity referenced.
        unregisterWifiReceiver();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starts nothing when no installed activity handles the Wi-Fi settings action.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        // Any page-close event closes this activity; the model's contents are not read.
        activity.finish();
    }
}
