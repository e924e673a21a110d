/*
 * Shows a list of menu beans, shows messages by resource id or text, and closes its screen through
 * finishActivity.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * A list of data points to choose from, with its messages.
 */
public interface IFuncListView {
    void updateList(ArrayList<MenuBean> data);

    void showToast(int tipResId);

    void showToast(String tip);

    void finishActivity();
}
