/*
 * Maps four route names to a single activity, so anything that differs between them is decided
 * from the intent inside that activity, not here. invokeAction reacts only to gotoHomeActivity and
 * ignores every other action name.
 */
package com.tuya.smart.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.home.white.activity.WhiteHomeActivity;

import unnamed.ActionParams;
import unnamed.ActionProvider;

/**
 * Registers the home screen with the router under the key "HomeProvider": the routes "home",
 * "devList" and "profiles" (the latter two open it on the device list or the personal tab, see
 * UrlParser), "match" (the screen a notification's back stack starts from), and the action
 * "gotoHomeActivity".
 */
public class HomeProvider extends ActionProvider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("home", WhiteHomeActivity.class);
        addActivityRouter("devList", WhiteHomeActivity.class);
        addActivityRouter("profiles", WhiteHomeActivity.class);
        addActivityRouter("match", WhiteHomeActivity.class);
    }

    @Override
    public String getKey() {
        return "HomeProvider";
    }

    @Override
    public void invokeAction(ActionParams params) {
        if ("gotoHomeActivity".equals(params.getActionName())) {
            Context context = params.getContext();
            Intent intent = new Intent(context, WhiteHomeActivity.class);
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws. An Activity context starts
            // it in its own task instead.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
