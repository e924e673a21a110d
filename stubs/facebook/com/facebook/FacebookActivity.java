package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK (com.facebook): the served facebook-login 4.42.0 cannot sign in
 * here, since its login dialog and its Graph requests need facebook.com.
 * The login dialog as it answers after the user agrees: the token of this app's Facebook user.
 */
public class FacebookActivity extends Activity {
    public static final String EXTRA_TOKEN = "com.facebook.access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once with no dialog; the SDK's activity shows the login screen.
        Intent data = new Intent();
        data.putExtra(EXTRA_TOKEN, "fb_token_" + getPackageName());
        setResult(RESULT_OK, data);
        finish();
    }
}
