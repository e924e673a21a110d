/*
 * View contract for a screen with three parallel device groups. For each group the presenter can
 * push list data as a string, toggle between empty and list states, and show a supported-device
 * count.
 */
package com.tuya.smart.personal.base.view;

import com.tuya.smart.android.mvp.view.IView;

public interface IEchoGuideView extends IView {

    void updateIftttDevList(String ifttt);

    void updateGoogleDevList(String google);

    void updateEchoDevList(String echo);
    void showIftttEmptyView();
    void showGoogleEmptyView();
    void showEchoEmptyView();
    void showIftttListView();
    void showGoogleListView();
    void showEchoListView();

    void showSupportIftttNumView(int size);

    void showSupportGoogleNumView(int size);

    void showSupportEchoNumView(int size);
}
