/*
 * Event payload for switching between device network-configuration pages. It carries a status code
 * taken from the int constants, plus an optional Bundle of extras. The EXTRA_KEY names give fixed
 * keys for an SSID, a password and a token, so the sender and the receiver of the Bundle agree on
 * them.
 */
package com.syteno.stencil.event.type;

import android.os.Bundle;

public class DevConfigSwitchFragmentEventModel {

    public static final String EXTRA_KEY_SSID = "extra_key_ssid";
    public static final String EXTRA_KEY_PWD = "extra_key_pwd";
    public static final String EXTRA_KEY_TOKEN = "extra_key_token";

    /**
     *  切换到易连配置完成的页面
     */
    public static final int SWITCH_TO_EZ_CONFIG_PAGE = 5;

    /**
     *  切换到AP配置完成的页面
     */
    public static final int SWITCH_TO_AP_CONFIG_PAGE = 6;

    /**
     * EZ配网添加成功
     */
    public static final int SWITCH_TO_EZ_DEV_ADD_SUCCESS = 1;

    /**
     * EZ配网添加失败
     */
    public static final int SWITCH_TO_EZ_DEV_FAILURE = 2;
    /**
     * AP配网添加成功
     */
    public static final int SWITCH_TO_AP_DEV_ADD_SUCCESS = 3;
    /**
     * AP配网添加失败
     */
    public static final int SWITCH_TO_AP_DEV_FAILURE = 4;

    /**
     *  确认完成，请确认设备注册状态
     */
    public static final int STATUS_CONFIRM_OVER = 7;
    /**
     * 配网界面信息返回输入
     */
    public static final int EZ_WIFI_INFO_NEXT = 8;

    /**
     * ap模式下WiFi准备切换
     */
    public static final int AP_WIFI_INFO_NEXT = 9;

    /**
     * ap模式下切换到wifi下一页
     */
    public static final int AP_DEVICE_WIFI_CONNECT_NEXT = 10;

    /**
     * QC模式准备开始
     */
    public static final int QC_INFO_START = 11;

    /**
     * QC模式派发
     */
    public static final int QC_INFO_NEXT = 12;
    /**
     *  切换到QC配网成功界面
     */
    public static final int SWITCH_TO_QC_DEV_ADD_SUCCESS = 13;

    /**
     *  切换到QC配网失败界面
     */
    public static final int SWITCH_TO_QC_DEV_ADD_FAILURE = 14;

    /**
     * 切换到二维码界面
     */
    public static final int SWITCH_TO_QC_CONFIG_PAGE = 15;

    /**
     *  切换的联动状态
     */
    private int switchStatus;

    /**
     *  携带的额外的数据
     */
    private Bundle bundle;

    /**
     * Leaves bundle null, so a receiver must check getBundle before it reads any extras.
     */
    public DevConfigSwitchFragmentEventModel(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * Returns the code exactly as given. The declared constants are distinct values from 1 to 15,
     * so a receiver can switch on the code, and any new code needs a value that is not already
     * used.
     */
    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * Delegates to the one-argument constructor for the status, then attaches the Bundle. Passing
     * null here has the same effect as the shorter constructor.
     */
    public DevConfigSwitchFragmentEventModel(int switchStatus, Bundle bundle) {
        this(switchStatus);
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
