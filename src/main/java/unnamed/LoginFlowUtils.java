/*
 * Ends a completed login: a new LoginActionBusiness is prepared and clears the login state for the
 * context, then Constant.finishActivity is called.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.app.Constant;

public class LoginFlowUtils {

    public static void finishLogin(Context context) {
        LoginActionBusiness loginActionBusiness = new LoginActionBusiness();
        loginActionBusiness.prepare();
        loginActionBusiness.clearLoginState(context);
        Constant.finishActivity();
    }
}
