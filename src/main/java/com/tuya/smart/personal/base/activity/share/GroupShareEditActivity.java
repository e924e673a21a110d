/*
 * Group version of the share edit page; only the presenter differs, a GroupShareMemberPresenter.
 */
package com.tuya.smart.personal.base.activity.share;

import unnamed.GroupShareMemberPresenter;

public class GroupShareEditActivity extends DevShareEditActivity {
    @Override
    protected void initPresenter() {
        mPresenter = new GroupShareMemberPresenter(this, this);
    }
}
