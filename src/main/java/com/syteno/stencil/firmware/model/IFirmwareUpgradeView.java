package com.syteno.stencil.firmware.model;

import com.tuya.smart.android.mvp.view.IView;

/**
 * hasUpdate and noUpdate report the result of a check, and getNowVersion supplies the current
 * firmware version.
 */
public interface IFirmwareUpgradeView extends IView {

    /**
     * 有更新的时候
     * @param version 获取到需要更新的固件更新包
     */
    void hasUpdate(String version);

    /**
     * 无更新或者当前已经是最新版本
     */
    void noUpdate();

    /**
     * 获取当前固件版本
     * @return String
     */
    String getNowVersion();

}
