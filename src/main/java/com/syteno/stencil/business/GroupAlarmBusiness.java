/*
 * Wraps three group-timer calls, each a session-bound request keyed by groupId and handed to the
 * inherited async methods. The list call goes through asyncArrayList, so its reply is read as a
 * list of AlarmTimerBean. Add and update read a single Integer or a Boolean.
 */
package com.syteno.stencil.business;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * A group's timers in the cloud: list, add (answered with the new timer's id) and update. They are
 * removed and switched by id like a device's (GwBusiness).
 */
public class GroupAlarmBusiness extends Business {

    /**
     * The reply is read as a list of AlarmTimerBean for this group.
     */
    public void getGroupAlarmTimerList(long groupId, ResultListener<ArrayList<AlarmTimerBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.group.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        asyncArrayList(params, AlarmTimerBean.class, listener);
    }

    /**
     * The whole timer bean goes in as one post value next to groupId, and the Integer that comes
     * back is the new timer's id.
     */
    public void addAlarmTimer(long groupId, AlarmTimerBean timer, ResultListener<Integer> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.group.add", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("timer", timer);
        asyncRequest(params, Integer.class, listener);
    }

    /**
     * Sends the same groupId and timer pair as addAlarmTimer under the update API, and reads the
     * reply as a Boolean.
     */
    public void updateAlarmTimer(long groupId, AlarmTimerBean timer, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.group.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("timer", timer);
        asyncRequest(params, Boolean.class, listener);
    }
}
