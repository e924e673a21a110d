package com.facebook;

/**
 * Stand-in for the Facebook SDK (com.facebook): the served facebook-login 4.42.0 cannot sign in
 * here, since its login dialog and its Graph requests need facebook.com.
 * An error of the SDK.
 */
public class FacebookException extends RuntimeException {
    /**
     * The SDK's exception also has constructors taking a cause.
     */
    public FacebookException(String message) {
        super(message);
    }
}
