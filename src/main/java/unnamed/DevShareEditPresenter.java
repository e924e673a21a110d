/*
 * Lists, adds and removes the members a device is shared with. A null devId switches every action
 * to the group hooks (loadGroupShareUsers, openGroupShareAdd, removeGroupShareUser), which do
 * nothing here and are for subclasses. initIntentData runs from this constructor, before any
 * subclass field initializers, so an override must not rely on its own fields. Any friend event
 * reloads the whole list; a successful removal only sends the share-list update.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.view.share.IDevShareEditView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IQueryGroupShareUserListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.FriendUpdateEvent;
import com.syteno.stencil.event.type.FriendEventModel;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The members one device ("intent_devid") is shared with: lists them, adds one by phone and removes
 * one on a long press. With no device id (a subclass reads its own extras in initIntentData) it
 * works through the group hooks instead. The list reloads when the share members change.
 */
public class DevShareEditPresenter extends BasePresenter implements FriendUpdateEvent {
    protected final Context context;
    protected final IDevShareEditView view;
    /**
     * Read from the starting intent. When it is null, the group hooks are used.
     */
    protected String devId;

    /** Reloads the list once a removal is done. */
    protected final IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            ProgressDialogHelper.dismiss();
            ToastHelper.showShortText(context, error);
        }

        @Override
        public void onSuccess() {
            EventSender.updateShareList();
        }
    };

    public DevShareEditPresenter(Context context, IDevShareEditView view) {
        this.context = context;
        this.view = view;
        // Intent data is read before the event subscription is set up, so devId is set before any
        // event can trigger a reload.
        initIntentData();
        initEventBus();
    }

    protected void initIntentData() {
        devId = ((Activity) context).getIntent().getStringExtra("intent_devid");
    }

    public void loadShareUsers() {
        // The progress dialog is shown before the device/group branch, so a group hook that
        // overrides loading must dismiss it itself.
        ProgressDialogHelper.showResourceMessage(context, R.string.loading);
        if (devId == null) {
            loadGroupShareUsers();
            return;
        }
        TuyaDeviceShare.getInstance().queryDevShareUserList(devId, new IQueryGroupShareUserListCallback() {
            @Override
            public void onSuccess(List<DevShareUserBean> shareUserBeen) {
                ProgressDialogHelper.dismiss();
                view.updateShareList(shareUserBeen);
            }

            @Override
            public void onError(String code, String error) {
                ProgressDialogHelper.dismiss();
                ToastHelper.showShortText(context, error);
            }
        });
    }

    public void openShareAdd() {
        if (devId == null) {
            openGroupShareAdd();
            return;
        }
        // The add-member screen is looked up by its registered key and receives a one-element
        // device id list.
        Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("dev_shared_member_add"));
        ArrayList<String> devIds = new ArrayList<>();
        devIds.add(devId);
        intent.putStringArrayListExtra("intent_devids", devIds);
        // Passes on this screen's own flag, which defaults to false when the intent lacks it.
        intent.putExtra("not finish before activity",
                ((Activity) context).getIntent().getBooleanExtra("not finish before activity", false));
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    public void showItemMenu(View anchor, final DevShareUserBean item) {
        // The menu has a single delete entry, so the clicked position is not checked.
        DialogUtil.showListDialog(context, item.getName(), new String[]{context.getString(R.string.operation_delete)},
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_simple_confirm_title),
                                context.getString(R.string.delete_member_tips, item.getName()),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button removes the member; any other
                                        // button just closes the dialog.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            removeShareUser(item);
                                        }
                                    }
                                });
                    }
                });
    }

    private void removeShareUser(DevShareUserBean item) {
        if (devId == null) {
            removeGroupShareUser(item);
        } else {
            TuyaDeviceShare.getInstance().removeDevShare(devId, item.getId(), callback);
        }
    }

    public void openGroupShareAdd() {
    }

    public void loadGroupShareUsers() {
    }

    protected void removeGroupShareUser(DevShareUserBean item) {
    }

    @Override
    public void onEvent(FriendEventModel model) {
        loadShareUsers();
    }
}
