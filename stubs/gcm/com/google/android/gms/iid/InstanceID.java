// Stand-in for Google's instance id (play-services-gcm, not served): not the real service.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.UUID;

/** The app's instance id: a GCM token for a sender, kept until the instance id is deleted. */
public class InstanceID {
    private static InstanceID instance;
    private final Context app;
    private String token;

    private InstanceID(Context app) {
        this.app = app;
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized String getToken(String senderId, String scope, Bundle extras) throws IOException {
        if (senderId == null || senderId.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        // One token for the instance, whatever the sender or scope; the library keeps a token for
        // each sender and scope.
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            GoogleCloudMessaging.addToken(token, app, senderId);
        }
        return token;
    }

    /** Deletes the instance id: its token no longer receives messages. */
    public synchronized void deleteInstanceID() throws IOException {
        if (token != null) {
            GoogleCloudMessaging.removeToken(token);
            token = null;
        }
    }
}
