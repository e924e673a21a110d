/*
 * Process-wide singleton for GCM state. init stores the messaging instance and sender id, and
 * register starts the registration service with that sender id. The notify methods forward
 * incoming pushes and tokens to whichever listener was set last. init must run before register,
 * otherwise the service receives a null sender id.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.tuya.gcmpushsdk.IPushListener;
import com.tuya.gcmpushsdk.ITokenListener;
import com.tuya.gcmpushsdk.RegisterationIntentService;

import java.io.IOException;

public class GcmManager {

    public GoogleCloudMessaging gcm;
    protected String senderId;
    private static GcmManager instance = null;

    private IPushListener pushListener;
    private ITokenListener tokenListener;

    private GcmManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized GcmManager getInstance() {
        if (instance == null) {
            instance = new GcmManager();
        }
        return instance;
    }

    public void init(Context context, String senderId) {
        gcm = GoogleCloudMessaging.getInstance(context);
        this.senderId = senderId;
    }

    public void register(Context context) {
        Intent intent = new Intent(context, RegisterationIntentService.class);
        intent.putExtra("senderId", senderId);
        context.startService(intent);
    }

    public void deleteToken(Context context) {
        InstanceID instanceID = InstanceID.getInstance(context);
        try {
            // Deleting the instance ID can fail with an IOException, which is only printed.
            instanceID.deleteInstanceID();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setTokenListener(ITokenListener l) {
        tokenListener = l;
    }

    public void setPushListener(IPushListener l) {
        pushListener = l;
    }

    public void notifyPush(PushMessage msg) {
        // With no push listener set, the message is dropped.
        if (pushListener != null) {
            pushListener.onPushMessage(msg);
        }
    }

    public void notifyToken(String token) {
        // The token is logged before it is forwarded, even when no listener is set.
        Log.d("GcmManager", "token-->" + token);
        if (tokenListener != null) {
            tokenListener.onTokenReceived(token);
        }
    }
}
