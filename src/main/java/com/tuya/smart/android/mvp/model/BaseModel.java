/*
 * Gives models a context and an optional handler. Subclasses call resultSuccess or resultError
 * with a message code, and the handler's owner reads the Result from Message.obj.
 */
package com.tuya.smart.android.mvp.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

/**
 * Base of the models: they report results to their presenter's handler.
 */
public abstract class BaseModel implements IModel {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    /**
     * Without a handler, both result methods drop their results silently.
     */
    public BaseModel(Context context) {
        this(context, null);
    }

    protected void resultSuccess(int what, Object obj) {
        if (mHandler != null) {
            // obtainMessage sets both what and obj, so the presenter can switch on what and then
            // read the Result.
            mHandler.sendMessage(mHandler.obtainMessage(what, new Result(obj)));
        }
    }

    protected void resultError(int what, String code, String msg) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, new Result(code, msg)));
        }
    }
}
