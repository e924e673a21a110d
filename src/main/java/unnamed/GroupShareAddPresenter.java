/*
 * Adds a share user to one group, by phone number. The group id comes from the "intent_groupid"
 * extra and defaults to 0. sendVerifyCode sends the add-share request itself rather than a code.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.personal.base.view.share.ISharedMemberAddView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.event.EventSender;

public class GroupShareAddPresenter extends SharedMemberAddPresenter2 {

    private final long groupId;

    public GroupShareAddPresenter(Activity activity, ISharedMemberAddView view) {
        super(activity, view);
        groupId = activity.getIntent().getLongExtra("intent_groupid", 0);
    }

    @Override
    public void sendVerifyCode() {
        // Does nothing, and shows no message, when isMobileValid rejects the number. mPhoneCode
        // comes from the superclass.
        if (isMobileValid(mView.getMobile())) {
            TuyaDeviceShare.getInstance().addShareUserForGroup(mPhoneCode, mView.getMobile(), groupId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastHelper.showShortText(mActivity, errorMsg);
                }

                @Override
                public void onSuccess() {
                    // On success, the screen closes through the view and an addUserShare event is
                    // posted. On error, only a toast appears and the screen stays open.
                    mView.onBackPressed();
                    EventSender.addUserShare();
                }
            });

        }
    }

}
