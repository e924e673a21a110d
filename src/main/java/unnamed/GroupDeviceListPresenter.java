/*
 * Presenter for a device-selection screen used either to create a group from a product (mode 1) or
 * to change the members of an existing group (mode 2), chosen from the launch intent. SDK
 * callbacks for loading, creating and updating never touch the view directly: they post numbered
 * messages to the inherited mHandler, and handleMessage shows the list, toasts results and closes
 * the screen. The user toggles check marks, and the done action collects the checked ids and then
 * either asks for a name and creates the group or sends the new membership. Message codes are 2
 * loaded, 1 load failed, 4 created, 3 create failed, 6 updated and 5 update failed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.api.ICreateGroupCallback;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;
import com.tuya.smart.sdk.api.IGetDevsFromGroupByPidCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupDeviceListPresenter extends BasePresenter {
    private Activity activity;
    private String productId;
    private String devId;
    /**
     * Set only in mode 2.
     */
    private long groupId;

    // 1: create a group from a product, 2: update the devices of an existing group
    private int mode = 0;

    private IGroupDeviceListView view;
    /**
     * Created only in mode 2; in mode 1 it stays null, so loadGroupDevices and
     * updateGroupRelations do nothing then.
     */
    private ITuyaGroup tuyaGroup;

    /**
     * Loading starts inside the constructor, so the view must already accept loadStart when the
     * presenter is built.
     */
    public GroupDeviceListPresenter(GroupDeviceListActivity activity, IGroupDeviceListView groupDeviceListView) {
        this.activity = activity;
        this.view = groupDeviceListView;
        readIntentExtras();
        loadDeviceList();
    }

    /**
     * Any group id other than -1 selects mode 2 and leaves productId and devId null; otherwise the
     * product and device extras are read for mode 1.
     */
    private void readIntentExtras() {
        long groupId = activity.getIntent().getLongExtra("extra_group_id", -1L);
        if (groupId != -1L) {
            this.groupId = groupId;
            this.mode = 2;
            activity.setTitle(R.string.group_title_select_device);
            tuyaGroup = TuyaGroup.newGroupInstance(this.groupId);
        } else {
            productId = activity.getIntent().getStringExtra("extra_product_id");
            devId = activity.getIntent().getStringExtra("extra_dev_id");
            mode = 1;
        }
    }

    /**
     * loadFinish is reached only through showDevices on success; a failed load only shows a toast.
     */
    public void loadDeviceList() {
        view.loadStart();
        if (mode == 1) {
            loadDevicesByProduct();
        } else {
            loadGroupDevices();
        }
    }

    /**
     * Success posts message 2 with the list and failure posts message 1, so both results are
     * handled on the handler's thread.
     */
    public void loadDevicesByProduct() {
        TuyaGroup.getGroupInstance().getGroupDevList(
                productId,
                new IGetDevsFromGroupByPidCallback() {
                    @Override
                    public void onSuccess(List<GroupDeviceBean> arrayList) {
                        mHandler.sendMessage(MessageUtil.getResultMessage(2, arrayList));
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        mHandler.sendMessage(MessageUtil.getCallFailMessage(1, errorCode, error));
                    }
                }
        );
    }

    public void loadGroupDevices() {
        if (tuyaGroup != null) {
            tuyaGroup.getGroupDevList(new IGetDevicesInGroupCallback() {

                @Override
                public void onSuccess(List<GroupDeviceBean> list) {
                    mHandler.sendMessage(MessageUtil.getResultMessage(2, list));
                }

                @Override
                public void onError(String s, String s1) {
                    mHandler.sendMessage(MessageUtil.getCallFailMessage(1, s, s1));
                }
            });
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // devices loaded
            case 2:
                // The message object is a Result whose payload is the device list.
                ArrayList<GroupDeviceBean> deviceBeans = (ArrayList<GroupDeviceBean>) (((Result) msg.obj).getObj());
                // select the device
                for (GroupDeviceBean groupDeviceBean : deviceBeans) {
                    // Pre-checks the device the screen was opened from; in mode 2 devId is null,
                    // so nothing is pre-checked here.
                    if (groupDeviceBean.getDeviceBean().getDevId().equals(devId)) {
                        groupDeviceBean.setChecked(true);
                    }
                }
                showDevices(deviceBeans);
                break;

            // loading devices failed
            case 1:
                ToastHelper.showShortText(activity, ((Result) msg.obj).getError());
                break;

            // group created
            case 4:
                ToastHelper.showShortText(activity, activity.getString(R.string.success));
                view.finishActivity();
                EventSender.closeBeforeActivity();
                EventSender.sendJumpToGroupPage((Long) msg.obj);
                break;

            // creating the group failed
            case 3:
                ToastHelper.showShortText(activity, ((Result) msg.obj).getError());
                break;
            // group devices updated
            case 6:
                ToastHelper.showShortText(activity, activity.getString(R.string.success));
                view.finishActivity();
                break;
            // updating the group devices failed
            case 5:
                ToastHelper.showShortText(activity, ((Result) msg.obj).getError());
                break;
        }
        // The base handler still runs for every message, and its result is returned.
        return super.handleMessage(msg);
    }

    private void showDevices(ArrayList<GroupDeviceBean> deviceBeans) {
        view.updateDeviceList(deviceBeans);
        view.loadFinish();
    }

    // check or uncheck
    public void toggleChecked(GroupDeviceBean groupDeviceBean) {
        // Flips the flag on the shared bean and asks the view to redraw rather than rebuilding the
        // list.
        groupDeviceBean.setChecked(!groupDeviceBean.isChecked());
        view.refreshList();
    }

    /**
     * Returns true for every id, but only the done action has an effect.
     */
    public boolean onActionSelected(int id) {
        if (id == R.id.action_done) {
            confirmSelection();
        }
        return true;
    }


    private void confirmSelection() {
        List<String> devIds = getSelectedDeviceIds();
        // With nothing checked the user gets a toast and no request is sent.
        if (devIds == null || devIds.size() < 1) {
            ToastHelper.showLong(activity, R.string.group_add_no_devices_selected);
            return;
        }
        // 创建分组或更新分组设备
        submitSelection(devIds);
    }

    private void submitSelection(final List<String> devIds) {
        // mode is always 1 or 2 once the constructor has run.
        if (mode == 1) {
            createGroupWithDialog(devIds);
        } else if (mode == 2) {
            updateGroupRelations(devIds);
        }
    }

    private void updateGroupRelations(List<String> devIds) {
        if (tuyaGroup != null) {
            tuyaGroup.updateGroupRelations(
                    devIds,
                    new IControlCallback() {

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            mHandler.sendMessage(MessageUtil.getCallFailMessage(5, errorCode, errorMessage));

                        }

                        @Override
                        public void onSuccess() {
                            mHandler.sendEmptyMessage(6);
                        }
                    }
            );
        }
    }

    private void createGroupWithDialog(final List<String> devIds) {
        // The suggested name is built from the first checked device's name, or from "" if none is
        // checked.
        final String defaultTitle = getFirstCheckedName();
        DialogUtil.showInputDialog(
                activity,
                activity.getString(R.string.group_rename_dialog_title),
                activity.getString(R.string.group_add_default_name, defaultTitle),
                true,
                new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String s) {
                        // An empty name only shows a toast and creates nothing.
                        if (TextUtils.isEmpty(s)) {
                            ToastHelper.showLong(activity, R.string.group_add_name_empty);
                        } else {
                            createGroup(s, devIds);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }
        );
    }

    /**
     * Uses the product id from the launch intent; success posts message 4 with the new group id
     * and failure posts 3.
     */
    private void createGroup(String title, List<String> devIds) {
        TuyaGroup.getGroupInstance().createNewGroup(
                productId,
                title,
                devIds,
                new ICreateGroupCallback() {

                    @Override
                    public void onSuccess(long l) {
                        mHandler.sendMessage(MessageUtil.getMessage(4, l));

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        mHandler.sendMessage(MessageUtil.getCallFailMessage(3, errorCode, errorMessage));
                    }
                }
        );
    }

    /**
     * Ids keep the order of the view's list.
     */
    private List<String> getSelectedDeviceIds() {
        List<String> devIds = new ArrayList<>();
        List<GroupDeviceBean> deviceBeans = view.getDeviceList();
        for (GroupDeviceBean groupDeviceBean : deviceBeans) {
            if (groupDeviceBean.isChecked()) {
                devIds.add(groupDeviceBean.getDeviceBean().getDevId());
            }
        }
        return devIds;
    }

    private String getFirstCheckedName() {
        String title = "";
        List<GroupDeviceBean> deviceBeans = view.getDeviceList();
        for (GroupDeviceBean groupDeviceBean : deviceBeans) {
            if (groupDeviceBean.isChecked()) {
                title = groupDeviceBean.getDeviceBean().getName();
                break;
            }
        }
        return title;
    }
}
