/*
 * Sends a share invitation for the devices and groups chosen earlier. The constructor reads their
 * ids and a share-future flag from the starting intent. Once the entered mobile passes
 * isMobileValid, sendVerifyCode posts them, with mPhoneCode, through ShareDeviceRequest.addShare.
 * Both outcomes close the loading dialog and pass a SharedDeviceStatusBean with page id
 * personalcenter to ShareDeviceAction; success also signals the share-list change through
 * EventSender.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.SharePersonalBean;
import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;
import com.tuya.smart.personal.base.view.share.ISharedMemberAddView;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedMemberAddPresenter extends SharedMemberAddPresenter2 {
    /**
     * Either array is null when the intent lacks that extra; sendVerifyCode turns null into an
     * empty list.
     */
    private long[] groupIds;

    private String[] devIds;

    private boolean shareFuture;

    public SharedMemberAddPresenter( Activity activity, ISharedMemberAddView view){
        super(activity,view);
        groupIds = activity.getIntent().getLongArrayExtra("intent_groupids");
        devIds = activity.getIntent().getStringArrayExtra("intent_devids");
        // The flag defaults to false when the intent carries none.
        shareFuture = activity.getIntent().getBooleanExtra("intent_share_future", false);
    }
    @Override
    public void sendVerifyCode() {
            // When the number fails isMobileValid, this method does nothing more.
            if (isMobileValid(mView.getMobile()))
            {
                List<String> devIdList;
                // Arrays.asList wraps devIds in a fixed-size list, so it must not be added to or
                // removed from later.
                if (devIds != null)
                    devIdList = Arrays.asList(devIds);
                else
                    devIdList = new ArrayList<>();

                // Each long is boxed by hand because Arrays.asList on a long[] would give a
                // one-element List<long[]>; for example, {5, 9} becomes [5L, 9L].
                List<Long> groupIdList = new ArrayList<>();
                if (groupIds != null) {
                    for (long groupId : groupIds) {
                        groupIdList.add(groupId);
                    }
                }
                ProgressDialogHelper.showResourceMessage(mActivity, R.string.loading);
                new ShareDeviceRequest().addShare(mPhoneCode, mView.getMobile(),
                        devIdList, groupIdList, shareFuture,
                        new Business.ResultListener<SharePersonalBean>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, SharePersonalBean registerandauth, String error) {
                                ProgressDialogHelper.dismiss();
                                SharedDeviceStatusBean sharedDeviceStatusModel = new SharedDeviceStatusBean();

                                // On failure the bean carries the server error text with success
                                // false, and the activity finishes before the result page opens.
                                sharedDeviceStatusModel.setErrorMessage(businessResponse.getErrorMsg());
                                sharedDeviceStatusModel.setSuccess(false);
                                sharedDeviceStatusModel.setPageId("personalcenter");
                                mActivity.finish();
                                new ShareDeviceAction().shareDevice(mActivity,sharedDeviceStatusModel);

                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, SharePersonalBean registerandauth, String s) {
                                L.d("SelectSharedMemberAddPresenter ", "onSuccess");
                                ProgressDialogHelper.dismiss();
                                EventSender.updateShareList();
                                SharedDeviceStatusBean sharedDeviceStatusModel = new SharedDeviceStatusBean();
                                sharedDeviceStatusModel.setErrorMessage(null);
                                sharedDeviceStatusModel.setSuccess(true);
                                sharedDeviceStatusModel.setId(registerandauth.getRelationId());
                                sharedDeviceStatusModel.setPageId("personalcenter");
                                sharedDeviceStatusModel.setReceiverName(registerandauth.getReceiverName());
                                // When the server returns no receiver name, the typed mobile is
                                // shown instead.
                                if (!TextUtils.isEmpty(registerandauth.getReceiverName())) {
                                    sharedDeviceStatusModel.setReceiverName(registerandauth.getReceiverName());
                                } else {
                                    sharedDeviceStatusModel.setReceiverName(mView.getMobile());
                                }
                                // Unlike the failure path, success leaves through the view's back
                                // press rather than by finishing the activity directly.
                                mView.onBackPressed();
                                new ShareDeviceAction().shareDevice(mActivity,sharedDeviceStatusModel);
                            }
                        });
            }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
