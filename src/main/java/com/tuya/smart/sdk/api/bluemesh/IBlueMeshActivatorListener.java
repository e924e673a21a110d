/*
 * onStep's second argument is typed Object though named devId, so a listener must check the step
 * before casting it.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

/**
 * What a mesh gateway's activation reports: the gateway that joined the account, a failure, and
 * the steps on the way.
 */
public interface IBlueMeshActivatorListener {
    void onSuccess(BlueMeshSubDevBean blueMeshSubDevBean);

    void onFailure(String errorCode, String errorMsg);

    void onStep(String step, Object devId);
}
