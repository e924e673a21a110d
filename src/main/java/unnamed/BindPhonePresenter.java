/*
 * Reuses the phone-login screen flow to bind a phone number instead of logging in. Code sending
 * and the final step go through StencilHomeBusiness rather than the login model. Country
 * selection, the countdown and the base message handling are inherited from the parent. Listener
 * results become handler messages: a successful code request reuses message 12, so the parent
 * starts its countdown, while bind results use 1111 and 1112.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.MessageUtil;

public class BindPhonePresenter extends LoginWithPhonePresenter {

    private StencilHomeBusiness business = new StencilHomeBusiness();

    public BindPhonePresenter(Context context, ILoginWithPhoneView view) {
        super(context, view);
    }

    @Override
    public void sendValidateCode() {
        // Failures go through the parent's notifyValidateFailed, which posts message 13 with the
        // server's error code and text. Success posts 12, which the parent turns into the
        // 60-second countdown.
        business.getBindValidateCode(phoneCode, loginView.getPhone(), new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object result, String s) {
                handleFailure(businessResponse, (Boolean) result, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object result, String s) {
                handleSuccess(businessResponse, (Boolean) result, s);
            }

            public void handleFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                notifyValidateFailed(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            public void handleSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mHandler.sendEmptyMessage(12);
            }
        });
    }


    @Override
    public void login() {
        String phoneNumber = loginView.getPhone();
        String code = loginView.getValidateCode();
        business.bindCellphone(phoneCode, phoneNumber, code, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object result, String s) {
                handleFailure(businessResponse, (Boolean) result, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object result, String s) {
                handleSuccess(businessResponse, (Boolean) result, s);
            }

            public void handleFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // Posts code 1112 built from the response. handleMessage casts msg.obj to Result
                // before giving it to the view.
                Message msg = MessageUtil.getCallFailMessage(1112, businessResponse);
                mHandler.sendMessage(msg);
            }

            public void handleSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                mHandler.sendEmptyMessage(1111);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean flag;
        // Codes 1111 and 1112 are consumed here and return true without reaching the parent. Every
        // other code, including 12 and 13 from code sending, goes to the parent handler.
        if (msg.what == 1111) {
            loginView.modelResult(msg.what, null);
            flag = true;
        } else if (msg.what == 1112) {
            loginView.modelResult(msg.what, (Result) msg.obj);
            flag = true;
        } else {
            flag = super.handleMessage(msg);
        }

        return flag;
    }

    @Override
    public void onDestroy() {
        // The parent releases its login model and drops the timer first, and then the bind
        // business is released.
        super.onDestroy();
        if (business != null) {
            business.onDestroy();
        }
    }
}
