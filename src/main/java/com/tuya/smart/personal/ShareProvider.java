/*
 * Launches SharedDevsStatusActivity when the router delivers addShare, copying what that screen
 * reads from a SharedDeviceStatusBean into Intent extras. invokeAction does not call the
 * superclass, so every other action name is dropped without effect.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.personal.base.activity.share.DevShareEditActivity;
import com.tuya.smart.personal.base.activity.share.DevSharedMemberAddActivity;
import com.tuya.smart.personal.base.activity.share.ShareListActivity;
import com.tuya.smart.personal.base.activity.share.SharedDevsStatusActivity;
import com.tuya.smart.personal.base.activity.share.UserShareEditActivity;
import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;

import unnamed.ActionParams;
import unnamed.ActionProvider;

/**
 * Registers sharing with the router under the key "ShareProvider": the routes friend (the shares
 * sent and received), dev_share_edit (the members of one device) and dev_shared_member_add (share
 * devices with a member by phone), and the action addShare, which opens the share-status page for
 * the SharedDeviceStatusBean in "shareddevicemodel".
 */
public class ShareProvider extends ActionProvider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("friend", ShareListActivity.class);
        addActivityRouter("dev_share_edit", DevShareEditActivity.class);
        addActivityRouter("dev_shared_member_add", DevSharedMemberAddActivity.class);
    }

    @Override
    public String getKey() {
        return "ShareProvider";
    }

    @Override
    public void invokeAction(ActionParams params) {
        if ("addShare".equals(params.getActionName())) {
            // The param must be a non-null SharedDeviceStatusBean. The whole bean goes in as a
            // fastjson string, and pageId, the keep-previous-screen flag, relation id and receiver
            // name also go in as separate extras.
            SharedDeviceStatusBean bean = (SharedDeviceStatusBean) params.getParam("shareddevicemodel");
            Context context = params.getContext();
            Intent intent = new Intent(context, SharedDevsStatusActivity.class);
            intent.putExtra("SharedDeviceStatusBean", JSON.toJSONString(bean));
            intent.putExtra("pageId", bean.getPageId());
            intent.putExtra("not finish before activity", bean.isNotFinishBeforeActivity());
            intent.putExtra(UserShareEditActivity.INTENT_RELATION_ID, bean.getId());
            intent.putExtra(UserShareEditActivity.INTENT_RECEIVER_NAME, bean.getReceiverName());
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that is not an Activity, such as the application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
