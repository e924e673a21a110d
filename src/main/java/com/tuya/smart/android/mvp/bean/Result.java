/*
 * Plain carrier built by BaseModel. The one-argument constructor makes a success, and the
 * two-argument one makes a failure.
 */
package com.tuya.smart.android.mvp.bean;

/**
 * What a model hands its presenter in Message.obj: the result object, or an error code and message.
 */
public class Result {
    public Object obj;
    public String error;
    public String errorCode;

    public Result() {
    }

    public Result(Object obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public Object getObj() {
        return obj;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** Whether this is a result rather than an error: no error code. */
    public boolean isSuccess() {
        // A Result built with a null error code therefore also counts as success, and a successful
        // one may still carry a null obj.
        return errorCode == null;
    }
}
