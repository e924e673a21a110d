/*
 * Receives push message bodies, parses their custom payload into a PushBean and hands each
 * accepted bean to NotifyDispatcher, then records a click with UTrack. A static map from device id
 * to last accepted push time suppresses repeats for the same device within 60 seconds. Any
 * exception during parsing or dispatch is logged and swallowed.
 */
package com.tuya.smart.push.notify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.app.StencilApp;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.NotifyDispatcher;
import unnamed.PushBean;
import unnamed.PushUtil;

public class TuyaNotifyService extends UmengMessageService {

    private static final String PUSH_UPDATE = "update";
    /**
     * This map is shared by every call in the process. Nothing here removes entries, so it keeps
     * one timestamp per device id seen.
     */
    private static HashMap<String, Long> pushTimeMap = new HashMap<>();
    private static final String TAG = "TuyaNotifyService";

    @Override
    public void onMessage(Context context, Intent intent) {

        try {
            String message = intent.getStringExtra("body");
            L.d(TAG, "onMessage:" + message);
            UMessage msg = new UMessage(new JSONObject(message));
            UmLog.d(TAG, "message=" + message);
            UmLog.d(TAG, "custom=" + msg.custom);
            UmLog.d(TAG, "title=" + msg.title);
            UmLog.d(TAG, "text=" + msg.text);
            PushBean bean = PushUtil.parseMessage(msg.custom);
            // Beans without a device id skip throttling and are dispatched every time.
            if (bean != null && bean.getDevId() != null && !TextUtils.isEmpty(bean.getDevId())) {
                String devId = bean.getDevId();
                Long currentTime = System.currentTimeMillis();
                pushTimeMap.toString();
                // drop repeated pushes for the same device within one minute
                if (pushTimeMap.containsKey(devId)) {
                    Long times = pushTimeMap.get(devId);
                    // Example: after a push accepted at 10000 ms, one at 50000 ms is dropped
                    // (40000 < 60000). One at 75000 ms is accepted.
                    if (currentTime - times < 60000) {
                        return;
                    }
                }
                // Only accepted pushes update the timestamp, so a run of dropped pushes cannot
                // stretch the window.
                pushTimeMap.put(devId, currentTime);
            }
            if (bean != null) {
                // Dispatch uses the application context from StencilApp, not the context passed to
                // onMessage.
                new NotifyDispatcher(StencilApp.context).dispatch(bean);
                UTrack.getInstance(StencilApp.context).trackMsgClick(msg);
            }
        } catch (Exception e) {
            L.e("TuyaNotifyService", e.toString());
        }
    }
}
