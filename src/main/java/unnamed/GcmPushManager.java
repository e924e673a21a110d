/*
 * Connects the GCM push channel to the app. initPush registers with GcmManager and sends each
 * non-empty token to the server through ClientBusiness. Each incoming bundle is copied into JSON,
 * its "link" string is parsed by PushUtil into a PushBean, and the bean goes to NotifyDispatcher.
 * Repeat pushes for the same device within a minute are dropped, using the static pushTimeMap of
 * MyGcmListenerService. stopPush deletes the token.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.gcmpushsdk.IPushListener;
import com.tuya.gcmpushsdk.ITokenListener;
import com.tuya.gcmpushsdk.MyGcmListenerService;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.business.ClientBusiness;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GCM Channel
 */

public class GcmPushManager {

    public static void initPush() {
        GcmManager.getInstance().register(StencilApp.context);
        GcmManager.getInstance().setTokenListener(new ITokenListener() {
            @Override
            public void onTokenReceived(String s) {
                L.d("PushManager", "token--->" + s);
                if (!TextUtils.isEmpty(s)) {
                    ClientBusiness business = new ClientBusiness();
                    // The language flag is 1 when TyCommonUtil reports Chinese and 0 otherwise.
                    // This path passes the token first, null third and the channel "gcm".
                    business.registerDevice(s, TyCommonUtil.isZh(StencilApp.context) ? 1 : 0, null, "gcm");
                }
            }
        });
        GcmManager.getInstance().setPushListener(new IPushListener() {
            @Override
            public void onPushMessage(PushMessage push) {
                JSONObject jsonObject = bundleToJson(push.getBundle());
                try {
                    // getString throws JSONException when the bundle had no "link" key; the catch
                    // below logs it and nothing is dispatched.
                    String str = jsonObject.getString("link");
                    PushBean pushBean = PushUtil.parseMessage(str);
                    if (pushBean == null) {
                        return;
                    }
                    if (pushBean.getDevId() != null && !TextUtils.isEmpty(pushBean.getDevId())) {
                        String devId = pushBean.getDevId();
                        HashMap<String, Long> timeMap = MyGcmListenerService.pushTimeMap;
                        Long curPushTime = System.currentTimeMillis();
                        // The stored time changes only when a push passes, so dropped pushes do
                        // not extend the window. For example, a push at 0 ms is dispatched, one at
                        // 30000 ms is dropped, and one at 70000 ms is dispatched and becomes the
                        // new mark.
                        if (timeMap.containsKey(devId) && ((curPushTime - timeMap.get(devId)) < 60 * 1000)) {
                            return;
                        } else {
                            timeMap.put(devId, curPushTime);
                        }
                    }
                    //内部处理
                    NotifyDispatcher notifyDispatcher = new NotifyDispatcher(StencilApp.context);
                    notifyDispatcher.dispatch(pushBean);
                } catch (JSONException e) {
                    L.e("PushManager", e.toString());
                }
            }
        });
    }

    public static void stopPush() {
        GcmManager.getInstance().deleteToken(StencilApp.context);
    }

    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                // A value that put rejects is logged and skipped, and the other keys are still
                // copied.
                json.put(key, bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

}
