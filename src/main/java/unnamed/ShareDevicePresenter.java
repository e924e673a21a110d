/*
 * Shares a list of devices with a user identified by phone number. The device ids come from the
 * "intent_devids" extra, and the flag from "not finish before activity". sendVerifyCode sends an
 * addShare request through ShareDeviceRequest. Both outcomes dismiss the progress dialog and build
 * a SharedDeviceStatusBean with page id "devShare" and the flag. They leave this screen, then hand
 * the bean to ShareDeviceAction.shareDevice. Failure calls finish and carries the server error.
 * Success calls onBackPressed, posts share events and carries the relation id and receiver name.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.SharePersonalBean;
import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;
import com.tuya.smart.personal.base.view.share.ISharedMemberAddView;
import com.syteno.stencil.event.EventSender;

import java.util.List;

public class ShareDevicePresenter extends SharedMemberAddPresenter2 {

    private final List<String> devIds;
    private boolean notFinishBeforeActivity = false;

    public ShareDevicePresenter(Activity activity, ISharedMemberAddView view) {
        super(activity, view);
        // This is null when the extra is missing, and sendVerifyCode then does nothing.
        devIds = activity.getIntent().getStringArrayListExtra("intent_devids");
        // Defaults to false and is copied into both status beans.
        notFinishBeforeActivity = activity.getIntent().getBooleanExtra("not finish before activity", false);
    }

    //添加用户和设备分享
    @Override
    public void sendVerifyCode() {
        if (null != devIds && isMobileValid(mView.getMobile())) {
            new ShareDeviceRequest().addShare(mPhoneCode, mView.getMobile(), devIds, new Business.ResultListener<SharePersonalBean>() {
                // The listener overrides only delegate to the helper methods declared inside the
                // same anonymous class.
                @Override
                public void onFailure(BusinessResponse busResponse, SharePersonalBean sharePersonalBean, String apiName) {
                    onShareFailure(busResponse, sharePersonalBean, apiName);
                }

                @Override
                public void onSuccess(BusinessResponse busResponse, SharePersonalBean sharePersonalBean, String apiName) {
                    onShareSuccess(busResponse, sharePersonalBean, apiName);
                }

                public void onShareFailure(BusinessResponse busResponse, SharePersonalBean sharePersonalBean, String apiName) {
                    ProgressDialogHelper.dismiss();
                    SharedDeviceStatusBean sharedDeviceStatusModel = new SharedDeviceStatusBean();
                    // The failure bean carries the server's error message and no id.
                    sharedDeviceStatusModel.setErrorMessage(busResponse.getErrorMsg());
                    sharedDeviceStatusModel.setSuccess(false);
                    sharedDeviceStatusModel.setPageId("devShare");
                    sharedDeviceStatusModel.setNotFinishBeforeActivity(notFinishBeforeActivity);
                    // The Activity is finished before shareDevice, which still receives it as the
                    // context.
                    mActivity.finish();
                    new ShareDeviceAction().shareDevice(mActivity, sharedDeviceStatusModel);
                }

                public void onShareSuccess(BusinessResponse busResponse, SharePersonalBean sharePersonalBean, String apiName) {
                    ProgressDialogHelper.dismiss();
                    EventSender.addUserShare();
                    // Both events are posted before the status page opens.
                    EventSender.updateShareList();
                    SharedDeviceStatusBean sharedDeviceStatusModel = new SharedDeviceStatusBean();
                    sharedDeviceStatusModel.setErrorMessage(null);
                    sharedDeviceStatusModel.setSuccess(true);
                    sharedDeviceStatusModel.setId(sharePersonalBean.getRelationId());
                    sharedDeviceStatusModel.setPageId("devShare");
                    sharedDeviceStatusModel.setReceiverName(sharePersonalBean.getReceiverName());
                    sharedDeviceStatusModel.setNotFinishBeforeActivity(notFinishBeforeActivity);
                    // When the response has no receiver name, the typed mobile number is used
                    // instead. For example, an empty name shows the entered number.
                    if (!TextUtils.isEmpty(sharePersonalBean.getReceiverName())) {
                        sharedDeviceStatusModel.setReceiverName(sharePersonalBean.getReceiverName());
                    } else {
                        sharedDeviceStatusModel.setReceiverName(mView.getMobile());
                    }
                    // Success leaves through onBackPressed, while failure calls finish directly.
                    mView.onBackPressed();
                    new ShareDeviceAction().shareDevice(mActivity, sharedDeviceStatusModel);
                }
            });
        }
    }
}
