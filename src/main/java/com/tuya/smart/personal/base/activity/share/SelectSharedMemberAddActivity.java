/*
 * Reuses the shared-member add screen with a SharedMemberAddPresenter in place of the parent's
 * presenter, and holds the intent extra keys for this select-and-add flow.
 */
package com.tuya.smart.personal.base.activity.share;

import unnamed.SharedMemberAddPresenter;

public class SelectSharedMemberAddActivity extends SharedMemberAddActivity {
    public static String INTENT_SELECT_ADD = "intent_select_add";
    public static final String INTENT_SHARE_FUTURE = "intent_share_future";

    public static final String INTENT_DEVIDS = "intent_devids";
    public static final String INTENT_GROUPIDS = "intent_groupids";

    @Override
    protected void initPresenter() {
        mPresenter = new SharedMemberAddPresenter(this, this);
    }
}
