/*
 * Registers BrowserActivity with the action router under the StencilRouter.WEB_ACTIVITY key
 * ("browser"), and reports TAG as this provider's key.
 */
package com.syteno.stencil;

import com.syteno.stencil.base.activity.BrowserActivity;

import unnamed.ActionProvider;

public class StencilProvider extends ActionProvider {

    private static final String TAG = "StencilProvider";

    @Override
    protected void loadActivityRouter() {
        addActivityRouter(StencilRouter.WEB_ACTIVITY, BrowserActivity.class);
    }

    @Override
    public String getKey() {
        return TAG;
    }
}
