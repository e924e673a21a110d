/*
 * Backs the "more" menu of a device group's panel, using one group handle created from groupId at
 * construction. Menu items open group editing, feedback or sharing, or lead through dialogs to
 * renaming or dismissing the group. Each SDK result is reported with a toast; successes also post
 * device-list updates and send a numbered message to mHandler: 1012 with the new name after a
 * rename, and 1013 after dismissal.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.personal.base.activity.share.GroupShareEditActivity;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.MessageUtil;

public class GroupPanelMorePresenter extends PanelMorePresenter {


    /**
     * Created once in the constructor from the groupId the parent provides.
     */
    private ITuyaGroup tuyaGroup;

    public GroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView moreView) {
        super(context, intent, moreView);
        tuyaGroup = TuyaGroup.newGroupInstance(groupId);
    }

    @Override
    public void onMenuItemSelected(int viewId) {
        // The parent handles the item first; ids not matched below do nothing further here.
        super.onMenuItemSelected(viewId);
        if (viewId == R.id.action_edit_group) {
            GroupDeviceListActivity.startEdit(context, groupId);
        } else if (viewId == R.id.action_group_dismiss) {
            // The dismiss item goes to exitPanel, which asks for confirmation before dismissing.
            exitPanel();
        } else if (viewId == R.id.action_group_rename) {
            // Passing null makes updateGroupName skip the extra success callback.
            rename(null);
        } else if (viewId == R.id.action_feedback) {
            DeviceNetworkUtil.openFeedback(context, devId);
        } else if (viewId == R.id.action_share) {
            // Starts the share screen from the plain context, with the group id as the only extra.
            context.startActivity(new Intent(context, GroupShareEditActivity.class).putExtra("intent_groupid", groupId));
        }
    }

    private void rename(final ISuccessCallback callback) {

        DialogUtil.showInputDialog((Activity) context, context.getString(R.string.rename), panelName, false, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onConfirm(DialogInterface dialog, final String titleName) {
                final int limitCountId = R.integer.change_group_name_limit;
                final int limit = context.getResources().getInteger(limitCountId);
                final int limitTipId = R.string.ty_modify_group_name_length_limit;
                // A too-long name only shows a short toast from the tip resource and makes no SDK
                // call; with a limit of 20, a 25-char name stops here, and unlike the device
                // presenter no message goes to mHandler.
                if (titleName.length() > limit) {
                    Toast.makeText(context, limitTipId, Toast.LENGTH_SHORT).show();
                } else {
                    updateGroupName(titleName, callback);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }


    protected void updateGroupName(final String titleName, final ISuccessCallback callback) {
        tuyaGroup.updateGroupName(titleName, new IControlCallback() {

            @Override
            public void onError(String s, String s1) {
                ToastHelper.showLongText(context, context.getString(R.string.fail) + " " + s1);
            }

            @Override
            public void onSuccess() {
                // The optional callback receives the new name before the events, the toast and the
                // message.
                if (callback != null) {
                    callback.onSuccess(titleName);
                }

                EventSender.groupNameEdit();
                EventSender.updateDeviceList();
                ToastHelper.showLongText(context, context.getString(R.string.success));
                // The Result is built empty and then its obj is set to the new name, which message
                // 1012 carries.
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }

    private void exitPanel() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.group_dismiss_dialog_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Only the positive button dismisses the group; a failure shows the second
                        // callback argument in a toast.
                        tuyaGroup.dismissGroup(new IControlCallback() {
                            @Override
                            public void onError(String s, String s1) {
                                ToastHelper.showLongText(context, context.getString(R.string.fail) + " " + s1);
                            }

                            @Override
                            public void onSuccess() {
                                ToastHelper.showShortText(context, context.getString(R.string.group_dismiss_success));
                                EventSender.updateDeviceList();
                                // After the toast and the device-list update, 1013 is sent, as the
                                // device presenter does after a factory reset.
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                        break;
                }
            }
        });
    }
}
