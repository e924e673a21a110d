/*
 * Reuses the device selection screen to edit an existing share with a known member, overriding its
 * hooks to show the member's name and phone rows and a UserShareEditDevsPresenter. Its intent key
 * constants are also read by the parent and by SharedDevsStatusActivity. The presenter fills the
 * member fields through setMobileAndNickname and handles renaming.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.share.IShareUserInfoView;

import unnamed.UserShareEditDevsPresenter;
import unnamed.ViewUtils;

public class UserShareEditActivity extends SelectShareDevsActivity implements IShareUserInfoView {

    public static final String INTENT_SENT_ID = "intent_sent_id";
    public static final String INTENT_SENT_FRIENT = "intent_send_friend";
    public static final String INTENT_RECEIVER_NAME = "intent_receivername";
    public static final String INTENT_USERNAME = "intent_username";
    public static final String INTENT_RELATION_ID = "intent_relation_id";
    private static final String TAG = "UserShareEditActivity ggg";
    protected boolean mShow;
    private View mUserFLView;
    private TextView mNameET;
    private EditText mInputNumberET;
    private View mMemberContainerView;
    private View mShareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The extra is read by the INTENT_SENT_FRIENT constant, and it defaults to true.
        mShow = getIntent().getBooleanExtra(INTENT_SENT_FRIENT, true);
        mUserFLView = findViewById(R.id.mode_shared_member_edit);
        mNameET = (TextView) findViewById(R.id.et_name);
        mInputNumberET = (EditText) findViewById(R.id.et_phone_number);
        findViewById(R.id.fl_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UserShareEditDevsPresenter) mPresenter).showRenameDialog(mNameET, mNameET.getText().toString());
            }
        });
    }

    @Override
    protected void backgroundView(int size) {
        // The empty-list tip never appears here; mShow alone decides whether the share button
        // stays visible.
        hideBackGroundView();
        if (mShow) {
            ViewUtils.hide(mAddShare);
        } else {
            ViewUtils.show(mAddShare);
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new UserShareEditDevsPresenter(this, this);
    }

    @Override
    protected void showView() {
        setViewVisible(mUserFLView);
        setViewVisible(mShareNewUserView);
        // Hides the share button here, which the parent's showView also does; backgroundView may
        // show it later.
        setViewGone(mAddShare);
    }

    @Override
    public void setMobileAndNickname(String mobile, String name) {
        L.d(TAG, "name: " + name);
        // Only non-empty values replace the fields, so a missing name or mobile keeps whatever is
        // already shown.
        if (!TextUtils.isEmpty(name)) {
            mNameET.setText(name);
        }
        if (!TextUtils.isEmpty(mobile)) {
            mInputNumberET.setText(mobile);
        }
        // The phone field is always locked, whether or not a mobile number was supplied.
        mInputNumberET.setEnabled(false);
    }
}
