/*
 * Checks the network name and password the user entered, stores the password encrypted per ssid,
 * fetches an activation token, then moves to a page id set by the mode: 8 for EZ, 9 for AP and 11
 * for QC. Each problem becomes a tip request sent through EventSender, carrying a string id and
 * configType as its origin. The answers come back through onEventMainThread on the SDK event bus,
 * which matches the id and resumes from the current view input. A network-state receiver refills
 * the ssid and the saved password whenever the network changes, and the backend flag suppresses
 * the no-Wi-Fi prompt.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipResponseEvent;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;

public class WifiChoosePresenter extends BasePresenter implements MessageTipResponseEvent {

    private static final String TAG = "WifiChooseFragmentPresenter ggg";

    IWifiChooseView wifiChooseView;

    /**
     * While true, checkWifiState does not show the no-Wi-Fi prompt when no ssid is found. It is
     * set from outside through setBackend.
     */
    private boolean backend = false;

    /**
     * Chooses the page id and the validation rules. It is also the origin of every tip request, so
     * only responses with the same origin are handled.
     */
    private int configType;

    Context context;


    public WifiChoosePresenter(Context context, IWifiChooseView view, int configType) {
        super(context);
        this.context = context;
        this.wifiChooseView = view;
        this.configType = configType;
        TuyaSdk.getEventBus().register(this);
    }

    public void setBackend(boolean backend) {
        this.backend = backend;
    }


    /**
     * Posts message 90912 after 200 ms, and handleMessage turns it into openIme. cancelImeOpen
     * removes a pending one, so the keyboard does not open after it has been closed.
     */
    public void openImeDelayed() {
        mHandler.sendEmptyMessageDelayed(90912, 200);
    }

    public void cancelImeOpen() {
        wifiChooseView.closeIme();
        mHandler.removeMessages(90912);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 90912) {
            wifiChooseView.openIme();
            return true;
        } else {
            return super.handleMessage(msg);
        }

    }

    public void checkSsidValid() {
        String ssid = wifiChooseView.getSSID();
        // Treats the ssid, ignoring case, as "<unknown ssid>" or "0x" and shows the no-positioning
        // tip in those cases. getSSID must not return null, because toLowerCase is called on it.
        if (ssid.toLowerCase().equals("<unknown ssid>") || ssid.toLowerCase().equals("0x")) {
            DialogUtil.showTipDialog(context,
                    context.getString(R.string.ty_add_device_nopositioning),
                    context.getString(R.string.ty_add_device_nopositioning_describe)
            );
        }
    }


    /**
     * An empty ssid or Wi-Fi switched off always stops here, before any mode check. EZ and AP
     * reject an empty password or one containing a space with a tip that lets the user continue
     * anyway. AP also first asks about ApWifiHelper.isApWifi. QC skips the password checks
     * entirely, and a configType matching no mode does nothing. For example, in AP mode the
     * password "my pass" shows the space tip, and confirming leads to connectWithCurrentInput(9).
     */
    public void onConfirmClick() {
        String ssid = wifiChooseView.getSSID();
        String passWord = wifiChooseView.getPwd();
        L.d(WifiChoosePresenter.TAG, "ssid:" + ssid);
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null WifiManager counts as Wi-Fi enabled here.
        if (TextUtils.isEmpty(ssid) || (mWifiManager != null && !mWifiManager.isWifiEnabled())) {
            showNoWifiTip();
            return;
        }

        if (this.configType == TuyaConfigTypeEnum.EZ.getType()) {
            L.d(WifiChoosePresenter.TAG, "configType EZ");
            if (TextUtils.isEmpty(passWord)) {
                showNoCodeTip("request_ez_pwd_empty");
            } else if (passWord.contains(" ")) {
                showSpaceTip();
            } else {
                saveAndConnect(8, ssid, passWord);
            }
        } else if (this.configType == TuyaConfigTypeEnum.AP.getType()) {
            L.d(WifiChoosePresenter.TAG, "configType AP");
            if (ApWifiHelper.isApWifi(this.context)) {
                showApWifiTip(ssid);
                return;
            }

            if (TextUtils.isEmpty(passWord)) {
                showNoCodeTip("request_ap_pwd_empty");
            } else if (passWord.contains(" ")) {
                showSpaceTip();
            } else {
                saveAndConnect(9, ssid, passWord);
            }
        } else if (configType == TuyaConfigTypeEnum.QC.getType()) {
            saveAndConnect(11, ssid, passWord);
        }
    }


    /**
     * The password is saved under "TY_WIFI_PASSWD" + ssid before the 5 GHz check, so it is
     * remembered even if the user stops at that tip. checkWifiState reads it back with the same
     * key prefix and AES key.
     */
    private void saveAndConnect(int type, String ssid, String passWord) {
        //记录密码
        StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid, AesUtils.encrypt(passWord, "afdsofjpaw1fn023"));
        // On a 5 GHz network the token request waits until the user answers the request_current_5g
        // tip.
        if (!WifiConfigPresenter.isFiveGhz(ssid, context)) {
            requestToken(type, ssid, passWord);
        } else {
            show5GTip();
        }
    }

    /**
     * Casts context to Activity to read intent_data_pid from the launching intent, so the
     * presenter needs an Activity context. Both callbacks dismiss the progress dialog. Success
     * forwards type, ssid, password and token unchanged, while failure only shows errorMsg as a
     * toast and does not change page.
     */
    private void requestToken(final int type, final String ssid, final String passWord) {
        String pid = ((Activity) context).getIntent().getStringExtra("intent_data_pid");
        L.d(WifiChoosePresenter.TAG, "pid: " + pid);
        ProgressDialogHelper.showResourceMessage(context, R.string.loading);
        TuyaActivator.getInstance().getActivatorToken(pid, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                ProgressDialogHelper.dismiss();
                sendConfigPage(type, ssid, passWord, token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(context, errorMsg);
            }
        });
    }

    private void show5GTip() {
        // Confirming this tip makes onEventMainThread call requestToken directly, so the save and
        // the 5 GHz check are not repeated, which would show this tip again.
        MessageTipRequestEventModel model = new MessageTipRequestEventModel(this.configType);
        model.setId("request_current_5g");
        model.setTip(context.getString(R.string.ez_notSupport_5G_tip));
        model.setCancelBtTxt(context.getString(R.string.ez_notSupport_5G_change));
        model.setConfirmBtTxt(context.getString(R.string.ez_notSupport_5G_continue));
        EventSender.sendMessageTipRequest(model);
    }

    /**
     * The id passed in, either request_ez_pwd_empty or request_ap_pwd_empty, tells the response
     * handler whether to resume with page 8 or 9.
     */
    private void showNoCodeTip(String id) {
        MessageTipRequestEventModel model = new MessageTipRequestEventModel(configType);
        model.setId(id);
        model.setTip(context.getString(R.string.ty_add_network_nocode));
        model.setCancelBtTxt(this.context.getString(R.string.action_back));
        model.setConfirmBtTxt(this.context.getString(R.string.ty_add_network_nocode_goon));
        EventSender.sendMessageTipRequest(model);
    }

    /**
     * EZ and AP share this id, and the response handler picks 9 or 8 from configType.
     */
    private void showSpaceTip() {
        MessageTipRequestEventModel model = new MessageTipRequestEventModel(configType);
        model.setId("request_ez_pwd_contain_space");
        model.setTip(this.context.getString(R.string.ty_add_network_blank));
        model.setCancelBtTxt(this.context.getString(R.string.action_back));
        model.setConfirmBtTxt(this.context.getString(R.string.ty_add_network_nocode_goon));
        EventSender.sendMessageTipRequest(model);
    }


    /**
     * Cancel is not offered. The response handler calls useOtherWifi for this id whether or not
     * the user confirmed.
     */
    private void showNoWifiTip() {
        MessageTipRequestEventModel model = new MessageTipRequestEventModel(configType);
        model.setId("request_to_link_wifi_");
        model.setTip(this.context.getString(R.string.ty_ez_current_no_wifi));
        model.setAllowCancel(false);
        model.setConfirmBtTxt(this.context.getString(R.string.ty_ap_connect_go));
        EventSender.sendMessageTipRequest(model);
    }

    private void showApWifiTip(String ssid) {
        MessageTipRequestEventModel model = new MessageTipRequestEventModel(configType);
        model.setId("request_ap_wifi_right");
        // The tip is the formatted ty_add_wifi_ap text with the ssid in it, followed by the
        // explanation string.
        model.setTip(String.format(context.getString(R.string.ty_add_wifi_ap), ssid) + context.getString(R.string.ty_network_add_explanation));

        model.setCancelBtTxt(context.getString(R.string.ty_add_network_isap_cancel));
        model.setConfirmBtTxt(context.getString(R.string.ty_add_network_isap_confirm));
        EventSender.sendMessageTipRequest(model);
    }

    /**
     * Uses the same extra_key_* keys that QRCodePresenter.goToApConfig writes.
     */
    private void sendConfigPage(int type, String ssid, String pwd, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", pwd);
        bundle.putString("extra_key_token", token);
        EventSender.sendDevConfigChangePage(type, bundle);
    }

    /**
     * Reads the ssid and password from the view again, so edits made while a tip was open are
     * used. Going through saveAndConnect saves the password and repeats the 5 GHz check.
     */
    private void connectWithCurrentInput(int type) {
        String ssid = wifiChooseView.getSSID();
        String passWord = wifiChooseView.getPwd();
        saveAndConnect(type, ssid, passWord);
    }

    @Override
    public void onEventMainThread(MessageTipResponseEventModel event) {
        // Responses whose origin differs from this configType are ignored, and ids not listed fall
        // through the switch. For example, confirming request_ez_pwd_contain_space in AP mode
        // connects with page 9.
        if (event.getFrom() == this.configType) {
            switch (event.getId()) {
                case "request_ap_pwd_empty":
                    if (event.isResConfirmed()) {
                        connectWithCurrentInput(9);
                    }
                    break;
                case "request_ez_pwd_contain_space":
                    if (event.isResConfirmed()) {
                        connectWithCurrentInput(configType == TuyaConfigTypeEnum.AP.getType() ? 9 : 8);
                    }
                    break;
                case "request_ez_pwd_empty":
                    if (event.isResConfirmed()) {
                        connectWithCurrentInput(8);
                    }
                    break;
                case "request_ap_wifi_right":
                    if (event.isResConfirmed()) {
                        connectWithCurrentInput(9);
                    } else {
                        wifiChooseView.useOtherWifi();
                    }
                    break;
                case "request_to_link_wifi_":
                    wifiChooseView.useOtherWifi();
                    break;
                // Confirming skips saveAndConnect so the 5 GHz tip is not raised again, and
                // declining calls useOtherWifi. A configType matching no mode does nothing.
                case "request_current_5g":
                    if (event.isResConfirmed()) {
                        if (configType == TuyaConfigTypeEnum.EZ.getType()) {
                            requestToken(8, wifiChooseView.getSSID(), wifiChooseView.getPwd());
                        } else if (configType == TuyaConfigTypeEnum.AP.getType()) {
                            requestToken(9, wifiChooseView.getSSID(), wifiChooseView.getPwd());
                        } else if (configType == TuyaConfigTypeEnum.QC.getType()) {
                            requestToken(11, wifiChooseView.getSSID(), wifiChooseView.getPwd());
                        }
                    } else {
                        wifiChooseView.useOtherWifi();
                    }
                    break;
            }
        }

    }

    /**
     * Unlike checkWifiState, this only needs the active network to be Wi-Fi and does not restore a
     * saved password. If Wi-Fi is connected but the ssid is empty, nothing is shown.
     */
    public void loadWifiInfo(Context context) {
        L.d(TAG, "requestViewData ");
        if (isWifiConnected()) {
            String ssid = WiFiUtil.getCurrentSSID(context);
            if (!TextUtils.isEmpty(ssid)) {
                L.d(TAG, "requestViewData show ssid " + ssid);
                wifiChooseView.showSSID(ssid, WifiConfigPresenter.isFiveGhz(ssid, context));
            }
        } else {
            //null wifi
            showNoWifiView();
        }
    }

    /**
     * Runs on every network-state broadcast. Any available network with a readable ssid restores
     * the saved password, shows the ssid and returns. Otherwise the no-Wi-Fi view appears only
     * when backend is false and Wi-Fi is switched off. Wi-Fi that is on but not connected shows
     * nothing.
     */
    private void checkWifiState() {
        L.d(TAG, "checkWifiNetworkStatus");
        if (NetworkUtil.isNetworkAvailable(context)) {
            L.d(TAG, "isWifiConnected");
            String ssid = WiFiUtil.getCurrentSSID(context);
            L.d(TAG, "currentSSID");
            if (!TextUtils.isEmpty(ssid)) {
                //recover passwd
                String pass = StorageHelper.getStringValue("TY_WIFI_PASSWD" + ssid, null);
                if (!TextUtils.isEmpty(pass)) {
                    wifiChooseView.setWifiPass(AesUtils.decrypt(pass, "afdsofjpaw1fn023"));
                }
                //show ssid
                L.d(TAG, "show ssid " + ssid);
                wifiChooseView.showSSID(ssid, WifiConfigPresenter.isFiveGhz(ssid, context));
                return;
            }
        }

        if (!backend) {
            if (isWifiDisabled()) {
                showNoWifiView();
            }
        }
    }

    private boolean isWifiDisabled() {
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null WifiManager counts as not disabled.
        return mWifiManager != null && !mWifiManager.isWifiEnabled();
    }

    /**
     * Raises the tip request and puts the view into its no-Wi-Fi state together.
     */
    private void showNoWifiView() {
        showNoWifiTip();
        wifiChooseView.showNoWifi();
    }

    /**
     * Returns false when there is no ConnectivityManager or active network, or when the active
     * network is not Wi-Fi, for example on mobile data.
     */
    public boolean isWifiConnected() {
        boolean result = false;

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr != null) {
            NetworkInfo activeNetInfo = conMgr.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                result = true;
            }
        }
        return result;
    }

    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                checkWifiState();
            }
        }
    };

    /**
     * Exceptions while registering are printed and swallowed. onDestroy does not unregister the
     * receiver, so callers must pair this with unregisterWifiReceiver.
     */
    public void registerWifiReceiver() {
        try {
            context.registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. It is
     * caught and printed here, so a repeated or unpaired call only logs.
     */
    public void unregisterWifiReceiver() {
        try {
            if (wifiStateReceiver != null)
                context.unregisterReceiver(wifiStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the event-bus registration in the constructor. The receiver and any pending
        // 90912 message are not cleared here.
        TuyaSdk.getEventBus().unregister(this);
    }

}
