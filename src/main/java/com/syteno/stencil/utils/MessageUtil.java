/*
 * Packs a what code and a payload into android.os.Message objects for handlers. The result and
 * failure helpers put a Result into obj, built either from a value or from an error code and
 * message. The BusinessResponse overloads read that code and message from the response.
 */
package com.syteno.stencil.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Builds the Messages that models send their presenters, each carrying a Result.
 */
public class MessageUtil {
    public static Message getMessage(int what, Object obj) {
        // obtain takes a Message from the system's shared pool instead of allocating one, so a
        // message must not be touched after it has been handled and recycled.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    /** A message whose int argument (a string id, a position) is read from arg1. */
    public static Message getMessage(int what, int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        return msg;
    }

    public static Message getResultMessage(int what, Object obj) {
        return getMessage(what, new Result(obj));
    }

    public static Message getCallFailMessage(int what, String errorCode, String errorMsg) {
        return getMessage(what, new Result(errorCode, errorMsg));
    }

    public static Message getCallFailMessage(int what, BusinessResponse response) {
        return getCallFailMessage(what, response.getErrorCode(), response.getErrorMsg());
    }

    /** A failure that carries the object it was about (its Result's obj). */
    public static Message getCallFailMessage(int what, String errorCode, String errorMsg, Object obj) {
        Result result = new Result(errorCode, errorMsg);
        // The failure Result gets obj after construction, since the two-argument constructor used
        // here takes only the code and message.
        result.obj = obj;
        return getMessage(what, result);
    }

    public static Message getCallFailMessage(int what, BusinessResponse response, Object obj) {
        return getCallFailMessage(what, response.getErrorCode(), response.getErrorMsg(), obj);
    }
}
