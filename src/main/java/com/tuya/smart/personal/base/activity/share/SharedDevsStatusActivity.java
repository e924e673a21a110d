/*
 * Shows the result of a share (success with the receiver's name, or the server's error message)
 * and lets the user turn sharing of future devices on or off. initPresenter must run first because
 * it reads every intent extra and parses the status bean from JSON, and the menu and views both
 * depend on them. Switch changes are sent straight to TuyaDeviceShare, and a failed call puts the
 * switch back. Finishing through the complete button also closes the previous activity unless the
 * caller asked it not to.
 */
package com.tuya.smart.personal.base.activity.share;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.SharedDeviceStatusBean;
import com.tuya.smart.personal.base.view.share.IShowSharedStatusView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.ShareNewEventModel;

import unnamed.SharedDeviceStatusPresenter;
import unnamed.ViewUtils;

public class SharedDevsStatusActivity extends BaseActivity implements IShowSharedStatusView {

    public static final String TAG = "SharedDevsStatusActivity";
    private SharedDeviceStatusPresenter mSharedDevsStatusPresenter;
    private ImageView mIconView;
    private TextView mSharedStatusText;
    private View mAddNewSharedDeviceView;
    private View mLineView;
    private SharedDeviceStatusBean mShareDeviceModel;
    private String mReceiverName;
    private Long mRelationId;
    private TextView mSharedDevStatusText;
    private SwitchButton mSwitchButton;
    private TextView mBtnSubmit;
    private boolean mNotFinishActivity = false;
    private String pageId;// personalcenter or devShare


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_status);
        initPresenter();
        initToolbar();
        // Relies on mShareDeviceModel and pageId, which initPresenter has already filled from the
        // intent.
        initMenu(mShareDeviceModel.isSuccess(), pageId);
        initView();
        // Sends false as a share-new event once the screen is built.
        EventSender.sendShareNewEvent(false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    protected void initMenu(boolean isShow, String pageId) {
        // The detail menu appears only for a successful share opened from "personalcenter"; from
        // any other page no menu or up arrow is set.
        if (isShow && "personalcenter".equals(pageId)) {
            setMenu(R.menu.dev_status_menu, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean isConsume;
                    if (item.getItemId() == R.id.action_detail) {
                        // Returns false after starting the edit screen for the detail item, and
                        // true for every other item.
                        isConsume = false;
                        mSharedDevsStatusPresenter.gotoShareEdit(mShareDeviceModel);

                    } else {
                        isConsume = true;
                    }
                    return isConsume;
                }
            });
            setDisplayHomeAsUpEnabled();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSharedDevsStatusPresenter.onDestroy();
    }

    private void initView() {
        mIconView = (ImageView) findViewById(R.id.iv_share_icon);
        mSharedStatusText = (TextView) findViewById(R.id.tv_shared_error);
        mAddNewSharedDeviceView = findViewById(R.id.fl_share_new_user);
        mSharedDevStatusText = (TextView) findViewById(R.id.shared_status);
        mLineView = findViewById(R.id.v_title_down_line);
        showShareStatusView(mShareDeviceModel);
        // Set by the opener; when true, the complete button finishes only this screen.
        mNotFinishActivity = getIntent().getBooleanExtra("not finish before activity", false);

        mSwitchButton = (SwitchButton) findViewById(R.id.sb_button);
        mBtnSubmit = (TextView) findViewById(R.id.btn_complete);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mNotFinishActivity) {
                    // By default the complete button also asks the activity opened before this one
                    // to close.
                    EventSender.closeBeforeActivity();
                }
                finish();
            }
        });
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                operationWithServer(isChecked);
            }
        });
    }

    private void operationWithServer(final boolean isChecked) {
        // Uses the status bean's id as the share target and sends the new switch state to the
        // server.
        TuyaDeviceShare.getInstance().setShareFuture(mShareDeviceModel.getId(), isChecked, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Reverts the switch without firing the listener, so the rollback does not send a
                // second server request.
                mSwitchButton.setCheckedImmediatelyNoEvent(!isChecked);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    private void initPresenter() {
        mSharedDevsStatusPresenter = new SharedDeviceStatusPresenter(this, this);
        mRelationId = getIntent().getLongExtra(UserShareEditActivity.INTENT_RELATION_ID, -1);
        mReceiverName = getIntent().getStringExtra(UserShareEditActivity.INTENT_RECEIVER_NAME);
        pageId = getIntent().getStringExtra("pageId");
        // The status bean arrives as a JSON string under the "SharedDeviceStatusBean" extra and is
        // parsed into a SharedDeviceStatusBean.
        mShareDeviceModel = JSONObject.parseObject(getIntent().getStringExtra("SharedDeviceStatusBean"), SharedDeviceStatusBean.class);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void showShareStatusView(SharedDeviceStatusBean sharedDeviceStatusModel) {
        // "devShare" hides the add-new-device row and any other non-empty pageId shows it; an
        // empty or missing pageId leaves it as laid out.
        if (!TextUtils.isEmpty(pageId)) {
            if (pageId.equals("devShare")) {
                ViewUtils.hide(mAddNewSharedDeviceView);
            } else {
                ViewUtils.show(mAddNewSharedDeviceView);
            }
        }
        // An empty error message means success; the success text is built by formatting the
        // receiver's name into the template.
        if (TextUtils.isEmpty(sharedDeviceStatusModel.getErrorMessage())) {
            mSharedStatusText.setText(String.format(getString(R.string.ty_share_add_succeed), mReceiverName));
            mSharedDevStatusText.setText(getString(R.string.ty_share_succeed));
        } else {
            // Runs after the pageId check, so a failure hides the add-new-device row even when
            // pageId asked to show it.
            showSharedFailView();
            mSharedStatusText.setText(sharedDeviceStatusModel.getErrorMessage());
            mSharedDevStatusText.setText(getString(R.string.ty_share_fail));
        }
    }

    public void addNewDeviceSetChecked(ShareNewEventModel shareNewEventModel) {
        // This is the plain setChecked, not the no-event variant, so the change listener, and with
        // it the server call, can follow.
        mSwitchButton.setChecked(shareNewEventModel.isShareNew());
    }

    private void showSharedSuccessView() {
        mIconView.setImageResource(R.drawable.btn_share_success);
        ViewUtils.show(mAddNewSharedDeviceView);
    }

    private void showSharedFailView() {
        mIconView.setImageResource(R.drawable.btn_share_fail);
        ViewUtils.hide(mAddNewSharedDeviceView);
    }


}
