/*
 * Builds one ApiParams per account call, named by its API and version "1.0", adds the post fields
 * and hands it to the inherited asyncRequest with the class the result is parsed into: Boolean for
 * codes and logout, User for the calls that open a session. Only logout marks its request as
 * needing the session; the others go out without it.
 */
package com.tuya.smart.android.user.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;

/**
 * The account requests of the SDK: validate codes, the logins, registration, password reset and
 * logout. A login's result is the user with the session id the cloud opened.
 */
public class UserBusiness extends Business {

    /** type: "login", "register" or "reset". */
    public void sendValidateCode(String countryCode, String account, String type, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("user.validate.code.send", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("type", type);
        asyncRequest(params, Boolean.class, listener);
    }

    public void loginWithPhoneCode(String countryCode, String phone, String code, ResultListener<User> listener) {
        ApiParams params = new ApiParams("user.login.phone.code", "1.0");
        params.putPostData("countryCode", countryCode);
        // The code login sends the number under "mobile", while the password calls use "account".
        params.putPostData("mobile", phone);
        params.putPostData("code", code);
        asyncRequest(params, User.class, listener);
    }

    /** accountType: "phone" or "email". */
    public void loginWithPassword(String countryCode, String account, String accountType, String passwd, ResultListener<User> listener) {
        ApiParams params = new ApiParams("user.login.password", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("accountType", accountType);
        params.putPostData("passwd", passwd);
        asyncRequest(params, User.class, listener);
    }

    /** platform: "wechat", "qq", "facebook" or "twitter"; token and secret as the service gave them. */
    public void loginByThird(String countryCode, String platform, String token, String secret, ResultListener<User> listener) {
        ApiParams params = new ApiParams("user.login.third", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("platform", platform);
        params.putPostData("token", token);
        // The secret goes in as given; TuyaSmartUserManager passes null for WeChat and Facebook.
        params.putPostData("secret", secret);
        asyncRequest(params, User.class, listener);
    }

    public void register(String countryCode, String account, String accountType, String code, String passwd, ResultListener<User> listener) {
        // Registration and reset send the same fields and differ only in the API name passed to
        // setPassword.
        setPassword("user.register", countryCode, account, accountType, code, passwd, listener);
    }

    public void resetPassword(String countryCode, String account, String accountType, String code, String passwd, ResultListener<User> listener) {
        setPassword("user.password.reset", countryCode, account, accountType, code, passwd, listener);
    }

    /** Sets the account's password with the validate code sent to it: a new account, or a reset. */
    private void setPassword(String api, String countryCode, String account, String accountType, String code, String passwd, ResultListener<User> listener) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("accountType", accountType);
        params.putPostData("code", code);
        params.putPostData("passwd", passwd);
        asyncRequest(params, User.class, listener);
    }

    public void logout(ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("user.logout", "1.0");
        // The flag is set before asyncRequest so the request goes out with the current session.
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }
}
