// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

/**
 * A failure reply of the cloud stand-in: its error code and message.
 */
public class CloudException extends Exception {
    private final String code;

    public CloudException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
