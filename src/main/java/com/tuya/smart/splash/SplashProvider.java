/*
 * Registers an action provider under the key "SplashProvider" whose action handling only defers to
 * the base ActionProvider.
 */
package com.tuya.smart.splash;

import unnamed.ActionParams;
import unnamed.ActionProvider;

public class SplashProvider extends ActionProvider {

    @Override
    public String getKey() {
        return "SplashProvider";
    }

    @Override
    public void invokeAction(ActionParams actionParams) {
        super.invokeAction(actionParams);
    }
}
