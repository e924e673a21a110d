/*
 * Turns each sharing call into a cloud request through one private send helper, which names the
 * API, lists the post fields as alternating key and value, and maps the answer to the caller's
 * callback. Calls that only succeed or fail use the IResultCallback overload, which ignores the
 * answer's body. The user list calls take the body as a JSON string and parse it into
 * DevShareUserBean objects.
 */
package com.tuya.smart.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.api.IGetUserShareInfoCallback;
import com.tuya.smart.sdk.api.IQueryGroupShareUserListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;
import com.tuya.smart.sdk.bean.UserShareInfoBean;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The SDK's sharing part, through the cloud: a share relation joins the account that shares to a
 * member; it holds devices and groups, a nickname on each side and whether new devices are shared
 * too. Each call answers on the main thread.
 */
public class TuyaDeviceShare {
    private static final TuyaDeviceShare INSTANCE = new TuyaDeviceShare();
    /**
     * One Business instance serves every request made by the singleton.
     */
    private final Business business = new Business();

    public static TuyaDeviceShare getInstance() {
        return INSTANCE;
    }

    /** A share I sent: its member and my devices, each marked shared or not. */
    public void getUserShareInfo(long relationId, IGetUserShareInfoCallback callback) {
        // The body is parsed into a UserShareInfoBean and handed to onSuccess; a failure gets the
        // error code and message.
        send("tuya.m.sharing.relation.get", UserShareInfoBean.class, callback::onSuccess, callback::onError,
                "relationId", relationId);
    }

    /** A share I received: the devices shared with me. */
    public void getReceivedShareInfo(long relationId, IGetReceivedShareInfoCallback callback) {
        send("tuya.m.sharing.received.get", UserReceivedShareInfoBean.class, callback::onSuccess, callback::onError,
                "relationId", relationId);
    }

    public void addDevShare(String devId, long relationId, IResultCallback callback) {
        send("tuya.m.sharing.dev.add", callback, "devId", devId, "relationId", relationId);
    }

    public void removeDevShare(String devId, long relationId, IResultCallback callback) {
        send("tuya.m.sharing.dev.remove", callback, "devId", devId, "relationId", relationId);
    }

    public void addGroupShare(long groupId, long relationId, IResultCallback callback) {
        send("tuya.m.sharing.group.add", callback, "groupId", groupId, "relationId", relationId);
    }

    public void removeGroupShare(long groupId, long relationId, IResultCallback callback) {
        send("tuya.m.sharing.group.remove", callback, "groupId", groupId, "relationId", relationId);
    }

    /** Renames the member of a share I sent. */
    public void renameShareNickname(long relationId, String name, IResultCallback callback) {
        send("tuya.m.sharing.relation.rename", callback, "relationId", relationId, "name", name);
    }

    /** Renames the owner of a share I received, as I see them. */
    public void renameReceivedShareNickname(long relationId, String name, IResultCallback callback) {
        send("tuya.m.sharing.received.rename", callback, "relationId", relationId, "name", name);
    }

    /** Shares a group with the account of a phone number. */
    public void addShareUserForGroup(String countryCode, String mobile, long groupId, IResultCallback callback) {
        send("tuya.m.sharing.group.member.add", callback, "countryCode", countryCode, "mobile", mobile,
                "groupId", groupId);
    }

    public void queryGroupShareUserList(long groupId, IQueryGroupShareUserListCallback callback) {
        // The body is requested as a String so that fastjson can parse it into a list of
        // DevShareUserBean.
        send("tuya.m.sharing.group.users", String.class,
                result -> callback.onSuccess(JSON.parseArray(result, DevShareUserBean.class)), callback::onError,
                "groupId", groupId);
    }

    public void queryDevShareUserList(String devId, IQueryGroupShareUserListCallback callback) {
        send("tuya.m.sharing.dev.users", String.class,
                result -> callback.onSuccess(JSON.parseArray(result, DevShareUserBean.class)), callback::onError,
                "devId", devId);
    }

    /** Whether devices I add later are shared with this member too. */
    public void setShareFuture(long relationId, boolean shareFuture, IResultCallback callback) {
        // The flag is sent under the field name autoSharing.
        send("tuya.m.sharing.future.set", callback, "relationId", relationId, "autoSharing", shareFuture);
    }

    private void send(String api, IResultCallback callback, Object... postData) {
        // The Boolean body is read but not passed on, so any successful answer calls onSuccess().
        send(api, Boolean.class, ok -> callback.onSuccess(), callback::onError, postData);
    }

    private <T> void send(String api, Class<T> type, final Consumer<T> success, final BiConsumer<String, String> error,
                          Object... postData) {
        // Every sharing API is called at version 1.0.
        ApiParams params = new ApiParams(api, "1.0");
        // Marks the request as needing the user's session.
        params.setSessionRequire(true);
        // Reads postData as pairs. For example, ("devId", "d1", "relationId", 7L) becomes devId=d1
        // and relationId=7. An odd count throws ArrayIndexOutOfBoundsException, and a non-String
        // key throws ClassCastException, before anything is sent.
        for (int i = 0; i < postData.length; i += 2) {
            params.putPostData((String) postData[i], postData[i + 1]);
        }
        business.asyncRequest(params, type, new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                // The caller gets only the error code and message; the result is dropped.
                error.accept(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                // Hands the parsed body, typed as requested, to the success action.
                success.accept(result);
            }
        });
    }
}
