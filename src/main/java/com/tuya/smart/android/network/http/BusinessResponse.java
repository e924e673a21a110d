/*
 * Mutable holder for one cloud reply, filled through its setters; success stays false until
 * setSuccess(true), and result keeps the unparsed text that callers turn into a bean.
 */
package com.tuya.smart.android.network.http;

/**
 * The cloud's reply to one request: whether it succeeded, its error code and message, and its
 * result as JSON text (a string result as the string itself).
 */
public class BusinessResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Reads the same field as isSuccess, so either name gives the same value.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
