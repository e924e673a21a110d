/*
 * Sends the after-login push binding action by name through the router, and closes the shared
 * progress dialog.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;

/**
 * What a finished login tells the other parts: push is bound to the new user, and the login's
 * progress dialog is closed.
 */
public class LoginActionBusiness extends ActionBusiness {

    public void prepare() {
        // Routed by provider and action name strings.
        sendAction(new ActionParams("PushProvider", "afterLoginBind"));
    }

    public void clearLoginState(Context context) {
        ProgressDialogHelper.dismiss();
    }
}
