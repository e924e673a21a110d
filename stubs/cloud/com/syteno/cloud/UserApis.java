// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts and sign-in: validate codes (login, register, reset, bind; each used once), logins by
 * phone and code, by phone or e-mail and password, and by a social platform's token, registration,
 * password reset, logout, and binding a phone number. A login answers with the user and a new
 * session id. Logging in with a code, or with a social token, opens the account if it is new.
 * lastCode gives the code last sent to an account, as the user reads it from the message.
 */
public class UserApis implements CloudApis {

    /** One account, keyed by "+code-phone", by e-mail and by "platform:token". */
    private static class Account {
        String uid;
        String phoneCode;
        String mobile;
        String email;
        String passwd;
        String nickName;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextUid = 1;

    @Override
    public void register(final CloudServer server) {
        server.api("user.validate.code.send", request -> {
            String key = key(request.getString("countryCode"), request.getString("account"));
            String type = request.getString("type");
            String account = request.getString("account");
            if (account == null || account.isEmpty()) {
                throw new CloudException("ACCOUNT_EMPTY", "Enter a phone number or e-mail address");
            }
            if ("register".equals(type) && accounts.containsKey(key)) {
                throw new CloudException("USER_EXIST", "The account already exists");
            }
            if ("reset".equals(type) && !accounts.containsKey(key)) {
                throw new CloudException("USER_NOT_EXIST", "The account does not exist");
            }
            return sendCode(type, key);
        });
        server.api("user.login.phone.code", request -> {
            String key = key(request.getString("countryCode"), request.getString("mobile"));
            useCode("login", key, request.getString("code"));
            Account account = accounts.get(key);
            if (account == null) {
                account = open(key, request.getString("countryCode"), request.getString("mobile"), null, null);
            }
            return login(server, account);
        });
        server.api("user.login.password", request -> {
            Account account = accounts.get(key(request.getString("countryCode"), request.getString("account")));
            if (account == null || account.passwd == null || !account.passwd.equals(request.getString("passwd"))) {
                throw new CloudException("USER_PASSWD_WRONG", "The account or password is wrong");
            }
            return login(server, account);
        });
        server.api("user.login.third", request -> {
            String token = request.getString("token");
            if (token == null || token.isEmpty()) {
                throw new CloudException("THIRD_TOKEN_INVALID", "The sign-in token is invalid");
            }
            String key = request.getString("platform") + ":" + token;
            Account account = accounts.get(key);
            if (account == null) {
                account = open(key, request.getString("countryCode"), null, null, null);
                account.nickName = request.getString("platform") + " user";
            }
            return login(server, account);
        });
        server.api("user.register", request -> {
            String key = key(request.getString("countryCode"), request.getString("account"));
            useCode("register", key, request.getString("code"));
            boolean email = "email".equals(request.getString("accountType"));
            Account account = open(key, request.getString("countryCode"), email ? null : request.getString("account"),
                    email ? request.getString("account") : null, request.getString("passwd"));
            return login(server, account);
        });
        server.api("user.password.reset", request -> {
            String key = key(request.getString("countryCode"), request.getString("account"));
            useCode("reset", key, request.getString("code"));
            Account account = accounts.get(key);
            account.passwd = request.getString("passwd");
            return login(server, account);
        });
        server.api("user.logout", request -> {
            request.uid();
            server.closeSession(request.getSid());
            return true;
        });
        server.api("user.mobile.bind.code.send", request -> {
            request.uid();
            return sendCode("bind", key(request.getString("countryCode"), request.getString("mobile")));
        });
        server.api("user.mobile.bind", request -> {
            String uid = request.uid();
            String key = key(request.getString("countryCode"), request.getString("mobile"));
            useCode("bind", key, request.getString("code"));
            if (accounts.containsKey(key)) {
                throw new CloudException("USER_EXIST", "The phone number is bound to another account");
            }
            for (Account account : accounts.values()) {
                if (account.uid.equals(uid)) {
                    account.phoneCode = request.getString("countryCode");
                    account.mobile = request.getString("mobile");
                    accounts.put(key, account);
                    return true;
                }
            }
            throw new CloudException("USER_NOT_EXIST", "The account does not exist");
        });
    }

    /** The code last sent to an account (phone number with its country code, or e-mail address). */
    public String lastCode(String countryCode, String account) {
        for (String type : new String[]{"login", "register", "reset", "bind"}) {
            String code = codes.get(type + "|" + key(countryCode, account));
            if (code != null) {
                return code;
            }
        }
        return null;
    }

    /** Opens an account with a phone number, as a first login by code does; returns its uid. */
    public String putAccount(String countryCode, String mobile, String nickName) {
        Account account = open(key(countryCode, mobile), countryCode, mobile, null, null);
        account.nickName = nickName;
        return account.uid;
    }

    /** The uid of the account of a phone number (with its country code) or e-mail address, or null. */
    public String uidOf(String countryCode, String account) {
        Account found = accounts.get(key(countryCode, account));
        return found == null ? null : found.uid;
    }

    /** An account as other users see it: name (nickname, else phone or e-mail), username, mobile. */
    public JSONObject person(String uid) {
        JSONObject person = new JSONObject();
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                String username = account.mobile != null ? account.mobile : account.email;
                person.put("name", account.nickName != null ? account.nickName : username);
                person.put("username", username);
                person.put("mobile", account.mobile);
            }
        }
        return person;
    }

    private static String key(String countryCode, String account) {
        return account != null && account.contains("@") ? account : "+" + countryCode + "-" + account;
    }

    private boolean sendCode(String type, String key) {
        codes.put(type + "|" + key, String.format("%06d", random.nextInt(1000000)));
        return true;
    }

    private void useCode(String type, String key, String code) throws CloudException {
        String sent = codes.get(type + "|" + key);
        if (sent == null || !sent.equals(code)) {
            throw new CloudException("VALIDATE_CODE_ERROR", "The validate code is wrong or has expired");
        }
        codes.remove(type + "|" + key);
    }

    private synchronized Account open(String key, String phoneCode, String mobile, String email, String passwd) {
        Account account = new Account();
        account.uid = "u" + nextUid++;
        account.phoneCode = phoneCode;
        account.mobile = mobile;
        account.email = email;
        account.passwd = passwd;
        accounts.put(key, account);
        return account;
    }

    private static JSONObject login(CloudServer server, Account account) {
        JSONObject user = new JSONObject();
        user.put("uid", account.uid);
        user.put("sid", server.openSession(account.uid));
        user.put("phoneCode", account.phoneCode);
        user.put("mobile", account.mobile);
        user.put("email", account.email);
        user.put("username", account.mobile != null ? account.mobile : account.email != null ? account.email : account.uid);
        user.put("nickName", account.nickName);
        return user;
    }
}
