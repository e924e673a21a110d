package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry serves: QQ's sign-in
 * screen as it answers after the user agrees, with the openid of this app's QQ user and a new
 * access token.
 */
public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(Tencent.EXTRA_OPENID, "qq_openid_" + getIntent().getStringExtra(Tencent.EXTRA_APP_ID));
        data.putExtra(Tencent.EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
