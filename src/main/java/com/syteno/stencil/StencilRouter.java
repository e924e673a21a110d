/*
 * Holds string constants naming activity, fragment and browser routes. WEB_ACTIVITY, "browser", is
 * the key StencilProvider passes to addActivityRouter when registering BrowserActivity, so
 * changing its value changes that route's key.
 */
package com.syteno.stencil;

public class StencilRouter {

    public static final String ACTIVITY_HOME = "home";
    public static final String ACTIVITY_ACCOUNT_CONFIRM = "account_confirm";
    public static final String ACTIVITY_SCAN = "scan";
    public static final String ACTIVITY_PANEL = "panel";
    public static final String ACTIVITY_DEV_SHARE_EDIT = "dev_share_edit";

    public static final String FRAGMENT_DEV_LIST = "devList";
    public static final String FRAGMENT_PROFILES = "profiles";

    public static final String WEB_ACTIVITY = "browser";

    public static final String ACTIVITY_ADD_FEEDBACK = "add_feedback";
    public static final String ACTIVITY_LOGIN_REGISTER = "login_register";
}
