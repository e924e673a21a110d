// Stand-in for the Umeng push SDK (not served by any registry): not the real service.
package com.umeng.message;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.entity.UMessage;

/** Reports what became of a message to the push statistics. */
public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    /** The answer to an alias change: whether it was made, and a message. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Only records locally; the Umeng SDK reports clicks to its servers.
     */
    public void trackMsgClick(UMessage message) {
        MobclickAgent.record("msg_click", message.msg_id);
    }
}
