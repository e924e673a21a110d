/*
 * Adapts DevShareEditPresenter to a group's share members. initIntentData reads the group id from
 * the "intent_groupid" extra, defaulting to -1. Loading, adding and removing all use that id. The
 * query callback dismisses the progress dialog on both outcomes, and then either toasts the error
 * or gives the user list to the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.base.activity.share.GroupSharedMemberAddActivity;
import com.tuya.smart.personal.base.view.share.IDevShareEditView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IQueryGroupShareUserListCallback;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class GroupShareMemberPresenter extends DevShareEditPresenter {

    /**
     * 家庭ID
     */
    private long groupId;

    public GroupShareMemberPresenter(Context context, IDevShareEditView view) {
        super(context, view);
    }

    @Override
    protected void initIntentData() {
        // groupId stays at its default until this runs. It becomes -1 when the extra is absent.
        groupId = ((Activity) context).getIntent().getLongExtra("intent_groupid", -1);
    }

    @Override
    public void openGroupShareAdd() {
        Intent intent = new Intent(context, GroupSharedMemberAddActivity.class);
        // Passes the id under the same key that GroupShareAddPresenter reads.
        intent.putExtra("intent_groupid", groupId);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    @Override
    public void loadGroupShareUsers() {
        L.d("TAG", "mGroupId: " + groupId);
        TuyaDeviceShare.getInstance().queryGroupShareUserList(groupId, new IQueryGroupShareUserListCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(context, errorMsg);
            }

            @Override
            public void onSuccess(List<DevShareUserBean> shareUserBeen) {
                ProgressDialogHelper.dismiss();
                view.updateShareList(shareUserBeen);

            }
        });
    }

    @Override
    protected void removeGroupShareUser(final DevShareUserBean item) {
        // The outcome is reported through the inherited callback field, not handled here.
        TuyaDeviceShare.getInstance().removeGroupShare(groupId, item.getId(), callback);
    }
}
