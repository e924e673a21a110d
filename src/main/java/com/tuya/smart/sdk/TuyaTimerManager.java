/*
 * Sends timer requests for a named task on a device to the cloud, one request per method, all
 * built alike. params fills in the API name, version 1.0, the session requirement, taskName and
 * devId, and each method then adds its own post fields. The read request parses the JSON answer
 * into a TimerTask. The four write requests ignore the Boolean answer and go through status, which
 * turns the response into the plain onSuccess or onError of an IResultStatusCallback. Callbacks
 * are called without null checks, so every method needs a non-null callback.
 */
package com.tuya.smart.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.TimerTask;

/**
 * The timers of a device's named tasks, in the cloud. instruct is the JSON list of what a timer
 * sends: [{"time": "HH:mm", "dps": {...}}].
 */
public class TuyaTimerManager extends Business {

    public void getTimerWithTask(String taskName, String devId, final IGetTimerWithTaskCallback callback) {
        ApiParams params = params("tuya.m.timer.task.get", taskName, devId);
        asyncRequest(params, JSONObject.class, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // The whole JSON answer is mapped onto a TimerTask with fastjson's toJavaObject
                // before the callback sees it.
                callback.onSuccess(result.toJavaObject(TimerTask.class));
            }
        });
    }

    /**
     * loops and instruct go to the cloud as given, with no checks here; instruct follows the list
     * form above, for example [{"time": "07:30", "dps": {...}}].
     */
    public void addTimer(String taskName, String devId, String loops, String instruct, IResultStatusCallback callback) {
        ApiParams params = params("tuya.m.timer.task.add", taskName, devId);
        params.putPostData("loops", loops);
        params.putPostData("instruct", instruct);
        asyncRequest(params, Boolean.class, status(callback));
    }

    /** Changes a timer's days and what it sends. */
    public void updateTimerStatus(String taskName, String devId, String timerId, String loops, String instruct,
                                  IResultStatusCallback callback) {
        ApiParams params = params("tuya.m.timer.task.update", taskName, devId);
        // Both loops and instruct are always sent along with the timerId, so neither is optional
        // when changing only one of them.
        params.putPostData("timerId", timerId);
        params.putPostData("loops", loops);
        params.putPostData("instruct", instruct);
        asyncRequest(params, Boolean.class, status(callback));
    }

    public void removeTimer(String taskName, String devId, String timerId, IResultStatusCallback callback) {
        ApiParams params = params("tuya.m.timer.task.remove", taskName, devId);
        params.putPostData("timerId", timerId);
        asyncRequest(params, Boolean.class, status(callback));
    }

    /** Switches a timer on or off. */
    public void operateTimer(String taskName, String devId, String timerId, boolean on, IResultStatusCallback callback) {
        ApiParams params = params("tuya.m.timer.task.status", taskName, devId);
        params.putPostData("timerId", timerId);
        // The flag travels as a number: true is sent as 1, false as 0.
        params.putPostData("status", on ? 1 : 0);
        asyncRequest(params, Boolean.class, status(callback));
    }

    /**
     * Shared first half of every request, so all five calls are keyed the same way by taskName and
     * devId.
     */
    private static ApiParams params(String api, String taskName, String devId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("taskName", taskName);
        params.putPostData("devId", devId);
        return params;
    }

    /**
     * The Boolean result is ignored; the callback learns only success, or the error code and
     * message from the response.
     */
    private static ResultListener<Boolean> status(final IResultStatusCallback callback) {
        return new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                callback.onSuccess();
            }
        };
    }
}
