/*
 * Collects a phone number and country code for a new share member. The presenter made in
 * initPresenter handles choosing the country, picking a contact, activity results and sending the
 * verification code. It reads and writes the fields through getMobile, setMobile and setCountry.
 */
package com.tuya.smart.personal.base.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.view.share.ISharedMemberAddView;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.SharedMemberAddPresenter2;

/**
 * Adds a share member by phone number, typed or picked from the contacts, with a country code;
 * subclasses choose in initPresenter what the member is added to.
 */
public class SharedMemberAddActivity extends BaseActivity implements ISharedMemberAddView {
    /**
     * Protected so that subclasses can assign their own presenter in initPresenter.
     */
    protected SharedMemberAddPresenter2 mPresenter;
    private TextView mCountryView;
    private EditText mPhoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_member_add);
        initToolbar();
        setTitle(R.string.ty_share_add_member);
        setDisplayHomeAsUpEnabled();
        mCountryView = (TextView) findViewById(R.id.tv_country);
        mPhoneView = (EditText) findViewById(R.id.et_phone);
        // initPresenter must leave mPresenter set, since initCountry is called right after it and
        // every click handler uses it.
        initPresenter();
        mPresenter.initCountry();
        mCountryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.chooseCountry();
            }
        });
        findViewById(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.pickContact();
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.sendVerifyCode();
            }
        });
    }

    /**
     * Override point. An override must assign mPresenter and need not call this one.
     */
    protected void initPresenter() {
        mPresenter = new SharedMemberAddPresenter2(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the presenter unfiltered.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public String getMobile() {
        // Leading and trailing spaces are dropped; an empty field gives an empty string.
        return mPhoneView.getText().toString().trim();
    }

    @Override
    public void setMobile(String mobile) {
        mPhoneView.setText(mobile);
    }

    @Override
    public void setCountry(String countryName, String phoneCode) {
        // For example, name X and code 44 show as X +44.
        mCountryView.setText(countryName + " +" + phoneCode);
    }
}
