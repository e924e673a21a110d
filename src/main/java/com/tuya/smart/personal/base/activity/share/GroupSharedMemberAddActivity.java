/*
 * Group version of the add-share-member page, built on a GroupShareAddPresenter.
 */
package com.tuya.smart.personal.base.activity.share;

import unnamed.GroupShareAddPresenter;

public class GroupSharedMemberAddActivity extends SharedMemberAddActivity {
    @Override
    protected void initPresenter() {
        mPresenter = new GroupShareAddPresenter(this, this);
    }
}
