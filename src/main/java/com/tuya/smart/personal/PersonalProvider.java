package com.tuya.smart.personal;

import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;

import unnamed.ActionParams;
import unnamed.ActionProvider;
import unnamed.AppEventSender;

/**
 * Registers the personal part with the router under the key "PersonalProvider": its screens'
 * routes, home's personal tab (newPersonalFragmentIntance) and the actions the app sends to it.
 */
public class PersonalProvider extends ActionProvider {

    @Override
    protected void loadActivityRouter() {
    }

    @Override
    public String getKey() {
        return "PersonalProvider";
    }

    @Override
    public Object getInstance(ActionParams params) {
        if ("newPersonalFragmentIntance".equals(params.getActionName())) {
            return new PersonalCenterFragment();
        }
        return null;
    }

    @Override
    public void invokeAction(ActionParams params) {
        switch (params.getActionName()) {
            case "getMenuList":
                AppEventSender.sendRefreshEvent();
                break;
            default:
                super.invokeAction(params);
        }
    }
}
