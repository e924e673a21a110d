/*
 * Reuses the phone login screen, swapping in BindPhonePresenter through createPresenter and
 * retitling the screen after the parent's onCreate. Its modelResult handles the bind outcomes
 * itself and passes every other value up, so the parent's code-sent and error handling still
 * apply.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.os.Bundle;

import com.syteno.stencil.R;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

import unnamed.BindPhonePresenter;
import unnamed.LoginWithPhonePresenter;
import unnamed.ProgressDialogHelper;
import unnamed.ToastHelper;

/**
 * Binds a phone number to the logged-in account (routes bind_cellphone, bind_cellphone_change): the
 * phone login screen with the bind presenter.
 */
public class BindPhoneActivity extends LoginWithPhoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets its own title and creates mSubmitButton.
        setTitle(R.string.ty_bind_phone);
        mSubmitButton.setText(R.string.ty_bind);
    }

    @Override
    protected LoginWithPhonePresenter createPresenter() {
        return new BindPhonePresenter(this, this);
    }

    @Override
    public void modelResult(int what, Result result) {
        // On 1111 the typed phone is written into the stored user and saved, so the local copy
        // carries the new number; the screen then returns RESULT_OK.
        if (what == 1111) {
            ProgressDialogHelper.dismiss();
            User user = TuyaSmartUserManager.getInstance().getUser();
            user.setMobile(getPhone());
            TuyaSmartUserManager.getInstance().saveUser(user);
            ToastHelper.showShort(this, R.string.ty_bind_success);
            setResult(Activity.RESULT_OK);
            finish();
        } else if (what == 1112) {
            ProgressDialogHelper.dismiss();
            ToastHelper.showShortText(this, result.getError());
        } else {
            super.modelResult(what, result);
        }
    }

    @Override
    public boolean needLogin() {
        return true;
    }
}
