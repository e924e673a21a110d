/*
 * Presenter for the entry screen that offers login or registration, and it only navigates. It
 * opens the login activity, or logs an analytics event and opens the account-input activity with
 * both arguments set to 0. A LoginBusiness is built on the presenter's handler and released in
 * onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.view.ILoginWithRegisterView;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.UmengHelper;

public class LoginRegisterPresenter extends BasePresenter {

    private final LoginBusiness loginBusiness;
    private final ILoginWithRegisterView registerView;
    private Context context;

    public LoginRegisterPresenter(Context context, ILoginWithRegisterView view) {
        this.context = context;
        registerView = view;
        loginBusiness = new LoginBusiness(context, mHandler);

    }


    public void gotoLogin() {
        // Casts the context to Activity, so the presenter must be built with an Activity context;
        // gotoAccountInput makes the same cast.
        ActivityUtils.gotoActivity((Activity) context, LoginActivity.class, 0, false);
    }

    public void gotoAccountInput() {
        UmengHelper.event(context, "event_login_reg");
        AccountInputActivity.gotoAccountInputActivity((Activity) context, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginBusiness.onDestroy();
    }
}
