package com.facebook;

/**
 * Stand-in for the Facebook SDK (com.facebook): the served facebook-login 4.42.0 cannot sign in
 * here, since its login dialog and its Graph requests need facebook.com.
 * The token of the logged-in Facebook user; the current one is set by a login.
 */
public class AccessToken {
    /**
     * Held in memory only; the SDK also caches the current token across restarts.
     */
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
