package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry serves: an error QQ
 * reports.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
