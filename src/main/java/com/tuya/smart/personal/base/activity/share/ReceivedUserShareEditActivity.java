/*
 * Variant of the user share page for shares received from others: ShareUserInfoPresenter supplies
 * the data, the new-share entry is hidden, and the device label gets a different text.
 */
package com.tuya.smart.personal.base.activity.share;

import android.widget.TextView;

import com.tuya.smart.personal.R;

import unnamed.ShareUserInfoPresenter;
import unnamed.ViewUtils;

/**
 * 功能: 收到的共享
 */
public class ReceivedUserShareEditActivity extends UserShareEditActivity {
    @Override
    protected void initView() {
        super.initView();
        setViewGone(mShareNewUserView);

        TextView shareDev = (TextView) findViewById(R.id.tv_select_share_dev);
        shareDev.setText(R.string.ty_add_share_tab2);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ShareUserInfoPresenter(this, this);
    }

    /**
     * Ignores datalength and hides the add button whatever the list size.
     */
    @Override
    protected void backgroundView(int datalength) {
        ViewUtils.setViewGone(mAddShare);
    }
}
