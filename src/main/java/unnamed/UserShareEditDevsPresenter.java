/*
 * Edits an existing share with one person, identified by the relation id from the starting intent.
 * loadDevices fetches that share through TuyaDeviceShare, maps its devices to ShareDevsFacadeBean
 * rows and fills the view, including the auto-sharing flag and display names. Toggling a row adds
 * or removes a group or device share, and the nested ShareDevsCallback updates the row only after
 * the server confirms. The same relation id is passed to the share-settings screen and used to
 * rename the share nickname.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.base.activity.share.ShareSettingActivity;
import com.tuya.smart.personal.base.view.share.ISelectShareDevsView;
import com.tuya.smart.personal.base.view.share.IShareUserInfoView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IGetUserShareInfoCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DevShareBean;
import com.tuya.smart.sdk.bean.UserShareInfoBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class UserShareEditDevsPresenter extends SelectShareDevsPresenter {

    /**
     * Defaults to -1 when the intent has no intent_relation_id; every share call below uses this
     * value.
     */
    protected long relationId;

    public UserShareEditDevsPresenter(Context context, IShareUserInfoView view) {
        super(context, view);
        initRelationId();
    }

    private void initRelationId() {
        // Casts context to Activity, so the presenter must be created with an Activity.
        relationId = ((Activity) context).getIntent().getLongExtra("intent_relation_id", -1);
    }


    @Override
    public void loadDevices() {
        L.d("UserShareEditDevsPresenter ggg", "mRelationId: " + relationId);
        ProgressDialogHelper.showResourceMessage(context, R.string.loading);
        TuyaDeviceShare.getInstance().getUserShareInfo(relationId, new IGetUserShareInfoCallback() {
            @Override
            public void onSuccess(UserShareInfoBean userShareInfoBean) {
                ProgressDialogHelper.dismiss();
                view.updateShareDevsList(toShareDevsFacadeList(userShareInfoBean));

                view.setShareNew(userShareInfoBean.isAutoSharing());


                // The display name comes from the username passed in the intent, then from the
                // server's mobile, and is an empty string if neither exists; the server name is
                // passed separately.
                String mobileOrMail = ((Activity) context).getIntent().getStringExtra("intent_username");
                String nickName = "";
                if (!TextUtils.isEmpty(mobileOrMail)) {
                    nickName = mobileOrMail;
                } else if (!TextUtils.isEmpty(userShareInfoBean.getMobile())) {
                    nickName = userShareInfoBean.getMobile();
                }
                ((IShareUserInfoView) view).setMobileAndNickname(nickName, userShareInfoBean.getName());

            }

            @Override
            public void onError(String s, String s1) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(context, s1);
            }
        });
    }

    private static List<ShareDevsFacadeBean> toShareDevsFacadeList(UserShareInfoBean userShareInfoBean) {
        List<DevShareBean> tempDevice = userShareInfoBean.getDevices();
        // A null device list is treated as empty, which gives an empty row list.
        if (tempDevice == null) {
            tempDevice = new ArrayList<>();
        }
        List<ShareDevsFacadeBean> shareDevsFacadeBeen = new ArrayList<>();
        for (DevShareBean tempBean : tempDevice) {
            ShareDevsFacadeBean shareDevsFacadeBean = new ShareDevsFacadeBean();
            shareDevsFacadeBean.setId(tempBean.getId());
            // The server's share flag becomes the row's switch state.
            shareDevsFacadeBean.setOpen(tempBean.isShare());
            shareDevsFacadeBean.setIconUrl(tempBean.getIconUrl());
            shareDevsFacadeBean.setName(tempBean.getName());
            shareDevsFacadeBeen.add(shareDevsFacadeBean);
        }
        return shareDevsFacadeBeen;
    }

    @Override
    public void setDevOpen(ShareDevsFacadeBean shareDevsFacadeBean, boolean isChecked) {
        //如果是分组
        if (shareDevsFacadeBean.isGroup()) {
            if (isChecked) {
                // Group ids are stored as strings and parsed with Long.valueOf, which throws
                // NumberFormatException on a non-numeric id. Each call gets its own callback that
                // holds the row and the requested state, so on error the row keeps its old state.
                TuyaDeviceShare.getInstance().addGroupShare(Long.valueOf(shareDevsFacadeBean.getId()), relationId, new ShareDevsCallback(context, shareDevsFacadeBean, isChecked, view));
            } else {
                TuyaDeviceShare.getInstance().removeGroupShare(Long.valueOf(shareDevsFacadeBean.getId()), relationId, new ShareDevsCallback(context, shareDevsFacadeBean, isChecked, view));
            }
        } else {
            //如果打开开关
            if (isChecked) {
                TuyaDeviceShare.getInstance().addDevShare(shareDevsFacadeBean.getId(), relationId, new ShareDevsCallback(context, shareDevsFacadeBean, isChecked, view));
            } else {
                TuyaDeviceShare.getInstance().removeDevShare(shareDevsFacadeBean.getId(), relationId, new ShareDevsCallback(context, shareDevsFacadeBean, isChecked, view));
            }
        }
    }

    @Override
    public void openShareSetting(boolean shareNew) {
        Intent intent = new Intent(context, ShareSettingActivity.class);
        // Tells the settings screen to save through the server for this relation and passes the
        // current auto-share flag.
        intent.putExtra("intent_share_new_share_with_server", true);
        intent.putExtra(ShareSettingActivity.INTENT_SHARE_NEW_SHARE, shareNew);
        intent.putExtra("intent_relation_id", relationId);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    public void showRenameDialog(final TextView view, final String devName) {

        DialogUtil.showInputDialog(context, context.getString(R.string.rename), devName, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onConfirm(DialogInterface dialog, String s) {
                // The length limit comes from an integer resource; with a limit of 20, a
                // 21-character name shows fail and is not sent.
                int max = context.getResources().getInteger(R.integer.change_device_name_limit);
                if (s.length() > max) {
                    ToastHelper.showShort(context, R.string.fail);
                } else {
                    renameShareNickname2(view, s);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    protected void renameShareNickname2(final TextView view, final String newName) {
        ProgressDialogHelper.showResourceMessage(context, R.string.loading);
        TuyaDeviceShare.getInstance().renameShareNickname(relationId, newName, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(context, s1);
            }

            @Override
            public void onSuccess() {
                ProgressDialogHelper.dismiss();
                // Other screens are told about the friend change before the label shows the new
                // name.
                EventSender.friendUpdate(null, 1);
                view.setText(newName);
            }
        });
    }

    //======================内部类============================

    static class ShareDevsCallback implements IResultCallback {

        private Context context;
        private ISelectShareDevsView view;
        private boolean isChecked;
        private ShareDevsFacadeBean bean;

        private ShareDevsCallback(Context context, ShareDevsFacadeBean shareDevsFacadeBean, boolean isChecked, ISelectShareDevsView view) {
            this.context = context;
            this.bean = shareDevsFacadeBean;
            this.isChecked = isChecked;
            this.view = view;
        }

        @Override
        public void onError(String s, String s1) {
            ToastHelper.showShortText(context, s1);
        }

        @Override
        public void onSuccess() {
            // Stores the confirmed state in the shared row bean, then asks the view to redraw its
            // list.
            bean.setOpen(isChecked);
            view.updateShareDevsList();
        }
    }

}
