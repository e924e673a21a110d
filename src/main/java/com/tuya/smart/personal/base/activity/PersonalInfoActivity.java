package com.tuya.smart.personal.base.activity;

import android.os.Bundle;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;

public class PersonalInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_menu_list);
        initToolbar();
        setTitle(R.string.personal_info_title);
        setDisplayHomeAsUpEnabled();
    }
}
