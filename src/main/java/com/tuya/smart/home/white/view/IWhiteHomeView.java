/*
 * Adds the personal tab's red dot to IHomeView's tab switching; WhiteHomeActivity implements both.
 */
package com.tuya.smart.home.white.view;

import com.tuya.smart.home.base.view.IHomeView;

/**
 * The home screen with a red dot on its personal tab for new messages.
 */
public interface IWhiteHomeView extends IHomeView {
    void setVisibilityOfRedDot(boolean visible);
}
