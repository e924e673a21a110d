/*
 * Receives each GCM downstream message, wraps the sender id and data bundle in a PushMessage, and
 * hands it to the GcmManager singleton, which passes it on to registered listeners.
 */
package com.tuya.gcmpushsdk;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.HashMap;

import unnamed.GcmManager;
import unnamed.PushMessage;

/**
 * 接收GCM的push消息,并分发到注册哥监听者身上
 *
 */
public class MyGcmListenerService extends GcmListenerService {

    public static final String TAG = "MyGcmListenerService";

    public static HashMap<String,Long> pushTimeMap = new HashMap<>();

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d(TAG, "GCM message received" + data.toString());
        // One PushMessage is built per delivery, so listeners always get the sender together with
        // its own bundle.
        PushMessage push = new PushMessage(from, data);
        GcmManager.getInstance().notifyPush(push);
    }
}
