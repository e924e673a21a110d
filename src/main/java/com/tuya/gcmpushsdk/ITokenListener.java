/*
 * Treat an empty token as none rather than as a usable value.
 */
package com.tuya.gcmpushsdk;

/**
 * Told the GCM token once the registration service has it ("" when GCM gave none).
 */
public interface ITokenListener {
    void onTokenReceived(String token);
}
