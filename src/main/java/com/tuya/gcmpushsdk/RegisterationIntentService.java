/*
 * Runs the GCM registration on the IntentService worker thread: it reads the sender id from the
 * start intent, asks InstanceID for a token, saves it through GcmTokenStore and then reports the
 * token to GcmManager.
 */
package com.tuya.gcmpushsdk;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import unnamed.GcmManager;
import unnamed.GcmTokenStore;

/**
 * Google Push 实际的注册服务
 *
 */
public class RegisterationIntentService extends IntentService {

    public static final String TAG = "RegisterationIntentService";

    protected String token = "";

    String senderId = "";

    public RegisterationIntentService() {
        super("RegisterationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception from the lookup or the saving is swallowed, so listeners are still
        // notified; if getToken failed, token keeps its previous value.
        try {
            //实际的注册逻辑
            senderId = intent.getStringExtra("senderId");
            InstanceID instanceID = InstanceID.getInstance(this);
                token = instanceID.getToken(senderId, "GCM", null);
            //保存到本地
            GcmTokenStore.init(this);
            // init must run before saveToken, because the store needs a Context.
            GcmTokenStore.saveToken(token);
        } catch (Exception e) {
        }
        //告知给监听者注册信息结果
        GcmManager.getInstance().notifyToken(token);
    }
}
