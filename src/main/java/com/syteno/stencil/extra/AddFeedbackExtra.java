/*
 * Looks up the activity class for the given route and starts it with the panel id as an extra.
 * When the router has no class for the route, nothing is started and no error is raised.
 */
package com.syteno.stencil.extra;

import android.content.Context;
import android.content.Intent;

import unnamed.ActionRouter;

/**
 * Opens the feedback screen (the given route) about a device's panel.
 */
public class AddFeedbackExtra {
    public static final String EXTRA_PANEL_ID = "panelId";

    public static void gotFeedbackActivity(Context context, String panelId, String route) {
        Class<?> activity = ActionRouter.getInstance().getActivityClass(route);
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(context, activity);
        intent.putExtra(EXTRA_PANEL_ID, panelId);
        context.startActivity(intent);
    }
}
