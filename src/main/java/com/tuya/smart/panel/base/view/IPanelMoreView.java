/*
 * exit ends the screen with a result code and an Intent for the caller, while finishActivity just
 * closes it. showLoading and hideLoading bracket a wait.
 */
package com.tuya.smart.panel.base.view;

import android.content.Intent;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * A panel's "more" screen: its rows, a wait, and its end with a result for the panel.
 */
public interface IPanelMoreView {
    void updateItemList(List<MenuBean> items);

    void showLoading();

    void hideLoading();

    void exit(int resultCode, Intent data);

    void finishActivity();
}
