// Stand-in for the Umeng push SDK (not served by any registry): not the real service.
package com.umeng.message;

/** The answer to PushAgent.register: the device token, or why there is none. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMsg);
}
