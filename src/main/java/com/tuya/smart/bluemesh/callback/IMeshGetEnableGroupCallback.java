/*
 * The free address is delivered as a String, localId, and not as a number; a failure carries only
 * a message.
 */
package com.tuya.smart.bluemesh.callback;

/**
 * Result of looking for a free group address in a mesh: onSuccess(the address) or onError(why there
 * is none).
 */
public interface IMeshGetEnableGroupCallback {
    void onSuccess(String localId);

    void onError(String error);
}
