/*
 * Contract for the device list presenter: view setup, data loading, adding devices, and lifecycle
 * calls.
 */
package com.syteno.stencil.presenter.home;

public interface IDevListPresenter {

    /**
     * 初始化视图
     */
    void initView();

    /***
     * 获取数据
     */
    void getData();

    void addDevice(boolean isSmartGateway);

    void onResume();

    void onDestroy();
}
