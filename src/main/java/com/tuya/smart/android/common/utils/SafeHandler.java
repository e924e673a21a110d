/*
 * Only messages pass the owner check: Runnables posted with post() run directly and are not gated.
 */
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that drops messages once its owner is gone, so a presenter or activity that
 * was destroyed is not called back.
 */
public class SafeHandler extends Handler {
    private final WeakReference<Object> owner;
    private final Callback callback;

    public SafeHandler(Object owner, Callback callback) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
        this.callback = callback;
    }

    public SafeHandler(Callback callback) {
        // The callback is its own owner; the callback field holds it strongly, so here only
        // destroy() stops delivery.
        this(callback, callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.get() != null && callback != null) {
            callback.handleMessage(msg);
        }
    }

    public void destroy() {
        // With the owner cleared, messages sent after destroy are dropped too; null removes every
        // pending message and Runnable.
        owner.clear();
        removeCallbacksAndMessages(null);
    }
}
