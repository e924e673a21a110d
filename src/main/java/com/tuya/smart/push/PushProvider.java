/*
 * Routes named actions to push-registration and analytics calls. invokeAction switches on the
 * action name. The first five cases drive push setup and registration through PushHelper and
 * PushAgent. The rest forward lifecycle, page, event and error reports to MobclickAgent, using
 * values read from ActionParams. Unrecognised names reach the default branch and do nothing.
 * getKey supplies the fixed string that identifies this provider.
 */
package com.tuya.smart.push;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

import unnamed.ActionParams;
import unnamed.ActionProvider;
import unnamed.PushHelper;

public class PushProvider extends ActionProvider {

    @Override
    public void invokeAction(ActionParams actionParams) {
        // The name is logged before dispatch, so every call, including unrecognised actions,
        // leaves a debug line.
        L.d("PushProvider", actionParams.getActionName());
        switch (actionParams.getActionName()) {
            case "afterLoginBind":
                PushHelper.getInstance().refreshRegistration();
                break;
            case "unRegister":
                PushHelper.getInstance().unregister();
                break;
            case "initPush":
                PushHelper.getInstance().init();
                break;
            case "initUmeng":
                PushHelper.getInstance().initUmeng2();
                break;
            case "onAppStart":
                PushAgent.getInstance(actionParams.getContext()).onAppStart();
                break;
            case "resume":
                // Unlike onPause and exit, resume reads its Context from the "context" param
                // rather than from getContext(), so callers must supply it there.
                Context context = (Context) actionParams.getParam("context");
                MobclickAgent.onResume(context);
                break;
            case "onPageStart":
                String pageName = (String) actionParams.getParam("pageName");
                MobclickAgent.onPageStart(pageName);
                break;
            case "onPause":
                MobclickAgent.onPause(actionParams.getContext());
                break;
            case "onPageEnd":
                MobclickAgent.onPageEnd((String) actionParams.getParam("pageName"));
                break;
            case "exit":
                MobclickAgent.onKillProcess(actionParams.getContext());
                break;
            case "event_context":
                MobclickAgent.onEvent(actionParams.getContext(), (String) actionParams.getParam("event"));
                break;
            case "event_context_param":
                // Params are read by key ("event", "param", "value", "throwable", "error") and
                // cast directly. A value of another type under those keys throws
                // ClassCastException out of invokeAction.
                MobclickAgent.onEvent(actionParams.getContext(), (String) actionParams.getParam("event"), (Map<String, String>) actionParams.getParam("param"));
                break;
            case "event_context_param_value":
                MobclickAgent.onEventValue(actionParams.getContext(), (String) actionParams.getParam("event"), (Map<String, String>) actionParams.getParam("param"), (Integer) actionParams.getParam("value"));
                break;
            case "error_throwable":
                MobclickAgent.reportError(actionParams.getContext(), (Throwable) actionParams.getParam("throwable"));
                break;
            case "error_string":
                MobclickAgent.reportError(actionParams.getContext(), (String) actionParams.getParam("error"));
                break;
            default:
                break;
        }
    }

    /**
     * Fixed identifier for this provider, matching the tag used in its debug log.
     */
    @Override
    public String getKey() {
        return "PushProvider";
    }
}
