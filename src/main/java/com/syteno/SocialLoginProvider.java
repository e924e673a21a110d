/*
 * Registers SocialActivity with the action router under the key "social", and identifies this
 * provider by the key "SocialLoginProvider".
 */
package com.syteno;

import com.syteno.activity.SocialActivity;

import unnamed.ActionProvider;

public class SocialLoginProvider extends ActionProvider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("social", SocialActivity.class);
    }

    @Override
    public String getKey() {
        return "SocialLoginProvider";
    }
}
