package com.tuya.smart.bluemesh.callback;

/**
 * Result of looking for a free group address in a mesh: a(the address) or b(why there is none).
 */
public interface IMeshGetEnableGroupCallback {
    void a(String localId);

    void b(String error);
}
