/*
 * Device version of the add-share-member page, giving the base activity a ShareDevicePresenter.
 */
package com.tuya.smart.personal.base.activity.share;

import unnamed.ShareDevicePresenter;

/**
 * 功能: 添加设备或者组合成员
 */
public class DevSharedMemberAddActivity extends SharedMemberAddActivity {
    @Override
    protected void initPresenter() {
        mPresenter = new ShareDevicePresenter(this, this);
    }
}
