/*
 * Callback contract for receiving a single incoming push message.
 */
package com.tuya.gcmpushsdk;

import unnamed.PushMessage;

public interface IPushListener {
    void onPushMessage(PushMessage pushMessage);
}
