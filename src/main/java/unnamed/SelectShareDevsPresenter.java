/*
 * Prepares device sharing. loadDevices lists the user's own devices and groups as unselected
 * ShareDevsFacadeBean rows, the view toggles rows through setDevOpen, and shareSelected splits the
 * toggled rows into device ids and group ids and opens SelectSharedMemberAddActivity with them.
 * The presenter registers for events in its constructor and unregisters in onDestroy, passing each
 * ShareNewEvent flag to the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.share.SelectSharedMemberAddActivity;
import com.tuya.smart.personal.base.activity.share.ShareSettingActivity;
import com.tuya.smart.personal.base.view.share.ISelectShareDevsView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.event.ShareNewEvent;
import com.syteno.stencil.event.type.ShareNewEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectShareDevsPresenter extends BasePresenter implements ShareNewEvent {
    protected final Context context;
    protected final ISelectShareDevsView view;

    public SelectShareDevsPresenter(Context context, ISelectShareDevsView iSelectShareDevsView) {
        this.context = context;
        this.view = iSelectShareDevsView;
        // Registered from construction, so onEvent can update the view until onDestroy
        // unregisters.
        initEventBus();
    }



    /**
     * 选择分享的家人
     */
    public void startSelectMember(List<String> devIds, List<Long> groupIds, boolean share) {
        Intent intent = new Intent(context, SelectSharedMemberAddActivity.class);
        intent.putExtra("intent_devids", devIds.toArray(new String[]{}));
        // Intent extras take primitive arrays, so the Long list is unboxed: [5L, 9L] becomes
        // long[]{5, 9}.
        long[] groupIdsArray = new long[groupIds.size()];
        int i = 0;
        for (Long groupId : groupIds) {
            groupIdsArray[i++] = groupId;
        }
        intent.putExtra("intent_groupids", groupIdsArray);
        intent.putExtra("intent_share_future", share);
        // Marks the member screen as started in add mode.
        intent.putExtra(SelectSharedMemberAddActivity.INTENT_SELECT_ADD, true);
        ActivityUtils.startActivity((Activity) context, intent, 0, true);
    }

    public void loadDevices() {
        List<ShareDevsFacadeBean> mList = new ArrayList<>();
        List<GroupBean> groupList = TuyaUser.getDeviceInstance().getGroupList();
        List<DeviceBean> devList = TuyaUser.getDeviceInstance().getDevList();
        // A null device list gives no device rows; groups are still added.
        if (devList != null) {
            for (DeviceBean deviceBean : devList) {
                // Devices shared to this user are left out, and each row starts unselected.
                if (!deviceBean.getIsShare()) {//不是分享设备
                    ShareDevsFacadeBean devsFacadeBean = new ShareDevsFacadeBean();
                    devsFacadeBean.setName(deviceBean.getName());
                    devsFacadeBean.setIconUrl(deviceBean.getIconUrl());
                    devsFacadeBean.setOpen(false);
                    devsFacadeBean.setId(String.valueOf(deviceBean.getDevId()));
                    mList.add(devsFacadeBean);
                }
            }
        }
        // Groups shared to this user are left out too; a group's id is kept as a string.
        for (GroupBean groupBean : groupList) {
            if (!groupBean.isShare()) {
                ShareDevsFacadeBean devsFacadeBean = new ShareDevsFacadeBean();
                devsFacadeBean.setName(groupBean.getName());
                devsFacadeBean.setIconUrl(groupBean.getIconUrl());
                devsFacadeBean.setGroup(true);
                devsFacadeBean.setId(String.valueOf(groupBean.getId()));
                mList.add(devsFacadeBean);
            }
        }
        view.updateShareDevsList(mList);
    }


    public void openShareSetting(boolean shareNew) {
        Intent intent = new Intent(context, ShareSettingActivity.class);
        intent.putExtra(ShareSettingActivity.INTENT_SHARE_NEW_SHARE, shareNew);
        // Whether this is a new share is passed on as an intent extra.
        ActivityUtils.startActivity((Activity) context, intent, 0, false);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    public void shareSelected(List<ShareDevsFacadeBean> data, boolean mShareFuture) {
        // Only toggled rows are collected, split by isGroup.
        List<Long> groupList = new ArrayList<>();
        List<String> devList = new ArrayList<>();
        for (ShareDevsFacadeBean bean : data) {
            if (bean.isOpen()) {
                if (bean.isGroup()) {
                    // Parses back the string id loadDevices stored: "12" becomes 12L.
                    groupList.add(Long.valueOf(bean.getId()));// GROUP ID
                } else {
                    devList.add(bean.getId());//DEVICE ID
                }
            }
        }
        startSelectMember(devList, groupList, mShareFuture);
    }

    public void setDevOpen(ShareDevsFacadeBean bean, boolean isChecked) {
        // Only changes the bean; the view is not refreshed here.
        bean.setOpen(isChecked);

    }

    public boolean hasOpenDevs(List<ShareDevsFacadeBean> data) {
        // Counts the toggled rows; an empty list gives 0 and so false.
        int count = 0;
        for (ShareDevsFacadeBean devsFacadeBean : data) {
            if (devsFacadeBean.isOpen()) {
                count++;
            }
        }
        L.d("SelectShareDevsPresenter", "count---" + count);
        return count > 0;
    }

    @Override
    public void onEvent(ShareNewEventModel shareNewEventModel) {
        // Passes the event's share-new flag straight to the view.
        view.setShareNew(shareNewEventModel.isShareNew());
    }
}
