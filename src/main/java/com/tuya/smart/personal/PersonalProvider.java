/*
 * Plugs the personal-centre screens into the ActionProvider router. loadActivityRouter maps route
 * names to activities, getInstance builds objects on request, and the two invoke methods dispatch
 * named actions, passing unknown names to the superclass. Callers pick this provider by getKey and
 * the action by ActionParams.getActionName, so every string here is part of a contract with those
 * callers and must change on both sides together.
 */
package com.tuya.smart.personal;

import android.app.Activity;

import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.ShowLogActivity;
import com.tuya.smart.personal.base.activity.TasteCenterActivity;
import com.tuya.smart.personal.base.activity.message.MessageActivity;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;

import unnamed.ActionParams;
import unnamed.ActionProvider;
import unnamed.ActionResponse;
import unnamed.AppEventSender;
import unnamed.GesturePasswordUtil;
import unnamed.GuideScoreDialogService;
import unnamed.GuideScoreUtil;
import unnamed.IntegrationUrls;

/**
 * Registers the personal part with the router under the key "PersonalProvider": its screens'
 * routes, home's personal tab (newPersonalFragmentIntance) and the actions the app sends to it.
 */
public class PersonalProvider extends ActionProvider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("helpAndFeedBack", FeedbackActivity.class);
        addActivityRouter("about", AboutActivity.class);
        addActivityRouter("messageCenter", MessageActivity.class);
        // gesture_guide and change_gesture both open GesturePasswordActivity.
        addActivityRouter("gesture_guide", GesturePasswordActivity.class);
        addActivityRouter("change_gesture", GesturePasswordActivity.class);
        addActivityRouter("experience", TasteCenterActivity.class);
        addActivityRouter("show_log", ShowLogActivity.class);
    }

    @Override
    public String getKey() {
        return "PersonalProvider";
    }

    @Override
    public Object getInstance(ActionParams params) {
        // Any other action name yields null, so callers must check the result.
        if ("newPersonalFragmentIntance".equals(params.getActionName())) {
            return new PersonalCenterFragment();
        }
        return null;
    }

    /** The addresses of the Echo and Google Home pages, which a panel's more menu opens. */
    @Override
    public ActionResponse invokeActionWithResult(ActionParams params) {
        // Both actions read the String param title and wrap the returned address in a response
        // tied to the same params; getGoogleUrl is answered by IntegrationUrls.getNestUrl. A title
        // that is not a String throws ClassCastException.
        switch (params.getActionName()) {
            case "getEchoUrl":
                return ActionResponse.fromString(IntegrationUrls.getEchoUrl((String) params.getParam("title")), params);
            case "getGoogleUrl":
                return ActionResponse.fromString(IntegrationUrls.getNestUrl((String) params.getParam("title")), params);
            default:
                return super.invokeActionWithResult(params);
        }
    }

    @Override
    public void invokeAction(ActionParams params) {
        switch (params.getActionName()) {
            // Verification starts only when a gesture password is both set and enabled; otherwise
            // nothing happens. The context is cast to Activity, so this action must come with an
            // Activity context.
            case "checkGesturePasssword":
                if (GesturePasswordUtil.isGesturePasswordSet() && GesturePasswordUtil.isGesturePasswordEnabled()) {
                    GesturePasswordUtil.startGesturePasswordVerify((Activity) params.getContext());
                }
                break;
            case "addEnterAppMessage":
                GuideScoreUtil.recordAppStart();
                break;
            case "checkGuideScore":
                // Registers the score-guide dialog service first, then sends the caller's context
                // as an event.
                GuideScoreDialogService.register2();
                AppEventSender.sendContextEvent(params.getContext());
                break;
            case "getMenuList":
                // getMenuList returns nothing here; it only sends a refresh event.
                AppEventSender.sendRefreshEvent();
                break;
            default:
                super.invokeAction(params);
        }
    }
}
