package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.view.IView;

/**
 * The welcome screen, which leads to login or to registration.
 */
public interface ILoginWithRegisterView extends IView {
}
