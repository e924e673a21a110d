/*
 * A BaseModel with no requests, so there is nothing to start or release.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * The welcome screen's model. The screen only leads on to login or registration, so it sends no
 * request of its own.
 */
public class LoginBusiness extends BaseModel {

    public LoginBusiness(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Empty because this model never starts a request or a listener.
     */
    @Override
    public void onDestroy() {
    }
}
