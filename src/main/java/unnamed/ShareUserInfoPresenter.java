/*
 * Shows the devices another user has shared with this user and lets this user rename that share.
 * It reuses UserShareEditDevsPresenter's context, view and relationId, replacing loadDevices with
 * a fetch of the received share info and renameShareNickname2 with a rename of the received share.
 * Each call shows a progress dialog that both of its callbacks dismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.tuya.smart.personal.base.view.share.IShareUserInfoView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DevShareBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

public class ShareUserInfoPresenter extends UserShareEditDevsPresenter {

    public ShareUserInfoPresenter(Context context, IShareUserInfoView iShareUserInfoView) {
        // The view is stored by the parent, and later cast back to IShareUserInfoView to set
        // contact details.
        super(context, iShareUserInfoView);
    }

    @Override
    public void loadDevices() {
        ProgressDialogHelper.showResourceMessage(context, R.string.loading);
        // The received share is looked up by relationId; on error only a toast is shown and the
        // list is left as it was.
        TuyaDeviceShare.getInstance().getReceivedShareInfo(relationId, new IGetReceivedShareInfoCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(context, errorMsg);
            }

            @Override
            public void onSuccess(UserReceivedShareInfoBean userReceivedShareInfoBean) {
                ProgressDialogHelper.dismiss();
                // Rows go to the view first, then the username from the "intent_username" extra
                // and the name from the share info.
                view.updateShareDevsList(convertDevices(userReceivedShareInfoBean));
                ((IShareUserInfoView) view).setMobileAndNickname(((Activity) context).getIntent().getStringExtra("intent_username"), userReceivedShareInfoBean.getName());
            }
        });
    }

    @Override
    protected void renameShareNickname2(final TextView mTextViewTitle, final String titleName) {
        ProgressDialogHelper.showResourceMessage(context, R.string.loading);
        // The title is changed only after the server confirms the rename.
        TuyaDeviceShare.getInstance().renameReceivedShareNickname(relationId, titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(context, error);
            }

            @Override
            public void onSuccess() {
                ProgressDialogHelper.dismiss();
                // Other screens are told of the friend update before the title text changes.
                EventSender.friendUpdate(null,2);
                mTextViewTitle.setText(titleName);
            }
        });
    }

    private List<ShareDevsFacadeBean> convertDevices(UserReceivedShareInfoBean userReceivedShareInfoBean) {
        List<DevShareBean> devices = userReceivedShareInfoBean.getDevices();
        // A null device list is treated as empty, so the view gets an empty list.
        if (devices == null) {
            devices = new ArrayList<>();
        }
        List<ShareDevsFacadeBean> shareDevsFacadeBeen = new ArrayList<>();
        for (DevShareBean shareBean : devices) {
            ShareDevsFacadeBean shareDevsFacadeBean = new ShareDevsFacadeBean();
            shareDevsFacadeBean.setId(shareBean.getId());
            // Rows hide their switch because received devices are only listed here, not toggled;
            // ids are kept as given.
            shareDevsFacadeBean.setShowSwitchButton(false);
            shareDevsFacadeBean.setIconUrl(shareBean.getIconUrl());
            shareDevsFacadeBean.setName(shareBean.getName());
            shareDevsFacadeBeen.add(shareDevsFacadeBean);

        }
        return shareDevsFacadeBeen;
    }

}
